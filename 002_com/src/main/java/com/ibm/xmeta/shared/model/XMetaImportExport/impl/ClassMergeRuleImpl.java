/*
 * Extends a default merge rule with an EClass reference. The reflective methods map IDs 0 to 5
 * onto six inherited MergeAction defaults, covering singular and plural attributes, containment
 * references and non-containment references. ID 6 maps onto the EClass. Other features go to EMF's
 * dynamic handling.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ClassMergeRuleImpl
    extends DefaultMergeRuleImpl
    implements ClassMergeRule
{

	/**
	 * Null until set, and it may hold a proxy that is resolved on the first getEClass.
	 */
	protected EClass eClass = null;

   	protected ClassMergeRuleImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getClassMergeRule();
	}

	public EClass getEClass() {
		// Same lazy proxy resolution as the other rules. Notification ID 6 matches this
		// reference's position in eGet, so listeners can tell it apart from the six defaults.
		if (eClass != null && eClass.eIsProxy()) {
			EClass oldEClass = eClass;
			eClass = (EClass) eResolveProxy((InternalEObject) eClass);
			if (eClass != oldEClass) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 6, oldEClass, eClass));
			}
		}
		return eClass;
	}

	public EClass basicGetEClass() {
		return eClass;
	}

	public void setEClass(EClass newEClass) {
		EClass oldEClass = eClass;
		eClass = newEClass;
		// Notifies on every call, even when the value does not change, because no equality check
		// is made.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldEClass, eClass));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return getSingularAttributeDefault();
			case 1 :
				return getSingularContainmentRefDefault();
			case 2 :
				return getSingularNonContainmentRefDefault();
			case 3 :
				return getPluralAttributeDefault();
			case 4 :
				return getPluralContainmentRefDefault();
			case 5 :
				return getPluralNonContainmentRefDefault();
			case 6 :
				// When resolve is false, the raw reference is returned without resolving a proxy.
				if (resolve) return getEClass();
				return basicGetEClass();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				// Each default is cast to MergeAction; a value of another type throws
				// ClassCastException.
				setSingularAttributeDefault((MergeAction) newValue);
				return;
			case 1 :
				setSingularContainmentRefDefault((MergeAction) newValue);
				return;
			case 2 :
				setSingularNonContainmentRefDefault((MergeAction) newValue);
				return;
			case 3 :
				setPluralAttributeDefault((MergeAction) newValue);
				return;
			case 4 :
				setPluralContainmentRefDefault((MergeAction) newValue);
				return;
			case 5 :
				setPluralNonContainmentRefDefault((MergeAction) newValue);
				return;
			case 6 :
				setEClass((EClass) newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				// The defaults use their own unset methods rather than a null assignment, unlike
				// the EClass at ID 6.
				unsetSingularAttributeDefault();
				return;
			case 1 :
				unsetSingularContainmentRefDefault();
				return;
			case 2 :
				unsetSingularNonContainmentRefDefault();
				return;
			case 3 :
				unsetPluralAttributeDefault();
				return;
			case 4 :
				unsetPluralContainmentRefDefault();
				return;
			case 5 :
				unsetPluralNonContainmentRefDefault();
				return;
			case 6 :
				setEClass((EClass) null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return isSetSingularAttributeDefault();
			case 1 :
				return isSetSingularContainmentRefDefault();
			case 2 :
				return isSetSingularNonContainmentRefDefault();
			case 3 :
				return isSetPluralAttributeDefault();
			case 4 :
				return isSetPluralContainmentRefDefault();
			case 5 :
				return isSetPluralNonContainmentRefDefault();
			case 6 :
				// The EClass counts as set whenever it is non-null.
				return eClass != null;
		}
		return eDynamicIsSet(eFeature);
	}

}
