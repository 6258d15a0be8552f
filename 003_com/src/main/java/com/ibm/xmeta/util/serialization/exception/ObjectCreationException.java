package com.ibm.xmeta.util.serialization.exception;

/**
 * An object cannot be created while the binary form is read back.
 */
public class ObjectCreationException extends SerializationException {

	private static final long serialVersionUID = 7093439624639967012L;

	public ObjectCreationException(String message, Throwable cause) {
		super(message, cause);
	}
}
