package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ImpactCategory;
import com.ibm.xmeta.model.XMetaModelUpgrade.ImpactLevel;
import com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

public class ChangeImpactImpl extends UpgradeWarnableImpl
	implements ChangeImpact {
	/**
	 * The default value of the '{@link #getApplicationImpact() <em>Application Impact</em>}' attribute.
	 * @see #getApplicationImpact()
	 * @generated
	 * @ordered
	 */
	protected static final ImpactCategory APPLICATION_IMPACT_EDEFAULT = ImpactCategory.UNCATEGORIZED;
	/**
	 * The cached value of the '{@link #getApplicationImpact() <em>Application Impact</em>}' attribute.
	 * @see #getApplicationImpact()
	 * @generated
	 * @ordered
	 */
	protected ImpactCategory applicationImpact = APPLICATION_IMPACT_EDEFAULT;
	/**
	 * The default value of the '{@link #getInstanceImpact() <em>Instance Impact</em>}' attribute.
	 * @see #getInstanceImpact()
	 * @generated
	 * @ordered
	 */
	protected static final ImpactCategory INSTANCE_IMPACT_EDEFAULT = ImpactCategory.UNCATEGORIZED;
	/**
	 * The cached value of the '{@link #getInstanceImpact() <em>Instance Impact</em>}' attribute.
	 * @see #getInstanceImpact()
	 * @generated
	 * @ordered
	 */
	protected ImpactCategory instanceImpact = INSTANCE_IMPACT_EDEFAULT;
	/**
	 * The default value of the '{@link #getMappingImpact() <em>Mapping Impact</em>}' attribute.
	 * @see #getMappingImpact()
	 * @generated
	 * @ordered
	 */
	protected static final ImpactCategory MAPPING_IMPACT_EDEFAULT = ImpactCategory.UNCATEGORIZED;
	/**
	 * The cached value of the '{@link #getMappingImpact() <em>Mapping Impact</em>}' attribute.
	 * @see #getMappingImpact()
	 * @generated
	 * @ordered
	 */
	protected ImpactCategory mappingImpact = MAPPING_IMPACT_EDEFAULT;
	/**
	 * The default value of the '{@link #getLevel() <em>Level</em>}' attribute.
	 * @see #getLevel()
	 * @generated
	 * @ordered
	 */
	protected static final ImpactLevel LEVEL_EDEFAULT = ImpactLevel.LEVEL_0;
	/**
	 * The cached value of the '{@link #getLevel() <em>Level</em>}' attribute.
	 * @see #getLevel()
	 * @generated
	 * @ordered
	 */
	protected ImpactLevel level = LEVEL_EDEFAULT;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ChangeImpactImpl() {
		super();
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.eINSTANCE.getChangeImpact();
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ElementChange getChange() {
		if (eContainerFeatureID != 6) return null;
		return (ElementChange)eContainer;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setChange(ElementChange newChange) {
		if (newChange != eContainer || (eContainerFeatureID != 6 && newChange != null)) {
			if (EcoreUtil.isAncestor(this, newChange))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eContainer != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newChange != null)
				msgs = ((InternalEObject)newChange).eInverseAdd(this, 0, elementChangeClass == null ? (elementChangeClass = classForName("com.ibm.xmeta.model.XMetaModelUpgrade.ElementChange")) : elementChangeClass, msgs);
			msgs = eBasicSetContainer((InternalEObject)newChange, 6, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newChange, newChange));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ImpactCategory getApplicationImpact() {
		return applicationImpact;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setApplicationImpact(ImpactCategory newApplicationImpact) {
		ImpactCategory oldApplicationImpact = applicationImpact;
		applicationImpact = newApplicationImpact == null ? APPLICATION_IMPACT_EDEFAULT : newApplicationImpact;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldApplicationImpact, applicationImpact));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ImpactCategory getInstanceImpact() {
		return instanceImpact;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setInstanceImpact(ImpactCategory newInstanceImpact) {
		ImpactCategory oldInstanceImpact = instanceImpact;
		instanceImpact = newInstanceImpact == null ? INSTANCE_IMPACT_EDEFAULT : newInstanceImpact;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldInstanceImpact, instanceImpact));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ImpactCategory getMappingImpact() {
		return mappingImpact;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setMappingImpact(ImpactCategory newMappingImpact) {
		ImpactCategory oldMappingImpact = mappingImpact;
		mappingImpact = newMappingImpact == null ? MAPPING_IMPACT_EDEFAULT : newMappingImpact;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldMappingImpact, mappingImpact));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ImpactLevel getLevel() {
		return level;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setLevel(ImpactLevel newLevel) {
		ImpactLevel oldLevel = level;
		level = newLevel == null ? LEVEL_EDEFAULT : newLevel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLevel, level));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PackageElement getPackage() {
		if (eContainerFeatureID != 5) return null;
		return (PackageElement)eContainer;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPackage(PackageElement newPackage) {
		if (newPackage != eContainer || (eContainerFeatureID != 5 && newPackage != null)) {
			if (EcoreUtil.isAncestor(this, newPackage))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eContainer != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newPackage != null)
				msgs = ((InternalEObject)newPackage).eInverseAdd(this, 15, packageElementClass == null ? (packageElementClass = classForName("com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement")) : packageElementClass, msgs);
			msgs = eBasicSetContainer((InternalEObject)newPackage, 5, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newPackage, newPackage));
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
					return ((InternalEList)getWarnings()).basicAdd(otherEnd, msgs);
				case 6:
					if (eContainer != null)
						msgs = eBasicRemoveFromContainer(msgs);
					return eBasicSetContainer(otherEnd, 6, msgs);
				case 5:
					if (eContainer != null)
						msgs = eBasicRemoveFromContainer(msgs);
					return eBasicSetContainer(otherEnd, 5, msgs);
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
					return ((InternalEList)getWarnings()).basicRemove(otherEnd, msgs);
				case 6:
					return eBasicSetContainer(null, 6, msgs);
				case 5:
					return eBasicSetContainer(null, 5, msgs);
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
	public NotificationChain eBasicRemoveFromContainer(NotificationChain msgs) {
		if (eContainerFeatureID >= 0) {
			switch (eContainerFeatureID) {
				case 6:
					return eContainer.eInverseRemove(this, 0, elementChangeClass == null ? (elementChangeClass = classForName("com.ibm.xmeta.model.XMetaModelUpgrade.ElementChange")) : elementChangeClass, msgs);
				case 5:
					return eContainer.eInverseRemove(this, 15, packageElementClass == null ? (packageElementClass = classForName("com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement")) : packageElementClass, msgs);
				default:
					return eDynamicBasicRemoveFromContainer(msgs);
			}
		}
		return eContainer.eInverseRemove(this, -1 - eContainerFeatureID, null, msgs);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getWarnings();
			case 6:
				return getChange();
			case 1:
				return getApplicationImpact();
			case 2:
				return getInstanceImpact();
			case 3:
				return getMappingImpact();
			case 4:
				return getLevel();
			case 5:
				return getPackage();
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
				getWarnings().clear();
				getWarnings().addAll((Collection)newValue);
				return;
			case 6:
				setChange((ElementChange)newValue);
				return;
			case 1:
				setApplicationImpact((ImpactCategory)newValue);
				return;
			case 2:
				setInstanceImpact((ImpactCategory)newValue);
				return;
			case 3:
				setMappingImpact((ImpactCategory)newValue);
				return;
			case 4:
				setLevel((ImpactLevel)newValue);
				return;
			case 5:
				setPackage((PackageElement)newValue);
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
				getWarnings().clear();
				return;
			case 6:
				setChange((ElementChange)null);
				return;
			case 1:
				setApplicationImpact(APPLICATION_IMPACT_EDEFAULT);
				return;
			case 2:
				setInstanceImpact(INSTANCE_IMPACT_EDEFAULT);
				return;
			case 3:
				setMappingImpact(MAPPING_IMPACT_EDEFAULT);
				return;
			case 4:
				setLevel(LEVEL_EDEFAULT);
				return;
			case 5:
				setPackage((PackageElement)null);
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
				return warnings != null && !warnings.isEmpty();
			case 6:
				return getChange() != null;
			case 1:
				return applicationImpact != APPLICATION_IMPACT_EDEFAULT;
			case 2:
				return instanceImpact != INSTANCE_IMPACT_EDEFAULT;
			case 3:
				return mappingImpact != MAPPING_IMPACT_EDEFAULT;
			case 4:
				return level != LEVEL_EDEFAULT;
			case 5:
				return getPackage() != null;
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
		result.append(" (ApplicationImpact: ");
		result.append(applicationImpact);
		result.append(", InstanceImpact: ");
		result.append(instanceImpact);
		result.append(", MappingImpact: ");
		result.append(mappingImpact);
		result.append(", Level: ");
		result.append(level);
		result.append(')');
		return result.toString();
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	static Class elementChangeClass; static Class packageElementClass; static Class classForName(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
//ChangeImpactImpl
