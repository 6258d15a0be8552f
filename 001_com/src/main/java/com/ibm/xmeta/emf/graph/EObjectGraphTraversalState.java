package com.ibm.xmeta.emf.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * The <code>EObjectGraphTraversalState</code> class represents the state of an executing 
 * graph traversal. This class is used internally by <code>EObjectGraphIterator</code> and
 * by <code>IGraphTraversalStrategy</code>.
 * 
 */
public class EObjectGraphTraversalState
{

	/* A constant value that represents a reference to an eContainer() relationship. */
	public static Object CONTAINER_REFERENCE = EObjectGraphTraversalReference.GRAPH_TRAVERSAL_CONTAINER_REFERENCE;

	/**
	 * The seeds are copied into a set, so duplicates collapse and later changes to the caller's
	 * collection have no effect here.
	 */
	private Collection<EObject> allSeedObjects_ = new HashSet<EObject>();

	/**
	 * The path alternates object, reference, object. An object may be pushed only onto an empty
	 * path or onto a reference, and a reference only onto an object.
	 */
	private List<Object> currentTraversalPath_ = new LinkedList<Object>();

	/**
	 * Objects stay here after they are popped off the path, so each is visited once per traversal.
	 */
	private Collection<EObject> traversedObjects_ = new HashSet<EObject>();

	public EObjectGraphTraversalState(Collection<EObject> seedObjects)
	{
		allSeedObjects_.addAll(seedObjects);
	}

	/**
	 * @param object The object to check.
	 * @return <b>true</b> if the object has been traversed. Otherwise <b>false</b> is returned.
	 */
	public boolean isTraversedObject(EObject object)
	{
		return traversedObjects_.contains(object);
	}

	/**
	 * @return The top of the stack: an <code>EObject</code>, an <code>EReference</code>, or
	 * <code>CONTAINER_REFERENCE</code> for an eContainer() relationship.
	 * @throws EObjectGraphIteratorException - If the traversal path is empty.
	 */
	public Object peek() throws EObjectGraphIteratorException
	{
		throwIfTraversalPathIsEmpty();

		// References are unwrapped here, so callers never see the private wrapper type.
		Object last = getLastItemOnPath(false);

		if(last instanceof EObjectGraphTraversalReference)
		{
			EObjectGraphTraversalReference lastRef = (EObjectGraphTraversalReference) last;
			// The container step has no EReference, so strategies must compare the result against
			// CONTAINER_REFERENCE by identity.
			if(lastRef.isEContainerReference())
			{
				return CONTAINER_REFERENCE;
			}
			return lastRef.getReference();
		}
		else
		{
			return last;
		}
	}

	/**
	 * @return The top of the stack, or <b>null</b> if the top of the stack is not an
	 * <code>EReference</code>.
	 * @throws EObjectGraphIteratorException - If the traversal path is empty.
	 */
	public EReference peekEReference() throws EObjectGraphIteratorException
	{
		Object o = peek();
		if(o instanceof EReference)
		{
			return (EReference) o;
		}
		// The result is also null when the top is an EObject or the container marker.
		return null;
	}

	public void pushEObject(EObject object) throws EObjectGraphIteratorException
	{
		// If the path is not empty
		if(!currentTraversalPath_.isEmpty())
		{
			Object last = getLastItemOnPath(false);
			// Pushing an object straight onto another object is rejected, which keeps the
			// alternation.
			throwIfNotReference(last);
		}
		currentTraversalPath_.add(object);
		// An object is marked as traversed on push, not on pop, so a cycle back to an object still
		// on the path is already detected.
		traversedObjects_.add(object);
	}

	public EObject popEObject() throws EObjectGraphIteratorException
	{
		Object last = getLastItemOnPath(true);

		throwIfNotObject(last);

		return (EObject) last;
	}

	public void pushEReference(EReference ref) throws EObjectGraphIteratorException
	{
		Object last = getLastItemOnPath(false);

		throwIfNotObject(last);

		// Each push makes a new wrapper. Only the shared constant counts as the container marker.
		currentTraversalPath_.add(new EObjectGraphTraversalReference(ref));
	}

