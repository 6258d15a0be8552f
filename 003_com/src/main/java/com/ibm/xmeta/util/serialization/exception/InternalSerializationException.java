/*
 * A SerializationException subtype with message-only and message-with-cause constructors; the
 * fixed serialVersionUID keeps serialized instances readable across recompiles.
 */
package com.ibm.xmeta.util.serialization.exception;

/**
 * An inconsistency found while objects are serialized.
 */
public class InternalSerializationException extends SerializationException {

	private static final long serialVersionUID = -8548099766859293092L;

	public InternalSerializationException(String message) {
		super(message);
	}

	public InternalSerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
