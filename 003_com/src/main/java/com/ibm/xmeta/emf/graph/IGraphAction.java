package com.ibm.xmeta.emf.graph;

/**
 * A graph action is an object that will define the processing to apply to
 * a single object being visited in the object graph.
 * 
 */

public interface IGraphAction {

	/**
	 * Executes an action against a single object.
	 * 
	 * @throws GraphActionException
	 */
	public void execute() throws GraphActionException;
}
