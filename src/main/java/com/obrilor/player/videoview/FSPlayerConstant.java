/*
 * Shared compile-time constants with no behavior: a log tag, player state codes, event and
 * callback identifiers, a touch message id, and timing values.
 */
package com.obrilor.player.videoview;

public class FSPlayerConstant {

    public static final String LOG_TAG = "FSVideoView";

    /**
     * The error state is the only negative value; the other states run from 0 to 5.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Event codes reuse the values 0 to 5 that the states also use, so a bare int does not show
     * which set it came from.
     */
    public static final int EVENT_PREPARING = 0;
    public static final int EVENT_PREPARE_COMPLETE = 1;
    public static final int EVENT_SEEK_COMPLETE = 2;
    public static final int EVENT_TOUCH = 3;
    public static final int EVENT_ENTER_FULLSCREEN_MODE = 4;
    public static final int EVENT_PLAY_COMPLETE = 5;

    public static final int PLAYER_CALLBACK_ONERROR = 1;//播放发生错误
    public static final int PLAYER_CALLBACK_SWITCH_SOFT_PLAYER = 2;//切换到软解
    public static final int PLAYER_CALLBACK_PREPARED = 3;
    public static final int PLAYER_CALLBACK_SEEK_COMPLETE = 4;
    public static final int PLAYER_CALLBACK_VIDEO_SIZE_CHANGE = 5;
    public static final int PLAYER_CALLBACK_COMPLETE = 6;

    public static final int TOUCH_MSG = 1;

    /**
     * Evaluates to 5000, five times TIME_INTERVAL.
     */
    public static final int TOUCH_INTERVAL = 1000 * 5;
    /**
     * Evaluates to 120000.
     */
    public  static final  int MAX_SLIDE_TIME=120*1000;
    public static final int TIME_INTERVAL = 1000;


}
