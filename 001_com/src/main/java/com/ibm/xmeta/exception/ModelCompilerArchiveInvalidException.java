/*
 * Reports a model archive that lacks an artifact the model compiler needs, keeping the underlying
 * failure as the cause.
 */
package com.ibm.xmeta.exception;

public class ModelCompilerArchiveInvalidException extends
		ModelCompilerUsageException {

	private static final long serialVersionUID = -2703712651068339428L;

	public ModelCompilerArchiveInvalidException(Throwable t) {
		super(t);
	}

	protected Object[] getMessageArgs() {
		return null;
	}

	protected String getMessageFormat() {
		return "Model archive is missing a required artifact for the model compiler.";
	}

}
