package com.obrilor.updater;

import android.content.Context;

import com.obrilor.video.entity.FSUpdateObrilorAppEntity;

/**
 * The update module: check asks the server for a newer apk, download fetches it, install hands a
 * checked apk to the package installer.
 */
public abstract class Updater {

	/** Told of the last download's status by resume(). */
	protected FSUpdaterCallback.CheckStatusCallback statusListener;

	public abstract void init(Context context, String savePath,
			FSUpdaterCallback.CheckUpdateCallback checkCallback,
			FSUpdaterCallback.DownloadCallback downloadCallback);

	public abstract void destroy();

	public abstract void check(String vn, String client_type, String hd_version, String os_ver);

	public abstract void download(FSUpdateObrilorAppEntity entity, boolean allow3g, boolean mode);

	public abstract boolean install(String version, String apkPath);

	public abstract void resume();
}
