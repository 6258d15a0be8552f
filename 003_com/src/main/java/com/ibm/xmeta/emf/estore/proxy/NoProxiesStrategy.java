package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;

/**
 * A "No Proxies" strategy will return an object graph with all objects inflated.
 *
 */
public class NoProxiesStrategy implements IProxyStrategy {

	@Override
	public boolean makeProxy(ProxyStrategyContext proxyContext) {
		// The context is never read, so every object reached is inflated.
		return false;
	}

	@Override
	public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext) {
		//NoProxiesStrategy never creates proxies (obviously) so there is no reason to go past an inflated object
		return false;
	}

	@Override
	public String toString() {
		// Fixed name with no parameters, since this strategy has none.
		return "NoProxies";
	}
}
