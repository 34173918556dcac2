/*
 * Error overlay kept as a hidden child of the video view. It becomes visible only when schedule()
 * finds the view in error while the overlay is not already showing. It hides again on reset, on
 * EVENT_PREPARING, or on a retry click. init must run before reset, schedule, handleMessage or
 * onClick, since they dereference the fields it sets; the two setters check for null and do
 * nothing before init.
 */
package com.obrilor.player.videoview.controllerView;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.obrilor.player.videoview.FSPlayerConstant;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.R;

/**
 * Play error screen. The timer shows it once the video view is in error; it hides when a video is
 * opened or the controllers are reset. Its retry control hides it and calls
 * ErrorRetryListerner.retry(); its back button calls FSVideoView.goBack().
 */
public class FSPlayErrorView implements FSControllerBase, View.OnClickListener
{
	public interface ErrorRetryListerner
	{
		void retry();
	}

	private View mRootView;
	private View mBackView;
	private View mRetryView;
	private FSVideoView mVideoView;
	private ErrorRetryListerner mRetryListener;

	@Override
	public void init(Context context, FSVideoView videoView, boolean fullscreen)
	{
		mVideoView = videoView;
		// Inflated with the video view as parent but not attached, so the XML layout params apply;
		// the view is added explicitly below.
		mRootView = LayoutInflater.from(context).inflate(R.layout.fp_play_error_view, videoView, false);
		mBackView = mRootView.findViewById(R.id.fp_player_error_goback);
		mRetryView = mRootView.findViewById(R.id.fp_retry_layout);
		mBackView.setOnClickListener(this);
		mRetryView.setOnClickListener(this);
		// Starts hidden so it covers nothing until an error is seen.
		mRootView.setVisibility(View.GONE);
		videoView.addView(mRootView);
	}

	public void setOnRetryListerner(ErrorRetryListerner listener)
	{
		mRetryListener = listener;
	}

	public void setBackVisible(int visibility)
	{
		if (mBackView != null)
		{
			mBackView.setVisibility(visibility);
		}
	}

	public void setErrorViewBackgroundColor(int color)
	{
		if (mRootView != null)
		{
			mRootView.setBackgroundColor(color);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Hidden before retry() runs; if the video is still in error at the next schedule(), the
		// overlay shows again.
		if (v == mRetryView)
		{
			mRootView.setVisibility(View.GONE);
			if (mRetryListener != null)
			{
				mRetryListener.retry();
			}
		}
		else if (v == mBackView)
		{
			mVideoView.goBack();
		}
	}

	@Override
	public void reset(boolean fullscreen)
	{
		mRootView.setVisibility(View.GONE);
	}

	@Override
	public void schedule()
	{
		// The visibility check keeps this from setting VISIBLE again on every tick while the error
		// lasts.
		if (mRootView.getVisibility() != View.VISIBLE && mVideoView.isError())
		{
			mRootView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == FSPlayerConstant.EVENT_PREPARING)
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
