/*
 * Extends the model element with one overallImpact reference to a ChangeImpact under feature ID
 * 15, kept in step with feature 5 on the ChangeImpact side. Setting it goes through the same
 * collect-then-dispatch notification chain as changedIn, and the reflective methods handle ID 15
 * and pass every other ID to ModelElementImpl.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact;
import com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Package Element</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaModelUpgrade.impl.PackageElementImpl#getOverallImpact <em>Overall Impact</em>} (feature ID 15)</li>
 * </ul>
 * </p>
 */
public class PackageElementImpl extends ModelElementImpl implements PackageElement {
	/**
	 * The cached value of the '{@link #getOverallImpact() <em>Overall Impact</em>}' reference.
	 * @see #getOverallImpact()
	 */
	protected ChangeImpact overallImpact;

	protected PackageElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.PACKAGE_ELEMENT;
	}

	/**
	 * Returns the field as is, with no proxy resolution, so eGet returns the same value whether or
	 * not resolve is requested.
	 */
	public ChangeImpact getOverallImpact() {
		return overallImpact;
	}

	/**
	 * Changes only this side and never touches the ChangeImpact; the SET notification joins the
	 * given chain or starts one.
	 */
	public NotificationChain basicSetOverallImpact(ChangeImpact newOverallImpact, NotificationChain msgs) {
		ChangeImpact oldOverallImpact = overallImpact;
		overallImpact = newOverallImpact;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldOverallImpact, newOverallImpact);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * On a real change, unlinks the old ChangeImpact and links the new one through its feature 5,
	 * then stores the field and dispatches everything at once; an equal value only fires a SET
	 * with matching old and new values.
	 */
	public void setOverallImpact(ChangeImpact newOverallImpact) {
		if (newOverallImpact != overallImpact) {
			NotificationChain msgs = null;
			// Without this, the previous ChangeImpact would still point back at this package after
			// the switch.
			if (overallImpact != null)
				msgs = ((InternalEObject)overallImpact).eInverseRemove(this, 5, ChangeImpact.class, msgs);
			if (newOverallImpact != null)
				msgs = ((InternalEObject)newOverallImpact).eInverseAdd(this, 5, ChangeImpact.class, msgs);
			msgs = basicSetOverallImpact(newOverallImpact, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newOverallImpact, newOverallImpact));
	}

	/**
	 * Reached when a ChangeImpact links itself through its feature 5; since this side holds one
	 * value, the previous impact is released before the new one is stored.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				if (overallImpact != null)
					msgs = ((InternalEObject)overallImpact).eInverseRemove(this, 5, ChangeImpact.class, msgs);
				return basicSetOverallImpact((ChangeImpact)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * The ChangeImpact has already dropped this package, so only the field is cleared.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				return basicSetOverallImpact(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 15:
				return getOverallImpact();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 15:
				setOverallImpact((ChangeImpact)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 15:
				// Unset goes through the setter, so the ChangeImpact it held is also told to drop
				// this package.
				setOverallImpact((ChangeImpact)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * There is no non-null default, so any held ChangeImpact counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 15:
				return overallImpact != null;
		}
		return super.eIsSet(featureID);
	}

} //PackageElementImpl
