/*
 * Usage error for view statement generation, built from a plain message string.
 */
package com.ibm.xmeta.pm.platform;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

/**
 * Wrappers exception thrown by view statement generator.
 */
public class ViewStatementsGeneratorException extends InvalidUsageException {
	private static final long serialVersionUID = -7920228221537110727L;

	public ViewStatementsGeneratorException(String message) {
		super(message);
	}

	/**
	 * Returns null here and for the format, so no template or arguments are supplied.
	 */
	@Override
	protected Object[] getMessageArgs() {
		return null;
	}

	protected String getMessageFormat() {
		return null;
	}
}
