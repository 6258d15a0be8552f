package com.ibm.xmeta.model.XMetaIdentity.impl;

import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Referenced Identity</b></em>': an identity
 * component taken from the identity of the objects reached through a path of references.
 * <!-- end-user-doc -->
 * @generated
 */
public class ReferencedIdentityImpl extends IdentityComponentImpl implements ReferencedIdentity {
	/**
	 * @generated
	 * @ordered
	 */
	protected static final SelectionOp REF_SELECTION_EDEFAULT = SelectionOp.NONE;

	/**
	 * @generated
	 * @ordered
	 */
	protected SelectionOp refSelection = REF_SELECTION_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected EList<EReference> eReferences;

	/**
	 * @generated
	 */
	protected ReferencedIdentityImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaIdentityPackage.Literals.REFERENCED_IDENTITY;
	}

	/**
	 * @generated
	 */
	public SelectionOp getRefSelection() {
		return refSelection;
	}

	/**
	 * A null value stores the default.
	 * @generated
	 */
	public void setRefSelection(SelectionOp newRefSelection) {
		SelectionOp oldRefSelection = refSelection;
		refSelection = newRefSelection == null ? REF_SELECTION_EDEFAULT : newRefSelection;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaIdentityPackage.REFERENCED_IDENTITY__REF_SELECTION, oldRefSelection, refSelection));
	}

	/**
	 * @generated
	 */
	public EList<EReference> getEReferences() {
		if (eReferences == null) {
			eReferences = new EObjectResolvingEList<EReference>(EReference.class, this, XMetaIdentityPackage.REFERENCED_IDENTITY__EREFERENCES);
		}
		return eReferences;
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case XMetaIdentityPackage.REFERENCED_IDENTITY__REF_SELECTION:
				return getRefSelection();
			case XMetaIdentityPackage.REFERENCED_IDENTITY__EREFERENCES:
				return getEReferences();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case XMetaIdentityPackage.REFERENCED_IDENTITY__REF_SELECTION:
				setRefSelection((SelectionOp)newValue);
				return;
			case XMetaIdentityPackage.REFERENCED_IDENTITY__EREFERENCES:
				getEReferences().clear();
				getEReferences().addAll((Collection<? extends EReference>)newValue);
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
			case XMetaIdentityPackage.REFERENCED_IDENTITY__REF_SELECTION:
				setRefSelection(REF_SELECTION_EDEFAULT);
				return;
			case XMetaIdentityPackage.REFERENCED_IDENTITY__EREFERENCES:
				getEReferences().clear();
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
			case XMetaIdentityPackage.REFERENCED_IDENTITY__REF_SELECTION:
				return refSelection != REF_SELECTION_EDEFAULT;
			case XMetaIdentityPackage.REFERENCED_IDENTITY__EREFERENCES:
				return eReferences != null && !eReferences.isEmpty();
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
		result.append(" (refSelection: ");
		result.append(refSelection);
		result.append(')');
		return result.toString();
	}

} //ReferencedIdentityImpl
