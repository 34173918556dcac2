/*
 * Two static checks of screen state through system services.
 */
package com.obrilor.video.screen;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class FSScreenUtil {

	public static boolean isScreenLocked(Context ctx) {
		KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
		return km != null && km.isKeyguardLocked();
	}

	public static boolean isScreenOn(Context ctx) {
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		// A missing PowerManager counts as screen on, while a missing KeyguardManager above counts
		// as unlocked.
		return pm == null || pm.isInteractive();
	}
}
