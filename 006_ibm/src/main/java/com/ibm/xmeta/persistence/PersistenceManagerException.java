/*
 * Checked exception for IPersistenceManager failures such as initialize, release and
 * getPersistence; its three constructors accept a message, a cause or both and hand them to
 * Exception unchanged.
 */
package com.ibm.xmeta.persistence;

/**
 * Exception thrown from class implementing IPersistenceManager interface
 * @see com.ibm.xmeta.persistence.IPersistenceManager
 * @see com.ibm.xmeta.persistence.PersistenceManagerFactoryException
 */
public class PersistenceManagerException extends Exception {
	private static final long serialVersionUID = -5110100257112768902L;

	public PersistenceManagerException(String message) {
		super(message);
	}

	public PersistenceManagerException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public PersistenceManagerException(Throwable cause) {
		super(cause);
	}
}
