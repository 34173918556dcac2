/*
 * Drives MainActivity against the local test server to check the home grid: which block's first
 * item shows, which age tab is lit, how the tab choice persists, and which prompt appears when the
 * catalog can't be fetched. start builds the activity and waits up to 8000 ms for the grid to get
 * an adapter and children. The helpers read the first visible item's name and the resource an
 * image was created from. Tests that stop the server or change addresses restart it or point back
 * at it before they end, so later tests find it on the same port.
 */
package com.obrilor.baby.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.baby.pad.activity.MainActivity;
import com.obrilor.baby.pad.activity.MediaPlayActivity;
import com.obrilor.video.config.FSPreference;
import com.obrilor.video.entity.FSEnterMediaEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import dasstub.DasServer;

public class HomeScreenTest extends AppTestBase {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.horizontal_recyclerview);
        // waitFor runs the main looper while real time passes, so the catalog request on a worker
        // thread can finish and post its result.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 8000);
        return activity;
    }

    private static String firstVisibleName(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.horizontal_recyclerview);
        // findViewByPosition returns null for an item that is not laid out, so the name is read at
        // the first position the layout manager reports visible.
        int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
        View item = grid.getLayoutManager().findViewByPosition(first);
        return ((TextView) item.findViewById(R.id.film_name)).getText().toString();
    }

    private static int drawableOf(MainActivity activity, int id) {
        // Robolectric's drawable shadow records the resource id a drawable was loaded from, which
        // tells the selected tab image from the normal one.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homepageFillsGridAndTabsFollowIt() {
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.horizontal_recyclerview);
        // The default catalog yields 14 real items; the first visible name and the lit first tab
        // show the grid opens on the first block.
        assertEquals(14, ((com.obrilor.baby.pad.adapter.ChannelHomepageAdapter) grid.getAdapter()).getRealItemCount());
        assertEquals("小熊宝宝学说话", firstVisibleName(activity));
        assertEquals(R.drawable.toddler_selected, drawableOf(activity, R.id.toddler));

        activity.findViewById(R.id.preschooler).performClick();
        // An always-true condition with a zero timeout runs exactly one 10 ms looper round,
        // letting the work the click posted run.
        waitFor(() -> true, 0);
        assertEquals("变形警车珀利", firstVisibleName(activity));
        assertEquals(R.drawable.preschooler_selected, drawableOf(activity, R.id.preschooler));
        assertEquals(R.drawable.toddler_normal, drawableOf(activity, R.id.toddler));
        // Choosing the second tab stores its index, 1, in preferences.
        assertEquals(1, FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHILD_PAD_HOMEPAGE_INDEX));

        // a drag to the right brings the first block back and lights its tab
        drag(grid, 200, 600);
        assertEquals(R.drawable.toddler_selected, drawableOf(activity, R.id.toddler));
    }

    /** A slow drag that stops before the finger lifts, so nothing flings on. */
    private static void drag(View view, float fromX, float toX) {
        // All events share one down time. Ten moves 10 ms apart cover the distance in equal steps
        // (200 to 600 goes 240, 280 … 600). A last move at 1000 ms in the same place drops the
        // velocity to near zero, so the up starts no fling.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, y, 0));
        waitFor(() -> true, 0);
    }

    @Test
    public void pageWithoutFullBlocksGivesAnEmptyGrid() throws Exception {
        // Each from/to pair cuts one age line of the catalog down to a single id, so no block has
        // enough items and the adapter ends up empty.
        serveCatalogWith("0-3岁|300101,300102,300103,108533", "0-3岁|300101", "3-6岁|111366,201392,112111,300201,300202,300203",
                "3-6岁|111366", "6-12岁|200070,300301,300302,300303", "6-12岁|200070");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.horizontal_recyclerview);
        assertTrue(waitFor(() -> grid.getAdapter() != null, 8000));
        assertEquals(0, grid.getAdapter().getItemCount());
        activity.findViewById(R.id.schoolchild).performClick();
        // Switching tab on the empty grid must still lay out no children; 100 ms lets the click's
        // work run.
        advance(100);
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void tabIsRestoredOnResume() {
        MainActivity first = start();
        // The stored tab choice makes a second MainActivity, built in the same process, open on
        // the third tab with its first item in view.
        first.findViewById(R.id.schoolchild).performClick();
        MainActivity second = start();
        assertEquals(R.drawable.schoolchild_selected, drawableOf(second, R.id.schoolchild));
        assertEquals("栀子花开", firstVisibleName(second));
    }

    @Test
    public void tapOnVideoOpensPlayScreenOrNetErrorWithoutNetwork() {
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.horizontal_recyclerview);
        int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
        // first + 1 picks the second visible item, and the started intent must carry that item's
        // id and name in its enterEntity extra.
        grid.getLayoutManager().findViewByPosition(first + 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), started.getComponent().getClassName());
        FSEnterMediaEntity entity = (FSEnterMediaEntity) started.getSerializableExtra("enterEntity");
        assertEquals("300102", entity.getId());
        assertEquals("彩虹泡泡", entity.getName());

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the same kind of tap starts nothing and shows the network error
        // layout instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        grid.getLayoutManager().findViewByPosition(first).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_error_prompt_layout).getVisibility());
    }

    @Test
    public void unreachableServerShowsNetErrorAndTapRetries() {
        int port = server.port();
        // Stopping the server before setup makes the request fail to connect. Restarting on the
        // same port lets the tap on the error layout reach it and fill the grid.
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View netError = activity.findViewById(R.id.net_error_prompt_layout);
        assertTrue(waitFor(() -> netError.getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_prompt_layout).getVisibility());

        server = DasServer.start(port);
        netError.performClick();
        RecyclerView grid = activity.findViewById(R.id.horizontal_recyclerview);
        assertTrue(waitFor(() -> grid.getChildCount() > 0, 8000));
        assertEquals(View.GONE, netError.getVisibility());
    }

    @Test
    public void lastGoodHomepageIsShownWhenServerIsUnreachable() {
        // The first start fetches the homepage successfully. With the server down, the second
        // start is expected to show the same first item and no network error.
        start();
        int port = server.port();
        server.stop();
        try {
            MainActivity activity = start();
            RecyclerView grid = activity.findViewById(R.id.horizontal_recyclerview);
            assertTrue(grid.getChildCount() > 0);
            assertEquals("小熊宝宝学说话", firstVisibleName(activity));
            assertEquals(View.GONE, activity.findViewById(R.id.net_error_prompt_layout).getVisibility());
        } finally {
            // Restarting on the old port in finally keeps the addresses every later test points at
            // reachable.
            server = DasServer.start(port);
        }
    }

    @Test
    public void otherFailureShowsNoDataAndConnectivityChangeRequestsAgain() {
        // A path the server does not serve still reaches the server but fails; that case is
        // expected to show the no-data prompt, not the network error.
        System.setProperty("DAS_ADDRESS", "http://127.0.0.1:" + server.port() + "/missing");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View noData = activity.findViewById(R.id.no_data_prompt_layout);
            assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE, 8000));
            assertEquals(View.GONE, activity.findViewById(R.id.net_error_prompt_layout).getVisibility());

            pointAt(server.port());
            // After pointing back at the served path, the connectivity broadcast alone is expected
            // to trigger a new request that fills the grid.
            setNetwork(ConnectivityManager.TYPE_WIFI);
            RecyclerView grid = activity.findViewById(R.id.horizontal_recyclerview);
            assertTrue(waitFor(() -> grid.getChildCount() > 0, 8000));
        } finally {
            pointAt(server.port());
        }
    }
}
