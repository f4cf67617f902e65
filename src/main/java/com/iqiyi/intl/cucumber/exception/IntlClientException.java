/*
 * Unchecked exception holding a message and an optional cause, so callers need not declare it.
 */
package com.iqiyi.intl.cucumber.exception;

public class IntlClientException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IntlClientException(String message) {
		super(message);
	}

	public IntlClientException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
