package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Reference transfer strategy avoiding any eventual reference
 * traversal, but instead putting the input object plus all the
 * other reached EObjects (as) proxies
 */
public final class TraversalRootOnlyWithProxies implements IReferenceTraversalStrategy {
	public static TraversalRootOnlyWithProxies INSTANCE = new TraversalRootOnlyWithProxies();
	
	private TraversalRootOnlyWithProxies() {}
	
	@Override
	public ReferenceTraversalType evalContainerTraversal(EObject eobj, ReferenceTraverserContext context) {
		// Containers and every referenced object are written as proxies, so nothing beyond the
		// root is written in full.
		return ReferenceTraversalType.PROXY_OBJECT;
	}

	@Override
	public ReferenceTraversalType evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
		return ReferenceTraversalType.PROXY_OBJECT;
	}

	@Override
	public String toString() {
		return "ROOT_ONLY_WITH_PROXIES"; 
	}
}
