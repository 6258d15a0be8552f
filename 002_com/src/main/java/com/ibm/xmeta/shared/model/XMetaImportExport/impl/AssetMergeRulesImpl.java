package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Asset Merge Rules</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetMergeRulesImpl#getAttributeRules <em>Attribute Rules</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetMergeRulesImpl#getClassRules <em>Class Rules</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetMergeRulesImpl#getReferenceRules <em>Reference Rules</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetMergeRulesImpl#getMajorVersion <em>Major Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetMergeRulesImpl#getMinorVersion <em>Minor Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetMergeRulesImpl#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetMergeRulesImpl#getGlobalDefaultRule <em>Global Default Rule</em>}</li>
 * </ul>
 * </p>
 */
public class AssetMergeRulesImpl extends EObjectImpl implements AssetMergeRules {
	/**
	 * The cached value of the '{@link #getAttributeRules() <em>Attribute Rules</em>}' containment reference list.
	 * @see #getAttributeRules()
	 */
	protected EList attributeRules = null;

	/**
	 * The cached value of the '{@link #getClassRules() <em>Class Rules</em>}' containment reference list.
	 * @see #getClassRules()
	 */
	protected EList classRules = null;

	/**
	 * The cached value of the '{@link #getReferenceRules() <em>Reference Rules</em>}' containment reference list.
	 * @see #getReferenceRules()
	 */
	protected EList referenceRules = null;

