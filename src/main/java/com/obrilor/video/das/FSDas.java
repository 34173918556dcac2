package com.obrilor.video.das;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obrilor.http.FSHttp;
import com.obrilor.http.FSHttpException;
import com.obrilor.http.FSHttpHandler;
import com.obrilor.http.FSHttpParams;
import com.obrilor.http.FSHttpRequest;
import com.obrilor.http.FSHttpResponse;
import com.obrilor.video.cache.FSCache;
import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.exception.FSDasException;
import com.obrilor.video.logger.FSLogcat;

/**
 * Client of the content server. A reply is parsed into the request's entity and handed to the
 * handler on the main thread; the last good reply of each URL is kept in FSCache and handed back
 * (as SResp.Type.CACHE) when the network fails.
 */
public class FSDas {
	private static final String TAG = "FSDas";
	public static final String RETCODE_OK = "200";
	/** the server could not be reached */
	public static final int ERR_NETWORK = 100;
	/** the server answered with an HTTP status other than 200 */
	public static final int ERR_HTTP = 101;
	/** the reply could not be parsed, or its retcode is not RETCODE_OK */
	public static final int ERR_DATA = 102;

	private static FSDas instance = null;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private String mAppType;

	public static synchronized FSDas getInstance() {
		if (instance == null) {
			instance = new FSDas();
		}
		return instance;
	}

	public void init(Context ctx, String appTypeName) {
		mAppType = appTypeName;
	}

	/** Returns the request's full URL, which the reply given to the handler carries too. */
	public String get(FSDasReq req, FSHttpParams params, FSHandler handler) throws FSDasException {
		try {
			params.put("apptype", mAppType);
			return get(req.getPath() + "?" + params.encode(), req.getEntity(), 0, handler, true);
		} catch (FSHttpException e) {
			throw new FSDasException("bad params for " + req, e);
		}
	}

	/**
	 * @param retry    how often a connection error is tried again
	 * @param useCache keep good replies, and hand the kept one back when the network fails
	 */
	public String get(final String url, final Class<?> clazz, int retry, final FSHandler handler,
			final boolean useCache) throws FSDasException {
		try {
			FSHttp.defaultHttpClient().get(url, null, new FSHttpHandler() {
				@Override
				public void onSuccess(FSHttpRequest req, FSHttpResponse resp) {
					FSBaseEntity entity = parse(resp.getContent(), clazz);
					if (entity == null) {
						failed(handler, new FSHandler.EResp(url, ERR_DATA, 0, "bad reply: " + resp.getContent()));
					} else if (!RETCODE_OK.equals(entity.getRetcode())) {
						failed(handler, new FSHandler.EResp(url, ERR_DATA, toInt(entity.getRetcode()),
								entity.getRetmsg()));
					} else {
						if (useCache) {
							FSCache.getInstance().put(url, resp.getContent());
						}
						succeeded(handler, new FSHandler.SResp(entity, FSHandler.SResp.Type.NETWORK, url));
					}
				}

				@Override
				public void onRetry(FSHttpRequest req, String err) {
					FSLogcat.w(TAG, "retry " + url + ": " + err);
				}

				@Override
				public void onFailed(FSHttpRequest req, FSHttpResponse resp) {
					failed(handler, new FSHandler.EResp(url, ERR_HTTP, resp.getStatusCode(), "HTTP "
							+ resp.getStatusCode()));
				}

				@Override
				public void onError(FSHttpRequest req, String err) {
					FSBaseEntity cached = useCache ? parse(FSCache.getInstance().get(url), clazz) : null;
					if (cached != null) {
						succeeded(handler, new FSHandler.SResp(cached, FSHandler.SResp.Type.CACHE, url));
					} else {
						failed(handler, new FSHandler.EResp(url, ERR_NETWORK, 0, err));
					}
				}
			}, retry);
		} catch (FSHttpException e) {
			throw new FSDasException("request " + url + " failed", e);
		}
		return url;
	}

	private static FSBaseEntity parse(String content, Class<?> clazz) {
		if (content == null) {
			return null;
		}
		try {
			return (FSBaseEntity) JSON.parseObject(content, clazz);
		} catch (Exception e) {
			FSLogcat.e(TAG, "parse failed", e);
			return null;
		}
	}

	private static int toInt(String code) {
		try {
			return Integer.parseInt(code);
		} catch (Exception e) {
			return 0;
		}
	}

	private void succeeded(final FSHandler handler, final FSHandler.SResp resp) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.onSuccess(resp);
			}
		});
	}

	private void failed(final FSHandler handler, final FSHandler.EResp resp) {
		FSLogcat.w(TAG, "failed " + resp.getUrl() + ": " + resp.getErrMsg());
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.onFailed(resp);
			}
		});
	}
}
