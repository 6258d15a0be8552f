package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Reference transfer strategy avoiding any kind of traversal and
 * serialization of any reference (either containment, either normal ones).
 * The only object that'll be serialized in this case is the input one
 * (but of course without any reference)
 */
public final class TraversalRootOnly implements IReferenceTraversalStrategy {
	public static TraversalRootOnly INSTANCE = new TraversalRootOnly();
	
	private TraversalRootOnly() {}
	
	@Override
	public ReferenceTraversalType evalContainerTraversal(EObject eobj, ReferenceTraverserContext context) {
		// Containers are dropped along with every reference, leaving only the root.
		return ReferenceTraversalType.DISCARD;
	}

	@Override
	public ReferenceTraversalType evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
		return ReferenceTraversalType.DISCARD;
	}

	@Override
	public String toString() {
		return "ROOT_ONLY";
	}
}
