package com.ibm.xmeta.util.serialization.exception;

/**
 * A value cannot be serialized or read back.
 */
public class InvalidValueException extends SerializationException {

	private static final long serialVersionUID = 239703989263576729L;

	public InvalidValueException(String message) {
		super(message);
	}
}
