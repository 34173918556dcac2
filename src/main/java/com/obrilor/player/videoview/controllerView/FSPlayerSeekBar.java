/*
 * Binds a SeekBar to the video's position. schedule() copies duration and position into max and
 * progress unless the user is dragging; the drag's start and stop callbacks set and clear
 * mTracking around a single seek. init must run first, or schedule does nothing and a drag never
 * seeks.
 */
package com.obrilor.player.videoview.controllerView;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.obrilor.player.videoview.FSVideoView;

/**
 * Progress bar of the video in milliseconds: max is the duration and progress the position,
 * updated every second. A drag by the user seeks the video once the finger lifts.
 */
public class FSPlayerSeekBar extends SeekBar implements FSControllerBase, SeekBar.OnSeekBarChangeListener
{
	private FSVideoView mVideoView;
	/**
	 * True between touch start and stop; while set, schedule() leaves the thumb where the finger
	 * put it.
	 */
	private boolean mTracking = false;

	public FSPlayerSeekBar(Context context)
	{
		super(context);
	}

	public FSPlayerSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FSPlayerSeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void init(Context context, FSVideoView videoView, boolean fullscreen)
	{
		mVideoView = videoView;
		setOnSeekBarChangeListener(this);
	}

	@Override
	public void reset(boolean fullscreen)
	{
		mTracking = false;
		setProgress(0);
	}

	@Override
	public void schedule()
	{
		if (mVideoView == null || mTracking) return;
		int duration = mVideoView.getDuration();
		// A duration of 0 or less (length not known) leaves max and progress unchanged.
		if (duration > 0)
		{
			setMax(duration);
			setProgress(mVideoView.getCurrentPosition());
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
	}

	@Override
	public View getRootView()
	{
		return this;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		mTracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		mTracking = false;
		// Duration is checked again, so a drag on a video with no known length does not seek.
		if (mVideoView != null && mVideoView.getDuration() > 0)
		{
			mVideoView.seekTo(getProgress());
		}
	}
}
