package com.obrilor.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters in the order they were put; a later put of the same key replaces the value.
 */
public class FSHttpParams {
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public static FSHttpParams newParams() {
		return new FSHttpParams();
	}

	/** A null value is sent as an empty one. */
	public FSHttpParams put(String key, String value) {
		mParams.put(key, value == null ? "" : value);
		return this;
	}

	/** A null map adds nothing. */
	public FSHttpParams put(Map<String, String> params) {
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				put(entry.getKey(), entry.getValue());
			}
		}
		return this;
	}

	/** UTF-8 form encoding: k1=v1&k2=v2. */
	public String encode() throws FSHttpException {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new FSHttpException("encode params failed", e);
		}
		return sb.toString();
	}
}
