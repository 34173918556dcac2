/*
 * Lazily created singleton over one private SharedPreferences file; init must run before any get
 * or put. Each value is stored under its PrefID's enum name, so renaming a constant loses its
 * stored value.
 */
package com.obrilor.video.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts, one SharedPreferences key per PrefID.
 */
public class FSPreference {
	private static final String PREF_NAME = "fs_preference";
	private static FSPreference instance = null;

	public enum PrefID {
		PREF_CHILD_PAD_HOMEPAGE_INDEX,
		PREF_UPDATE_PROMPT_INTERVAL,
		PREF_UPDATE_CANCEL_LAST_TIME,
		PREF_UPDATE_IS_HAVE
	}

	private SharedPreferences mPref;

	public static synchronized FSPreference getInstance() {
		if (instance == null) {
			instance = new FSPreference();
		}
		return instance;
	}

	public void init(Context ctx) {
		mPref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public int getInt(PrefID id) {
		// A missing key reads as 0; getLong likewise returns 0L.
		return mPref.getInt(id.name(), 0);
	}

	public void putInt(PrefID id, int value) {
		// apply() saves in the background; a read right after already sees the new value.
		mPref.edit().putInt(id.name(), value).apply();
	}

	public long getLong(PrefID id) {
		return mPref.getLong(id.name(), 0L);
	}

	public void putLong(PrefID id, long value) {
		mPref.edit().putLong(id.name(), value).apply();
	}

	public void putBoolean(PrefID id, boolean value) {
		mPref.edit().putBoolean(id.name(), value).apply();
	}
}
