/*
 * Launches one activity of the app under Robolectric with Wi-Fi connected and every media source
 * lasting 8000 ms. It then advances device time for the requested seconds and prints the visible
 * view tree, any showing alert dialog and the server's recorded reports. Last, it saves a PNG of
 * the window. describe walks the view tree depth-first and skips hidden branches entirely.
 */
package com.obrilor.baby.pad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilor.player.videoview.FSVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import dasstub.DasServer;

/**
 * Starts the app in its host, Robolectric, against the server stand-in, plays the device's part
 * (Wi-Fi, display surfaces, media), lets it run, then prints what the screen shows and writes a
 * PNG of it to target/. Not part of the test run; see the README.
 * -Dactivity=NAME starts that activity of the manifest instead of the launcher one;
 * -Dseconds=N is how long the app runs (device time, default 15).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        // An empty name falls back to the launcher intent. Either way, the intent's component
        // fixes the class Robolectric builds, so a name that is not an Activity subclass fails at
        // asSubclass.
        Intent intent = name.isEmpty()
                ? context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())
                : new Intent().setClassName(context(), "com.obrilor.baby.pad.activity." + name);
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume at once, so network and media state must already be
        // in place before it.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        knowMedia(8000);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        watchSurfaces(activity);
        long seconds = Long.getLong("seconds", 15);
        // Each round runs 50 ms of device time and sleeps 20 ms of real time so worker threads can
        // answer; the default 15 seconds makes 300 rounds.
        for (long t = 0; t < seconds * 1000; t += 50) {
            advance(50);
            Thread.sleep(20);
        }

        System.out.println("== " + type.getSimpleName() + " shows:");
        describe(activity.getWindow().getDecorView(), "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + org.robolectric.Shadows.shadowOf(dialog).getTitle() + " / "
                    + org.robolectric.Shadows.shadowOf(dialog).getMessage());
        }
        System.out.println("== the server stand-in recorded:");
        for (DasServer.Record record : server.reports()) {
            System.out.println(record);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing the window into it under
        // native graphics mode yields the pixels written to the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + type.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    private static void describe(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        // Video views print URL, state and position/duration. Non-empty text views print their
        // text, and other leaf views with an id print class and id name. Groups print nothing
        // themselves but recurse with two more spaces of indent.
        if (view instanceof FSVideoView) {
            FSVideoView video = (FSVideoView) view;
            System.out.println(indent + "video " + (video.isPlaying() ? "playing " : "not playing ")
                    + video.getCurrentPlayUrl() + " at " + video.getCurrentPosition() + "/" + video.getDuration()
                    + " ms");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text \"" + ((TextView) view).getText() + "\"");
        } else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
