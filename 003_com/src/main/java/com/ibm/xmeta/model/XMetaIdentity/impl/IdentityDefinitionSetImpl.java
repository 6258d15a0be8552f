package com.ibm.xmeta.model.XMetaIdentity.impl;

import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Identity Definition Set</b></em>': the identity
 * definitions of one class.
 * <!-- end-user-doc -->
 * @generated
 */
public class IdentityDefinitionSetImpl extends EObjectImpl implements IdentityDefinitionSet {
	/**
	 * @generated
	 * @ordered
	 */
	protected EList<IdentityDefinition> identityDefinitions;

	/**
	 * @generated
	 * @ordered
	 */
	protected EClass eClass;

	/**
	 * @generated
	 */
	protected IdentityDefinitionSetImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaIdentityPackage.Literals.IDENTITY_DEFINITION_SET;
	}

	/**
	 * @generated
	 */
	public EList<IdentityDefinition> getIdentityDefinitions() {
		if (identityDefinitions == null) {
			identityDefinitions = new EObjectContainmentEList<IdentityDefinition>(IdentityDefinition.class, this, XMetaIdentityPackage.IDENTITY_DEFINITION_SET__IDENTITY_DEFINITIONS);
		}
		return identityDefinitions;
	}

	/**
	 * @generated
	 */
	public EClass getEClass() {
		if (eClass != null && eClass.eIsProxy()) {
			InternalEObject oldEClass = (InternalEObject)eClass;
			eClass = (EClass)eResolveProxy(oldEClass);
			if (eClass != oldEClass) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, XMetaIdentityPackage.IDENTITY_DEFINITION_SET__ECLASS, oldEClass, eClass));
			}
		}
		return eClass;
	}

	/**
	 * @generated
	 */
	public EClass basicGetEClass() {
		return eClass;
	}

	/**
	 * @generated
	 */
	public void setEClass(EClass newEClass) {
		EClass oldEClass = eClass;
		eClass = newEClass;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaIdentityPackage.IDENTITY_DEFINITION_SET__ECLASS, oldEClass, eClass));
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET__IDENTITY_DEFINITIONS:
				return ((InternalEList<?>)getIdentityDefinitions()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET__IDENTITY_DEFINITIONS:
				return getIdentityDefinitions();
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET__ECLASS:
				if (resolve) return getEClass();
				return basicGetEClass();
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
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET__IDENTITY_DEFINITIONS:
				getIdentityDefinitions().clear();
				getIdentityDefinitions().addAll((Collection<? extends IdentityDefinition>)newValue);
				return;
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET__ECLASS:
				setEClass((EClass)newValue);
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
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET__IDENTITY_DEFINITIONS:
				getIdentityDefinitions().clear();
				return;
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET__ECLASS:
				setEClass((EClass)null);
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
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET__IDENTITY_DEFINITIONS:
				return identityDefinitions != null && !identityDefinitions.isEmpty();
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET__ECLASS:
				return eClass != null;
		}
		return super.eIsSet(featureID);
	}

} //IdentityDefinitionSetImpl
