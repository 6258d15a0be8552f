package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;

/**
 * A Root Only strategy will return an object graph with a single inflated EObject - the root one.
 *
 */

public class RootOnlyProxyStrategy implements IProxyStrategy {


	@Override
	public boolean makeProxy(ProxyStrategyContext proxyContext) {
		return !proxyContext.isRoot();
	}

	@Override
	public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext) {
		//Only the root object is inflated, so there is nothing to traverse past.
		return false;
	}

	@Override
	public String toString() {
		return "RootOnly";
	}
}
