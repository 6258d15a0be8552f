/*
 * Holds a pair of strings, a new value and an old value, on top of the inherited property-change
 * features. Both are reachable through typed getters and setters and through the reflective eGet,
 * eSet, eUnset and eIsSet switches keyed by feature IDs 3 and 4. Each setter swaps the field and,
 * only when adapters are listening, sends a SET notification carrying the previous and current
 * values. The reflective methods route to those setters, so both paths notify alike, and any other
 * ID falls through to PropertyChangeImpl.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Attribute Change</b></em>'.
 * Feature IDs 3 and 4 follow the three inherited from PropertyChangeImpl.
 */
public class AttributeChangeImpl extends PropertyChangeImpl implements AttributeChange {

	/**
	 * The default is null, so the field starts unset and eIsSet counts it as set only while a
	 * non-null string is stored.
	 */
	protected static final String NEW_VALUE_EDEFAULT = null;

	protected String newValue = NEW_VALUE_EDEFAULT;

	protected static final String OLD_VALUE_EDEFAULT = null;

	protected String oldValue = OLD_VALUE_EDEFAULT;

	protected AttributeChangeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.ATTRIBUTE_CHANGE;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newNewValue) {
		// The previous value is captured before the assignment so the notification can report both
		// values; with no adapters attached no notification object is built at all.
		String oldNewValue = newValue;
		newValue = newNewValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldNewValue, newValue));
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String newOldValue) {
		String oldOldValue = oldValue;
		oldValue = newOldValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldOldValue, oldValue));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getNewValue();
			case 4:
				return getOldValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setNewValue((String)newValue);
				return;
			case 4:
				setOldValue((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setNewValue(NEW_VALUE_EDEFAULT);
				return;
			case 4:
				setOldValue(OLD_VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// With a null default this reduces to a null check: after setNewValue("a") it
				// returns true, and after eUnset(3) it returns false again.
				return NEW_VALUE_EDEFAULT == null ? newValue != null : !NEW_VALUE_EDEFAULT.equals(newValue);
			case 4:
				return OLD_VALUE_EDEFAULT == null ? oldValue != null : !OLD_VALUE_EDEFAULT.equals(oldValue);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited form, without the value pair.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (NewValue: ");
		// A null value appends as the text null, so the result ends for example in " (NewValue: a,
		// OldValue: null)".
		result.append(newValue);
		result.append(", OldValue: ");
		result.append(oldValue);
		result.append(')');
		return result.toString();
	}

} //AttributeChangeImpl
