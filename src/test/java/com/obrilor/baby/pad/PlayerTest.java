/*
 * Robolectric tests that drive MediaPlayActivity and TestPlayerActivity through playback scenarios
 * and check both the player views and the fbuffer reports the stub server records. The @Before
 * puts every test on Wi-Fi and passes DURATION to knowMedia, and the time and seek assertions
 * below depend on that length. openSeries opens a series, keeps its ActivityController in a field
 * so a test can later pause and resume the activity, and returns once episode 700101 plays. Each
 * test then moves the clock with advance, or fires broadcasts, touches, surface callbacks or
 * player errors, and waits on the views or on the "ok" values of recorded reports.
 */
package com.obrilor.baby.pad;

import static com.obrilor.baby.pad.PlayScreenTest.intentFor;
import static com.obrilor.baby.pad.PlayScreenTest.playing;
import static com.obrilor.baby.pad.PlayScreenTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.obrilor.baby.pad.activity.MediaPlayActivity;
import com.obrilor.baby.pad.activity.TestPlayerActivity;
import com.obrilor.baby.pad.player.FSBabyPlayerView;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.controllerView.FSPlayerSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import dasstub.DasServer;

public class PlayerTest extends AppTestBase {
    /**
     * Media length in milliseconds; 20000 gives the "00:20" total-time text and the 10000 midpoint
     * the seek test expects.
     */
    private static final int DURATION = 20000;

    @Before
    public void device() {
        // Wi-Fi is set first so that no mobile-network tip blocks playback; the mobile test
        // switches networks itself after playback has started.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        knowMedia(DURATION);
    }

    /**
     * Set only by openSeries; the screen-off test uses it to pause and resume the activity between
     * broadcasts.
     */
    private ActivityController<MediaPlayActivity> controller;

