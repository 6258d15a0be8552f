/*
 * Holds the element and property name shared by the concrete property-change types, and keeps the
 * element link two-way with the element's feature 7 list. setElement detaches this change from the
 * previous element and attaches it to the new one before it stores the field. The element side
 * calls eInverseAdd and eInverseRemove to update the field without a callback. The reflective
 * methods handle IDs 1 and 2 here and pass every other ID up to ElementChangeImpl.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Property Change</b></em>'.
 * Feature IDs: 0 impact (inherited), 1 element (opposite: the property changes of the element, its
 * feature 7), 2 property name.
 */
public abstract class PropertyChangeImpl extends ElementChangeImpl implements PropertyChange {

	/**
	 * The element this change refers to; it may hold an unresolved proxy until getElement resolves
	 * it.
	 */
	protected ModelElement element;

	protected static final String PROPERTY_NAME_EDEFAULT = null;

	protected String propertyName = PROPERTY_NAME_EDEFAULT;

	protected PropertyChangeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.PROPERTY_CHANGE;
	}

	public ModelElement getElement() {
		// A proxy is resolved on first access and the result is stored, so later calls skip
		// resolution; a RESOLVE notification is sent only when resolution yields a different
		// object.
		if (element != null && element.eIsProxy()) {
			InternalEObject oldElement = (InternalEObject)element;
			element = (ModelElement)eResolveProxy(oldElement);
			if (element != oldElement) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldElement, element));
			}
		}
		return element;
	}

	public ModelElement basicGetElement() {
		return element;
	}

	/**
	 * Stores the value without touching the other end, so callers keeping the link two-way must
	 * update the element's feature 7 themselves. The SET notification is appended to msgs, or
	 * becomes the chain when msgs is null, and the caller dispatches it.
	 */
	public NotificationChain basicSetElement(ModelElement newElement, NotificationChain msgs) {
		ModelElement oldElement = element;
		element = newElement;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldElement, newElement);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old element drops this change and the new one adds it, each adding notifications to one
	 * chain that is dispatched once at the end. Passing the current element again changes nothing
	 * but still sends a SET with equal old and new values.
	 */
	public void setElement(ModelElement newElement) {
		if (newElement != element) {
			NotificationChain msgs = null;
			if (element != null)
				msgs = ((InternalEObject)element).eInverseRemove(this, 7, ModelElement.class, msgs);
			if (newElement != null)
				msgs = ((InternalEObject)newElement).eInverseAdd(this, 7, ModelElement.class, msgs);
			msgs = basicSetElement(newElement, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newElement, newElement));
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String newPropertyName) {
		String oldPropertyName = propertyName;
		propertyName = newPropertyName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPropertyName, propertyName));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// An element is adding this change from its side; the previous element is told to drop
			// it first, so the change is listed under only one element.
			case 1:
				if (element != null)
					msgs = ((InternalEObject)element).eInverseRemove(this, 7, ModelElement.class, msgs);
				return basicSetElement((ModelElement)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// Clears the field without a callback, since the element side has already removed
				// this change.
				return basicSetElement(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				if (resolve) return getElement();
				return basicGetElement();
			case 2:
				return getPropertyName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setElement((ModelElement)newValue);
				return;
			case 2:
				setPropertyName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setElement((ModelElement)null);
				return;
			case 2:
				setPropertyName(PROPERTY_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return element != null;
			case 2:
				// The default is null, so the name counts as set exactly when it is non-null.
				return PROPERTY_NAME_EDEFAULT == null ? propertyName != null : !PROPERTY_NAME_EDEFAULT.equals(propertyName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the inherited form; otherwise the name is appended, as in "
		// (PropertyName: name)".
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (PropertyName: ");
		result.append(propertyName);
		result.append(')');
		return result.toString();
	}

} //PropertyChangeImpl
