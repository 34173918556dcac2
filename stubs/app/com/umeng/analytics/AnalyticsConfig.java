/*
 * Plain stand-in for Umeng analytics' AnalyticsConfig: the one member FSUMeng calls.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
		android.util.Log.d("AnalyticsConfig", "enableEncrypt " + enable);
	}
}
