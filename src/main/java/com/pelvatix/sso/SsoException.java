/*
 * Pairs a numeric error code with the message; the code is a public final field set once in the
 * constructor.
 */
package com.pelvatix.sso;

/**
 * Checked exception for sign-in failures; the code is one of the SSO error codes.
 */
public class SsoException extends Exception {

	private static final long serialVersionUID = 1L;

	public final long errorCode;

	public SsoException(long errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}
}
