/*
 * Carries a message and optional cause up through XMetaException; both message hooks return null,
 * so this type supplies no format text or arguments of its own beyond the constructor's message.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.XMetaException;

public class GeneratedEPackageInitializationException extends XMetaException {

	private static final long serialVersionUID = 1833607546332167673L;

	public GeneratedEPackageInitializationException(String message) {
		super(message);
	}

	public GeneratedEPackageInitializationException(String message,
			Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String getMessageFormat() {
		return null;
	}

	@Override
	protected Object[] getMessageArgs() {
		return null;
	}

}