    private MediaPlayActivity openSeries() throws Exception {
        // setup() runs create, start and resume. The surfaces are watched before waiting, and the
        // method fails the test if 700101 is not playing within 8000 ms.
        controller = Robolectric.buildActivity(MediaPlayActivity.class, intentFor("300101", "小熊宝宝学说话")).setup();
        MediaPlayActivity activity = controller.get();
        watchSurfaces(activity);
        assertTrue(waitFor(() -> playing(activity, "700101"), 8000));
        return activity;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the "ok" parameter of each fbuffer report in recorded order; a report without "ok"
     * adds a null entry.
     */
    private static List<String> fbuffers() {
        return reports("/report/fbuffer").stream().map(r -> r.params.get("ok")).toList();
    }

    @Test
    public void playsWithTimesButtonSeekBarAndNextNotice() throws Exception {
        MediaPlayActivity activity = openSeries();
        FSVideoView video = video(activity);
        // Waits for the ok "0" fbuffer report that belongs to episode 700101, not just any report.
        assertTrue(waitFor(() -> reports("/report/fbuffer").stream()
                .anyMatch(r -> "0".equals(r.params.get("ok")) && "700101".equals(r.params.get("eid"))), 5000));
        // Plays 3000 ms so that the paused position is at least 2900.
        advance(3000);
        View button = activity.findViewById(R.id.baby_player_play_btn);
        button.performClick();
        assertTrue(video.isPause());
        int position = video.getCurrentPosition();
        // Advancing 2000 ms more while paused must leave the position unchanged.
        advance(2000);
        assertEquals(position, video.getCurrentPosition());
        assertTrue(position >= 2900);
        // The current-time label shows whole seconds, for example 3050 ms → "00:03".
        assertEquals(String.format("00:%02d", position / 1000), text(activity, R.id.baby_player_curr_time));
        assertEquals("00:20", text(activity, R.id.baby_player_total_time));
        button.performClick();
        assertTrue(video.isPlaying());

        FSPlayerSeekBar seekBar = activity.findViewById(R.id.baby_player_seekbar);
        long t = SystemClock.uptimeMillis();
        // Targets the middle of the track inside the paddings. With width 1000 and paddings 20/20,
        // x = 20 + 960 × 0.5 = 500, so the seek lands at 10000 ms, give or take 500.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 0.5f;
        float y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // 100 ms lets the seek that the touch posted take effect before the position is read.
        advance(100);
        assertEquals(DURATION / 2, video.getCurrentPosition(), 500);

        // Searches the whole decor view for notify_text; get() throws if no such TextView exists.
        TextView notice = find(activity.getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> v.getId() == R.id.notify_text).findFirst().get();
        assertFalse(notice.isShown());
        // From about 10000 ms, advancing 6000 ms reaches about 16000, which is 4000 ms before the
        // end, and the next-item notice is shown by then.
        advance(DURATION / 2 - 4000);
        assertTrue(notice.isShown());
        assertTrue(notice.getText().toString().contains("谢谢你"));
    }

    @Test
    public void mobileNetworkPausesWithNoticeUntilTheUserGoesOn() throws Exception {
        MediaPlayActivity activity = openSeries();
        FSVideoView video = video(activity);
        // The network changes while playing; 100 ms lets the change reach the player, which shows
        // the tip and stops.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        advance(100);
        View goOn = activity.findViewById(R.id.mobile_tip_play_btn);
        assertTrue(goOn.isShown());
        assertFalse(video.isPlaying());

        // Continuing on mobile must restart playback within 5000 ms and hide the tip.
        goOn.performClick();
        assertTrue(waitFor(video::isPlaying, 5000));
        assertFalse(goOn.isShown());
    }

    @Test
    public void screenOffAndRingingPauseScreenOnAndCallEndResume() throws Exception {
        MediaPlayActivity activity = openSeries();
        FSVideoView video = video(activity);
        // Screen off pauses, and ACTION_USER_PRESENT (unlock) resumes; each step needs 10 ms for
        // the receiver to run.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        advance(10);
        assertTrue(video.isPause());
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        advance(10);
        assertTrue(video.isPlaying());

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's call state is set before the broadcast so the receiver reads ringing, and
        // later idle, when it queries the TelephonyManager.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        advance(10);
        assertTrue(video.isPause());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        advance(10);
        assertTrue(video.isPlaying());

        // an unlock while the screen is in the background leaves it paused until it resumes
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        controller.pause();
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        advance(10);
        assertTrue(video.isPause());
        // Resuming the activity alone restarts playback that the background unlock left paused.
        controller.resume();
        advance(10);
        assertTrue(video.isPlaying());
    }

    @Test
    public void playbackPendingWhenTheSurfaceWentAwayStartsOnceItTakesTheVideoSize() throws Exception {
        // Every ShadowMediaPlayer created from here on gets its private videoWidth and videoHeight
        // set to 640 and 360 through reflection; a reflection failure is rethrown as
        // IllegalStateException.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            try {
                for (String size : new String[] {"videoWidth", "videoHeight"}) {
                    Field f = ShadowMediaPlayer.class.getDeclaredField(size);
                    f.setAccessible(true);
                    f.setInt(shadow, size.equals("videoWidth") ? 640 : 360);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        FSVideoView video = video(openSeries());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video.mSurfaceView).getFakeSurfaceHolder();
        // The callbacks are copied first so that callbacks which add or remove themselves during
        // the calls do not disturb the iteration.
        List<SurfaceHolder.Callback> callbacks = new ArrayList<>(holder.getCallbacks());
        // The surface is destroyed and then recreated at 1000x500, which is not the video size, so
        // playback is still pending 1000 ms later.
        callbacks.forEach(cb -> cb.surfaceDestroyed(holder));
        callbacks.forEach(cb -> {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 1000, 500);
        });
        advance(1000);
        assertFalse(video.isPlaying());
        // Once the surface reports 640x360, playback starts at once, with no clock advance.
        callbacks.forEach(cb -> cb.surfaceChanged(holder, 0, 640, 360));
        assertTrue(video.isPlaying());
    }

