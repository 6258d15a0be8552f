/*
 * Stores an old value and a new value as strings, together with an alias flag and optional
 * EAttribute and EClass references. It exposes them through typed accessors and reflective EMF
 * methods. Each setter keeps the previous value and sends a SET notification only when listeners
 * need it, and the reference getters resolve proxies lazily. eUnset restores the defaults and
 * eIsSet compares against them, so the alias flag, whose default is true, counts as set only when
 * it is false.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * One old/new value pair for an attribute, kept as strings. Feature IDs are 0 oldValue, 1
 * newValue, 2 alias, 3 eAttribute and 4 eClass, matching the notification IDs in the setters.
 */
public class AttributeValuePairImpl
    extends EObjectImpl
    implements AttributeValuePair
{

	/**
	 * Null by default; eIsSet reports it as set once any non-null string is stored.
	 */
	protected String oldValue = OLD_VALUE_EDEFAULT;

	protected String newValue = NEW_VALUE_EDEFAULT;

	/**
	 * Starts at ALIAS_EDEFAULT, which is true.
	 */
	protected boolean alias = ALIAS_EDEFAULT;

	protected EAttribute eAttribute = null;

	protected EClass eClass = null;

   	protected AttributeValuePairImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getAttributeValuePair();
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String newOldValue) {
		// The previous value is captured before the write, so the notification can carry both the
		// old and the new value.
		String oldOldValue = oldValue;
		oldValue = newOldValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldOldValue, oldValue));
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newNewValue) {
		String oldNewValue = newValue;
		newValue = newNewValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldNewValue, newValue));
	}

	public boolean isAlias() {
		return alias;
	}

	public void setAlias(boolean newAlias) {
		boolean oldAlias = alias;
		alias = newAlias;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldAlias, alias));
	}

	public EAttribute getEAttribute() {
		// Only a proxy triggers resolution. The field keeps the resolved object so later reads
		// skip the work, and a RESOLVE notification with ID 3 is sent only when the result differs
		// from the proxy.
		if (eAttribute != null && eAttribute.eIsProxy()) {
			EAttribute oldEAttribute = eAttribute;
			eAttribute = (EAttribute) eResolveProxy((InternalEObject) eAttribute);
			if (eAttribute != oldEAttribute) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldEAttribute, eAttribute));
			}
		}
		return eAttribute;
	}

	/**
	 * Returns the raw field, whether or not it is a proxy; eGet uses this when resolve is false.
	 */
	public EAttribute basicGetEAttribute() {
		return eAttribute;
	}

	public void setEAttribute(EAttribute newEAttribute) {
		EAttribute oldEAttribute = eAttribute;
		eAttribute = newEAttribute;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldEAttribute, eAttribute));
	}

	public EClass getEClass() {
		// Same lazy resolution as getEAttribute, but with notification ID 4.
		if (eClass != null && eClass.eIsProxy()) {
			EClass oldEClass = eClass;
			eClass = (EClass) eResolveProxy((InternalEObject) eClass);
			if (eClass != oldEClass) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldEClass, eClass));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldEClass, eClass));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return getOldValue();
			case 1 :
				return getNewValue();
			case 2 :
				// The flag is boxed to a Boolean because the reflective API returns Object.
				return isAlias() ? Boolean.TRUE : Boolean.FALSE;
			case 3 :
				if (resolve) return getEAttribute();
				return basicGetEAttribute();
			case 4 :
				if (resolve) return getEClass();
				return basicGetEClass();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				setOldValue((String) newValue);
				return;
			case 1 :
				setNewValue((String) newValue);
				return;
			case 2 :
				// Unboxing needs a non-null Boolean; passing null here throws
				// NullPointerException.
				setAlias(((Boolean) newValue).booleanValue());
				return;
			case 3 :
				setEAttribute((EAttribute) newValue);
				return;
			case 4 :
				setEClass((EClass) newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				setOldValue(OLD_VALUE_EDEFAULT);
				return;
			case 1 :
				setNewValue(NEW_VALUE_EDEFAULT);
				return;
			case 2 :
				// Restores true, after which eIsSet for alias is false.
				setAlias(ALIAS_EDEFAULT);
				return;
			case 3 :
				setEAttribute((EAttribute) null);
				return;
			case 4 :
				setEClass((EClass) null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				// With a null default this reduces to a null check: after setOldValue("A") it is
				// true, and after eUnset it is false again.
				return OLD_VALUE_EDEFAULT == null ? oldValue != null : !OLD_VALUE_EDEFAULT.equals(oldValue);
			case 1 :
				return NEW_VALUE_EDEFAULT == null ? newValue != null : !NEW_VALUE_EDEFAULT.equals(newValue);
			case 2 :
				// With a default of true, setAlias(false) makes this true and setAlias(true) makes
				// it false.
				return alias != ALIAS_EDEFAULT;
			case 3 :
				return eAttribute != null;
			case 4 :
				return eClass != null;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// For a proxy only the base string is returned, without any field values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// Only the two strings and the flag are appended; the eAttribute and eClass references are
		// left out of the text.
		result.append(" (oldValue: ");
		result.append(oldValue);
		result.append(", newValue: ");
		result.append(newValue);
		result.append(", alias: ");
		result.append(alias);
		result.append(')');
		return result.toString();
	}

	protected static final String OLD_VALUE_EDEFAULT = null;

	protected static final String NEW_VALUE_EDEFAULT = null;

	/**
	 * The alias flag defaults to true, unlike the two null string defaults.
	 */
	protected static final boolean ALIAS_EDEFAULT = true;

}
