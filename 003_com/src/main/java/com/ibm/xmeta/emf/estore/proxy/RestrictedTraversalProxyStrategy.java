package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Collection;

/**
 * A restricted traversal strategy will create proxies for objects referenced from a specific set of references.
 * Effectively, a reference path is a set of specific reference names. When a reference is encountered, if the
 * reference name is included within the path, a proxy will be created.
 *
 */
public class RestrictedTraversalProxyStrategy extends AbstractControlledTraversalProxyStrategy {
	final static String RESTRICTED_REFERENCES_KEY = "RestrictedTraversalProxyStrategy.restrictedReferences";

	public RestrictedTraversalProxyStrategy(Collection<String> restrictedReferenceNames) {
		super(restrictedReferenceNames);
	}

	public RestrictedTraversalProxyStrategy(IConfiguration config) {
		super(config, RESTRICTED_REFERENCES_KEY);
	}

	@Override
	public boolean makeProxy(ProxyStrategyContext proxyContext) {
		// Unlike the selective strategy, the root is not exempt. Whether it is proxied depends
		// only on isControlled.
		return isControlled(proxyContext);
	}

	@Override
	public String toString() {
		// Shows the controlled reference names so two instances can be told apart in logs.
		return "RestrictedTraversal(" + this.getControlledReferenceNames() + ")";
	}
}
