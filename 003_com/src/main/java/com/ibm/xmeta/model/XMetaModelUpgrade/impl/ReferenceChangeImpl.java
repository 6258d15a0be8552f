/*
 * Records a change to a reference property as two lists of model elements, new values (feature 3)
 * and old values (feature 4), each kept two-way with the elements' features 5 and 6. Both lists
 * are created on first access. The reflective methods handle IDs 3 and 4 here and pass every other
 * ID to PropertyChangeImpl.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Reference Change</b></em>'.
 * Feature IDs 3 and 4 pair many-to-many with features 5 and 6 of ModelElement.
 */
public class ReferenceChangeImpl extends PropertyChangeImpl implements ReferenceChange {

	protected EList<ModelElement> newValue;

	protected EList<ModelElement> oldValue;

	protected ReferenceChangeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.REFERENCE_CHANGE;
	}

	public EList<ModelElement> getNewValue() {
		if (newValue == null) {
			// The ManyInverse list updates the inverse list of each element that is added or
			// removed, and resolves proxies when entries are read.
			newValue = new EObjectWithInverseResolvingEList.ManyInverse<ModelElement>(ModelElement.class, this, 3, 5);
		}
		return newValue;
	}

	public EList<ModelElement> getOldValue() {
		if (oldValue == null) {
			oldValue = new EObjectWithInverseResolvingEList.ManyInverse<ModelElement>(ModelElement.class, this, 4, 6);
		}
		return oldValue;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				// basicAdd appends without calling back into the element, which has already
				// recorded this change on its side; getNewValue creates the list if needed.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getNewValue()).basicAdd(otherEnd, msgs);
			case 4:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOldValue()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return ((InternalEList<?>)getNewValue()).basicRemove(otherEnd, msgs);
			case 4:
				return ((InternalEList<?>)getOldValue()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getNewValue();
			case 4:
				return getOldValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				// Replaces the contents: clear detaches this change from every old entry before
				// the given collection is added, so newValue must be a collection of ModelElement.
				getNewValue().clear();
				getNewValue().addAll((Collection<? extends ModelElement>)newValue);
				return;
			case 4:
				getOldValue().clear();
				getOldValue().addAll((Collection<? extends ModelElement>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				getNewValue().clear();
				return;
			case 4:
				getOldValue().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// An empty list counts as unset, and a list that was never created is not built
				// just to answer.
				return newValue != null && !newValue.isEmpty();
			case 4:
				return oldValue != null && !oldValue.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //ReferenceChangeImpl
