package com.ibm.xmeta.shared.model.XMetaImportExport.util;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDetail;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair;
import com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.LinkPointMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the
 * result of the switch. <!-- end-user-doc -->
 * 
 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage
 * @generated
 */
public class XMetaImportExportSwitch<T> extends Switch<T> {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static XMetaImportExportPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public XMetaImportExportSwitch() {
		if (modelPackage == null) {
			modelPackage = XMetaImportExportPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @parameter ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		return ePackage == modelPackage;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns
	 * a non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code>
	 *         call.
	 * @generated
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case 0: {
			ForwardReferenceRule forwardReferenceRule = (ForwardReferenceRule) theEObject;
			T result = caseForwardReferenceRule(forwardReferenceRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 1: {
			InverseReferenceRule inverseReferenceRule = (InverseReferenceRule) theEObject;
			T result = caseInverseReferenceRule(inverseReferenceRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			DefaultClosureRule defaultClosureRule = (DefaultClosureRule) theEObject;
			T result = caseDefaultClosureRule(defaultClosureRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 3: {
			ClassClosureRule classClosureRule = (ClassClosureRule) theEObject;
			T result = caseClassClosureRule(classClosureRule);
			if (result == null)
				result = caseDefaultClosureRule(classClosureRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			DefaultMergeRule defaultMergeRule = (DefaultMergeRule) theEObject;
			T result = caseDefaultMergeRule(defaultMergeRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			AttributeMergeRule attributeMergeRule = (AttributeMergeRule) theEObject;
			T result = caseAttributeMergeRule(attributeMergeRule);
			if (result == null)
				result = caseFeatureMergeRule(attributeMergeRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 6: {
			FeatureMergeRule featureMergeRule = (FeatureMergeRule) theEObject;
			T result = caseFeatureMergeRule(featureMergeRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 7: {
			ClassMergeRule classMergeRule = (ClassMergeRule) theEObject;
			T result = caseClassMergeRule(classMergeRule);
			if (result == null)
				result = caseDefaultMergeRule(classMergeRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			ReferenceMergeRule referenceMergeRule = (ReferenceMergeRule) theEObject;
			T result = caseReferenceMergeRule(referenceMergeRule);
			if (result == null)
				result = caseFeatureMergeRule(referenceMergeRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			AttributeValueMap attributeValueMap = (AttributeValueMap) theEObject;
			T result = caseAttributeValueMap(attributeValueMap);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			AttributeValuePair attributeValuePair = (AttributeValuePair) theEObject;
			T result = caseAttributeValuePair(attributeValuePair);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			GlobalDefaultClosureRule globalDefaultClosureRule = (GlobalDefaultClosureRule) theEObject;
			T result = caseGlobalDefaultClosureRule(globalDefaultClosureRule);
			if (result == null)
				result = caseDefaultClosureRule(globalDefaultClosureRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			AssetClosureRules assetClosureRules = (AssetClosureRules) theEObject;
			T result = caseAssetClosureRules(assetClosureRules);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 13: {
			AssetMergeRules assetMergeRules = (AssetMergeRules) theEObject;
			T result = caseAssetMergeRules(assetMergeRules);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 14: {
			GlobalDefaultMergeRule globalDefaultMergeRule = (GlobalDefaultMergeRule) theEObject;
			T result = caseGlobalDefaultMergeRule(globalDefaultMergeRule);
			if (result == null)
				result = caseDefaultMergeRule(globalDefaultMergeRule);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 15: {
			LinkPointMap linkPointMap = (LinkPointMap) theEObject;
			T result = caseLinkPointMap(linkPointMap);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 16: {
			IdentityPair identityPair = (IdentityPair) theEObject;
			T result = caseIdentityPair(identityPair);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 17: {
			AssetDataDescriptor assetDataDescriptor = (AssetDataDescriptor) theEObject;
			T result = caseAssetDataDescriptor(assetDataDescriptor);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 18: {
			AssetDataDetail assetDataDetail = (AssetDataDetail) theEObject;
			T result = caseAssetDataDetail(assetDataDetail);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Forward Reference Rule</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Forward Reference Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseForwardReferenceRule(ForwardReferenceRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Inverse Reference Rule</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Inverse Reference Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInverseReferenceRule(InverseReferenceRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Default Closure Rule</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Default Closure Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDefaultClosureRule(DefaultClosureRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Class Closure Rule</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Class Closure Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseClassClosureRule(ClassClosureRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Default Merge Rule</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Default Merge Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDefaultMergeRule(DefaultMergeRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Attribute Merge Rule</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Attribute Merge Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAttributeMergeRule(AttributeMergeRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Feature Merge Rule</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Feature Merge Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFeatureMergeRule(FeatureMergeRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Class Merge Rule</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>
	 *         Class Merge Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseClassMergeRule(ClassMergeRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Reference Merge Rule</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Reference Merge Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseReferenceMergeRule(ReferenceMergeRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Attribute Value Map</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Attribute Value Map</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAttributeValueMap(AttributeValueMap object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Attribute Value Pair</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Attribute Value Pair</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAttributeValuePair(AttributeValuePair object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Global Default Closure Rule</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Global Default Closure Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGlobalDefaultClosureRule(GlobalDefaultClosureRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Asset Closure Rules</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Asset Closure Rules</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssetClosureRules(AssetClosureRules object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Asset Merge Rules</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Asset Merge Rules</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssetMergeRules(AssetMergeRules object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Global Default Merge Rule</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Global Default Merge Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGlobalDefaultMergeRule(GlobalDefaultMergeRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Link Point Map</em>'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Link Point Map</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLinkPointMap(LinkPointMap object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Identity Pair</em>'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Identity Pair</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIdentityPair(IdentityPair object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Asset Data Descriptor</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Asset Data Descriptor</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssetDataDescriptor(AssetDataDescriptor object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * Asset Data Detail</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Asset Data Detail</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssetDataDetail(AssetDataDetail object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>
	 * EObject</em>'. <!-- begin-user-doc --> This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the
	 * last case anyway. <!-- end-user-doc -->
	 * 
	 * @parameter object the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //XMetaImportExportSwitch
