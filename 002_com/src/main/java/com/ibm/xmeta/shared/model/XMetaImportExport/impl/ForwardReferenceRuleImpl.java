/*
 * Holds one forward-reference rule as an EMF object: a closure action for the target object, plus
 * the EReference and EClass the rule applies to. Typed setters store a value and send a SET
 * notification only when listeners are attached. The reference getters resolve proxies on first
 * use and write the result back. The reflective eGet, eSet, eUnset and eIsSet methods route
 * feature IDs 0 to 2 onto those typed accessors, and any other feature goes to EMF's dynamic
 * feature handling.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class ForwardReferenceRuleImpl extends EObjectImpl implements
		ForwardReferenceRule {
	
	/**
	 * Fallback value for the action: used at start, after unset, and in place of a null passed to
	 * the setter.
	 */
	protected static final ClosureAction TARGET_OBJECT_ACTION_EDEFAULT = ClosureAction.DEFAULT;

	
	protected ClosureAction targetObjectAction = TARGET_OBJECT_ACTION_EDEFAULT;

	
	/**
	 * The set state is kept apart from the value, so explicitly setting DEFAULT still
	 * counts as set. An untouched rule does not.
	 */
	protected boolean targetObjectActionESet = false;
	
	protected EReference eReference = null;

	
	protected EClass eClass = null;
	
	protected ForwardReferenceRuleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getForwardReferenceRule();
	}

	
	public ClosureAction getTargetObjectAction() {
		return targetObjectAction;
	}

	
	/**
	 * A null argument is stored as DEFAULT yet still marks the action as set, so after
	 * setTargetObjectAction(null) the getter returns DEFAULT and isSetTargetObjectAction() returns
	 * true.
	 */
	public void setTargetObjectAction(ClosureAction newTargetObjectAction) {
		ClosureAction oldTargetObjectAction = targetObjectAction;
		targetObjectAction = newTargetObjectAction == null ? TARGET_OBJECT_ACTION_EDEFAULT
				: newTargetObjectAction;
		// The old flag is captured before being overwritten so the notification can report whether
		// this call is the first set; its last argument is true only when the action was unset
		// before.
		boolean oldTargetObjectActionESet = targetObjectActionESet;
		targetObjectActionESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0,
					oldTargetObjectAction, targetObjectAction,
					!oldTargetObjectActionESet));
	}


	/**
	 * Returns the action to DEFAULT and clears the set flag; the UNSET notification's last
	 * argument tells listeners whether the action had been set before this call.
	 */
	public void unsetTargetObjectAction() {
		ClosureAction oldTargetObjectAction = targetObjectAction;
		boolean oldTargetObjectActionESet = targetObjectActionESet;
		targetObjectAction = TARGET_OBJECT_ACTION_EDEFAULT;
		targetObjectActionESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET,
					0,
					oldTargetObjectAction, TARGET_OBJECT_ACTION_EDEFAULT,
					oldTargetObjectActionESet));
	}


	public boolean isSetTargetObjectAction() {
		return targetObjectActionESet;
	}

	
	public EReference getEReference() {
		// A stored proxy is resolved on first access and the field is overwritten with the result,
		// so later calls skip resolution. If resolution fails, EMF hands back the same proxy, the
		// identity check below fails and no RESOLVE notice is sent.
		if (eReference != null && eReference.eIsProxy()) {
			EReference oldEReference = eReference;
			eReference = (EReference)eResolveProxy((InternalEObject)eReference);
			if (eReference != oldEReference) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldEReference, eReference));
			}
		}
		return eReference;
	}

	
	/**
	 * Returns the stored value without resolving, so it may be an unresolved proxy; eGet uses it
	 * when resolve is false.
	 */
	public EReference basicGetEReference() {
		return eReference;
	}

	
	/**
	 * Accepts null, which is how eUnset clears the reference; no proxy is resolved here.
	 */
	public void setEReference(EReference newEReference) {
		EReference oldEReference = eReference;
		eReference = newEReference;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEReference, eReference));
	}
	
	
	public EClass getEClass() {
		// Same lazy proxy resolution as getEReference, reported under feature ID 2.
		if (eClass != null && eClass.eIsProxy()) {
			EClass oldEClass = eClass;
			eClass = (EClass)eResolveProxy((InternalEObject)eClass);
			if (eClass != oldEClass) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldEClass, eClass));
			}
		}
		return eClass;
	}

	
	public EClass basicGetEClass() {
		return eClass;
	}

	
	public void setEClass(EClass newEClass) {
		EClass oldEClass = eClass;
		eClass = newEClass;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldEClass, eClass));
	}

	
	// Feature IDs: 0 = targetObjectAction, 1 = eReference, 2 = eClass
	@Override
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		// The resolve flag only matters for the two references: false returns whatever is stored,
		// proxies included.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return getTargetObjectAction();
		case 1:
			if (resolve)
				return getEReference();
			return basicGetEReference();
		case 2:
			if (resolve)
				return getEClass();
			return basicGetEClass();
		}
		return eDynamicGet(eFeature, resolve);
	}

	
	@Override
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// A null value becomes DEFAULT but still counts as set, as in setTargetObjectAction.
			setTargetObjectAction((ClosureAction) newValue);
			return;
		case 1:
			setEReference((EReference)newValue);
			return;
		case 2:
			setEClass((EClass)newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	
	@Override
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			unsetTargetObjectAction();
			return;
		case 1:
			// References have no separate set flag, so unsetting stores null and listeners receive
			// a SET notification rather than UNSET.
			setEReference((EReference)null);
			return;
		case 2:
			setEClass((EClass)null);
			return;
		}
		eDynamicUnset(eFeature);
	}

	
	@Override
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return isSetTargetObjectAction();
		case 1:
			// A reference counts as set exactly when it is non-null, while the action relies on
			// its flag, so an action explicitly set to DEFAULT is reported as set.
			return eReference != null;
		case 2:
			return eClass != null;
		}
		return eDynamicIsSet(eFeature);
	}

	
	@Override
	public String toString() {
		// A proxy prints only the base description, without the action.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (targetObjectAction: ");
		// Prints <unset> when the action was never set explicitly, even though the getter then
		// returns DEFAULT.
		if (targetObjectActionESet)
			result.append(targetObjectAction);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}

}
