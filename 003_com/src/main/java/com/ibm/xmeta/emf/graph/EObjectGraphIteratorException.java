package com.ibm.xmeta.emf.graph;

/**
 * An iterator exception indicates that something unexpected occurred either constructing
 * or during iteration over the EObject graph.
 * 
 */

public class EObjectGraphIteratorException extends Exception {

	/** The serial UID */
	private static final long serialVersionUID = 1L; 
			
	/**
	 * Constructor for an EObjectGraphIteratorException
	 * @param message the detail message
	 */
	public EObjectGraphIteratorException(String message) {
		super(message);
	}

	/**
	 * Constructor for an EObjectGraphIteratorException
	 * @param cause The cause of the exception
	 */
	public EObjectGraphIteratorException(Throwable cause) {
		// The visitor uses this to wrap action and factory failures, and the original exception is
		// kept as the cause.
		super(cause);
	}
	
}
