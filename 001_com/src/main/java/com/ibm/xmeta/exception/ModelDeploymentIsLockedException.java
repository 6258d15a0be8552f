/*
 * Signals that another process already holds the model deployment lock; the message is fixed and
 * the null arguments are inherited.
 */
package com.ibm.xmeta.exception;

public class ModelDeploymentIsLockedException extends ModelDeployerInvalidUsageException {

	/**
	 * serialization UID
	 */
	private static final long serialVersionUID = 1513426771010195235L;

	public ModelDeploymentIsLockedException() {
		super();
	}

	public ModelDeploymentIsLockedException(Throwable t) {
		super(t);
	}

	protected String getMessageFormat() {
		return "Model deployment is already locked by another process";
	}

}
