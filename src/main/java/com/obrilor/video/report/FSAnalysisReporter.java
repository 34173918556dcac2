/*
 * Gathers storage diagnostics for download tracking and sends them as one HTTP GET to a fixed
 * statistics endpoint. The public report(Context, int) acts only on DOWNLOAD_TRACK: it builds two
 * trace strings, one through the older volume query and one through the newer query. The private
 * report(int, String...) then joins those strings with "*_*", adds app and device parameters, and
 * hands the request to the shared HTTP client. A handler logs each outcome. Exceptions in building
 * or sending are caught and logged, so callers never see a failure.
 */
package com.obrilor.video.report;

import android.content.Context;
import android.os.Environment;

import com.obrilor.http.FSHttp;
import com.obrilor.http.FSHttpHandler;
import com.obrilor.http.FSHttpParams;
import com.obrilor.http.FSHttpRequest;
import com.obrilor.http.FSHttpResponse;
import com.obrilor.video.config.FSApp;
import com.obrilor.video.logger.FSLogger;
import com.obrilor.video.util.FSDevice;

public class FSAnalysisReporter {
    /**
     * Event codes are grouped in blocks of 1000; DOWNLOAD_TRACK below is DOWNLOAD_BASE + 1.
     */
    public static final int PLAY_BASE = 1;
    public static final int AD_BASE = 1000;
    public static final int DOWNLOAD_BASE = 2000;
    public static final int SEARCH_BASE = 3000;
    public static final int PUSH_BASE = 4000;
    public static final int UPDATE_BASE = 5000;
    public static final int INSTALL_BASE = 6000;
    public static final int PAGE_BASE = 7000;
    public static final int SETTINGS_BASE = 8000;
    
    public static final int DOWNLOAD_TRACK = 2001;
    
    /**
     * Created lazily on the first getInstance() call and reused after that; the class holds no
     * other state.
     */
    private static FSAnalysisReporter analysisReport;
    
    private final static String REPORT_ADDRESS = "http://stat.host.example/ecom_mobile/analysis";
    
    public static FSAnalysisReporter getInstance() {
        if (analysisReport == null) {
            analysisReport = new FSAnalysisReporter();
        }
        return analysisReport;
    }
    
    /**
     * Joins the arguments with the separator "*_*". Example: ("a", "b") gives "a*_*b". A null
     * array or an empty array gives "". A null element is appended by StringBuffer as the text
     * "null".
     */
    private String getReportMsg(String... args) {
        String reportMsg = "";
        StringBuffer sbBuffer = new StringBuffer();
        if (args == null)
        {
            return reportMsg;
        }
        else 
        {
            int length = args.length;
            for (int i = 0; i < length; i++) {
                sbBuffer.append(args[i]);
                // The separator goes between elements only, so there is none after the last one.
                if (i != length-1)
                {
                    sbBuffer.append("*_*");
                }
            }
            
            reportMsg = sbBuffer.toString();
            return reportMsg;
        }
    }
    
    /**
     * 数据上报接口
     * 
     * @param context
     * @param eventCode
     */
    public void  report(Context context, int eventCode) {
        // Any code other than DOWNLOAD_TRACK is silently ignored. With a null context both trace
        // strings are null, so the sent result becomes "null*_*null".
        switch (eventCode) {
        case DOWNLOAD_TRACK:
            report(DOWNLOAD_TRACK, getDownloadTraceMessageOld(context), getDownloadTraceMessageNew(context));
            break;

        default:
            break;
        }
    }
    
