/*
 * Rejects deployment of a model that is already deployed, quoting the model identifier given to
 * the constructor.
 */
package com.ibm.xmeta.exception;

public class ModelIsAlreadyDeployedException extends ModelDeployerInvalidUsageException {

	private static final long serialVersionUID = -8819116877087225037L;
	private String modelIdentifier_;
	
	public ModelIsAlreadyDeployedException(String modelIdentifier) {
		modelIdentifier_ = modelIdentifier;
	}

	/**
	 * Leaves modelIdentifier_ null, so the quoted placeholder shows null.
	 */
	public ModelIsAlreadyDeployedException(Throwable t) {
		super(t);
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
				modelIdentifier_
		};
	}

	protected String getMessageFormat() {
		return "This model is already deployed: \"{0}\"";
	}
}
