package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a version string cannot be parsed into a version number.
 */
public class InvalidVersionStringFormatException extends InvalidUsageException {

	private static final long serialVersionUID = 1L;

	private final String invalidVersionString_;

	public InvalidVersionStringFormatException(String invalidVersionString) {
		this.invalidVersionString_ = invalidVersionString;
	}

	protected String getMessageFormat() {
		return "Invalid version string \"{0}\"";
	}

	protected Object[] getMessageArgs() {
		return new Object[]{invalidVersionString_};
	}
}
