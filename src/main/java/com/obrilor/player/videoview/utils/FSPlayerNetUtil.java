package com.obrilor.player.videoview.utils;

import android.content.Context;

import com.obrilor.video.util.FSDevice;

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
		int type = FSDevice.Network.getType(context);
		return type == FSDevice.Network.TYPE_WIFI || (type != FSDevice.Network.TYPE_NONE && sPlayInMobile);
	}
}
