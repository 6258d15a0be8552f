package com.ibm.xmeta.util.serialization.exception;

/**
 * Base of the checked exceptions raised while objects are serialized to or deserialized from the
 * binary format.
 */
public class SerializationException extends Exception {

	private static final long serialVersionUID = 5566147605252358141L;

	public SerializationException() {
		super();
	}

	public SerializationException(String message) {
		super(message);
	}

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}

	public SerializationException(Throwable cause) {
		super(cause);
	}
}
