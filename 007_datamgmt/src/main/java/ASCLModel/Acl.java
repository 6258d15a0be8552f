package ASCLModel;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * A representation of the model object '<em><b>Acl</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getAcl()
 * @model
 * @generated
 */
public interface Acl extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>of_CommonObject</b></em>' reference.
   * @return the value of the '<em>of_CommonObject</em>' reference.
   * @see #setOf_CommonObject(CommonObject)
   * @see ASCLModel.ASCLModelPackage#getAcl_Of_CommonObject()
   * @model
   * @generated
   */
  CommonObject getOf_CommonObject();

  /**
   * Sets the value of the '{@link #getOf_CommonObject() <em>of_CommonObject</em>}' reference.
   * @param value the new value of the '<em>of_CommonObject</em>' reference.
   * @see #getOf_CommonObject()
   * @generated
   */
  void setOf_CommonObject(CommonObject value);
} // Acl
