/*
 * Serves as the base for change records, carrying a single change impact at feature 0 and handling
 * that feature in every reflective and inverse method; all other IDs go to EObjectImpl. setImpact
 * keeps the impact's feature 6 in step with this object. basicSetImpact, used from the inverse
 * callbacks, only swaps the field and queues a notification.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Element Change</b></em>'.
 * Feature 0 contains the change impact, whose feature 6 is the container side. Subclasses number
 * their own features from 1.
 */
public abstract class ElementChangeImpl extends EObjectImpl implements ElementChange {

	protected ChangeImpact impact;

	protected ElementChangeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.ELEMENT_CHANGE;
	}

	/**
	 * Returns the field without proxy resolution, unlike the references in the subclasses.
	 */
	public ChangeImpact getImpact() {
		return impact;
	}

	public NotificationChain basicSetImpact(ChangeImpact newImpact, NotificationChain msgs) {
		ChangeImpact oldImpact = impact;
		impact = newImpact;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldImpact, newImpact);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setImpact(ChangeImpact newImpact) {
		// Assigning the same object skips the inverse calls and only emits a SET whose old and new
		// values match.
		if (newImpact != impact) {
			NotificationChain msgs = null;
			// The old impact releases this object on its feature 6 before the new impact takes it,
			// and the field changes last, so a single dispatched chain reports all three changes.
			if (impact != null)
				msgs = ((InternalEObject)impact).eInverseRemove(this, 6, ChangeImpact.class, msgs);
			if (newImpact != null)
				msgs = ((InternalEObject)newImpact).eInverseAdd(this, 6, ChangeImpact.class, msgs);
			msgs = basicSetImpact(newImpact, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newImpact, newImpact));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				if (impact != null)
					msgs = ((InternalEObject)impact).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
				return basicSetImpact((ChangeImpact)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetImpact(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getImpact();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setImpact((ChangeImpact)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unset goes through setImpact with null, so the current impact is also released
				// on its side.
				setImpact((ChangeImpact)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Set only means non-null.
				return impact != null;
		}
		return super.eIsSet(featureID);
	}

} //ElementChangeImpl
