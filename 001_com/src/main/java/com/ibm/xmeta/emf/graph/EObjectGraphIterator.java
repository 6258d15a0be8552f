package com.ibm.xmeta.emf.graph;

import com.melreza.xmeta.emf.util.ECoreUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * The <code>EObjectGraphIterator</code> class is a class that enables the traversal of a graph of <code>EObject</code>'s.
 * <br>
 * The graph is traversed depth-first, starting from each seed object in turn. Each object is returned
 * only once, in the order in which it was first reached; references are followed only where the
 * traversal strategy allows it.
 */
public class EObjectGraphIterator
{
	private static final Logger logger_ = Logger.getLogger(EObjectGraphIterator.class.getName());

	private Iterator<EObject> iterator_;

	/**
	 * Generates an iterator for graphs, using the provided strategy for traversing the graph of <code>EObject</code>'s.
	 * @param seeds - A collection of seed objects to start the traversal from.
	 * @param strategy - The strategy to use when traversing the graph.
	 * @return An iterator over all objects reached from the seed objects.
	 * @throws EObjectGraphIteratorException - If an error occurs while generating the iterator.
	 */
	public static EObjectGraphIterator getGraphIterator(Collection<EObject> seeds, IGraphTraversalStrategy strategy) throws 
		EObjectGraphIteratorException
	{
		// The whole graph is walked here, before the iterator exists. The LinkedList keeps the
		// order in which objects were first reached, and later changes to the graph are not seen
		// by the iterator.
		Collection<EObject> allObjects = new LinkedList<EObject>();
		EObjectGraphTraversalState state = new EObjectGraphTraversalState(seeds);
		traverseObjects(seeds, allObjects, strategy, state);
		
		return new EObjectGraphIterator(allObjects);
	}

	private EObjectGraphIterator(Collection<EObject> eObjects)
	{
		iterator_ = eObjects.iterator();
	}

	/**
	 * @return <b>true</b> if there are more objects in the iterator.
	 */
	public boolean hasNext()
	{
		return iterator_.hasNext();
	}

	/**
	 * @return The next object in the iterator.
	 */
	public EObject next()
	{
		return iterator_.next();
	}

	/*
	 * Traverses a collection of objects
	 * @throws EObjectGraphIteratorException
	 */
	private static void traverseObjects(Collection<EObject> seeds, Collection<EObject> traversedObjects, IGraphTraversalStrategy strategy, EObjectGraphTraversalState state) throws EObjectGraphIteratorException
	{
		for(EObject eObject : seeds)
		{
			traverseObject(eObject, traversedObjects, strategy, state);
		}
	}

	/*
	 * If the object has not been traversed, traverse it.
	 * @throws EObjectGraphIteratorException
	 */
	private static void traverseObject(EObject eObject, Collection<EObject> traversedObjects, IGraphTraversalStrategy strategy, EObjectGraphTraversalState state) throws EObjectGraphIteratorException
	{
		// The visited check stops cycles and duplicates. An object reached both as a seed and as a
		// neighbour appears only once.
		if(state.isTraversedObject(eObject))
		{
			return;
		}
		else
		{
			logger_.fine("Traversing object: " + eObject);
			
			// The object is added before its neighbours, so it comes before them in the result.
			// pushEObject also marks it as traversed, so a cycle back to it stops at the check
			// above.
			traversedObjects.add(eObject);
			
			state.pushEObject(eObject);
			
			// Proxies are included in the result, but their references and container are not
			// followed.
			if(!ECoreUtils.isProxy(eObject))
			{
				traverseReferences(eObject, traversedObjects, strategy, state);
				// The container is tried after all ordinary references, so it is reached last
				// among this object's neighbours.
				traverseContainerReference(eObject, traversedObjects, strategy, state);
			}
			
			// This balances the push above. popEObject throws if the top of the path is not an
			// object.
			state.popEObject();
		}
	}
	
	/*
	 * Traverses the eContainer() relationship of the given object.
	 * @throws EObjectGraphIteratorException
	 */
	private static void traverseContainerReference(EObject eObject, Collection<EObject> traversedObjects, IGraphTraversalStrategy strategy, EObjectGraphTraversalState state) throws EObjectGraphIteratorException
	{
		// The marker is pushed before the strategy is asked, so the strategy sees the eContainer
		// step on top of the path. It is popped whether or not the step was followed.
		state.pushContainerReference();
		if(strategy.traverseReference(state))
		{
			Object val = eObject.eContainer();
			// A root object has a null container, which fails this test and is skipped.
			if(val instanceof EObject)
			{
				EObject neighbor = (EObject) val;
				traverseObject(neighbor, traversedObjects, strategy, state);
			}
		}
		state.popContainerReference();
	}

	/*
	 * Traverses the references of the given object.
	 * @throws EObjectGraphIteratorException
	 */
	private static void traverseReferences(EObject eObject, Collection<EObject> traversedObjects, IGraphTraversalStrategy strategy, EObjectGraphTraversalState state) throws EObjectGraphIteratorException
	{
		// EMF's getEAllReferences includes inherited and containment references, each offered to
		// the strategy separately.
		for(Object o : eObject.eClass().getEAllReferences())
		{
			EReference ref = (EReference) o;
			traverseReference(eObject, ref, traversedObjects, strategy, state);
		}
	}

	/*
	 * Traverses a reference to one or more objects.
	 * @throws EObjectGraphIteratorException
	 */
	private static void traverseReference(EObject eObject, EReference ref, Collection<EObject> traversedObjects, IGraphTraversalStrategy strategy, EObjectGraphTraversalState state) throws EObjectGraphIteratorException
	{
		state.pushEReference(ref);
		if(strategy.traverseReference(state))
		{
			// A many-valued reference yields a collection, and each of its elements is traversed.
			// A null single value is skipped.
			Object val = eObject.eGet(ref);
			if(val instanceof EObject)
			{
				EObject neighbor = (EObject) val;
				traverseObject(neighbor, traversedObjects, strategy, state);
			}
			else if (val instanceof Collection)
			{
				Collection neighbors = (Collection) val;
				traverseObjects(neighbors, traversedObjects, strategy, state);
			}
		}
		state.popEReference();
	}
}
