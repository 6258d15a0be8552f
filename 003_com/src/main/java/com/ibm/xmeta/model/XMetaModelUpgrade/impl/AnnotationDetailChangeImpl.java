package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact;
import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class AnnotationDetailChangeImpl extends PropertyChangeImpl
	implements AnnotationDetailChange {
	/**
	 * The default value of the '{@link #getOldValue() <em>Old Value</em>}' attribute.
	 * @see #getOldValue()
	 * @generated
	 * @ordered
	 */
	protected static final String OLD_VALUE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getOldValue() <em>Old Value</em>}' attribute.
	 * @see #getOldValue()
	 * @generated
	 * @ordered
	 */
	protected String oldValue = OLD_VALUE_EDEFAULT;
	/**
	 * The default value of the '{@link #getNewValue() <em>New Value</em>}' attribute.
	 * @see #getNewValue()
	 * @generated
	 * @ordered
	 */
	protected static final String NEW_VALUE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getNewValue() <em>New Value</em>}' attribute.
	 * @see #getNewValue()
	 * @generated
	 * @ordered
	 */
	protected String newValue = NEW_VALUE_EDEFAULT;
	/**
	 * The default value of the '{@link #isNewAbsent() <em>New Absent</em>}' attribute.
	 * @see #isNewAbsent()
	 * @generated
	 * @ordered
	 */
	protected static final boolean NEW_ABSENT_EDEFAULT = false;
	/**
	 * The cached value of the '{@link #isNewAbsent() <em>New Absent</em>}' attribute.
	 * @see #isNewAbsent()
	 * @generated
	 * @ordered
	 */
	protected boolean newAbsent = NEW_ABSENT_EDEFAULT;
	/**
	 * The default value of the '{@link #isOldAbsent() <em>Old Absent</em>}' attribute.
	 * @see #isOldAbsent()
	 * @generated
	 * @ordered
	 */
	protected static final boolean OLD_ABSENT_EDEFAULT = false;
	/**
	 * The cached value of the '{@link #isOldAbsent() <em>Old Absent</em>}' attribute.
	 * @see #isOldAbsent()
	 * @generated
	 * @ordered
	 */
	protected boolean oldAbsent = OLD_ABSENT_EDEFAULT;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AnnotationDetailChangeImpl() {
		super();
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.eINSTANCE.getAnnotationDetailChange();
	}
	/**
	 * <!-- begin-user-doc -->
	 * The old value is just the old annotation detail value.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getOldValue() {
		return oldValue;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setOldValue(String newOldValue) {
		String oldOldValue = oldValue;
		oldValue = newOldValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldOldValue, oldValue));
	}
	/**
	 * <!-- begin-user-doc -->
	 * The new value is just the new annotation detail value.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getNewValue() {
		return newValue;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setNewValue(String newNewValue) {
		String oldNewValue = newValue;
		newValue = newNewValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldNewValue, newValue));
	}
	/**
	 * <!-- begin-user-doc -->
	 * true iff the new value represents an absent annotation detail.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean isNewAbsent() {
		return newAbsent;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setNewAbsent(boolean newNewAbsent) {
		boolean oldNewAbsent = newAbsent;
		newAbsent = newNewAbsent;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldNewAbsent, newAbsent));
	}
	/**
	 * <!-- begin-user-doc -->
	 * true iff the old value represents an absent annotation detail.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean isOldAbsent() {
		return oldAbsent;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setOldAbsent(boolean newOldAbsent) {
		boolean oldOldAbsent = oldAbsent;
		oldAbsent = newOldAbsent;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldOldAbsent, oldAbsent));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					if (impact != null)
						msgs = ((InternalEObject)impact).eInverseRemove(this, -1, null, msgs);
					return basicSetImpact((ChangeImpact)otherEnd, msgs);
				case 1:
					if (element != null)
						msgs = ((InternalEObject)element).eInverseRemove(this, 7, modelElementClass == null ? (modelElementClass = classForName("com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement")) : modelElementClass, msgs);
					return basicSetElement((ModelElement)otherEnd, msgs);
				default:
					return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		if (eContainer != null)
			msgs = eBasicRemoveFromContainer(msgs);
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					return basicSetImpact(null, msgs);
				case 1:
					return basicSetElement(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getImpact();
			case 1:
				if (resolve) return getElement();
				return basicGetElement();
			case 2:
				return getPropertyName();
			case 3:
				return getOldValue();
			case 4:
				return getNewValue();
			case 5:
				return isNewAbsent() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return isOldAbsent() ? Boolean.TRUE : Boolean.FALSE;
		}
		return eDynamicGet(eFeature, resolve);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setImpact((ChangeImpact)newValue);
				return;
			case 1:
				setElement((ModelElement)newValue);
				return;
			case 2:
				setPropertyName((String)newValue);
				return;
			case 3:
				setOldValue((String)newValue);
				return;
			case 4:
				setNewValue((String)newValue);
				return;
			case 5:
				setNewAbsent(((Boolean)newValue).booleanValue());
				return;
			case 6:
				setOldAbsent(((Boolean)newValue).booleanValue());
				return;
		}
		eDynamicSet(eFeature, newValue);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setImpact((ChangeImpact)null);
				return;
			case 1:
				setElement((ModelElement)null);
				return;
			case 2:
				setPropertyName(PROPERTY_NAME_EDEFAULT);
				return;
			case 3:
				setOldValue(OLD_VALUE_EDEFAULT);
				return;
			case 4:
				setNewValue(NEW_VALUE_EDEFAULT);
				return;
			case 5:
				setNewAbsent(NEW_ABSENT_EDEFAULT);
				return;
			case 6:
				setOldAbsent(OLD_ABSENT_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return impact != null;
			case 1:
				return element != null;
			case 2:
				return PROPERTY_NAME_EDEFAULT == null ? propertyName != null : !PROPERTY_NAME_EDEFAULT.equals(propertyName);
			case 3:
				return OLD_VALUE_EDEFAULT == null ? oldValue != null : !OLD_VALUE_EDEFAULT.equals(oldValue);
			case 4:
				return NEW_VALUE_EDEFAULT == null ? newValue != null : !NEW_VALUE_EDEFAULT.equals(newValue);
			case 5:
				return newAbsent != NEW_ABSENT_EDEFAULT;
			case 6:
				return oldAbsent != OLD_ABSENT_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (OldValue: ");
		result.append(oldValue);
		result.append(", NewValue: ");
		result.append(newValue);
		result.append(", NewAbsent: ");
		result.append(newAbsent);
		result.append(", OldAbsent: ");
		result.append(oldAbsent);
		result.append(')');
		return result.toString();
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	static Class modelElementClass; static Class classForName(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
//AnnotationDetailChangeImpl
