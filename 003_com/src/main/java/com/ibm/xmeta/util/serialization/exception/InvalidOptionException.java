package com.ibm.xmeta.util.serialization.exception;

/**
 * An option of the serialization is missing or not supported.
 */
public class InvalidOptionException extends SerializationException {

	private static final long serialVersionUID = -8639325011804567428L;

	public InvalidOptionException(String message) {
		super(message);
	}
}
