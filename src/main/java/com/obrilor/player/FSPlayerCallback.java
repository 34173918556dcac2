package com.obrilor.player;

import android.view.SurfaceHolder;

/**
 * Events of an IFSPlayer. They may arrive on any thread.
 */
public interface FSPlayerCallback
{
	void onBufferingUpdate(IFSPlayer player, int percent);

	void onCompletion(IFSPlayer player);

	void onVideoSizeChanged(IFSPlayer player, int width, int height);

	/**
	 * Returns true when the error was handled.
	 */
	boolean onError(IFSPlayer player, int what, int extra);

	void onSeekComplete(IFSPlayer player);

	boolean onInfo(IFSPlayer player, int what, int extra);

	void onPrepared(IFSPlayer player);

	/**
	 * The holder the player draws on.
	 */
	SurfaceHolder getDisplay();

	/**
	 * Tells the data source that playback jumps to msec.
	 */
	void seekData(int msec);

	boolean onCached(IFSPlayer player, int result, String path, String localMode);

	/**
	 * Asks the view to switch its surface type for a software renderer.
	 */
	void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer player);
}
