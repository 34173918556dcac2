package com.obrilor.http;

/**
 * Result of a request, called on the worker thread: onSuccess for HTTP 200, onFailed for another
 * status, onRetry when a connection error will be tried again, onError when it won't.
 */
public abstract class FSHttpHandler {

	public abstract void onSuccess(FSHttpRequest req, FSHttpResponse resp);

	public abstract void onRetry(FSHttpRequest req, String err);

	public abstract void onFailed(FSHttpRequest req, FSHttpResponse resp);

	public abstract void onError(FSHttpRequest req, String err);
}
