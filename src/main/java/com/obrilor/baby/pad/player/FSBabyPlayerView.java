/*
 * Embeds a video player with overlay layers and drives it from a DAS metadata request through a
 * P2P controller to a playable URL. play() resets state and sends a media or video request. The
 * matching handler keeps only the reply for the latest request, picks the selected definition and
 * hands it to the P2P controller. The controller's onRecievePlayURL then feeds the URL to the
 * player, and onPrepared starts playback and sends an FBuffer report. mRequestUrl, mRequestEntity,
 * mIsPause and mIsDestroy gate the asynchronous callbacks, and the host must call onResume,
 * onPause and onDestroy, the last of which unregisters the broadcast receiver that initView
 * registers.
 */
package com.obrilor.baby.pad.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obrilor.baby.pad.R;
import com.obrilor.baby.pad.widget.FSLoadingWidget;
import com.obrilor.fwidget.widget.FSErrorView;
import com.obrilor.http.FSHttpParams;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.PlayerEventListner;
import com.obrilor.player.videoview.commonView.FSNetworkNotifyView;
import com.obrilor.player.videoview.controllerView.FSPlayErrorView;
import com.obrilor.player.videoview.controllerView.FSPlayerBufferingView;
import com.obrilor.player.videoview.controllerView.FSPlayerPreLoadView;
import com.obrilor.player.videoview.controllerView.FSPlayerRelatePlayNotify;
import com.obrilor.player.videoview.controllerView.FSPlayerSlideGesture;
import com.obrilor.player.videoview.utils.FSPlayerNetUtil;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.das.FSDasReq;
import com.obrilor.video.das.FSHandler;
import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.entity.FSMediaPlayEntity;
import com.obrilor.video.entity.FSVideoPlayEntity;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.mobile.manage.TransferCallBack;
import com.obrilor.video.screen.FSScreenUtil;
import com.obrilor.video.util.FSScreen;

import java.util.List;

/**
 * Acts as the listener for the network notice, P2P play URLs, error-view retry, player events, the
 * full-screen gesture and the next-item notice, so all of these callbacks land on this one object
 * and its shared fields.
 */
