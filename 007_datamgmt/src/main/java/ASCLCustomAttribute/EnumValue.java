package ASCLCustomAttribute;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * A representation of the model object '<em><b>EnumValue</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getEnumValue()
 * @model
 * @generated
 */
public interface EnumValue extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>name</b></em>' attribute.
   * @return the value of the '<em>name</em>' attribute.
   * @see #setName(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getEnumValue_Name()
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
   * Returns the value of the '<em><b>value</b></em>' attribute.
   * @return the value of the '<em>value</em>' attribute.
   * @see #setValue(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getEnumValue_Value()
   * @model
   * @generated
   */
  String getValue();

  /**
   * Sets the value of the '{@link #getValue() <em>value</em>}' attribute.
   * @param value the new value of the '<em>value</em>' attribute.
   * @see #getValue()
   * @generated
   */
  void setValue(String value);

  /**
   * Returns the value of the '<em><b>sequence</b></em>' attribute.
   * @return the value of the '<em>sequence</em>' attribute.
   * @see #setSequence(Integer)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getEnumValue_Sequence()
   * @model
   * @generated
   */
  Integer getSequence();

  /**
   * Sets the value of the '{@link #getSequence() <em>sequence</em>}' attribute.
   * @param value the new value of the '<em>sequence</em>' attribute.
   * @see #getSequence()
   * @generated
   */
  void setSequence(Integer value);

  /**
   * Returns the value of the '<em><b>description</b></em>' attribute.
   * @return the value of the '<em>description</em>' attribute.
   * @see #setDescription(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getEnumValue_Description()
   * @model
   * @generated
   */
  String getDescription();

  /**
   * Sets the value of the '{@link #getDescription() <em>description</em>}' attribute.
   * @param value the new value of the '<em>description</em>' attribute.
   * @see #getDescription()
   * @generated
   */
  void setDescription(String value);
} // EnumValue
