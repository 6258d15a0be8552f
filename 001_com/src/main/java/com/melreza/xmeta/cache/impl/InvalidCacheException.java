package com.melreza.xmeta.cache.impl;

/**
 * Unchecked exception raised when cached objects disagree with their keys; the four-argument form
 * passes only the message to RuntimeException.
 */
public class InvalidCacheException extends RuntimeException {
	private static final long serialVersionUID = -7389241039083627919L;

	public InvalidCacheException() {
		super();
	}

	public InvalidCacheException(Object key, Object inCache, Object phantom, String message) {
		super(message);
	}
	
	public InvalidCacheException(Throwable cause) {
		super(cause);
	}

	public InvalidCacheException(String message, Throwable cause) {
		super(message, cause);
	}	
}
