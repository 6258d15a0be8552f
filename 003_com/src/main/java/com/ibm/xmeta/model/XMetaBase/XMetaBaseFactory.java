package com.ibm.xmeta.model.XMetaBase;

import com.ibm.xmeta.model.XMetaBase.impl.XMetaBaseFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create
 * method for each non-abstract class of the model. <!-- end-user-doc -->
 * 
 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage
 * @generated
 */
public interface XMetaBaseFactory extends EFactory {
  /**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  XMetaBaseFactory eINSTANCE = XMetaBaseFactoryImpl.init();

  /**
	 * Returns a new object of class '<em>XMeta Repository Object</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>XMeta Repository Object</em>'.
	 * @generated
	 */
  XMetaRepositoryObject createXMetaRepositoryObject();

  /**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
  XMetaBasePackage getXMetaBasePackage();

} // XMetaBaseFactory
