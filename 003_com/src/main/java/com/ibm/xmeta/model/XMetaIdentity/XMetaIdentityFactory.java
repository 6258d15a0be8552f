package com.ibm.xmeta.model.XMetaIdentity;

import com.ibm.xmeta.model.XMetaIdentity.impl.XMetaIdentityFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage
 * @generated
 */
public interface XMetaIdentityFactory extends EFactory {
  /**
   * The singleton instance of the factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  XMetaIdentityFactory eINSTANCE = XMetaIdentityFactoryImpl.init();

  /**
   * Returns a new object of class '<em>Attribute Value</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Attribute Value</em>'.
   * @generated
   */
  AttributeValue createAttributeValue();

  /**
   * Returns a new object of class '<em>Identity Definition</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Identity Definition</em>'.
   * @generated
   */
  IdentityDefinition createIdentityDefinition();

  /**
   * Returns a new object of class '<em>Referenced Identity</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Referenced Identity</em>'.
   * @generated
   */
  ReferencedIdentity createReferencedIdentity();

  /**
   * Returns a new object of class '<em>Identity Definition Set</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Identity Definition Set</em>'.
   * @generated
   */
  IdentityDefinitionSet createIdentityDefinitionSet();

  /**
   * Returns the package supported by this factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the package supported by this factory.
   * @generated
   */
  XMetaIdentityPackage getXMetaIdentityPackage();

} //XMetaIdentityFactory
