package ASCLCustomAttribute;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * A representation of the model object '<em><b>CustomAttribute</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttribute()
 * @model
 * @generated
 */
public interface CustomAttribute extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>name</b></em>' attribute.
   * @return the value of the '<em>name</em>' attribute.
   * @see #setName(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttribute_Name()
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
   * Returns the value of the '<em><b>description</b></em>' attribute.
   * @return the value of the '<em>description</em>' attribute.
   * @see #setDescription(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttribute_Description()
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

  /**
   * Returns the value of the '<em><b>dataType</b></em>' attribute.
   * @return the value of the '<em>dataType</em>' attribute.
   * @see #setDataType(DataTypeEnum)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttribute_DataType()
   * @model
   * @generated
   */
  DataTypeEnum getDataType();

  /**
   * Sets the value of the '{@link #getDataType() <em>dataType</em>}' attribute.
   * @param value the new value of the '<em>dataType</em>' attribute.
   * @see #getDataType()
   * @generated
   */
  void setDataType(DataTypeEnum value);

  /**
   * Returns the value of the '<em><b>isMultiValued</b></em>' attribute.
   * @return the value of the '<em>isMultiValued</em>' attribute.
   * @see #setIsMultiValued(Boolean)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttribute_IsMultiValued()
   * @model
   * @generated
   */
  Boolean getIsMultiValued();

  /**
   * Sets the value of the '{@link #getIsMultiValued() <em>isMultiValued</em>}' attribute.
   * @param value the new value of the '<em>isMultiValued</em>' attribute.
   * @see #getIsMultiValued()
   * @generated
   */
  void setIsMultiValued(Boolean value);

  /**
   * Returns the value of the '<em><b>sequence</b></em>' attribute.
   * @return the value of the '<em>sequence</em>' attribute.
   * @see #setSequence(Integer)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttribute_Sequence()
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
   * Returns the value of the '<em><b>visibleInContainedObject</b></em>' attribute.
   * @return the value of the '<em>visibleInContainedObject</em>' attribute.
   * @see #setVisibleInContainedObject(Boolean)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttribute_VisibleInContainedObject()
   * @model
   * @generated
   */
  Boolean getVisibleInContainedObject();

  /**
   * Sets the value of the '{@link #getVisibleInContainedObject() <em>visibleInContainedObject</em>}' attribute.
   * @param value the new value of the '<em>visibleInContainedObject</em>' attribute.
   * @see #getVisibleInContainedObject()
   * @generated
   */
  void setVisibleInContainedObject(Boolean value);

  /**
   * Returns the value of the '<em><b>of_ClassDescriptor</b></em>' container reference.
   * @return the value of the '<em>of_ClassDescriptor</em>' container reference.
   * @see #setOf_ClassDescriptor(ClassDescriptor)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttribute_Of_ClassDescriptor()
   * @model
   * @generated
   */
  ClassDescriptor getOf_ClassDescriptor();

  /**
   * Sets the value of the '{@link #getOf_ClassDescriptor() <em>of_ClassDescriptor</em>}' container reference.
   * @param value the new value of the '<em>of_ClassDescriptor</em>' container reference.
   * @see #getOf_ClassDescriptor()
   * @generated
   */
  void setOf_ClassDescriptor(ClassDescriptor value);

  /**
   * Returns the value of the '<em><b>has_ValidValues</b></em>' containment reference.
   * @return the value of the '<em>has_ValidValues</em>' containment reference.
   * @see #setHas_ValidValues(ValidEnumeration)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttribute_Has_ValidValues()
   * @model
   * @generated
   */
  ValidEnumeration getHas_ValidValues();

  /**
   * Sets the value of the '{@link #getHas_ValidValues() <em>has_ValidValues</em>}' containment reference.
   * @param value the new value of the '<em>has_ValidValues</em>' containment reference.
   * @see #getHas_ValidValues()
   * @generated
   */
  void setHas_ValidValues(ValidEnumeration value);
} // CustomAttribute
