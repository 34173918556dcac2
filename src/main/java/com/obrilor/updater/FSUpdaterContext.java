/*
 * Shared state of the update module: context, save path, the check and download callbacks, the
 * DownloadManager, a checking flag and a record of the last download. The last-download fields
 * live only in memory until saveLastDownloadInfo() writes them, and loadLastDownloadInfo() reads
 * them back, giving -1 and null when they are absent. The context must be set before save, load or
 * delete. The DownloadManager must be set before a delete or status query that has a recorded id.
 */
package com.obrilor.updater;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

/**
 * State of the update module. The last download (its DownloadManager id, version, apk path and
 * md5) is kept in SharedPreferences across starts.
 */
public class FSUpdaterContext {
	private static final String PREF_NAME = "fs_updater";
	private static final String KEY_ID = "last_download_id";
	private static final String KEY_VERSION = "last_version";
	private static final String KEY_PATH = "last_apk_path";
	private static final String KEY_MD5 = "last_apk_md5";

	/** Status of the last download as DownloadManager reports it; NONE when there is none. */
	public enum DownloadStatus {
		NONE, PENDING, DOWNLOADING, PAUSED, DOWNLOAD_COMPLETE, FAILED
	}

	private String mSavePath;
	private Context mContext;
	private FSUpdaterCallback.CheckUpdateCallback mCheckCallback;
	private FSUpdaterCallback.DownloadCallback mDownloadCallback;
	private DownloadManager mDownloadManager;
	/**
	 * Volatile, so a change made on one thread is seen by readers on other threads.
	 */
	private volatile boolean mChecking = false;
	/**
	 * -1 means no download is recorded; every check here treats any negative id as none.
	 */
	private long mLastDownloadID = -1;
	private String mLastVersion, mLastApkPath, mLastApkMD5;

	public String getSavePath() {
		return mSavePath;
	}

	public void setSavePath(String savePath) {
		mSavePath = savePath;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public FSUpdaterCallback.CheckUpdateCallback getCheckCallback() {
		return mCheckCallback;
	}

	public void setCheckCallback(FSUpdaterCallback.CheckUpdateCallback callback) {
		mCheckCallback = callback;
	}

	public FSUpdaterCallback.DownloadCallback getDownloadCallback() {
		return mDownloadCallback;
	}

	public void setDownloadCallback(FSUpdaterCallback.DownloadCallback callback) {
		mDownloadCallback = callback;
	}

	public DownloadManager getDownloadManager() {
		return mDownloadManager;
	}

	public void setDownloadManager(DownloadManager dm) {
		mDownloadManager = dm;
	}

	public boolean isChecking() {
		return mChecking;
	}

	public void setChecking(boolean checking) {
		mChecking = checking;
	}

	public long getLastDownloadID() {
		return mLastDownloadID;
	}

	public void setLastDownloadID(long id) {
		mLastDownloadID = id;
	}

	public String getLastVersion() {
		return mLastVersion;
	}

	public void setLastVersion(String version) {
		mLastVersion = version;
	}

	public String getLastApkPath() {
		return mLastApkPath;
	}

	public void setLastApkPath(String path) {
		mLastApkPath = path;
	}

	public String getLastApkMD5() {
		return mLastApkMD5;
	}

	public void setLastApkMD5(String md5) {
		mLastApkMD5 = md5;
	}

	public void saveLastDownloadInfo() {
		// apply() writes in the background; the in-memory fields are already current, so the
		// getters see the new values at once.
		prefs().edit().putLong(KEY_ID, mLastDownloadID).putString(KEY_VERSION, mLastVersion)
				.putString(KEY_PATH, mLastApkPath).putString(KEY_MD5, mLastApkMD5).apply();
	}

	public void loadLastDownloadInfo() {
		SharedPreferences prefs = prefs();
		mLastDownloadID = prefs.getLong(KEY_ID, -1);
		mLastVersion = prefs.getString(KEY_VERSION, null);
		mLastApkPath = prefs.getString(KEY_PATH, null);
		mLastApkMD5 = prefs.getString(KEY_MD5, null);
	}

	/** Removes the last download from DownloadManager (and its file) and forgets it. */
	public void deleteLastDownload() {
		// Only a recorded id is removed from DownloadManager; the fields are cleared and saved
		// even when there was none.
		if (mLastDownloadID >= 0) {
			mDownloadManager.remove(mLastDownloadID);
		}
		mLastDownloadID = -1;
		mLastVersion = mLastApkPath = mLastApkMD5 = null;
		saveLastDownloadInfo();
	}

	public DownloadStatus getLastDownloadStatus() {
		if (mLastDownloadID < 0) {
			return DownloadStatus.NONE;
		}
		// An id that DownloadManager no longer knows gives a cursor with no row, which is reported
		// as NONE.
		Cursor c = mDownloadManager.query(new DownloadManager.Query().setFilterById(mLastDownloadID));
		try {
			if (c == null || !c.moveToFirst()) {
				return DownloadStatus.NONE;
			}
			// Any status other than the four listed, such as STATUS_FAILED, maps to FAILED.
			switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
			case DownloadManager.STATUS_PENDING:
				return DownloadStatus.PENDING;
			case DownloadManager.STATUS_RUNNING:
				return DownloadStatus.DOWNLOADING;
			case DownloadManager.STATUS_PAUSED:
				return DownloadStatus.PAUSED;
			case DownloadManager.STATUS_SUCCESSFUL:
				return DownloadStatus.DOWNLOAD_COMPLETE;
			default:
				return DownloadStatus.FAILED;
			}
		} finally {
			// The cursor is closed on every return path, including the early NONE.
			if (c != null) {
				c.close();
			}
		}
	}

	private SharedPreferences prefs() {
		// Opened from mContext on each call, so setContext must come first or this throws a
		// NullPointerException.
		return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
