package com.ibm.xmeta.emf.estore;

import org.eclipse.emf.ecore.EObject;

/**
 * <p>A simple interface for inflating proxy objects.</p>
 *
 */
public interface IProxyResolver {
	
	/**
	 * <p>Inflate collection and single-valued object references using the specified proxy strategy.</p>
	 * 
	 * @param obj a proxy to inflate
	 * @param proxyStrategy the proxy strategy to inflate using
	 */
	public void inflate(EObject obj, IProxyStrategy proxyStrategy) throws ProxyNotResolvableException;
	
}
