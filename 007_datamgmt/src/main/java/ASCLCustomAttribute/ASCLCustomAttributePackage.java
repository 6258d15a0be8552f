package ASCLCustomAttribute;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the model. It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * @see ASCLCustomAttribute.ASCLCustomAttributeFactory
 * @model kind="package"
 * @generated
 */
public interface ASCLCustomAttributePackage extends EPackage {
  /**
   * The package name.
   * @generated
   */
  String eNAME = "ASCLCustomAttribute"; //$NON-NLS-1$

  /**
   * The package namespace URI.
   * @generated
   */
  String eNS_URI = "http:///2.0/ASCLCustomAttribute.ecore"; //$NON-NLS-1$

  /**
   * The package namespace name.
   * @generated
   */
  String eNS_PREFIX = "ASCLCustomAttribute"; //$NON-NLS-1$

  /**
   * The singleton instance of the package.
   * @generated
   */
  ASCLCustomAttributePackage eINSTANCE = ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl.init();

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.ClassDescriptorImpl <em>ClassDescriptor</em>}' class.
   * @see ASCLCustomAttribute.impl.ClassDescriptorImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getClassDescriptor()
   * @generated
   */
  int CLASS_DESCRIPTOR = 0;

  /** The feature id for the '<em><b>className</b></em>' attribute. @generated @ordered */
  int CLASS_DESCRIPTOR__CLASS_NAME = 6;

  /** The feature id for the '<em><b>modelName</b></em>' attribute. @generated @ordered */
  int CLASS_DESCRIPTOR__MODEL_NAME = 7;

  /** The feature id for the '<em><b>modelURI</b></em>' attribute. @generated @ordered */
  int CLASS_DESCRIPTOR__MODEL_URI = 8;

  /** The feature id for the '<em><b>virtualClassName</b></em>' attribute. @generated @ordered */
  int CLASS_DESCRIPTOR__VIRTUAL_CLASS_NAME = 9;

  /** The feature id for the '<em><b>condition</b></em>' attribute. @generated @ordered */
  int CLASS_DESCRIPTOR__CONDITION = 10;

  /** The feature id for the '<em><b>has_CustomAttribute</b></em>' reference. @generated @ordered */
  int CLASS_DESCRIPTOR__HAS_CUSTOM_ATTRIBUTE = 11;

  /**
   * The number of structural features of the '<em>ClassDescriptor</em>' class.
   * @generated
   * @ordered
   */
  int CLASS_DESCRIPTOR_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomAttributeImpl <em>CustomAttribute</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomAttributeImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomAttribute()
   * @generated
   */
  int CUSTOM_ATTRIBUTE = 1;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int CUSTOM_ATTRIBUTE__NAME = 6;

  /** The feature id for the '<em><b>description</b></em>' attribute. @generated @ordered */
  int CUSTOM_ATTRIBUTE__DESCRIPTION = 7;

  /** The feature id for the '<em><b>dataType</b></em>' attribute. @generated @ordered */
  int CUSTOM_ATTRIBUTE__DATA_TYPE = 8;

  /** The feature id for the '<em><b>isMultiValued</b></em>' attribute. @generated @ordered */
  int CUSTOM_ATTRIBUTE__IS_MULTI_VALUED = 9;

  /** The feature id for the '<em><b>sequence</b></em>' attribute. @generated @ordered */
  int CUSTOM_ATTRIBUTE__SEQUENCE = 10;

  /** The feature id for the '<em><b>visibleInContainedObject</b></em>' attribute. @generated @ordered */
  int CUSTOM_ATTRIBUTE__VISIBLE_IN_CONTAINED_OBJECT = 11;

  /** The feature id for the '<em><b>of_ClassDescriptor</b></em>' reference. @generated @ordered */
  int CUSTOM_ATTRIBUTE__OF_CLASS_DESCRIPTOR = 12;

  /** The feature id for the '<em><b>has_ValidValues</b></em>' reference. @generated @ordered */
  int CUSTOM_ATTRIBUTE__HAS_VALID_VALUES = 13;

  /**
   * The number of structural features of the '<em>CustomAttribute</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_ATTRIBUTE_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.ValidEnumerationImpl <em>ValidEnumeration</em>}' class.
   * @see ASCLCustomAttribute.impl.ValidEnumerationImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getValidEnumeration()
   * @generated
   */
  int VALID_ENUMERATION = 2;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int VALID_ENUMERATION__NAME = 6;

  /** The feature id for the '<em><b>contains_EnumValue</b></em>' reference. @generated @ordered */
  int VALID_ENUMERATION__CONTAINS_ENUM_VALUE = 7;

  /**
   * The number of structural features of the '<em>ValidEnumeration</em>' class.
   * @generated
   * @ordered
   */
  int VALID_ENUMERATION_FEATURE_COUNT = 8;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.EnumValueImpl <em>EnumValue</em>}' class.
   * @see ASCLCustomAttribute.impl.EnumValueImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getEnumValue()
   * @generated
   */
  int ENUM_VALUE = 3;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int ENUM_VALUE__NAME = 6;

  /** The feature id for the '<em><b>value</b></em>' attribute. @generated @ordered */
  int ENUM_VALUE__VALUE = 7;

  /** The feature id for the '<em><b>sequence</b></em>' attribute. @generated @ordered */
  int ENUM_VALUE__SEQUENCE = 8;

  /** The feature id for the '<em><b>description</b></em>' attribute. @generated @ordered */
  int ENUM_VALUE__DESCRIPTION = 9;

  /**
   * The number of structural features of the '<em>EnumValue</em>' class.
   * @generated
   * @ordered
   */
  int ENUM_VALUE_FEATURE_COUNT = 10;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomAttributeValSetImpl <em>CustomAttributeValSet</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomAttributeValSetImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomAttributeValSet()
   * @generated
   */
  int CUSTOM_ATTRIBUTE_VAL_SET = 4;

  /** The feature id for the '<em><b>of_Object</b></em>' reference. @generated @ordered */
  int CUSTOM_ATTRIBUTE_VAL_SET__OF_OBJECT = 6;

  /** The feature id for the '<em><b>has_CustomAttributeVal</b></em>' reference. @generated @ordered */
  int CUSTOM_ATTRIBUTE_VAL_SET__HAS_CUSTOM_ATTRIBUTE_VAL = 7;

  /**
   * The number of structural features of the '<em>CustomAttributeValSet</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_ATTRIBUTE_VAL_SET_FEATURE_COUNT = 8;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomAttributeValImpl <em>CustomAttributeVal</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomAttributeValImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomAttributeVal()
   * @generated
   */
  int CUSTOM_ATTRIBUTE_VAL = 5;

  /** The feature id for the '<em><b>of_CustomAttribute</b></em>' reference. @generated @ordered */
  int CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE = 6;

  /** The feature id for the '<em><b>of_CustomAttributeValSet</b></em>' reference. @generated @ordered */
  int CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = 7;

  /**
   * The number of structural features of the '<em>CustomAttributeVal</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_ATTRIBUTE_VAL_FEATURE_COUNT = 8;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomArrayValImpl <em>CustomArrayVal</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomArrayValImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomArrayVal()
   * @generated
   */
  int CUSTOM_ARRAY_VAL = 6;

  /** The feature id for the '<em><b>of_CustomAttribute</b></em>' reference. @generated @ordered */
  int CUSTOM_ARRAY_VAL__OF_CUSTOM_ATTRIBUTE = 6;

  /** The feature id for the '<em><b>of_CustomAttributeValSet</b></em>' reference. @generated @ordered */
  int CUSTOM_ARRAY_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = 7;

  /** The feature id for the '<em><b>objectRid</b></em>' attribute. @generated @ordered */
  int CUSTOM_ARRAY_VAL__OBJECT_RID = 8;

  /** The feature id for the '<em><b>has_CustomSingleVal</b></em>' reference. @generated @ordered */
  int CUSTOM_ARRAY_VAL__HAS_CUSTOM_SINGLE_VAL = 9;

  /**
   * The number of structural features of the '<em>CustomArrayVal</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_ARRAY_VAL_FEATURE_COUNT = 10;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomSingleValImpl <em>CustomSingleVal</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomSingleValImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomSingleVal()
   * @generated
   */
  int CUSTOM_SINGLE_VAL = 7;

  /** The feature id for the '<em><b>of_CustomAttribute</b></em>' reference. @generated @ordered */
  int CUSTOM_SINGLE_VAL__OF_CUSTOM_ATTRIBUTE = 6;

  /** The feature id for the '<em><b>of_CustomAttributeValSet</b></em>' reference. @generated @ordered */
  int CUSTOM_SINGLE_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = 7;

  /** The feature id for the '<em><b>sequence</b></em>' attribute. @generated @ordered */
  int CUSTOM_SINGLE_VAL__SEQUENCE = 8;

  /**
   * The number of structural features of the '<em>CustomSingleVal</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_SINGLE_VAL_FEATURE_COUNT = 9;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomBooleanValImpl <em>CustomBooleanVal</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomBooleanValImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomBooleanVal()
   * @generated
   */
  int CUSTOM_BOOLEAN_VAL = 8;

  /** The feature id for the '<em><b>of_CustomAttribute</b></em>' reference. @generated @ordered */
  int CUSTOM_BOOLEAN_VAL__OF_CUSTOM_ATTRIBUTE = 6;

  /** The feature id for the '<em><b>of_CustomAttributeValSet</b></em>' reference. @generated @ordered */
  int CUSTOM_BOOLEAN_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = 7;

  /** The feature id for the '<em><b>sequence</b></em>' attribute. @generated @ordered */
  int CUSTOM_BOOLEAN_VAL__SEQUENCE = 8;

  /** The feature id for the '<em><b>value</b></em>' attribute. @generated @ordered */
  int CUSTOM_BOOLEAN_VAL__VALUE = 9;

  /**
   * The number of structural features of the '<em>CustomBooleanVal</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_BOOLEAN_VAL_FEATURE_COUNT = 10;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomDateValImpl <em>CustomDateVal</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomDateValImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomDateVal()
   * @generated
   */
  int CUSTOM_DATE_VAL = 9;

  /** The feature id for the '<em><b>of_CustomAttribute</b></em>' reference. @generated @ordered */
  int CUSTOM_DATE_VAL__OF_CUSTOM_ATTRIBUTE = 6;

  /** The feature id for the '<em><b>of_CustomAttributeValSet</b></em>' reference. @generated @ordered */
  int CUSTOM_DATE_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = 7;

  /** The feature id for the '<em><b>sequence</b></em>' attribute. @generated @ordered */
  int CUSTOM_DATE_VAL__SEQUENCE = 8;

  /** The feature id for the '<em><b>value</b></em>' attribute. @generated @ordered */
  int CUSTOM_DATE_VAL__VALUE = 9;

  /**
   * The number of structural features of the '<em>CustomDateVal</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_DATE_VAL_FEATURE_COUNT = 10;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomDoubleValImpl <em>CustomDoubleVal</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomDoubleValImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomDoubleVal()
   * @generated
   */
  int CUSTOM_DOUBLE_VAL = 10;

  /** The feature id for the '<em><b>of_CustomAttribute</b></em>' reference. @generated @ordered */
  int CUSTOM_DOUBLE_VAL__OF_CUSTOM_ATTRIBUTE = 6;

  /** The feature id for the '<em><b>of_CustomAttributeValSet</b></em>' reference. @generated @ordered */
  int CUSTOM_DOUBLE_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = 7;

  /** The feature id for the '<em><b>sequence</b></em>' attribute. @generated @ordered */
  int CUSTOM_DOUBLE_VAL__SEQUENCE = 8;

  /** The feature id for the '<em><b>value</b></em>' attribute. @generated @ordered */
  int CUSTOM_DOUBLE_VAL__VALUE = 9;

  /**
   * The number of structural features of the '<em>CustomDoubleVal</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_DOUBLE_VAL_FEATURE_COUNT = 10;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomIntegerValImpl <em>CustomIntegerVal</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomIntegerValImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomIntegerVal()
   * @generated
   */
  int CUSTOM_INTEGER_VAL = 11;

  /** The feature id for the '<em><b>of_CustomAttribute</b></em>' reference. @generated @ordered */
  int CUSTOM_INTEGER_VAL__OF_CUSTOM_ATTRIBUTE = 6;

  /** The feature id for the '<em><b>of_CustomAttributeValSet</b></em>' reference. @generated @ordered */
  int CUSTOM_INTEGER_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = 7;

  /** The feature id for the '<em><b>sequence</b></em>' attribute. @generated @ordered */
  int CUSTOM_INTEGER_VAL__SEQUENCE = 8;

  /** The feature id for the '<em><b>value</b></em>' attribute. @generated @ordered */
  int CUSTOM_INTEGER_VAL__VALUE = 9;

  /**
   * The number of structural features of the '<em>CustomIntegerVal</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_INTEGER_VAL_FEATURE_COUNT = 10;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomStringValImpl <em>CustomStringVal</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomStringValImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomStringVal()
   * @generated
   */
  int CUSTOM_STRING_VAL = 12;

  /** The feature id for the '<em><b>of_CustomAttribute</b></em>' reference. @generated @ordered */
  int CUSTOM_STRING_VAL__OF_CUSTOM_ATTRIBUTE = 6;

  /** The feature id for the '<em><b>of_CustomAttributeValSet</b></em>' reference. @generated @ordered */
  int CUSTOM_STRING_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = 7;

  /** The feature id for the '<em><b>sequence</b></em>' attribute. @generated @ordered */
  int CUSTOM_STRING_VAL__SEQUENCE = 8;

  /** The feature id for the '<em><b>value</b></em>' attribute. @generated @ordered */
  int CUSTOM_STRING_VAL__VALUE = 9;

  /**
   * The number of structural features of the '<em>CustomStringVal</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_STRING_VAL_FEATURE_COUNT = 10;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.impl.CustomTextValImpl <em>CustomTextVal</em>}' class.
   * @see ASCLCustomAttribute.impl.CustomTextValImpl
   * @see ASCLCustomAttribute.impl.ASCLCustomAttributePackageImpl#getCustomTextVal()
   * @generated
   */
  int CUSTOM_TEXT_VAL = 13;

  /** The feature id for the '<em><b>of_CustomAttribute</b></em>' reference. @generated @ordered */
  int CUSTOM_TEXT_VAL__OF_CUSTOM_ATTRIBUTE = 6;

  /** The feature id for the '<em><b>of_CustomAttributeValSet</b></em>' reference. @generated @ordered */
  int CUSTOM_TEXT_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = 7;

  /** The feature id for the '<em><b>sequence</b></em>' attribute. @generated @ordered */
  int CUSTOM_TEXT_VAL__SEQUENCE = 8;

  /** The feature id for the '<em><b>value</b></em>' attribute. @generated @ordered */
  int CUSTOM_TEXT_VAL__VALUE = 9;

  /**
   * The number of structural features of the '<em>CustomTextVal</em>' class.
   * @generated
   * @ordered
   */
  int CUSTOM_TEXT_VAL_FEATURE_COUNT = 10;

  /**
   * The meta object id for the '{@link ASCLCustomAttribute.DataTypeEnum <em>DataTypeEnum</em>}' enum.
   * @see ASCLCustomAttribute.DataTypeEnum
   * @generated
   */
  int DATA_TYPE_ENUM = 14;

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.ClassDescriptor <em>ClassDescriptor</em>}'.
   * @return the meta object for class '<em>ClassDescriptor</em>'.
   * @see ASCLCustomAttribute.ClassDescriptor
   * @generated
   */
  EClass getClassDescriptor();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.ClassDescriptor#getClassName <em>className</em>}'.
   * @return the meta object for the attribute '<em>className</em>'.
   * @see ASCLCustomAttribute.ClassDescriptor#getClassName()
   * @see #getClassDescriptor()
   * @generated
   */
  EAttribute getClassDescriptor_ClassName();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.ClassDescriptor#getModelName <em>modelName</em>}'.
   * @return the meta object for the attribute '<em>modelName</em>'.
   * @see ASCLCustomAttribute.ClassDescriptor#getModelName()
   * @see #getClassDescriptor()
   * @generated
   */
  EAttribute getClassDescriptor_ModelName();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.ClassDescriptor#getModelURI <em>modelURI</em>}'.
   * @return the meta object for the attribute '<em>modelURI</em>'.
   * @see ASCLCustomAttribute.ClassDescriptor#getModelURI()
   * @see #getClassDescriptor()
   * @generated
   */
  EAttribute getClassDescriptor_ModelURI();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.ClassDescriptor#getVirtualClassName <em>virtualClassName</em>}'.
   * @return the meta object for the attribute '<em>virtualClassName</em>'.
   * @see ASCLCustomAttribute.ClassDescriptor#getVirtualClassName()
   * @see #getClassDescriptor()
   * @generated
   */
  EAttribute getClassDescriptor_VirtualClassName();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.ClassDescriptor#getCondition <em>condition</em>}'.
   * @return the meta object for the attribute '<em>condition</em>'.
   * @see ASCLCustomAttribute.ClassDescriptor#getCondition()
   * @see #getClassDescriptor()
   * @generated
   */
  EAttribute getClassDescriptor_Condition();

  /**
   * Returns the meta object for the reference '{@link ASCLCustomAttribute.ClassDescriptor#getHas_CustomAttribute <em>has_CustomAttribute</em>}'.
   * @return the meta object for the reference '<em>has_CustomAttribute</em>'.
   * @see ASCLCustomAttribute.ClassDescriptor#getHas_CustomAttribute()
   * @see #getClassDescriptor()
   * @generated
   */
  EReference getClassDescriptor_Has_CustomAttribute();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomAttribute <em>CustomAttribute</em>}'.
   * @return the meta object for class '<em>CustomAttribute</em>'.
   * @see ASCLCustomAttribute.CustomAttribute
   * @generated
   */
  EClass getCustomAttribute();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomAttribute#getName <em>name</em>}'.
   * @return the meta object for the attribute '<em>name</em>'.
   * @see ASCLCustomAttribute.CustomAttribute#getName()
   * @see #getCustomAttribute()
   * @generated
   */
  EAttribute getCustomAttribute_Name();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomAttribute#getDescription <em>description</em>}'.
   * @return the meta object for the attribute '<em>description</em>'.
   * @see ASCLCustomAttribute.CustomAttribute#getDescription()
   * @see #getCustomAttribute()
   * @generated
   */
  EAttribute getCustomAttribute_Description();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomAttribute#getDataType <em>dataType</em>}'.
   * @return the meta object for the attribute '<em>dataType</em>'.
   * @see ASCLCustomAttribute.CustomAttribute#getDataType()
   * @see #getCustomAttribute()
   * @generated
   */
  EAttribute getCustomAttribute_DataType();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomAttribute#getIsMultiValued <em>isMultiValued</em>}'.
   * @return the meta object for the attribute '<em>isMultiValued</em>'.
   * @see ASCLCustomAttribute.CustomAttribute#getIsMultiValued()
   * @see #getCustomAttribute()
   * @generated
   */
  EAttribute getCustomAttribute_IsMultiValued();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomAttribute#getSequence <em>sequence</em>}'.
   * @return the meta object for the attribute '<em>sequence</em>'.
   * @see ASCLCustomAttribute.CustomAttribute#getSequence()
   * @see #getCustomAttribute()
   * @generated
   */
  EAttribute getCustomAttribute_Sequence();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomAttribute#getVisibleInContainedObject <em>visibleInContainedObject</em>}'.
   * @return the meta object for the attribute '<em>visibleInContainedObject</em>'.
   * @see ASCLCustomAttribute.CustomAttribute#getVisibleInContainedObject()
   * @see #getCustomAttribute()
   * @generated
   */
  EAttribute getCustomAttribute_VisibleInContainedObject();

  /**
   * Returns the meta object for the reference '{@link ASCLCustomAttribute.CustomAttribute#getOf_ClassDescriptor <em>of_ClassDescriptor</em>}'.
   * @return the meta object for the reference '<em>of_ClassDescriptor</em>'.
   * @see ASCLCustomAttribute.CustomAttribute#getOf_ClassDescriptor()
   * @see #getCustomAttribute()
   * @generated
   */
  EReference getCustomAttribute_Of_ClassDescriptor();

  /**
   * Returns the meta object for the reference '{@link ASCLCustomAttribute.CustomAttribute#getHas_ValidValues <em>has_ValidValues</em>}'.
   * @return the meta object for the reference '<em>has_ValidValues</em>'.
   * @see ASCLCustomAttribute.CustomAttribute#getHas_ValidValues()
   * @see #getCustomAttribute()
   * @generated
   */
  EReference getCustomAttribute_Has_ValidValues();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.ValidEnumeration <em>ValidEnumeration</em>}'.
   * @return the meta object for class '<em>ValidEnumeration</em>'.
   * @see ASCLCustomAttribute.ValidEnumeration
   * @generated
   */
  EClass getValidEnumeration();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.ValidEnumeration#getName <em>name</em>}'.
   * @return the meta object for the attribute '<em>name</em>'.
   * @see ASCLCustomAttribute.ValidEnumeration#getName()
   * @see #getValidEnumeration()
   * @generated
   */
  EAttribute getValidEnumeration_Name();

  /**
   * Returns the meta object for the reference '{@link ASCLCustomAttribute.ValidEnumeration#getContains_EnumValue <em>contains_EnumValue</em>}'.
   * @return the meta object for the reference '<em>contains_EnumValue</em>'.
   * @see ASCLCustomAttribute.ValidEnumeration#getContains_EnumValue()
   * @see #getValidEnumeration()
   * @generated
   */
  EReference getValidEnumeration_Contains_EnumValue();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.EnumValue <em>EnumValue</em>}'.
   * @return the meta object for class '<em>EnumValue</em>'.
   * @see ASCLCustomAttribute.EnumValue
   * @generated
   */
  EClass getEnumValue();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.EnumValue#getName <em>name</em>}'.
   * @return the meta object for the attribute '<em>name</em>'.
   * @see ASCLCustomAttribute.EnumValue#getName()
   * @see #getEnumValue()
   * @generated
   */
  EAttribute getEnumValue_Name();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.EnumValue#getValue <em>value</em>}'.
   * @return the meta object for the attribute '<em>value</em>'.
   * @see ASCLCustomAttribute.EnumValue#getValue()
   * @see #getEnumValue()
   * @generated
   */
  EAttribute getEnumValue_Value();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.EnumValue#getSequence <em>sequence</em>}'.
   * @return the meta object for the attribute '<em>sequence</em>'.
   * @see ASCLCustomAttribute.EnumValue#getSequence()
   * @see #getEnumValue()
   * @generated
   */
  EAttribute getEnumValue_Sequence();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.EnumValue#getDescription <em>description</em>}'.
   * @return the meta object for the attribute '<em>description</em>'.
   * @see ASCLCustomAttribute.EnumValue#getDescription()
   * @see #getEnumValue()
   * @generated
   */
  EAttribute getEnumValue_Description();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomAttributeValSet <em>CustomAttributeValSet</em>}'.
   * @return the meta object for class '<em>CustomAttributeValSet</em>'.
   * @see ASCLCustomAttribute.CustomAttributeValSet
   * @generated
   */
  EClass getCustomAttributeValSet();

  /**
   * Returns the meta object for the reference '{@link ASCLCustomAttribute.CustomAttributeValSet#getOf_Object <em>of_Object</em>}'.
   * @return the meta object for the reference '<em>of_Object</em>'.
   * @see ASCLCustomAttribute.CustomAttributeValSet#getOf_Object()
   * @see #getCustomAttributeValSet()
   * @generated
   */
  EReference getCustomAttributeValSet_Of_Object();

  /**
   * Returns the meta object for the reference '{@link ASCLCustomAttribute.CustomAttributeValSet#getHas_CustomAttributeVal <em>has_CustomAttributeVal</em>}'.
   * @return the meta object for the reference '<em>has_CustomAttributeVal</em>'.
   * @see ASCLCustomAttribute.CustomAttributeValSet#getHas_CustomAttributeVal()
   * @see #getCustomAttributeValSet()
   * @generated
   */
  EReference getCustomAttributeValSet_Has_CustomAttributeVal();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomAttributeVal <em>CustomAttributeVal</em>}'.
   * @return the meta object for class '<em>CustomAttributeVal</em>'.
   * @see ASCLCustomAttribute.CustomAttributeVal
   * @generated
   */
  EClass getCustomAttributeVal();

  /**
   * Returns the meta object for the reference '{@link ASCLCustomAttribute.CustomAttributeVal#getOf_CustomAttribute <em>of_CustomAttribute</em>}'.
   * @return the meta object for the reference '<em>of_CustomAttribute</em>'.
   * @see ASCLCustomAttribute.CustomAttributeVal#getOf_CustomAttribute()
   * @see #getCustomAttributeVal()
   * @generated
   */
  EReference getCustomAttributeVal_Of_CustomAttribute();

  /**
   * Returns the meta object for the reference '{@link ASCLCustomAttribute.CustomAttributeVal#getOf_CustomAttributeValSet <em>of_CustomAttributeValSet</em>}'.
   * @return the meta object for the reference '<em>of_CustomAttributeValSet</em>'.
   * @see ASCLCustomAttribute.CustomAttributeVal#getOf_CustomAttributeValSet()
   * @see #getCustomAttributeVal()
   * @generated
   */
  EReference getCustomAttributeVal_Of_CustomAttributeValSet();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomArrayVal <em>CustomArrayVal</em>}'.
   * @return the meta object for class '<em>CustomArrayVal</em>'.
   * @see ASCLCustomAttribute.CustomArrayVal
   * @generated
   */
  EClass getCustomArrayVal();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomArrayVal#getObjectRid <em>objectRid</em>}'.
   * @return the meta object for the attribute '<em>objectRid</em>'.
   * @see ASCLCustomAttribute.CustomArrayVal#getObjectRid()
   * @see #getCustomArrayVal()
   * @generated
   */
  EAttribute getCustomArrayVal_ObjectRid();

  /**
   * Returns the meta object for the reference '{@link ASCLCustomAttribute.CustomArrayVal#getHas_CustomSingleVal <em>has_CustomSingleVal</em>}'.
   * @return the meta object for the reference '<em>has_CustomSingleVal</em>'.
   * @see ASCLCustomAttribute.CustomArrayVal#getHas_CustomSingleVal()
   * @see #getCustomArrayVal()
   * @generated
   */
  EReference getCustomArrayVal_Has_CustomSingleVal();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomSingleVal <em>CustomSingleVal</em>}'.
   * @return the meta object for class '<em>CustomSingleVal</em>'.
   * @see ASCLCustomAttribute.CustomSingleVal
   * @generated
   */
  EClass getCustomSingleVal();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomSingleVal#getSequence <em>sequence</em>}'.
   * @return the meta object for the attribute '<em>sequence</em>'.
   * @see ASCLCustomAttribute.CustomSingleVal#getSequence()
   * @see #getCustomSingleVal()
   * @generated
   */
  EAttribute getCustomSingleVal_Sequence();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomBooleanVal <em>CustomBooleanVal</em>}'.
   * @return the meta object for class '<em>CustomBooleanVal</em>'.
   * @see ASCLCustomAttribute.CustomBooleanVal
   * @generated
   */
  EClass getCustomBooleanVal();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomBooleanVal#getValue <em>value</em>}'.
   * @return the meta object for the attribute '<em>value</em>'.
   * @see ASCLCustomAttribute.CustomBooleanVal#getValue()
   * @see #getCustomBooleanVal()
   * @generated
   */
  EAttribute getCustomBooleanVal_Value();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomDateVal <em>CustomDateVal</em>}'.
   * @return the meta object for class '<em>CustomDateVal</em>'.
   * @see ASCLCustomAttribute.CustomDateVal
   * @generated
   */
  EClass getCustomDateVal();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomDateVal#getValue <em>value</em>}'.
   * @return the meta object for the attribute '<em>value</em>'.
   * @see ASCLCustomAttribute.CustomDateVal#getValue()
   * @see #getCustomDateVal()
   * @generated
   */
  EAttribute getCustomDateVal_Value();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomDoubleVal <em>CustomDoubleVal</em>}'.
   * @return the meta object for class '<em>CustomDoubleVal</em>'.
   * @see ASCLCustomAttribute.CustomDoubleVal
   * @generated
   */
  EClass getCustomDoubleVal();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomDoubleVal#getValue <em>value</em>}'.
   * @return the meta object for the attribute '<em>value</em>'.
   * @see ASCLCustomAttribute.CustomDoubleVal#getValue()
   * @see #getCustomDoubleVal()
   * @generated
   */
  EAttribute getCustomDoubleVal_Value();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomIntegerVal <em>CustomIntegerVal</em>}'.
   * @return the meta object for class '<em>CustomIntegerVal</em>'.
   * @see ASCLCustomAttribute.CustomIntegerVal
   * @generated
   */
  EClass getCustomIntegerVal();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomIntegerVal#getValue <em>value</em>}'.
   * @return the meta object for the attribute '<em>value</em>'.
   * @see ASCLCustomAttribute.CustomIntegerVal#getValue()
   * @see #getCustomIntegerVal()
   * @generated
   */
  EAttribute getCustomIntegerVal_Value();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomStringVal <em>CustomStringVal</em>}'.
   * @return the meta object for class '<em>CustomStringVal</em>'.
   * @see ASCLCustomAttribute.CustomStringVal
   * @generated
   */
  EClass getCustomStringVal();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomStringVal#getValue <em>value</em>}'.
   * @return the meta object for the attribute '<em>value</em>'.
   * @see ASCLCustomAttribute.CustomStringVal#getValue()
   * @see #getCustomStringVal()
   * @generated
   */
  EAttribute getCustomStringVal_Value();

  /**
   * Returns the meta object for class '{@link ASCLCustomAttribute.CustomTextVal <em>CustomTextVal</em>}'.
   * @return the meta object for class '<em>CustomTextVal</em>'.
   * @see ASCLCustomAttribute.CustomTextVal
   * @generated
   */
  EClass getCustomTextVal();

  /**
   * Returns the meta object for the attribute '{@link ASCLCustomAttribute.CustomTextVal#getValue <em>value</em>}'.
   * @return the meta object for the attribute '<em>value</em>'.
   * @see ASCLCustomAttribute.CustomTextVal#getValue()
   * @see #getCustomTextVal()
   * @generated
   */
  EAttribute getCustomTextVal_Value();

  /**
   * Returns the meta object for enum '{@link ASCLCustomAttribute.DataTypeEnum <em>DataTypeEnum</em>}'.
   * @return the meta object for enum '<em>DataTypeEnum</em>'.
   * @see ASCLCustomAttribute.DataTypeEnum
   * @generated
   */
  EEnum getDataTypeEnum();

  /**
   * Returns the factory that creates the instances of the model.
   * @return the factory that creates the instances of the model.
   * @generated
   */
  ASCLCustomAttributeFactory getASCLCustomAttributeFactory();

  /**
   * Defines literals for the meta objects that represent
   * <ul>
   *   <li>each class,</li>
   *   <li>each feature of each class,</li>
   *   <li>each enum,</li>
   *   <li>and each data type</li>
   * </ul>
   * @generated
   */
  interface Literals {
    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.ClassDescriptorImpl <em>ClassDescriptor</em>}' class.
     * @generated
     */
    EClass CLASS_DESCRIPTOR = eINSTANCE.getClassDescriptor();

    /** The meta object literal for the '<em><b>className</b></em>' attribute feature. @generated */
    EAttribute CLASS_DESCRIPTOR__CLASS_NAME = eINSTANCE.getClassDescriptor_ClassName();

    /** The meta object literal for the '<em><b>modelName</b></em>' attribute feature. @generated */
    EAttribute CLASS_DESCRIPTOR__MODEL_NAME = eINSTANCE.getClassDescriptor_ModelName();

    /** The meta object literal for the '<em><b>modelURI</b></em>' attribute feature. @generated */
    EAttribute CLASS_DESCRIPTOR__MODEL_URI = eINSTANCE.getClassDescriptor_ModelURI();

    /** The meta object literal for the '<em><b>virtualClassName</b></em>' attribute feature. @generated */
    EAttribute CLASS_DESCRIPTOR__VIRTUAL_CLASS_NAME = eINSTANCE.getClassDescriptor_VirtualClassName();

    /** The meta object literal for the '<em><b>condition</b></em>' attribute feature. @generated */
    EAttribute CLASS_DESCRIPTOR__CONDITION = eINSTANCE.getClassDescriptor_Condition();

    /** The meta object literal for the '<em><b>has_CustomAttribute</b></em>' reference feature. @generated */
    EReference CLASS_DESCRIPTOR__HAS_CUSTOM_ATTRIBUTE = eINSTANCE.getClassDescriptor_Has_CustomAttribute();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomAttributeImpl <em>CustomAttribute</em>}' class.
     * @generated
     */
    EClass CUSTOM_ATTRIBUTE = eINSTANCE.getCustomAttribute();

    /** The meta object literal for the '<em><b>name</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_ATTRIBUTE__NAME = eINSTANCE.getCustomAttribute_Name();

    /** The meta object literal for the '<em><b>description</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_ATTRIBUTE__DESCRIPTION = eINSTANCE.getCustomAttribute_Description();

    /** The meta object literal for the '<em><b>dataType</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_ATTRIBUTE__DATA_TYPE = eINSTANCE.getCustomAttribute_DataType();

    /** The meta object literal for the '<em><b>isMultiValued</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_ATTRIBUTE__IS_MULTI_VALUED = eINSTANCE.getCustomAttribute_IsMultiValued();

    /** The meta object literal for the '<em><b>sequence</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_ATTRIBUTE__SEQUENCE = eINSTANCE.getCustomAttribute_Sequence();

    /** The meta object literal for the '<em><b>visibleInContainedObject</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_ATTRIBUTE__VISIBLE_IN_CONTAINED_OBJECT = eINSTANCE.getCustomAttribute_VisibleInContainedObject();

    /** The meta object literal for the '<em><b>of_ClassDescriptor</b></em>' reference feature. @generated */
    EReference CUSTOM_ATTRIBUTE__OF_CLASS_DESCRIPTOR = eINSTANCE.getCustomAttribute_Of_ClassDescriptor();

    /** The meta object literal for the '<em><b>has_ValidValues</b></em>' reference feature. @generated */
    EReference CUSTOM_ATTRIBUTE__HAS_VALID_VALUES = eINSTANCE.getCustomAttribute_Has_ValidValues();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.ValidEnumerationImpl <em>ValidEnumeration</em>}' class.
     * @generated
     */
    EClass VALID_ENUMERATION = eINSTANCE.getValidEnumeration();

    /** The meta object literal for the '<em><b>name</b></em>' attribute feature. @generated */
    EAttribute VALID_ENUMERATION__NAME = eINSTANCE.getValidEnumeration_Name();

    /** The meta object literal for the '<em><b>contains_EnumValue</b></em>' reference feature. @generated */
    EReference VALID_ENUMERATION__CONTAINS_ENUM_VALUE = eINSTANCE.getValidEnumeration_Contains_EnumValue();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.EnumValueImpl <em>EnumValue</em>}' class.
     * @generated
     */
    EClass ENUM_VALUE = eINSTANCE.getEnumValue();

    /** The meta object literal for the '<em><b>name</b></em>' attribute feature. @generated */
    EAttribute ENUM_VALUE__NAME = eINSTANCE.getEnumValue_Name();

    /** The meta object literal for the '<em><b>value</b></em>' attribute feature. @generated */
    EAttribute ENUM_VALUE__VALUE = eINSTANCE.getEnumValue_Value();

    /** The meta object literal for the '<em><b>sequence</b></em>' attribute feature. @generated */
    EAttribute ENUM_VALUE__SEQUENCE = eINSTANCE.getEnumValue_Sequence();

    /** The meta object literal for the '<em><b>description</b></em>' attribute feature. @generated */
    EAttribute ENUM_VALUE__DESCRIPTION = eINSTANCE.getEnumValue_Description();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomAttributeValSetImpl <em>CustomAttributeValSet</em>}' class.
     * @generated
     */
    EClass CUSTOM_ATTRIBUTE_VAL_SET = eINSTANCE.getCustomAttributeValSet();

    /** The meta object literal for the '<em><b>of_Object</b></em>' reference feature. @generated */
    EReference CUSTOM_ATTRIBUTE_VAL_SET__OF_OBJECT = eINSTANCE.getCustomAttributeValSet_Of_Object();

    /** The meta object literal for the '<em><b>has_CustomAttributeVal</b></em>' reference feature. @generated */
    EReference CUSTOM_ATTRIBUTE_VAL_SET__HAS_CUSTOM_ATTRIBUTE_VAL = eINSTANCE.getCustomAttributeValSet_Has_CustomAttributeVal();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomAttributeValImpl <em>CustomAttributeVal</em>}' class.
     * @generated
     */
    EClass CUSTOM_ATTRIBUTE_VAL = eINSTANCE.getCustomAttributeVal();

    /** The meta object literal for the '<em><b>of_CustomAttribute</b></em>' reference feature. @generated */
    EReference CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE = eINSTANCE.getCustomAttributeVal_Of_CustomAttribute();

    /** The meta object literal for the '<em><b>of_CustomAttributeValSet</b></em>' reference feature. @generated */
    EReference CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET = eINSTANCE.getCustomAttributeVal_Of_CustomAttributeValSet();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomArrayValImpl <em>CustomArrayVal</em>}' class.
     * @generated
     */
    EClass CUSTOM_ARRAY_VAL = eINSTANCE.getCustomArrayVal();

    /** The meta object literal for the '<em><b>objectRid</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_ARRAY_VAL__OBJECT_RID = eINSTANCE.getCustomArrayVal_ObjectRid();

    /** The meta object literal for the '<em><b>has_CustomSingleVal</b></em>' reference feature. @generated */
    EReference CUSTOM_ARRAY_VAL__HAS_CUSTOM_SINGLE_VAL = eINSTANCE.getCustomArrayVal_Has_CustomSingleVal();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomSingleValImpl <em>CustomSingleVal</em>}' class.
     * @generated
     */
    EClass CUSTOM_SINGLE_VAL = eINSTANCE.getCustomSingleVal();

    /** The meta object literal for the '<em><b>sequence</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_SINGLE_VAL__SEQUENCE = eINSTANCE.getCustomSingleVal_Sequence();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomBooleanValImpl <em>CustomBooleanVal</em>}' class.
     * @generated
     */
    EClass CUSTOM_BOOLEAN_VAL = eINSTANCE.getCustomBooleanVal();

    /** The meta object literal for the '<em><b>value</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_BOOLEAN_VAL__VALUE = eINSTANCE.getCustomBooleanVal_Value();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomDateValImpl <em>CustomDateVal</em>}' class.
     * @generated
     */
    EClass CUSTOM_DATE_VAL = eINSTANCE.getCustomDateVal();

    /** The meta object literal for the '<em><b>value</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_DATE_VAL__VALUE = eINSTANCE.getCustomDateVal_Value();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomDoubleValImpl <em>CustomDoubleVal</em>}' class.
     * @generated
     */
    EClass CUSTOM_DOUBLE_VAL = eINSTANCE.getCustomDoubleVal();

    /** The meta object literal for the '<em><b>value</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_DOUBLE_VAL__VALUE = eINSTANCE.getCustomDoubleVal_Value();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomIntegerValImpl <em>CustomIntegerVal</em>}' class.
     * @generated
     */
    EClass CUSTOM_INTEGER_VAL = eINSTANCE.getCustomIntegerVal();

    /** The meta object literal for the '<em><b>value</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_INTEGER_VAL__VALUE = eINSTANCE.getCustomIntegerVal_Value();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomStringValImpl <em>CustomStringVal</em>}' class.
     * @generated
     */
    EClass CUSTOM_STRING_VAL = eINSTANCE.getCustomStringVal();

    /** The meta object literal for the '<em><b>value</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_STRING_VAL__VALUE = eINSTANCE.getCustomStringVal_Value();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.impl.CustomTextValImpl <em>CustomTextVal</em>}' class.
     * @generated
     */
    EClass CUSTOM_TEXT_VAL = eINSTANCE.getCustomTextVal();

    /** The meta object literal for the '<em><b>value</b></em>' attribute feature. @generated */
    EAttribute CUSTOM_TEXT_VAL__VALUE = eINSTANCE.getCustomTextVal_Value();

    /**
     * The meta object literal for the '{@link ASCLCustomAttribute.DataTypeEnum <em>DataTypeEnum</em>}' enum.
     * @generated
     */
    EEnum DATA_TYPE_ENUM = eINSTANCE.getDataTypeEnum();
  }

} // ASCLCustomAttributePackage
