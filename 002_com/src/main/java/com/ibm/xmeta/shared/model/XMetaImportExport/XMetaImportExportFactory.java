package com.ibm.xmeta.shared.model.XMetaImportExport;

import com.ibm.xmeta.shared.model.XMetaImportExport.impl.XMetaImportExportFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create method for each non-abstract class of
 * the model. <!-- end-user-doc -->
 * @generated
 */
public interface XMetaImportExportFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	XMetaImportExportFactory eINSTANCE = new XMetaImportExportFactoryImpl();

	/**
	 * Returns a new object of class '<em>Forward Reference Rule</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Forward Reference Rule</em>'.
	 * @generated
	 */
	ForwardReferenceRule createForwardReferenceRule();

	/**
	 * Returns a new object of class '<em>Inverse Reference Rule</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Inverse Reference Rule</em>'.
	 * @generated
	 */
	InverseReferenceRule createInverseReferenceRule();

	/**
	 * Returns a new object of class '<em>Class Closure Rule</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Class Closure Rule</em>'.
	 * @generated
	 */
	ClassClosureRule createClassClosureRule();

	/**
	 * Returns a new object of class '<em>Attribute Merge Rule</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Attribute Merge Rule</em>'.
	 * @generated
	 */
	AttributeMergeRule createAttributeMergeRule();

	/**
	 * Returns a new object of class '<em>Class Merge Rule</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Class Merge Rule</em>'.
	 * @generated
	 */
	ClassMergeRule createClassMergeRule();

	/**
	 * Returns a new object of class '<em>Reference Merge Rule</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Reference Merge Rule</em>'.
	 * @generated
	 */
	ReferenceMergeRule createReferenceMergeRule();

	/**
	 * Returns a new object of class '<em>Attribute Value Map</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Attribute Value Map</em>'.
	 * @generated
	 */
	AttributeValueMap createAttributeValueMap();

	/**
	 * Returns a new object of class '<em>Attribute Value Pair</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Attribute Value Pair</em>'.
	 * @generated
	 */
	AttributeValuePair createAttributeValuePair();

	/**
	 * Returns a new object of class '<em>Global Default Closure Rule</em>'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return a new object of class '<em>Global Default Closure Rule</em>'.
	 * @generated
	 */
	GlobalDefaultClosureRule createGlobalDefaultClosureRule();

	/**
	 * Returns a new object of class '<em>Asset Closure Rules</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Asset Closure Rules</em>'.
	 * @generated
	 */
	AssetClosureRules createAssetClosureRules();

	/**
	 * Returns a new object of class '<em>Asset Merge Rules</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Asset Merge Rules</em>'.
	 * @generated
	 */
	AssetMergeRules createAssetMergeRules();

	/**
	 * Returns a new object of class '<em>Global Default Merge Rule</em>'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return a new object of class '<em>Global Default Merge Rule</em>'.
	 * @generated
	 */
	GlobalDefaultMergeRule createGlobalDefaultMergeRule();

	/**
	 * Returns a new object of class '<em>Link Point Map</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Link Point Map</em>'.
	 * @generated
	 */
	LinkPointMap createLinkPointMap();

	/**
	 * Returns a new object of class '<em>Identity Pair</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Identity Pair</em>'.
	 * @generated
	 */
	IdentityPair createIdentityPair();

	/**
	 * Returns a new object of class '<em>Asset Data Descriptor</em>'.
	 * @return a new object of class '<em>Asset Data Descriptor</em>'.
	 */
	AssetDataDescriptor createAssetDataDescriptor();

	/**
	 * Returns a new object of class '<em>Asset Data Detail</em>'.
	 * @return a new object of class '<em>Asset Data Detail</em>'.
	 */
	AssetDataDetail createAssetDataDetail();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the package supported by this factory.
	 * @generated
	 */
	XMetaImportExportPackage getXMetaImportExportPackage();

} // XMetaImportExportFactory
