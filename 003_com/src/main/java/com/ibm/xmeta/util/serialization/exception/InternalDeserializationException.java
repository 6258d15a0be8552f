package com.ibm.xmeta.util.serialization.exception;

/**
 * An inconsistency found while the binary form is read back.
 */
public class InternalDeserializationException extends SerializationException {

	private static final long serialVersionUID = 5457414930656998566L;

	public InternalDeserializationException(String message) {
		super(message);
	}

	public InternalDeserializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
