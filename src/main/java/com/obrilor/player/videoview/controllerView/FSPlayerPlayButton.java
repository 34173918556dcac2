package com.obrilor.player.videoview.controllerView;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obrilor.player.videoview.FSVideoView;

/**
 * Play/pause button. It shows the play image while the video is not playing and the pause image
 * while it plays. A click pauses a playing video and starts any other.
 */
public class FSPlayerPlayButton extends ImageView implements FSControllerBase, View.OnClickListener
{
	private FSVideoView mVideoView;
	private int mPlayRes = 0;
	private int mPauseRes = 0;
	/** Resource currently shown, so the image is set only when it changes. */
	private int mShownRes = 0;

	public FSPlayerPlayButton(Context context)
	{
		super(context);
	}

	public FSPlayerPlayButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FSPlayerPlayButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setPlayResource(int playRes, int pauseRes)
	{
		mPlayRes = playRes;
		mPauseRes = pauseRes;
		mShownRes = 0;
		updateImage();
	}

	private void updateImage()
	{
		boolean playing = mVideoView != null && mVideoView.isPlaying();
		int res = playing ? mPauseRes : mPlayRes;
		if (res != 0 && res != mShownRes)
		{
			setImageResource(res);
			mShownRes = res;
		}
	}

	@Override
	public void init(Context context, FSVideoView videoView, boolean fullscreen)
	{
		mVideoView = videoView;
		setOnClickListener(this);
		updateImage();
	}

	@Override
	public void onClick(View v)
	{
		if (mVideoView == null) return;
		if (mVideoView.isPlaying())
		{
			mVideoView.pause();
		}
		else
		{
			mVideoView.start();
		}
		updateImage();
	}

	@Override
	public void reset(boolean fullscreen)
	{
		updateImage();
	}

	@Override
	public void schedule()
	{
		updateImage();
	}

	@Override
	public void handleMessage(Message msg)
	{
		updateImage();
	}

	@Override
	public View getRootView()
	{
		return this;
	}
}
