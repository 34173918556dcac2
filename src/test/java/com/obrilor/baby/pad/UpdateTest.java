/*
 * Tests the update check MainActivity runs at launch, against the stub server's catalog: the
 * dialog text, downloading through DownloadManager into the UPDATE folder, the md5 check before
 * the installer starts, the later and never pauses, and failures. launch starts the activity and
 * returns any new dialog. now presses the positive button and returns the one download id, deliver
 * writes the bytes and marks the request successful, and complete broadcasts completion and
 * returns the started activity intent. UpdateState is read after each step to check which state
 * the flow returns to.
 */
package com.obrilor.baby.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import com.obrilor.baby.pad.activity.MainActivity;
import com.obrilor.baby.pad.update.UpdateProcessor;
import com.obrilor.baby.pad.update.UpdateState;
import com.obrilor.video.config.FSDirMgmt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

public class UpdateTest extends AppTestBase {
    /**
     * The long literal keeps 29 × DAY = 2,505,600,000 from overflowing int.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** Starts MainActivity (its launch check) and gives the update dialog it shows, or null. */
    private static AlertDialog launch(long waitMs) {
        // Counting earlier dialogs makes a dialog from a previous launch not count as this one's.
        // The waitFor result is ignored, so a timeout gives null rather than a failure.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown, waitMs);
        Dialog d = ShadowDialog.getLatestDialog();
        return ShadowDialog.getShownDialogs().size() > shown ? (AlertDialog) d : null;
    }

    /** Presses a dialog button; its listener runs from the main looper. */
    private static void press(AlertDialog dialog, int which) {
        // 10 ms lets the listener's posted work run before the caller checks.
        dialog.getButton(which).performClick();
        advance(10);
    }

    private static DownloadManager dm() {
        return (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Presses "now" and gives the id of the one download it enqueued. */
    private static long now(AlertDialog dialog) {
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Exactly one request must be queued; its id is read from the first row of an unfiltered
        // query, and the try block closes the cursor.
        assertEquals(1, shadowOf(dm()).getRequestCount());
        try (Cursor c = dm().query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            return c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        }
    }

    /** Plays the download: writes the bytes to the request's destination; null means the served apk. */
    private static File deliver(long id, byte[] bytes) throws Exception {
        ShadowDownloadManager.ShadowRequest req = shadowOf(shadowOf(dm()).getRequest(id));
        // null fetches the real apk from the request URI that the stub server serves.
        if (bytes == null) {
            try (InputStream in = new URL(req.getUri().toString()).openStream()) {
                bytes = in.readAllBytes();
            }
        }
        // Writes to the destination the app chose and marks success; the app reacts only to the
        // broadcast that complete() sends.
        File dest = new File(req.getDestination().getPath());
        Files.write(dest.toPath(), bytes);
        req.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        return dest;
    }

    private static Intent complete(long id) {
        context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        advance(10);
        // getNextStartedActivity removes and returns the next started intent, or null if none
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void nowDownloadsServedApkIntoUpdateFolderAndMatchingMd5StartsInstaller() throws Exception {
        AlertDialog dialog = launch(8000);
        assertNotNull(dialog);
        assertEquals("发现新版本 1.0.12：\n1. 新增“睡前故事”栏目\n2. 播放更流畅，切换清晰度更快\n3. 修复了一些已知问题",
                shadowOf(dialog).getMessage().toString());
        long id = now(dialog);

        // Wrong bytes fail the md5 check, so no installer starts, the state returns to PRECHECK
        // and a failure toast shows.
        File apk = deliver(id, "not the apk".getBytes());
        assertEquals(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.UPDATE), apk.getParent());
        assertNull(complete(id));                       // wrong md5
        assertEquals(UpdateState.UpdateStateType.PRECHECK, UpdateState.getInstance().getCurState());
        assertEquals(context().getString(R.string.update_download_failed), ShadowToast.getTextOfLatestToast());
        deliver(id, null);
        // A completion broadcast for another id is ignored even though the right file is now in
        // place.
        assertNull(complete(id + 1));                   // another download
        Intent install = complete(id);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void apkAlreadyDownloadedForOfferedVersionInstallsAfterRestartWithoutAsking() throws Exception {
        File apk = deliver(now(launch(8000)), null);
        // Clearing both singleton fields makes the next getInstance build fresh objects, so init
        // reloads state as after a restart.
        for (String[] f : new String[][] {{"com.obrilor.updater.FSUpdater", "instance"},
                {"com.obrilor.baby.pad.update.UpdateProcessor", "mInstance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        UpdateProcessor.getInstance().init(context());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000));
        assertEquals(Uri.fromFile(apk), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // The already downloaded apk installs straight away; the only dialog shown is the one from
        // the first launch.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** The update package reads the device's clock (which the test moves on) instead of the host's. */
    @Test
    @Config(instrumentedPackages = "com.obrilor.baby.pad.update")
    public void laterAndNeverPauseLaunchChecksForThreeAndThirtyDays() {
        // Neutral (later) hides the dialog for the same day. The clock is then set 3 days ahead
        // and the dialog returns; negative (never) hides it at 29 days, and it returns at 30.
        press(launch(8000), AlertDialog.BUTTON_NEUTRAL);
        assertNull(launch(2000));                       // same day
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 3 * DAY);
        AlertDialog again = launch(8000);
        assertNotNull(again);
        press(again, AlertDialog.BUTTON_NEGATIVE);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 29 * DAY);
        assertNull(launch(2000));
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + DAY);
        assertNotNull(launch(8000));
        assertEquals(0, shadowOf(dm()).getRequestCount());
    }

    @Test
    public void catalogAtRunningVersionShowsNothing() throws Exception {
        // Both catalog entries are at or below 1.0.12, so the check ends in NOUPDATE; 100 ms more
        // gives a dialog time to appear, and none does.
        serveCatalogWith("update|5|1.0.12|", "update|5|1.0.11|");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> UpdateState.getInstance().getCurState() == UpdateState.UpdateStateType.NOUPDATE, 8000));
        advance(100);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    /** A device whose DownloadManager refuses the request, as one that can't write to the destination does. */
    @Implements(DownloadManager.class)
    public static class RefusingDownloadManager extends ShadowDownloadManager {
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            // Every enqueue throws, so pressing "now" must end back in PRECHECK with the failure
            // toast.
            throw new SecurityException("destination refused");
        }
    }

    @Test
    @Config(shadows = RefusingDownloadManager.class)
    public void refusedDownloadIsToldAndLetsAnotherCheckStart() {
        press(launch(8000), AlertDialog.BUTTON_POSITIVE);
        assertEquals(UpdateState.UpdateStateType.PRECHECK, UpdateState.getInstance().getCurState());
        assertEquals(context().getString(R.string.update_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCheckIsSilentOnLaunchAndToastsOtherwise() {
        // Points the service address at a missing path so the check fails; finally calls pointAt
        // to restore the stub server for later tests.
        System.setProperty("DAS_ADDRESS", "http://127.0.0.1:" + server.port() + "/missing");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(waitFor(() -> UpdateState.getInstance().getCurState() == UpdateState.UpdateStateType.PRECHECK, 8000));
            assertNull(ShadowToast.getLatestToast());
            // A failed launch check shows no toast, while the onPersonal check shows
            // update_check_failed.
            UpdateProcessor.getInstance().checkUpdate(activity, UpdateProcessor.CheckTiming.onPersonal);
            assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 8000));
            assertEquals(context().getString(R.string.update_check_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            pointAt(server.port());
        }
    }
}
