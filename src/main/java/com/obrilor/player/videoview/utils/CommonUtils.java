package com.obrilor.player.videoview.utils;

import java.util.Locale;

public class CommonUtils
{
	/**
	 * Formats a time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. 65000 gives
	 * "01:05" and 3725000 gives "1:02:05". Negative times count as 0.
	 */
	public static String convertTime(int ms)
	{
		int total = Math.max(0, ms) / 1000;
		int hours = total / 3600;
		int minutes = (total % 3600) / 60;
		int seconds = total % 60;
		if (hours > 0)
		{
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