    @Test
    public void playerErrorShowsErrorLayerReportsAndRetryReplays() {
        // the first open of the source never prepares and fails; the next one plays
        AtomicInteger opens = new AtomicInteger();
        // The second MediaInfo argument is the preparation delay: the first open gets -1 and never
        // prepares, and every later open prepares after 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(DURATION, opens.getAndIncrement() == 0 ? -1 : 100));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each shadow is collected so the error can be fired on the latest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The activity is built directly rather than through openSeries, whose wait for playing
        // would fail because the first open never prepares.
        MediaPlayActivity activity =
                Robolectric.buildActivity(MediaPlayActivity.class, intentFor("300101", "小熊宝宝学说话")).setup().get();
        watchSurfaces(activity);
        FSVideoView video = video(activity);
        assertTrue(waitFor(() -> video.getCurrentPlayUrl() != null && !players.isEmpty(), 8000));
        // Fires the error listener with what=1, extra=-1004 on the most recently created player.
        players.get(players.size() - 1).invokeErrorListener(1, -1004);
        advance(1000);
        View retry = activity.findViewById(R.id.fp_retry_layout);
        assertTrue(retry.isShown());
        assertTrue(waitFor(() -> fbuffers().contains("-1"), 5000));

        // Retry opens the source again; that is the second open, so it prepares in 100 ms and
        // plays within 5000.
        retry.performClick();
        assertTrue(waitFor(video::isPlaying, 5000));
        assertFalse(retry.isShown());
    }

    @Test
    public void failedPlayRequestReportsShowsErrorViewAndItsRetryAsksAgain() throws Exception {
        MediaPlayActivity activity = openSeries();
        FSBabyPlayerView player = activity.findViewById(R.id.media_player_view);
        // Asks for an episode id that has no play URL, then delivers 700101's URL late, passing
        // its last path segment as the id; the ok "-100" report must still arrive.
        player.play("300101", "小熊宝宝学说话", "no-such-episode", true, 0);
        String late = PlayScreenTest.urlFor("700101");  // the previous item's task answers late
        player.onRecievePlayURL(late.substring(late.lastIndexOf('/') + 1), late);
        assertTrue(waitFor(() -> fbuffers().contains("-100"), 8000));
        View errorRetry = activity.findViewById(R.id.error_retry);
        assertTrue(waitFor(errorRetry::isShown, 2000));

        errorRetry.performClick();
        // The retry must send a new request, so a second "-100" report appears.
        assertTrue(waitFor(() -> fbuffers().stream().filter("-100"::equals).count() == 2, 8000));
    }

    @Test
    public void droppedSessionIsReportedAndAStandaloneVideoPlays() throws Exception {
        MediaPlayActivity activity = openSeries();
        FSBabyPlayerView player = activity.findViewById(R.id.media_player_view);
        // 700102 is started and at once replaced by a standalone video (empty series id, flag
        // false), which drops 700102 and gives an ok "-3" report.
        player.play("300101", "小熊宝宝学说话", "700102", true, 0);
        player.play("", "洗手歌", "900101", false, 0);
        assertTrue(waitFor(() -> fbuffers().contains("-3"), 5000));
        // dropped before its play definition came: no info hash, not the previous item's
        DasServer.Record dropped = reports("/report/fbuffer").stream().filter(r -> "-3".equals(r.params.get("ok"))).findFirst().get();
        // The dropped report carries eid 700102 and an empty ih.
        assertEquals(List.of("700102", ""), List.of(dropped.params.get("eid"), dropped.params.get("ih")));
        assertTrue(waitFor(() -> playing(activity, "900101"), 8000));
    }

    @Test
    public void testPlayerPlaysItsTitlesOneAfterAnother() {
        // TestPlayerActivity is built with no intent; it starts its own titles.
        TestPlayerActivity activity = Robolectric.buildActivity(TestPlayerActivity.class).setup().get();
        watchSurfaces(activity);
        FSVideoView video = find(activity.getWindow().getDecorView(), FSVideoView.class).get(0);
        assertTrue(waitFor(() -> video.isPlaying() && video.getCurrentPlayUrl() != null, 8000));
        String first = video.getCurrentPlayUrl();
        // Advancing DURATION finishes the first title; the next one must play with a different
        // URL.
        advance(DURATION);
        assertTrue(waitFor(() -> video.isPlaying() && !first.equals(video.getCurrentPlayUrl()), 8000));
        List<DasServer.Record> fb = reports("/report/fbuffer");
        assertEquals("628312", fb.get(0).params.get("eid"));
        // The second title's fbuffer report may come later, so it is waited for before its eid
        // 323215 is checked.
        assertTrue(waitFor(() -> reports("/report/fbuffer").size() == 2, 5000));
        assertEquals("323215", reports("/report/fbuffer").get(1).params.get("eid"));
    }
}
