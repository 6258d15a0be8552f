/*
 * Rejects an attempt to undeploy an internal model, naming the model's nsUri in the message.
 */
package com.ibm.xmeta.exception;

public class InternalModelUndeploymentNotAllowedException extends ModelDeployerInvalidUsageException {
	
	private String nsUri_;

	public InternalModelUndeploymentNotAllowedException(String nsUri) {
		super();
		nsUri_ = nsUri;
	}
	
	/**
	 * Leaves nsUri_ null, so the quoted placeholder is filled with null.
	 */
	public InternalModelUndeploymentNotAllowedException(Throwable t) {
		super(t);
	}
	
	protected Object[] getMessageArgs() {		
		return new Object[] {
			nsUri_
		};
	}

	protected String getMessageFormat() {
		return "Undeployment of internal model is not allowed: \"{0}\"";
	}

}
