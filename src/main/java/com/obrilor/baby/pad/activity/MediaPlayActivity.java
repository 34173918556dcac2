/*
 * Plays a media item named by an FSEnterMediaEntity passed in the launching intent. onCreate
 * builds the views and reads the entity, and loadData asks FSDas for the item's episode list. The
 * episode handler then picks movie mode (fewer than two episodes, with a related-media request
 * sent second) or series mode (an episode strip). Both modes share one FSCycleScrollView under two
 * typed fields, and mIsMovie, set by each episode response, decides which adapter the strip taps
 * and the player's next-item callback use. Turning on the loading, no-data or network-error
 * overlay hides the other two, and episode position and play point survive recreation through the
 * saved bundle.
 */
package com.obrilor.baby.pad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrilor.baby.pad.FSApadApp;
import com.obrilor.baby.pad.R;
import com.obrilor.baby.pad.adapter.EpisodeAdapter;
import com.obrilor.baby.pad.adapter.RelateMediaAdapter;
import com.obrilor.baby.pad.player.FSBabyPlayerView;
import com.obrilor.baby.pad.player.IPlayerCallback;
import com.obrilor.baby.pad.utils.FSMediaConstant;
import com.obrilor.baby.pad.utils.FSUMeng;
import com.obrilor.baby.pad.widget.FSCycleScrollView;
import com.obrilor.http.FSHttpParams;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.das.FSDasReq;
import com.obrilor.video.das.FSHandler;
import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.entity.FSEnterMediaEntity;
import com.obrilor.video.entity.FSMediaEpisodeEntity;
import com.obrilor.video.entity.FSMediaRelateEntity;
import com.obrilor.video.exception.FSDasException;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.net.FSNetMonitor;
import com.obrilor.video.net.FSNetObserver;
import com.obrilor.video.util.FSScreen;

import java.util.List;

/**
 * Serves as its player view's IPlayerCallback for full-screen changes and as the click listener
 * for the Back button and the two retry prompts.
 */
public class MediaPlayActivity extends FSBaseActivity implements View.OnClickListener, IPlayerCallback {

    /**
     * Tag for log output, also passed as the page name to FSUMeng in onResume and onPause.
     */
    private final String                                                  TAG       = "MediaPlayActivity";
    private FSBabyPlayerView                                              mMediaPlayerView;
    private FSEnterMediaEntity                                            mEnterEntity;

    /**
     * Bundle keys under which onSaveInstanceState stores the episode position and the player's
     * play point; onCreate reads them back.
     */
    private static final String                                           EPISODE_NUM = "episode_num";
    private static final String                                           PLAY_TIME   = "play_time";
    private Boolean                                                       mIsMovie    = false;                       // 是电影还是剧集

    // 剧集逻辑
    private FSCycleScrollView<FSMediaEpisodeEntity.Episode>               mEpisodeCycleScrollView;                   // 集时
    private EpisodeAdapter                                                mEpisodeAdapter;
    /**
     * Index into the episode list of the episode now playing; restored from the bundle, reset to 0
     * by onNewIntent, and moved by strip taps and playNext.
     */
    private int                                                           mCurrentEpisodePosition = 0;
    /**
     * Start point handed to the player only by playDefault; it is nonzero only after restoring
     * from a bundle, so a recreated activity resumes where it was.
     */
    private int                                                           mHistoryPos             = 0;

    // 关联电影逻辑
    private FSCycleScrollView<FSBaseEntity.Media>                         mMediaCycleScrollView;                     // 电影时
    /**
     * Built by the related-media response in movie mode; its list feeds strip taps, playNext and
     * getNextMediaName.
     */
    private RelateMediaAdapter                                            mRelateMediaAdapter;

