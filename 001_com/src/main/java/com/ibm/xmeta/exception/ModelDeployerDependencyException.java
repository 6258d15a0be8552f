/*
 * Reports deployment of a model whose prerequisite model has not been deployed yet, naming the
 * missing model's nsUri.
 */
package com.ibm.xmeta.exception;

public class ModelDeployerDependencyException extends ModelDeployerInvalidUsageException {

	private static final long serialVersionUID = 4200888436147023495L;
	/**
	 * Final and set only by the single constructor, so it is null only when a null nsUri is passed
	 * in.
	 */
	private final String nsUri_;
	
	public ModelDeployerDependencyException(String nsUri) {
		nsUri_ = nsUri;
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
				nsUri_
		};
	}

	protected String getMessageFormat() {
		return "Model dependency is missing. All of the models that this model depends on should be deployed prior to deploying this model. Missing model nsUri \"{0}\" ";
	}

}
