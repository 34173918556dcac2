package com.obrilor.video.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs delayed work off the main thread, such as the retry of a failed request.
 */
public class FSTimer {
	private static FSTimer instance = null;
	private ScheduledExecutorService mTimer;

	public static synchronized FSTimer getInstance() {
		if (instance == null) {
			instance = new FSTimer();
		}
		return instance;
	}

	public synchronized void init() {
		if (mTimer == null) {
			mTimer = Executors.newSingleThreadScheduledExecutor();
		}
	}

	public void schedule(Runnable task, long delayMs) {
		init();
		mTimer.schedule(task, delayMs, TimeUnit.MILLISECONDS);
	}
}
