package com.ibm.xmeta.util.serialization.exception;

/**
 * A value or object of a type the binary format cannot hold; the position is given as
 * "block.offset", or "-1" when unknown.
 */
public class UnsupportedTypeException extends SerializationException {

	private static final long serialVersionUID = -4437415294090150790L;

	public UnsupportedTypeException(String message, String position) {
		super(message + " (at " + position + ")");
	}
}
