/*
 * Tests that call the app's report helpers, analysis reporter, operation reporter, ad module and
 * dump uploader directly, then check the parameters and bodies the stub server recorded for each
 * request path. recorded() waits for exactly one report at a path and returns its parameters, so
 * any test that sends twice to one path clears the server between sends.
 */
package com.obrilor.baby.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obrilor.baby.pad.utils.FSReportUtils;
import com.obrilor.video.ad.FSAd;
import com.obrilor.video.ad.FSAdImpl;
import com.obrilor.video.config.FSApp;
import com.obrilor.video.config.FSDirMgmt;
import com.obrilor.video.exception.FSDump;
import com.obrilor.video.report.FSAnalysisReporter;
import com.obrilor.video.report.FSOperationReport;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import dasstub.DasServer;

public class ReportTest extends AppTestBase {

    /** The one report the server recorded at that path, waited for. */
    private static Map<String, String> recorded(String path) {
        // The path is the assertion message. The wait succeeds only when exactly one report is
        // recorded, so a second report at the same path fails it.
        assertTrue(path, waitFor(() -> reports(path).size() == 1, 5000));
        return reports(path).get(0).params;
    }

    @Test
    public void playReportCarriesItsSixFieldsAndTheAppsOwn() {
        // The six arguments map in order to ih, mid, eid, vid, vt and action; fudid and apptype
        // "apad" are added by the helper.
        FSReportUtils.playReport("ih1", "300101", "700101", "v1", "hd", "start");
        Map<String, String> p = recorded("/report/play");
        assertEquals(Arrays.asList("ih1", "300101", "700101", "v1", "hd", "start"),
                Arrays.asList(p.get("ih"), p.get("mid"), p.get("eid"), p.get("vid"), p.get("vt"), p.get("action")));
        assertEquals(FSApp.getInstance().getFudid(), p.get("fudid"));
        assertEquals("apad", p.get("apptype"));
    }

    @Test
    public void pushclickReportsNameTheirTargetByMidOrVid() {
        FSReportUtils.pushclickMReport("1", "m9", "media", "open", "300101");
        assertEquals("300101", recorded("/report/pushclick").get("mid"));
        // Clearing lets the second pushclick be the only one at that path when recorded() waits.
        server.clearReports();
        FSReportUtils.pushclickVReport("2", "m10", "video", "open", "800001");
        Map<String, String> p = recorded("/report/pushclick");
        assertEquals(Arrays.asList("2", "m10", "video", "open", "800001"),
                Arrays.asList(p.get("messagetype"), p.get("messageid"), p.get("videotype"), p.get("action"), p.get("vid")));
        // The V variant names its target by vid and sends no mid key.
        assertFalse(p.containsKey("mid"));
    }

    @Test
    public void downloadTrackSendsBothVolumeScansToItsFixedAddress() {
        FSAnalysisReporter.getInstance().report(context(), FSAnalysisReporter.DOWNLOAD_TRACK);
        Map<String, String> p = recorded("/ecom_mobile/analysis");
        assertEquals("2001", p.get("cmd"));
        // Splits on the literal "*_*" with limit -1 so trailing empty segments are kept, which
        // makes the count of exactly 2 strict.
        String[] scans = p.get("result").split("\\*_\\*", -1);
        assertEquals(2, scans.length);
        // Each scan reads as name, "*", digits, "*", anything, and ends with isSDCardExist*false.
        assertTrue(scans[0], scans[0].matches("getValidVolumesOld\\*\\d+\\*.*isSDCardExist\\*false"));
        assertTrue(scans[1], scans[1].matches("getValidVolumesNew\\*\\d+\\*.*isSDCardExist\\*false"));
        assertEquals(FSApp.getInstance().getSid(), p.get("sid"));
    }

    @Test
    public void operationClicksCarryEdAndTheAppFieldsInitTook() {
        // Both clicks are sent after init, so the test shows they carry the app fields init took.
        FSOperationReport.init();
        FSOperationReport.reportBlockClick("n1", "b2", "c3");
        FSOperationReport.reportSiteClick("s1", "chl1", "a2", "t3", "c4");
        FSApp app = FSApp.getInstance();
        Map<String, String> expected = Map.of("ed", "1", "app", app.getType(), "mac", app.getMac(),
                "ver", app.getVersion(), "uid", app.getFudid(), "sid", app.getSid());
        Map<String, String> blk = recorded("/rt/operation/blkclick");
        Map<String, String> site = recorded("/rt/operation/siteclick");
        // containsAll on entry sets checks that each expected key is present with an equal value,
        // while allowing extra parameters.
        assertTrue(blk.entrySet().containsAll(expected.entrySet()));
        assertTrue(site.entrySet().containsAll(expected.entrySet()));
        assertEquals(Arrays.asList("n1", "b2", "c3"), Arrays.asList(blk.get("nid"), blk.get("bid"), blk.get("cid")));
        assertEquals(Arrays.asList("s1", "chl1", "a2", "t3", "c4"),
                Arrays.asList(site.get("site"), site.get("chl"), site.get("aid"), site.get("atp"), site.get("cid")));
    }

    @Test
    public void adModuleIsTheStandInAndSortsMaterialByFormat() {
        // getInstance returns the same FSAdImpl each time; "MP4" maps to VIDEO, while "gif" and
        // null map to OTHER without throwing.
        assertTrue(FSAd.getInstance() instanceof FSAdImpl);
        assertSame(FSAd.getInstance(), FSAd.getInstance());
        assertEquals(FSAd.Type.VIDEO, FSAd.getAdType("MP4"));
        assertEquals(FSAd.Type.OTHER, FSAd.getAdType("gif"));
        assertEquals(FSAd.Type.OTHER, FSAd.getAdType(null));
    }

    @Test
    public void uncaughtExceptionIsDumpedAndUploadSendsAndRemovesIt() {
        File dir = new File(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.DUMP));
        // The default handler is called directly rather than by throwing, so the test thread goes
        // on; the handler must leave a file in the DUMP directory.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("dump me"));
        assertTrue(dir.list().length > 0);
        // Upload must post the exception text with fudid and then empty the DUMP directory.
        FSDump.getInstance().upload();
        assertTrue(waitFor(() -> !reports("/dump").isEmpty(), 5000));
        DasServer.Record dump = reports("/dump").get(0);
        assertTrue(dump.body.contains("IllegalStateException: dump me"));
        assertEquals(FSApp.getInstance().getFudid(), dump.params.get("fudid"));
        assertTrue(waitFor(() -> dir.list().length == 0, 5000));
    }
}
