/*
 * Holds the three closure actions as plain fields, each paired with a flag that records whether it
 * was set, and notifies EMF adapters of changes when any are listening. A setter stores the value
 * and raises the flag; an unset restores DEFAULT and clears the flag; isSet reads only the flag.
 * toString reports the flag state rather than the value.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The three closure defaults shared by ClassClosureRuleImpl and GlobalDefaultClosureRuleImpl.
 * Each is unsettable: the set state is kept apart from the value, so explicitly setting DEFAULT
 * still counts as set. Feature IDs are 0 to 2; subclasses number their own features after them.
 */
public abstract class DefaultClosureRuleImpl extends EObjectImpl implements DefaultClosureRule {

	/**
	 * The value a feature holds before it is set and after it is unset; all three features use
	 * DEFAULT.
	 */
	protected static final ClosureAction CONTAINED_OBJECT_DEFAULT_EDEFAULT = ClosureAction.DEFAULT;

	protected ClosureAction containedObjectDefault = CONTAINED_OBJECT_DEFAULT_EDEFAULT;

	/**
	 * Starts false, so a new object reports isSetContainedObjectDefault() as false and toString
	 * shows "<unset>" for this feature.
	 */
	protected boolean containedObjectDefaultESet = false;

	protected static final ClosureAction REFERENCED_OBJECT_DEFAULT_EDEFAULT = ClosureAction.DEFAULT;

	protected ClosureAction referencedObjectDefault = REFERENCED_OBJECT_DEFAULT_EDEFAULT;

	protected boolean referencedObjectDefaultESet = false;

	protected static final ClosureAction MANDATORY_OBJECT_DEFAULT_EDEFAULT = ClosureAction.DEFAULT;

	protected ClosureAction mandatoryObjectDefault = MANDATORY_OBJECT_DEFAULT_EDEFAULT;

	protected boolean mandatoryObjectDefaultESet = false;

	protected DefaultClosureRuleImpl() {
		super();
	}

	/**
	 * Names the DefaultClosureRule EClass of the import/export package as this object's static
	 * class.
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getDefaultClosureRule();
	}

	public ClosureAction getContainedObjectDefault() {
		return containedObjectDefault;
	}

	public void setContainedObjectDefault(ClosureAction newContainedObjectDefault) {
		ClosureAction oldContainedObjectDefault = containedObjectDefault;
		// A null argument is stored as DEFAULT but still marks the feature as set, so
		// setContainedObjectDefault(null) leaves isSet true.
		containedObjectDefault = newContainedObjectDefault == null ? CONTAINED_OBJECT_DEFAULT_EDEFAULT : newContainedObjectDefault;
		boolean oldContainedObjectDefaultESet = containedObjectDefaultESet;
		containedObjectDefaultESet = true;
		// The notification is built only when adapters listen. Its last argument is true when this
		// call moved the feature from unset to set.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldContainedObjectDefault, containedObjectDefault, !oldContainedObjectDefaultESet));
	}

	public void unsetContainedObjectDefault() {
		ClosureAction oldContainedObjectDefault = containedObjectDefault;
		boolean oldContainedObjectDefaultESet = containedObjectDefaultESet;
		containedObjectDefault = CONTAINED_OBJECT_DEFAULT_EDEFAULT;
		containedObjectDefaultESet = false;
		// The last argument reports whether the feature was set before, so unsetting a feature
		// that is already unset sends an UNSET whose set state did not change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldContainedObjectDefault, CONTAINED_OBJECT_DEFAULT_EDEFAULT, oldContainedObjectDefaultESet));
	}

	public boolean isSetContainedObjectDefault() {
		return containedObjectDefaultESet;
	}

	public ClosureAction getReferencedObjectDefault() {
		return referencedObjectDefault;
	}

	public void setReferencedObjectDefault(ClosureAction newReferencedObjectDefault) {
		ClosureAction oldReferencedObjectDefault = referencedObjectDefault;
		referencedObjectDefault = newReferencedObjectDefault == null ? REFERENCED_OBJECT_DEFAULT_EDEFAULT : newReferencedObjectDefault;
		boolean oldReferencedObjectDefaultESet = referencedObjectDefaultESet;
		referencedObjectDefaultESet = true;
		// Follows the same pattern as the contained default, with feature ID 1: the first set
		// sends true as the last argument, and a repeated set sends false.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldReferencedObjectDefault, referencedObjectDefault, !oldReferencedObjectDefaultESet));
	}

	public void unsetReferencedObjectDefault() {
		ClosureAction oldReferencedObjectDefault = referencedObjectDefault;
		boolean oldReferencedObjectDefaultESet = referencedObjectDefaultESet;
		referencedObjectDefault = REFERENCED_OBJECT_DEFAULT_EDEFAULT;
		referencedObjectDefaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldReferencedObjectDefault, REFERENCED_OBJECT_DEFAULT_EDEFAULT, oldReferencedObjectDefaultESet));
	}

	public boolean isSetReferencedObjectDefault() {
		return referencedObjectDefaultESet;
	}

	public ClosureAction getMandatoryObjectDefault() {
		return mandatoryObjectDefault;
	}

	public void setMandatoryObjectDefault(ClosureAction newMandatoryObjectDefault) {
		ClosureAction oldMandatoryObjectDefault = mandatoryObjectDefault;
		mandatoryObjectDefault = newMandatoryObjectDefault == null ? MANDATORY_OBJECT_DEFAULT_EDEFAULT : newMandatoryObjectDefault;
		boolean oldMandatoryObjectDefaultESet = mandatoryObjectDefaultESet;
		mandatoryObjectDefaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldMandatoryObjectDefault, mandatoryObjectDefault, !oldMandatoryObjectDefaultESet));
	}

	public void unsetMandatoryObjectDefault() {
		ClosureAction oldMandatoryObjectDefault = mandatoryObjectDefault;
		boolean oldMandatoryObjectDefaultESet = mandatoryObjectDefaultESet;
		// The old value sent is whatever was stored, so an unset that follows set(X) reports X
		// changing to DEFAULT.
		mandatoryObjectDefault = MANDATORY_OBJECT_DEFAULT_EDEFAULT;
		mandatoryObjectDefaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 2, oldMandatoryObjectDefault, MANDATORY_OBJECT_DEFAULT_EDEFAULT, oldMandatoryObjectDefaultESet));
	}

	public boolean isSetMandatoryObjectDefault() {
		return mandatoryObjectDefaultESet;
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited text, without the three features.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (containedObjectDefault: ");
		// Tests the flag, not the value: an explicit DEFAULT prints its stored value, while a
		// feature that was never set prints "<unset>". The same rule applies to the two features
		// below.
		if (containedObjectDefaultESet)
			result.append(containedObjectDefault);
		else
			result.append("<unset>");
		result.append(", referencedObjectDefault: ");
		if (referencedObjectDefaultESet)
			result.append(referencedObjectDefault);
		else
			result.append("<unset>");
		result.append(", mandatoryObjectDefault: ");
		if (mandatoryObjectDefaultESet)
			result.append(mandatoryObjectDefault);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}

}
