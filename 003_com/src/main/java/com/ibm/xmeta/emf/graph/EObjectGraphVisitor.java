package com.ibm.xmeta.emf.graph;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * An EObject graph visitor will traverse the entire object graph but will not return any of the objects
 * to the class as part of an iterator. Instead, for every EObject in the object graph, the visitor will
 * create a new action to execute for that object.
 * 
 */
public final class EObjectGraphVisitor {

	// Logger
	private static final Logger logger_ = Logger.getLogger(EObjectGraphVisitor.class.getName());
	
	/** The iterator over traversed EObjects */
	private final EObjectGraphIterator iterator_;
	/** A factory to create actions to apply to the traversed EObjects */
	private final IGraphActionFactory actionFactory_;
	
	/**
	 * Public invoker to visit an entire object graph.
	 * 
	 * @param seedEObjects The starting point(s) for the object(s) to be traversed.
	 * @param actionFactory A factory to create actions to apply to each traversed object.
	 * @throws EObjectGraphIteratorException
	 */
	public static void visitGraph(Collection<EObject> seedEObjects, IGraphActionFactory actionFactory) throws EObjectGraphIteratorException {
		// The iterator collects the entire graph before any action runs, so actions cannot change
		// which objects are visited.
		EObjectGraphVisitor visitor = new EObjectGraphVisitor(seedEObjects, actionFactory);
		visitor.visitGraph();
	}
	
	/**
	 * Constructor for a visitor object to actually visit a graph.
	 * 
	 * @param seedEObjects The starting point(s) for the object(s) to be traversed.
	 * @param actionFactory A factory to create actions to apply to each traversed object.
	 * @throws EObjectGraphIteratorException
	 */
	private EObjectGraphVisitor(Collection<EObject> seedEObjects, IGraphActionFactory actionFactory) throws EObjectGraphIteratorException {
		iterator_ = EObjectGraphIterator.getGraphIterator(seedEObjects);
		actionFactory_ = actionFactory;
	}
	
	/**
	 * Visit the graph by asking for every EObject in the object graph and creating
	 * the specified action to apply to that object.
	 * 
	 * @throws EObjectGraphIteratorException
	 */
	private void visitGraph() throws EObjectGraphIteratorException {
		logger_.fine("Beginning visit...");
		try {
			while (iterator_.hasNext()) {
				EObject eObject = iterator_.next();
				// Called once per object, in traversal order.
				IGraphAction action = actionFactory_.createAction(eObject);
				if (action == null) {
					//Action factory can skip some of the traversed
					//objects by returning a null action for those objects.
					continue;
				}
				
				try {
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("Executing action " + action + " for object " + eObject);
					}
					// The first failing action ends the visit. Later objects get no action, and
					// earlier actions are not undone.
					action.execute();
				} catch (GraphActionException e) {
					// Wrapped so callers handle a single checked exception type.
					throw new EObjectGraphIteratorException(e);
				}
			}
		} catch (GraphActionFactoryException e) {
			// A factory failure also ends the whole visit at that object.
			throw new EObjectGraphIteratorException(e);
		}
		logger_.fine("Completed visit");
	}
}
