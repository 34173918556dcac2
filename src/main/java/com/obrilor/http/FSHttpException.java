/*
 * Checked exception thrown when request parameters cannot be encoded as UTF-8.
 */
package com.obrilor.http;

public class FSHttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public FSHttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
