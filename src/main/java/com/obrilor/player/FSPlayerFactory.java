package com.obrilor.player;

/**
 * Creates the players used by FSVideoView.
 */
public class FSPlayerFactory
{
	/**
	 * Returns a new hardware player built on android.media.MediaPlayer.
	 */
	public static IFSPlayer create(FSPlayerCallback callback)
	{
		return new FSSystemPlayer(callback);
	}
}
