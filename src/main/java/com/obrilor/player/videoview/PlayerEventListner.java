package com.obrilor.player.videoview;

/**
 * Playback events that FSVideoView reports to its owner. Positions are in milliseconds.
 */
public interface PlayerEventListner
{
	void onSeek(int msec);

	void onComplete();

	void onGoBack();

	void onError(int what, int extra);

	void onPrepared();

	void onSurfaceCreated();
}
