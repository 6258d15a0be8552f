/*
 * Signals that the database cannot be reached; the caller's message doubles as the format text
 * with no arguments, and the cause goes to the superclass.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

public class DatabaseNotAccessibleException extends DataAccessException {

	private static final long serialVersionUID = -3593608467303880170L;

    private String message_;

	public DatabaseNotAccessibleException(String msg, Throwable e) {
		super(msg,e);
		message_ = msg;
	}

	@Override
	protected Object[] getMessageArgs() {
		return null;
	}

	@Override
	protected String getMessageFormat() {
		return message_;
	}

}
