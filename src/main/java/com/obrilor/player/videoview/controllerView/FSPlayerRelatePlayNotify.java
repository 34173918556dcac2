package com.obrilor.player.videoview.controllerView;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrilor.player.videoview.FSPlayerConstant;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.R;

/**
 * "Play next" notice near the end of a video: "即将播放: <content>", where the content comes from
 * NoticeContentCallback.getContent(). new FSPlayerRelatePlayNotify(5, 1) shows it once the video
 * playing or paused has 5 seconds or less left, at most once per opened video. It hides when the
 * remaining time grows past the limit again (a seek back), when the content becomes empty, when the
 * video completes, stops or fails, and when a video is opened or the controllers reset; the count
 * starts again with each opened video.
 */
public class FSPlayerRelatePlayNotify implements FSControllerBase
{
	public interface NoticeContentCallback
	{
		String getContent();
	}

	private final int mSecondsBeforeEnd;
	private final int mMaxShowTimes;
	private int mShowTimes = 0;
	private Context mContext;
	private View mRootView;
	private TextView mNoticeText;
	private FSVideoView mVideoView;
	private NoticeContentCallback mContentCallback;

	/**
	 * @param secondsBeforeEnd the notice shows when this many seconds or fewer are left
	 * @param maxShowTimes how many times it may appear for one opened video
	 */
	public FSPlayerRelatePlayNotify(int secondsBeforeEnd, int maxShowTimes)
	{
		mSecondsBeforeEnd = secondsBeforeEnd;
		mMaxShowTimes = maxShowTimes;
	}

	public void setNoticeContentCallback(NoticeContentCallback callback)
	{
		mContentCallback = callback;
	}

	@Override
	public void init(Context context, FSVideoView videoView, boolean fullscreen)
	{
		mContext = context;
		mVideoView = videoView;
		mRootView = LayoutInflater.from(context).inflate(R.layout.fp_player_relate_notify_view, videoView, false);
		mNoticeText = (TextView) mRootView.findViewById(R.id.notify_text);
		mRootView.setVisibility(View.GONE);
		videoView.addView(mRootView);
	}

	@Override
	public void reset(boolean fullscreen)
	{
		mShowTimes = 0;
		mRootView.setVisibility(View.GONE);
	}

	@Override
	public void schedule()
	{
		String content = mContentCallback != null ? mContentCallback.getContent() : null;
		int duration = mVideoView.getDuration();
		boolean nearEnd = (mVideoView.isPlaying() || mVideoView.isPause()) && duration > 0
				&& duration - mVideoView.getCurrentPosition() <= mSecondsBeforeEnd * 1000;
		boolean visible = mRootView.getVisibility() == View.VISIBLE;
		if (nearEnd && !TextUtils.isEmpty(content))
		{
			if (!visible && mShowTimes < mMaxShowTimes)
			{
				mShowTimes++;
				mNoticeText.setText(mContext.getString(R.string.notice_play_next, content));
				mRootView.setVisibility(View.VISIBLE);
			}
		}
		else if (visible)
		{
			mRootView.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == FSPlayerConstant.EVENT_PREPARING)
		{
			reset(false);
		}
	}

	@Override
	public View getRootView()
	{
		return mRootView;
	}
}
