/*
 * Rejects deployment of a secured model the caller is not authorized to deploy, naming the model
 * by nsUri in the message.
 */
package com.ibm.xmeta.exception;

public class ModelDeployerSecurityException extends ModelDeployerInvalidUsageException {

	/**
	 * serialization uid
	 */
	private static final long serialVersionUID = -2028982332126252947L;
	private final String nsUri_;
	
	public ModelDeployerSecurityException(String nsUri) {
		nsUri_ = nsUri;
	}
	
	protected Object[] getMessageArgs() {
		return new Object[] {nsUri_};
	}

	protected String getMessageFormat() {
		return "You are not authorized to deploy secured model \"{0}\"."; 
	}

}
