/*
 * Wraps one reusable MediaPlayer behind IFSPlayer. play resets it and starts an asynchronous
 * prepare. The listener callbacks move mState between preparing, prepared, started and error, and
 * the control methods check mState so that only calls valid in that state reach the MediaPlayer. A
 * seek asked for while preparing is held in mSeekWhenPrepared and done in onPrepared. mError is
 * volatile, so isError on another thread sees what play or onError last wrote.
 */
package com.obrilor.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.obrilor.video.logger.FSLogcat;

/**
 * IFSPlayer on android.media.MediaPlayer. It keeps its own copy of the MediaPlayer state and
 * skips calls that the MediaPlayer does not accept in that state, so a timer asking for the
 * position of an idle player gets 0 instead of a MediaPlayer error. MediaPlayer events arrive on
 * the looper of the thread that called play() and are forwarded to the callback; events of a
 * MediaPlayer that has since been released are dropped.
 */
class FSSystemPlayer implements IFSPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener
{
	private static final String TAG = "FSSystemPlayer";

	/**
	 * Entered when play throws or the MediaPlayer reports an error; only play leaves it, and
	 * release keeps it.
	 */
	private static final int STATE_ERROR = -1;
	/** No MediaPlayer, or one that is reset or stopped. */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	/** Prepared, paused or complete: start, seek and position calls are valid. */
	private static final int STATE_PREPARED = 2;
	private static final int STATE_STARTED = 3;

	private final FSPlayerCallback mCallback;
	private MediaPlayer mPlayer = null;
	private int mState = STATE_IDLE;
	private volatile boolean mError = false;
	private int mSeekWhenPrepared = 0;

	FSSystemPlayer(FSPlayerCallback callback)
	{
		mCallback = callback;
	}

	@Override
	public void play(String url, SurfaceHolder holder, int historyPos) throws Exception
	{
		FSLogcat.i(TAG, "play:" + url + " history:" + historyPos);
		mError = false;
		mSeekWhenPrepared = historyPos > 0 ? historyPos : 0;
		try
		{
			if (mPlayer == null)
			{
				mPlayer = new MediaPlayer();
				mPlayer.setOnPreparedListener(this);
				mPlayer.setOnCompletionListener(this);
				mPlayer.setOnErrorListener(this);
				mPlayer.setOnInfoListener(this);
				mPlayer.setOnSeekCompleteListener(this);
				mPlayer.setOnBufferingUpdateListener(this);
				mPlayer.setOnVideoSizeChangedListener(this);
			}
			// reset brings a reused MediaPlayer from any state back to idle, the only state in
			// which setDataSource is allowed.
			mPlayer.reset();
			mState = STATE_IDLE;
			mPlayer.setDataSource(url);
			mPlayer.setDisplay(holder);
			mPlayer.prepareAsync();
			mState = STATE_PREPARING;
		}
		catch (Exception e)
		{
			FSLogcat.e(TAG, "play failed:" + url, e);
			mState = STATE_ERROR;
			mError = true;
			throw e;
		}
	}

	@Override
	public boolean isSoftPlayer()
	{
		return false;
	}

	private boolean isPrepared()
	{
		// Prepared and started together cover every state in which position, duration, seek and
		// start are passed on here.
		return mPlayer != null && (mState == STATE_PREPARED || mState == STATE_STARTED);
	}

	@Override
	public int getCurrentPosition()
	{
		return isPrepared() ? mPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration()
	{
		// MediaPlayer gives a negative duration when none is available; that is reported as 0.
		return isPrepared() ? Math.max(0, mPlayer.getDuration()) : 0;
	}

	@Override
	public void seekTo(int msec)
	{
		if (isPrepared())
		{
			mPlayer.seekTo(msec);
			mCallback.seekData(msec);
		}
		else if (mState == STATE_PREPARING)
		{
			// While preparing, the latest request replaces the held one: history 5000 followed by
			// seekTo(9000) seeks to 9000 once prepared. In idle or error the call is dropped.
			mSeekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isError()
	{
		return mError;
	}

	@Override
	public boolean isPlaying()
	{
		return isPrepared() && mPlayer.isPlaying();
	}

	@Override
	public void pause()
	{
		if (mPlayer != null && mState == STATE_STARTED)
		{
			mPlayer.pause();
			mState = STATE_PREPARED;
		}
	}

	@Override
	public void stop()
	{
		if (isPrepared())
		{
			mPlayer.stop();
			// A stopped MediaPlayer needs a new prepare before it can play again, so it counts as
			// idle; play resets it before reuse.
			mState = STATE_IDLE;
		}
		else if (mPlayer != null && mState == STATE_PREPARING)
		{
			// stop() is not valid while preparing; reset() cancels the prepare.
			mPlayer.reset();
			mState = STATE_IDLE;
		}
	}

	@Override
	public void release()
	{
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
		if (mState != STATE_ERROR)
		{
			mState = STATE_IDLE;
		}
	}

	@Override
	public void start()
	{
		if (isPrepared())
		{
			mPlayer.start();
			mState = STATE_STARTED;
		}
	}

	@Override
	public void setDisplay(SurfaceHolder holder)
	{
		if (mPlayer != null)
		{
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public int getVideoWidth()
	{
		return (mPlayer != null && mState != STATE_ERROR) ? mPlayer.getVideoWidth() : 0;
	}

	@Override
	public int getVideoHeight()
	{
		return (mPlayer != null && mState != STATE_ERROR) ? mPlayer.getVideoHeight() : 0;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		if (mp != mPlayer) return;
		mState = STATE_PREPARED;
		// The held seek is issued before the callback hears of preparation, so a start from the
		// callback begins at the history position.
		if (mSeekWhenPrepared > 0)
		{
			mp.seekTo(mSeekWhenPrepared);
			mSeekWhenPrepared = 0;
		}
		mCallback.onPrepared(this);
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		if (mp != mPlayer || mState == STATE_ERROR) return;
		// After completion, start and seek are valid again, so completion counts as prepared. A
		// completion that follows an error is dropped.
		mState = STATE_PREPARED;
		mCallback.onCompletion(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Returning true marks the error of a stale player as handled, so MediaPlayer does not go
		// on to call onCompletion for it.
		if (mp != mPlayer) return true;
		FSLogcat.e(TAG, "onError what:" + what + " extra:" + extra);
		mState = STATE_ERROR;
		mError = true;
		// If the callback returns false, MediaPlayer also calls onCompletion, which the error
		// state makes it ignore.
		return mCallback.onError(this, what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		if (mp != mPlayer) return false;
		return mCallback.onInfo(this, what, extra);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
		if (mp != mPlayer) return;
		mCallback.onSeekComplete(this);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		if (mp != mPlayer) return;
		mCallback.onBufferingUpdate(this, percent);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		if (mp != mPlayer) return;
		mCallback.onVideoSizeChanged(this, width, height);
	}
}
