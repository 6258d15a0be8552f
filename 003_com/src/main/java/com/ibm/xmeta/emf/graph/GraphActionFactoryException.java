package com.ibm.xmeta.emf.graph;

/**
 * An action factory exception is thrown by a factory when an error occurs creating
 * the instance of the action for a single traversed object.
 * 
 */

public class GraphActionFactoryException extends Exception {

	/** The serial UID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor for a graph factory exception.
	 * 
	 * @param cause The exception that caused the factory to throw the exception.
	 */
	public GraphActionFactoryException(Throwable cause) {
		// Thrown from createAction. The visitor stops and rethrows it wrapped.
		super(cause);
	}
}
