/*
 * Copies every attribute value of a source object onto a target object of the same EClass. The
 * class check runs first and throws before the target is touched. The target is then switched into
 * the INFLATING store state for the copy, and its earlier state is put back afterwards.
 */
package com.ibm.xmeta.cache.action;

import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.logging.Level;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class CopyAttributesGraphAction extends AbstractClientCacheGraphAction {

	/**
	 * Object that receives the values; it is cast to XMetaEStoreEObjectImpl during the copy, so it
	 * must be of that type.
	 */
	private final EObject target_;

	protected CopyAttributesGraphAction(EObject target, EObject source) {
		super(null, source);
		this.target_ = target;
	}

	@Override
	protected void doGraphAction() throws GraphActionException {
		EClass targetClass = target_.eClass();
		EClass sourceClass = getSourceObject().eClass();
		if (!targetClass.equals(sourceClass)) {
			String msg = "Target class (" + targetClass + ") does not match"
					+ " source object class (" + sourceClass + ")"
					+ " so the attributes cannot be copied.";
			throw new GraphActionException(msg);
		}
		if (getLogger().isLoggable(Level.FINE)) {
			getLogger().fine("Copying attributes to target: " + target_);
		}
		// setState returns the state it replaces, which is kept so it can be restored once all
		// attributes are set.
		XMetaEStoreState origState = ((XMetaEStoreEObjectImpl) target_).setState(XMetaEStoreState.INFLATING);
		for (Object o : sourceClass.getEAllAttributes()) {
			EAttribute attr = (EAttribute) o;
			Object sourceVal = EObjectUtils.getFeatureValue(getSourceObject(), attr);
			if (getLogger().isLoggable(Level.FINE)) {
				getLogger().fine("Setting attribute " + attr.getName() + " to value: " + sourceVal);
			}
			target_.eSet(attr, sourceVal);
		}
		
		if (getLogger().isLoggable(Level.FINE)) {
			getLogger().fine("Finshed copying attributes to target: " + target_);
		}
		((XMetaEStoreEObjectImpl) target_).setState(origState);
	}

}
