package com.ibm.iis.xmeta.client.exception;

/**
 * This exception is thrown when the version of the running code cannot be determined.
 */
public class VersionInfoNotAvailableException extends ServiceException {

	private static final long serialVersionUID = 1L;

	private final String versionString_;

	public VersionInfoNotAvailableException(String versionString, Throwable cause) {
		super(cause);
		versionString_ = versionString;
	}

	protected String getMessageFormat() {
		return "Version information is not available (version string \"{0}\")";
	}

	protected Object[] getMessageArgs() {
		return new Object[]{versionString_};
	}
}
