/*
 * Gives the global default closure rule its own metaclass and reflective access. eGet, eSet,
 * eUnset and eIsSet map feature IDs 0 to 2 onto the inherited contained, referenced and mandatory
 * default accessors. Any other ID goes to EMF's dynamic feature handling.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class GlobalDefaultClosureRuleImpl extends DefaultClosureRuleImpl
		implements GlobalDefaultClosureRule {
	
	protected GlobalDefaultClosureRuleImpl() {
		super();
	}

	
	/**
	 * Feature IDs in the switches below are computed against this metaclass by
	 * eDerivedStructuralFeatureID.
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE
				.getGlobalDefaultClosureRule();
	}

	
	// Feature IDs: 0 = containedObjectDefault, 1 = referencedObjectDefault, 2 = mandatoryObjectDefault
	@Override
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		// All three features are closure actions rather than references, so resolve is passed on
		// only to the dynamic fallback.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return getContainedObjectDefault();
		case 1:
			return getReferencedObjectDefault();
		case 2:
			return getMandatoryObjectDefault();
		}
		return eDynamicGet(eFeature, resolve);
	}

	
	@Override
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// The value is cast to ClosureAction, so a value of any other type throws
			// ClassCastException before the setter runs.
			setContainedObjectDefault((ClosureAction) newValue);
			return;
		case 1:
			setReferencedObjectDefault((ClosureAction) newValue);
			return;
		case 2:
			setMandatoryObjectDefault((ClosureAction) newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	
	@Override
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Unsetting goes through the inherited unset methods rather than a setter call with a
			// default value.
			unsetContainedObjectDefault();
			return;
		case 1:
			unsetReferencedObjectDefault();
			return;
		case 2:
			unsetMandatoryObjectDefault();
			return;
		}
		eDynamicUnset(eFeature);
	}

	
	@Override
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Set state comes from the inherited isSet methods, not from comparing values with a
			// default.
			return isSetContainedObjectDefault();
		case 1:
			return isSetReferencedObjectDefault();
		case 2:
			return isSetMandatoryObjectDefault();
		}
		return eDynamicIsSet(eFeature);
	}

}
