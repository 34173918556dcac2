/*
 * Lazily created singleton holding a root folder, under which every WorkDir and MediaDir subfolder
 * is created at init. The getters rebuild the path and make the folder again if it is gone. They
 * return the path even when making it failed. init must run before getPath.
 */
package com.obrilor.video.config;

import android.content.Context;
import android.os.Environment;

import com.obrilor.video.fudid.FSAppType;
import com.obrilor.video.logger.FSLogcat;

import java.io.File;

/**
 * Working folders of the app, made at init: on external storage when it is mounted, else in the
 * app's own storage.
 */
public class FSDirMgmt {
	private static final String TAG = "FSDirMgmt";
	private static FSDirMgmt instance = null;

	public enum WorkDir {
		/**
		 * ROOT's empty sub resolves to the root folder itself.
		 */
		ROOT(""), UPDATE("update"), CACHE_IMG("cache/img"), AD_IMG("ad/img"), AD_VIDEO("ad/video"),
		AD_OTHER("ad/other"), DUMP("dump");

		private final String sub;

		WorkDir(String sub) {
			this.sub = sub;
		}
	}

	public enum MediaDir {
		MEDIA("media");

		private final String sub;

		MediaDir(String sub) {
			this.sub = sub;
		}
	}

	private File mRoot;

	public static synchronized FSDirMgmt getInstance() {
		if (instance == null) {
			instance = new FSDirMgmt();
		}
		return instance;
	}

	public void init(Context ctx, FSAppType type) {
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? new File(Environment.getExternalStorageDirectory(), "obrilor")
				: ctx.getFilesDir();
		// The root is base/<app type name>, so UPDATE becomes .../obrilor/<name>/update when
		// external storage is mounted.
		mRoot = new File(base, type.getName());
		for (WorkDir dir : WorkDir.values()) {
			make(new File(mRoot, dir.sub));
		}
		for (MediaDir dir : MediaDir.values()) {
			make(new File(mRoot, dir.sub));
		}
	}

	public String getPath(WorkDir dir) {
		return make(new File(mRoot, dir.sub)).getAbsolutePath();
	}

	public String getPath(MediaDir dir) {
		return make(new File(mRoot, dir.sub)).getAbsolutePath();
	}

	private File make(File dir) {
		// isDirectory is checked first, so an existing folder is not made again; a failure is only
		// logged.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			FSLogcat.e(TAG, "can't make " + dir);
		}
		return dir;
	}
}
