package ASCLModel;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * A representation of the model object '<em><b>ContactAssignment</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getContactAssignment()
 * @model
 * @generated
 */
public interface ContactAssignment extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>assigns_Principal</b></em>' reference.
   * @return the value of the '<em>assigns_Principal</em>' reference.
   * @see #setAssigns_Principal(Principal)
   * @see ASCLModel.ASCLModelPackage#getContactAssignment_Assigns_Principal()
   * @model
   * @generated
   */
  Principal getAssigns_Principal();

  /**
   * Sets the value of the '{@link #getAssigns_Principal() <em>assigns_Principal</em>}' reference.
   * @param value the new value of the '<em>assigns_Principal</em>' reference.
   * @see #getAssigns_Principal()
   * @generated
   */
  void setAssigns_Principal(Principal value);

  /**
   * Returns the value of the '<em><b>assignedFor_CommonObject</b></em>' reference.
   * @return the value of the '<em>assignedFor_CommonObject</em>' reference.
   * @see #setAssignedFor_CommonObject(CommonObject)
   * @see ASCLModel.ASCLModelPackage#getContactAssignment_AssignedFor_CommonObject()
   * @model
   * @generated
   */
  CommonObject getAssignedFor_CommonObject();

  /**
   * Sets the value of the '{@link #getAssignedFor_CommonObject() <em>assignedFor_CommonObject</em>}' reference.
   * @param value the new value of the '<em>assignedFor_CommonObject</em>' reference.
   * @see #getAssignedFor_CommonObject()
   * @generated
   */
  void setAssignedFor_CommonObject(CommonObject value);
} // ContactAssignment
