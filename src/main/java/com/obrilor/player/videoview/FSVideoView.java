/*
 * Hosts an IFSPlayer inside a FrameLayout over an FSSurfaceView, tracking playback state in
 * mCurrentState. setVideoURI tears down any previous player, builds a new one through
 * FSPlayerFactory and calls openVideo, which only starts loading once a URL, a surface holder and
 * a player all exist; surfaceCreated retries the open when the surface arrives. Player callbacks
 * are turned into Messages on mPlayCallbackHandler, so the _on* methods that update state, size
 * the surface and notify the listener and controllers run on the thread that created the view.
 * release sets mIsRelease under the view's lock, and while it is set, start, pause, stop, seekTo,
 * openVideo and the callbacks return early until setVideoURI or rePlay clears it. A self-reposting
 * timer calls schedule on every added controller.
 */
package com.obrilor.player.videoview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrilor.player.FSPlayerCallback;
import com.obrilor.player.FSPlayerFactory;
import com.obrilor.player.IFSPlayer;
import com.obrilor.player.videoview.controllerView.FSControllerBase;
import com.obrilor.player.videoview.utils.FSPlayerNetUtil;
import com.obrilor.video.logger.FSLogcat;

import java.util.ArrayList;
import java.util.List;

public class FSVideoView extends FrameLayout
{	
	/**
	 * Milliseconds taken off a seek target that falls within mWhenUseEndSeekToDiff of the end; see
	 * seekTo for a worked case.
	 */
	private final int mEndSeekToDiff = 500;
	private final int mWhenUseEndSeekToDiff = 3000;
	
	public FSSurfaceView	mSurfaceView;
	public SurfaceHolder mSurfaceHolder = null;
	/**
	 * Last size reported by surfaceChanged, compared with the video size before playback is
	 * started from surfaceChanged or _onPrepared.
	 */
	public int 		mSurfaceWidth;
	public int 		mSurfaceHeight;
	/**
	 * Video size read from the player on prepare and size-change callbacks; stays 0 until then.
	 */
	public int 		mVideoWidth;
	public int 		mVideoHeight;
	/**
	 * Pending seek target in ms, applied once the player can seek; 0 means none, so a seek to
	 * exactly 0 is never deferred.
	 */
	public int 		mSeekWhenPrepared;
	
	// -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 complete
	public int 		mCurrentState = FSPlayerConstant.STATE_IDLE;
	/**
	 * Whether the player was playing when the surface was last destroyed; only when true do
	 * _onPrepared and surfaceChanged start playback on their own, otherwise playback waits for
	 * start(). Completion and rePlay clear it.
	 */
	private boolean 		mPlayBeforeDestroy = false;
	private boolean 		mFullScreenMode = false;
	/**
	 * Controllers receive events, resets and timer ticks in the order they were added.
	 */
	private List<FSControllerBase> mControllerViews  = new ArrayList<FSControllerBase>();
	private View     mRootView;
	/**
	 * Null until setVideoURI, and null again after any release.
	 */
	IFSPlayer 		mPlayer = null;
	
	private String 		mPlayUrl = null;
	public void setCurrentPlayUrl(String url)
	{
	}
	public String getCurrentPlayUrl()
	{
		return mPlayUrl;
	}
	
	private Context mContext;
	
	/**
	 * The stored mode is also passed to controllers later added or reset.
	 */
	public void setScreenMode(boolean isFullScreen) {
		mFullScreenMode = isFullScreen;
		notifyControllerViewEvent(FSPlayerConstant.EVENT_ENTER_FULLSCREEN_MODE, isFullScreen);
	}

