package com.obrilor.baby.pad.activity;

import android.app.Activity;

/**
 * Base of the app's screens; knows whether the screen is in the foreground.
 */
public class FSBaseActivity extends Activity {
	private boolean mShowing = false;

	@Override
	protected void onResume() {
		super.onResume();
		mShowing = true;
	}

	@Override
	protected void onPause() {
		mShowing = false;
		super.onPause();
	}

	/** True between onResume and onPause. */
	public boolean isShowing() {
		return mShowing;
	}
}
