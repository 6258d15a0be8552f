package ASCLModel;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * A representation of the model object '<em><b>AclEntry</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getAclEntry()
 * @model
 * @generated
 */
public interface AclEntry extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>has_Principal</b></em>' reference.
   * @return the value of the '<em>has_Principal</em>' reference.
   * @see #setHas_Principal(Principal)
   * @see ASCLModel.ASCLModelPackage#getAclEntry_Has_Principal()
   * @model
   * @generated
   */
  Principal getHas_Principal();

  /**
   * Sets the value of the '{@link #getHas_Principal() <em>has_Principal</em>}' reference.
   * @param value the new value of the '<em>has_Principal</em>' reference.
   * @see #getHas_Principal()
   * @generated
   */
  void setHas_Principal(Principal value);

  /**
   * Returns the value of the '<em><b>has_SystemRole</b></em>' reference.
   * @return the value of the '<em>has_SystemRole</em>' reference.
   * @see #setHas_SystemRole(SystemRole)
   * @see ASCLModel.ASCLModelPackage#getAclEntry_Has_SystemRole()
   * @model
   * @generated
   */
  SystemRole getHas_SystemRole();

  /**
   * Sets the value of the '{@link #getHas_SystemRole() <em>has_SystemRole</em>}' reference.
   * @param value the new value of the '<em>has_SystemRole</em>' reference.
   * @see #getHas_SystemRole()
   * @generated
   */
  void setHas_SystemRole(SystemRole value);
} // AclEntry
