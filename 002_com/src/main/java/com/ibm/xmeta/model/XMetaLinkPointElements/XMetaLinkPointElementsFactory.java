package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaLinkPointElementsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create
 * method for each non-abstract class of the model. <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage
 * @generated
 */
public interface XMetaLinkPointElementsFactory extends EFactory {

	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	XMetaLinkPointElementsFactory eINSTANCE = XMetaLinkPointElementsFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>XMeta Reference To Link Point</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>XMeta Reference To Link Point</em>'.
	 * @generated
	 */
	XMetaReferenceToLinkPoint createXMetaReferenceToLinkPoint();

	/**
	 * Returns a new object of class '<em>XMeta Reference From Link Point</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>XMeta Reference From Link Point</em>'.
	 * @generated
	 */
	XMetaReferenceFromLinkPoint createXMetaReferenceFromLinkPoint();

	/**
	 * Returns a new object of class '<em>XMeta Link Point</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>XMeta Link Point</em>'.
	 * @generated
	 */
	XMetaLinkPoint createXMetaLinkPoint();

	/**
	 * Returns a new object of class '<em>XMeta Referenced Identity</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>XMeta Referenced Identity</em>'.
	 * @generated
	 */
	XMetaReferencedIdentity createXMetaReferencedIdentity();

	/**
	 * Returns a new object of class '<em>XMeta Attribute Value</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>XMeta Attribute Value</em>'.
	 * @generated
	 */
	XMetaAttributeValue createXMetaAttributeValue();

	/**
	 * Returns a new object of class '<em>XMeta Closure</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>XMeta Closure</em>'.
	 * @generated
	 */
	XMetaClosure createXMetaClosure();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	XMetaLinkPointElementsPackage getXMetaLinkPointElementsPackage();

} //XMetaLinkPointElementsFactory
