package com.ibm.xmeta.emf.graph;

import org.eclipse.emf.ecore.EObject;

/**
 * A graph action factory is an object that creates actions for
 * every traversed EObject.
 * 
 */

public interface IGraphActionFactory {

	/**
	 * Creates a graph action for a specific EObject in the traversed object graph.
	 * No action (null) can also be returned, in which case no processing will be 
	 *  applied to the specific EObject.
	 * 
	 * @param eObject The object in the object graph to create the action for.
	 * @return The created action to apply to the object or null.
	 * @throws GraphActionFactoryException
	 */
	public IGraphAction createAction(EObject eObject) throws GraphActionFactoryException;
}
