/*
 * Checked exception FSDas throws when building or sending a request fails.
 */
package com.obrilor.video.exception;

public class FSDasException extends Exception {
	private static final long serialVersionUID = 1L;

	public FSDasException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
