/*
 * Gives the global default merge rule its own metaclass and reflective access to six inherited
 * merge-action defaults: singular and plural variants for attributes, containment references and
 * non-containment references. eGet, eSet, eUnset and eIsSet each route feature IDs 0 to 5 onto the
 * matching inherited accessor. Any other ID falls through to EMF's dynamic feature handling.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class GlobalDefaultMergeRuleImpl extends DefaultMergeRuleImpl
		implements GlobalDefaultMergeRule {
	
	protected GlobalDefaultMergeRuleImpl() {
		super();
	}

	
	/**
	 * Feature IDs in the switches below are computed against this metaclass by
	 * eDerivedStructuralFeatureID.
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getGlobalDefaultMergeRule();
	}

	
	// Feature IDs: 0-2 = singular attribute/containment/non-containment defaults, 3-5 = the plural ones
	@Override
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		// Every feature here holds a MergeAction rather than a reference, so resolve only reaches
		// the dynamic fallback.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return getSingularAttributeDefault();
		case 1:
			return getSingularContainmentRefDefault();
		case 2:
			return getSingularNonContainmentRefDefault();
		case 3:
			return getPluralAttributeDefault();
		case 4:
			return getPluralContainmentRefDefault();
		case 5:
			return getPluralNonContainmentRefDefault();
		}
		return eDynamicGet(eFeature, resolve);
	}

	
	@Override
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Each case casts to MergeAction, so a value of another type throws ClassCastException
			// before any setter runs.
			setSingularAttributeDefault((MergeAction) newValue);
			return;
		case 1:
			setSingularContainmentRefDefault((MergeAction) newValue);
			return;
		case 2:
			setSingularNonContainmentRefDefault((MergeAction) newValue);
			return;
		case 3:
			setPluralAttributeDefault((MergeAction) newValue);
			return;
		case 4:
			setPluralContainmentRefDefault((MergeAction) newValue);
			return;
		case 5:
			setPluralNonContainmentRefDefault((MergeAction) newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	
	@Override
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Unsetting goes through the inherited unset methods, not through setters with a
			// default value.
			unsetSingularAttributeDefault();
			return;
		case 1:
			unsetSingularContainmentRefDefault();
			return;
		case 2:
			unsetSingularNonContainmentRefDefault();
			return;
		case 3:
			unsetPluralAttributeDefault();
			return;
		case 4:
			unsetPluralContainmentRefDefault();
			return;
		case 5:
			unsetPluralNonContainmentRefDefault();
			return;
		}
		eDynamicUnset(eFeature);
	}

	
	@Override
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Set state is read from the inherited isSet method for each feature, using the same
			// ID mapping as eGet and eSet.
			return isSetSingularAttributeDefault();
		case 1:
			return isSetSingularContainmentRefDefault();
		case 2:
			return isSetSingularNonContainmentRefDefault();
		case 3:
			return isSetPluralAttributeDefault();
		case 4:
			return isSetPluralContainmentRefDefault();
		case 5:
			return isSetPluralNonContainmentRefDefault();
		}
		return eDynamicIsSet(eFeature);
	}

}
