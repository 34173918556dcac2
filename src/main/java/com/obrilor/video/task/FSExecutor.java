package com.obrilor.video.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for work that must stay off the main thread, such as HTTP requests.
 */
public class FSExecutor {
	private static final int POOL_SIZE = 4;
	private static FSExecutor instance = null;
	private ExecutorService mPool;

	public static synchronized FSExecutor getInstance() {
		if (instance == null) {
			instance = new FSExecutor();
		}
		return instance;
	}

	public synchronized void init() {
		if (mPool == null) {
			mPool = Executors.newFixedThreadPool(POOL_SIZE);
		}
	}

	public void execute(Runnable task) {
		init();
		mPool.execute(task);
	}
}
