/*
 * Application entry point that keeps itself as a static singleton and runs FSApadInit once the
 * current process name is found. It then stores how long that took in milliseconds and sends a
 * startup report with it. MainActivity reads the same duration back through
 * getInstance().getStartTime().
 */
package com.obrilor.baby.pad;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.obrilor.baby.pad.utils.FSReportUtils;
import com.obrilor.video.logger.FSLogcat;

public class FSApadApp extends Application {
	private static final String TAG = "FSApadApp";
	private static FSApadApp mInstance;
	private long mStartTime = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;

		long startTM = System.currentTimeMillis();
		FSLogcat.d(TAG, "Application startup, " + this);
		String processName = getCurProcessName(this);

		// A null name, from no matching entry or a failed lookup, skips all module initialization.
		if (processName != null) {
			FSApadInit.init(this);
		}

		long endTM = System.currentTimeMillis();
		// Kept in a field so the activity's own startup report can reuse the same duration.
		mStartTime = endTM - startTM;
		FSLogcat.d(TAG, "Application startup success, time used: "
				+ String.valueOf(endTM - startTM) + "ms");
		FSReportUtils.startReport(this, FSReportUtils.BTYPE_MANUAL, mStartTime, false);
	}

	public static FSApadApp getInstance() {
		return mInstance;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		FSLogcat.e(TAG, "onLowMemory");
	}

	public long getStartTime() {
		return mStartTime;
	}

	/**
	 * Finds this process's name by matching myPid() against the running-process list. Returns null
	 * when nothing matches or when the lookup throws, for example on a null list.
	 */
	private String getCurProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
					.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, e.getMessage());
		}
		return null;
	}
}
