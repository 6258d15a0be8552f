package com.ibm.xmeta.emf.graph;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * The <code>EObjectGraphVisitor</code> class is a class that is used to traverse a graph of 
 * <code>EObject</code>'s using an <code>EObjectGraphIterator</code>, creating an action for
 * each object it encounters and executing the actions once the traversal has completed.
 */
public class EObjectGraphVisitor
{
	private static final Logger logger_ = Logger.getLogger(EObjectGraphVisitor.class.getName());

	/**
	 * The seeds are copied, so later changes to the caller's collection do not alter the
	 * traversal.
	 */
	private final Collection<EObject> seedObjects_ = new LinkedList<EObject>();

	private final EObjectGraphIterator iterator_;
	private final IGraphActionFactory actionFactory_;

	/**
	 * Initiates the traversal of a collection of <code>EObject</code>'s using the given traversal
	 * strategy. As each <code>EObject</code> is encountered, the specified action factory is used
	 * to create an action, which is executed after the traversal has completed.
	 * 
	 * @param seedEObjects - A collection of objects to begin traversal from.
	 * @param traversalStrategy - The strategy to use when traversing references.
	 * @param actionFactory - The factory to use when creating actions to execute.
	 * @throws EObjectGraphIteratorException - If an error occurs during traversal or action
	 * execution.
	 */
	public static void visitGraph(Collection<EObject> seedEObjects, IGraphTraversalStrategy traversalStrategy, IGraphActionFactory actionFactory) throws EObjectGraphIteratorException
	{
		EObjectGraphVisitor visitor = new EObjectGraphVisitor(seedEObjects, traversalStrategy, actionFactory);
		visitor.visitGraph();
	}

	/*
	 * Constructor - Initialize the fields for an EObjectGraphVisitor.
	 * @throws EObjectGraphIteratorException
	 */
	private EObjectGraphVisitor(Collection<EObject> seedEObjects, IGraphTraversalStrategy traversalStrategy, IGraphActionFactory actionFactory) throws EObjectGraphIteratorException
	{
		seedObjects_.addAll(seedEObjects);
		// The full traversal runs here, before any action is created.
		iterator_ = EObjectGraphIterator.getGraphIterator(seedObjects_, traversalStrategy);
		actionFactory_ = actionFactory;
	}

	/*
	 * Perform the visit.
	 * @throws EObjectGraphIteratorException
	 */
	private void visitGraph() throws EObjectGraphIteratorException
	{
		logger_.fine("Beginning visit...");

		// All actions are created before any is run, so no action can change which objects are
		// visited.
		List<IGraphAction> actions = new LinkedList<IGraphAction>();
		IGraphAction action;

		try
		{
			while (iterator_.hasNext())
			{
				EObject eObject = iterator_.next();
				action = actionFactory_.createAction(eObject);
				actions.add(action);

				logger_.fine("Created action " + action + " for object " + eObject);
			}
		}
		catch (GraphActionFactoryException e)
		{
			// If the factory fails, nothing has executed yet.
			throw new EObjectGraphIteratorException(e);
		}

		logger_.fine("Executing actions...");

		for (IGraphAction anAction : actions)
		{
			try
			{
				// Actions run in traversal order. The first failure stops the rest, and earlier
				// actions are not undone.
				anAction.execute();
			}
			catch (GraphActionException e)
			{
				throw new EObjectGraphIteratorException(e);
			}
		}
		logger_.fine("Completed visit!");
	}
}
