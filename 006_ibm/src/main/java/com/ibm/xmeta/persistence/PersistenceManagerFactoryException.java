/*
 * Checked exception that always carries a cause, with or without a message; it does not extend
 * PersistenceManagerException.
 */
package com.ibm.xmeta.persistence;

public class PersistenceManagerFactoryException extends Exception {
	private static final long serialVersionUID = 8457196203526914671L;

	public PersistenceManagerFactoryException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public PersistenceManagerFactoryException(Throwable cause) {
		super(cause);
	}
}
