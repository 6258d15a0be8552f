package com.ibm.xmeta.shared.model.XMetaImportExport.util;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage
 * @generated
 */
public class XMetaImportExportAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static XMetaImportExportPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public XMetaImportExportAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = XMetaImportExportPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected XMetaImportExportSwitch modelSwitch =
		new XMetaImportExportSwitch() {
			@Override
			public Object caseForwardReferenceRule(ForwardReferenceRule object) {
				return createForwardReferenceRuleAdapter();
			}
			@Override
			public Object caseInverseReferenceRule(InverseReferenceRule object) {
				return createInverseReferenceRuleAdapter();
			}
			@Override
			public Object caseDefaultClosureRule(DefaultClosureRule object) {
				return createDefaultClosureRuleAdapter();
			}
			@Override
			public Object caseClassClosureRule(ClassClosureRule object) {
				return createClassClosureRuleAdapter();
			}
			@Override
			public Object caseDefaultMergeRule(DefaultMergeRule object) {
				return createDefaultMergeRuleAdapter();
			}
			@Override
			public Object caseAttributeMergeRule(AttributeMergeRule object) {
				return createAttributeMergeRuleAdapter();
			}
			@Override
			public Object caseClassMergeRule(ClassMergeRule object) {
				return createClassMergeRuleAdapter();
			}
			@Override
			public Object caseReferenceMergeRule(ReferenceMergeRule object) {
				return createReferenceMergeRuleAdapter();
			}
			@Override
			public Object caseAttributeValueMap(AttributeValueMap object) {
				return createAttributeValueMapAdapter();
			}
			@Override
			public Object caseAttributeValuePair(AttributeValuePair object) {
				return createAttributeValuePairAdapter();
			}
			@Override
			public Object caseGlobalDefaultClosureRule(GlobalDefaultClosureRule object) {
				return createGlobalDefaultClosureRuleAdapter();
			}
			@Override
			public Object caseAssetClosureRules(AssetClosureRules object) {
				return createAssetClosureRulesAdapter();
			}
			@Override
			public Object caseAssetMergeRules(AssetMergeRules object) {
				return createAssetMergeRulesAdapter();
			}
			@Override
			public Object caseGlobalDefaultMergeRule(GlobalDefaultMergeRule object) {
				return createGlobalDefaultMergeRuleAdapter();
			}
			@Override
			public Object caseFeatureMergeRule(FeatureMergeRule object) {
				return createFeatureMergeRuleAdapter();
			}
			@Override
			public Object caseLinkPointMap(LinkPointMap object) {
				return createLinkPointMapAdapter();
			}
			@Override
			public Object caseIdentityPair(IdentityPair object) {
				return createIdentityPairAdapter();
			}
			@Override
			public Object defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return (Adapter)modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule <em>Forward Reference Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule
	 * @generated
	 */
	public Adapter createForwardReferenceRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule <em>Inverse Reference Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule
	 * @generated
	 */
	public Adapter createInverseReferenceRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule <em>Default Closure Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule
	 * @generated
	 */
	public Adapter createDefaultClosureRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule <em>Class Closure Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule
	 * @generated
	 */
	public Adapter createClassClosureRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule <em>Default Merge Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule
	 * @generated
	 */
	public Adapter createDefaultMergeRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule <em>Attribute Merge Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule
	 * @generated
	 */
	public Adapter createAttributeMergeRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule <em>Class Merge Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule
	 * @generated
	 */
	public Adapter createClassMergeRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule <em>Reference Merge Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule
	 * @generated
	 */
	public Adapter createReferenceMergeRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap <em>Attribute Value Map</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap
	 * @generated
	 */
	public Adapter createAttributeValueMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair <em>Attribute Value Pair</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair
	 * @generated
	 */
	public Adapter createAttributeValuePairAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule <em>Global Default Closure Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule
	 * @generated
	 */
	public Adapter createGlobalDefaultClosureRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules <em>Asset Closure Rules</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules
	 * @generated
	 */
	public Adapter createAssetClosureRulesAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules <em>Asset Merge Rules</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules
	 * @generated
	 */
	public Adapter createAssetMergeRulesAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule <em>Global Default Merge Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule
	 * @generated
	 */
	public Adapter createGlobalDefaultMergeRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule <em>Feature Merge Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule
	 * @generated
	 */
	public Adapter createFeatureMergeRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.LinkPointMap <em>Link Point Map</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.LinkPointMap
	 * @generated
	 */
	public Adapter createLinkPointMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair <em>Identity Pair</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair
	 * @generated
	 */
	public Adapter createIdentityPairAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //XMetaImportExportAdapterFactory
