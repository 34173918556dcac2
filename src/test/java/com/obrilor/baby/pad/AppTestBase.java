package com.obrilor.baby.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.player.videoview.FSSurfaceView;
import com.obrilor.video.task.FSExecutor;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import dasstub.DasServer;

/**
 * Base of the tests that run the app in Robolectric against the server stand-in. It plays the
 * device's part: network type, surface callbacks, media known to MediaPlayer, time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTestBase {
    protected static DasServer server;
    private static DasServer altered;
    private static final List<View> roots = new ArrayList<>();
    private static final Map<FSSurfaceView, Boolean> surfaces = new WeakHashMap<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = DasServer.start(0);
        }
        pointAt(server.port());
    }

    /** Points every server address the app uses at this machine's stand-in. */
    public static void pointAt(int port) {
        String base = "http://127.0.0.1:" + port;
        System.setProperty("DAS_ADDRESS", base);
        System.setProperty("REPORT_ADDRESS", base);
        System.setProperty("P2P_ADDRESS", base);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Starts a server stand-in on the default catalog with each from replaced by the to after it,
     * and points the app at it until the test ends.
     */
    public static void serveCatalogWith(String... fromTo) throws IOException {
        String text = Files.readString(Path.of(DasServer.DEFAULT_CATALOG));
        for (int i = 0; i < fromTo.length; i += 2) {
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        Path catalog = Files.createTempFile("catalog", ".txt");
        Files.writeString(catalog, text);
        altered = DasServer.start(0, catalog);
        Files.delete(catalog);
        pointAt(altered.port());
    }

    /** The app's singletons live on between tests in one sandbox: start them anew each time. */
    @After
    public void resetApp() throws Exception {
        // requests still answering would write into the reset, uninitialised cache: let them end first
        Field pool = FSExecutor.class.getDeclaredField("mPool");
        pool.setAccessible(true);
        ExecutorService requests = (ExecutorService) pool.get(FSExecutor.getInstance());
        if (requests != null) {
            requests.shutdown();
            requests.awaitTermination(30, TimeUnit.SECONDS);
        }
        FSApadInit.destroy();
        reset("com.obrilor.baby.pad.FSApadInit", "isInit");
        reset("com.obrilor.baby.pad.update.UpdateProcessor", "mInstance");
        reset("com.obrilor.baby.pad.update.UpdateState", "instance");
        reset("com.obrilor.baby.pad.widget.FSImageLoader", "instance");
        reset("com.obrilor.updater.FSUpdater", "instance");
        reset("com.obrilor.player.videoview.utils.FSPlayerNetUtil", "sPlayInMobile");
        for (String name : new String[] {"config.FSConfig", "config.FSPreference", "config.FSDirMgmt", "config.FSApp",
                "fudid.FSUdid", "net.FSNetMonitor", "cache.FSCache", "exception.FSDump", "das.FSDas",
                "report.FSReporter", "logger.FSLogger", "task.FSExecutor"}) {
            reset("com.obrilor.video." + name, "instance");
        }
        if (altered != null) {
            altered.stop();
            altered = null;
            pointAt(server.port());
        }
        server.clearReports();
        roots.clear();
        surfaces.clear();
    }

    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, f.getType() == boolean.class ? (Object) false : null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the active network (Wi-Fi or mobile, connected) and tells the app it changed. */
    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Every media source plays for durationMs after a short preparation. */
    public static void knowMedia(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    /**
     * Plays the display's part for the player surfaces under the activity's window from now on: a
     * surface is created (and sized) when its view shows and destroyed when it stops showing.
     */
    public static void watchSurfaces(Activity activity) {
        roots.add(activity.getWindow().getDecorView());
        updateSurfaces();
    }

    private static void updateSurfaces() {
        for (View root : roots) {
            for (FSSurfaceView view : find(root, FSSurfaceView.class)) {
                boolean shown = view.isShown();
                if (shown == Boolean.TRUE.equals(surfaces.put(view, shown))) {
                    continue;
                }
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                    if (shown) {
                        cb.surfaceCreated(holder);
                        cb.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
                    } else {
                        cb.surfaceDestroyed(holder);
                    }
                }
            }
        }
    }

    public static <T> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Runs the main looper until the condition holds, 10 ms of the device's time per round, and
     * lets worker threads answer in real time.
     */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                advance(10);
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the device's time run on by ms, running what falls due on the main looper. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        updateSurfaces();
    }

    /** The reports of that path the server has recorded. */
    public static List<DasServer.Record> reports(String path) {
        List<DasServer.Record> found = new ArrayList<>();
        for (DasServer.Record r : server.reports()) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }
}
