/*
 * Abstract EMF object that stores a merge action with a separate set flag and a lazily resolved
 * EClass reference. Each change sends a notification, but only when listeners require one. Setting
 * the action always marks it as set. Unsetting it restores the default and clears the flag.
 * toString reports the action only while it is set.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Merge rule for one feature, shared by AttributeMergeRuleImpl and ReferenceMergeRuleImpl. Feature
 * ID 0 is mergeAction (unsettable, IMPORTED_DATA by default) and 1 is eClass; subclasses number
 * their own feature 2.
 */
public abstract class FeatureMergeRuleImpl extends EObjectImpl implements FeatureMergeRule {

	protected static final MergeAction MERGE_ACTION_EDEFAULT = MergeAction.IMPORTED_DATA;

	protected MergeAction mergeAction = MERGE_ACTION_EDEFAULT;

	/**
	 * Tracks set state apart from the value, so an explicit IMPORTED_DATA still counts as set even
	 * though it equals the default.
	 */
	protected boolean mergeActionESet = false;

	protected EClass eClass = null;

	protected FeatureMergeRuleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getFeatureMergeRule();
	}

	public MergeAction getMergeAction() {
		return mergeAction;
	}

	public void setMergeAction(MergeAction newMergeAction) {
		MergeAction oldMergeAction = mergeAction;
		// A null argument stores the default but still marks the feature set. For example, after
		// setMergeAction(null), isSetMergeAction returns true and toString prints the action.
		mergeAction = newMergeAction == null ? MERGE_ACTION_EDEFAULT : newMergeAction;
		boolean oldMergeActionESet = mergeActionESet;
		mergeActionESet = true;
		// The final flag is true only when this call turns an unset feature into a set one.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldMergeAction, mergeAction, !oldMergeActionESet));
	}

	public void unsetMergeAction() {
		MergeAction oldMergeAction = mergeAction;
		boolean oldMergeActionESet = mergeActionESet;
		mergeAction = MERGE_ACTION_EDEFAULT;
		mergeActionESet = false;
		// The flag is true only if the feature was set before, so a second unset reports no
		// set-state change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldMergeAction, MERGE_ACTION_EDEFAULT, oldMergeActionESet));
	}

	public boolean isSetMergeAction() {
		return mergeActionESet;
	}

	public EClass getEClass() {
		if (eClass != null && eClass.eIsProxy()) {
			EClass oldEClass = eClass;
			// Resolution can hand back the same proxy when it fails, so RESOLVE is sent only for a
			// different object.
			eClass = (EClass) eResolveProxy((InternalEObject) eClass);
			if (eClass != oldEClass) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldEClass, eClass));
			}
		}
		return eClass;
	}

	public EClass basicGetEClass() {
		// Skips resolution, so the result may still be a proxy.
		return eClass;
	}

	public void setEClass(EClass newEClass) {
		EClass oldEClass = eClass;
		eClass = newEClass;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEClass, eClass));
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited form, without field values.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (mergeAction: ");
		if (mergeActionESet)
			result.append(mergeAction);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}

}
