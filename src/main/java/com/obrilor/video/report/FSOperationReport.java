/*
 * Sends operation click events, block clicks and site clicks, as GET requests through FSDas. Each
 * request combines a shared map of app identity parameters with event-specific ones. init() must
 * run before either report method, because it creates that map and fills it from FSApp. The values
 * are copied as strings at that moment, so later changes in FSApp appear only after init() runs
 * again. buildUrl turns the request type and parameters into a path with a query string. A null
 * URL makes the report method skip sending, and each response goes to a shared static handler that
 * only logs.
 */
package com.obrilor.video.report;

import android.text.TextUtils;

import com.obrilor.http.FSHttpException;
import com.obrilor.http.FSHttpParams;
import com.obrilor.video.config.FSApp;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.das.FSDasReq;
import com.obrilor.video.das.FSHandler;
import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.exception.FSDasException;
import com.obrilor.video.logger.FSLogcat;

import java.util.HashMap;
import java.util.Map;

public class FSOperationReport {
    private static final String TAG = "FSOperationReport";

    /**
     * Null until init() is called; each report method passes it to params.put as is.
     */
    private static Map<String, String> mCommonParams;

    public static void init() {
        mCommonParams = new HashMap<String, String>();
        mCommonParams.put("app", FSApp.getInstance().getType());
        mCommonParams.put("mac", FSApp.getInstance().getMac());
        mCommonParams.put("ver", FSApp.getInstance().getVersion());
        mCommonParams.put("uid", FSApp.getInstance().getFudid());
        mCommonParams.put("sid", FSApp.getInstance().getSid());
    }
    
    /**
     * One handler instance is shared by every block click request; its synchronized methods lock
     * on that instance, so concurrent callbacks log one at a time.
     */
    private static FSHandler mBlkClickResp = new FSHandler() {

        @Override
        public synchronized void onSuccess(SResp sresp) {
            FSLogcat.i(TAG, "report block click success, url: " + sresp.getUrl());
        }

        @Override
        public synchronized void onFailed(EResp eresp) {
            FSLogcat.e(TAG,
                    String.format("report block click faild, url: %s, error: %s",
                            eresp.getUrl(), eresp.getErrMsg()));
        }
    };
    
    private static FSHandler mSiteClickResp = new FSHandler() {

        @Override
        public synchronized void onSuccess(SResp sresp) {
            FSLogcat.i(TAG, "report site click success, url: " + sresp.getUrl());
        }

        @Override
        public synchronized void onFailed(EResp eresp) {
            FSLogcat.e(TAG,
                    String.format("report site click faild, url: %s, error: %s",
                            eresp.getUrl(), eresp.getErrMsg()));
        }
    };
    
    public static void reportBlockClick(String nid, String bid, String cid) {
        FSLogcat.i(TAG, String.format("nid:%s, bid:%s, cid:%s", nid, bid, cid));
        
        FSHttpParams params = FSHttpParams.newParams();
        params.put(mCommonParams);

        params.put("nid", nid);
        params.put("bid", bid);
        params.put("cid", cid);
        // ed is always "1" for both event types.
        params.put("ed", "1");

        try {
            // A null URL from buildUrl, caused by an encoding failure, means no request is sent
            // and nothing is logged.
            String url = buildUrl(FSDasReq.RT_OPERATION_BLK_CLICK, params);
            if(!TextUtils.isEmpty(url)) {
                // FSDas returns a string that replaces url and is only logged; the response itself
                // goes to mBlkClickResp.
                url = FSDas.getInstance().get(url, FSBaseEntity.class, 1,
                        mBlkClickResp, false);
                FSLogcat.i(TAG, "report block click, url: " + url);
            } 
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "report block click failed: " + e.getMessage());
        }
    }
    
    /**
     * Follows the same steps as reportBlockClick, with site, channel and id fields and
     * mSiteClickResp as the handler.
     */
    public static void reportSiteClick(String site, String chl, String aid, String atp, String cid) {
        
        FSHttpParams params = FSHttpParams.newParams();
        params.put(mCommonParams);

        params.put("site", site);
        params.put("chl", chl);
        params.put("aid", aid);
        params.put("atp", atp);
        params.put("cid", cid);
        params.put("ed", "1");
        try {
            String url = buildUrl(FSDasReq.RT_OPERATION_SITE_CLICK, params);
            if(!TextUtils.isEmpty(url)) {
                url = FSDas.getInstance().get(url, FSBaseEntity.class, 1,
                        mSiteClickResp, false);
                FSLogcat.i(TAG, "report site click, url: " + url);
            } 
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "report site click failed: " + e.getMessage());
        }
    }
    
    /**
     * Example: a path "/op/click" with params nid=1 gives "/op/click?nid=1" plus the encoded
     * common parameters.
     */
    private static String buildUrl(FSDasReq type, FSHttpParams params) {
        String url = null;
        try {
            url = type.getPath() + "?" + params.encode();
        } catch (FSHttpException e) {
            // An encoding failure is swallowed and null is returned, which the callers treat as
            // "do not send".
            ;
        }
        
        return url;
    }
}
