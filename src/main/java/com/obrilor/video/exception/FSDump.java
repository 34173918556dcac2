/*
 * Records crashes to files and later sends them to the report server. init must run after
 * FSDirMgmt is ready, since it fixes the dump folder, then puts a handler in front of the previous
 * default one so each uncaught exception is written to a file before the previous handler runs.
 * upload lists the folder on the caller's thread and sends the files on FSExecutor's pool,
 * deleting a file only once the server answers 200.
 */
package com.obrilor.video.exception;

import android.content.Context;

import com.obrilor.video.config.FSApp;
import com.obrilor.video.config.FSConfig;
import com.obrilor.video.config.FSDirMgmt;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.task.FSExecutor;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Writes each uncaught exception to a dump file; upload() sends the waiting dumps to the report
 * server and removes those it delivered.
 */
public class FSDump {
	private static final String TAG = "FSDump";
	private static final String SUFFIX = ".dump";
	private static FSDump instance = null;
	private File mDir;

	public static synchronized FSDump getInstance() {
		if (instance == null) {
			instance = new FSDump();
		}
		return instance;
	}

	public void init(Context ctx) {
		mDir = new File(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.DUMP));
		// Kept and called after writing, so whatever handled crashes before still runs, such as
		// the system default that ends the process.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				write(thread, ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	private void write(Thread thread, Throwable ex) {
		StringWriter text = new StringWriter();
		PrintWriter pw = new PrintWriter(text);
		pw.println("version: " + FSApp.getInstance().getVersion());
		pw.println("thread: " + thread.getName());
		ex.printStackTrace(pw);
		pw.flush();
		// Named by the crash time in milliseconds plus .dump, the suffix upload filters on. A
		// failed write is only logged, so the previous handler still runs.
		try (OutputStream out = new FileOutputStream(new File(mDir, System.currentTimeMillis() + SUFFIX))) {
			out.write(text.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			FSLogcat.e(TAG, "write dump failed", e);
		}
	}

	public void upload() {
		// listFiles returns null when the folder does not exist or cannot be read; that and an
		// empty folder both end here with no task queued.
		final File[] dumps = mDir.listFiles();
		if (dumps == null || dumps.length == 0) {
			return;
		}
		FSExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				for (File dump : dumps) {
					// A file that fails to send stays in place and is tried again on the next
					// upload call.
					if (dump.getName().endsWith(SUFFIX) && send(dump)) {
						dump.delete();
					}
				}
			}
		});
	}

	private boolean send(File dump) {
		HttpURLConnection conn = null;
		byte[] body = new byte[(int) dump.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(dump))) {
			in.readFully(body);
			// fudid and version are URL-encoded into the query so each dump can be tied to a
			// device and an app version.
			String url = FSConfig.getInstance().getString(FSConfig.ConfigID.REPORT_ADDRESS) + "/dump?fudid="
					+ URLEncoder.encode(FSApp.getInstance().getFudid(), "UTF-8") + "&ver="
					+ URLEncoder.encode(FSApp.getInstance().getVersion(), "UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			conn.getOutputStream().write(body);
			// Only 200 counts as delivered; any other status or any exception returns false, so
			// the caller keeps the file.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			FSLogcat.e(TAG, "upload " + dump.getName() + " failed", e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
