package com.ibm.xmeta.model.ASCLCT;

import ASCLModel.MainObject;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * A representation of the model object '<em><b>CreationTool</b></em>'.
 *
 * @see com.ibm.xmeta.model.ASCLCT.ASCLCTPackage#getCreationTool()
 * @model
 * @generated
 */
public interface CreationTool extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>name</b></em>' attribute.
   * @return the value of the '<em>name</em>' attribute.
   * @see #setName(String)
   * @see com.ibm.xmeta.model.ASCLCT.ASCLCTPackage#getCreationTool_Name()
   * @model
   * @generated
   */
  String getName();

  /**
   * Sets the value of the '{@link #getName() <em>name</em>}' attribute.
   * @param value the new value of the '<em>name</em>' attribute.
   * @see #getName()
   * @generated
   */
  void setName(String value);

  /**
   * Returns the value of the '<em><b>of_MainObject</b></em>' reference.
   * @return the value of the '<em>of_MainObject</em>' reference.
   * @see #setOf_MainObject(MainObject)
   * @see com.ibm.xmeta.model.ASCLCT.ASCLCTPackage#getCreationTool_Of_MainObject()
   * @model
   * @generated
   */
  MainObject getOf_MainObject();

  /**
   * Sets the value of the '{@link #getOf_MainObject() <em>of_MainObject</em>}' reference.
   * @param value the new value of the '<em>of_MainObject</em>' reference.
   * @see #getOf_MainObject()
   * @generated
   */
  void setOf_MainObject(MainObject value);
} // CreationTool
