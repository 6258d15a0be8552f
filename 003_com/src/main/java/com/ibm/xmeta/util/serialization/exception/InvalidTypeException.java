package com.ibm.xmeta.util.serialization.exception;

/**
 * An object is not of the type it is expected to have.
 */
public class InvalidTypeException extends SerializationException {

	private static final long serialVersionUID = 5994363181151329410L;

	public InvalidTypeException(String expectedType, String actualType) {
		super("Invalid type: expected " + expectedType + ", found " + actualType);
	}
}
