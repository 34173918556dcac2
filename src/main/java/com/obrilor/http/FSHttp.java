/*
 * Runs HTTP GET requests on the FSExecutor worker and reports each result to an FSHttpHandler. get
 * builds the full URL and queues execute, which makes one attempt and reads the whole body. On an
 * IOException execute either schedules another attempt with one fewer retry or reports the final
 * error.
 */
package com.obrilor.http;

import com.obrilor.video.task.FSExecutor;
import com.obrilor.video.task.FSTimer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET client working off the main thread. A connection error is tried again after
 * RETRY_DELAY ms, as often as the request's retry count allows.
 */
public class FSHttp {
	private static final int TIMEOUT = 10000;
	private static final int RETRY_DELAY = 1000;
	private static final int DEFAULT_RETRY = 1;
	private static FSHttp defaultClient = null;

	public static synchronized FSHttp defaultHttpClient() {
		if (defaultClient == null) {
			defaultClient = new FSHttp();
		}
		return defaultClient;
	}

	public void get(String url, FSHttpParams params, FSHttpHandler handler) throws FSHttpException {
		get(url, params, handler, DEFAULT_RETRY);
	}

	public void get(String url, FSHttpParams params, final FSHttpHandler handler, final int retry)
			throws FSHttpException {
		// An encoding failure throws here, before anything is queued. The query is joined with '&'
		// when the URL already holds a '?', otherwise with '?': x?a=1 plus b=2 gives x?a=1&b=2. An
		// empty query leaves the URL as it is.
		String query = params == null ? "" : params.encode();
		final FSHttpRequest req = new FSHttpRequest(
				query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
		FSExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				execute(req, handler, retry);
			}
		});
	}

	private void execute(final FSHttpRequest req, final FSHttpHandler handler, final int retry) {
		long start = System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(req.getUrlString()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int status = conn.getResponseCode();
			// For status 400 and above the body comes from the error stream, which may be null;
			// read then returns an empty string.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			FSHttpResponse resp = new FSHttpResponse(status, read(in), System.currentTimeMillis() - start);
			if (status == HttpURLConnection.HTTP_OK) {
				handler.onSuccess(req, resp);
			} else {
				handler.onFailed(req, resp);
			}
		} catch (IOException e) {
			String err = e.getClass().getSimpleName() + ": " + e.getMessage();
			if (retry > 0) {
				handler.onRetry(req, err);
				// The delay runs on the timer and the attempt then goes back to the executor, so
				// no worker thread waits. With the default retry of 1, a first failure gives
				// onRetry and a second gives onError.
				FSTimer.getInstance().schedule(new Runnable() {
					@Override
					public void run() {
						FSExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								execute(req, handler, retry - 1);
							}
						});
					}
				}, RETRY_DELAY);
			} else {
				handler.onError(req, err);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
