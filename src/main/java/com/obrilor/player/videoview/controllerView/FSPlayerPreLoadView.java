package com.obrilor.player.videoview.controllerView;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.obrilor.player.videoview.FSPlayerConstant;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.R;

/**
 * Full-size loading screen shown while a video loads. The owner shows it (getRootView()) when it
 * hands a URL to the video view; it hides itself once the video is prepared, or when the timer
 * finds the video in error. Its back button calls FSVideoView.goBack().
 */
public class FSPlayerPreLoadView implements FSControllerBase, View.OnClickListener
{
	private View mRootView;
	private View mBackView;
	private FSVideoView mVideoView;

	@Override
	public void init(Context context, FSVideoView videoView, boolean fullscreen)
	{
		mVideoView = videoView;
		mRootView = LayoutInflater.from(context).inflate(R.layout.fp_video_preload_view, videoView, false);
		mBackView = mRootView.findViewById(R.id.fp_player_preload_goback);
		mBackView.setOnClickListener(this);
		videoView.addView(mRootView);
	}

	public void setBackVisible(int visibility)
	{
		if (mBackView != null)
		{
			mBackView.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v)
	{
		mVideoView.goBack();
	}

	@Override
	public void reset(boolean fullscreen)
	{
	}

	@Override
	public void schedule()
	{
		if (mRootView.getVisibility() == View.VISIBLE && mVideoView.isError())
		{
			mRootView.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == FSPlayerConstant.EVENT_PREPARE_COMPLETE)
		{
			mRootView.setVisibility(View.GONE);
		}
	}

	@Override
	public View getRootView()
	{
		return mRootView;
	}
}
