package com.ibm.xmeta.model.ASCLCT;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * @see com.ibm.xmeta.model.ASCLCT.ASCLCTPackage
 * @generated
 */
public interface ASCLCTFactory extends EFactory {
  /**
   * The singleton instance of the factory.
   * @generated
   */
  ASCLCTFactory eINSTANCE = com.ibm.xmeta.model.ASCLCT.impl.ASCLCTFactoryImpl.init();

  /**
   * Returns a new object of class '<em>CreationTool</em>'.
   * @return a new object of class '<em>CreationTool</em>'.
   * @generated
   */
  CreationTool createCreationTool();

  /**
   * Returns the package supported by this factory.
   * @return the package supported by this factory.
   * @generated
   */
  ASCLCTPackage getASCLCTPackage();

} // ASCLCTFactory
