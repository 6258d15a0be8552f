package com.ibm.xmeta.model.XMetaIdentity.impl;

import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Identity Definition</b></em>': the components that
 * identify an object, optionally applying only where a selection feature has a selection value.
 * <!-- end-user-doc -->
 * @generated
 */
public class IdentityDefinitionImpl extends EObjectImpl implements IdentityDefinition {
	/**
	 * @generated
	 * @ordered
	 */
	protected static final String SELECTION_VALUE_EDEFAULT = null;

	/**
	 * @generated
	 * @ordered
	 */
	protected String selectionValue = SELECTION_VALUE_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected EList<IdentityComponent> identityComponents;

	/**
	 * @generated
	 * @ordered
	 */
	protected EStructuralFeature selectionFeature;

	/**
	 * @generated
	 */
	protected IdentityDefinitionImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaIdentityPackage.Literals.IDENTITY_DEFINITION;
	}

	/**
	 * @generated
	 */
	public String getSelectionValue() {
		return selectionValue;
	}

	/**
	 * @generated
	 */
	public void setSelectionValue(String newSelectionValue) {
		String oldSelectionValue = selectionValue;
		selectionValue = newSelectionValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_VALUE, oldSelectionValue, selectionValue));
	}

	/**
	 * @generated
	 */
	public EList<IdentityComponent> getIdentityComponents() {
		if (identityComponents == null) {
			identityComponents = new EObjectContainmentEList<IdentityComponent>(IdentityComponent.class, this, XMetaIdentityPackage.IDENTITY_DEFINITION__IDENTITY_COMPONENTS);
		}
		return identityComponents;
	}

	/**
	 * @generated
	 */
	public EStructuralFeature getSelectionFeature() {
		if (selectionFeature != null && selectionFeature.eIsProxy()) {
			InternalEObject oldSelectionFeature = (InternalEObject)selectionFeature;
			selectionFeature = (EStructuralFeature)eResolveProxy(oldSelectionFeature);
			if (selectionFeature != oldSelectionFeature) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_FEATURE, oldSelectionFeature, selectionFeature));
			}
		}
		return selectionFeature;
	}

	/**
	 * @generated
	 */
	public EStructuralFeature basicGetSelectionFeature() {
		return selectionFeature;
	}

	/**
	 * @generated
	 */
	public void setSelectionFeature(EStructuralFeature newSelectionFeature) {
		EStructuralFeature oldSelectionFeature = selectionFeature;
		selectionFeature = newSelectionFeature;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_FEATURE, oldSelectionFeature, selectionFeature));
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case XMetaIdentityPackage.IDENTITY_DEFINITION__IDENTITY_COMPONENTS:
				return ((InternalEList<?>)getIdentityComponents()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_VALUE:
				return getSelectionValue();
			case XMetaIdentityPackage.IDENTITY_DEFINITION__IDENTITY_COMPONENTS:
				return getIdentityComponents();
			case XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_FEATURE:
				if (resolve) return getSelectionFeature();
				return basicGetSelectionFeature();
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
			case XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_VALUE:
				setSelectionValue((String)newValue);
				return;
			case XMetaIdentityPackage.IDENTITY_DEFINITION__IDENTITY_COMPONENTS:
				getIdentityComponents().clear();
				getIdentityComponents().addAll((Collection<? extends IdentityComponent>)newValue);
				return;
			case XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_FEATURE:
				setSelectionFeature((EStructuralFeature)newValue);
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
			case XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_VALUE:
				setSelectionValue(SELECTION_VALUE_EDEFAULT);
				return;
			case XMetaIdentityPackage.IDENTITY_DEFINITION__IDENTITY_COMPONENTS:
				getIdentityComponents().clear();
				return;
			case XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_FEATURE:
				setSelectionFeature((EStructuralFeature)null);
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
			case XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_VALUE:
				return SELECTION_VALUE_EDEFAULT == null ? selectionValue != null : !SELECTION_VALUE_EDEFAULT.equals(selectionValue);
			case XMetaIdentityPackage.IDENTITY_DEFINITION__IDENTITY_COMPONENTS:
				return identityComponents != null && !identityComponents.isEmpty();
			case XMetaIdentityPackage.IDENTITY_DEFINITION__SELECTION_FEATURE:
				return selectionFeature != null;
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
		result.append(" (selectionValue: ");
		result.append(selectionValue);
		result.append(')');
		return result.toString();
	}

} //IdentityDefinitionImpl
