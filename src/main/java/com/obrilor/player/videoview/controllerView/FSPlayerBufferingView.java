package com.obrilor.player.videoview.controllerView;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.obrilor.player.videoview.FSPlayerConstant;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.R;

/**
 * Spinner in the middle of the video. It shows when a video is opened and hides once the video is
 * prepared, or when the timer finds it playing, paused, complete or in error.
 */
public class FSPlayerBufferingView implements FSControllerBase
{
	private View mRootView;
	private FSVideoView mVideoView;

	@Override
	public void init(Context context, FSVideoView videoView, boolean fullscreen)
	{
		mVideoView = videoView;
		// Inflated against the video view so the root keeps its layout_gravity from the XML.
		mRootView = LayoutInflater.from(context).inflate(R.layout.view_player_buffering_effect, videoView, false);
		mRootView.setVisibility(View.GONE);
		videoView.addView(mRootView);
	}

	@Override
	public void reset(boolean fullscreen)
	{
		mRootView.setVisibility(View.GONE);
	}

	@Override
	public void schedule()
	{
		if (mRootView.getVisibility() == View.VISIBLE
				&& (mVideoView.isPlaying() || mVideoView.isPause() || mVideoView.isPlayComplete() || mVideoView.isError()))
		{
			mRootView.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case FSPlayerConstant.EVENT_PREPARING:
			mRootView.setVisibility(View.VISIBLE);
			break;
		case FSPlayerConstant.EVENT_PREPARE_COMPLETE:
			mRootView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public View getRootView()
	{
		return mRootView;
	}
}