    private ImageView                                                     mBackImageView;
    /**
     * Set by fullScreenChanged and read by onKeyDown to decide whether Back leaves full screen
     * instead of closing the activity.
     */
    private Boolean                                                       mIsFullScreen           = false;
    // error_loading_layout
    private RelativeLayout                                                mLoadingLayout;
    private RelativeLayout                                                mNoDataLayout;
    private ImageView                                                     mNoDataView;
    private RelativeLayout                                                mNetErrorLayout;
    private ImageView                                                     mNetErrorView;
    /**
     * Handles taps on the shared cycle strip; position indexes the list of whichever adapter the
     * current mode uses.
     */
    private FSCycleScrollView.OnItemClickListener                         cycleViewItemClickListener              = new FSCycleScrollView.OnItemClickListener() {

                                                                                                                      @Override
                                                                                                                      public void onItemClick(
                                                                                                                              int position) {
                                                                                                                          FSLogcat.i(TAG,
                                                                                                                                  "OnItemClickListener position-->"
                                                                                                                                          + position);
                                                                                                                          // In movie mode a tap opens the related item as a
                                                                                                                          // fresh entity carrying only its id and name,
                                                                                                                          // launched through start.
                                                                                                                          if (mIsMovie) {
                                                                                                                              if (mRelateMediaAdapter != null) {
                                                                                                                                  FSBaseEntity.Media media = mRelateMediaAdapter
                                                                                                                                          .getList()
                                                                                                                                          .get(position);
                                                                                                                                  FSEnterMediaEntity entity = new FSEnterMediaEntity();
                                                                                                                                  entity.setId(media
                                                                                                                                          .getId());
                                                                                                                                  entity.setName(media
                                                                                                                                          .getName());
                                                                                                                                  MediaPlayActivity
                                                                                                                                          .start(MediaPlayActivity.this,
                                                                                                                                                  entity);
                                                                                                                              }
                                                                                                                          } else {
                                                                                                                              // In series mode the tapped episode plays at once
                                                                                                                              // from point 0 and becomes the current position, so
                                                                                                                              // playNext and saved state continue from it.
                                                                                                                              if (mEpisodeAdapter != null) {
                                                                                                                                  mEpisodeAdapter
                                                                                                                                          .setCurrentPosition(position);
                                                                                                                                  mMediaPlayerView
                                                                                                                                          .play(mEnterEntity
                                                                                                                                                  .getId(),
                                                                                                                                                  mEnterEntity
                                                                                                                                                          .getName(),
                                                                                                                                                  mEpisodeAdapter
                                                                                                                                                          .getList()
                                                                                                                                                          .get(position)
                                                                                                                                                          .getId(),
                                                                                                                                                  true,
                                                                                                                                                  0);
                                                                                                                                  mCurrentEpisodePosition = position;
                                                                                                                              }
                                                                                                                          }
                                                                                                                      }

                                                                                                                  };
    /**
     * Registered in onCreate and removed in onDestroy; shows the network-error overlay when the
     * network drops and hides it when the network returns.
     */
    private FSNetObserver                                                 mNetObserver            = new FSNetObserver() {

                                                                                                          @Override
                                                                                                          public void notify(
                                                                                                                  NetAction action) {
                                                                                                              if (action
                                                                                                                      .isAvailable()) {
                                                                                                                  showNetError(false);
                                                                                                              } else {
                                                                                                                  showNetError(true);
                                                                                                              }
                                                                                                          }
                                                                                                      };
    /**
     * A no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so mRunnable runs where views may be touched.
     */
    Handler                                                               mHandler                = new Handler();
    /**
     * Posted 50 ms after leaving full screen; calls scrollView(1) on the episode strip if that
     * field is set, otherwise on the movie strip.
     */
    Runnable                                                              mRunnable               = new Runnable() {
                                                                                                          @Override
                                                                                                          public void run() {
                                                                                                              if (mEpisodeCycleScrollView != null) {
                                                                                                                  mEpisodeCycleScrollView
                                                                                                                          .scrollView(1);
                                                                                                              } else if (mMediaCycleScrollView != null) {
                                                                                                                  mMediaCycleScrollView
                                                                                                                          .scrollView(1);
                                                                                                              }
                                                                                                          }
                                                                                                      };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FSLogcat.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // getInt returns 0 for a missing key, so a bundle saved in movie mode, which stores
        // nothing, restarts at episode 0 from the beginning.
        if (savedInstanceState != null) {
            mCurrentEpisodePosition = savedInstanceState.getInt(EPISODE_NUM);
            mHistoryPos = savedInstanceState.getInt(PLAY_TIME);
        }

