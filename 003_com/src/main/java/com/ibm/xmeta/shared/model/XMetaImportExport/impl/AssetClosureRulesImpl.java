/*
 * Holds a set of closure rules as an EMF model object: three version strings, three lists of owned
 * rules (inverse reference, forward reference and class) and one owned global default rule. Typed
 * getters and setters hold the state. The reflective eGet, eSet, eUnset and eIsSet route each
 * feature ID to those same accessors, so generic EMF code and typed callers see the same fields.
 * Setters send SET notifications only when eNotificationRequired() reports listeners. The rule
 * lists are created on first access and own their elements, and eInverseRemove drops a list
 * element or clears the default rule when a contained rule is moved to another container.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class AssetClosureRulesImpl extends EObjectImpl implements AssetClosureRules {

	/**
	 * The default for each version string is null, so a fresh object reports every version as
	 * unset in eIsSet, and eUnset puts null back.
	 */
	protected static final String MAJOR_VERSION_EDEFAULT = null;

	protected String majorVersion = MAJOR_VERSION_EDEFAULT;

	protected static final String MINOR_VERSION_EDEFAULT = null;

	protected String minorVersion = MINOR_VERSION_EDEFAULT;

	protected static final String XMETA_ECORE_VERSION_EDEFAULT = null;

	protected String xmetaEcoreVersion = XMETA_ECORE_VERSION_EDEFAULT;

	/**
	 * These lists are created lazily by their getters and stay null until first read; eIsSet
	 * checks the fields directly so that testing a feature does not create a list.
	 */
	protected EList<InverseReferenceRule> inverseReferenceRules;
	protected EList<ForwardReferenceRule> forwardReferenceRules;
	protected EList<ClassClosureRule> classRules;
	/**
	 * This single owned reference is changed only through setGlobalDefaultRule or
	 * basicSetGlobalDefaultRule, which keeps the containment link and the notifications
	 * consistent.
	 */
	protected GlobalDefaultClosureRule globalDefaultRule;

	protected AssetClosureRulesImpl() {
		super();
	}

	/**
	 * Ties this object to its metaclass entry, which EMF reflection uses to map feature IDs to
	 * features.
	 */
	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.Literals.ASSET_CLOSURE_RULES;
	}

	public String getMajorVersion() {
		return majorVersion;
	}

	/**
	 * Stores the value first, then notifies with the old and new values; with no adapters
	 * attached, no notification object is built. There is no equality check, so setting an equal
	 * value still notifies.
	 */
	public void setMajorVersion(String newMajorVersion) {
		String oldMajorVersion = majorVersion;
		majorVersion = newMajorVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_CLOSURE_RULES__MAJOR_VERSION, oldMajorVersion, majorVersion));
	}

	public String getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(String newMinorVersion) {
		String oldMinorVersion = minorVersion;
		minorVersion = newMinorVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_CLOSURE_RULES__MINOR_VERSION, oldMinorVersion, minorVersion));
	}

	public String getXmetaEcoreVersion() {
		return xmetaEcoreVersion;
	}

	public void setXmetaEcoreVersion(String newXmetaEcoreVersion) {
		String oldXmetaEcoreVersion = xmetaEcoreVersion;
		xmetaEcoreVersion = newXmetaEcoreVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_CLOSURE_RULES__XMETA_ECORE_VERSION,
					oldXmetaEcoreVersion, xmetaEcoreVersion));
	}

	public EList<InverseReferenceRule> getInverseReferenceRules() {
		if (inverseReferenceRules == null) {
			// The list is bound to this owner and feature ID, so each add makes this object the
			// rule's container and sends notifications under that feature.
			inverseReferenceRules = new EObjectContainmentEList<InverseReferenceRule>(InverseReferenceRule.class, this,
					XMetaImportExportPackage.ASSET_CLOSURE_RULES__INVERSE_REFERENCE_RULES);
		}
		return inverseReferenceRules;
	}

	public EList<ForwardReferenceRule> getForwardReferenceRules() {
		if (forwardReferenceRules == null) {
			forwardReferenceRules = new EObjectContainmentEList<ForwardReferenceRule>(ForwardReferenceRule.class, this,
					XMetaImportExportPackage.ASSET_CLOSURE_RULES__FORWARD_REFERENCE_RULES);
		}
		return forwardReferenceRules;
	}

	public EList<ClassClosureRule> getClassRules() {
		if (classRules == null) {
			classRules = new EObjectContainmentEList<ClassClosureRule>(ClassClosureRule.class, this, XMetaImportExportPackage.ASSET_CLOSURE_RULES__CLASS_RULES);
		}
		return classRules;
	}

	public GlobalDefaultClosureRule getGlobalDefaultRule() {
		return globalDefaultRule;
	}

	/**
	 * Low-level assignment that leaves the old and new rules' container links untouched. It only
	 * records the change by appending a SET notification to msgs, or making it the chain when msgs
	 * is null, for the caller to dispatch. Callers must handle containment themselves, as
	 * setGlobalDefaultRule and eInverseRemove do.
	 */
	public NotificationChain basicSetGlobalDefaultRule(GlobalDefaultClosureRule newGlobalDefaultRule, NotificationChain msgs) {
		GlobalDefaultClosureRule oldGlobalDefaultRule = globalDefaultRule;
		globalDefaultRule = newGlobalDefaultRule;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE,
					oldGlobalDefaultRule, newGlobalDefaultRule);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Full setter for the owned rule. For a different value it detaches the old rule, attaches the
	 * new one (which takes it out of any prior container), assigns the field and dispatches all
	 * collected notifications together. Setting the same rule again changes nothing but still
	 * sends a SET with identical old and new values.
	 */
	public void setGlobalDefaultRule(GlobalDefaultClosureRule newGlobalDefaultRule) {
		if (newGlobalDefaultRule != globalDefaultRule) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature ID is the usual EMF encoding that tells the
			// other end this is a containment with no opposite feature of its own.
			if (globalDefaultRule != null)
				msgs = ((InternalEObject) globalDefaultRule).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - XMetaImportExportPackage.ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE, null,
						msgs);
			if (newGlobalDefaultRule != null)
				msgs = ((InternalEObject) newGlobalDefaultRule).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - XMetaImportExportPackage.ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE, null,
						msgs);
			// Runs after both container updates, and its SET joins the same chain, so one dispatch
			// delivers every notification.
			msgs = basicSetGlobalDefaultRule(newGlobalDefaultRule, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE, newGlobalDefaultRule,
					newGlobalDefaultRule));
	}

	/**
	 * EMF calls this when a contained rule is removed or moved to another container. Each case
	 * drops the rule from the matching list, or nulls the default rule, without notifying the
	 * child again, and returns the chain for the caller to dispatch. Unknown IDs go to the
	 * superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__INVERSE_REFERENCE_RULES:
			return ((InternalEList<?>) getInverseReferenceRules()).basicRemove(otherEnd, msgs);
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__FORWARD_REFERENCE_RULES:
			return ((InternalEList<?>) getForwardReferenceRules()).basicRemove(otherEnd, msgs);
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__CLASS_RULES:
			return ((InternalEList<?>) getClassRules()).basicRemove(otherEnd, msgs);
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE:
			return basicSetGlobalDefaultRule(null, msgs);
		default:
			return super.eInverseRemove(otherEnd, featureID, msgs);
		}
	}

	/**
	 * Reflective read by feature ID. List features return the live lists, so reading one creates
	 * it; resolve and coreType play no part for these features.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__MAJOR_VERSION:
			return getMajorVersion();
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__MINOR_VERSION:
			return getMinorVersion();
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__XMETA_ECORE_VERSION:
			return getXmetaEcoreVersion();
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__INVERSE_REFERENCE_RULES:
			return getInverseReferenceRules();
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__FORWARD_REFERENCE_RULES:
			return getForwardReferenceRules();
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__CLASS_RULES:
			return getClassRules();
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE:
			return getGlobalDefaultRule();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective write. For list features the current contents are cleared and then replaced by
	 * all of newValue, which must be a Collection of the right element type or the cast fails at
	 * runtime; a null newValue throws after the clear has already happened.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__MAJOR_VERSION:
			setMajorVersion((String) newValue);
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__MINOR_VERSION:
			setMinorVersion((String) newValue);
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__XMETA_ECORE_VERSION:
			setXmetaEcoreVersion((String) newValue);
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__INVERSE_REFERENCE_RULES:
			getInverseReferenceRules().clear();
			getInverseReferenceRules().addAll((Collection<? extends InverseReferenceRule>) newValue);
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__FORWARD_REFERENCE_RULES:
			getForwardReferenceRules().clear();
			getForwardReferenceRules().addAll((Collection<? extends ForwardReferenceRule>) newValue);
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__CLASS_RULES:
			getClassRules().clear();
			getClassRules().addAll((Collection<? extends ClassClosureRule>) newValue);
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE:
			setGlobalDefaultRule((GlobalDefaultClosureRule) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Returns each feature to its default: null for the strings and the global rule, and an empty
	 * list for the rule lists.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__MAJOR_VERSION:
			setMajorVersion(MAJOR_VERSION_EDEFAULT);
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__MINOR_VERSION:
			setMinorVersion(MINOR_VERSION_EDEFAULT);
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__XMETA_ECORE_VERSION:
			setXmetaEcoreVersion(XMETA_ECORE_VERSION_EDEFAULT);
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__INVERSE_REFERENCE_RULES:
			getInverseReferenceRules().clear();
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__FORWARD_REFERENCE_RULES:
			getForwardReferenceRules().clear();
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__CLASS_RULES:
			getClassRules().clear();
			return;
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE:
			setGlobalDefaultRule((GlobalDefaultClosureRule) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set when it differs from its default. Because every string default is
	 * null, the equals branch is never taken: a majorVersion of "2" gives true and null gives
	 * false. A list counts only when it exists and holds at least one rule, so an empty list
	 * created by a getter still reads as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__MAJOR_VERSION:
			return MAJOR_VERSION_EDEFAULT == null ? majorVersion != null : !MAJOR_VERSION_EDEFAULT.equals(majorVersion);
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__MINOR_VERSION:
			return MINOR_VERSION_EDEFAULT == null ? minorVersion != null : !MINOR_VERSION_EDEFAULT.equals(minorVersion);
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__XMETA_ECORE_VERSION:
			return XMETA_ECORE_VERSION_EDEFAULT == null ? xmetaEcoreVersion != null : !XMETA_ECORE_VERSION_EDEFAULT.equals(xmetaEcoreVersion);
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__INVERSE_REFERENCE_RULES:
			return inverseReferenceRules != null && !inverseReferenceRules.isEmpty();
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__FORWARD_REFERENCE_RULES:
			return forwardReferenceRules != null && !forwardReferenceRules.isEmpty();
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__CLASS_RULES:
			return classRules != null && !classRules.isEmpty();
		case XMetaImportExportPackage.ASSET_CLOSURE_RULES__GLOBAL_DEFAULT_RULE:
			return globalDefaultRule != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the base form. Otherwise the three version strings are appended, for
	 * example " (majorVersion: 1, minorVersion: null, xmetaEcoreVersion: null)"; the rule lists
	 * and the default rule are left out.
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (majorVersion: ");
		result.append(majorVersion);
		result.append(", minorVersion: ");
		result.append(minorVersion);
		result.append(", xmetaEcoreVersion: ");
		result.append(xmetaEcoreVersion);
		result.append(')');
		return result.toString();
	}

} // AssetClosureRulesImpl
