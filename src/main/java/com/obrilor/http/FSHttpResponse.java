package com.obrilor.http;

public class FSHttpResponse {
	private final int mStatusCode;
	private final String mContent;
	private final long mTimeUsed;

	FSHttpResponse(int statusCode, String content, long timeUsed) {
		mStatusCode = statusCode;
		mContent = content;
		mTimeUsed = timeUsed;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getContent() {
		return mContent;
	}

	/** ms from the start of the attempt to the end of the reply */
	public long getTimeUsed() {
		return mTimeUsed;
	}
}
