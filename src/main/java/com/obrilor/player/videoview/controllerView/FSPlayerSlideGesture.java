package com.obrilor.player.videoview.controllerView;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrilor.player.videoview.FSPlayerConstant;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.R;
import com.obrilor.player.videoview.utils.CommonUtils;

/**
 * Touch gestures on the video. A horizontal slide seeks: sliding the full width of the video view
 * moves FSPlayerConstant.MAX_SLIDE_TIME (two minutes), and while sliding a centred tip of
 * tipW x tipH shows "target / duration"; the seek happens when the finger lifts. A tap (down and
 * up without moving past the touch slop) calls TouchTriggerFullScreen.onTrigger() when enabled.
 */
public class FSPlayerSlideGesture implements FSControllerBase
{
	public interface TouchTriggerFullScreen
	{
		void onTrigger();
	}

	private final int mTipWidth;
	private final int mTipHeight;
	private View mRootView;
	private TextView mTipText;
	private FSVideoView mVideoView;
	private int mTouchSlop;

	private boolean mUseTouchFullScreen = false;
	private TouchTriggerFullScreen mFullScreenListener;

	private boolean mTracking = false;
	private boolean mMoved = false;
	private boolean mSliding = false;
	private float mDownX;
	private float mDownY;
	private int mStartPos;
	private int mDuration;
	private int mTargetPos;

	public FSPlayerSlideGesture(int tipW, int tipH)
	{
		mTipWidth = tipW;
		mTipHeight = tipH;
	}

	public void setUseTouchFullScreen(boolean use)
	{
		mUseTouchFullScreen = use;
	}

	public void setTouchFullScreenListener(TouchTriggerFullScreen listener)
	{
		mFullScreenListener = listener;
	}

	@Override
	public void init(Context context, FSVideoView videoView, boolean fullscreen)
	{
		mVideoView = videoView;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRootView = LayoutInflater.from(context).inflate(R.layout.slide_seek_tip, videoView, false);
		mTipText = (TextView) mRootView.findViewById(R.id.fp_player_prg_text);
		mRootView.setVisibility(View.GONE);
		videoView.addView(mRootView, new FrameLayout.LayoutParams(mTipWidth, mTipHeight, Gravity.CENTER));
	}

	@Override
	public void reset(boolean fullscreen)
	{
		mTracking = false;
		mSliding = false;
		mRootView.setVisibility(View.GONE);
	}

	@Override
	public void schedule()
	{
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == FSPlayerConstant.EVENT_TOUCH && msg.obj instanceof MotionEvent)
		{
			onTouch((MotionEvent) msg.obj);
		}
	}

	private void onTouch(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mTracking = true;
			mMoved = false;
			mSliding = false;
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTracking)
			{
				track(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mTracking) break;
			// The lift point counts as a last move, so a slide without move events still seeks.
			track(event);
			mTracking = false;
			if (mSliding)
			{
				mSliding = false;
				mRootView.setVisibility(View.GONE);
				mVideoView.seekTo(mTargetPos);
			}
			else if (!mMoved && mUseTouchFullScreen && mFullScreenListener != null)
			{
				mFullScreenListener.onTrigger();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			mSliding = false;
			mRootView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Follows the finger: decides once it passes the touch slop whether this is a horizontal slide,
	 * then moves the target position and the tip while sliding.
	 */
	private void track(MotionEvent event)
	{
		float dx = event.getX() - mDownX;
		float dy = event.getY() - mDownY;
		if (!mMoved && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop))
		{
			mMoved = true;
			// A slide starts only when it is mostly horizontal and the video can seek.
			mDuration = mVideoView.getDuration();
			if (Math.abs(dx) > Math.abs(dy) && mDuration > 0 && mVideoView.getWidth() > 0
					&& (mVideoView.isPlaying() || mVideoView.isPause()))
			{
				mSliding = true;
				mStartPos = mVideoView.getCurrentPosition();
			}
		}
		if (mSliding)
		{
			long offset = (long) (dx * FSPlayerConstant.MAX_SLIDE_TIME / mVideoView.getWidth());
			mTargetPos = (int) Math.max(0, Math.min(mDuration, mStartPos + offset));
			mTipText.setText(CommonUtils.convertTime(mTargetPos) + "/" + CommonUtils.convertTime(mDuration));
			mRootView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View getRootView()
	{
		return mRootView;
	}
}
