package com.ibm.xmeta.emf.estore;

/**
 * Consulted at each step of a reference traversal; the context passed in describes the path walked
 * from the root object.
 */
public interface IProxyStrategy {
	
	/**
	 * Indicates whether or not a new proxy must be created during traversal of a reference
	 * 
	 * @param context the navigation state of the traversal
	 * @return a new proxy is needed
	 */
	public boolean makeProxy(ProxyStrategyContext context);
	
	/**
	 * Indicates whether or not the traversal can continue in the specified reference
	 * when it encounters an object which has become 'inflated'. 
	 * 
	 * @param context the navigation state of the traversal
	 * @return ok to traverse this reference 
	 */
	public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext context);

}
