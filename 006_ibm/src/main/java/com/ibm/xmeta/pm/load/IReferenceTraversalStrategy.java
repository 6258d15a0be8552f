package com.ibm.xmeta.pm.load;

import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;

import org.eclipse.emf.ecore.EReference;

/**
 * Decides how references and containers are traversed during a load.
 */
public interface IReferenceTraversalStrategy {
	/**
	 * 
	 * @param ref
	 * @param currentDepth
	 * @return null if the traversal should stop with the <code>ref</code>.
	 */
	public ReferenceTraversalType evalReference(EReference ref, int currentDepth);
	
	/**
	 * return null if the traversal should stop at the container.
	 * @param currentDepth
	 * @return
	 */
	public ReferenceTraversalType evalEContainer(int currentDepth);
}