	/**
	 * The default value of the '{@link #getMajorVersion() <em>Major Version</em>}' attribute.
	 * @see #getMajorVersion()
	 */
	protected static final String MAJOR_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMajorVersion() <em>Major Version</em>}' attribute.
	 * @see #getMajorVersion()
	 */
	protected String majorVersion = MAJOR_VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getMinorVersion() <em>Minor Version</em>}' attribute.
	 * @see #getMinorVersion()
	 */
	protected static final String MINOR_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMinorVersion() <em>Minor Version</em>}' attribute.
	 * @see #getMinorVersion()
	 */
	protected String minorVersion = MINOR_VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getXmetaEcoreVersion() <em>Xmeta Ecore Version</em>}' attribute.
	 * @see #getXmetaEcoreVersion()
	 */
	protected static final String XMETA_ECORE_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getXmetaEcoreVersion() <em>Xmeta Ecore Version</em>}' attribute.
	 * @see #getXmetaEcoreVersion()
	 */
	protected String xmetaEcoreVersion = XMETA_ECORE_VERSION_EDEFAULT;

	/**
	 * The cached value of the '{@link #getGlobalDefaultRule() <em>Global Default Rule</em>}' containment reference.
	 * @see #getGlobalDefaultRule()
	 */
	protected GlobalDefaultMergeRule globalDefaultRule = null;

	protected AssetMergeRulesImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getAssetMergeRules();
	}

	/**
	 * Created on first access. The AttributeMergeRule element class and feature ID make this list accept
	 * only attribute merge rules and own each element it receives.
	 */
	public EList getAttributeRules() {
		if (attributeRules == null) {
			attributeRules = new EObjectContainmentEList(
					(attributeMergeRuleClass == null ? attributeMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule"): attributeMergeRuleClass),
					this, XMetaImportExportPackage.ASSET_MERGE_RULES__ATTRIBUTE_RULES);
		}
		return attributeRules;
	}

	/**
	 * Lazily created. The ID must match the class rules feature.
	 */
	public EList getClassRules() {
		if (classRules == null) {
			classRules = new EObjectContainmentEList(
					(classMergeRuleClass == null ? classMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule"): classMergeRuleClass), this,
					XMetaImportExportPackage.ASSET_MERGE_RULES__CLASS_RULES);
		}
		return classRules;
	}

	/**
	 * Lazily created. The ID must match the reference rules feature.
	 */
	public EList getReferenceRules() {
		if (referenceRules == null) {
			referenceRules = new EObjectContainmentEList(
					(referenceMergeRuleClass == null ? referenceMergeRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule"): referenceMergeRuleClass),
					this, XMetaImportExportPackage.ASSET_MERGE_RULES__REFERENCE_RULES);
		}
		return referenceRules;
	}

	public String getMajorVersion() {
		return majorVersion;
	}

	/**
	 * Notifies even when the value is unchanged.
	 */
	public void setMajorVersion(String newMajorVersion) {
		String oldMajorVersion = majorVersion;
		majorVersion = newMajorVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_MERGE_RULES__MAJOR_VERSION, oldMajorVersion, majorVersion));
	}

	public String getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(String newMinorVersion) {
		String oldMinorVersion = minorVersion;
		minorVersion = newMinorVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_MERGE_RULES__MINOR_VERSION, oldMinorVersion, minorVersion));
	}

	public String getXmetaEcoreVersion() {
		return xmetaEcoreVersion;
	}

	public void setXmetaEcoreVersion(String newXmetaEcoreVersion) {
		String oldXmetaEcoreVersion = xmetaEcoreVersion;
		xmetaEcoreVersion = newXmetaEcoreVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_MERGE_RULES__XMETA_ECORE_VERSION, oldXmetaEcoreVersion, xmetaEcoreVersion));
	}

	public GlobalDefaultMergeRule getGlobalDefaultRule() {
		return globalDefaultRule;
	}

	/**
	 * Swaps the field and queues a SET notification for the global default rule without updating either child's
	 * container link. The notification fires only when the caller dispatches the chain.
	 */
	public NotificationChain basicSetGlobalDefaultRule(GlobalDefaultMergeRule newGlobalDefaultRule, NotificationChain msgs) {
		GlobalDefaultMergeRule oldGlobalDefaultRule = globalDefaultRule;
		globalDefaultRule = newGlobalDefaultRule;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					XMetaImportExportPackage.ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE, oldGlobalDefaultRule, newGlobalDefaultRule);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old child is detached before the new one is attached, and the new one is pulled out of
	 * any earlier container. Notifications go out together at the end. Passing the current object
	 * still sends a SET with equal old and new values.
	 */
	public void setGlobalDefaultRule(GlobalDefaultMergeRule newGlobalDefaultRule) {
		if (newGlobalDefaultRule != globalDefaultRule) {
			NotificationChain msgs = null;
			if (globalDefaultRule != null)
				msgs = ((InternalEObject)globalDefaultRule).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - XMetaImportExportPackage.ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE, null, msgs);
			if (newGlobalDefaultRule != null)
				msgs = ((InternalEObject)newGlobalDefaultRule).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - XMetaImportExportPackage.ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE, null, msgs);
			msgs = basicSetGlobalDefaultRule(newGlobalDefaultRule, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XMetaImportExportPackage.ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE,
					newGlobalDefaultRule, newGlobalDefaultRule));
	}

	/**
	 * The version IDs are attributes, not containments, so they fall through to the dynamic handler. A
	 * negative ID means this object is leaving its own container.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case XMetaImportExportPackage.ASSET_MERGE_RULES__ATTRIBUTE_RULES:
				return ((InternalEList)getAttributeRules()).basicRemove(otherEnd, msgs);
			case XMetaImportExportPackage.ASSET_MERGE_RULES__CLASS_RULES:
				return ((InternalEList)getClassRules()).basicRemove(otherEnd, msgs);
			case XMetaImportExportPackage.ASSET_MERGE_RULES__REFERENCE_RULES:
				return ((InternalEList)getReferenceRules()).basicRemove(otherEnd, msgs);
			case XMetaImportExportPackage.ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE:
				return basicSetGlobalDefaultRule(null, msgs);
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * Feature IDs in this class differ from the closure rules class: 0 major, 1 minor, 2 Ecore
	 * version, 3 global default rule, 4 reference, 5 attribute and 6 class rule lists. They must
	 * match the AssetMergeRules EClass; the list constructors, the notifications and the other
	 * switches take them from the XMetaImportExportPackage constants.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case XMetaImportExportPackage.ASSET_MERGE_RULES__ATTRIBUTE_RULES:
			return getAttributeRules();
		case XMetaImportExportPackage.ASSET_MERGE_RULES__CLASS_RULES:
			return getClassRules();
		case XMetaImportExportPackage.ASSET_MERGE_RULES__REFERENCE_RULES:
			return getReferenceRules();
		case XMetaImportExportPackage.ASSET_MERGE_RULES__MAJOR_VERSION:
			return getMajorVersion();
		case XMetaImportExportPackage.ASSET_MERGE_RULES__MINOR_VERSION:
			return getMinorVersion();
		case XMetaImportExportPackage.ASSET_MERGE_RULES__XMETA_ECORE_VERSION:
			return getXmetaEcoreVersion();
		case XMetaImportExportPackage.ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE:
			return getGlobalDefaultRule();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * List features are cleared, then refilled in the order of the given collection.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case XMetaImportExportPackage.ASSET_MERGE_RULES__ATTRIBUTE_RULES:
			getAttributeRules().clear();
			getAttributeRules().addAll((Collection)newValue);
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__CLASS_RULES:
			getClassRules().clear();
			getClassRules().addAll((Collection)newValue);
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__REFERENCE_RULES:
			getReferenceRules().clear();
			getReferenceRules().addAll((Collection)newValue);
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__MAJOR_VERSION:
			setMajorVersion((String)newValue);
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__MINOR_VERSION:
			setMinorVersion((String)newValue);
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__XMETA_ECORE_VERSION:
			setXmetaEcoreVersion((String)newValue);
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE:
			setGlobalDefaultRule((GlobalDefaultMergeRule)newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * Clears the lists, resets the versions to null and detaches the global rule, leaving eIsSet
	 * false for each feature.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case XMetaImportExportPackage.ASSET_MERGE_RULES__ATTRIBUTE_RULES:
			getAttributeRules().clear();
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__CLASS_RULES:
			getClassRules().clear();
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__REFERENCE_RULES:
			getReferenceRules().clear();
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__MAJOR_VERSION:
			setMajorVersion(MAJOR_VERSION_EDEFAULT);
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__MINOR_VERSION:
			setMinorVersion(MINOR_VERSION_EDEFAULT);
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__XMETA_ECORE_VERSION:
			setXmetaEcoreVersion(XMETA_ECORE_VERSION_EDEFAULT);
			return;
		case XMetaImportExportPackage.ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE:
			setGlobalDefaultRule((GlobalDefaultMergeRule)null);
			return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * List checks read the field, so asking never creates a list. Versions count as set when
	 * non-null because their defaults are null, so an empty string counts as set.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case XMetaImportExportPackage.ASSET_MERGE_RULES__ATTRIBUTE_RULES:
			return attributeRules != null && !attributeRules.isEmpty();
		case XMetaImportExportPackage.ASSET_MERGE_RULES__CLASS_RULES:
			return classRules != null && !classRules.isEmpty();
		case XMetaImportExportPackage.ASSET_MERGE_RULES__REFERENCE_RULES:
			return referenceRules != null && !referenceRules.isEmpty();
		case XMetaImportExportPackage.ASSET_MERGE_RULES__MAJOR_VERSION:
			return MAJOR_VERSION_EDEFAULT == null ? majorVersion != null : !MAJOR_VERSION_EDEFAULT.equals(majorVersion);
		case XMetaImportExportPackage.ASSET_MERGE_RULES__MINOR_VERSION:
			return MINOR_VERSION_EDEFAULT == null ? minorVersion != null : !MINOR_VERSION_EDEFAULT.equals(minorVersion);
		case XMetaImportExportPackage.ASSET_MERGE_RULES__XMETA_ECORE_VERSION:
			return XMETA_ECORE_VERSION_EDEFAULT == null ? xmetaEcoreVersion != null : !XMETA_ECORE_VERSION_EDEFAULT.equals(xmetaEcoreVersion);
		case XMetaImportExportPackage.ASSET_MERGE_RULES__GLOBAL_DEFAULT_RULE:
			return globalDefaultRule != null;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy is described only by the base string, since its attributes are not loaded.
		if (eIsProxy()) return super.toString();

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

	// Element classes of the containment lists, loaded on first use
	static private Class attributeMergeRuleClass;
	static private Class classMergeRuleClass;
	static private Class referenceMergeRuleClass;
	/**
	 * Class.forName uses this class's loader. A ClassNotFoundException is rethrown as an unchecked
	 * NoClassDefFoundError carrying the same message.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


} // AssetMergeRulesImpl
