/*
 * Rejects deployment of an archive built from converted deployment; the message has no
 * placeholders, and the null message arguments come from the parent class.
 */
package com.ibm.xmeta.exception;

public class ConvertedDeploymentException extends ModelDeployerInvalidUsageException {

	private static final long serialVersionUID = -4351202610052578481L;

	public ConvertedDeploymentException() {
		super();
	}

	public ConvertedDeploymentException(Throwable t) {
		super(t);
	}

	@Override
	protected String getMessageFormat() {
		return "Deployment of an archive built based on converted deployment is not allowed.";
	}

}
