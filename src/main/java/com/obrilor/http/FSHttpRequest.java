/*
 * Holds the full URL, query included, of one GET request.
 */
package com.obrilor.http;

public class FSHttpRequest {
	private final String mUrl;

	FSHttpRequest(String url) {
		mUrl = url;
	}

	public String getUrlString() {
		return mUrl;
	}
}
