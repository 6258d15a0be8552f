package ASCLCustomAttribute;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>ValidEnumeration</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getValidEnumeration()
 * @model
 * @generated
 */
public interface ValidEnumeration extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>name</b></em>' attribute.
   * @return the value of the '<em>name</em>' attribute.
   * @see #setName(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getValidEnumeration_Name()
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
   * Returns the value of the '<em><b>contains_EnumValue</b></em>' containment reference list.
   * @return the value of the '<em>contains_EnumValue</em>' containment reference list.
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getValidEnumeration_Contains_EnumValue()
   * @model
   * @generated
   */
  EList<EnumValue> getContains_EnumValue();
} // ValidEnumeration
