package com.ibm.xmeta.model.XMetaAnnotation.impl;

import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Annotation Set</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationSetImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationSetImpl#getMajorVersion <em>Major Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationSetImpl#getMinorVersion <em>Minor Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationSetImpl#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationSetImpl#getPackage <em>Package</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationSetImpl#getAnnotations <em>Annotations</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class AnnotationSetImpl extends EObjectImpl implements AnnotationSet {
	/**
   * The default value of the name '{@link #getName() <em>Name</em>}' attribute.
   * @generated
   * @ordered
   */
	protected static final String NAME_EDEFAULT = null;

	/**
   * The cached value of the name '{@link #getName() <em>Name</em>}' attribute.
   * @generated
   * @ordered
   */
	protected String name = NAME_EDEFAULT;

	/**
   * The default value of the major version '{@link #getMajorVersion() <em>Major Version</em>}' attribute.
   * @generated
   * @ordered
   */
	protected static final String MAJOR_VERSION_EDEFAULT = null;

	/**
   * The cached value of the major version '{@link #getMajorVersion() <em>Major Version</em>}' attribute.
   * @generated
   * @ordered
   */
	protected String majorVersion = MAJOR_VERSION_EDEFAULT;

	/**
   * The default value of the minor version '{@link #getMinorVersion() <em>Minor Version</em>}' attribute.
   * @generated
   * @ordered
   */
	protected static final String MINOR_VERSION_EDEFAULT = null;

	/**
   * The cached value of the minor version '{@link #getMinorVersion() <em>Minor Version</em>}' attribute.
   * @generated
   * @ordered
   */
	protected String minorVersion = MINOR_VERSION_EDEFAULT;

	/**
   * The default value of the xmeta ecore version '{@link #getXmetaEcoreVersion() <em>Xmeta Ecore Version</em>}' attribute.
   * @generated
   * @ordered
   */
	protected static final String XMETA_ECORE_VERSION_EDEFAULT = null;

	/**
   * The cached value of the xmeta ecore version '{@link #getXmetaEcoreVersion() <em>Xmeta Ecore Version</em>}' attribute.
   * @generated
   * @ordered
   */
	protected String xmetaEcoreVersion = XMETA_ECORE_VERSION_EDEFAULT;

	/**
   * The cached value of the '{@link #getPackage() <em>Package</em>}' reference.
   * @generated
   * @ordered
   */
	protected EPackage package_ = null;

	/**
   * The cached value of the '{@link #getAnnotations() <em>Annotations</em>}' containment reference list.
   * @generated
   * @ordered
   */
	protected EList annotations = null;

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	protected AnnotationSetImpl() {
		super();
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	protected EClass eStaticClass() {
		return XMetaAnnotationPackage.Literals.ANNOTATION_SET;
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public String getName() {
		return name;
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaAnnotationPackage.ANNOTATION_SET__NAME, oldName, name));
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public String getMajorVersion() {
		return majorVersion;
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public void setMajorVersion(String newMajorVersion) {
		String oldMajorVersion = majorVersion;
		majorVersion = newMajorVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaAnnotationPackage.ANNOTATION_SET__MAJOR_VERSION, oldMajorVersion, majorVersion));
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public String getMinorVersion() {
		return minorVersion;
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public void setMinorVersion(String newMinorVersion) {
		String oldMinorVersion = minorVersion;
		minorVersion = newMinorVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaAnnotationPackage.ANNOTATION_SET__MINOR_VERSION, oldMinorVersion, minorVersion));
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public String getXmetaEcoreVersion() {
		return xmetaEcoreVersion;
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public void setXmetaEcoreVersion(String newXmetaEcoreVersion) {
		String oldXmetaEcoreVersion = xmetaEcoreVersion;
		xmetaEcoreVersion = newXmetaEcoreVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaAnnotationPackage.ANNOTATION_SET__XMETA_ECORE_VERSION, oldXmetaEcoreVersion, xmetaEcoreVersion));
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public EPackage getPackage() {
		if (package_ != null && package_.eIsProxy()) {
			InternalEObject oldPackage = (InternalEObject)package_;
			package_ = (EPackage)eResolveProxy(oldPackage);
			if (package_ != oldPackage) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, XMetaAnnotationPackage.ANNOTATION_SET__PACKAGE, oldPackage, package_));
			}
		}
		return package_;
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public EPackage basicGetPackage() {
		return package_;
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public void setPackage(EPackage newPackage) {
		EPackage oldPackage = package_;
		package_ = newPackage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaAnnotationPackage.ANNOTATION_SET__PACKAGE, oldPackage, package_));
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public EList getAnnotations() {
		if (annotations == null) {
			annotations = new EObjectContainmentWithInverseEList(Annotation.class, this, XMetaAnnotationPackage.ANNOTATION_SET__ANNOTATIONS, XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET);
		}
		return annotations;
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION_SET__ANNOTATIONS:
				return ((InternalEList)getAnnotations()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION_SET__ANNOTATIONS:
				return ((InternalEList)getAnnotations()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION_SET__NAME:
				return getName();
			case XMetaAnnotationPackage.ANNOTATION_SET__MAJOR_VERSION:
				return getMajorVersion();
			case XMetaAnnotationPackage.ANNOTATION_SET__MINOR_VERSION:
				return getMinorVersion();
			case XMetaAnnotationPackage.ANNOTATION_SET__XMETA_ECORE_VERSION:
				return getXmetaEcoreVersion();
			case XMetaAnnotationPackage.ANNOTATION_SET__PACKAGE:
				if (resolve) return getPackage();
				return basicGetPackage();
			case XMetaAnnotationPackage.ANNOTATION_SET__ANNOTATIONS:
				return getAnnotations();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION_SET__NAME:
				setName((String)newValue);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__MAJOR_VERSION:
				setMajorVersion((String)newValue);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__MINOR_VERSION:
				setMinorVersion((String)newValue);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__XMETA_ECORE_VERSION:
				setXmetaEcoreVersion((String)newValue);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__PACKAGE:
				setPackage((EPackage)newValue);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__ANNOTATIONS:
				getAnnotations().clear();
				getAnnotations().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public void eUnset(int featureID) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION_SET__NAME:
				setName(NAME_EDEFAULT);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__MAJOR_VERSION:
				setMajorVersion(MAJOR_VERSION_EDEFAULT);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__MINOR_VERSION:
				setMinorVersion(MINOR_VERSION_EDEFAULT);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__XMETA_ECORE_VERSION:
				setXmetaEcoreVersion(XMETA_ECORE_VERSION_EDEFAULT);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__PACKAGE:
				setPackage((EPackage)null);
				return;
			case XMetaAnnotationPackage.ANNOTATION_SET__ANNOTATIONS:
				getAnnotations().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION_SET__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case XMetaAnnotationPackage.ANNOTATION_SET__MAJOR_VERSION:
				return MAJOR_VERSION_EDEFAULT == null ? majorVersion != null : !MAJOR_VERSION_EDEFAULT.equals(majorVersion);
			case XMetaAnnotationPackage.ANNOTATION_SET__MINOR_VERSION:
				return MINOR_VERSION_EDEFAULT == null ? minorVersion != null : !MINOR_VERSION_EDEFAULT.equals(minorVersion);
			case XMetaAnnotationPackage.ANNOTATION_SET__XMETA_ECORE_VERSION:
				return XMETA_ECORE_VERSION_EDEFAULT == null ? xmetaEcoreVersion != null : !XMETA_ECORE_VERSION_EDEFAULT.equals(xmetaEcoreVersion);
			case XMetaAnnotationPackage.ANNOTATION_SET__PACKAGE:
				return package_ != null;
			case XMetaAnnotationPackage.ANNOTATION_SET__ANNOTATIONS:
				return annotations != null && !annotations.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", majorVersion: ");
		result.append(majorVersion);
		result.append(", minorVersion: ");
		result.append(minorVersion);
		result.append(", xmetaEcoreVersion: ");
		result.append(xmetaEcoreVersion);
		result.append(')');
		return result.toString();
	}

} //AnnotationSetImpl
