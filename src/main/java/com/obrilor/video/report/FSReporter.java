/*
 * Sends usage reports as HTTP GETs to the report server. init builds the base address once from
 * REPORT_ADDRESS, so report must come after it and after FSConfig is ready. report adds the app's
 * common fields to the caller's params and sends them with one shared handler. Every outcome is
 * only written to FSLogger under the REPORT type; nothing is returned to the caller.
 */
package com.obrilor.video.report;

import com.obrilor.http.FSHttp;
import com.obrilor.http.FSHttpHandler;
import com.obrilor.http.FSHttpParams;
import com.obrilor.http.FSHttpRequest;
import com.obrilor.http.FSHttpResponse;
import com.obrilor.video.config.FSApp;
import com.obrilor.video.config.FSConfig;
import com.obrilor.video.logger.FSLogger;
import com.obrilor.video.util.FSDevice;

/**
 * Sends each report to <REPORT_ADDRESS>/report/<type> with FSApp's common fields after its own.
 */
public class FSReporter {
	private static FSReporter instance = null;
	private String mAddress;

	public enum Type {
		/**
		 * Each constant's path is appended to the base address, as in PLAY sending to
		 * <REPORT_ADDRESS>/report/play.
		 */
		BOOTSTRAP("bootstrap"), EXIT("exit"), PLAY("play"), PUSHCLICK("pushclick"), FBUFFER("fbuffer");

		private final String path;

		Type(String path) {
			this.path = path;
		}
	}

	public static synchronized FSReporter getInstance() {
		if (instance == null) {
			instance = new FSReporter();
		}
		return instance;
	}

	public void init() {
		mAddress = FSConfig.getInstance().getString(FSConfig.ConfigID.REPORT_ADDRESS) + "/report/";
	}

	public void report(Type type, FSHttpParams params) {
		FSApp app = FSApp.getInstance();
		// The common fields are put into the caller's params object itself. dev joins app type, OS
		// release and model with underscores, as in "apad_9_M1".
		params.put("dev", app.getType() + "_" + FSDevice.OS.getVersion() + "_" + FSDevice.OS.getModel())
				.put("ver", app.getVersion()).put("nt", app.getNetCodeStr()).put("apptype", app.getType())
				.put("fudid", app.getFudid()).put("sid", app.getSid()).put("mac", app.getMac())
				.put("chl", app.getChannel());
		try {
			FSHttp.defaultHttpClient().get(mAddress + type.path, params, mLogHandler);
		} catch (Exception e) {
			FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report " + type + " failed: " + e.getMessage());
		}
	}

	private final FSHttpHandler mLogHandler = new FSHttpHandler() {
		@Override
		public void onSuccess(FSHttpRequest req, FSHttpResponse resp) {
			FSLogger.getInstance().logs(FSLogger.LT.REPORT, "report: " + req.getUrlString() + " success, time used: "
					+ resp.getTimeUsed() + "ms");
		}

		@Override
		public void onRetry(FSHttpRequest req, String err) {
			FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + req.getUrlString() + " failed, reason: "
					+ err + ", will retry later.");
		}

		@Override
		public void onFailed(FSHttpRequest req, FSHttpResponse resp) {
			FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + req.getUrlString() + " failed, status: "
					+ resp.getStatusCode());
		}

		@Override
		public void onError(FSHttpRequest req, String err) {
			FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + req.getUrlString() + " failed, error: "
					+ err);
		}
	};
}
