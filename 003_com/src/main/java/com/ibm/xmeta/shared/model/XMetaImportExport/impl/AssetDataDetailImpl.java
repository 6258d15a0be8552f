/*
 * Implements an EMF object with two string attributes, key and value, each defaulting to null. The
 * typed setters store the new value and, when listeners are attached, send a SET notification
 * carrying old and new values. The reflective eGet, eSet, eUnset and eIsSet methods map each
 * feature ID onto those accessors and pass any other ID to the superclass.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDetail;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * One key / value entry of an asset data descriptor; both are plain strings with a null default.
 */
public class AssetDataDetailImpl extends EObjectImpl implements AssetDataDetail {

	/**
	 * eUnset restores this null and eIsSet compares against it.
	 */
	protected static final String KEY_EDEFAULT = null;

	protected String key = KEY_EDEFAULT;

	protected static final String VALUE_EDEFAULT = null;

	protected String value = VALUE_EDEFAULT;

	/**
	 * Protected, so only this package and subclasses can construct instances.
	 */
	protected AssetDataDetailImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.Literals.ASSET_DATA_DETAIL;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		// The old value is captured before assignment so the notification can carry both values.
		String oldKey = key;
		key = newKey;
		// The notification is only built when listeners need it.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_DATA_DETAIL__KEY, oldKey, key));
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_DATA_DETAIL__VALUE, oldValue, value));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_DATA_DETAIL__KEY:
			return getKey();
		case XMetaImportExportPackage.ASSET_DATA_DETAIL__VALUE:
			return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_DATA_DETAIL__KEY:
			// A non-String value fails here with a ClassCastException.
			setKey((String) newValue);
			return;
		case XMetaImportExportPackage.ASSET_DATA_DETAIL__VALUE:
			setValue((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_DATA_DETAIL__KEY:
			// Unsetting goes through the setter, so listeners get a SET notification to null.
			setKey(KEY_EDEFAULT);
			return;
		case XMetaImportExportPackage.ASSET_DATA_DETAIL__VALUE:
			setValue(VALUE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_DATA_DETAIL__KEY:
			// With a null default, any non-null key counts as set.
			return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
		case XMetaImportExportPackage.ASSET_DATA_DETAIL__VALUE:
			return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// For key "a" and no value, this yields the superclass text followed by " (key: a, value:
		// null)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (key: ");
		result.append(key);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}

}
