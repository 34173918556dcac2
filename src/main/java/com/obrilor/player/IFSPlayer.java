package com.obrilor.player;

import android.view.SurfaceHolder;

/**
 * One player instance driven by FSVideoView. Positions and durations are in milliseconds.
 */
public interface IFSPlayer
{
	/**
	 * Opens url on holder and prepares it asynchronously. Once prepared the player seeks to
	 * historyPos when it is greater than 0. Playback starts only through start().
	 */
	void play(String url, SurfaceHolder holder, int historyPos) throws Exception;

	boolean isSoftPlayer();

	int getCurrentPosition();

	int getDuration();

	void seekTo(int msec);

	/**
	 * True after an error, until the next play().
	 */
	boolean isError();

	boolean isPlaying();

	void pause();

	void stop();

	void release();

	void start();

	void setDisplay(SurfaceHolder holder);

	int getVideoWidth();

	int getVideoHeight();
}
