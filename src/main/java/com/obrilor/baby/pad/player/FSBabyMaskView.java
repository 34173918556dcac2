/*
 * Lays a full-size overlay from a layout over the whole video view and shows it only outside full
 * screen. init inflates and attaches it, and hides it at once when starting in full screen. After
 * that, its visibility follows the full-screen events delivered to handleMessage, by way of reset.
 * It keeps no timing state, so schedule does nothing.
 */
package com.obrilor.baby.pad.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrilor.baby.pad.R;
import com.obrilor.player.videoview.FSPlayerConstant;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.controllerView.FSControllerBase;

public class FSBabyMaskView implements FSControllerBase {

    private View                        mRootView;


    @Override
    @SuppressLint("InflateParams")
    public void init(Context context, FSVideoView videoView, boolean fullscreen) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_player_mask, null);
        // MATCH_PARENT in both directions, so the overlay covers the video view completely.
        videoView.addView(mRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                  ViewGroup.LayoutParams.MATCH_PARENT));
        if (fullscreen) {
            mRootView.setVisibility(View.GONE);
        }
    }
    

    @Override
    public void reset(boolean fullscreen) {
        // There is no view before init, so the call is ignored.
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
       
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // full-screen state changed, msg.obj holds the new state
        case FSPlayerConstant.EVENT_ENTER_FULLSCREEN_MODE:
            // A null or non-Boolean obj throws at this cast.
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
