/*
 * Implements IProxyResolver as a stateless singleton whose inflate always throws
 * ProxyNotResolvableException, so no proxy is ever resolved through it.
 */
package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyNotResolvableException;

import org.eclipse.emf.ecore.EObject;

/**
 * A null proxy resolver will fail to resolve any proxy request.
 *
 */
public final class NullProxyResolver implements IProxyResolver {

	static public final NullProxyResolver INSTANCE = new NullProxyResolver();

	/**
	 * Private, so INSTANCE is the only object of this class.
	 */
	private NullProxyResolver() {
	}

	@Override
	public void inflate(EObject eObject, IProxyStrategy proxyStrategy) throws ProxyNotResolvableException {
		// Both arguments are ignored, so inflate fails for any object and any strategy.
		throw new ProxyNotResolvableException("Object instance not associated with a repository context");
	}
}
