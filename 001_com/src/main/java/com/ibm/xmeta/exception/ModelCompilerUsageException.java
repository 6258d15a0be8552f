/*
 * Serves as the base type for model compiler usage errors; subclasses override getMessageFormat
 * and getMessageArgs, and the defaults here both return null.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

public class ModelCompilerUsageException extends InvalidUsageException {

	/**
	 * Serializable uid
	 */
	private static final long serialVersionUID = -8487514616211277589L;

	/**
	 * The no-argument, message, and message-with-cause constructors are protected, so only
	 * subclasses or code in this package can use them; the cause-only constructor is public.
	 */
	protected ModelCompilerUsageException() {
		super();
	}

	protected ModelCompilerUsageException(String msg) {
		super(msg);
	}

	protected ModelCompilerUsageException(String msg, Throwable t) {
		super(msg, t);
	}

	public ModelCompilerUsageException(Throwable t) {
		super(t);
	}

	protected Object[] getMessageArgs() {
		return null;
	}

	protected String getMessageFormat() {
		return null;
	}

}