    /**
     * SDCard exist???
     * 
     * @return是否存在
     */
    private static boolean isSDcardExist() {
        boolean exist = false;
        try {
            // 获取扩展存储设备的挂载状态,
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }
    
    /**
     * Layout: "getValidVolumesOld*<count>*". Then, per volume with a state, its available
     * bytes, plus "path*name*" when at least 10 MB is free. It ends with "isSDCardExist*true" or
     * "*false".
     * Returns null when context is null.
     */
    private String getDownloadTraceMessageOld(Context context)
    {
        if (context == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        FSDevice.FileSystem.Volume[] volume = FSDevice.FileSystem.getValidVolumes(context);
        sb.append("getValidVolumesOld" + "*");
        
        if (volume != null)
        {
            sb.append(volume.length).append("*");
            for (FSDevice.FileSystem.Volume vol : volume)
            {
                if (vol.getState() != null)
                {
                    sb.append(vol.getState().getAvailable()).append("*");
                }
                // The threshold is 1024 * 1024 * 10 = 10,485,760 bytes. Example: external volumes
                // at path P with 5,000,000 and 20,000,000 bytes free append
                // "5000000*20000000*P*ExternalStorage*".
                if (vol.getState() != null && vol.getState().getAvailable() >= (1024 * 1024 * 10))
                {

                    // This overwrites the name on the Volume object returned by FSDevice, so it
                    // changes that object, not a copy.
                    if (vol.isExternal())
                    {
                        vol.setName("ExternalStorage");
                    }
                    else
                    {
                        vol.setName("InternalStorage");
                    }

                    sb.append(vol.getPath()).append("*").append(vol.getName()).append("*");
                }
            }
        }
        
        // A null volume array skips the count and the per-volume parts, leaving
        // "getValidVolumesOld*isSDCardExist*" plus the flag.
        sb.append("isSDCardExist" + "*").append(isSDcardExist());

        return sb.toString();
    }
    
    /**
     * Same layout as the old variant with the prefix getValidVolumesNew. It uses the newer volume
     * query, and the SD card flag comes from FSDevice's context-based check instead of the local
     * mount-state check.
     */
    private String getDownloadTraceMessageNew(Context context)
    {
        if (context == null)
        {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        FSDevice.FileSystem.Volume[] volume = FSDevice.FileSystem.getValidVolumesNew(context);
        sb.append("getValidVolumesNew" + "*");
        if (volume != null)
        {
            sb.append(volume.length).append("*");
            for (FSDevice.FileSystem.Volume vol : volume)
            {
                if (vol.getState() != null)
                {
                    sb.append(vol.getState().getAvailable()).append("*");
                }
                if (vol.getState() != null && vol.getState().getAvailable() >= (1024 * 1024 * 10))
                {

                    if (vol.isExternal())
                    {
                        vol.setName("ExternalStorage");
                    }
                    else
                    {
                        vol.setName("InternalStorage");
                    }
                    
                    sb.append(vol.getPath()).append("*").append(vol.getName()).append("*");
                }
            }
        }
        sb.append("isSDCardExist" + "*").append(FSDevice.FileSystem.isSDcardExist(context));

        return sb.toString();

    }
    
    /**
     * Only a negative code or a null array returns early; null elements inside the array still get
     * sent.
     */
    private void report (int eventCode, String... msg) {
        if (eventCode < 0 || msg == null)
        {
            return;
        }
        try {
            FSHttpParams params = FSHttpParams.newParams();
            // dev combines app type, OS version and model with underscores, e.g.
            // type_version_model. result carries the joined trace strings.
            params.put("dev", (FSApp.getInstance().getType()+"_"+FSDevice.OS.getVersion()+"_"+FSDevice.OS.getModel()))
            .put("ver", FSApp.getInstance().getVersion())
            .put("nt", FSApp.getInstance().getNetCodeStr())
            .put("apptype", FSApp.getInstance().getType())
            .put("fudid", FSApp.getInstance().getFudid())
            .put("sid", FSApp.getInstance().getSid())
            .put("mac", FSApp.getInstance().getMac())
            .put("cmd", String.valueOf(eventCode))
            .put("result", getReportMsg(msg));
            
            // The handler's callbacks only log; the outcome is never returned to the caller of
            // report.
            FSHttp.defaultHttpClient().get(REPORT_ADDRESS, params, new FSHttpHandler() {
                
                @Override
                public void onSuccess(FSHttpRequest req, FSHttpResponse resp) {
                    try {
                        FSLogger.getInstance().logs(FSLogger.LT.REPORT, "report: " + req.getUrlString() + 
                                " success, time used: " + resp.getTimeUsed()
                                + "ms");

                    } catch (Exception e) {
                        FSLogger.getInstance().logs(FSLogger.LT.REPORT, "report: " + req.getUrlString() + 
                                " success, msg: " +e.getMessage());
                    }
                }
                
                @Override
                public void onRetry(FSHttpRequest req, String err) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + req.getUrlString() + 
                                " failed, reason: " + err
                                + ", will retry later.");
                        
                    } catch (Exception e) {
                        // A failure while logging a retry is swallowed without any message.
                        ;
                    }
                }
                @Override
                public void onFailed(FSHttpRequest req, FSHttpResponse resp) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + req.getUrlString() + 
                                " failed, time used: " + resp.getTimeUsed() + "ms");
                        
                    } catch (Exception e) {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + req.getUrlString() + 
                                " failed, msg: " +e.getMessage());
                    }
                }
                @Override
                public void onError(FSHttpRequest req, String err) {
                    try {
                        FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + req.getUrlString() + 
                                " failed, error: " + err);
                        
                    } catch (Exception e) {
                        FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + req.getUrlString() + 
                                " failed, msg: " +e.getMessage());
                    }    
                }
            });
            
        } catch (Exception e) {
            // Catches failures while building parameters or issuing the request, so the public
            // report() never throws.
            FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report analysis failed, msg: " +e.getMessage());
        }
    }


}
