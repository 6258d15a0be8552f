/*
 * Holds an EMF model object with three lazily created containment lists of closure rules (forward
 * reference, inverse reference and class), one contained global default rule, and three version
 * strings. Each feature has a literal integer ID from 0 to 6, in the order of the getters. The
 * same IDs are used in the list constructors, the change notifications and the reflective
 * switches. The reflective methods eGet, eSet, eUnset and eIsSet route each ID to the typed
 * accessors, so generic EMF code and direct callers share the same fields and notifications. Any
 * IDs that match no case go to the dynamic handlers inherited from EObjectImpl.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule;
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
 * An implementation of the model object '<em><b>Asset Closure Rules</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetClosureRulesImpl#getForwardReferenceRules <em>Forward Reference Rules</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetClosureRulesImpl#getInverseReferenceRules <em>Inverse Reference Rules</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetClosureRulesImpl#getClassRules <em>Class Rules</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetClosureRulesImpl#getGlobalDefaultRule <em>Global Default Rule</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetClosureRulesImpl#getMajorVersion <em>Major Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetClosureRulesImpl#getMinorVersion <em>Minor Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetClosureRulesImpl#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}</li>
 * </ul>
 * </p>
 */
public class AssetClosureRulesImpl extends EObjectImpl implements AssetClosureRules {
	/**
	 * The cached value of the '{@link #getForwardReferenceRules() <em>Forward Reference Rules</em>}' containment reference list.
	 * @see #getForwardReferenceRules()
	 */
	protected EList forwardReferenceRules = null;

	/**
	 * The cached value of the '{@link #getInverseReferenceRules() <em>Inverse Reference Rules</em>}' containment reference list.
	 * @see #getInverseReferenceRules()
	 */
	protected EList inverseReferenceRules = null;

	/**
	 * The cached value of the '{@link #getClassRules() <em>Class Rules</em>}' containment reference list.
	 * @see #getClassRules()
	 */
	protected EList classRules = null;

	/**
	 * The cached value of the '{@link #getGlobalDefaultRule() <em>Global Default Rule</em>}' containment reference.
	 * @see #getGlobalDefaultRule()
	 */
	protected GlobalDefaultClosureRule globalDefaultRule = null;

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

	protected AssetClosureRulesImpl() {
		super();
	}

