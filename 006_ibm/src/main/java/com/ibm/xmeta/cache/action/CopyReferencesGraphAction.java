/*
 * Copies every reference of a source object onto a target of the same EClass, passing each value
 * through the inherited cache-resolving reset helpers rather than assigning it directly. The
 * target is held in the INFLATING store state for the whole copy, and a finally block restores its
 * previous state even when a reset fails. A class mismatch, or a missing id attribute while
 * logging, surfaces as GraphActionException.
 */
package com.ibm.xmeta.cache.action;

import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.IClientCache;

import java.util.logging.Level;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class CopyReferencesGraphAction extends AbstractReferenceResolvingGraphAction {

	private final EObject target_;

	protected CopyReferencesGraphAction(IClientCache cache, XMetaChangeTracker changeTracker, EObject target, EObject source) {
		super(cache, changeTracker, source);
		this.target_ = target;
	}

	@Override
	protected void doGraphAction() throws GraphActionException {
		EClass targetClass = target_.eClass();
		EClass sourceClass = getSourceObject().eClass();
		if (!targetClass.equals(sourceClass)) {
			String msg = "Target class (" + targetClass + ") does not match"
					+ " source object class (" + sourceClass + ")"
					+ " so the references cannot be copied.";
			throw new GraphActionException(msg);
		}
		try {
			if (getLogger().isLoggable(Level.FINE)) {
				getLogger().fine("Copying references to target: " + target_
						+ " target rid: " + EObjectUtils.getEObjectId(target_));
			}
		} catch (IdAttributeNotFoundException e) {
			// The id lookup runs only when FINE logging is on, so this failure path is reachable
			// only then.
			throw new GraphActionException(e);
		}
		XMetaEStoreState origState = ((XMetaEStoreEObjectImpl) target_).setState(XMetaEStoreState.INFLATING);
		try {
		for (Object o : sourceClass.getEAllReferences()) {
			EReference ref = (EReference) o;
			Object sourceVal = EObjectUtils.getFeatureValue(getSourceObject(), ref);
			if (getLogger().isLoggable(Level.FINE)) {
				getLogger().fine("Setting reference " + ref.getName() + " to value: " + sourceVal);
			}
			resetReferenceToObjectsInCache(target_, ref, sourceVal);
		}
		
		// After the pass over every reference, unidirectional containment references get a second
		// pass from the source object to the target.
		resetUnidirectionalContainmentReferenceToObjectsInCache(getSourceObject(), target_);
		
		if (getLogger().isLoggable(Level.FINE)) {
			getLogger().fine("Finshed copying references to target: " + target_);
		}
		} finally {
			((XMetaEStoreEObjectImpl) target_).setState(origState);
		}
	}

}
