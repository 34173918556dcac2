/*
 * Shows a title bar across the top of the video view that hides itself after a delay. Outside full
 * screen, each reset makes the bar visible and restarts a five-second timer. When the timer
 * message arrives, the handler sets the bar to GONE. In full screen, reset hides the bar at once,
 * but a timer already queued is left in place and later finds the bar hidden. init must run before
 * reset and setMediaTitle, which dereference the views without checks.
 */
package com.obrilor.baby.pad.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrilor.baby.pad.R;
import com.obrilor.player.videoview.FSPlayerConstant;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.controllerView.FSControllerBase;

public class FSBabyTopBar implements FSControllerBase {

    /**
     * The what code of the only message the hide handler acts on.
     */
    private static final int    AUTO_HIDE  = 0x01;

    /**
     * Delay in milliseconds between the latest windowed reset and the automatic hide.
     */
    private static final int    DELAY_TIME = 5000;

    private View                mRootView;

    private FSVideoView         mVideoView;

    private TextView            mTitle;

    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * this bar, and that thread must have one. Each AUTO_HIDE message hides the bar only if it is
     * still visible.
     */
    private Handler             mAutoHideHandler = new Handler() {
                                                     @Override
                                                     public void handleMessage(Message msg) {
                                                         if (null != mRootView) {
                                                             switch (msg.what) {
                                                             case AUTO_HIDE:
                                                                 if (mRootView.getVisibility() == View.VISIBLE) {
                                                                     mRootView.setVisibility(View.GONE);
                                                                 }
                                                                 break;
                                                             default:
                                                                 break;
                                                             }
                                                         }
                                                     }
                                                 };

    @Override
    public void init(Context context, FSVideoView videoView, boolean fullscreen) {
        mRootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_player_top_bar, null);
        mVideoView = videoView;
        mVideoView.addView(
            mRootView,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                       ViewGroup.LayoutParams.WRAP_CONTENT));
        // reset runs before the title lookup; it touches only mRootView, which is already set, and
        // in windowed mode it starts the first hide timer.
        reset(fullscreen);
        mTitle = (TextView) mRootView.findViewById(R.id.baby_player_title);
    }

    public void setTopBarMargin(int left, int top, int right, int bottom) {
        if (null != mRootView) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            // Changes the existing params object in place without setting it again, so the new
            // margins show on the next layout.
            lp.setMargins(left, top, right, bottom);
        }
    }

    public void setMediaTitle(String title) {
        // Throws if init has not run, since mTitle is unset until then.
        mTitle.setText(title);
    }

    @Override
    public void reset(boolean fullscreen) {
        // No null check here, so calling reset before init throws.
        if (fullscreen) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
            // A pending hide message is replaced, so the bar hides DELAY_TIME after the latest reset.
            mAutoHideHandler.removeMessages(AUTO_HIDE);
            Message msg = Message.obtain();
            msg.what = AUTO_HIDE;
            mAutoHideHandler.sendMessageDelayed(msg, DELAY_TIME);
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
