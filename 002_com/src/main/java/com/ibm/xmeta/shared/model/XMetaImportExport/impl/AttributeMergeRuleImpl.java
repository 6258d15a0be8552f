/*
 * Binds an attribute merge rule to one EAttribute, alongside the merge action and EClass it
 * inherits. The reflective EMF methods eGet, eSet, eUnset and eIsSet reach all three by feature
 * ID: 0 is the merge action, 1 the EClass and 2 the EAttribute. Each method routes an ID to the
 * matching typed accessor, and any other feature falls through to EMF's dynamic handling.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class AttributeMergeRuleImpl
    extends FeatureMergeRuleImpl
    implements AttributeMergeRule
{

	/**
	 * Null until set, and it may hold an unresolved proxy that getEAttribute replaces on first
	 * read.
	 */
	protected EAttribute eAttribute = null;

   	protected AttributeMergeRuleImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getAttributeMergeRule();
	}

	public EAttribute getEAttribute() {
		// Only a proxy triggers resolution. The field keeps the resolved object, and a RESOLVE
		// notification with ID 2 is sent only when that object differs from the proxy.
		if (eAttribute != null && eAttribute.eIsProxy()) {
			EAttribute oldEAttribute = eAttribute;
			eAttribute = (EAttribute) eResolveProxy((InternalEObject) eAttribute);
			if (eAttribute != oldEAttribute) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldEAttribute, eAttribute));
			}
		}
		return eAttribute;
	}

	/**
	 * Returns the stored value without resolving it, so a proxy comes back as is; eGet uses this
	 * when resolve is false.
	 */
	public EAttribute basicGetEAttribute() {
		return eAttribute;
	}

	public void setEAttribute(EAttribute newEAttribute) {
		EAttribute oldEAttribute = eAttribute;
		eAttribute = newEAttribute;
		// The notification fires on every call, even when the new value equals the old one,
		// because no equality check is made.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldEAttribute, eAttribute));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return getMergeAction();
			case 1 :
				// resolve decides whether a proxied EClass is resolved before it is returned.
				if (resolve) return getEClass();
				return basicGetEClass();
			case 2 :
				if (resolve) return getEAttribute();
				return basicGetEAttribute();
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
				setEAttribute((EAttribute) newValue);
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
				// Unsetting stores null, after which eIsSet reports false for ID 2.
				setEAttribute((EAttribute) null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return isSetMergeAction();
			case 1 :
				return eClass != null;
			case 2 :
				return eAttribute != null;
		}
		return eDynamicIsSet(eFeature);
	}

}
