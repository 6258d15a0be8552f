package com.ibm.xmeta.util.serialization.exception;

/**
 * The version written with the serialized data differs from the version found at run time.
 */
public class InvalidVersionException extends SerializationException {

	private static final long serialVersionUID = 5955556097928019334L;

	public InvalidVersionException(String what, String currentVersion, String serializedVersion) {
		super("Version mismatch for " + what + ": " + currentVersion + " differs from serialized version " + serializedVersion);
	}
}
