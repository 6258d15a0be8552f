package ASCLCustomAttribute;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * A representation of the model object '<em><b>CustomAttributeVal</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttributeVal()
 * @model abstract="true"
 * @generated
 */
public interface CustomAttributeVal extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>of_CustomAttribute</b></em>' reference.
   * @return the value of the '<em>of_CustomAttribute</em>' reference.
   * @see #setOf_CustomAttribute(CustomAttribute)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttributeVal_Of_CustomAttribute()
   * @model
   * @generated
   */
  CustomAttribute getOf_CustomAttribute();

  /**
   * Sets the value of the '{@link #getOf_CustomAttribute() <em>of_CustomAttribute</em>}' reference.
   * @param value the new value of the '<em>of_CustomAttribute</em>' reference.
   * @see #getOf_CustomAttribute()
   * @generated
   */
  void setOf_CustomAttribute(CustomAttribute value);

  /**
   * Returns the value of the '<em><b>of_CustomAttributeValSet</b></em>' container reference.
   * @return the value of the '<em>of_CustomAttributeValSet</em>' container reference.
   * @see #setOf_CustomAttributeValSet(CustomAttributeValSet)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttributeVal_Of_CustomAttributeValSet()
   * @model
   * @generated
   */
  CustomAttributeValSet getOf_CustomAttributeValSet();

  /**
   * Sets the value of the '{@link #getOf_CustomAttributeValSet() <em>of_CustomAttributeValSet</em>}' container reference.
   * @param value the new value of the '<em>of_CustomAttributeValSet</em>' container reference.
   * @see #getOf_CustomAttributeValSet()
   * @generated
   */
  void setOf_CustomAttributeValSet(CustomAttributeValSet value);
} // CustomAttributeVal
