package com.melreza.xmeta.proxy;

import org.eclipse.emf.ecore.EReference;

/**
 * A convenience class that is used to maintain references that have been traversed
 * along a path in a strategy.
 */
public class ProxyStrategyContextReference
{
	/**
	 * A shared sentinel recognized by identity. Its reference stays null unless setReference is
	 * called on it, which would change it for every user.
	 */
	public static final ProxyStrategyContextReference CONTAINER_REFERENCE = new ProxyStrategyContextReference();
	private EReference reference_;

	public ProxyStrategyContextReference() {}

	/**
	 * Creates a context reference.  This constructor is used to wrap an {@link EReference}
	 * object used when traversing anobject graph.
	 *
	 * @param ref The EReference that was traversed
	 */
	public ProxyStrategyContextReference(EReference ref)
	{
		setReference(ref);
	}

	/**
	 * @return <code>true</code> if this instance is the same object as {@link #CONTAINER_REFERENCE}
	 */
	public boolean isContainerReference()
	{
		// Identity test: a separately built no-argument instance is not a container reference.
		return this == CONTAINER_REFERENCE;
	}

	/**
	 * @return the reference that this object was constructed with
	 */
	public EReference getReference()
	{
		return reference_;
	}

	/**
	 * Specify an EReference that was traversed out of this reference.
	 */
	public void setReference(EReference reference)
	{
		reference_ = reference;
	}
}
