/*
 * Builds parameter sets for FSReporter, each sent under its own report type. The bootstrap report
 * carries the launch type, a UI flag, start time, screen size, total memory, and external storage
 * total and free space in MB. The exit report carries no parameters. Play reports carry media and
 * video ids, and push-click reports carry message details with either a mid or a vid.
 */
package com.obrilor.baby.pad.utils;

import android.content.Context;

import com.obrilor.http.FSHttpParams;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.report.FSReporter;
import com.obrilor.video.util.FSDevice;
import com.obrilor.video.util.FSScreen;

public class FSReportUtils {
    public static final String TAG = "FSReportUtils";
    public static final String BTYPE = "btype";
    public static final String BTYPE_PASSIVE = "0";
    public static final String BTYPE_MANUAL = "1";

    public static void startReport(Context ctx,String btype,long startTime,boolean isUi){
        FSDevice.FileSystem.State diskState = null;
        try {
            // A failed storage lookup is logged, and both disk sizes are then reported as 0.0.
            diskState = FSDevice.FileSystem.getExternalStorage().getState();
        } catch (Exception e) {
            FSLogcat.e(TAG, "startReport", e);
        }

        double tdisk = 0.0D;
        double fdisk = 0.0D;
        if (null != diskState) {
            tdisk = byte2Mb(diskState.getTotal());
            fdisk = byte2Mb(diskState.getLeft());
        }

        try {
            // Any exception while building or sending the bootstrap report is swallowed rather
            // than passed to the caller.
            FSReporter.getInstance().report(FSReporter.Type.BOOTSTRAP,FSHttpParams.newParams()
                    .put(BTYPE,btype)
                    .put("isui",getIsUi(isUi))
                    .put("btime",String.valueOf(startTime))
                    .put("ok","1")
                    .put("sr",FSScreen.getScreenWidth(ctx)+"*"+FSScreen.getScreenHeight(ctx))
                    .put("mem",String.valueOf(FSDevice.Dev.getMemInfo().total))
                    .put("tdisk",String.valueOf(tdisk))
                    .put("fdisk",String.valueOf(fdisk))
            );
        } catch (Exception e) {

        }

    }
    public static void exitReport(Context ctx){
        // The exit report is sent with an empty parameter set.
        FSReporter.getInstance().report(FSReporter.Type.EXIT, FSHttpParams.newParams());
    }
    private static String getIsUi(boolean isUi){
        // Reported as the strings "yes" or "no".
        return (isUi ?"yes":"no");

    }



    public static double byte2Kb(long byteSize) {
        // Divides as a double, so 1536 bytes gives 1.5.
        return byteSize / 1024.0;
    }

    public static double kb2Mb(long kb) {
        return kb / 1024.0;
    }

    public static double byte2Mb(long byteSize) {
        // The integer division happens before the cast, so the result is whole megabytes rounded
        // down. For example, 1,572,864 bytes (1.5 MB) gives 1.0.
        return (double) (byteSize / (1024 * 1024));
    }

	//////////////////////////////////play report begin////////////////////////////////

	public static void playReport(FSHttpParams params){
		FSReporter.getInstance().report(FSReporter.Type.PLAY, params);
	}

    public static void playReport(String ih,String mid,String eid,String vid,String vt,String action) {
        // Puts the six arguments under their keys and sends them through the FSHttpParams
        // overload.
        FSHttpParams p = FSHttpParams.newParams();
        p.put("ih", ih);
        p.put("mid", mid);
        p.put("eid", eid);
        p.put("vid", vid);
        p.put("vt", vt);
        p.put("action", action);
        playReport(p);
    }
	//////////////////////////////////play report end////////////////////////////////

	//////////////////////////////////push report begin////////////////////////////////

	public static void pushclickReport(FSHttpParams params){
		FSReporter.getInstance().report(FSReporter.Type.PUSHCLICK, params);
	}

	public static void pushclickMReport(String messagetype, String messageid,String videotype,String action,String mid){
		// The M and V variants differ only in the last key: mid here, vid in pushclickVReport.
		pushclickReport( FSHttpParams.newParams()
				.put("messagetype",messagetype)//推送消息类型
				.put("messageid",messageid)//消息id
				.put("videotype",videotype)//专题/视频类型
				.put("action",action)
				.put("mid",mid)
		);
	}

	public static void pushclickVReport(String messagetype, String messageid,String videotype,String action,String vid){
		pushclickReport( FSHttpParams.newParams()
				.put("messagetype",messagetype)
				.put("messageid",messageid)
				.put("videotype",videotype)
				.put("action",action)
				.put("vid",vid)
		);
	}
	//////////////////////////////////push report end////////////////////////////////

}
