/*
 * Drives MediaPlayActivity against the local test server with Wi-Fi on and every media lasting
 * 6000 ms. The tests cover episode lists, playback order, wrap-around, related media, full screen,
 * back handling, error prompts and recreation. open builds the activity from an enterEntity extra
 * and registers its window so surfaces get callbacks. playing compares the video view's URL with
 * the one urlFor derives and requires it to be playing. Rows are read from FSCycleScrollView's
 * children, and highlighted finds the single child with the selected background.
 */
package com.obrilor.baby.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.baby.pad.activity.MediaPlayActivity;
import com.obrilor.baby.pad.adapter.EpisodeAdapter;
import com.obrilor.baby.pad.widget.FSCycleScrollView;
import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.video.entity.FSEnterMediaEntity;
import com.obrilor.video.entity.FSMediaEpisodeEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import dasstub.DasServer;

public class PlayScreenTest extends AppTestBase {
    /**
     * Advancing device time by this much runs one episode to its end.
     */
    private static final int DURATION = 6000;

    @Before
    public void device() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Runs before every test, after the base class's class-level setup has started the server
        // and pointed the app at it.
        knowMedia(DURATION);
    }

    static Intent intentFor(String id, String name) {
        FSEnterMediaEntity entity = new FSEnterMediaEntity();
        entity.setId(id);
        entity.setName(name);
        // The activity reads its target from the serializable enterEntity extra; tests read the
        // same key back from intents the app starts.
        return new Intent(context(), MediaPlayActivity.class).putExtra("enterEntity", entity);
    }

    private ActivityController<MediaPlayActivity> open(String id, String name) {
        ActivityController<MediaPlayActivity> controller =
                Robolectric.buildActivity(MediaPlayActivity.class, intentFor(id, name)).setup();
        // updateSurfaces only walks registered windows, so each opened activity must be watched
        // for its player surface to be created.
        watchSurfaces(controller.get());
        return controller;
    }

    /** The play URL the P2P stand-in gives for an episode's selected (hd) definition. */
    static String urlFor(String id) throws Exception {
        // Lower-case hex of SHA-1 over id + ":hd", two digits per byte, gives 40 characters that
        // follow /media/ on the server's port.
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest((id + ":hd").getBytes("UTF-8"))) {
            hash.append(String.format("%02x", b & 0xff));
        }
        return "http://127.0.0.1:" + server.port() + "/media/" + hash;
    }

    static FSVideoView video(MediaPlayActivity activity) {
        // Takes the first FSVideoView found in a depth-first walk of the window.
        return find(activity.getWindow().getDecorView(), FSVideoView.class).get(0);
    }

    static boolean playing(MediaPlayActivity activity, String episode) throws Exception {
        FSVideoView video = video(activity);
        // A matching URL is not enough; the player must also report that it is playing.
        return urlFor(episode).equals(video.getCurrentPlayUrl()) && video.isPlaying();
    }

    private static FSCycleScrollView<?> cycle(MediaPlayActivity activity) {
        return activity.findViewById(R.id.cycle_scroll_view);
    }

    private static List<String> texts(MediaPlayActivity activity, int textId) {
        List<String> texts = new ArrayList<>();
        FSCycleScrollView<?> view = cycle(activity);
        for (int i = 0; i < view.getChildCount(); i++) {
            texts.add(((TextView) view.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static int highlighted(MediaPlayActivity activity) {
        FSCycleScrollView<?> view = cycle(activity);
        int found = -1;
        for (int i = 0; i < view.getChildCount(); i++) {
            ImageView bg = view.getChildAt(i).findViewById(R.id.episode_background);
            // The assertion inside the loop fails if two children carry the selected background;
            // -1 means none does.
            if (shadowOf(bg.getBackground()).getCreatedFromResId() == R.drawable.mp_selected) {
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart make a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void pressBack(MediaPlayActivity activity) {
        // Each press is a down then an up key event, dispatched through the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void tapItem(MediaPlayActivity activity, int index) {
        View item = cycle(activity).getChildAt(index);
        // The tap goes to the cycle view itself, at the item's horizontal centre in the view's
        // coordinates, so the view's own touch handling decides which item was hit.
        tap(cycle(activity), item.getLeft() + item.getWidth() / 2f, item.getHeight() / 2f);
    }

    @Test
    public void seriesListsEpisodesPlaysThemInTurnAndWraps() throws Exception {
        MediaPlayActivity activity = open("300101", "小熊宝宝学说话").get();
        assertTrue(waitFor(() -> playing(activity, "700101"), 8000));
        // Series 300101 lists six episodes and opens on 700101, highlighted at index 0.
        assertEquals(List.of("1", "2", "3", "4", "5", "6"), texts(activity, R.id.episode_num));
        assertEquals(0, highlighted(activity));

        tapItem(activity, 2);
        assertTrue(waitFor(() -> playing(activity, "700103"), 8000));
        assertEquals(2, highlighted(activity));

        // Running one full DURATION of device time ends episode 700103, and the next one, at index
        // 3, is expected to play.
        advance(DURATION);
        assertTrue(waitFor(() -> playing(activity, "700104"), 8000));
        assertEquals(3, highlighted(activity));

        tapItem(activity, 5);
        assertTrue(waitFor(() -> playing(activity, "700106"), 8000));
        // Finishing the last episode, index 5, wraps back to 700101 at index 0.
        advance(DURATION);
        assertTrue(waitFor(() -> playing(activity, "700101"), 8000));
        assertEquals(0, highlighted(activity));
    }

    @Test
    public void movieListsRelatedMediaOpensThemAndTheFirstAtTheEnd() throws Exception {
        ActivityController<MediaPlayActivity> controller = open("300201", "小恐龙找妈妈");
        MediaPlayActivity activity = controller.get();
        assertTrue(waitFor(() -> playing(activity, "700401"), 8000));
        // Related media rows arrive apart from playback, so the test waits for their count to
        // reach four.
        assertTrue(waitFor(() -> cycle(activity).getChildCount() == 4, 8000));
        assertEquals(List.of("小熊宝宝学说话", "晚安小星星", "喜羊羊与灰太狼之洋洋得意喜羊羊", "蘑菇村的四季"),
                texts(activity, R.id.media_name));

        ActivityInfo info = context().getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        // The manifest's singleTop mode is checked because the test then hands the started intent
        // to the same activity through newIntent, as the system would.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        tapItem(activity, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        FSEnterMediaEntity entity = (FSEnterMediaEntity) next.getSerializableExtra("enterEntity");
        assertEquals("300103", entity.getId());
        controller.newIntent(next);
        assertTrue(waitFor(() -> playing(activity, "700301"), 8000));
        assertEquals(List.of("1", "2"), texts(activity, R.id.episode_num));

        // A second movie, 300302, is expected to start the first item of its related list, 300301,
        // when it plays to the end.
        ActivityController<MediaPlayActivity> movie = open("300302", "星海探险队");
        assertTrue(waitFor(() -> playing(movie.get(), "700801"), 8000));
        advance(DURATION);
        Intent first = shadowOf(movie.get()).getNextStartedActivity();
        assertNotNull(first);
        assertEquals("300301", ((FSEnterMediaEntity) first.getSerializableExtra("enterEntity")).getId());
    }

    @Test
    public void seriesDeliveredThroughNewIntentListsItsOwnEpisodesFromTheFirst() throws Exception {
        ActivityController<MediaPlayActivity> controller = open("300101", "小熊宝宝学说话");
        MediaPlayActivity activity = controller.get();
        assertTrue(waitFor(() -> playing(activity, "700101"), 8000));
        tapItem(activity, 3);
        assertTrue(waitFor(() -> playing(activity, "700104"), 8000));

        // Delivering a new series lists its own three episodes and highlights the first, not the
        // earlier index 3.
        controller.newIntent(intentFor("300102", "彩虹泡泡"));
        assertTrue(waitFor(() -> playing(activity, "700201"), 8000));
        assertEquals(List.of("1", "2", "3"), texts(activity, R.id.episode_num));
        assertEquals(0, highlighted(activity));
    }

    @Test
    public void tapTogglesFullScreenAndBackLeavesItThenCloses() throws Exception {
        MediaPlayActivity activity = open("300101", "小熊宝宝学说话").get();
        assertTrue(waitFor(() -> playing(activity, "700101"), 8000));
        View back = activity.findViewById(R.id.back);
        FSVideoView video = video(activity);
        // A tap on the video enters full screen: the back button hides and the player fills the
        // whole 1280x800 screen that the base class's mdpi qualifiers give.
        tap(video, video.getWidth() / 2f, video.getHeight() / 2f);
        waitFor(() -> true, 0);
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(1280, video.getLayoutParams().width);
        View player = activity.findViewById(R.id.media_player_view);
        int[] at = new int[2];
        player.getLocationOnScreen(at);
        assertEquals("0,0 1280x800", at[0] + "," + at[1] + " " + player.getWidth() + "x" + player.getHeight());
        ViewGroup content = (ViewGroup) player.getParent();
        // The player is drawn above the episode list because it sits later among its parent's
        // children.
        assertTrue(content.indexOfChild(player) > content.indexOfChild(cycle(activity)));

        // The first back leaves full screen and restores the 1024-pixel width; only the second
        // back finishes the activity.
        pressBack(activity);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(1024, video.getLayoutParams().width);
        assertTrue(!activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsNetErrorAndItsImageRetries() {
        int port = server.port();
        // Stopping the server before opening forces the network error. After restarting on the
        // same port, tapping the prompt image is expected to load all six episodes and hide the
        // loading layout.
        server.stop();
        MediaPlayActivity activity = open("300101", "小熊宝宝学说话").get();
        View netError = activity.findViewById(R.id.net_error_prompt_layout);
        assertTrue(waitFor(() -> netError.getVisibility() == View.VISIBLE, 8000));

        server = DasServer.start(port);
        activity.findViewById(R.id.net_error_prompt).performClick();
        assertTrue(waitFor(() -> cycle(activity).getChildCount() == 6, 8000));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_more_layout).getVisibility());
    }

    @Test
    public void emptyEpisodeListShowsNoDataPrompt() throws Exception {
        // Removing this catalog line, which carries the episode 300201 plays, is expected to leave
        // its list empty and show the no-data prompt.
        serveCatalogWith("ep|300201|700401|小恐龙找妈妈\n", "");
        MediaPlayActivity activity = open("300201", "小恐龙找妈妈").get();
        View noData = activity.findViewById(R.id.no_data_prompt_layout);
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_more_layout).getVisibility());
    }

    @Test
    public void recreationRestoresEpisodeAndPlayPoint() throws Exception {
        ActivityController<MediaPlayActivity> controller = open("300101", "小熊宝宝学说话");
        assertTrue(waitFor(() -> playing(controller.get(), "700101"), 8000));
        tapItem(controller.get(), 3);
        assertTrue(waitFor(() -> playing(controller.get(), "700104"), 8000));
        // Two seconds of device time pass before recreate. The new instance must be watched again
        // for its surfaces, and should resume 700104 highlighted at index 3 from 2000 ms or later.
        advance(2000);
        controller.recreate();
        MediaPlayActivity activity = controller.get();
        watchSurfaces(activity);
        assertTrue(waitFor(() -> playing(activity, "700104"), 8000));
        assertEquals(3, highlighted(activity));
        assertTrue(video(activity).getCurrentPosition() >= 2000);
    }

    @Test
    public void cycleViewWrapsFromTheLastItemToTheFirst() {
        // A bare activity hosts the cycle view so its wrapping can be tested apart from the play
        // screen.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FSCycleScrollView<FSMediaEpisodeEntity.Episode> view = new FSCycleScrollView<>(activity);
        activity.setContentView(view);
        List<FSMediaEpisodeEntity.Episode> episodes = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            FSMediaEpisodeEntity.Episode episode = new FSMediaEpisodeEntity.Episode();
            episode.setNum(String.valueOf(i));
            episodes.add(episode);
        }
        EpisodeAdapter adapter = new EpisodeAdapter(episodes, view, activity);
        List<Integer> clicked = new ArrayList<>();
        view.setOnItemClickListener(clicked::add);
        // One 10 ms round lays out the children so an item's width is known; the 30 items must be
        // wider than the view for wrapping to matter.
        advance(10);
        int width = view.getChildAt(0).getWidth();
        assertTrue(30 * width > view.getWidth());

        // Scrolling 29 widths puts item 30 at the left with item 1 after it. A tap 1.5 widths in
        // lands on that second child, and the listener reports position 0, the first episode.
        view.scrollView(29 * width);
        advance(10);
        assertEquals("30", num(view, 0));
        assertEquals("1", num(view, 1));
        tap(view, width * 1.5f, view.getHeight() / 2f);
        assertEquals(List.of(0), clicked);

        // Scrolling back one width from there brings 29 to the left.
        view.scrollView(-width);
        advance(10);
        assertEquals("29", num(view, 0));

        // Setting the adapter's current position to 5 and moving the view there puts episode 6
        // first, with the selected background.
        adapter.setCurrentPosition(5);
        view.updateCurrentView(5);
        advance(10);
        assertEquals("6", num(view, 0));
        ImageView bg = view.getChildAt(0).findViewById(R.id.episode_background);
        assertEquals(R.drawable.mp_selected, shadowOf(bg.getBackground()).getCreatedFromResId());
    }

    private static String num(FSCycleScrollView<?> view, int index) {
        return ((TextView) view.getChildAt(index).findViewById(R.id.episode_num)).getText().toString();
    }
}
