/*
 * Records one removed model element through three single-valued references: the removed element
 * (feature 1), the container it was removed from (feature 2) and the class element that inherits
 * the removal (feature 3). Each is the single end of a list on the other object: ModelElement
 * feature 10, ModelElement feature 11 and ClassElement feature 15, the removed-inherited-elements
 * list. The set methods perform both sides of a change and dispatch one notification chain. The
 * basicSet methods only assign and queue, serving the eInverseAdd and eInverseRemove callbacks
 * made when the other side changes first.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval;
import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Element Removal</b></em>'.
 * Feature IDs: 0 impact (inherited), 1 element, 2 container, 3 inheritor; each reference is the
 * single end of a list on the other side.
 */
public class ElementRemovalImpl extends ElementChangeImpl implements ElementRemoval {

	/**
	 * Stored as given, possibly a proxy, until getElement resolves it.
	 */
	protected ModelElement element;

	protected ModelElement container;

	protected ClassElement inheritor;

	protected ElementRemovalImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.ELEMENT_REMOVAL;
	}

	public ModelElement getElement() {
		// The resolved object replaces the proxy in the field, so resolution happens once per
		// proxy. RESOLVE is sent only if eResolveProxy returned a different object, so an
		// unresolvable proxy stays in place silently.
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
	 * Only the local field moves and no inverse call is made, so this is meant for when the
	 * opposite list has already been updated.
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

	public void setElement(ModelElement newElement) {
		if (newElement != element) {
			NotificationChain msgs = null;
			// Leaving the old element's feature 10 list comes before joining the new one's, and
			// both precede the field change. For example, moving from X to Y queues a removal on
			// X, an addition on Y and a SET from X to Y, then dispatches once.
			if (element != null)
				msgs = ((InternalEObject)element).eInverseRemove(this, 10, ModelElement.class, msgs);
			if (newElement != null)
				msgs = ((InternalEObject)newElement).eInverseAdd(this, 10, ModelElement.class, msgs);
			msgs = basicSetElement(newElement, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newElement, newElement));
	}

	public ModelElement getContainer() {
		// Same lazy proxy resolution as getElement, reported under feature 2.
		if (container != null && container.eIsProxy()) {
			InternalEObject oldContainer = (InternalEObject)container;
			container = (ModelElement)eResolveProxy(oldContainer);
			if (container != oldContainer) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldContainer, container));
			}
		}
		return container;
	}

	public ModelElement basicGetContainer() {
		return container;
	}

	public NotificationChain basicSetContainer(ModelElement newContainer, NotificationChain msgs) {
		ModelElement oldContainer = container;
		container = newContainer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldContainer, newContainer);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setContainer(ModelElement newContainer) {
		if (newContainer != container) {
			NotificationChain msgs = null;
			// Same two-sided move against ModelElement feature 11.
			if (container != null)
				msgs = ((InternalEObject)container).eInverseRemove(this, 11, ModelElement.class, msgs);
			if (newContainer != null)
				msgs = ((InternalEObject)newContainer).eInverseAdd(this, 11, ModelElement.class, msgs);
			msgs = basicSetContainer(newContainer, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newContainer, newContainer));
	}

	public ClassElement getInheritor() {
		if (inheritor != null && inheritor.eIsProxy()) {
			InternalEObject oldInheritor = (InternalEObject)inheritor;
			inheritor = (ClassElement)eResolveProxy(oldInheritor);
			if (inheritor != oldInheritor) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldInheritor, inheritor));
			}
		}
		return inheritor;
	}

	public ClassElement basicGetInheritor() {
		return inheritor;
	}

	public NotificationChain basicSetInheritor(ClassElement newInheritor, NotificationChain msgs) {
		ClassElement oldInheritor = inheritor;
		inheritor = newInheritor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldInheritor, newInheritor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setInheritor(ClassElement newInheritor) {
		if (newInheritor != inheritor) {
			NotificationChain msgs = null;
			// Uses ClassElement feature 15, so after setInheritor(c) this removal appears in
			// c.getRemovedInheritedElements() and is taken out of the previous inheritor's list.
			if (inheritor != null)
				msgs = ((InternalEObject)inheritor).eInverseRemove(this, 15, ClassElement.class, msgs);
			if (newInheritor != null)
				msgs = ((InternalEObject)newInheritor).eInverseAdd(this, 15, ClassElement.class, msgs);
			msgs = basicSetInheritor(newInheritor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newInheritor, newInheritor));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// Reached when another object adds this removal to one of its lists. The earlier
				// owner of the matching end is detached first, so this removal is not left in that
				// owner's list.
				if (element != null)
					msgs = ((InternalEObject)element).eInverseRemove(this, 10, ModelElement.class, msgs);
				return basicSetElement((ModelElement)otherEnd, msgs);
			case 2:
				if (container != null)
					msgs = ((InternalEObject)container).eInverseRemove(this, 11, ModelElement.class, msgs);
				return basicSetContainer((ModelElement)otherEnd, msgs);
			case 3:
				if (inheritor != null)
					msgs = ((InternalEObject)inheritor).eInverseRemove(this, 15, ClassElement.class, msgs);
				return basicSetInheritor((ClassElement)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Only clears the field, because the calling side has already removed this object from its
		// list.
		switch (featureID) {
			case 1:
				return basicSetElement(null, msgs);
			case 2:
				return basicSetContainer(null, msgs);
			case 3:
				return basicSetInheritor(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				// With resolve false a proxy is returned as is, without loading its target.
				if (resolve) return getElement();
				return basicGetElement();
			case 2:
				if (resolve) return getContainer();
				return basicGetContainer();
			case 3:
				if (resolve) return getInheritor();
				return basicGetInheritor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// Reflective sets reuse the two-sided setters, so eSet and direct setter calls
				// have the same effect on both ends.
				setElement((ModelElement)newValue);
				return;
			case 2:
				setContainer((ModelElement)newValue);
				return;
			case 3:
				setInheritor((ClassElement)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Unsetting through setElement(null) makes the old element's feature 10 list drop
				// this removal too.
				setElement((ModelElement)null);
				return;
			case 2:
				setContainer((ModelElement)null);
				return;
			case 3:
				setInheritor((ClassElement)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Set means non-null, proxies included.
				return element != null;
			case 2:
				return container != null;
			case 3:
				return inheritor != null;
		}
		return super.eIsSet(featureID);
	}

} //ElementRemovalImpl