        // Views must exist before setListener attaches to them and before getDataFromIntent starts
        // a load that switches the overlays.
        setContentView();
        initView();
        setListener();
        getDataFromIntent(getIntent());
        FSNetMonitor.getInstance().addObserver(mNetObserver);
    }

    private void setContentView() {
        setContentView(R.layout.activity_meidia_player);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        FSLogcat.d(TAG, "onSaveInstanceState");
        // Saves only in series mode; the play point comes from the player so that playDefault can
        // resume there after recreation.
        if (mEpisodeAdapter != null && mMediaPlayerView != null) {
            savedInstanceState.putInt(EPISODE_NUM, mCurrentEpisodePosition);
            savedInstanceState.putInt(PLAY_TIME, mMediaPlayerView.getPlayPoint());
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Both branches look up the same R.id.cycle_scroll_view and differ only in generic type, so
     * mIsMovie must be set before this runs; the episode handler sets it first.
     */
    private void initScrollView() {
        if (mIsMovie) {
            mMediaCycleScrollView = (FSCycleScrollView<FSBaseEntity.Media>) findViewById(R.id.cycle_scroll_view);
            mMediaCycleScrollView.setOnItemClickListener(cycleViewItemClickListener);
        } else {
            mEpisodeCycleScrollView = (FSCycleScrollView<FSMediaEpisodeEntity.Episode>) findViewById(R.id.cycle_scroll_view);
            mEpisodeCycleScrollView.setOnItemClickListener(cycleViewItemClickListener);
        }
    }

    private void initView() {
        mMediaPlayerView = (FSBabyPlayerView) findViewById(R.id.media_player_view);
        mMediaPlayerView.setPlayerCallback(this);
        mMediaPlayerView.setRelativePlayCallback(mRelateMediaPlayCallback);
        // 设置mMediaPlayerView的宽高
        int sc_width = FSScreen.getScreenWidth(this);
        int sc_height = FSScreen.getScreenHeight(this);
        int width = (int) (sc_width * 0.8f);
        int height = (int) (sc_height * 0.65f);
        mMediaPlayerView.setMaxVideoViewSize(width, height);
        mMediaPlayerView.changeVideoViewSize(width, height);

        mBackImageView = (ImageView) findViewById(R.id.back);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.loading_more_layout);
        mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data_prompt_layout);
        mNoDataView = (ImageView) findViewById(R.id.no_data_prompt);
        mNetErrorLayout = (RelativeLayout) findViewById(R.id.net_error_prompt_layout);
        mNetErrorView = (ImageView) findViewById(R.id.net_error_prompt);
    }

    private void setListener() {
        mBackImageView.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        mNetErrorView.setOnClickListener(this);
        // The loading and no-data overlays consume every touch so taps do not reach the views
        // beneath them.
        mLoadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mNoDataLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A touch that reaches the network-error layout's own listener hides the layout and is
        // consumed; the retry image inside has its own click handler.
        mNetErrorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mNetErrorLayout.setVisibility(View.GONE);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, detaches the network observer and drops any pending mRunnable so no
        // scroll runs against a destroyed activity.
        if (mMediaPlayerView != null) {
            mMediaPlayerView.onDestroy();
        }
        FSNetMonitor.getInstance().delObserver(mNetObserver);
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onPause() {
        FSLogcat.d(TAG, "onPause");
        super.onPause();
        // Player pause and resume follow the activity lifecycle; both null checks guard against a
        // player that was never set.
        if (mMediaPlayerView != null) {
            mMediaPlayerView.onPause();
        }
        FSUMeng.getInstance().onPageEnd(TAG);
        FSUMeng.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        FSLogcat.d(TAG, "onResume");
        super.onResume();
        if (mMediaPlayerView != null) {
            mMediaPlayerView.onResume();
        }
        FSUMeng.getInstance().onPageStart(TAG);
        FSUMeng.getInstance().onResume(this);
    }

    /**
     * Launches this activity with the entity as a serializable extra under
     * FSMediaConstant.ENTERENTITY, the key getDataFromIntent reads; related-media taps and
     * playNext use it too.
     */
    public static void start(Context context, FSEnterMediaEntity enterEntity) {
        Intent intent = new Intent(context, MediaPlayActivity.class);
        intent.putExtra(FSMediaConstant.ENTERENTITY, enterEntity);
        context.startActivity(intent);
    }

    /**
     * A missing entity closes the activity; otherwise a load starts. It serves both onCreate and
     * onNewIntent.
     */
    private void getDataFromIntent(Intent intent) {
        if (intent != null) {
            mEnterEntity = (FSEnterMediaEntity) intent.getSerializableExtra(FSMediaConstant.ENTERENTITY);
        }
        if (mEnterEntity == null) {
            finish();
        } else {
            loadData();
        }
    }

    /**
     * Shows the loading overlay, then requests the episode list for the entity's id, with the
     * reply going to the handler from getEpisodeHandler. Both retry prompts call this again; an
     * FSDasException is only logged.
     */
    private void loadData() {
        try {
            showLoading(true);
            FSDas.getInstance().get(FSDasReq.PM_MEDIA_EPISODE,
                    FSHttpParams.newParams().put("id", mEnterEntity.getId()), getEpisodeHandler());
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "loadData", e);
        }
    }

    private FSHandler getEpisodeHandler() {
        FSHandler episodeHandler = new FSHandler() {
            @Override
            public void onSuccess(SResp sresp) {
                // A null entity or an empty list shows a toast and the no-data prompt. One episode
                // means movie mode and two or more mean series mode: 1 episode gives a movie, 12
                // give a series.
                FSMediaEpisodeEntity episodeEntity = (FSMediaEpisodeEntity) sresp.getEntity();
                if (episodeEntity != null && episodeEntity.getEpisodes().size() != 0) {
                    if (episodeEntity.getEpisodes().size() < 2) {// 是电影

                        mIsMovie = true;
                        // Movie mode keeps the loading overlay up until the related-media reply
                        // arrives, whose handler hides it.
                        if (mMediaCycleScrollView == null) {
                            initScrollView();
                        } else {
                            mMediaCycleScrollView.setmCurrentViewAtLeft(true);
                        }
                        loadRelativeMedia();
                    } else {
                        mIsMovie = false;
                        // Switching from movie to series clears the shared strip's views left by
                        // the movie adapter before the episode adapter fills it.
                        if (mMediaCycleScrollView != null) {
                            mMediaCycleScrollView.removeAllViews();
                        }

                        showLoading(false);
                        if (mEpisodeCycleScrollView == null) {
                            initScrollView();
                        }
                        mEpisodeCycleScrollView.setmCurrentViewAtLeft(true);
                        // A new adapter is built on every episode response, so an item delivered
                        // through onNewIntent lists its own episodes.
                        mEpisodeAdapter = new EpisodeAdapter(episodeEntity.getEpisodes(),
                                mEpisodeCycleScrollView, MediaPlayActivity.this);
                        // Highlights the restored or reset position so the strip matches the
                        // episode that playDefault starts.
                        mEpisodeAdapter.setCurrentPosition(mCurrentEpisodePosition);
                    }
                    // Runs in both modes. In movie mode the position is 0 after a fresh start or
                    // onNewIntent, so the single episode plays.
                    playDefault(episodeEntity.getEpisodes());
                } else {
                    Toast.makeText(FSApadApp.getInstance(), R.string.no_data, Toast.LENGTH_SHORT).show();
                    showNoData(true);
                }
            }

            @Override
            public void onFailed(EResp eresp) {
                // A network failure shows the network prompt; any other error shows the no-data
                // prompt, and both prompts retry through loadData.
                if (eresp.getErrCode() == FSDas.ERR_NETWORK) {
                    showNetError(true);
                } else {
                    showNoData(true);
                }
            }
        };
        return episodeHandler;
    }

    /**
     * Second request in movie mode, sent only after the episode reply and keyed by the same entity
     * id.
     */
    private void loadRelativeMedia() {
        try {
            FSDas.getInstance().get(FSDasReq.PM_MEDIA_RELATE,
                    FSHttpParams.newParams().put("id", mEnterEntity.getId()), getRelativeHandler());
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "loadData", e);
        }
    }

    private FSHandler getRelativeHandler() {
        FSHandler relativeHandler = new FSHandler() {
            @Override
            public void onSuccess(SResp sresp) {
                // Hides loading whatever the reply holds; the adapter binds to
                // mMediaCycleScrollView, which initScrollView set up just before in movie mode.
                showLoading(false);
                FSMediaRelateEntity relateEntity = (FSMediaRelateEntity) sresp.getEntity();
                if (relateEntity != null && relateEntity.getMedias() != null && relateEntity.getMedias().size() >= 0) {
                    mRelateMediaAdapter = new RelateMediaAdapter(relateEntity.getMedias(), mMediaCycleScrollView,
                            MediaPlayActivity.this);
                }
            }

            @Override
            public void onFailed(EResp eresp) {
                if (eresp.getErrCode() == FSDas.ERR_NETWORK) {
                    showNetError(true);
                } else {
                    showNoData(true);
                }
            }
        };
        return relativeHandler;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new item starts at its first episode from the beginning.
        mCurrentEpisodePosition = 0;
        mHistoryPos = 0;
        // Reloads for the new entity, which may switch modes; the episode handler rebuilds the
        // adapters for it.
        getDataFromIntent(intent);
    }

    private void playDefault(List<FSMediaEpisodeEntity.Episode> episodes) {

        // subjectID stays empty when the position is past the end of the list, for example a
        // restored position 5 with a 3-episode list, and a play-error toast then shows instead of
        // playback.
        String subjectID = "";
        if (episodes != null && episodes.size() > mCurrentEpisodePosition) {
            subjectID = episodes.get(mCurrentEpisodePosition).getId();
        }

        if (!subjectID.equals("")) {
            // The only play call that passes mHistoryPos rather than 0 as the start point.
            mMediaPlayerView.play(mEnterEntity.getId(), mEnterEntity.getName(), subjectID, true, mHistoryPos);
        } else {
            Toast.makeText(getApplicationContext(), R.string.play_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;

        // Both prompt images retry the whole load, starting from the episode request.
        case R.id.no_data_prompt:
        case R.id.net_error_prompt:
            loadData();
            break;
        }
    }

    @Override
    public void fullScreenChanged(boolean isFullScreen) {
        // Records the new state, then resizes. Full screen zeroes the margins, fills the screen
        // and hides Back. Windowed restores the top margin from R.dimen.small_player_top_margin,
        // the 80% by 65% size and the Back button.
        if (mMediaPlayerView != null) {
            mIsFullScreen = isFullScreen;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMediaPlayerView.getLayoutParams();
            int sc_width = FSScreen.getScreenWidth(this);
            int sc_height = FSScreen.getScreenHeight(MediaPlayActivity.this);
            if (mIsFullScreen) {
                lp.setMargins(0, 0, 0, 0);
                mMediaPlayerView.changeVideoViewSize(sc_width, sc_height);
                mBackImageView.setVisibility(View.GONE);
            } else {
                int top = getResources().getDimensionPixelSize(R.dimen.small_player_top_margin);
                lp.setMargins(0, top, 0, 0);
                int width = (int) (sc_width * 0.8f);
                int height = (int) (sc_height * 0.65f);
                mMediaPlayerView.changeVideoViewSize(width, height);
                mBackImageView.setVisibility(View.VISIBLE);
                // Posts mRunnable 50 ms later to scroll the active strip after the size change.
                mHandler.postDelayed(mRunnable, 50);
            }
        }
    }

    /**
     * The three show helpers keep the overlays exclusive when turning one on; turning one off
     * hides only that overlay.
     */
    private void showLoading(Boolean flag) {
        if (flag) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            mNetErrorLayout.setVisibility(View.GONE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    private void showNoData(Boolean flag) {
        if (flag) {
            mLoadingLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNetErrorLayout.setVisibility(View.GONE);
        } else {
            mNoDataLayout.setVisibility(View.GONE);
        }
    }

    private void showNetError(Boolean flag) {
        if (flag) {
            mLoadingLayout.setVisibility(View.GONE);
            mNetErrorLayout.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mNetErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // A first Back press in full screen goes to the player's onTrigger and is consumed, so the
        // activity stays open, and the same delayed strip scroll as leaving full screen follows.
        // Any other key, a repeat or a windowed Back falls to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mIsFullScreen && mMediaPlayerView != null) {
            mMediaPlayerView.onTrigger();
            handled = true;
            mHandler.postDelayed(mRunnable, 50);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Lets the player start the next item and ask whether one exists and what it is called; all
     * three methods branch on mIsMovie.
     */
    private FSBabyPlayerView.IRelateMediaPlayCallback mRelateMediaPlayCallback = new FSBabyPlayerView.IRelateMediaPlayCallback() {

        @Override
        public void playNext() {
            // In movie mode the next item is always the first related media, opened through start.
            if (mIsMovie) {
                if (mRelateMediaAdapter != null && mRelateMediaAdapter.getList().size() > 0) {
                    FSBaseEntity.Media media = mRelateMediaAdapter.getList().get(0);
                    FSEnterMediaEntity entity = new FSEnterMediaEntity();
                    entity.setId(media.getId());
                    entity.setName(media.getName());
                    MediaPlayActivity.start(MediaPlayActivity.this, entity);
                }
            } else {
                if (mEpisodeAdapter != null && mEpisodeAdapter.getList().size()>0) {
                    // Series mode wraps around: with 4 episodes, position 2 moves to 3 and
                    // position 3 goes back to 0. The player, adapter and strip are then all moved
                    // to the new position.
                    if (mCurrentEpisodePosition < mEpisodeAdapter.getCount() - 1) {
                        mCurrentEpisodePosition = mCurrentEpisodePosition + 1;
                    }else if(mCurrentEpisodePosition == (mEpisodeAdapter.getCount() - 1)){
                        mCurrentEpisodePosition = 0;
                    }
                    FSMediaEpisodeEntity.Episode episode = mEpisodeAdapter.getList().get(mCurrentEpisodePosition);
                    mMediaPlayerView.play(mEnterEntity.getId(), mEnterEntity.getName(), episode.getId(), true, 0);
                    mEpisodeAdapter.setCurrentPosition(mCurrentEpisodePosition);
                    mEpisodeCycleScrollView.updateCurrentView(mCurrentEpisodePosition);
                }
            }
        }

        @Override
        public boolean hasNext() {
            // True whenever the current mode's list is non-empty, because series playback wraps to
            // the first episode.
            return mIsMovie ? mRelateMediaAdapter != null && mRelateMediaAdapter.getList().size() > 0
                    : mEpisodeAdapter != null && mEpisodeAdapter.getList().size() > 0;
        }

        @Override
        public String getNextMediaName() {
            if (mIsMovie) {
                if (mRelateMediaAdapter != null && mRelateMediaAdapter.getList().size() > 0) {
                    return mRelateMediaAdapter.getList().get(0).getName();
                }
            } else {
                // Repeats playNext's wrap on a local copy, so the name can be shown without moving
                // the current position. The method returns an empty string when no list is ready.
                int currentPosition = mCurrentEpisodePosition;
                if (mEpisodeAdapter != null && mEpisodeAdapter.getList().size()>0) {
                    if (currentPosition < mEpisodeAdapter.getCount() - 1) {
                        currentPosition = currentPosition + 1;
                    }else if(currentPosition == (mEpisodeAdapter.getCount() - 1)){
                        currentPosition = 0;
                    }
                    FSMediaEpisodeEntity.Episode episode = mEpisodeAdapter.getList().get(currentPosition);
                    return episode.getName();
                }
            }
            return "";
        }
    };

}
