package com.ibm.xmeta.emf.graph;

import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * An EObject graph iterator will traverse the entire object graph from a given EObject
 * starting point. If multiple starting points are used, each object is still returned
 * only once.
 * 
 */

public final class EObjectGraphIterator {

	// Logger
	private static final Logger logger_ = Logger.getLogger(EObjectGraphIterator.class.getName());
	
	/** The iterator over all traversed EObjects */
	private Iterator<EObject> iterator_;

	/**
	 * Factory method that creates an iterator to traverse a given set of EObjects.
	 *  
	 * @param seeds The set of EObjects to traverse.
	 * @return An iterator to traverse over the provided list of eobjects. 
	 * @throws EObjectGraphIteratorException
	 */
	public static EObjectGraphIterator getGraphIterator(Collection<EObject> seeds) throws EObjectGraphIteratorException {
		// TODO:  Investigate implementing an iterator that does not need to
		//        construct the entire object graph first
		Collection<EObject> traversedObjects = traverseObjects(seeds);
		// The whole graph is collected before iteration starts, so changes made to objects while
		// iterating do not alter which objects are returned.
		return new EObjectGraphIterator(traversedObjects);
	}

	/**
	 * Private constructor used to instantiate constructed iterator.
	 * 
	 * @param eObjects All objects traversed from the provided set of eobjects. 
	 */
	private EObjectGraphIterator(Collection<EObject> eObjects) {
		iterator_ = eObjects.iterator();
	}
	
	/**
	 * Determines if any more EObjects are available.
	 * 
	 * @return True if more EObjects are available, otherwise false.
	 */
	public boolean hasNext() {
		return iterator_.hasNext();
	}
	
	/**
	 * Retrieves the next EObject in the graph.
	 * 
	 * @return The next EObject in the object graph.
	 */
	public EObject next() {
		// Past the end this throws NoSuchElementException, so check hasNext first.
		return iterator_.next();
	}
	
	private static Collection<EObject> traverseObjects(Collection<EObject> seeds) throws EObjectGraphIteratorException {
		// Null or empty seeds give an empty iterator. The check is needed because iterSeeds.next()
		// below would throw on an empty collection.
		if (seeds == null || seeds.size() == 0) {
			return Collections.emptyList();
		}

		//Return all objects (seeds and the objects traversed from them)
		Collection<EObject> traversedObjects = new ArrayList<EObject>(seeds.size()+10);
		// The set gives fast duplicate checks, and the list keeps objects in discovery order.
		Collection<EObject> traversedObjectsLookup = new HashSet<EObject>(seeds.size());

		Iterator<EObject> iterSeeds = seeds.iterator();
		// Used as a stack, so traversal is depth-first and everything reachable from one seed is
		// collected before the next seed is started.
		List<EObject> toTraverse = new ArrayList<EObject>(64);
		EObject eobj = iterSeeds.next();
		while (eobj != null) {
			traverseObject(eobj, toTraverse, traversedObjects, traversedObjectsLookup);
			if (toTraverse.size() > 0) {
				eobj = toTraverse.remove(toTraverse.size()-1);
			} else if (iterSeeds.hasNext()) {
				eobj = iterSeeds.next();
			} else {
				eobj = null;
			}
		}

		return traversedObjects;
	}
	
	private static void traverseObject(EObject eObject,
			           List<EObject> toTraverse,
						 Collection<EObject> traversedObjects,
						 Collection<EObject> traversedObjectsLookup) throws EObjectGraphIteratorException {
		// Objects are dropped here when already seen, which ends cycles and stops an object shared
		// by several seeds from being returned twice.
		if (!traversedObjectsLookup.add(eObject)) {
			//object is already being traversed, or has already been traversed
			return;
		}
		
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Traversing object: " + eObject);
		}
		traversedObjects.add(eObject);
		
		// Proxies are returned, but their references and container are not followed.
		if (!EObjectUtils.isProxy(eObject)) {
			traverseReferences(eObject, toTraverse);
			traverseContainerReference(eObject, toTraverse);			
		}		
	}
	
	private static void traverseContainerReference(EObject eObject, List<EObject> toTraverse) throws EObjectGraphIteratorException {
		// The container is followed as well, so traversal also moves upward out of containment
		// trees.
		EObject val = eObject.eContainer();
		if (val != null) {
			toTraverse.add(val);
		}		
	}
	
	private static void traverseReferences(EObject eObject, List<EObject> toTraverse) throws EObjectGraphIteratorException {
		for (Object o : eObject.eClass().getEAllReferences()) {
			EReference ref = (EReference)o;
			// Skipping these means the container is pushed only once, through
			// traverseContainerReference.
			if (ref.isContainer()) {
				//Container reference is handled separately
				continue;
			}
				
			traverseReference(eObject, ref, toTraverse);				
		}		
		
	}
	
	private static void traverseReference(EObject eObject, EReference ref, List<EObject> toTraverse) throws EObjectGraphIteratorException {
		// Single-valued references yield an EObject and many-valued ones a Collection. Null and
		// other values add nothing.
		Object val = EObjectUtils.getFeatureValue(eObject, ref);
		if (val instanceof EObject) {
			toTraverse.add((EObject)val);
		} else if (val instanceof Collection) {
			@SuppressWarnings("unchecked")
			Collection<EObject> referencedObjects = (Collection<EObject>)val;
			toTraverse.addAll(referencedObjects);
		} 

	}
}
