/*
 * Extends a default closure rule with a single EClass reference. The reflective methods map
 * feature IDs 0 to 2 onto the three inherited closure-action defaults, for contained, referenced
 * and mandatory objects, and map ID 3 onto the EClass. IDs outside this range fall through to
 * EMF's dynamic handling.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ClassClosureRuleImpl
    extends DefaultClosureRuleImpl
    implements ClassClosureRule
{

	/**
	 * Null until set, and it may hold a proxy that getEClass resolves when read.
	 */
	protected EClass eClass = null;

   	protected ClassClosureRuleImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getClassClosureRule();
	}

	public EClass getEClass() {
		// The resolve notification uses feature ID 3, the same ID that eGet and eSet use for this
		// reference.
		if (eClass != null && eClass.eIsProxy()) {
			EClass oldEClass = eClass;
			eClass = (EClass) eResolveProxy((InternalEObject) eClass);
			if (eClass != oldEClass) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldEClass, eClass));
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
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldEClass, eClass));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return getContainedObjectDefault();
			case 1 :
				return getReferencedObjectDefault();
			case 2 :
				return getMandatoryObjectDefault();
			case 3 :
				// When resolve is false, the stored reference is returned without resolving a
				// proxy.
				if (resolve) return getEClass();
				return basicGetEClass();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				// The three defaults are cast to ClosureAction; a value of another type throws
				// ClassCastException.
				setContainedObjectDefault((ClosureAction) newValue);
				return;
			case 1 :
				setReferencedObjectDefault((ClosureAction) newValue);
				return;
			case 2 :
				setMandatoryObjectDefault((ClosureAction) newValue);
				return;
			case 3 :
				setEClass((EClass) newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				// The three defaults are cleared through their own unset methods, while the EClass
				// is simply set to null.
				unsetContainedObjectDefault();
				return;
			case 1 :
				unsetReferencedObjectDefault();
				return;
			case 2 :
				unsetMandatoryObjectDefault();
				return;
			case 3 :
				setEClass((EClass) null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return isSetContainedObjectDefault();
			case 1 :
				return isSetReferencedObjectDefault();
			case 2 :
				return isSetMandatoryObjectDefault();
			case 3 :
				// The EClass counts as set whenever it is non-null.
				return eClass != null;
		}
		return eDynamicIsSet(eFeature);
	}

}
