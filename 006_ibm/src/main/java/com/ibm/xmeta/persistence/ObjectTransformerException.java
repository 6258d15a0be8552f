/*
 * Exception for failures while transforming objects; as a subclass of PersistenceManagerException
 * it is caught by the same handlers, and its constructors pass message and cause straight through.
 */
package com.ibm.xmeta.persistence;

/**
 * Persistence manager exception raised during object transformation
 */
public class ObjectTransformerException extends PersistenceManagerException {
	private static final long serialVersionUID = -2882449328192126214L;

	public ObjectTransformerException(String message) {
		super(message);
	}

	public ObjectTransformerException(Throwable cause) {
		super(cause);
	}

	public ObjectTransformerException(String message, Throwable cause) {
		super(message, cause);
	}

}
