package ASCLCustomAttribute;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>CustomArrayVal</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomArrayVal()
 * @model
 * @generated
 */
public interface CustomArrayVal extends CustomAttributeVal {
  /**
   * Returns the value of the '<em><b>objectRid</b></em>' attribute.
   * @return the value of the '<em>objectRid</em>' attribute.
   * @see #setObjectRid(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomArrayVal_ObjectRid()
   * @model
   * @generated
   */
  String getObjectRid();

  /**
   * Sets the value of the '{@link #getObjectRid() <em>objectRid</em>}' attribute.
   * @param value the new value of the '<em>objectRid</em>' attribute.
   * @see #getObjectRid()
   * @generated
   */
  void setObjectRid(String value);

  /**
   * Returns the value of the '<em><b>has_CustomSingleVal</b></em>' containment reference list.
   * @return the value of the '<em>has_CustomSingleVal</em>' containment reference list.
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomArrayVal_Has_CustomSingleVal()
   * @model
   * @generated
   */
  EList<CustomSingleVal> getHas_CustomSingleVal();
} // CustomArrayVal
