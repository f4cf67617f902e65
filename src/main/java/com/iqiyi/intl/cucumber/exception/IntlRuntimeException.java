/*
 * Unchecked exception the report controller throws for an invalid project name or a missing report
 * folder.
 */
package com.iqiyi.intl.cucumber.exception;

public class IntlRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IntlRuntimeException(String message) {
		super(message);
	}

	public IntlRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
