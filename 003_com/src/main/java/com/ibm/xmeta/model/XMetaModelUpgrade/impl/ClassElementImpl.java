/*
 * Gives a class element three lists of change records about inherited members, numbered as
 * features 15, 16 and 17: removals, changed model elements and additions. Each list is two-way, so
 * adding or removing an entry also sets or clears the back-reference on that entry (an
 * ElementRemoval's feature 3, a ModelElement's feature 12, an ElementAddition's feature 2). When
 * the entry side starts a change, it calls back through eInverseAdd and eInverseRemove here. The
 * lists are built on first access, so the reflective methods and eIsSet must cope with a list that
 * does not exist yet.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval;
import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Class Element</b></em>'.
 * Feature IDs 15 to 17 follow the 15 inherited from ModelElementImpl.
 */
public class ClassElementImpl extends ClassifierElementImpl implements ClassElement {

	/**
	 * Created lazily by its getter; null means the list was never requested.
	 */
	protected EList<ElementRemoval> removedInheritedElements;

	protected EList<ModelElement> changedInheritedElements;

	protected EList<ElementAddition> addedInheritedElements;

	protected ClassElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.CLASS_ELEMENT;
	}

	public EList<ElementRemoval> getRemovedInheritedElements() {
		if (removedInheritedElements == null) {
			// The last two arguments pair this list's feature 15 with feature 3 on each
			// ElementRemoval, so adding removal r here also sets r's inheritor to this object; the
			// list resolves proxy entries when they are read.
			removedInheritedElements = new EObjectWithInverseResolvingEList<ElementRemoval>(ElementRemoval.class, this, 15, 3);
		}
		return removedInheritedElements;
	}

	public EList<ModelElement> getChangedInheritedElements() {
		if (changedInheritedElements == null) {
			// ManyInverse is used because the opposite end, feature 12 of ModelElement, is itself
			// many-valued, so one element can sit in the changed lists of several class elements.
			changedInheritedElements = new EObjectWithInverseResolvingEList.ManyInverse<ModelElement>(ModelElement.class, this, 16, 12);
		}
		return changedInheritedElements;
	}

	public EList<ElementAddition> getAddedInheritedElements() {
		if (addedInheritedElements == null) {
			addedInheritedElements = new EObjectWithInverseResolvingEList<ElementAddition>(ElementAddition.class, this, 17, 2);
		}
		return addedInheritedElements;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				// basicAdd inserts without calling back into the other end, which has already
				// recorded its side; a plain add here would start the inverse handshake a second
				// time.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getRemovedInheritedElements()).basicAdd(otherEnd, msgs);
			case 16:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getChangedInheritedElements()).basicAdd(otherEnd, msgs);
			case 17:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getAddedInheritedElements()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				return ((InternalEList<?>)getRemovedInheritedElements()).basicRemove(otherEnd, msgs);
			case 16:
				return ((InternalEList<?>)getChangedInheritedElements()).basicRemove(otherEnd, msgs);
			case 17:
				return ((InternalEList<?>)getAddedInheritedElements()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 15:
				return getRemovedInheritedElements();
			case 16:
				return getChangedInheritedElements();
			case 17:
				return getAddedInheritedElements();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 15:
				// Clearing first runs the inverse removal for every old entry, so each drops its
				// link to this object before the new collection is added and linked.
				getRemovedInheritedElements().clear();
				getRemovedInheritedElements().addAll((Collection<? extends ElementRemoval>)newValue);
				return;
			case 16:
				getChangedInheritedElements().clear();
				getChangedInheritedElements().addAll((Collection<? extends ModelElement>)newValue);
				return;
			case 17:
				getAddedInheritedElements().clear();
				getAddedInheritedElements().addAll((Collection<? extends ElementAddition>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 15:
				// Unset is only a clear; the list object itself stays allocated.
				getRemovedInheritedElements().clear();
				return;
			case 16:
				getChangedInheritedElements().clear();
				return;
			case 17:
				getAddedInheritedElements().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 15:
				// Reads the field rather than the getter so that asking never creates an empty
				// list; a list that exists but is empty also counts as unset.
				return removedInheritedElements != null && !removedInheritedElements.isEmpty();
			case 16:
				return changedInheritedElements != null && !changedInheritedElements.isEmpty();
			case 17:
				return addedInheritedElements != null && !addedInheritedElements.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //ClassElementImpl
