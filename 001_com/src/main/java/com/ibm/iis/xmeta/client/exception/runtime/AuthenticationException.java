package com.ibm.iis.xmeta.client.exception.runtime;

/**
 * Thrown when a user cannot be authenticated or is not allowed to perform an operation.
 */
public class AuthenticationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AuthenticationException(String message) {
		super(message);
	}

	public AuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}
}
