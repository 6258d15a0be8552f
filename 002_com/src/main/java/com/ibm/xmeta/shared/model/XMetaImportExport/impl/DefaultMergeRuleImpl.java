/*
 * Stores six merge actions, covering attributes, containment references and non-containment
 * references in singular and plural form, as fields with companion set flags, and notifies EMF
 * adapters of changes. set stores the action, with null becoming IMPORTED_DATA, and raises the
 * flag; unset restores IMPORTED_DATA and clears the flag; isSet returns the flag alone. toString
 * lists the six features in feature-ID order and prints "<unset>" for any feature whose flag is
 * clear.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The six merge defaults shared by ClassMergeRuleImpl and GlobalDefaultMergeRuleImpl. Each is
 * unsettable and defaults to IMPORTED_DATA, the first MergeAction literal. Feature IDs are 0 to 5;
 * subclasses number their own features after them.
 */
public abstract class DefaultMergeRuleImpl extends EObjectImpl implements DefaultMergeRule {

	/**
	 * The value a new object reports for this feature and the one unset restores; the five other
	 * defaults below use the same literal.
	 */
	protected static final MergeAction SINGULAR_ATTRIBUTE_DEFAULT_EDEFAULT = MergeAction.IMPORTED_DATA;

	protected MergeAction singularAttributeDefault = SINGULAR_ATTRIBUTE_DEFAULT_EDEFAULT;

	/**
	 * False until a setter runs, whatever value that setter stores; it is cleared only by the
	 * matching unset method.
	 */
	protected boolean singularAttributeDefaultESet = false;

	protected static final MergeAction SINGULAR_CONTAINMENT_REF_DEFAULT_EDEFAULT = MergeAction.IMPORTED_DATA;

	protected MergeAction singularContainmentRefDefault = SINGULAR_CONTAINMENT_REF_DEFAULT_EDEFAULT;

	protected boolean singularContainmentRefDefaultESet = false;

	protected static final MergeAction SINGULAR_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT = MergeAction.IMPORTED_DATA;

	protected MergeAction singularNonContainmentRefDefault = SINGULAR_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT;

	protected boolean singularNonContainmentRefDefaultESet = false;

	protected static final MergeAction PLURAL_ATTRIBUTE_DEFAULT_EDEFAULT = MergeAction.IMPORTED_DATA;

	protected MergeAction pluralAttributeDefault = PLURAL_ATTRIBUTE_DEFAULT_EDEFAULT;

	protected boolean pluralAttributeDefaultESet = false;

	protected static final MergeAction PLURAL_CONTAINMENT_REF_DEFAULT_EDEFAULT = MergeAction.IMPORTED_DATA;

	protected MergeAction pluralContainmentRefDefault = PLURAL_CONTAINMENT_REF_DEFAULT_EDEFAULT;

	protected boolean pluralContainmentRefDefaultESet = false;

	protected static final MergeAction PLURAL_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT = MergeAction.IMPORTED_DATA;

	protected MergeAction pluralNonContainmentRefDefault = PLURAL_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT;

	protected boolean pluralNonContainmentRefDefaultESet = false;

	/**
	 * The class is abstract, so instances come from subclasses, and each new instance starts with
	 * all six features unset.
	 */
	protected DefaultMergeRuleImpl() {
		super();
	}

	/**
	 * Names the DefaultMergeRule EClass of the import/export package as this object's static
	 * class; the feature IDs in the notifications below refer to its features.
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getDefaultMergeRule();
	}

	/**
	 * Returns the stored action whether or not it was set, so callers must ask
	 * isSetSingularAttributeDefault() to tell an explicit IMPORTED_DATA from the default.
	 */
	public MergeAction getSingularAttributeDefault() {
		return singularAttributeDefault;
	}

	public void setSingularAttributeDefault(MergeAction newSingularAttributeDefault) {
		MergeAction oldSingularAttributeDefault = singularAttributeDefault;
		// Null becomes IMPORTED_DATA, yet the flag is still raised, so
		// setSingularAttributeDefault(null) makes isSet return true with the default value stored.
		singularAttributeDefault = newSingularAttributeDefault == null ? SINGULAR_ATTRIBUTE_DEFAULT_EDEFAULT : newSingularAttributeDefault;
		boolean oldSingularAttributeDefaultESet = singularAttributeDefaultESet;
		singularAttributeDefaultESet = true;
		// Sent only when some adapter needs it. The last argument is true exactly when the feature
		// was unset before this call, so it is false on a second set.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSingularAttributeDefault, singularAttributeDefault, !oldSingularAttributeDefaultESet));
	}

	public void unsetSingularAttributeDefault() {
		MergeAction oldSingularAttributeDefault = singularAttributeDefault;
		boolean oldSingularAttributeDefaultESet = singularAttributeDefaultESet;
		singularAttributeDefault = SINGULAR_ATTRIBUTE_DEFAULT_EDEFAULT;
		singularAttributeDefaultESet = false;
		// Unset notifies even if the feature was already unset; the last argument is then false,
		// telling listeners that the set state did not change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldSingularAttributeDefault, SINGULAR_ATTRIBUTE_DEFAULT_EDEFAULT, oldSingularAttributeDefaultESet));
	}