	public FSVideoView(Context context){
		super(context);	
        initView(context);
	}
	public FSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		initView(context);
	}

	public FSVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initView(context);
	}
	
	/**
	 * Builds the view tree and wires the surface, click and touch callbacks; the surface callbacks
	 * are what later open and restart the video.
	 */
	private void initView(Context context)
	{		
		mContext = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the centered MATCH_PARENT params given to addView are what
		// size it.
		mRootView = inflater.inflate(R.layout.fs_player_view, null);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(mRootView, flp);
		
        mSurfaceView = (FSSurfaceView) findViewById(R.id.fp_player_surface_view);
     		
        mSurfaceView.getHolder().addCallback(mSHCallback);
        setOnClickListener(mClickListener);
		setOnTouchListener(mTouchListener);
	}
	
	public void setVideoViewBackground(int color)
	{
		this.setBackgroundColor(color);
		if(mRootView != null)
		{
			mRootView.setBackgroundColor(color);
		}
	}
	
	/**
	 * Edits the surface view's existing params in place, so the margins show on the next layout; a
	 * cast or other failure is only logged.
	 */
	public void setVideoViewMargin(int left, int top, int right, int bottom)
	{
		if(mSurfaceView != null)
		{
			try
			{
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)mSurfaceView.getLayoutParams();
				if(flp != null)
				{
					flp.setMargins(left, top, right, bottom);
				}
			}catch(Exception e)
			{
				FSLogcat.e("FSVideoView", e.getMessage());
			}
		}
	}
	
	public void setSurfaceViewGravity(int gravity) {
		if (mSurfaceView != null) {
			LayoutParams lp = (LayoutParams) mSurfaceView.getLayoutParams();
			lp.gravity = gravity;
		}
	}
	
	public void setSurfaceViewBackgroundRes(int resId) {
		if (mSurfaceView != null) {
			mSurfaceView.setBackgroundResource(resId);
		}
	}

    /**
     * May be null for some events such as seek and error, which check it; set only while the view
     * is not released.
     */
    PlayerEventListner mEventListener;
    
    public void setPlayerEventListner(PlayerEventListner listner)
	{
	   if(mIsRelease) return;
	   
	   mEventListener = listner;
	}

    /**
     * init runs before the add, so a controller whose init throws is never added; any exception is
     * swallowed. With autoTouchManage, its root view is also handed to mTouchManager.
     */
    public void addMediaController(FSControllerBase controller, boolean autoTouchManage)
    {
    	if(mIsRelease) return;
    	
    	try
    	{
    		controller.init(mContext, this, mFullScreenMode);
    		mControllerViews.add(controller);
    	
    		if (autoTouchManage)
    		{
    			View v = controller.getRootView();
    			if(v != null)
    			{
	    			mTouchManager.addView(v);
    			}
    		}
    	}catch(Exception ex){}
    }
    
    public void setVideoURI(String url) {
    	setVideoURI(url, 0);
    }
    
    public boolean isSoftPlayer()
    {
    	return mPlayer != null ? mPlayer.isSoftPlayer() : false;
    }
    
    /**
     * Opens a new URL starting at historyPos ms. Repeating the current URL does nothing, and a
     * null url throws NullPointerException from equals.
     */
    public void setVideoURI(String url,int historyPos) {
    	if(url.equals(mPlayUrl)) return;
    	FSLogcat.i("FSVideoView", "setVideoURI:" + url + " tid:" + Thread.currentThread().getId());
    	
    	// Starts the controller timer chain that keeps rescheduling itself.
    	mTimerHandler.post(mTimerRunnable);
    	
    	mHistoryPos = historyPos;
        // release(false) stops and drops the old player and sets mIsRelease, which must be cleared
        // before openVideo or it would return at once.
        release(false);		
        mIsRelease = false;
    	// Shown after release(false), which hides it, so the surface is there for the new URL.
    	if(mSurfaceView != null) {
    		mSurfaceView.setVisibility(View.VISIBLE);
    	}
        // Restores the push-buffers holder type in case a soft-player switch set it to normal.
        mSurfaceView.setHolderType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        mPlayUrl = url;
        
        // After release(false) mPlayer is null, so a fresh player bound to mPlayCallback is
        // created here.
        if(mPlayer == null) {
        	mPlayer = FSPlayerFactory.create(mPlayCallback);
        } else {
        	stop();
        }
     
    	resetControllerView();
     
        // If the surface does not exist yet, openVideo stops at the null holder check and
        // surfaceCreated opens the video later.
        openVideo();
           
        requestLayout();
        invalidate();
    }
    
    /**
     * Reopens the current URL from the start and then seeks back to where the old player was.
     */
    public void rePlay()
    {
    	FSLogcat.i("FSVideoView", "rePlay 1>start. tid:" + Thread.currentThread().getId());
    	
    	mHistoryPos = 0;
    	if(mPlayer != null)
    	{
    		// The old position becomes the pending seek that _onPrepared applies; with mHistoryPos
    		// at 0 the player itself starts from the beginning.
    		mSeekWhenPrepared = mPlayer.getCurrentPosition();
    	}
    	
    	stop();
		mIsRelease = false;
        mSurfaceView.setHolderType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		mCurrentState = FSPlayerConstant.STATE_IDLE;
		// Cleared so the reopened player does not start by itself when prepared.
		mPlayBeforeDestroy = false;
		resetControllerView();
		
		openVideo();
		
		FSLogcat.i("FSVideoView", "rePlay 2>end. tid:" + Thread.currentThread().getId());
    }
    
    private int mHistoryPos =  0;
    /**
     * Asks the player to load mPlayUrl onto the current holder; preparation completes
     * asynchronously through the PREPARED callback.
     */
    private void openVideo()
    {
    	FSLogcat.i("FSVideoView", "openVideo 1>start. tid:" + Thread.currentThread().getId());
    	
    	if(mIsRelease) return;
    	
    	// Sent before the checks below, so controllers see PREPARING even when nothing is opened.
    	notifyControllerViewEvent(FSPlayerConstant.EVENT_PREPARING, null);
    	
        if (mPlayUrl == null || mSurfaceHolder == null || mPlayer == null) 
        {
        	FSLogcat.i("FSVideoView", "openVideo 2>null. tid:" + Thread.currentThread().getId());
            return;
        }
                      
        // When isAutoPlay is false the open is skipped and the state stays as it was; start() has
        // the same gate.
        if(!FSPlayerNetUtil.isAutoPlay(mContext)) return;

        // only idle, paused or failed players may be (re)opened
        if(mCurrentState != FSPlayerConstant.STATE_IDLE 
        	&& mCurrentState != FSPlayerConstant.STATE_PAUSED
        	&& mCurrentState != FSPlayerConstant.STATE_ERROR)
        {
        	FSLogcat.i("FSVideoView", String.format("openVideo 3>invalid_state. tid:%d, state:%d", Thread.currentThread().getId(), mCurrentState));
        	return;
        }
        
		try {
			FSLogcat.i("FSVideoView", String.format("openVideo 4>play. tid:%d, history:%d", Thread.currentThread().getId(), mHistoryPos));
			
			// mHistoryPos is passed as the start position, so a reopen after surface loss resumes
			// where it was.
			mPlayer.play(mPlayUrl, mSurfaceHolder, mHistoryPos);
			
			FSLogcat.i("FSVideoView", "openVideo 5 . tid:" + Thread.currentThread().getId());

			// Stays PREPARING until the PREPARED message moves it to PREPARED; start() cannot play
			// until then.
			mCurrentState = FSPlayerConstant.STATE_PREPARING;
			
			FSLogcat.i("FSVideoView", "openVideo 6>end. tid:" + Thread.currentThread().getId());
        } catch (Exception ex) {
        	FSLogcat.i("FSVideoView", "openVideo 7>error. tid:" + Thread.currentThread().getId());
            // ERROR is one of the states openVideo accepts, so a later start or surfaceCreated can
            // try again.
            mCurrentState = FSPlayerConstant.STATE_ERROR;
        }
    }
    
    /**
     * Seeks now if the player is in a playback state, otherwise stores the target for after
     * preparation.
     */
    public void seekTo(int msec) {
    	if(mIsRelease) return;
    	
    	// keep seeks close to the end slightly before it
    	if(getDuration() > 0 && msec + mWhenUseEndSeekToDiff >= getDuration())
    	{
    		// Example: with duration 60000, a seek to 58000 gives 58000+3000 >= 60000, so 57500 is
    		// used; a seek to 50000 gives 53000 < 60000 and is unchanged. With a duration of 0 no
    		// adjustment happens.
    		msec -= mEndSeekToDiff;
    	}
    	
    	// The listener gets the adjusted value, whether or not the seek is deferred.
    	if(mEventListener != null) mEventListener.onSeek(msec);
    	FSLogcat.i("FSVideoView", "seekTo:" + msec + " tid:" + Thread.currentThread().getId());
    	
        if (isInPlaybackState()) {
        	mPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
        	mSeekWhenPrepared = msec;
        }
    }
    
    /**
     * True only when the view's state is ERROR and the current player also reports an error.
     */
    public boolean isError() {
    	return (mCurrentState == FSPlayerConstant.STATE_ERROR && mPlayer != null && mPlayer.isError());
    }
    
    public boolean isPause() {
    	return mCurrentState == FSPlayerConstant.STATE_PAUSED;
    }
    
    public boolean isPlayComplete() {
    	return mCurrentState == FSPlayerConstant.STATE_PLAYBACK_COMPLETED;
    }
    
    public boolean isPlaying() {
    	return mCurrentState == FSPlayerConstant.STATE_PLAYING;
    }
    
    /**
     * True for every state except ERROR, IDLE and PREPARING, provided a player exists: prepared,
     * playing, paused and completed players accept seek, start and pause.
     */
    private boolean isInPlaybackState() {
        return (mPlayer != null &&
                mCurrentState != FSPlayerConstant.STATE_ERROR &&
                mCurrentState != FSPlayerConstant.STATE_IDLE &&
                mCurrentState != FSPlayerConstant.STATE_PREPARING);
    }

    /**
     * Returns 0 without a player, which also disables the near-end adjustment in seekTo.
     */
    public int getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }

        return 0;
    }
    
    public int getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        
        return 0;
    }
    
    public int getVideoWidth(){
    	if(mPlayer != null)
    		return mPlayer.getVideoWidth();
    	else
    		return 0;
    }
    
    public int getVideoHeight(){
    	if(mPlayer != null)
    		return mPlayer.getVideoHeight();
    	else
    		return 0;
    }
    
    public void goBack() {
    	FSLogcat.i("FSVideoView", "goBack. tid:" + Thread.currentThread().getId());
    	if(mEventListener != null) mEventListener.onGoBack();
    }
        
    /**
     * Pauses only when the player reports it is playing; in any other case the state is left
     * unchanged.
     */
    public void pause() {
    	FSLogcat.i("FSVideoView", "pause 1>start. tid:" + Thread.currentThread().getId());
    	
    	if(mIsRelease) return;
    	
        if (mPlayer == null || mPlayUrl == null) {
        	FSLogcat.i("FSVideoView", "pause 2>null. tid:" + Thread.currentThread().getId());
            return;
        }
        
        if (isInPlaybackState()) {
            if (mPlayer.isPlaying()) {
            	FSLogcat.i("FSVideoView", "pause 3>pause. tid:" + Thread.currentThread().getId());
                mPlayer.pause();
                mCurrentState = FSPlayerConstant.STATE_PAUSED;
            } else {
            	FSLogcat.i("FSVideoView", "pause 4>isPlaying:false. tid:" + Thread.currentThread().getId());
            }
        } else {
        	FSLogcat.i("FSVideoView", String.format("pause 5>isInPlaybackState:false, state:%d, tid:%d", mCurrentState, Thread.currentThread().getId()));
        }
    }
    
	/**
	 * Stops the player but keeps the object; returns early once released.
	 */
	public void stop() {
    	FSLogcat.i("FSVideoView", "stop 1>start. tid:" + Thread.currentThread().getId());
    	
    	if(mIsRelease) return;
        if (mPlayer != null) {
            FSLogcat.i("FSVideoView", "stop 2>stop. tid:" + Thread.currentThread().getId());
        	mPlayer.stop();
        }
        // Drops queued callback messages so a PREPARED or ERROR from the stopped session cannot
        // change state afterwards. While released the early return above keeps this from running
        // on a handler nulled by release(true).
        mPlayCallbackHandler.removeCallbacksAndMessages(null);
        mCurrentState = FSPlayerConstant.STATE_IDLE;
        FSLogcat.i("FSVideoView", "stop 3>end. tid:" + Thread.currentThread().getId());
	}
	 
    /**
     * true posts one more timer run; false removes all pending timer runs and resets the
     * controllers. Does nothing after release(true) has nulled the handler.
     */
    public void updateUITimer(boolean start)
    {       	
        if(mTimerHandler == null) return;

        if(start)
        {
        	mTimerHandler.post(mTimerRunnable);        	
        }
        else
        {
        	mTimerHandler.removeCallbacksAndMessages(null);
        	resetControllerView();
        }            	
    }
  
	/**
	 * Read from callback threads and written under the view's lock, hence volatile.
	 */
	private volatile boolean mIsRelease = false;
    /**
     * Stops and discards the player and hides the surface; releaseAll also turns off
     * mobile-network play and tears down both handlers, which a later setVideoURI still needs.
     */
    public void release(boolean releaseAll)
    {
    	FSLogcat.i("FSVideoView", "release 1>start. releaseAll:" + releaseAll + "tid:" + Thread.currentThread().getId());
    	
    	// Same lock the player callbacks take, so each callback either posts before this runs or
    	// sees mIsRelease set and posts nothing.
    	synchronized(this)
    	{
	    	mIsRelease = true;
	    	if(mSurfaceView != null) mSurfaceView.setVisibility(View.INVISIBLE);
	    	
	        if (mPlayer != null) {
	        	FSLogcat.i("FSVideoView", "release 2>stop. tid:" + Thread.currentThread().getId());
	        	mPlayer.stop();
	            mPlayer.release();
	            mPlayer = null;
	        }
	        if(releaseAll)
	        {
	        	FSPlayerNetUtil.setPlayInMobile(false);
				mTimerHandler.removeCallbacksAndMessages(null);
				mPlayCallbackHandler.removeCallbacksAndMessages(null);
				// Once null, callbacks stop posting and updateUITimer returns early.
				mTimerHandler = null;
				mPlayCallbackHandler = null;
	        }
	        mCurrentState = FSPlayerConstant.STATE_IDLE;
	        FSLogcat.i("FSVideoView", "release 3>end. tid:" + Thread.currentThread().getId());
    	}
    }
    
    /**
     * Resumes a prepared or paused player, or opens an idle one.
     */
    public void start() {
    	FSLogcat.i("FSVideoView", "start 1>start. tid:" + Thread.currentThread().getId());
    	
    	if(mIsRelease) return;
    	
    	if(!FSPlayerNetUtil.isAutoPlay(mContext)) 
    	{
    		FSLogcat.i("FSVideoView", "start return not auto play>start. tid:" + Thread.currentThread().getId());
    		return;
    	}
    	
		if(mPlayer != null && mPlayUrl != null)
		{
	    	// A state numbered below PREPARING triggers an open; the state then becomes PREPARING,
	    	// the check below fails, and a later start() after preparation is what begins
	    	// playback.
	    	if(mCurrentState < FSPlayerConstant.STATE_PREPARING)
	    	{
	    		openVideo();
	    	}
	    	
	        if (isInPlaybackState() && mSurfaceHolder!=null) {
	        	FSLogcat.i("FSVideoView", "start 3>start. tid:" + Thread.currentThread().getId());
	        	// Rebinds the current holder, which may differ from the one the player was opened
	        	// with.
	        	mPlayer.setDisplay(mSurfaceHolder);
	            mPlayer.start();
	            mCurrentState = FSPlayerConstant.STATE_PLAYING;
	        }
	        
	        FSLogcat.i("FSVideoView", "start 4>end. tid:" + Thread.currentThread().getId());
		}
		else
		{
        	FSLogcat.i("FSVideoView", "start 2>null. tid:" + Thread.currentThread().getId());
		}
    }
	
	/**
	 * Forwards player events to mPlayCallbackHandler as Messages carrying the player in obj and
	 * any ints in arg1 and arg2; nothing is posted once released or after release(true).
	 */
	FSPlayerCallback mPlayCallback = new FSPlayerCallback()
	{
		@Override
		public void onBufferingUpdate(IFSPlayer player, int percent) {
			synchronized(FSVideoView.this) {
			}
		}

		@Override
		public void onCompletion(IFSPlayer player) {
			synchronized(FSVideoView.this) {
				if (!mIsRelease && mPlayCallbackHandler!=null) {
					Message msg = new Message();
					msg.what = FSPlayerConstant.PLAYER_CALLBACK_COMPLETE;
		        	msg.obj = player;
		        	mPlayCallbackHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onVideoSizeChanged(IFSPlayer player, int width, int height) {
			synchronized(FSVideoView.this) {
				if (!mIsRelease && mPlayCallbackHandler!=null) {
					Message msg = new Message();
					msg.what = FSPlayerConstant.PLAYER_CALLBACK_VIDEO_SIZE_CHANGE;
					msg.arg1 = width;
		        	msg.arg2 = height;
		        	msg.obj = player;
		        	mPlayCallbackHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public boolean onError(IFSPlayer player, int what, int extra) {
			synchronized(FSVideoView.this) {
				if (!mIsRelease && mPlayCallbackHandler!=null) {
					Message msg = new Message();
					msg.what = FSPlayerConstant.PLAYER_CALLBACK_ONERROR;
					msg.arg1 = what;
					msg.arg2 = extra;
		        	msg.obj = player;
		        	mPlayCallbackHandler.sendMessage(msg);
				}
			}
			// Always reports the error as handled, whether or not a message was posted.
			return true;
		}

		@Override
		public void onSeekComplete(IFSPlayer player) {
			synchronized(FSVideoView.this) {
				if (!mIsRelease && mPlayCallbackHandler!=null) {
					Message msg = new Message();
					msg.what = FSPlayerConstant.PLAYER_CALLBACK_SEEK_COMPLETE;
		        	msg.obj = player;
		        	mPlayCallbackHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public boolean onInfo(IFSPlayer player, int what, int extra) {
			// Only logs; info events never reach the listener or controllers.
			synchronized(FSVideoView.this) {
				FSLogcat.i("FSVideoView", "onInfo. " + "tid:" + Thread.currentThread().getId());
				return true;
			}
		}

		@Override
		public void onPrepared(IFSPlayer player) {
			synchronized(FSVideoView.this) {
				if (!mIsRelease && mPlayCallbackHandler!=null) {
					Message msg = new Message();
					msg.what = FSPlayerConstant.PLAYER_CALLBACK_PREPARED;
					msg.obj = player;
					mPlayCallbackHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public SurfaceHolder getDisplay() {
			// Returns the surface view's holder directly rather than mSurfaceHolder, so it does
			// not depend on surfaceCreated having run.
			synchronized(FSVideoView.this) {
				FSLogcat.i("FSVideoView", "getDisplay" + " tid:" + Thread.currentThread().getId());
				
				return mSurfaceView.getHolder();
			}
		}

		@Override
		public void seekData(int msec) {
			synchronized(FSVideoView.this) {
				FSLogcat.i("FSVideoView", "seekData:" + msec + " tid:" + Thread.currentThread().getId());
			}
		}
		
		@Override
		public boolean onCached(IFSPlayer player, int result, String path, String localMode) {
			synchronized(FSVideoView.this) {
				// Always reports that the cache event was not handled.
				return false;
			}
		}


		@Override
		public void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer player){
			synchronized(FSVideoView.this) {
				if (!mIsRelease && mPlayCallbackHandler!=null) {
					Message msg = new Message();
					msg.what = FSPlayerConstant.PLAYER_CALLBACK_SWITCH_SOFT_PLAYER;
					msg.obj = player;
		        	mPlayCallbackHandler.sendMessage(msg);
				}
			}
		}
		
	};	

    /**
     * Insets from each edge of the root view; touches outside the inner rectangle are not
     * forwarded to controllers.
     */
    private int mTouchLeft = 0;
    private int mTouchTop = 0;
    private int mTouchRight = 0;
    private int mTouchBottom = 0;
    
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback()
    {
		@Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			FSLogcat.i("FSVideoView", "surfaceChanged 1>start h:" + h + " w:" + w + " tid:" + Thread.currentThread().getId());
            
			if(mIsRelease) return;
			
			mSurfaceWidth = w;
            mSurfaceHeight = h;
            // A view already playing, or prepared with playback pending from before the surface
            // was destroyed, is started once the surface has taken the video's size. A pending
            // seek is applied first.
            boolean isValidState =  (mCurrentState == FSPlayerConstant.STATE_PLAYING || (mCurrentState == FSPlayerConstant.STATE_PREPARED && mPlayBeforeDestroy));
            boolean hasValidSize = (mVideoWidth == w && mVideoHeight == h);
            if (mPlayer != null && isValidState && hasValidSize) {
                if (mSeekWhenPrepared != 0) {
                	seekTo(mSeekWhenPrepared);
                }
                
                FSLogcat.i("FSVideoView", "surfaceChanged 2>start tid:" + Thread.currentThread().getId());
                start();
            }
        }

		@Override
        public void surfaceCreated(SurfaceHolder holder) {
			FSLogcat.i("FSVideoView", "surfaceCreated:" + holder.hashCode() + " tid:" + Thread.currentThread().getId());
			
			if(mIsRelease) return;
		
        	mSurfaceHolder = holder;
    		openVideo();
    		
    		mEventListener.onSurfaceCreated();
        }

		@Override
        public void surfaceDestroyed(SurfaceHolder holder) {
			FSLogcat.i("FSVideoView", "surfaceDestroyed " + " tid:" + Thread.currentThread().getId());

			// Cleared before the release check so even a released view never keeps a dead holder.
			mSurfaceHolder = null;
			if(mIsRelease) return;
			
            if (mPlayer != null) 
            {
            	if(isInPlaybackState())
            	{
            		// Only updated in playback states; otherwise the earlier value stands.
            		mPlayBeforeDestroy = mPlayer.isPlaying();
            	}
            	
				int pos = mPlayer.getCurrentPosition();
				// A position of 0 keeps the older mHistoryPos, so a surface lost before playback
				// moved does not reset the resume point.
				if(pos != 0) mHistoryPos = pos;  
            	
            	// The reference is kept and the state set to IDLE, so openVideo in surfaceCreated
            	// calls play on this same object again.
            	mPlayer.release();
            	mCurrentState = FSPlayerConstant.STATE_IDLE;
            	
            	FSLogcat.d("FSVideoView", String.format("surfaceDestroyed->history pos:%d, play:%s", mHistoryPos, mPlayBeforeDestroy));
            }
            pause();
        }
    };
    
	/**
	 * Created with no Looper argument, so it runs on the thread that constructed the view.
	 */
	private Handler mTimerHandler = new Handler();
	private Runnable mTimerRunnable = new Runnable() 
	{
		@Override
		public void run() {			
			for(int i=0;i<mControllerViews.size();i++)
			{
				mControllerViews.get(i).schedule();
			}
			// Reschedules itself every TIME_INTERVAL until updateUITimer(false) or release(true)
			// removes it.
			mTimerHandler.postDelayed(this, FSPlayerConstant.TIME_INTERVAL);
		}
	};
	
	/**
	 * Runs the _on* handlers on the view's thread, after the callback that posted the message has
	 * returned.
	 */
	private Handler mPlayCallbackHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Checked again because release may run between posting and delivery.
			if(mIsRelease) return;
			
			IFSPlayer player = (IFSPlayer)msg.obj;
			switch(msg.what)
			{
			case FSPlayerConstant.PLAYER_CALLBACK_ONERROR:
				_onError(player, msg.arg1, msg.arg2);
				break;
			case FSPlayerConstant.PLAYER_CALLBACK_SWITCH_SOFT_PLAYER:
				_notifySwitchSurfaceTypeForSoftPlayer(player);
				break;
			case FSPlayerConstant.PLAYER_CALLBACK_PREPARED:
				_onPrepared(player);
				break;
			case FSPlayerConstant.PLAYER_CALLBACK_SEEK_COMPLETE:
				_onSeekComplete(player);
				break;
			case FSPlayerConstant.PLAYER_CALLBACK_VIDEO_SIZE_CHANGE:
				_onVideoSizeChanged(player, msg.arg1, msg.arg2);
				break;
			case FSPlayerConstant.PLAYER_CALLBACK_COMPLETE:
				_onCompletion(player);
				break;
			default:
				break;
			}
		}
	};
	
	FSTouchManager mTouchManager = new FSTouchManager();
	OnClickListener mClickListener =  new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			mTouchManager.onTouch();
		}
	};	
	
	/**
	 * Forwards touches inside the region left by setTouchLimitRegion to the controllers as
	 * EVENT_TOUCH.
	 */
	OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			// Example: root width 1080 and mTouchRight 100 means x up to 980 is forwarded.
			if(x >= mTouchLeft
					&& x <= (mRootView.getWidth() - mTouchRight)
					&& y >= mTouchTop
					&& y <= (mRootView.getHeight() - mTouchBottom)) {
				notifyControllerViewEvent(FSPlayerConstant.EVENT_TOUCH, event);
			}
			// Not consuming the event lets the click listener, and so mTouchManager, still see
			// taps.
			return false;
		}
	};
	
	/**
	 * State changes to PLAYBACK_COMPLETED only when a listener is set; without one the view keeps
	 * its previous state.
	 */
	public void _onCompletion(IFSPlayer player) {
		if (!mIsRelease && mEventListener!=null) 
		{
			mCurrentState = FSPlayerConstant.STATE_PLAYBACK_COMPLETED;
			mPlayBeforeDestroy = false;
			mEventListener.onComplete(); 
		}
	}
	/**
	 * Ignores sizes where the player reports a zero dimension.
	 */
	public void _onVideoSizeChanged(IFSPlayer player, int width, int height) {
		if (!mIsRelease) {
			FSLogcat.i("FSVideoView", "onVideoSizeChanged h:" + height + " w:" + width + " tid:" + Thread.currentThread().getId());
			
	        mVideoWidth = player.getVideoWidth();
	        mVideoHeight = player.getVideoHeight();
	        
	        if (mVideoWidth != 0 && mVideoHeight != 0) {
	        	mSurfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
	        	
	        	// setFixedSize uses the player's getters while setVideoSize uses the callback's
	        	// width and height.
	        	mSurfaceView.setVideoSize(width, height);
	        	requestLayout();
	        }
		}
	}
	/**
	 * Moves to ERROR, which lets a later open try again, and passes what and extra to the listener
	 * if set.
	 */
	public boolean _onError(IFSPlayer player, int what, int extra) {
		if (!mIsRelease) {
			FSLogcat.i("FSVideoView", "onError. " + "what:" + what + " tid:" + Thread.currentThread().getId());
			mCurrentState = FSPlayerConstant.STATE_ERROR;
			if (mEventListener != null) mEventListener.onError(what, extra);
		}
		return true;
	}
	public void _onSeekComplete(IFSPlayer player) {
		if (!mIsRelease) {
			FSLogcat.i("FSVideoView", "onSeekComplete. " + "tid:" + Thread.currentThread().getId());
			
			
			notifyControllerViewEvent(FSPlayerConstant.EVENT_SEEK_COMPLETE, null);
		}
	}
	/**
	 * Ignored when no surface holder exists, leaving the state at PREPARING.
	 */
	public void _onPrepared(IFSPlayer player) {
		if (!mIsRelease && mSurfaceHolder!=null) {
			mCurrentState = FSPlayerConstant.STATE_PREPARED;

			mVideoWidth = player.getVideoWidth();
            mVideoHeight = player.getVideoHeight();
            // Copied first because seekTo, now that the state is PREPARED, clears
            // mSeekWhenPrepared.
            int seekToPosition = mSeekWhenPrepared;
            
            FSLogcat.i("FSVideoView", "onPrepared 1>start:"
			        + mVideoWidth + "|" + mVideoHeight
			        + "|tid:" + Thread.currentThread().getId());
            
            if (seekToPosition != 0) {
            	seekTo(seekToPosition);
            }
            
            if (mVideoWidth != 0 && mVideoHeight != 0) {
            	mSurfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
            	mSurfaceView.setVideoSize(mVideoWidth, mVideoHeight);
            	
                // If the surface already matches, playback resumes here; otherwise surfaceChanged
                // resumes it once the surface takes the video size.
                if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
                    if (mPlayBeforeDestroy) {
                    	FSLogcat.i("FSVideoView", "onPrepared 2>start" + " tid:" + Thread.currentThread().getId());
                        start();
                    }
                }
            } else {
                // With no known video size there is nothing to wait for, so a player that was
                // playing resumes at once.
                if (mPlayBeforeDestroy) {
                	FSLogcat.i("FSVideoView", "onPrepared 3>start" + " tid:" + Thread.currentThread().getId());
                    start();
                }
            }

            notifyControllerViewEvent(FSPlayerConstant.EVENT_PREPARE_COMPLETE, null);
            
            FSLogcat.d("FSVideoView", String.format("onPrepared play:%s", mPlayBeforeDestroy));
            mEventListener.onPrepared();
		}
	}
	
	public void _notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer player) {
		if (!mIsRelease) {
			FSLogcat.i("FSVideoView", "_notifySwitchSurfaceTypeForSoftPlayer" + " tid:" + Thread.currentThread().getId());

			// Below API 11 the holder is switched to the normal type. Each new open sets the push-buffers type
			// again.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				mSurfaceView.setHolderType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			}
		}
	}
	
	/**
	 * Calls each controller synchronously with its own Message from Message.obtain, in list order.
	 */
	private void notifyControllerViewEvent(int what, Object obj)
	{		
		for(int i=0;i<mControllerViews.size();i++)
		{
			Message msg = Message.obtain();
	    	msg.what = what;
	    	msg.obj = obj;
	    	mControllerViews.get(i).handleMessage(msg);
		}
	}
	
	/**
	 * Resets each controller for the current screen mode.
	 */
	private void resetControllerView()
	{
		for(int i=0;i<mControllerViews.size();i++)
		{
			mControllerViews.get(i).reset(mFullScreenMode);
		}
	}
	
	/**
	 * Values are insets in pixels from each edge of the root view, checked on every touch.
	 */
	public void setTouchLimitRegion(int left, int top, int right, int bottom) {
		mTouchLeft = left;
		mTouchTop = top;
		mTouchRight = right;
		mTouchBottom = bottom;
	}
}
