package com.obrilor.player.videoview.controllerView;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.obrilor.player.videoview.FSVideoView;

/**
 * A view layer attached to FSVideoView through addMediaController.
 */
public interface FSControllerBase
{
	/**
	 * Called once when the controller is added. The controller adds its views to videoView here.
	 */
	void init(Context context, FSVideoView videoView, boolean fullscreen);

	/**
	 * Called when a new video is set, on replay and when the UI timer stops.
	 */
	void reset(boolean fullscreen);

	/**
	 * Called every second while the UI timer runs.
	 */
	void schedule();

	/**
	 * Video view events in msg.what: 0 open, 1 prepared, 2 seek complete, 3 touch (msg.obj is the
	 * MotionEvent), 4 screen mode change (msg.obj is a Boolean, true for full screen).
	 */
	void handleMessage(Message msg);

	View getRootView();
}
