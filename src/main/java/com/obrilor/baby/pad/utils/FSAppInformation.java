/*
 * Reads this app's version name, version code and package name from PackageManager. When the
 * lookup fails it falls back to "", 0 and the context's package name. It also looks up
 * android.os.Build fields by name.
 */
package com.obrilor.baby.pad.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class FSAppInformation {

	private static PackageManager getPackageManager(Context ctx) {
		return ctx.getPackageManager();
	}

	private static PackageInfo getPackageInfo(Context ctx) {
		PackageInfo info = null;
		try {
			PackageManager manager = getPackageManager(ctx);
			// Any failure is swallowed and yields null, which each getter turns into its default.
			info = manager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (Exception e) {

		}
		return info;
	}

	public static String getVersionName(Context ctx) {
		PackageInfo info = getPackageInfo(ctx);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context ctx) {
		PackageInfo info = getPackageInfo(ctx);
		return info == null ? 0 : info.versionCode;
	}

	public static String getPackageName(Context ctx) {
		PackageInfo info = getPackageInfo(ctx);
		return info == null ? ctx.getPackageName() : info.packageName;
	}

	@SuppressLint("DefaultLocale")
	public static String getDeclaredField(Context ctx, String key) {
		String value = "";
		try {
			// Matching ignores case: the key "model" finds Build.MODEL. An unmatched key returns
			// "".
			key = key.toUpperCase();
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					if (TextUtils.equals(key, field.getName().toUpperCase())) {
						// get(null) reads a static field. A field whose read or value throws is
						// skipped by the inner catch, and the loop moves on.
						value = field.get(null).toString();
						break;
					}

				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
		}
		return value;
	}
}
