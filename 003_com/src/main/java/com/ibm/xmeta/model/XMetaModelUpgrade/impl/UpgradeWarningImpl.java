/*
 * Describes one upgrade warning by a code and a message, and lists the objects that trigger it.
 * The triggers list (feature 2) is the other side of each UpgradeWarnable's warnings list (feature
 * 0), so adding or removing through either list updates both. eInverseAdd and eInverseRemove
 * update only this side when the change starts from the warnable. The reflective methods map IDs 0
 * to 2 onto these members.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarnable;
import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Upgrade Warning</b></em>'.
 * Feature IDs: 0 code, 1 message, 2 triggers (paired many-to-many with the warnings of UpgradeWarnable).
 */
public class UpgradeWarningImpl extends EObjectImpl implements UpgradeWarning {

	/**
	 * Code and message both default to null, and eUnset restores that value.
	 */
	protected static final String CODE_EDEFAULT = null;

	protected String code = CODE_EDEFAULT;

	protected static final String MESSAGE_EDEFAULT = null;

	protected String message = MESSAGE_EDEFAULT;

	protected EList<UpgradeWarnable> triggers;

	protected UpgradeWarningImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.UPGRADE_WARNING;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Listeners receive a SET notification with feature ID 0 and the old and new code; when no
	 * listeners are attached, only the field changes.
	 */
	public void setCode(String newCode) {
		String oldCode = code;
		code = newCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldCode, code));
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String newMessage) {
		String oldMessage = message;
		message = newMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldMessage, message));
	}

	public EList<UpgradeWarnable> getTriggers() {
		if (triggers == null) {
			// Built lazily; ManyInverse adds or removes this warning in each warnable's warnings
			// list (ID 0) and resolves proxies on read.
			triggers = new EObjectWithInverseResolvingEList.ManyInverse<UpgradeWarnable>(UpgradeWarnable.class, this, 2, 0);
		}
		return triggers;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				// The warnable has already added this warning to its own list, so basicAdd records
				// it here without a callback.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getTriggers()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return ((InternalEList<?>)getTriggers()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getCode();
			case 1:
				return getMessage();
			case 2:
				return getTriggers();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setCode((String)newValue);
				return;
			case 1:
				setMessage((String)newValue);
				return;
			case 2:
				// Clears the current triggers, which removes this warning from each of them, then
				// adds every element of the given collection; that collection must hold
				// UpgradeWarnable objects.
				getTriggers().clear();
				getTriggers().addAll((Collection<? extends UpgradeWarnable>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setCode(CODE_EDEFAULT);
				return;
			case 1:
				setMessage(MESSAGE_EDEFAULT);
				return;
			case 2:
				getTriggers().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// With null defaults, code and message each count as set exactly when non-null.
				return CODE_EDEFAULT == null ? code != null : !CODE_EDEFAULT.equals(code);
			case 1:
				return MESSAGE_EDEFAULT == null ? message != null : !MESSAGE_EDEFAULT.equals(message);
			case 2:
				return triggers != null && !triggers.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Non-proxy objects print the inherited form followed by text such as " (Code: c, Message:
		// m)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (Code: ");
		result.append(code);
		result.append(", Message: ");
		result.append(message);
		result.append(')');
		return result.toString();
	}

} //UpgradeWarningImpl