	public boolean isSetSingularAttributeDefault() {
		return singularAttributeDefaultESet;
	}

	public MergeAction getSingularContainmentRefDefault() {
		return singularContainmentRefDefault;
	}

	public void setSingularContainmentRefDefault(MergeAction newSingularContainmentRefDefault) {
		MergeAction oldSingularContainmentRefDefault = singularContainmentRefDefault;
		// Feature ID 1. The old value captured first is what listeners see, so set(X) after set(Y)
		// reports Y changing to X.
		singularContainmentRefDefault = newSingularContainmentRefDefault == null ? SINGULAR_CONTAINMENT_REF_DEFAULT_EDEFAULT : newSingularContainmentRefDefault;
		boolean oldSingularContainmentRefDefaultESet = singularContainmentRefDefaultESet;
		singularContainmentRefDefaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSingularContainmentRefDefault, singularContainmentRefDefault, !oldSingularContainmentRefDefaultESet));
	}

	public void unsetSingularContainmentRefDefault() {
		MergeAction oldSingularContainmentRefDefault = singularContainmentRefDefault;
		boolean oldSingularContainmentRefDefaultESet = singularContainmentRefDefaultESet;
		// IMPORTED_DATA is restored before the notification is sent, so a listener that reads the
		// object sees the reset value.
		singularContainmentRefDefault = SINGULAR_CONTAINMENT_REF_DEFAULT_EDEFAULT;
		singularContainmentRefDefaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldSingularContainmentRefDefault, SINGULAR_CONTAINMENT_REF_DEFAULT_EDEFAULT, oldSingularContainmentRefDefaultESet));
	}

	public boolean isSetSingularContainmentRefDefault() {
		return singularContainmentRefDefaultESet;
	}

	public MergeAction getSingularNonContainmentRefDefault() {
		return singularNonContainmentRefDefault;
	}

	public void setSingularNonContainmentRefDefault(MergeAction newSingularNonContainmentRefDefault) {
		MergeAction oldSingularNonContainmentRefDefault = singularNonContainmentRefDefault;
		// Setting IMPORTED_DATA explicitly stores the same value as the default but still counts
		// as set, which toString shows as the value rather than "<unset>".
		singularNonContainmentRefDefault = newSingularNonContainmentRefDefault == null ? SINGULAR_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT : newSingularNonContainmentRefDefault;
		boolean oldSingularNonContainmentRefDefaultESet = singularNonContainmentRefDefaultESet;
		singularNonContainmentRefDefaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldSingularNonContainmentRefDefault, singularNonContainmentRefDefault, !oldSingularNonContainmentRefDefaultESet));
	}

	public void unsetSingularNonContainmentRefDefault() {
		MergeAction oldSingularNonContainmentRefDefault = singularNonContainmentRefDefault;
		boolean oldSingularNonContainmentRefDefaultESet = singularNonContainmentRefDefaultESet;
		// The old value and old flag are read before either field changes; otherwise the
		// notification would report the reset state as the old one.
		singularNonContainmentRefDefault = SINGULAR_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT;
		singularNonContainmentRefDefaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 2, oldSingularNonContainmentRefDefault, SINGULAR_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT, oldSingularNonContainmentRefDefaultESet));
	}

	public boolean isSetSingularNonContainmentRefDefault() {
		return singularNonContainmentRefDefaultESet;
	}

	public MergeAction getPluralAttributeDefault() {
		return pluralAttributeDefault;
	}

	public void setPluralAttributeDefault(MergeAction newPluralAttributeDefault) {
		MergeAction oldPluralAttributeDefault = pluralAttributeDefault;
		// Feature ID 3, the first plural default. The three plural features follow the same set,
		// unset and notify steps as the singular ones.
		pluralAttributeDefault = newPluralAttributeDefault == null ? PLURAL_ATTRIBUTE_DEFAULT_EDEFAULT : newPluralAttributeDefault;
		boolean oldPluralAttributeDefaultESet = pluralAttributeDefaultESet;
		pluralAttributeDefaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPluralAttributeDefault, pluralAttributeDefault, !oldPluralAttributeDefaultESet));
	}

	public void unsetPluralAttributeDefault() {
		MergeAction oldPluralAttributeDefault = pluralAttributeDefault;
		boolean oldPluralAttributeDefaultESet = pluralAttributeDefaultESet;
		pluralAttributeDefault = PLURAL_ATTRIBUTE_DEFAULT_EDEFAULT;
		// After unset, getPluralAttributeDefault() returns IMPORTED_DATA and
		// isSetPluralAttributeDefault() returns false, the same state as a new object.
		pluralAttributeDefaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldPluralAttributeDefault, PLURAL_ATTRIBUTE_DEFAULT_EDEFAULT, oldPluralAttributeDefaultESet));
	}

	public boolean isSetPluralAttributeDefault() {
		return pluralAttributeDefaultESet;
	}

	public MergeAction getPluralContainmentRefDefault() {
		return pluralContainmentRefDefault;
	}

	public void setPluralContainmentRefDefault(MergeAction newPluralContainmentRefDefault) {
		MergeAction oldPluralContainmentRefDefault = pluralContainmentRefDefault;
		// For set(X) on a new object, listeners receive IMPORTED_DATA as the old value, X as the
		// new value, and true for the set-state change.
		pluralContainmentRefDefault = newPluralContainmentRefDefault == null ? PLURAL_CONTAINMENT_REF_DEFAULT_EDEFAULT : newPluralContainmentRefDefault;
		boolean oldPluralContainmentRefDefaultESet = pluralContainmentRefDefaultESet;
		pluralContainmentRefDefaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPluralContainmentRefDefault, pluralContainmentRefDefault, !oldPluralContainmentRefDefaultESet));
	}

	public void unsetPluralContainmentRefDefault() {
		MergeAction oldPluralContainmentRefDefault = pluralContainmentRefDefault;
		boolean oldPluralContainmentRefDefaultESet = pluralContainmentRefDefaultESet;
		pluralContainmentRefDefault = PLURAL_CONTAINMENT_REF_DEFAULT_EDEFAULT;
		// The UNSET event carries the old stored value and IMPORTED_DATA as the new one, with the
		// previous flag as its last argument.
		pluralContainmentRefDefaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldPluralContainmentRefDefault, PLURAL_CONTAINMENT_REF_DEFAULT_EDEFAULT, oldPluralContainmentRefDefaultESet));
	}

	public boolean isSetPluralContainmentRefDefault() {
		return pluralContainmentRefDefaultESet;
	}

	public MergeAction getPluralNonContainmentRefDefault() {
		return pluralNonContainmentRefDefault;
	}

	public void setPluralNonContainmentRefDefault(MergeAction newPluralNonContainmentRefDefault) {
		MergeAction oldPluralNonContainmentRefDefault = pluralNonContainmentRefDefault;
		// Feature ID 5. A repeated set with the same action still sends a SET notification, since
		// no equality check is made.
		pluralNonContainmentRefDefault = newPluralNonContainmentRefDefault == null ? PLURAL_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT : newPluralNonContainmentRefDefault;
		boolean oldPluralNonContainmentRefDefaultESet = pluralNonContainmentRefDefaultESet;
		pluralNonContainmentRefDefaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldPluralNonContainmentRefDefault, pluralNonContainmentRefDefault, !oldPluralNonContainmentRefDefaultESet));
	}

	public void unsetPluralNonContainmentRefDefault() {
		MergeAction oldPluralNonContainmentRefDefault = pluralNonContainmentRefDefault;
		boolean oldPluralNonContainmentRefDefaultESet = pluralNonContainmentRefDefaultESet;
		pluralNonContainmentRefDefault = PLURAL_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT;
		// Performs the same reset as the other five features; nothing here touches the other
		// features' values or flags.
		pluralNonContainmentRefDefaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldPluralNonContainmentRefDefault, PLURAL_NON_CONTAINMENT_REF_DEFAULT_EDEFAULT, oldPluralNonContainmentRefDefaultESet));
	}

	public boolean isSetPluralNonContainmentRefDefault() {
		return pluralNonContainmentRefDefaultESet;
	}

	@Override
	public String toString() {
		// A proxy object prints only the inherited text, leaving out all six features.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (singularAttributeDefault: ");
		// Each feature prints its value only when its flag is set. For example, with only
		// pluralAttributeDefault set to X, the text after the inherited part is
		// "(singularAttributeDefault: <unset>, singularContainmentRefDefault: <unset>,
		// singularNonContainmentRefDefault: <unset>, pluralAttributeDefault: X,
		// pluralContainmentRefDefault: <unset>, pluralNonContainmentRefDefault: <unset>)".
		if (singularAttributeDefaultESet)
			result.append(singularAttributeDefault);
		else
			result.append("<unset>");
		result.append(", singularContainmentRefDefault: ");
		if (singularContainmentRefDefaultESet)
			result.append(singularContainmentRefDefault);
		else
			result.append("<unset>");
		result.append(", singularNonContainmentRefDefault: ");
		if (singularNonContainmentRefDefaultESet)
			result.append(singularNonContainmentRefDefault);
		else
			result.append("<unset>");
		result.append(", pluralAttributeDefault: ");
		if (pluralAttributeDefaultESet)
			result.append(pluralAttributeDefault);
		else
			result.append("<unset>");
		result.append(", pluralContainmentRefDefault: ");
		if (pluralContainmentRefDefaultESet)
			result.append(pluralContainmentRefDefault);
		else
			result.append("<unset>");
		result.append(", pluralNonContainmentRefDefault: ");
		if (pluralNonContainmentRefDefaultESet)
			result.append(pluralNonContainmentRefDefault);
		else
			result.append("<unset>");
		// Closes the parenthesis opened before the first feature name.
		result.append(')');
		return result.toString();
	}

}
