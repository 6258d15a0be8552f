package com.ibm.xmeta.util.serialization.exception;

/**
 * An index read from the binary input refers to nothing; the position is given as
 * "block.offset", or "-1" when unknown.
 */
public class InvalidIndexException extends SerializationException {

	private static final long serialVersionUID = 5180091673919555140L;

	public InvalidIndexException(String message, String position) {
		super(message + " (at " + position + ")");
	}
}
