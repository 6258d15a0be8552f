/*
 * Rejects compiling a model archive that has already been compiled; the message is fixed and takes
 * no arguments.
 */
package com.ibm.xmeta.exception;

public class ModelCompilerArchiveAlreadyCompiledException extends
		ModelCompilerUsageException {

	/**
	 * Serializable Uid
	 */
	private static final long serialVersionUID = -3287713636114899832L;

	protected Object[] getMessageArgs() {
		return null;
	}

	protected String getMessageFormat() {
		return "Model archive has already been compiled.";
	}
}
