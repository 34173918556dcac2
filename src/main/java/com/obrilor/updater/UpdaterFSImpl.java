/*
 * Checks a remote service for a newer app build, downloads the APK through the system
 * DownloadManager, verifies it by MD5 and launches the package installer. All parts share one
 * FSUpdaterContext, which holds the callbacks, the checking flag and the last download's id,
 * version, path and MD5. init must run first because it fills that context and registers the
 * completion receiver. check sends a request whose reply reaches UpdateDasHandler, which answers
 * through the check callback. download enqueues a request and records its details, and
 * UpdateBroadcastReceiver matches the completion broadcast to that id before answering through the
 * download callback.
 */
package com.obrilor.updater;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.obrilor.http.FSHttpParams;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.das.FSDasReq;
import com.obrilor.video.das.FSHandler;
import com.obrilor.video.entity.FSUpdateObrilorAppEntity;
import com.obrilor.video.fudid.FSAppType;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.util.FSDevice;
import com.obrilor.video.util.FSDigest;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

public class UpdaterFSImpl extends Updater {

	public static final String TAG = "UpdaterFSImpl";

	/**
	 * Values sent as object_id in the update query; check picks one from the client type, so a
	 * phone client sends 7, a pad client 5 and a KUAIKAN client 31.
	 */
	public static final int APAD_ID = 5;

	public static final int APHONE_ID = 7;
	
	public static final int KUAIKAN_ID = 31;

	/**
	 * The same context object is handed to the response handler and the broadcast receiver, so all
	 * three read and write one last-download record.
	 */
	private FSUpdaterContext mModuleContext;

	private UpdateDasHandler mDasHandler;

	private Context mContext;

	private BroadcastReceiver mReceiver;

	public UpdaterFSImpl() {
		mModuleContext = new FSUpdaterContext();
	}

	/**
	 * Must be called before check, download or install: it stores the save directory and
	 * callbacks, registers for DownloadManager completion broadcasts and reloads the last download
	 * record written by saveLastDownloadInfo, so a download begun in an earlier run can still be
	 * matched.
	 */
	@Override
	public void init(Context context, String savePath,
			FSUpdaterCallback.CheckUpdateCallback checkCallback,
			FSUpdaterCallback.DownloadCallback downloadCallback) {
		mContext = context;
		mModuleContext.setSavePath(savePath);
		mModuleContext.setContext(context);
		mModuleContext.setCheckCallback(checkCallback);
		mModuleContext.setDownloadCallback(downloadCallback);
		mModuleContext.setDownloadManager((DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE));
		mReceiver = new UpdateBroadcastReceiver(mModuleContext);
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		context.registerReceiver(mReceiver, filter);
		mDasHandler = new UpdateDasHandler(mModuleContext);
		mModuleContext.loadLastDownloadInfo();
	}

	/**
	 * Unregisters the receiver registered in init; completion broadcasts arriving after this are
	 * no longer seen by this instance.
	 */
	@Override
	public void destroy() {
		mContext.unregisterReceiver(mReceiver);
		mContext = null;
	}

	/**
	 * The checking flag blocks a second request while one is pending. UpdateDasHandler clears it
	 * when the reply arrives or fails, and it is cleared at once if building or sending the
	 * request throws. An unrecognised client type returns without a request and without any
	 * callback.
	 */
	@Override
	public void check(String vn, String client_type, String hd_version,
			String os_ver) {

		if (mModuleContext.isChecking()) {
			return;
		}
		int apk_type_id;

		// Names are compared ignoring case against the app type names; no match means no request.
		if (client_type.equalsIgnoreCase(FSAppType.APHONE.getName())) {
			apk_type_id = APHONE_ID;
		} else if (client_type.equalsIgnoreCase(FSAppType.APAD.getName())) {
			apk_type_id = APAD_ID;
		} else if (client_type.equalsIgnoreCase(FSAppType.KUAIKAN.getName())) {
			apk_type_id = KUAIKAN_ID;
		}else {
			return;
		}
		mModuleContext.setChecking(true);
		try {
			FSHttpParams params = new FSHttpParams();
			params.put("object_id",
					String.valueOf(apk_type_id));
			params.put("v", vn);
			params.put("id", hd_version);
			params.put("uid",
					FSDevice.Wifi.getMacAddress(mModuleContext.getContext()));
			params.put("os_ver", os_ver);
			// The reply arrives asynchronously in mDasHandler; the returned URL is only logged.
			String url = FSDas.getInstance().get(FSDasReq.UD_UPDATE1, params,
					mDasHandler);
			FSLogcat.i(TAG, "check url:" + url);
		} catch (Exception e) {
			// Resetting the flag lets a later check run, and exceptions thrown by the caller's
			// onError are swallowed so they cannot escape check.
			mModuleContext.setChecking(false);
			try {
				mModuleContext.getCheckCallback().onError();
			} catch (Exception e2) {

			}
		}
	}

