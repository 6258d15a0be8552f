package com.ibm.xmeta.emf.graph;

/**
 * An action exception is thrown by an action when an error occurs executing
 * the action associated to a single traversed object.
 * 
 */

public class GraphActionException extends Exception {

	/** The serial UID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor for an exception thrown by an action during execution, 
	 * @param cause The cause of the exception
	 */
	public GraphActionException(Throwable cause) {
		// The visitor rethrows this wrapped in EObjectGraphIteratorException, keeping it as the
		// cause.
		super(cause);
	}

	/**
	 * Constructor for an exception thrown by an action during execution, 
	 * @param msg A string describing the cause of the exception
	 */
	public GraphActionException(String msg) {
		// Message-only form, which carries no cause.
		super(msg);
	}
}
