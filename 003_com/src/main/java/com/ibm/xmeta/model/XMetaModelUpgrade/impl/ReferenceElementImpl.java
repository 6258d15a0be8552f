/*
 * Adds two flags to the model element, recording whether the reference was required before and
 * after the change, as features 15 and 16. Each setter sends a SET notification with the old and
 * new value when listeners are attached. The reflective methods map IDs 15 and 16 to the flags and
 * defer every other ID to ModelElementImpl.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Reference Element</b></em>'.
 * Feature IDs 15 and 16 follow the 15 inherited from ModelElementImpl.
 */
public class ReferenceElementImpl extends ModelElementImpl implements ReferenceElement {

	/**
	 * Both flags default to false, which is also the value eUnset restores.
	 */
	protected static final boolean OLD_REQUIRED_EDEFAULT = false;

	protected boolean oldRequired = OLD_REQUIRED_EDEFAULT;

	protected static final boolean NEW_REQUIRED_EDEFAULT = false;

	protected boolean newRequired = NEW_REQUIRED_EDEFAULT;

	protected ReferenceElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.REFERENCE_ELEMENT;
	}

	public boolean isOldRequired() {
		return oldRequired;
	}

	public void setOldRequired(boolean newOldRequired) {
		boolean oldOldRequired = oldRequired;
		oldRequired = newOldRequired;
		// The notification carries feature ID 15 and the previous value, so listeners can see what
		// changed.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldOldRequired, oldRequired));
	}

	public boolean isNewRequired() {
		return newRequired;
	}

	public void setNewRequired(boolean newNewRequired) {
		boolean oldNewRequired = newRequired;
		newRequired = newNewRequired;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldNewRequired, newRequired));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 15:
				return isOldRequired();
			case 16:
				return isNewRequired();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 15:
				// The value must be a non-null Boolean, because it is unboxed before the setter is
				// called.
				setOldRequired(((Boolean)newValue).booleanValue());
				return;
			case 16:
				setNewRequired(((Boolean)newValue).booleanValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 15:
				setOldRequired(OLD_REQUIRED_EDEFAULT);
				return;
			case 16:
				setNewRequired(NEW_REQUIRED_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 15:
				// With a false default, a flag counts as set only while it is true.
				return oldRequired != OLD_REQUIRED_EDEFAULT;
			case 16:
				return newRequired != NEW_REQUIRED_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Appends both flags to the inherited form, as in " (OldRequired: true, NewRequired:
		// false)"; proxies print only the inherited form.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (OldRequired: ");
		result.append(oldRequired);
		result.append(", NewRequired: ");
		result.append(newRequired);
		result.append(')');
		return result.toString();
	}

} //ReferenceElementImpl
