package com.obrilor.video.logger;

import com.obrilor.video.config.FSDirMgmt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Module log: each line goes to logcat and is appended to fs.log under FSDirMgmt's root.
 */
public class FSLogger {
	private static final String TAG = "FSLogger";
	private static final String LOG_FILE = "fs.log";
	private static FSLogger instance = null;

	/** Log type, written at the head of each line. */
	public enum LT {
		REPORT
	}

	private File mFile;
	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	public static synchronized FSLogger getInstance() {
		if (instance == null) {
			instance = new FSLogger();
		}
		return instance;
	}

	/** FSDirMgmt must be initialized first. */
	public void init() {
		mFile = new File(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.ROOT), LOG_FILE);
	}

	/** Success. */
	public void logs(LT type, String msg) {
		FSLogcat.i(TAG, type + " " + msg);
		write("S", type, msg);
	}

	/** Failure that may be retried. */
	public void logf(LT type, String msg) {
		FSLogcat.w(TAG, type + " " + msg);
		write("F", type, msg);
	}

	/** Error. */
	public void loge(LT type, String msg) {
		FSLogcat.e(TAG, type + " " + msg);
		write("E", type, msg);
	}

	private synchronized void write(String level, LT type, String msg) {
		if (mFile == null) {
			return;
		}
		try (Writer w = new OutputStreamWriter(new FileOutputStream(mFile, true), "UTF-8")) {
			w.write(mFormat.format(new Date()) + " " + level + " " + type + " " + msg + "\n");
		} catch (IOException e) {
			FSLogcat.e(TAG, "write log failed", e);
		}
	}
}
