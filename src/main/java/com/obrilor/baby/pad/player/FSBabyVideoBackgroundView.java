/*
 * Provides a black backdrop that sits behind everything else in the video view and drives the
 * video view's margins and screen mode. init inserts it at child index 0 with full-size params, so
 * every later child draws above it. setRoundMaskMargin then applies one set of margins to both
 * this backdrop and the video picture, switching between full-screen and windowed settings. The
 * other controller callbacks do nothing.
 */
package com.obrilor.baby.pad.player;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.controllerView.FSControllerBase;

public class FSBabyVideoBackgroundView extends FrameLayout implements FSControllerBase {

    private FSVideoView         mVideoView;

    public FSBabyVideoBackgroundView(Context context) {
        super(context);
    }

    public FSBabyVideoBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSBabyVideoBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context, FSVideoView videoView, boolean fullscreen) {
        setBackgroundResource(android.R.color.black);
        mVideoView = videoView;
        // Index 0 also places it under any children that were already added.
        mVideoView.addView(this, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing until init has stored the video view and the backdrop has layout params. In
     * windowed mode, the picture gets 10 more at the bottom, so margins 20,20,20,40 become
     * 20,20,20,50, while the unchanged margins go to setTouchLimitRegion. Full screen uses the
     * margins as given and centres the picture.
     */
    public void setRoundMaskMargin(int left, int top, int right, int bottom, boolean isFullscreen) {
        if (null != mVideoView) {
            // LayoutParams here resolves to FrameLayout.LayoutParams, which is inherited from the
            // superclass.
            LayoutParams lp = (LayoutParams) getLayoutParams();
            if (null != lp) {
                lp.setMargins(left, top, right, bottom);
                if (isFullscreen) {
                    mVideoView.setVideoViewMargin(left, top, right, bottom);
                    mVideoView.setScreenMode(true);
                    mVideoView.setSurfaceViewGravity(Gravity.CENTER);
                } else {
                    mVideoView.setVideoViewMargin(left, top, right, bottom + 10);
                    mVideoView.setTouchLimitRegion(left, top, right, bottom);
                    mVideoView.setScreenMode(false);
                    mVideoView.setSurfaceViewGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        }
    }

    @Override
    public void reset(boolean fullscreen) {
    }

    @Override
    public void schedule() {
    }

    @Override
    public void handleMessage(Message msg) {
    }
    
    @Override
    public View getRootView() {
        return this;
    }
}
