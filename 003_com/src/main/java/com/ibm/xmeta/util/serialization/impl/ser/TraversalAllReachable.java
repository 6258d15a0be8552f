package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Reference transfer strategy preparing for traversing all
 * the possible reachable objects during serialization.
 * <p>
 * This strategy is also able to handle circular references
 * through the serialization framework
 */
public final class TraversalAllReachable implements IReferenceTraversalStrategy {
	/**
	 * Stateless shared instance. Because everything is followed, any reachable object ends up
	 * serialized in full.
	 */
	public final static TraversalAllReachable INSTANCE = new TraversalAllReachable(); 
	
	private TraversalAllReachable() {}
	
	@Override
	public ReferenceTraversalType evalContainerTraversal(EObject eobj, ReferenceTraverserContext context) {
		// Containers are also written in full, so serializing one object pulls in its ancestors.
		return ReferenceTraversalType.FULL_OBJECT;
	}

	@Override
	public ReferenceTraversalType evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
		return ReferenceTraversalType.FULL_OBJECT;
	}

	@Override
	public String toString() {
		return "ALL_REACHABLE";
	}
}
