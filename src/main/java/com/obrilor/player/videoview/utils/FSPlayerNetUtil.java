package com.obrilor.player.videoview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Decides whether video may play on the current network: always on Wi-Fi, on any other connected
 * network (mobile data) only after the user allowed it with setPlayInMobile(true), never without a
 * connection.
 */
public class FSPlayerNetUtil
{
	private static volatile boolean sPlayInMobile = false;

	public static void setPlayInMobile(boolean allow)
	{
		sPlayInMobile = allow;
	}

	public static boolean isAutoPlay(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected())
		{
			return false;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI || sPlayInMobile;
	}
}
