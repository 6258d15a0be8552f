package com.ibm.xmeta.model.XMetaIdentity.impl;

import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Identity Component</b></em>': how a multi-valued
 * component is selected. Its subclasses number their own features after it.
 * <!-- end-user-doc -->
 * @generated
 */
public abstract class IdentityComponentImpl extends EObjectImpl implements IdentityComponent {
	/**
	 * The default is the first literal, as for every enum attribute without an explicit default.
	 * @generated
	 * @ordered
	 */
	protected static final SelectionOp MULTI_VALUE_SELECTION_EDEFAULT = SelectionOp.NONE;

	/**
	 * @generated
	 * @ordered
	 */
	protected SelectionOp multiValueSelection = MULTI_VALUE_SELECTION_EDEFAULT;

	/**
	 * @generated
	 */
	protected IdentityComponentImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaIdentityPackage.Literals.IDENTITY_COMPONENT;
	}

	/**
	 * @generated
	 */
	public SelectionOp getMultiValueSelection() {
		return multiValueSelection;
	}

	/**
	 * A null value stores the default.
	 * @generated
	 */
	public void setMultiValueSelection(SelectionOp newMultiValueSelection) {
		SelectionOp oldMultiValueSelection = multiValueSelection;
		multiValueSelection = newMultiValueSelection == null ? MULTI_VALUE_SELECTION_EDEFAULT : newMultiValueSelection;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaIdentityPackage.IDENTITY_COMPONENT__MULTI_VALUE_SELECTION, oldMultiValueSelection, multiValueSelection));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case XMetaIdentityPackage.IDENTITY_COMPONENT__MULTI_VALUE_SELECTION:
				return getMultiValueSelection();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case XMetaIdentityPackage.IDENTITY_COMPONENT__MULTI_VALUE_SELECTION:
				setMultiValueSelection((SelectionOp)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case XMetaIdentityPackage.IDENTITY_COMPONENT__MULTI_VALUE_SELECTION:
				setMultiValueSelection(MULTI_VALUE_SELECTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case XMetaIdentityPackage.IDENTITY_COMPONENT__MULTI_VALUE_SELECTION:
				return multiValueSelection != MULTI_VALUE_SELECTION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (multiValueSelection: ");
		result.append(multiValueSelection);
		result.append(')');
		return result.toString();
	}

} //IdentityComponentImpl
