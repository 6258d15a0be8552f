package com.ibm.xmeta.util.serialization.exception;

/**
 * The binary input does not hold the expected value at a position, given as
 * "block.offset".
 */
public class InvalidFormatException extends SerializationException {

	private static final long serialVersionUID = -221453233826206269L;

	public InvalidFormatException(String expected, String actual, String position) {
		super("Invalid format at " + position + ": expected " + expected + ", found " + actual);
	}
}
