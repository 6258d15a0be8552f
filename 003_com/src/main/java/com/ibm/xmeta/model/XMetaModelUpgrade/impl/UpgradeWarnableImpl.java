/*
 * Base for objects that can carry upgrade warnings, holding them in a list kept in step with each
 * warning's triggers list (feature 2 of UpgradeWarning). Adding a warning here also adds this
 * object to that warning's triggers. Changes that start from the warning's side come in through
 * eInverseAdd and eInverseRemove, which update only this side.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarnable;
import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Upgrade Warnable</b></em>'.
 * Feature 0, the warnings, is paired many-to-many with feature 2 of UpgradeWarning. Subclasses
 * number their own features from 1.
 */
public abstract class UpgradeWarnableImpl extends EObjectImpl implements UpgradeWarnable {

	protected EList<UpgradeWarning> warnings;

	protected UpgradeWarnableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.UPGRADE_WARNABLE;
	}

	public EList<UpgradeWarning> getWarnings() {
		if (warnings == null) {
			// Created on first access; ManyInverse calls back into each warning with inverse ID 2
			// on every add and remove.
			warnings = new EObjectWithInverseResolvingEList.ManyInverse<UpgradeWarning>(UpgradeWarning.class, this, 0, 2);
		}
		return warnings;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// basicAdd skips the callback because the warning has already listed this object
				// among its triggers.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getWarnings()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList<?>)getWarnings()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getWarnings();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Clearing first detaches this object from each current warning; the new value
				// must be a collection of UpgradeWarning.
				getWarnings().clear();
				getWarnings().addAll((Collection<? extends UpgradeWarning>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getWarnings().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// An empty list, or one never created, counts as unset.
				return warnings != null && !warnings.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //UpgradeWarnableImpl
