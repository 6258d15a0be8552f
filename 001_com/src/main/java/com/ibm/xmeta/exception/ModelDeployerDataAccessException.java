/*
 * Base data-access error for the model deployer. It extends DataAccessException rather than the
 * usage-error hierarchy, and its format and arguments default to null for subclasses to override.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

public class ModelDeployerDataAccessException extends DataAccessException {
	
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = -6320024959843620962L;

	public ModelDeployerDataAccessException() {
		super();
	}

	public ModelDeployerDataAccessException(String msg) {
		super(msg);
	}

	public ModelDeployerDataAccessException(String msg, Throwable t) {
		super(msg, t);
	}

	/**
	 * ModelDeployerSqlException uses this constructor to attach the underlying failure.
	 */
	public ModelDeployerDataAccessException(Throwable t) {
		super(t);
	}

	protected Object[] getMessageArgs() {
		return null;
	}

	protected String getMessageFormat() {
		return null;
	}

}
