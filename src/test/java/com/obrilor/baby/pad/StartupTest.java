/*
 * Checks the work the application does at start before any activity: it creates the UPDATE
 * directory, sends one bootstrap report with isui "no", the 1280*800 screen size and positive mem
 * and tdisk, and logs that request to fs.log under the ROOT directory. Starting MainActivity then
 * sends a second bootstrap with isui "yes", and taking it through pause, stop and destroy sends an
 * exit report with apptype "apad".
 */
package com.obrilor.baby.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrilor.baby.pad.activity.MainActivity;
import com.obrilor.video.config.FSDirMgmt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import dasstub.DasServer;

public class StartupTest extends AppTestBase {

    @Test
    public void appStartSetsUpModulesAndReportsBootstrapAndExit() {
        assertTrue(new File(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.UPDATE)).isDirectory());
        assertTrue(waitFor(() -> reports("/report/bootstrap").size() == 1, 5000));
        DasServer.Record boot = reports("/report/bootstrap").get(0);
        assertEquals("no", boot.params.get("isui"));
        assertEquals("1280*800", boot.params.get("sr"));
        assertTrue(Long.parseLong(boot.params.get("mem")) > 0);
        assertTrue(Double.parseDouble(boot.params.get("tdisk")) > 0);
        File log = new File(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.ROOT), "fs.log");
        // The log is read as UTF-8 and polled until it exists and names the bootstrap path.
        assertTrue(waitFor(() -> log.isFile()
                && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("/report/bootstrap"), 5000));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> reports("/report/bootstrap").size() == 2, 5000));
        assertEquals("yes", reports("/report/bootstrap").get(1).params.get("isui"));
        // Lifecycle order matters here; destroy is the step after which the exit report is
        // expected.
        main.pause().stop().destroy();
        assertTrue(waitFor(() -> reports("/report/exit").size() == 1, 5000));
        List<DasServer.Record> exit = reports("/report/exit");
        assertEquals("apad", exit.get(0).params.get("apptype"));
    }
}