	/**
	 * Returns the package's AssetClosureRules EClass, which eDerivedStructuralFeatureID resolves
	 * feature IDs against. The literal IDs 0 to 6 used in this class therefore have to keep the
	 * order of that EClass's features.
	 */
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getAssetClosureRules();
	}

	/**
	 * The list is created on first access and reused after that. Passing the ForwardReferenceRule
	 * class restricts what the list accepts, and passing owner this with feature 0 makes the list
	 * the container of each element added. A child added here is taken out of any earlier
	 * container.
	 */
	public EList getForwardReferenceRules() {
		if (forwardReferenceRules == null) {
			forwardReferenceRules = new EObjectContainmentEList(
					(forwardReferenceRuleClass == null ? forwardReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule"): forwardReferenceRuleClass),
					this, 0);
		}
		return forwardReferenceRules;
	}

	/**
	 * Built in the same way as the forward list, with element class InverseReferenceRule and
	 * feature 1. The ID has to stay 1 so that eInverseRemove case 1 finds this list.
	 */
	public EList getInverseReferenceRules() {
		if (inverseReferenceRules == null) {
			inverseReferenceRules = new EObjectContainmentEList(
					(inverseReferenceRuleClass == null ? inverseReferenceRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule"): inverseReferenceRuleClass),
					this, 1);
		}
		return inverseReferenceRules;
	}

	/**
	 * Built in the same way, with element class ClassClosureRule and feature 2, which matches case
	 * 2 in the reflective switches.
	 */
	public EList getClassRules() {
		if (classRules == null) {
			classRules = new EObjectContainmentEList(
					(classClosureRuleClass == null ? classClosureRuleClass = loadClass("com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule"): classClosureRuleClass), this,
					2);
		}
		return classRules;
	}

	public GlobalDefaultClosureRule getGlobalDefaultRule() {
		return globalDefaultRule;
	}

	/**
	 * Replaces the field and queues a SET notification for feature 3. It does not touch either
	 * child's container link. If msgs is null, the new notification becomes the chain. The caller
	 * must dispatch the returned chain, or no listener hears of the change.
	 */
	public NotificationChain basicSetGlobalDefaultRule(GlobalDefaultClosureRule newGlobalDefaultRule, NotificationChain msgs) {
		GlobalDefaultClosureRule oldGlobalDefaultRule = globalDefaultRule;
		globalDefaultRule = newGlobalDefaultRule;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					3, oldGlobalDefaultRule, newGlobalDefaultRule);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * For a real change, the steps run in this order: detach the old child, attach the new one,
	 * swap the field, then dispatch every queued notification at once. Each child gets a negative
	 * ID, EOPPOSITE_FEATURE_BASE - 3, which in EMF means its container feature is feature 3 of
	 * this object and has no explicit opposite.
	 */
	public void setGlobalDefaultRule(GlobalDefaultClosureRule newGlobalDefaultRule) {
		if (newGlobalDefaultRule != globalDefaultRule) {
			NotificationChain msgs = null;
			if (globalDefaultRule != null)
				msgs = ((InternalEObject)globalDefaultRule).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newGlobalDefaultRule != null)
				msgs = ((InternalEObject)newGlobalDefaultRule).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetGlobalDefaultRule(newGlobalDefaultRule, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					newGlobalDefaultRule, newGlobalDefaultRule));
	}

	public String getMajorVersion() {
		return majorVersion;
	}

	/**
	 * The new value is stored before notifying, so listeners that read it back see it. The
	 * notification carries feature 4 with old and new values, and no equality check suppresses it.
	 */
	public void setMajorVersion(String newMajorVersion) {
		String oldMajorVersion = majorVersion;
		majorVersion = newMajorVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldMajorVersion, majorVersion));
	}

	public String getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(String newMinorVersion) {
		String oldMinorVersion = minorVersion;
		minorVersion = newMinorVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldMinorVersion, minorVersion));
	}

	public String getXmetaEcoreVersion() {
		return xmetaEcoreVersion;
	}

	public void setXmetaEcoreVersion(String newXmetaEcoreVersion) {
		String oldXmetaEcoreVersion = xmetaEcoreVersion;
		xmetaEcoreVersion = newXmetaEcoreVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldXmetaEcoreVersion, xmetaEcoreVersion));
	}

	/**
	 * A featureID of 0 or more names one of this object's containment features, and a child
	 * leaving it is removed without further inverse calls. Attribute IDs 4 to 6 have no case and
	 * reach eDynamicInverseRemove. A negative ID means this object is leaving its own container.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 0:
				return ((InternalEList)getForwardReferenceRules()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList)getInverseReferenceRules()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList)getClassRules()).basicRemove(otherEnd, msgs);
			case 3:
				return basicSetGlobalDefaultRule(null, msgs);
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * The resolve flag is used only for dynamic features. Reading IDs 0 to 2 through here creates
	 * the empty list if it does not yet exist.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return getForwardReferenceRules();
		case 1:
			return getInverseReferenceRules();
		case 2:
			return getClassRules();
		case 3:
			return getGlobalDefaultRule();
		case 4:
			return getMajorVersion();
		case 5:
			return getMinorVersion();
		case 6:
			return getXmetaEcoreVersion();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * For lists, the contents are replaced by clearing and then adding all elements, so each
	 * removal and addition is notified on its own. A newValue that is not a Collection fails the
	 * cast with ClassCastException. For example, setting feature 0 to a two-element list leaves
	 * forwardReferenceRules holding exactly those two rules, both contained here.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			getForwardReferenceRules().clear();
			getForwardReferenceRules().addAll((Collection)newValue);
			return;
		case 1:
			getInverseReferenceRules().clear();
			getInverseReferenceRules().addAll((Collection)newValue);
			return;
		case 2:
			getClassRules().clear();
			getClassRules().addAll((Collection)newValue);
			return;
		case 3:
			setGlobalDefaultRule((GlobalDefaultClosureRule)newValue);
			return;
		case 4:
			setMajorVersion((String)newValue);
			return;
		case 5:
			setMinorVersion((String)newValue);
			return;
		case 6:
			setXmetaEcoreVersion((String)newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * Resets each feature to its default. Lists are emptied rather than set back to null, so
	 * eIsSet reports false through its isEmpty check. The rule and the version strings are reset
	 * through their setters, so unsetting also notifies.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			getForwardReferenceRules().clear();
			return;
		case 1:
			getInverseReferenceRules().clear();
			return;
		case 2:
			getClassRules().clear();
			return;
		case 3:
			setGlobalDefaultRule((GlobalDefaultClosureRule)null);
			return;
		case 4:
			setMajorVersion(MAJOR_VERSION_EDEFAULT);
			return;
		case 5:
			setMinorVersion(MINOR_VERSION_EDEFAULT);
			return;
		case 6:
			setXmetaEcoreVersion(XMETA_ECORE_VERSION_EDEFAULT);
			return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * Reads the fields directly, so an untouched list is not created and counts as unset, as does
	 * an empty one. All three version defaults are null, so each version test becomes a plain
	 * non-null check; an empty string therefore counts as set.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return forwardReferenceRules != null && !forwardReferenceRules.isEmpty();
		case 1:
			return inverseReferenceRules != null && !inverseReferenceRules.isEmpty();
		case 2:
			return classRules != null && !classRules.isEmpty();
		case 3:
			return globalDefaultRule != null;
		case 4:
			return MAJOR_VERSION_EDEFAULT == null ? majorVersion != null : !MAJOR_VERSION_EDEFAULT.equals(majorVersion);
		case 5:
			return MINOR_VERSION_EDEFAULT == null ? minorVersion != null : !MINOR_VERSION_EDEFAULT.equals(minorVersion);
		case 6:
			return XMETA_ECORE_VERSION_EDEFAULT == null ? xmetaEcoreVersion != null : !XMETA_ECORE_VERSION_EDEFAULT.equals(xmetaEcoreVersion);
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * A proxy returns only the base text. Otherwise the three versions are appended, and an unset
	 * value prints as the word null, for example " (majorVersion: 1, minorVersion: null,
	 * xmetaEcoreVersion: null)".
	 */
	public String toString() {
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
	static private Class forwardReferenceRuleClass;
	static private Class inverseReferenceRuleClass;
	static private Class classClosureRuleClass;
	/**
	 * Resolves a list element class by name for the lazy getters, which cache the result in the
	 * static fields above. A missing class becomes a NoClassDefFoundError, an unchecked Error, so
	 * the getters declare no checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


} // AssetClosureRulesImpl