	/**
	 * No new request is made when the entity's version equals the recorded one and that download
	 * is complete, which fires onComplete at once with the stored path, or still running.
	 * Otherwise a new download to savePath/name is enqueued, limited to Wi-Fi when allow3g is
	 * false. Any exception reports ERROR_UNKNOWN to the download callback.
	 */
	@Override
	public void download(FSUpdateObrilorAppEntity entity, boolean allow3g,
			boolean mode) {
		try {
			FSLogcat.i(TAG, "entry version :" + entity.getVersion()
					+ " =!= modul version :" + mModuleContext.getLastVersion());
			if (entity.getVersion().equals(mModuleContext.getLastVersion())) {
				FSUpdaterContext.DownloadStatus status = mModuleContext.getLastDownloadStatus();
				FSLogcat.i(TAG, "status is :" + status);
				if (status == FSUpdaterContext.DownloadStatus.DOWNLOAD_COMPLETE) {
					mModuleContext.getDownloadCallback().onComplete(
							mModuleContext.getLastVersion(),
							mModuleContext.getLastApkPath());
					return;
				} else if (status == FSUpdaterContext.DownloadStatus.DOWNLOADING) {
					return;
				}
			}
			DownloadManager dm;
			long lastDownLoadId = mModuleContext.getLastDownloadID();
			FSLogcat.i(TAG, "lastDownloadID is :" + lastDownLoadId);
			// Clears the previously recorded download before the new one is enqueued and recorded
			// in its place.
			mModuleContext.deleteLastDownload();

			File file = new File(mModuleContext.getSavePath() + "/"
					+ entity.getName());
			// Rejects names that resolve outside the save directory, such as one containing ../,
			// or that resolve to the directory itself; the callback is not called in that case.
			if (!isInsideDir(new File(mModuleContext.getSavePath() + "/"), file)) {
				FSLogcat.e(TAG, "invalid apk name: " + entity.getName());
				return;
			}
			Uri uri = Uri.parse(URLDecoder.decode(entity.getUrl()));

			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setDestinationUri(Uri.fromFile(file));
			request.setTitle(entity.getName());
			request.setMimeType("application/vnd.android.package-archive");
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);// 下载栏中显示下载项
			if (!allow3g) {
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			}

			dm = mModuleContext.getDownloadManager();
			long downloadId = dm.enqueue(request);
			FSLogcat.i(TAG, "downloadId is :" + downloadId);

			// The receiver, install and a later download all compare against the id, version, path
			// and MD5 recorded here, and saving them lets init restore them in a later run.
			mModuleContext.setLastDownloadID(downloadId);
			mModuleContext.setLastVersion(entity.getVersion());
			mModuleContext.setLastApkPath(file.getAbsolutePath());
			mModuleContext.setLastApkMD5(entity.getMd5());
			mModuleContext.saveLastDownloadInfo();
		} catch (Exception e) {
			FSLogcat.e(TAG, "download:" + e.getMessage());
			mModuleContext.getDownloadCallback().onError(DownloadManager.ERROR_UNKNOWN);
		}

	}

	/**
	 * Compares canonical paths so . and .. segments are resolved first. The appended separator
	 * stops /sd/upd from matching /sd/upd2/a.apk, and the length test rejects the directory
	 * itself. Example: dir /sd/upd and file /sd/upd/a.apk give prefix /sd/upd/, which matches, so
	 * the result is true.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath += File.separator;
		}
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(dirPath) && filePath.length() > dirPath.length();
	}

	/**
	 * Installs only the APK recorded by the last download. The path must equal the stored one and
	 * the file's MD5 must match the stored MD5, ignoring case, or false is returned. The file is
	 * then made readable by others with chmod 755 so the installer can open it, and an ACTION_VIEW
	 * activity is started in a new task. Any exception also yields false.
	 */
	@Override
	public boolean install(String version, String apkPath) {
		try {
			if (!TextUtils.equals(apkPath, mModuleContext.getLastApkPath())) {
				FSLogcat.w(TAG, "pass apkPath: " + apkPath);
				FSLogcat.w(TAG,
						"Last ApkPath: " + mModuleContext.getLastApkPath());
				return false;
			}

			File file = new File(apkPath);

			String md5String = FSDigest.md5(file);
			if (!md5String.equalsIgnoreCase(mModuleContext.getLastApkMD5())) {
				FSLogcat.e(TAG, "pass md5String: " + md5String);
				FSLogcat.e(TAG,
						"Last md5String: " + mModuleContext.getLastApkMD5());
				return false;
			}

			String command = "chmod 755 " + apkPath;
			Runtime.getRuntime().exec(command);

			Uri uri = Uri.fromFile(new File(apkPath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mModuleContext.getContext().startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Pushes the last recorded download status to the status listener when one is set.
	 */
	@Override
	public void resume() {
		if (statusListener != null) {
			statusListener.onStatus(mModuleContext.getLastDownloadStatus());
		}
	}

	static class UpdateDasHandler extends FSHandler {

		FSUpdaterContext mUpdaterContext;

		public UpdateDasHandler(FSUpdaterContext context) {
			mUpdaterContext = context;
		}

		/**
		 * If the reported version equals the recorded one and that download is complete, onSuccess
		 * gets the stored APK path so the caller can install without downloading again; otherwise
		 * it gets an empty path. The finally block clears the checking flag on every outcome,
		 * including an exception thrown by the callback.
		 */
		@Override
		public void onSuccess(SResp resp) {
			try {
				FSUpdateObrilorAppEntity result = (FSUpdateObrilorAppEntity) resp
						.getEntity();
				FSLogcat.i(TAG,
						"onSuccess:" + result.getFlag() + "-->"
								+ result.getVersion());
				if (!TextUtils.isEmpty(result.getVersion())) {
					if (result.getVersion().equals(
							mUpdaterContext.getLastVersion())) {
						if (mUpdaterContext.getLastDownloadStatus() == FSUpdaterContext.DownloadStatus.DOWNLOAD_COMPLETE) {
							mUpdaterContext.getCheckCallback().onSuccess(
									result,
									mUpdaterContext.getLastApkPath());
							return;
						}
					}
				}
				FSLogcat.d(TAG, "onSuccess:" + result.getInfo());
				mUpdaterContext.getCheckCallback().onSuccess(result, "");
			} catch (Exception e) {
				FSLogcat.e(TAG, "onSuccess:" + e.getMessage());
			} finally {
				mUpdaterContext.setChecking(false);
			}
		}

		@Override
		public void onFailed(EResp resp) {
			try {
				mUpdaterContext.getCheckCallback().onError();
			} catch (Exception e) {
				FSLogcat.e(TAG, "onFailed:" + e.getMessage());
			} finally {
				mUpdaterContext.setChecking(false);
			}
		}

	}

	// BroadcastReceiver for the download-complete broadcast
	static class UpdateBroadcastReceiver extends BroadcastReceiver {

		FSUpdaterContext mUpdaterContext;

		UpdateBroadcastReceiver(FSUpdaterContext context) {
			mUpdaterContext = context;
		}

		/**
		 * Broadcasts for other download ids are ignored. For the recorded id, the file at the
		 * stored path is hashed: a hash equal to the stored MD5 reports completion, while a null
		 * or different hash reports ERROR_FILE_ERROR.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				FSLogcat.i(TAG, "recieve download complete broadcase");
				long downloadId = intent.getExtras().getLong(
						DownloadManager.EXTRA_DOWNLOAD_ID);
				if (downloadId == mUpdaterContext.getLastDownloadID()) {
					File f = new File(mUpdaterContext.getLastApkPath());
					String md5String = FSDigest.md5(f);
					if (md5String != null && md5String.equalsIgnoreCase(mUpdaterContext.getLastApkMD5())) {
						mUpdaterContext.getDownloadCallback().onComplete(
								mUpdaterContext.getLastVersion(),
								mUpdaterContext.getLastApkPath());
					} else {
						mUpdaterContext.getDownloadCallback().onError(DownloadManager.ERROR_FILE_ERROR);
					}
				}
			} catch (Exception e) {
				FSLogcat.e(TAG, "onReceive:" + e.getMessage());
			}
		}

	}
}
