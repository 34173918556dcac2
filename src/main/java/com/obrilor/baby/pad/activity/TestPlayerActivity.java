/*
 * Runs a test screen that hosts an FSBabyPlayerView and plays through a fixed, looping playlist.
 * onCreate sizes the video view to 80% by 65% of the screen and starts the first playlist entry.
 * The player then calls back through IPlayerCallback (fullScreenChanged) and the relate-media
 * callback (hasNext, playNext, getNextMediaName). The relate-media methods step through the static
 * list, using mPlayEpisode as a cursor that wraps around. The lifecycle methods forward pause,
 * resume and destroy to the player and report page start and end to FSUMeng.
 */
package com.obrilor.baby.pad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obrilor.baby.pad.R;
import com.obrilor.baby.pad.player.FSBabyPlayerView;
import com.obrilor.baby.pad.player.IPlayerCallback;
import com.obrilor.baby.pad.utils.FSUMeng;
import com.obrilor.video.util.FSScreen;

import java.util.ArrayList;
import java.util.List;

public class TestPlayerActivity extends Activity implements IPlayerCallback, FSBabyPlayerView.IRelateMediaPlayCallback {
    private static final String TAG = "TestPlayerActivity";

    private FSBabyPlayerView player;

    /**
     * One playlist entry: the name, media id and subject id that playNext passes to player.play,
     * which takes the id first, then the name, then the subject id.
     */
    static class PlayParam {
        private final String mMediaName;
        private final String mMediaId;
        private final String mSubjectId;

        public PlayParam(String name, String mid, String subid) {
            this.mMediaName = name;
            this.mMediaId = mid;
            this.mSubjectId = subid;
        }
    }

    /**
     * Playback order. playNext and getNextMediaName index into it modulo its size, so it must never be
     * empty.
     */
    private static List<PlayParam> mData = new ArrayList<PlayParam>();


    static {
        mData.add(new PlayParam("栀子花开", "200070", "628312"));
        mData.add(new PlayParam("丛林小英雄迪亚哥", "108533", "323215"));
        mData.add(new PlayParam("变形警车珀利", "111366", "381291"));
        mData.add(new PlayParam("喜羊羊与灰太狼之洋洋得意喜羊羊", "201392", "619868"));
        mData.add(new PlayParam("猪猪侠7", "112111", "391784"));
    }

    /**
     * Index in mData of the entry now playing. It starts at 0 because onCreate plays the same
     * values as mData's first entry.
     */
    private int mPlayEpisode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_test_player);
        player = (FSBabyPlayerView) findViewById(R.id.player_view);
        player.setPlayerCallback(this);

        //设置播放器大小
        int sc_width = FSScreen.getScreenWidth(this);
        int sc_height = FSScreen.getScreenHeight(this);
        // The small-player size is 80% of the screen width by 65% of the height; a 1280x800 screen
        // gives 1024x520 after int truncation.
        final int width = (int) (sc_width * 0.80f);
        final int height = (int) (sc_height * 0.65f);
        // The maximum is set first, and the same size is applied as the current size, so the
        // player starts at its windowed size.
        player.setMaxVideoViewSize(width, height);
        player.changeVideoViewSize(width, height);

        // Registers this activity so the player can ask hasNext, getNextMediaName and playNext
        // when moving to the next item.
        player.setRelativePlayCallback(this);
        //播放正片
        player.play("200070", "栀子花开", "628312", true, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        FSUMeng.getInstance().onPageEnd("TestPlayerActivity");
        FSUMeng.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        FSUMeng.getInstance().onPageStart("TestPlayerActivity");
        FSUMeng.getInstance().onResume(this);
    }

    @Override
    public void fullScreenChanged(boolean isFullScreen) {
        if (player != null) {
            // The cast requires the player's parent to be a LinearLayout, otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) player.getLayoutParams();
            int sc_width = FSScreen.getScreenWidth(this);
            int sc_height = FSScreen
                    .getScreenHeight(this);
            // Full screen drops all margins and fills the whole screen size.
            if (isFullScreen) {
                lp.setMargins(0, 0, 0, 0);
                player.changeVideoViewSize(sc_width, sc_height);
            } else {
                // Windowed mode restores the onCreate size of 80% by 65%, plus a top margin taken
                // from resources.
                int top = getResources().getDimensionPixelSize(R.dimen.small_player_top_margin);
                lp.setMargins(0, top, 0, 0);
                final int width = (int) (sc_width * 0.80f);
                final int height = (int) (sc_height * 0.65f);
                player.changeVideoViewSize(width, height);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean hasNext() {
        // Always true because playNext wraps the index, so the playlist never runs out.
        return true;
    }

    @Override
    public void playNext() {
        // Advances the cursor with wrap-around; with 5 entries, index 4 becomes (4 + 1) % 5 = 0.
        mPlayEpisode = (mPlayEpisode + 1) % mData.size();
        PlayParam pm = mData.get(mPlayEpisode);
        // The fourth argument is true only when the media id is non-empty, which holds for every
        // entry in mData.
        player.play(pm.mMediaId, pm.mMediaName,
                pm.mSubjectId, !TextUtils.isEmpty(pm.mMediaId), 0);
    }

    @Override
    public String getNextMediaName() {
        // Uses the same formula as playNext but does not move the cursor, so the name it returns
        // is the name playNext will play next.
        int next = (mPlayEpisode + 1) % mData.size();
        PlayParam pm = mData.get(next);
        return pm.mMediaName;
    }
}
