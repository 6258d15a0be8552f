package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraverserContext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Decides, during serialization, how far the object graph is followed from each serialized
 * object: whether its container and the targets of each of its references are written in full,
 * written as proxies, or left out.
 */
public interface IReferenceTraversalStrategy {

	/**
	 * @param eobj the object being serialized
	 * @param context the state of the traversal
	 * @return how the container of eobj is serialized
	 */
	ReferenceTraversalType evalContainerTraversal(EObject eobj, ReferenceTraverserContext context);

	/**
	 * @param eobj the object being serialized
	 * @param ref a reference of eobj
	 * @param context the state of the traversal
	 * @return how the targets of ref are serialized
	 */
	ReferenceTraversalType evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context);
}
