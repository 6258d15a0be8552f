package com.ibm.iis.xmeta.client.exception.data;

/**
 * An abstract exception for lock failures.
 */
public abstract class LockException extends DataAccessException {

	/** Serialization version identifier */
	private static final long serialVersionUID = 4323791694536138829L;

	/**
	 * Instantiates a new exception.
	 */
	public LockException() {
		// Subclasses choose whether to record a cause. The class itself is abstract.
		super();
	}

	/**
	 * Instantiates a new exception.
	 * 
	 * @param cause the cause
	 */
	public LockException(Throwable cause) {
		super(cause);
	}
}
