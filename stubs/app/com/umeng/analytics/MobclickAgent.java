/*
 * Plain stand-in for Umeng analytics' MobclickAgent (the served 6.0.1 lacks updateOnlineConfig):
 * the members FSUMeng calls, each writing what it was given to logcat and sending nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void openActivityDurationTrack(boolean track) {
		Log.d(TAG, "openActivityDurationTrack " + track);
	}

	public static void updateOnlineConfig(Context ctx) {
		Log.d(TAG, "updateOnlineConfig");
	}

	public static void onEventValue(Context ctx, String eventId, Map<String, String> map, int value) {
		Log.d(TAG, "event " + eventId + " " + map + " " + value);
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onResume(Context ctx) {
		Log.d(TAG, "resume " + ctx);
	}

	public static void onPause(Context ctx) {
		Log.d(TAG, "pause " + ctx);
	}
}
