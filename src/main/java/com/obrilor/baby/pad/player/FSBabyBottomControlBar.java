/*
 * Builds the bottom strip of player controls (a seek bar, a play/pause button and two time labels)
 * from a layout and pins it to the bottom of the given video view. init must run first, because it
 * sets every view field the other methods read, and initDimens uses them without a null check. The
 * seek bar and button are handed to the video view as media controllers, while the time labels are
 * written only by schedule. The strip is hidden in full screen and shown otherwise, both at init
 * and whenever a full-screen event reaches handleMessage.
 */
package com.obrilor.baby.pad.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.baby.pad.R;
import com.obrilor.player.videoview.FSPlayerConstant;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.controllerView.FSControllerBase;
import com.obrilor.player.videoview.controllerView.FSPlayerPlayButton;
import com.obrilor.player.videoview.controllerView.FSPlayerSeekBar;
import com.obrilor.player.videoview.utils.CommonUtils;

public class FSBabyBottomControlBar implements FSControllerBase {

    private View                mRootView;
    private FSPlayerSeekBar     mSeekbar;
    private FSPlayerPlayButton  mPlayBtn;
    private TextView            mCurrentTime;
    private TextView            mTotalTime;
    private FSVideoView         mVideoView;

    @Override
    @SuppressLint("InflateParams")
    public void init(Context context, FSVideoView videoView, boolean fullscreen) {
        // Inflated with a null parent, so the layout's own root params are ignored and the
        // FrameLayout params built next decide size and placement.
        mRootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_player_bottom_controlbar, null);
        // Full width, fixed height from resources, anchored to the bottom edge; the bottom margin
        // then lifts the strip off that edge.
        FrameLayout.LayoutParams lpm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                    context.getResources()
                                                                           .getDimensionPixelSize(R.dimen.player_bottom_controlbar_height),
                                                                    Gravity.BOTTOM);
        lpm.setMargins(0, 0, 0, context.getResources()
                                       .getDimensionPixelSize(R.dimen.player_bottom_controlbar_margin_btm));
        videoView.addView(mRootView, lpm);
        mSeekbar = (FSPlayerSeekBar) mRootView.findViewById(R.id.baby_player_seekbar);
        videoView.addMediaController(mSeekbar, false);
        mPlayBtn = (FSPlayerPlayButton) mRootView.findViewById(R.id.baby_player_play_btn);
        mPlayBtn.setPlayResource(R.drawable.play, R.drawable.pause);
        videoView.addMediaController(mPlayBtn, false);
        mCurrentTime = (TextView) mRootView.findViewById(R.id.baby_player_curr_time);
        mTotalTime = (TextView) mRootView.findViewById(R.id.baby_player_total_time);
        if (fullscreen) {
            mRootView.setVisibility(View.GONE);
        }
        // Stored last; schedule checks it for null, so the time labels are left alone until init
        // has finished.
        mVideoView = videoView;
    }

    /**
     * Makes the play button square, with its side equal to the bar height minus the button's top
     * and bottom margins; a 60 px bar with 8 px margins gives a 44 px button. The width and height
     * arguments are not used, and the params object is changed in place without being set again,
     * so the new size shows only when the button is next laid out.
     */
    public void initDimens(int width, int height) {
        Resources res = mRootView.getResources();
        int btm_height = res.getDimensionPixelSize(R.dimen.player_bottom_controlbar_height);
        RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams) mPlayBtn.getLayoutParams();
        plp.height = plp.width = btm_height
                - res.getDimensionPixelSize(R.dimen.player_bottom_btn_top_margin)
                - res.getDimensionPixelSize(R.dimen.player_bottom_btn_bottom_margin);
    }

    @Override
    public void reset(boolean fullscreen) {
        // Null before init, so an early reset does nothing.
        if (null != mRootView) {
            if (fullscreen) {
                mRootView.setVisibility(View.GONE);
            } else {
                mRootView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void schedule() {
        // Skips the update until init has set the video view and both labels.
        if (null != mVideoView && null != mCurrentTime && null != mTotalTime) {
            int duration = 0;
            int currentPosition = 0;
            // After playback completes, duration stays 0, so the check below leaves the labels
            // showing their last text.
            if (mVideoView.isPlayComplete()) {
                currentPosition = 0;
            } else {
                duration = mVideoView.getDuration();
                currentPosition = mVideoView.getCurrentPosition();
            }
            // A zero duration, whether from completion or reported by the video view, leaves both
            // labels unchanged.
            if (duration != 0) {
                mCurrentTime.setText(CommonUtils.convertTime(currentPosition));
                mTotalTime.setText(CommonUtils.convertTime(duration));
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // full-screen state changed, msg.obj holds the new state
        case FSPlayerConstant.EVENT_ENTER_FULLSCREEN_MODE:
            // msg.obj must be a Boolean; a null obj or another type throws at this cast.
            boolean isFullScreen = (Boolean) msg.obj;
            reset(isFullScreen);
            break;
        default:
            break;
        }
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

}
