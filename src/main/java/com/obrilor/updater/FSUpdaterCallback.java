/*
 * Declares the listener interfaces the updater reports through: check results with an optional
 * ready APK path, download completion or an error code, and download status.
 */
package com.obrilor.updater;

import com.obrilor.video.entity.FSUpdateObrilorAppEntity;

public class FSUpdaterCallback {

    public interface CheckUpdateCallback {
        public void onSuccess(FSUpdateObrilorAppEntity entity, String apkPath);
        public void onError();
    }

    public interface DownloadCallback {
        public void onComplete(String version, String apkPath);
        public void onError(int errorCode);
    }

    public interface CheckStatusCallback {
        public void onStatus(FSUpdaterContext.DownloadStatus status);
    }
}
