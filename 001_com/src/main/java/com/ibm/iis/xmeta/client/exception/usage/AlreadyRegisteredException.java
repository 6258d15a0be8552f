package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a package is registered a second time.
 */
public class AlreadyRegisteredException extends InvalidStateException {

	private static final long serialVersionUID = 1L;

	// Package URI
	private final String packageUri_;

	public AlreadyRegisteredException(String packageUri) {
		this.packageUri_ = packageUri;
	}

	protected String getMessageFormat() {
		return "The package with URI \"{0}\" is already registered";
	}

	protected Object[] getMessageArgs() {
		return new Object[]{packageUri_};
	}
}
