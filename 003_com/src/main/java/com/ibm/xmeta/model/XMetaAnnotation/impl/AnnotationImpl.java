package com.ibm.xmeta.model.XMetaAnnotation.impl;

import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Annotation</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationImpl#getValue <em>Value</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationImpl#getAnnotationSet <em>Annotation Set</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationImpl#getModelElement <em>Model Element</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class AnnotationImpl extends EObjectImpl implements Annotation {
	/**
   * The default value of the '{@link #getName() <em>Name</em>}' attribute.
   * @generated
   * @ordered
   */
	protected static final String NAME_EDEFAULT = null;

	/**
   * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
   * @generated
   * @ordered
   */
	protected String name = NAME_EDEFAULT;

	/**
   * The default value of the '{@link #getValue() <em>Value</em>}' attribute.
   * @generated
   * @ordered
   */
	protected static final String VALUE_EDEFAULT = null;

	/**
   * The cached value of the '{@link #getValue() <em>Value</em>}' attribute.
   * @generated
   * @ordered
   */
	protected String value = VALUE_EDEFAULT;

	/**
   * The cached value of the '{@link #getModelElement() <em>Model Element</em>}' reference.
   * @generated
   * @ordered
   */
	protected EModelElement modelElement = null;

	/**
   * @generated
   */
	protected AnnotationImpl() {
		super();
	}

	/**
   * @generated
   */
	protected EClass eStaticClass() {
		return XMetaAnnotationPackage.Literals.ANNOTATION;
	}

	/**
   * @generated
   */
	public String getName() {
		return name;
	}

	/**
   * @generated
   */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaAnnotationPackage.ANNOTATION__NAME, oldName, name));
	}

	/**
   * @generated
   */
	public String getValue() {
		return value;
	}

	/**
   * @generated
   */
	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaAnnotationPackage.ANNOTATION__VALUE, oldValue, value));
	}

	/**
   * @generated
   */
	public AnnotationSet getAnnotationSet() {
		if (eContainerFeatureID() != XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET) return null;
		return (AnnotationSet)eInternalContainer();
	}

	/**
   * @generated
   */
	public NotificationChain basicSetAnnotationSet(AnnotationSet newAnnotationSet, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newAnnotationSet, XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET, msgs);
		return msgs;
	}

	/**
   * @generated
   */
	public void setAnnotationSet(AnnotationSet newAnnotationSet) {
		if (newAnnotationSet != eInternalContainer() || (eContainerFeatureID() != XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET && newAnnotationSet != null)) {
			if (EcoreUtil.isAncestor(this, newAnnotationSet))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newAnnotationSet != null)
				msgs = ((InternalEObject)newAnnotationSet).eInverseAdd(this, XMetaAnnotationPackage.ANNOTATION_SET__ANNOTATIONS, AnnotationSet.class, msgs);
			msgs = basicSetAnnotationSet(newAnnotationSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET, newAnnotationSet, newAnnotationSet));
	}

	/**
   * @generated
   */
	public EModelElement getModelElement() {
		if (modelElement != null && modelElement.eIsProxy()) {
			InternalEObject oldModelElement = (InternalEObject)modelElement;
			modelElement = (EModelElement)eResolveProxy(oldModelElement);
			if (modelElement != oldModelElement) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, XMetaAnnotationPackage.ANNOTATION__MODEL_ELEMENT, oldModelElement, modelElement));
			}
		}
		return modelElement;
	}

	/**
   * @generated
   */
	public EModelElement basicGetModelElement() {
		return modelElement;
	}

	/**
   * @generated
   */
	public void setModelElement(EModelElement newModelElement) {
		EModelElement oldModelElement = modelElement;
		modelElement = newModelElement;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaAnnotationPackage.ANNOTATION__MODEL_ELEMENT, oldModelElement, modelElement));
	}

	/**
   * @generated
   */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetAnnotationSet((AnnotationSet)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
   * @generated
   */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET:
				return basicSetAnnotationSet(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
   * @generated
   */
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET:
				return eInternalContainer().eInverseRemove(this, XMetaAnnotationPackage.ANNOTATION_SET__ANNOTATIONS, AnnotationSet.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
   * @generated
   */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION__NAME:
				return getName();
			case XMetaAnnotationPackage.ANNOTATION__VALUE:
				return getValue();
			case XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET:
				return getAnnotationSet();
			case XMetaAnnotationPackage.ANNOTATION__MODEL_ELEMENT:
				if (resolve) return getModelElement();
				return basicGetModelElement();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
   * @generated
   */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION__NAME:
				setName((String)newValue);
				return;
			case XMetaAnnotationPackage.ANNOTATION__VALUE:
				setValue((String)newValue);
				return;
			case XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET:
				setAnnotationSet((AnnotationSet)newValue);
				return;
			case XMetaAnnotationPackage.ANNOTATION__MODEL_ELEMENT:
				setModelElement((EModelElement)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
   * @generated
   */
	public void eUnset(int featureID) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION__NAME:
				setName(NAME_EDEFAULT);
				return;
			case XMetaAnnotationPackage.ANNOTATION__VALUE:
				setValue(VALUE_EDEFAULT);
				return;
			case XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET:
				setAnnotationSet((AnnotationSet)null);
				return;
			case XMetaAnnotationPackage.ANNOTATION__MODEL_ELEMENT:
				setModelElement((EModelElement)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
   * @generated
   */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case XMetaAnnotationPackage.ANNOTATION__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case XMetaAnnotationPackage.ANNOTATION__VALUE:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
			case XMetaAnnotationPackage.ANNOTATION__ANNOTATION_SET:
				return getAnnotationSet() != null;
			case XMetaAnnotationPackage.ANNOTATION__MODEL_ELEMENT:
				return modelElement != null;
		}
		return super.eIsSet(featureID);
	}

	/**
   * @generated
   */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}

} //AnnotationImpl
