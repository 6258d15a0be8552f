package com.melreza.xmeta.proxy;

/**
 * Defines a decision strategy used when
 * exporting objects.  This strategy will determine if a given
 * object should be made into a proxy at the time it was encountered
 * as a reference.
 */
public interface IProxyStrategy
{
	/**
	 * Determines if the object used is a proxy object and that it should be
	 * exported as an absolute reference.
	 */

	public boolean makeProxy(ProxyStrategyContext context);

	/**
	 * After an object has crossed a containment boundary, a strategy must be
	 * able to choose not continuing to traverse the objects of that containment boundary.
	 * If <code>true</code> is returned, the contents of the containership
	 * (and the instance added to the list) will be traversed.
	 *
	 * @param context A state context that contains data about this operation
	 * @return whether traversal continues past inflated objects
	 */
	public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext context);

}
