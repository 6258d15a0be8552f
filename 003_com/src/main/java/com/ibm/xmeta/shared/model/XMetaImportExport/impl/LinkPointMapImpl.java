/*
 * Holds identity pairs in a containment list owned by this map, created on first call to
 * getValuePairs. Because the list is a containment list, this map becomes the container of every
 * pair added. The reflective methods reach the list through the same getter. eInverseRemove takes
 * a pair out of the list when its containment is broken from the other side.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair;
import com.ibm.xmeta.shared.model.XMetaImportExport.LinkPointMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Holds the identity pairs of the link points as a containment list.
 */
public class LinkPointMapImpl extends EObjectImpl implements LinkPointMap {

	/**
	 * Null until first requested; eIsSet reads the field directly so that a query does not create
	 * the list.
	 */
	protected EList<IdentityPair> valuePairs;

	protected LinkPointMapImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.Literals.LINK_POINT_MAP;
	}

	public EList<IdentityPair> getValuePairs() {
		if (valuePairs == null) {
			// The feature ID tells the list which feature of this map it represents, for
			// notifications and containment bookkeeping.
			valuePairs = new EObjectContainmentEList<IdentityPair>(IdentityPair.class, this,
					XMetaImportExportPackage.LINK_POINT_MAP__VALUE_PAIRS);
		}
		return valuePairs;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case XMetaImportExportPackage.LINK_POINT_MAP__VALUE_PAIRS:
			// basicRemove drops the pair without starting another inverse update, which would
			// otherwise loop back to the pair.
			return ((InternalEList<?>) getValuePairs()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case XMetaImportExportPackage.LINK_POINT_MAP__VALUE_PAIRS:
			return getValuePairs();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case XMetaImportExportPackage.LINK_POINT_MAP__VALUE_PAIRS:
			// Clearing then adding replaces the whole contents; newValue must be a Collection.
			getValuePairs().clear();
			getValuePairs().addAll((Collection<? extends IdentityPair>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case XMetaImportExportPackage.LINK_POINT_MAP__VALUE_PAIRS:
			// The list is emptied but kept, so later calls reuse the same instance.
			getValuePairs().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case XMetaImportExportPackage.LINK_POINT_MAP__VALUE_PAIRS:
			// A created but empty list counts as unset, the same as one never created.
			return valuePairs != null && !valuePairs.isEmpty();
		}
		return super.eIsSet(featureID);
	}

}
