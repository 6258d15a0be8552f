/*
 * Stores the EReference that a merge rule applies to, and exposes it beside the inherited merge
 * action and class through EMF's reflective eGet, eSet, eUnset and eIsSet. These methods switch on
 * the derived feature ID and pass unknown IDs to dynamic feature storage. The getter resolves a
 * proxy on first access and writes the result back into the field, so later calls skip resolution.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Merge rule bound to one EReference. Feature IDs 0 and 1 come from the superclass and 2 is
 * eReference. The ID passed in notifications must match the case number used in eGet/eSet.
 */
public class ReferenceMergeRuleImpl
    extends FeatureMergeRuleImpl
    implements ReferenceMergeRule
{

	protected EReference eReference = null;

   	protected ReferenceMergeRuleImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getReferenceMergeRule();
	}

	public EReference getEReference() {
		// Only a proxy is resolved; null or an already resolved reference is returned as it is.
		// RESOLVE is sent only when resolution gave a different object, so a proxy that fails to
		// resolve stays in place without notice.
		if (eReference != null && eReference.eIsProxy()) {
			EReference oldEReference = eReference;
			eReference = (EReference) eResolveProxy((InternalEObject) eReference);
			if (eReference != oldEReference) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldEReference, eReference));
			}
		}
		return eReference;
	}

	/**
	 * Returns the field without resolving, so a proxy comes back as a proxy; eGet uses this when
	 * resolve is false.
	 */
	public EReference basicGetEReference() {
		return eReference;
	}

	public void setEReference(EReference newEReference) {
		EReference oldEReference = eReference;
		eReference = newEReference;
		// Listeners get the old and new value under feature ID 2, even when both are the same
		// object.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldEReference, eReference));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return getMergeAction();
			case 1 :
				if (resolve) return getEClass();
				return basicGetEClass();
			case 2 :
				if (resolve) return getEReference();
				return basicGetEReference();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				setMergeAction((MergeAction) newValue);
				return;
			case 1 :
				setEClass((EClass) newValue);
				return;
			case 2 :
				setEReference((EReference) newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				unsetMergeAction();
				return;
			case 1 :
				setEClass((EClass) null);
				return;
			case 2 :
				setEReference((EReference) null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return isSetMergeAction();
			case 1 :
				// The two references count as set only when non-null, which matches eUnset storing
				// null for them.
				return eClass != null;
			case 2 :
				return eReference != null;
		}
		return eDynamicIsSet(eFeature);
	}

}
