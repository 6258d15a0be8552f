package com.ibm.xmeta.model.ASCLCT;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the model. It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * @see com.ibm.xmeta.model.ASCLCT.ASCLCTFactory
 * @model kind="package"
 * @generated
 */
public interface ASCLCTPackage extends EPackage {
  /**
   * The package name.
   * @generated
   */
  String eNAME = "ASCLCT"; //$NON-NLS-1$

  /**
   * The package namespace URI.
   * @generated
   */
  String eNS_URI = "http:///com/ibm/xmeta/model/1.0/ASCLCT.ecore"; //$NON-NLS-1$

  /**
   * The package namespace name.
   * @generated
   */
  String eNS_PREFIX = "ASCLCT"; //$NON-NLS-1$

  /**
   * The singleton instance of the package.
   * @generated
   */
  ASCLCTPackage eINSTANCE = com.ibm.xmeta.model.ASCLCT.impl.ASCLCTPackageImpl.init();

  /**
   * The meta object id for the '{@link com.ibm.xmeta.model.ASCLCT.impl.CreationToolImpl <em>CreationTool</em>}' class.
   * @see com.ibm.xmeta.model.ASCLCT.impl.CreationToolImpl
   * @see com.ibm.xmeta.model.ASCLCT.impl.ASCLCTPackageImpl#getCreationTool()
   * @generated
   */
  int CREATION_TOOL = 0;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int CREATION_TOOL__NAME = 6;

  /** The feature id for the '<em><b>of_MainObject</b></em>' reference. @generated @ordered */
  int CREATION_TOOL__OF_MAIN_OBJECT = 7;

  /**
   * The number of structural features of the '<em>CreationTool</em>' class.
   * @generated
   * @ordered
   */
  int CREATION_TOOL_FEATURE_COUNT = 8;

  /**
   * Returns the meta object for class '{@link com.ibm.xmeta.model.ASCLCT.CreationTool <em>CreationTool</em>}'.
   * @return the meta object for class '<em>CreationTool</em>'.
   * @see com.ibm.xmeta.model.ASCLCT.CreationTool
   * @generated
   */
  EClass getCreationTool();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.ASCLCT.CreationTool#getName <em>name</em>}'.
   * @return the meta object for the attribute '<em>name</em>'.
   * @see com.ibm.xmeta.model.ASCLCT.CreationTool#getName()
   * @see #getCreationTool()
   * @generated
   */
  EAttribute getCreationTool_Name();

  /**
   * Returns the meta object for the reference '{@link com.ibm.xmeta.model.ASCLCT.CreationTool#getOf_MainObject <em>of_MainObject</em>}'.
   * @return the meta object for the reference '<em>of_MainObject</em>'.
   * @see com.ibm.xmeta.model.ASCLCT.CreationTool#getOf_MainObject()
   * @see #getCreationTool()
   * @generated
   */
  EReference getCreationTool_Of_MainObject();

  /**
   * Returns the factory that creates the instances of the model.
   * @return the factory that creates the instances of the model.
   * @generated
   */
  ASCLCTFactory getASCLCTFactory();

  /**
   * Defines literals for the meta objects that represent
   * <ul>
   *   <li>each class,</li>
   *   <li>each feature of each class,</li>
   *   <li>each enum,</li>
   *   <li>and each data type</li>
   * </ul>
   * @generated
   */
  interface Literals {
    /**
     * The meta object literal for the '{@link com.ibm.xmeta.model.ASCLCT.impl.CreationToolImpl <em>CreationTool</em>}' class.
     * @generated
     */
    EClass CREATION_TOOL = eINSTANCE.getCreationTool();

    /** The meta object literal for the '<em><b>name</b></em>' attribute feature. @generated */
    EAttribute CREATION_TOOL__NAME = eINSTANCE.getCreationTool_Name();

    /** The meta object literal for the '<em><b>of_MainObject</b></em>' reference feature. @generated */
    EReference CREATION_TOOL__OF_MAIN_OBJECT = eINSTANCE.getCreationTool_Of_MainObject();
  }

} // ASCLCTPackage
