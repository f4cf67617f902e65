/*
 * Unchecked exception with a message and optional cause; throwing methods need no throws clause.
 */
package com.iqiyi.intl.cucumber.exception;

public class IntlHttpException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IntlHttpException(String message) {
		super(message);
	}

	public IntlHttpException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