public class FSBabyPlayerView extends FrameLayout implements FSNetworkNotifyView.OnMobileNetworkListner,
        TransferCallBack.PlayCallback, FSPlayErrorView.ErrorRetryListerner, PlayerEventListner,
        FSPlayerSlideGesture.TouchTriggerFullScreen, FSPlayerRelatePlayNotify.NoticeContentCallback {

    private FSVideoView mVideoView;// 视频播放器

    // 添加的根控制器
    private FSBabyVideoBackgroundView mBackgroundView;
    private FSBabyTopBar mTopBar;
    private FSBabyBottomControlBar mControlBar;
    private FSBabyMaskView mMaskView;
    private FSPlayerBufferingView mBufferView;
    private FSPlayerPreLoadView mPreloading;
    private FSPlayErrorView mErrorView;
    private FSPlayerSlideGesture mSlideGesture;
    private FSPlayerRelatePlayNotify mRelateNotice;
    private FSNetworkNotifyView mNetView;

    /**
     * Set first thing in onDestroy so that DAS replies, posted runnables and network callbacks
     * that arrive later return without touching released objects.
     */
    private boolean mIsDestroy = false;
    /**
     * Chooses the DAS request type and handler in play(), and becomes the report field vt, "1" for
     * media and "2" for video.
     */
    private boolean mCurrentIsMedia = true;// 是media还是video ?
    /**
     * Starts false for views built in code; views inflated from XML read the isFullScreen
     * attribute, which defaults to true. onTrigger flips it.
     */
    private boolean mIsFullScreen = false;
    
    /**
     * Covers the whole view while a DAS request is pending, is hidden on a matching reply, and
     * shows its retry state on failure or on a parse error.
     */
    private FSLoadingWidget mNetworkReqLoading;// 获取DAS数据时的loading

    private Context mContext;
    /**
     * mRequestId holds the subjectId given to play(); replies are accepted only when their episode
     * or video id equals it, ignoring case.
     */
    private String mMediaId, mMediaName, mRequestId;
    /**
     * mPlayUrl comes from the P2P controller and is null from play() until the URL arrives;
     * mRequestUrl is the value FSDas.get returned, used to drop replies to superseded requests.
     */
    private String mPlayUrl, mRequestUrl;
    
    /**
     * Definition picked from the DAS reply; it is null between play() and that reply, and
     * restart() and onRecievePlayURL do nothing while it is null.
     */
    private FSBaseEntity.Play mRequestEntity;
    private P2PController mP2p;

    private IRelateMediaPlayCallback mRelateCallback;
    private IPlayerCallback mPlayerCallback;
    
    /**
     * Reset to 0 on each play() and filled by calculateSmallVideoSize.
     */
    private int mSmallScreenWidth = 0, mSmallScreenHeight = 0;
    /**
     * Default to the full screen size from initData; setMaxVideoViewSize replaces them.
     */
    private int mMaxWidth, mMaxHeight;

    /**
     * Each reporter is dropped (set to null) right after it sends its one FBuffer, so whichever of
     * play(), onDestroy, onError, onPrepared or a failed request comes first reports it.
     */
    private PlayerReporter mReporter;
    /**
     * Resume position handed to setVideoURI and reported as a string in every FBuffer except the
     * network failure one.
     */
    private int mHistoryPos = 0;
    /**
     * One-shot flag: play() sets it and the first onPrepared that auto-starts clears it, so later
     * prepares, such as after rePlay, do not start playback on their own.
     */
    private boolean mIsAutoPlay = true;

    /**
     * True between onPause and onResume; it blocks the network-restored restart, a late play URL
     * and the screen-on resume.
     */
    private boolean mIsPause = false;

    private static final String TAG = "FSBabyPlayerView";
    
    /**
     * Held only between onResume and onPause.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Set when the broadcast receiver pauses a video that was playing, so that only playback it
     * paused is started again on unlock or call end.
     */
    private boolean mRestorePlay = false;

    /**
     * Built in code, the view skips the styled attributes, so it starts in small-screen mode.
     */
    public FSBabyPlayerView(Context context) {
        super(context);
        init(context);
    }

    public FSBabyPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttribute(context, attrs);
        init(context);
    }

    public FSBabyPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttribute(context, attrs);
        init(context);
    }

    /**
     * A non-empty getNextMediaName() marks playback as continuous in reports and suppresses the
     * completion toast.
     */
    public interface IRelateMediaPlayCallback {
    	// 是否有下一集(课时)
        public boolean hasNext();
        // 播放下一集(课时)
        public void playNext();
        // 获取下一个视频(课时)名称
        public String getNextMediaName();
    }
    
    public void setRelativePlayCallback(IRelateMediaPlayCallback callback) {
        mRelateCallback = callback;
    }

    public void setPlayerCallback(IPlayerCallback callback) {
        mPlayerCallback = callback;
    }

    /**
     * Reads only isFullScreen, and recycles the TypedArray as the framework requires.
     */
    private void initAttribute(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FSBabyPlayerView);
        mIsFullScreen = typedArray.getBoolean(R.styleable.FSBabyPlayerView_isFullScreen, true);
        typedArray.recycle();
    }

    /**
     * initView must run first, since initData only reads screen sizes and creates the P2P
     * controller, which holds this view for its callbacks.
     */
    private void init(Context ctx) {
        initView(ctx);
        initData();
    }

    private void initView(Context ctx) {
        mContext = ctx;

        // The layout is inflated straight into this FrameLayout, and the player is then looked up
        // inside it.
        mVideoView = (FSVideoView) LayoutInflater.from(ctx).inflate(R.layout.baby_player_video_view, this)
                .findViewById(R.id.video_player);
        
        //设置播放事件监听
        mVideoView.setPlayerEventListner(this);

        //初始背景
        mBackgroundView = new FSBabyVideoBackgroundView(mContext);
        // The layers are added to the player in this order, each with false as the second
        // argument; the network notice is the one layer that attaches itself through initView
        // instead.
        mVideoView.addMediaController(mBackgroundView, false);

        //顶部标题栏
        mTopBar = new FSBabyTopBar();
        mVideoView.addMediaController(mTopBar, false);

        //网络变化提示
        mNetView = new FSNetworkNotifyView();
        // This view is passed as the listener, so mobile and free network changes arrive at
        // onMobileNetwork and onFreeNetwork.
        mNetView.initView(ctx, mVideoView, this);
        mNetView.setBackVisibility(View.GONE);
        mNetView.setNotifyLogo(R.drawable.fp_network_notify_logo);

        //控制条背景层
        mMaskView = new FSBabyMaskView();
        mVideoView.addMediaController(mMaskView, false);

        //底部控制条
        mControlBar = new FSBabyBottomControlBar();
        mVideoView.addMediaController(mControlBar, false);

        //播放缓冲
        mBufferView = new FSPlayerBufferingView();
        mVideoView.addMediaController(mBufferView, false);

        //预加载层
        mPreloading = new FSPlayerPreLoadView();
        mVideoView.addMediaController(mPreloading, false);
        mPreloading.setBackVisible(View.GONE);
        // Kept hidden until onRecievePlayURL is about to set a URL.
        mPreloading.getRootView().setVisibility(View.GONE);

        //错误处理层
        mErrorView = new FSPlayErrorView();
        mVideoView.addMediaController(mErrorView, false);
        // The retry button on the playback error layer calls retry(), which replays the current
        // URL; the loading widget's retry reissues the DAS request instead.
        mErrorView.setOnRetryListerner(this);
        mErrorView.setBackVisible(View.GONE);
        mErrorView.setErrorViewBackgroundColor(Color.TRANSPARENT);

        //屏幕手势控制
        int tipW = getResources().getDimensionPixelSize(R.dimen.tip_view_width);
        int tipH = getResources().getDimensionPixelSize(R.dimen.tip_view_height);
        mSlideGesture = new FSPlayerSlideGesture(tipW, tipH);
        mSlideGesture.setUseTouchFullScreen(true);
        mSlideGesture.setTouchFullScreenListener(this);
        mVideoView.addMediaController(mSlideGesture, false);

        //播放下一集提示
        mRelateNotice = new FSPlayerRelatePlayNotify(5, 1);
        mRelateNotice.setNoticeContentCallback(this);
        mVideoView.addMediaController(mRelateNotice, false);

        mVideoView.setVideoViewBackground(Color.TRANSPARENT);

        mNetworkReqLoading = new FSLoadingWidget(mContext);
        // Added as a direct child after the inflated layout, matching the parent's size so it can
        // cover the player while a request runs.
        addView(mNetworkReqLoading, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mNetworkReqLoading.setOnRetryClickListener(mNetworkRetry);
        // Hidden at first; play() shows it.
        mNetworkReqLoading.show(false, false, 0);

        //注册相关广播
        IntentFilter recFilter = new IntentFilter();
        recFilter.addAction(Intent.ACTION_SCREEN_OFF);
        recFilter.addAction(Intent.ACTION_SCREEN_ON);//有时SCREEN_ON在屏幕锁定时也进，所以添加USER_PRESENT过滤
        recFilter.addAction(Intent.ACTION_USER_PRESENT);
        recFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // This receiver stays registered until onDestroy unregisters it.
        mContext.registerReceiver(mPhoneScreenReceiver, recFilter);
        
        // Applies the margins for the starting mode, which the styled attribute may already have
        // set.
        changeFullScreen();
    }

    private void initPlayerDimens(int player_width, int player_height) {
        // Only the bottom control bar gets the new player size.
        mControlBar.initDimens(player_width, player_height);
    }

    private void initData() {
        // Upper bounds for calculateSmallVideoSize, later replaceable through setMaxVideoViewSize.
        mMaxWidth = FSScreen.getScreenWidth(mContext);
        mMaxHeight = FSScreen.getScreenHeight(mContext);
        mP2p = new P2PController(this);
    }

    /**
     * Called when the network is no longer mobile: hides the notice and resumes unless the view is
     * destroyed or paused by the host.
     */
    @Override
    public void onFreeNetwork() {
        FSLogcat.d(TAG, "onFreeNetwork, url:" + mPlayUrl);
        if (mNetView != null) {
            mNetView.showView(false);
        }

        if (!mIsDestroy && !mIsPause) {
            restart();
        }
    }

    private void restart() {
        FSLogcat.d(TAG, "restart");
        if (mRequestEntity != null) {
            // Three cases. If a URL is known and differs from the one in the player, that URL is
            // loaded. If the entity is not the one P2P already requested, it is requested again.
            // Otherwise P2P and the player just resume. Nothing happens before the DAS reply for the
            // current item has set mRequestEntity.
            if (!TextUtils.isEmpty(mPlayUrl) && !mPlayUrl.equals(mVideoView.getCurrentPlayUrl())) {
                mVideoView.setVideoURI(mPlayUrl);
            } else {
                if (mP2p != null) {
                    // 不是同一个请求时重新请求，否则继续播放
                    if (!mP2p.isSameRequest(mRequestEntity)) {
                        mP2p.requestMedia(mRequestEntity, mMediaId, mMediaName);
                    } else {
                        mP2p.start();
                        mVideoView.start();
                    }
                }
            }
        }
    }

    /**
     * On mobile network both the download and the player stop and the notice is shown; playback
     * resumes only through onFreeNetwork.
     */
    @Override
    public void onMobileNetwork() {
        FSLogcat.d(TAG, "onMobileNetwork");
        if (mP2p != null) {
            mP2p.stop();
        }

        if (mVideoView != null) {
            mVideoView.pause();
            if (mNetView != null) {
                mNetView.showView(true);
            }
        }
    }

    /**
     * Releases the screen wake lock and stops P2P, then marks the view paused, which blocks
     * restarts and late play URLs.
     */
    public void onPause() {
        FSLogcat.d(TAG, "onPause");
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "onPause() wakelock:" + e.getMessage());
        }

        if (mP2p != null) {
            mP2p.stop();
        }
        mIsPause = true;
    }

    /**
     * Gets a bright-screen wake lock that also wakes the screen, holding it until onPause. The
     * restart runs before mIsPause is cleared; restart() does not read that flag, so the order has
     * no effect there. The restart needs auto play allowed and the screen unlocked.
     */
    public void onResume() {
        FSLogcat.d(TAG, "onResume, url:" + mPlayUrl);
        try {
            if (mWakeLock == null) {
                mWakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Wakelock");
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "onResume() wakelock:" + e.getMessage());
        }

        if (FSPlayerNetUtil.isAutoPlay(mContext) && !FSScreenUtil.isScreenLocked(mContext)) {
            restart();
        }

        mIsPause = false;
    }

    /**
     * Marks the view destroyed first so that callbacks still in flight return early, then tears
     * down the P2P controller and the network notice.
     */
    public void onDestroy() {
        FSLogcat.d(TAG, "onDestroy");
        mIsDestroy = true;
        if (mP2p != null) {
            mP2p.destroy();
            mP2p = null;
        }
        if (mNetView != null) {
            mNetView.destroyView();
        }

        // 释放播放器时发送FBuffer
        if (mReporter != null) {
            // Elapsed milliseconds since the reporter was created; for example a reporter created
            // 2500 ms ago gives "2500", and dltp reuses the same value.
            String btm = (System.currentTimeMillis() - mReporter.getStartTime()) + "";
            String dltp = btm;
            String vt = mCurrentIsMedia ? "1" : "2";
            // "1" when a next item name exists, meaning playback continues into another item,
            // otherwise "0".
            String continuous = TextUtils.isEmpty(getContent()) ? "0" : "1";
            String softPlayer = mVideoView.isSoftPlayer() ? "1" : "0";
            // Status "-3" is sent on release and when a new item replaces the current one;
            // onPrepared sends "0", onError "-1" and a failed DAS request "-100".
            mReporter.sendFBuffer(mRequestEntity != null ? mRequestEntity.getInfohash() : null, "-3", mHistoryPos + "",
                    btm, softPlayer, dltp, vt, continuous, mMediaId, mRequestId, null);
            mReporter = null;
        }
        if (mVideoView != null) {
            // The report above runs before this, because it reads isSoftPlayer() from the player
            // that is released and cleared here.
            mVideoView.setVideoViewBackground(Color.BLACK);

            // 释放播放器
            mVideoView.release(true);
            mVideoView = null;
        }
        // Undoes the registration made in initView.
        mContext.unregisterReceiver(mPhoneScreenReceiver);
        mPhoneScreenReceiver = null;
        mWakeLock = null;
    }

    @Override
    public void onRecievePlayURL(String infohash, final String url) {
        // Only the task that is currently requested may supply a play URL, matched by infohash
        // ignoring case. The work is posted so that it runs on the view's UI thread. The entity is
        // read once, since play() on the UI thread clears it for a new item.
        FSBaseEntity.Play requested = mRequestEntity;
        if (mVideoView != null && !mIsDestroy && requested != null
                && requested.getInfohash().equalsIgnoreCase(infohash)) {
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    FSLogcat.d(TAG, String.format("onRecievePlayURL->url:%s", url));
                    if (!mIsDestroy) {
                        mPlayUrl = url;
                        // 仅在可自动播放、未锁屏、亮屏、可见且未暂停时开始播放
                        if (FSPlayerNetUtil.isAutoPlay(mContext) && !FSScreenUtil.isScreenLocked(mContext)
                                && FSScreenUtil.isScreenOn(mContext) && getVisibility() == VISIBLE && !mIsPause) {
                            // The preload layer is shown and the URL is loaded from the saved
                            // history position.
                            mPreloading.getRootView().setVisibility(View.VISIBLE);
                            mVideoView.setVideoURI(mPlayUrl, mHistoryPos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Ignored after destroy. Otherwise it reports the item being left, tears down the current
     * playback, clears every per-item field, shows the loading widget and sends one DAS request
     * whose reply is matched by mRequestUrl.
     */
    public void play(String mediaId, String mediaName, String subjectId, boolean isMedia, int historyPos) {
        if (!mIsDestroy && mVideoView != null && mP2p != null) {
            FSLogcat.d(TAG, String.format("play->mediaId:%s->media name:%s->subjectId:%s", mediaId, mediaName,
                    subjectId));

            // 发送上一次播放的FBuffer
            if (mReporter != null) {
                String btm = (System.currentTimeMillis() - mReporter.getStartTime()) + "";
                String dltp = btm;
                String vt = mCurrentIsMedia ? "1" : "2";
                String continuous = TextUtils.isEmpty(getContent()) ? "0" : "1";
                String softPlayer = mVideoView.isSoftPlayer() ? "1" : "0";
                mReporter.sendFBuffer(mRequestEntity != null ? mRequestEntity.getInfohash() : null, "-3", mHistoryPos + "",
                        btm, softPlayer, dltp, vt, continuous, mMediaId, mRequestId, null);
                mReporter = null;
            }

            // A fresh reporter starts timing from the request; a successful reply replaces it so
            // the prepare report times from that reply instead.
            mReporter = new PlayerReporter();
            mHistoryPos = historyPos;
            mIsAutoPlay = true;

            // The player is released with false here, while onDestroy passes true for the final
            // release.
            mP2p.stop();
            mVideoView.release(false);
            mVideoView.updateUITimer(false);
            mCurrentIsMedia = isMedia;
            // Zeroed so that sizes from the previous video are not reused.
            mSmallScreenHeight = 0;
            mSmallScreenWidth = 0;
            // Cleared so that restart() and a late play URL cannot replay the previous item. It
            // also lets the retry button request again, since that button only acts while no play
            // URL exists.
            mPlayUrl = null;
            mRequestEntity = null;
            mNetworkReqLoading.show(true, false, 0);

            mTopBar.setMediaTitle(mediaName);

            mRequestId = subjectId;

            mMediaId = mediaId;
            mMediaName = mediaName;
            // The subject id is the only request parameter; the same value is later compared with
            // the reply's episode or video id.
            FSHttpParams params = FSHttpParams.newParams().put("id", subjectId);
            try {
                if (mCurrentIsMedia) {
                    // The returned request URL is kept so that replies to older play() calls,
                    // whose URL differs, are dropped in the handlers.
                    mRequestUrl = FSDas.getInstance().get(FSDasReq.PM_MEDIA_PLAY, params, mRequestMediaHandler);
                } else {
                    mRequestUrl = FSDas.getInstance().get(FSDasReq.PV_VIDEO_PLAY, params, mRequestVideoHandler);
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, e.getMessage());
            }
        }
    }
    
    /**
     * Handles media replies: drops stale or post-destroy replies, hides the loading widget, checks
     * the episode, picks the definition and asks P2P for a play URL. A failed cast or missing
     * entity falls into the catch and shows the retry state.
     */
    private FSHandler mRequestMediaHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp sresp) {
            FSLogcat.d(TAG, String.format("onSuccess, request:%s, receive:%s", mRequestUrl, sresp.getUrl()));
            if (mIsDestroy || TextUtils.isEmpty(mRequestUrl) || !mRequestUrl.equals(sresp.getUrl())) {
                return;
            }

            mNetworkReqLoading.show(false, false, 0);
            try {
                FSMediaPlayEntity mediaEntity = (FSMediaPlayEntity) sresp.getEntity();
                if (mediaEntity == null) {
                    throw new Exception("cast to media play entity failed");
                } else {
                    // A reply for another episode is only logged; the loading widget stays hidden
                    // and no play URL is requested.
                    if (!mRequestId.equalsIgnoreCase(mediaEntity.getEpisode())) {
                        FSLogcat.d(TAG, String.format("onSuccess->requestId:%s->receive reqid:%s", mRequestId,
                                mediaEntity.getEpisode()));
                    } else {
                    	// 取出getSelected()对应code的清晰度
                        mRequestEntity = getSelectedDefinition(mediaEntity.getSelected(), mediaEntity.getMp4());
                        
                        // 当前任务与新请求不同时删除当前任务
                        if (!TextUtils.isEmpty(mP2p.getCurrentTaskInfoHash())) {
                            // The running P2P task is deleted only when its infohash differs from
                            // the new one, ignoring case, so the same content keeps its task.
                            if (!mP2p.getCurrentTaskInfoHash().equalsIgnoreCase(mRequestEntity.getInfohash())) {
                                mP2p.delete();
                            }
                        }
                        
                        // Replaces the reporter created in play(), so the prepare report measures
                        // from this reply.
                        mReporter = new PlayerReporter();
                        // 仅在允许自动播放时请求播放地址
                        if (FSPlayerNetUtil.isAutoPlay(mContext)) {
                            // When auto play is off, nothing is requested here, but mRequestEntity
                            // is kept, so a later restart() finds no matching request and calls
                            // requestMedia itself.
                            mP2p.requestMedia(mRequestEntity, mMediaId, mMediaName);
                        }
                    }
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, e.getMessage());
                mNetworkReqLoading.show(false, true, 0);
            }
        }

        @Override
        public void onFailed(FSHandler.EResp eresp) {
            handleNetworkFailed(eresp);
        }
    };
    
    /**
     * Video replies follow the media path, but they match the reply's video id, drop a mismatch
     * without logging, and call requestVideo whether or not auto play is allowed.
     */
    private FSHandler mRequestVideoHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp sresp) {
            if (mIsDestroy || TextUtils.isEmpty(mRequestUrl) || !mRequestUrl.equals(sresp.getUrl())) {
                return;
            }

            mNetworkReqLoading.show(false, false, 0);
            try {
                FSVideoPlayEntity videoEntity = (FSVideoPlayEntity) sresp.getEntity();
                if (videoEntity == null) {
                    throw new Exception("cast to video play entity failed");
                } else {
                    if (mRequestId.equalsIgnoreCase(videoEntity.getVideo())) {
                        mRequestEntity = getSelectedDefinition(videoEntity.getSelected(), videoEntity.getMp4());
                        
                        // 当前任务与新请求不同时删除当前任务
                        if (!TextUtils.isEmpty(mP2p.getCurrentTaskInfoHash())) {
                            if (!mP2p.getCurrentTaskInfoHash().equalsIgnoreCase(mRequestEntity.getInfohash())) {
                                mP2p.delete();
                            }
                        }

                        mReporter = new PlayerReporter();
                        mP2p.requestVideo(mRequestEntity, mMediaName);
                    }
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, e.getMessage());
                mNetworkReqLoading.show(false, true, 0);
            }
        }

        @Override
        public void onFailed(FSHandler.EResp eresp) {
            handleNetworkFailed(eresp);
        }
    };

    /**
     * Drops failures for superseded requests or after destroy. Otherwise it sends a "-100" report
     * with no infohash and zero position and soft-player fields, then shows the loading widget's
     * retry state.
     */
    private void handleNetworkFailed(FSHandler.EResp eresp) {
        FSLogcat.d(TAG, String.format("handleNetworkFailed, request:%s, receive:%s", mRequestUrl, eresp.getUrl()));
        if (mIsDestroy || TextUtils.isEmpty(mRequestUrl) || !mRequestUrl.equals(eresp.getUrl())) {
            return;
        }

        // 网络请求失败时发送FBuffer
        String btm = (System.currentTimeMillis() - mReporter.getStartTime()) + "";
        String dltp = btm;
        String vt = mCurrentIsMedia ? "1" : "2";
        String continuous = TextUtils.isEmpty(getContent()) ? "0" : "1";
        mReporter.sendFBuffer(null, "-100", "0", btm, "0", dltp, vt, continuous, mMediaId, mRequestId, null);
        mReporter = null;

        mNetworkReqLoading.show(false, true, 0);
    }
    
    /**
     * Reissues the DAS request for the same item only while no play URL has arrived and a request
     * id and name are known. It starts from position 0, not the saved history position, and keeps
     * the current media or video type.
     */
    private FSErrorView.OnRetryClick mNetworkRetry = new FSErrorView.OnRetryClick() {
        @Override
        public void retry(FSErrorView view) {
            if (TextUtils.isEmpty(mPlayUrl) && !TextUtils.isEmpty(mRequestId) && !TextUtils.isEmpty(mMediaName)) {
                if (!mCurrentIsMedia) {
                    play(mMediaId, mMediaName, mRequestId, false, 0);
                } else {
                    play(mMediaId, mMediaName, mRequestId, true, 0);
                }
            }
        }

    };
    
    @Override
    public void retry() {
        // Replays the URL the player already has; playback starts again only when auto play is
        // allowed.
        if (mVideoView != null && !mIsDestroy) {
            mVideoView.rePlay();
            if (FSPlayerNetUtil.isAutoPlay(mContext)) {
                mVideoView.start();
            }
        }
    }
    
    /**
     * Linear scan that returns the first entry whose code equals selected, ignoring case, or null
     * when none does; for example, selected "hd" against codes "sd", "HD" returns the second
     * entry.
     */
    private FSBaseEntity.Play getSelectedDefinition(String selected, List<FSBaseEntity.Play> datas) {
        FSBaseEntity.Play entity = null;
        for (int i = 0; i < datas.size(); i++) {
            FSBaseEntity.Play data = datas.get(i);
            if (selected.equalsIgnoreCase(data.getCode())) {
                entity = data;
                break;
            }
        }
        return entity;
    }

    @Override
    public void onSeek(int msec) {
        // Forwards the seek target in milliseconds to the P2P controller so its download follows
        // the player.
        mP2p.seekTo(msec);
    }

    // 播放下一集
    @Override
    public void onComplete() {
        // The completion toast appears only when no next item name is known.
        if (TextUtils.isEmpty(getContent())) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.play_complete), Toast.LENGTH_SHORT)
                    .show();
        }

        // Stops P2P and releases the player, then asks the callback to play the next item;
        // hasNext() is not consulted here.
        if (mVideoView != null && mP2p != null) {
            mP2p.stop();
            mVideoView.release(false);
            if (mRelateCallback != null) {
                mRelateCallback.playNext();
            }
        }
    }

    @Override
    public void onGoBack() {

    }

    @Override
    public void onError(int what, int extra) {
        // Sends the "-1" error report once for the current reporter; later errors for the same
        // item send nothing.
        if (mReporter != null) {
            String btm = (System.currentTimeMillis() - mReporter.getStartTime()) + "";
            String dltp = btm;
            String vt = mCurrentIsMedia ? "1" : "2";
            String continuous = TextUtils.isEmpty(getContent()) ? "0" : "1";
            String softPlayer = mVideoView.isSoftPlayer() ? "1" : "0";
            mReporter.sendFBuffer(mRequestEntity.getInfohash(), "-1", mHistoryPos + "", btm, softPlayer, dltp, vt,
                    continuous, mMediaId, mRequestId, null);
            mReporter = null;
        }
    }

    @Override
    public void onPrepared() {
        if (mVideoView != null) {
            FSLogcat.d(TAG, String.format("onPrepared, auto:%s", mIsAutoPlay));
            // Starts playback only on the first prepare after play() and only when auto play is
            // allowed.
            if (mIsAutoPlay && FSPlayerNetUtil.isAutoPlay(mContext)) {
                // 设置缓冲结束之后自动start
                mVideoView.start();
                mIsAutoPlay = false;
            }

            // 发送FBuffer
            if (mReporter != null) {
                String btm = (System.currentTimeMillis() - mReporter.getStartTime()) + "";
                String dltp = btm;
                String vt = mCurrentIsMedia ? "1" : "2";
                String continuous = TextUtils.isEmpty(getContent()) ? "0" : "1";
                String softPlayer = mVideoView.isSoftPlayer() ? "1" : "0";
                mReporter.sendFBuffer(mRequestEntity.getInfohash(), "0", mHistoryPos + "", btm, softPlayer, dltp, vt,
                        continuous, mMediaId, mRequestId, null);
                mReporter = null;
            }
        }
    }

    /**
     * Fits the video to the available height: the max height minus the top margin and the bottom
     * bar. It then adds the side margins, and clamps to the max width by fitting the height to
     * that width instead. Returns early, keeping the old values, while the video size is unknown.
     */
    private void calculateSmallVideoSize() {
        int vw = mVideoView.getVideoWidth();
        int vh = mVideoView.getVideoHeight();
        if (vw == 0 || vh == 0) {
            return;
        }
        int cHeight = mMaxHeight
                - (getResources().getDimensionPixelSize(R.dimen.player_surface_margin_top) + getResources()
                        .getDimensionPixelSize(R.dimen.player_bottom_controlbar_height));
        // With a max height of 800, a top margin of 20 and a bar of 80, cHeight is 700; a 1280x720
        // video gives 1280*700/720 = 1244 by integer division, plus side margins of 10 and 10
        // gives 1264.
        int realWidth = vw
                * cHeight
                / vh
                + (getResources().getDimensionPixelSize(R.dimen.player_surface_margin_left) + getResources()
                        .getDimensionPixelSize(R.dimen.player_surface_margin_right));

        if (realWidth == mVideoView.getWidth()) {
            mSmallScreenWidth = realWidth;
            mSmallScreenHeight = mMaxHeight;
        } else {
            // Continuing the example with a max width of 1200: the width clamps to 1200, the
            // surface width is 1180, and the height is 1180*720/1280 = 663 plus 100, which gives
            // 763.
            if (realWidth > mMaxWidth) {
                mSmallScreenWidth = mMaxWidth;
                int surfaceW = mMaxWidth
                        - (getResources().getDimensionPixelSize(R.dimen.player_surface_margin_left) + getResources()
                                .getDimensionPixelSize(R.dimen.player_surface_margin_right));
                int realHeight = surfaceW
                        * vh
                        / vw
                        + (getResources().getDimensionPixelSize(R.dimen.player_surface_margin_top) + getResources()
                                .getDimensionPixelSize(R.dimen.player_bottom_controlbar_height));
                mSmallScreenHeight = realHeight;
            } else {
                mSmallScreenWidth = realWidth;
                mSmallScreenHeight = mMaxHeight;
            }
        }
    }

    @Override
    public void onTrigger() {
        // The host callback hears the new state before the margins are applied.
        mIsFullScreen = !mIsFullScreen;
        if (mPlayerCallback != null) {
            mPlayerCallback.fullScreenChanged(mIsFullScreen);
        }
        changeFullScreen();
    }
    
    private void changeFullScreen() {
        if (mIsFullScreen) {
            // Full screen removes every margin from the background mask, the network notice and
            // the top bar.
            mBackgroundView.setRoundMaskMargin(0, 0, 0, 0, true);
            mNetView.setViewMargin(0, 0, 0, 0);
            mTopBar.setTopBarMargin(0, 0, 0, 0);
        } else {
            int left = getResources().getDimensionPixelSize(R.dimen.player_surface_margin_left);
            int right = getResources().getDimensionPixelSize(R.dimen.player_surface_margin_right);
            int top = getResources().getDimensionPixelSize(R.dimen.player_surface_margin_top);
            int bottom = getResources().getDimensionPixelSize(R.dimen.player_surface_margin_bottom);
            int bottom_bar = getResources().getDimensionPixelSize(R.dimen.player_bottom_controlbar_height);
            
            // In small-screen mode the background's bottom margin is the control bar height, the
            // network notice uses the surface bottom margin, and the top bar gets no bottom
            // margin.
            mBackgroundView.setRoundMaskMargin(left, top, right, bottom_bar, false);
            mNetView.setViewMargin(left, top, right, bottom);
            mTopBar.setTopBarMargin(left, top, right, 0);
        }
    }

    /**
     * Only updates the bounds used by later size calculations; nothing is resized here.
     */
    public void setMaxVideoViewSize(int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
    }

    public void changeVideoViewSize(int width, int height) {
        if (mVideoView != null) {
            // Edits the player's existing layout params in place and passes the new size on to the
            // control bar.
            LayoutParams vlp = (LayoutParams) mVideoView.getLayoutParams();
            vlp.width = width;
            vlp.height = height;
            initPlayerDimens(vlp.width, vlp.height);
        }
    }

    @Override
    public String getContent() {
        // The next item's name, or null without a relate callback; it drives the completion toast,
        // the continuous report flag and the next-item notice.
        return mRelateCallback != null ? mRelateCallback.getNextMediaName() : null;
    }

    public int getPlayPoint() {
        // Returns 0 once the player has been released by onDestroy.
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    @Override
    public void onSurfaceCreated() {
    }

    private BroadcastReceiver mPhoneScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After onDestroy the player and P2P fields are null, so any broadcast that still
            // arrives is ignored here.
            if (intent == null || mVideoView == null || mP2p == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // SCREEN_ON counts only when the screen is not locked, while USER_PRESENT always
            // counts, so the resume happens once the user unlocks.
            if ((action.equals(Intent.ACTION_SCREEN_ON) && !FSScreenUtil.isScreenLocked(mContext))
                    || action.equals(Intent.ACTION_USER_PRESENT)) {// 亮屏或解锁
                FSLogcat.d(TAG, String.format("action:%s->puase:%s->restore:%s", action, mVideoView.isPause(),
                        mRestorePlay));
                if (FSPlayerNetUtil.isAutoPlay(mContext) && !mIsPause) {
                    mP2p.start();
                    // The player is restarted only if this receiver paused it (mRestorePlay). P2P
                    // is restarted whenever auto play is allowed and the view is not paused.
                    if (mRestorePlay) {
                        mVideoView.start();
                        mRestorePlay = false;
                    }
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {// 灭屏
                FSLogcat.d(TAG, String.format("action:%s->play:%s->restore:%s", action, mVideoView.isPlaying(),
                        mRestorePlay));
                
                // P2P stops on screen off even when nothing is playing; mRestorePlay is set only
                // if the player was actually playing.
                mP2p.stop();
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mRestorePlay = true;
                }
            } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {// 来电情况
                TelephonyManager tpManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Reads the current call state rather than the broadcast extras.
                int state = tpManager.getCallState();
                
                FSLogcat.d(TAG, String.format("action:ACTION_PHONE_STATE_CHANGED->state:%d->play:%s->restore:%s",
                        state, mVideoView.isPlaying(), mRestorePlay));

                switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // 通话结束
                    if (FSPlayerNetUtil.isAutoPlay(mContext)) {
                        mP2p.start();
                        if (mRestorePlay) {
                            mVideoView.start();
                            mRestorePlay = false;
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 来电响铃
                    mP2p.stop();
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        mRestorePlay = true;
                    }
                    break;
                // Other states, including an answered call, change nothing, so playback paused on
                // ringing stays paused until the call returns to idle.
                default:
                    break;
                }
            }
        }
    };
}
