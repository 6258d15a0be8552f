package com.melreza.xmeta.proxy;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A data class used to describe the current state of a traversal.  This
 * information can be used to tell if a traversal was reached through a path
 * that contained references through other containment objects.
 */
public class ProxyStrategyContext
{
	/**
	 * Used as a stack whose top is the last element. It holds pushed references and
	 * CONTAINER_REFERENCE markers, and pushes and pops must nest.
	 */
	private LinkedList contextList_ = new LinkedList();

	/**
	 * Adds a cross reference to a containment or reference object onto the context.
	 *
	 * @param reference
	 */
	public void pushReference(ProxyStrategyContextReference reference)
	{
		this.contextList_.add(reference);
	}

	/**
	 * Removes the ProxyStrategyContextReference that was most recently added to the context.
	 *
	 * @return the context reference that was stored
	 */
	public ProxyStrategyContextReference popReference()
	{
		if (contextList_.size() > 0)
		{
			Object last = contextList_.getLast();
			if (last instanceof ProxyStrategyContextReference)
			{
				// A container marker on top can only be removed with popContainerReference.
				// Popping it here would unbalance the nesting.
				if (last == ProxyStrategyContextReference.CONTAINER_REFERENCE)
				{
					throw new IllegalStateException();
				}
				contextList_.removeLast();
				return (ProxyStrategyContextReference)last;
			}
		}
		// An empty context also throws, so every pop needs an earlier push.
		throw new IllegalStateException();
	}

	/**
	 * Pushes the container reference marker onto the context.
	 */
	public void pushContainerReference()
	{
		contextList_.add(ProxyStrategyContextReference.CONTAINER_REFERENCE);
	}

	/**
	 * This should be called when a containment reference has traversed a level.
	 * @return The ProxyStrategyContextReference.CONTAINER_REFERENCE object
	 */
	public ProxyStrategyContextReference popContainerReference()
	{
		if (contextList_.size() > 0)
		{
			Object last = contextList_.getLast();
			if (last == ProxyStrategyContextReference.CONTAINER_REFERENCE)
			{
				contextList_.removeLast();
				return (ProxyStrategyContextReference)last;
			}
		}
		throw new IllegalStateException();
	}

	/**
	 * Peeks at the most recently added reference or proxy object that occurred on this traversal
	 * from the root object.
	 *
	 * @return the reference that was most recently added to the context
	 */
	public ProxyStrategyContextReference peekReference()
	{
		if (contextList_.size() > 0)
		{
			Object refObject = contextList_.getLast();
			if (refObject instanceof ProxyStrategyContextReference)
			{
				return (ProxyStrategyContextReference)refObject;
			}
			else
			{
				// Reached when null was pushed through pushReference, because null fails
				// instanceof.
				throw new IllegalStateException();
			}
		}
		// On an empty context this returns null instead of throwing, unlike the pops. A marker on
		// top is returned as CONTAINER_REFERENCE.
		return null;
	}

	/**
	 * @return <code>true</code> if no references have been added to the context.
	 */
	public boolean isRoot()
	{
		// Container markers count as well, so after pushContainerReference this is false.
		return (contextList_.size() == 0);
	}

	/**
	 * @return an unmodifiable list of the references on the context
	 */
	public List getRefList()
	{
		return Collections.unmodifiableList(contextList_);
	}


}
