package com.ibm.xmeta.model.ASCLCT.impl;

import ASCLModel.MainObject;
import com.ibm.xmeta.model.ASCLCT.ASCLCTPackage;
import com.ibm.xmeta.model.ASCLCT.CreationTool;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CreationTool</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.ASCLCT.impl.CreationToolImpl#getName <em>name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.ASCLCT.impl.CreationToolImpl#getOf_MainObject <em>of_MainObject</em>}</li>
 * </ul>
 * @generated
 */
public class CreationToolImpl extends XMetaRepositoryObjectImpl implements CreationTool {
  /**
   * @generated
   */
  protected CreationToolImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCTPackage.Literals.CREATION_TOOL;
  }

  /**
   * @generated
   */
  public String getName() {
    return (String) eGet(ASCLCTPackage.Literals.CREATION_TOOL__NAME, true);
  }

  /**
   * @generated
   */
  public void setName(String newName) {
    eSet(ASCLCTPackage.Literals.CREATION_TOOL__NAME, newName);
  }

  /**
   * @generated
   */
  public MainObject getOf_MainObject() {
    return (MainObject) eGet(ASCLCTPackage.Literals.CREATION_TOOL__OF_MAIN_OBJECT, true);
  }

  /**
   * @generated
   */
  public void setOf_MainObject(MainObject newOf_MainObject) {
    eSet(ASCLCTPackage.Literals.CREATION_TOOL__OF_MAIN_OBJECT, newOf_MainObject);
  }
} // CreationToolImpl
