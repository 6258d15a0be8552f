/*
 * Holds an identity pair as an EMF object: an import identity string, an existing identity string
 * and an alias flag that starts true. Each setter stores its value and sends a SET notification
 * when listeners are attached, with no checks on the value. The reflective methods map feature IDs
 * 0 to 2 to these fields. There are no set flags, so eIsSet and eUnset work purely by comparing
 * with the defaults and restoring them.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class IdentityPairImpl extends EObjectImpl implements IdentityPair {		
	/**
	 * Default null for the import identity; eIsSet compares against this value and eUnset restores
	 * it.
	 */
	protected static final String IMPORT_IDENTITY_EDEFAULT = null;
	
	protected String importIdentity = IMPORT_IDENTITY_EDEFAULT;
	
	protected static final String EXISTING_IDENTITY_EDEFAULT = null;
	
	protected String existingIdentity = EXISTING_IDENTITY_EDEFAULT;
	
	/**
	 * A new pair reports alias true, and eIsSet treats only false as set.
	 */
	protected static final boolean ALIAS_EDEFAULT = true;

	protected boolean alias = ALIAS_EDEFAULT;

	protected IdentityPairImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE
				.getIdentityPair();
	}

	
	public String getImportIdentity() {
		return importIdentity;
	}

	
	/**
	 * Any string, null included, is stored as given; a notification is sent even when the value
	 * does not change.
	 */
	public void setImportIdentity(String newImportIdentity) {
		String oldImportIdentity = importIdentity;
		importIdentity = newImportIdentity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0,
					oldImportIdentity, importIdentity));
	}

	
	public String getExistingIdentity() {
		return existingIdentity;
	}

	
	public void setExistingIdentity(String newExistingIdentity) {
		String oldExistingIdentity = existingIdentity;
		existingIdentity = newExistingIdentity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1,
					oldExistingIdentity, existingIdentity));
	}

	
	public boolean isAlias() {
		return alias;
	}

	
	public void setAlias(boolean newAlias) {
		boolean oldAlias = alias;
		alias = newAlias;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldAlias,
					alias));
	}

	
	// Feature IDs: 0 = importIdentity, 1 = existingIdentity, 2 = alias
	@Override
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return getImportIdentity();
		case 1:
			return getExistingIdentity();
		case 2:
			// The primitive flag is boxed because eGet returns Object.
			return isAlias() ? Boolean.TRUE : Boolean.FALSE;
		}
		return eDynamicGet(eFeature, resolve);
	}

	
	@Override
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			setImportIdentity((String) newValue);
			return;
		case 1:
			setExistingIdentity((String) newValue);
			return;
		case 2:
			// The cast unboxes the Boolean, so a null value throws NullPointerException and a
			// non-Boolean throws ClassCastException.
			setAlias((Boolean) newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	
	@Override
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Unsetting writes the default through the setter, so listeners see a SET notification
			// rather than UNSET.
			setImportIdentity(IMPORT_IDENTITY_EDEFAULT);
			return;
		case 1:
			setExistingIdentity(EXISTING_IDENTITY_EDEFAULT);
			return;
		case 2:
			setAlias(ALIAS_EDEFAULT);
			return;
		}
		eDynamicUnset(eFeature);
	}

	
	@Override
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// With a null default this reduces to importIdentity != null; the equals branch only
			// applies when the default is non-null. Writing the default back makes the feature
			// count as unset again.
			return IMPORT_IDENTITY_EDEFAULT == null ? importIdentity != null
					: !IMPORT_IDENTITY_EDEFAULT.equals(importIdentity);
		case 1:
			return EXISTING_IDENTITY_EDEFAULT == null ? existingIdentity != null
					: !EXISTING_IDENTITY_EDEFAULT.equals(existingIdentity);
		case 2:
			// Example: a fresh pair has alias true, so this returns false; after setAlias(false)
			// it returns true, and setAlias(true) makes it false again.
			return alias != ALIAS_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// A null identity is appended as the text null.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (importIdentity: ");
		result.append(importIdentity);
		result.append(", existingIdentity: ");
		result.append(existingIdentity);
		result.append(", alias: ");
		result.append(alias);
		result.append(')');
		return result.toString();
	}

}
