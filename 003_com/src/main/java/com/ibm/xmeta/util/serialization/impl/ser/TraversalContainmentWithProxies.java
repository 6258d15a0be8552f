package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Reference transfer strategy performing a traversing of all
 * the reachable composite containments during serialization.
 * In addition, all the other objects that are not traversed (including the
 * input object traversed) are written down with empty references
 * as proxies.
 * <p>
 * This strategy is also able to handle circular containment references
 * through also the serialization framework
 */
public final class TraversalContainmentWithProxies implements IReferenceTraversalStrategy {
	public static final TraversalContainmentWithProxies INSTANCE = new TraversalContainmentWithProxies(); 
	
	private TraversalContainmentWithProxies() {}
	
	@Override
	public ReferenceTraversalType evalContainerTraversal(EObject eobj, ReferenceTraverserContext context) {
		// Containers are written as proxies and are never traversed.
		return ReferenceTraversalType.PROXY_OBJECT;
	}

	@Override
	public ReferenceTraversalType evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
		// Only references of objects in the original set or already written in full are followed;
		// all other references are dropped.
		boolean toTraverse = context.isInOriginalSet(eobj) || context.isTraversedFull(eobj); 
		if (!toTraverse) {
			// object not traversed, ignore reference
			return ReferenceTraversalType.DISCARD;
		}
		// Containment leads to a full object and any other reference to a proxy, so non-contained
		// targets never bring in their own graph.
		if (ref.isContainment()) {
			// always traverse composite
			return ReferenceTraversalType.FULL_OBJECT;
		} else {
			// return as proxy 
			return ReferenceTraversalType.PROXY_OBJECT;
		}
	}

	@Override
	public String toString() {
		return "CONTAINMENT_WITH_PROXIES";
	}
}
