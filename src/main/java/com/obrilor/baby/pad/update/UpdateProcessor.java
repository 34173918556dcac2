/*
 * Declares the update-check entry points and keeps, in preferences, the day counts that decide
 * when a postponed update prompt may return. getInstance lazily creates the single
 * UpdateProcessorImpl. Its init stores the context that checkUpdate later uses.
 */
package com.obrilor.baby.pad.update;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;

import com.obrilor.video.config.FSPreference;

public abstract class UpdateProcessor {

	public static enum CheckTiming {
		onLaunch, onPersonal
	}

	private static UpdateProcessor mInstance = null;

	public abstract void init(Context ctx);

	public abstract void checkUpdate(Activity activity, CheckTiming checkTiming);

	public static UpdateProcessor getInstance() {
		if (mInstance == null) {
			mInstance = new UpdateProcessorImpl();
		}
		return mInstance;
	}

	/**
	 * 获取取消更新的天数
	 * @return 天数
	 */
	public static long getTimeDiffFromLastCancelUpdate() {
		// Both stamps are whole days since the epoch in UTC. A cancel at 23:59 UTC and a launch at
		// 00:01 UTC the next day therefore give a difference of 1.
		long curDay = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
		return curDay - FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_UPDATE_CANCEL_LAST_TIME);
	}

	/**
	 * 设置取消更新的当前时间
	 */
	public static void setCancelUpdateTime() {
		FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_UPDATE_CANCEL_LAST_TIME, System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
	}

	/**
	 * 设置更新天数间隔
	 * @param days
	 */
	public static void setUpdateInterval(int days) {
		// The interval is compared against getTimeDiffFromLastCancelUpdate when the app checks on
		// launch; the dialog stores 0, 3 or 30 here.
		FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_UPDATE_PROMPT_INTERVAL, days);
	}

}
