/*
 * Base type for model deployer usage errors. Its four constructors forward to
 * InvalidUsageException, and subclasses supply the message by overriding the two hooks that return
 * null here.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

public class ModelDeployerInvalidUsageException extends InvalidUsageException {

	/**
	 * serialization uid
	 */
	private static final long serialVersionUID = -4515636083727090794L;

	public ModelDeployerInvalidUsageException() {
		super();
	}

	public ModelDeployerInvalidUsageException(String msg) {
		super(msg);
	}

	public ModelDeployerInvalidUsageException(String msg, Throwable t) {
		super(msg, t);
	}

	public ModelDeployerInvalidUsageException(Throwable t) {
		super(t);
	}

	/**
	 * Subclasses that override only getMessageFormat inherit this null argument array, which fits
	 * formats that have no placeholders.
	 */
	protected Object[] getMessageArgs() {
		return null;
	}

	protected String getMessageFormat() {
		return null;
	}

}
