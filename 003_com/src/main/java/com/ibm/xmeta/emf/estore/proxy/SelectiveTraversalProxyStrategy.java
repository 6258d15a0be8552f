package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Collection;

/**
 * A selective traversal strategy will traverse all references except those specified.
 * Effectively, a reference path is a set of specific reference names. When a reference is encountered,
 * if the reference name is not included within the path, a proxy will be created.
 *
 */
public class SelectiveTraversalProxyStrategy extends AbstractControlledTraversalProxyStrategy {
	final static String SELECTED_REFERENCES_KEY = "SelectiveTraversalProxyStrategy.selectedReferences";

	public SelectiveTraversalProxyStrategy(Collection<String> selectedReferenceNames) {
		super(selectedReferenceNames);
	}

	public SelectiveTraversalProxyStrategy(IConfiguration config) {
		super(config, SELECTED_REFERENCES_KEY);
	}

	@Override
	public boolean makeProxy(ProxyStrategyContext proxyContext) {
		// The root is always inflated, whatever isControlled would return for it.
		if (proxyContext.isRoot()) {
			return false;
		}
		// This is the inverse of the restricted strategy. Controlled references are followed and
		// all others become proxies.
		return !this.isControlled(proxyContext);
	}

	@Override
	public String toString() {
		return "SelectiveTraversal(" + this.getControlledReferenceNames() + ")";
	}
}