	public EReference popEReference() throws EObjectGraphIteratorException
	{
		Object last = getLastItemOnPath(true);

		throwIfNotReference(last);

		EObjectGraphTraversalReference lastRef = (EObjectGraphTraversalReference) last;

		throwIfNotEReference(lastRef);

		return lastRef.getReference();
	}

	public void pushContainerReference() throws EObjectGraphIteratorException
	{
		Object last = getLastItemOnPath(false);

		throwIfNotObject(last);

		currentTraversalPath_.add(EObjectGraphTraversalReference.GRAPH_TRAVERSAL_CONTAINER_REFERENCE);
	}

	public void popContainerReference() throws EObjectGraphIteratorException
	{
		// The item is removed before its type is checked, so on a mismatch it is already gone from
		// the path.
		Object last = getLastItemOnPath(true);

		throwIfNotReference(last);

		EObjectGraphTraversalReference lastRef = (EObjectGraphTraversalReference) last;

		throwIfNotContainerReference(lastRef);
	}

	private Object getLastItemOnPath(boolean remove) throws EObjectGraphIteratorException
	{
		// Because of this check, pushing a reference onto an empty path throws instead of reading
		// a missing item.
		throwIfTraversalPathIsEmpty();

		int lastIndex = currentTraversalPath_.size() - 1;
		Object last = currentTraversalPath_.get(lastIndex);
		if(remove)
		{
			currentTraversalPath_.remove(lastIndex);
		}
		return last;
	}

	private void throwIfTraversalPathIsEmpty() throws EObjectGraphIteratorException
	{
		if(currentTraversalPath_.isEmpty())
		{
			throw new EObjectGraphIteratorException("Traversal path is empty.");
		}
	}

	private void throwIfNotReference(Object object) throws EObjectGraphIteratorException
	{
		if(!(object instanceof EObjectGraphTraversalReference))
		{
			throw new EObjectGraphIteratorException("The last object on the path is not a reference.");
		}
	}

	private void throwIfNotObject(Object last) throws EObjectGraphIteratorException
	{
		if(!(last instanceof EObject))
		{
			throw new EObjectGraphIteratorException("The last item in the traversal path is not an EObject.");
		}
	}

	private void throwIfNotEReference(EObjectGraphTraversalReference ref) throws EObjectGraphIteratorException
	{
		if(ref.isEContainerReference())
		{
			throw new EObjectGraphIteratorException("The last item in the traversal path is not an EReference.");
		}
	}

	private void throwIfNotContainerReference(EObjectGraphTraversalReference ref) throws EObjectGraphIteratorException
	{
		if(!ref.isEContainerReference())
		{
			throw new EObjectGraphIteratorException("The last item in the traversal path is not an eContainer reference.");
		}
	}

	/**
	 * The <code>EObjectGraphTraversalReference</code> is a wrapper class used to pass
	 * references on the traversal path.
	 * 
	 */
	private static class EObjectGraphTraversalReference
	{
		/* A constant value that represents an eContainer() reference. */
		public static EObjectGraphTraversalReference GRAPH_TRAVERSAL_CONTAINER_REFERENCE = new EObjectGraphTraversalReference();

		private EReference reference_;

		/**
		 * @param reference - The reference to wrap around.
		 */
		public EObjectGraphTraversalReference(EReference reference)
		{
			this.reference_ = reference;
		}

		/**
		 * Constructor for the eContainer reference, which wraps no <code>EReference</code>.
		 */
		private EObjectGraphTraversalReference()
		{
			reference_ = null;
		}

		/**
		 * @return The reference wrapped by this instance.
		 */
		public EReference getReference()
		{
			return reference_;
		}

		/**
		 * @return <b>true</b> if the reference is the eContainer reference.
		 */
		public boolean isEContainerReference()
		{
			// This is an identity test, so a wrapper built around a null EReference is not the
			// container marker.
			return this == GRAPH_TRAVERSAL_CONTAINER_REFERENCE;
		}
	}
}
