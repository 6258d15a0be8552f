package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributeFactory;
import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.ClassDescriptor;
import ASCLCustomAttribute.CustomArrayVal;
import ASCLCustomAttribute.CustomAttribute;
import ASCLCustomAttribute.CustomAttributeVal;
import ASCLCustomAttribute.CustomAttributeValSet;
import ASCLCustomAttribute.CustomBooleanVal;
import ASCLCustomAttribute.CustomDateVal;
import ASCLCustomAttribute.CustomDoubleVal;
import ASCLCustomAttribute.CustomIntegerVal;
import ASCLCustomAttribute.CustomSingleVal;
import ASCLCustomAttribute.CustomStringVal;
import ASCLCustomAttribute.CustomTextVal;
import ASCLCustomAttribute.DataTypeEnum;
import ASCLCustomAttribute.EnumValue;
import ASCLCustomAttribute.ValidEnumeration;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage
 * @generated
 */
public class ASCLCustomAttributePackageImpl extends EPackageImpl implements ASCLCustomAttributePackage {
  /**
   * @generated
   */
  private EClass classDescriptorEClass = null;

  /**
   * @generated
   */
  private EClass customAttributeEClass = null;

  /**
   * @generated
   */
  private EClass validEnumerationEClass = null;

  /**
   * @generated
   */
  private EClass enumValueEClass = null;

  /**
   * @generated
   */
  private EClass customAttributeValSetEClass = null;

  /**
   * @generated
   */
  private EClass customAttributeValEClass = null;

  /**
   * @generated
   */
  private EClass customArrayValEClass = null;

  /**
   * @generated
   */
  private EClass customSingleValEClass = null;

  /**
   * @generated
   */
  private EClass customBooleanValEClass = null;

  /**
   * @generated
   */
  private EClass customDateValEClass = null;

  /**
   * @generated
   */
  private EClass customDoubleValEClass = null;

  /**
   * @generated
   */
  private EClass customIntegerValEClass = null;

  /**
   * @generated
   */
  private EClass customStringValEClass = null;

  /**
   * @generated
   */
  private EClass customTextValEClass = null;

  /**
   * @generated
   */
  private EEnum dataTypeEnumEEnum = null;

  /**
   * Creates an instance of the model <b>Package</b>, registered with
   * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
   * package URI value.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#eNS_URI
   * @see #init()
   * @generated
   */
  private ASCLCustomAttributePackageImpl() {
    super(eNS_URI, ASCLCustomAttributeFactory.eINSTANCE);
  }

  /**
   * @generated
   */
  private static boolean isInited = false;

  /**
   * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
   * Simple dependencies are satisfied by calling this method on all dependent packages before doing anything else.
   * This method drives initialization for interdependent packages directly, in parallel with this package, itself.
   * <p>Of this package and its interdependencies, all packages which have not yet been registered by their URI values
   * are first created and registered.  The packages are then initialized in two steps:
   * meta-model objects for all of the packages are created before any are initialized, since one package's
   * meta-model objects may refer to those of another.
   * @see #eNS_URI
   * @see #createPackageContents()
   * @see #initializePackageContents()
   * @generated
   */
  public static ASCLCustomAttributePackage init() {
    if (isInited) return (ASCLCustomAttributePackage) EPackage.Registry.INSTANCE.getEPackage(ASCLCustomAttributePackage.eNS_URI);

    // Obtain or create and register package
    ASCLCustomAttributePackageImpl theASCLCustomAttributePackage = (ASCLCustomAttributePackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ASCLCustomAttributePackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ASCLCustomAttributePackageImpl());

    isInited = true;

    // Initialize simple dependencies
    XMetaBasePackage.eINSTANCE.eClass();

    // Create package meta-data objects
    theASCLCustomAttributePackage.createPackageContents();

    // Initialize created meta-data
    theASCLCustomAttributePackage.initializePackageContents();

    // Mark meta-data to indicate it can't be changed
    theASCLCustomAttributePackage.freeze();

    EPackage.Registry.INSTANCE.put(ASCLCustomAttributePackage.eNS_URI, theASCLCustomAttributePackage);
    return theASCLCustomAttributePackage;
  }

  /**
   * @generated
   */
  public EClass getClassDescriptor() {
    return classDescriptorEClass;
  }

  /**
   * @generated
   */
  public EAttribute getClassDescriptor_ClassName() {
    return (EAttribute) classDescriptorEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EAttribute getClassDescriptor_ModelName() {
    return (EAttribute) classDescriptorEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EAttribute getClassDescriptor_ModelURI() {
    return (EAttribute) classDescriptorEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EAttribute getClassDescriptor_VirtualClassName() {
    return (EAttribute) classDescriptorEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EAttribute getClassDescriptor_Condition() {
    return (EAttribute) classDescriptorEClass.getEStructuralFeatures().get(4);
  }

  /**
   * @generated
   */
  public EReference getClassDescriptor_Has_CustomAttribute() {
    return (EReference) classDescriptorEClass.getEStructuralFeatures().get(5);
  }

  /**
   * @generated
   */
  public EClass getCustomAttribute() {
    return customAttributeEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCustomAttribute_Name() {
    return (EAttribute) customAttributeEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EAttribute getCustomAttribute_Description() {
    return (EAttribute) customAttributeEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EAttribute getCustomAttribute_DataType() {
    return (EAttribute) customAttributeEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EAttribute getCustomAttribute_IsMultiValued() {
    return (EAttribute) customAttributeEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EAttribute getCustomAttribute_Sequence() {
    return (EAttribute) customAttributeEClass.getEStructuralFeatures().get(4);
  }

  /**
   * @generated
   */
  public EAttribute getCustomAttribute_VisibleInContainedObject() {
    return (EAttribute) customAttributeEClass.getEStructuralFeatures().get(5);
  }

  /**
   * @generated
   */
  public EReference getCustomAttribute_Of_ClassDescriptor() {
    return (EReference) customAttributeEClass.getEStructuralFeatures().get(6);
  }

  /**
   * @generated
   */
  public EReference getCustomAttribute_Has_ValidValues() {
    return (EReference) customAttributeEClass.getEStructuralFeatures().get(7);
  }

  /**
   * @generated
   */
  public EClass getValidEnumeration() {
    return validEnumerationEClass;
  }

  /**
   * @generated
   */
  public EAttribute getValidEnumeration_Name() {
    return (EAttribute) validEnumerationEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getValidEnumeration_Contains_EnumValue() {
    return (EReference) validEnumerationEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getEnumValue() {
    return enumValueEClass;
  }

  /**
   * @generated
   */
  public EAttribute getEnumValue_Name() {
    return (EAttribute) enumValueEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EAttribute getEnumValue_Value() {
    return (EAttribute) enumValueEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EAttribute getEnumValue_Sequence() {
    return (EAttribute) enumValueEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EAttribute getEnumValue_Description() {
    return (EAttribute) enumValueEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EClass getCustomAttributeValSet() {
    return customAttributeValSetEClass;
  }

  /**
   * @generated
   */
  public EReference getCustomAttributeValSet_Of_Object() {
    return (EReference) customAttributeValSetEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getCustomAttributeValSet_Has_CustomAttributeVal() {
    return (EReference) customAttributeValSetEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getCustomAttributeVal() {
    return customAttributeValEClass;
  }

  /**
   * @generated
   */
  public EReference getCustomAttributeVal_Of_CustomAttribute() {
    return (EReference) customAttributeValEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getCustomAttributeVal_Of_CustomAttributeValSet() {
    return (EReference) customAttributeValEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getCustomArrayVal() {
    return customArrayValEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCustomArrayVal_ObjectRid() {
    return (EAttribute) customArrayValEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getCustomArrayVal_Has_CustomSingleVal() {
    return (EReference) customArrayValEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getCustomSingleVal() {
    return customSingleValEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCustomSingleVal_Sequence() {
    return (EAttribute) customSingleValEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getCustomBooleanVal() {
    return customBooleanValEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCustomBooleanVal_Value() {
    return (EAttribute) customBooleanValEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getCustomDateVal() {
    return customDateValEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCustomDateVal_Value() {
    return (EAttribute) customDateValEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getCustomDoubleVal() {
    return customDoubleValEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCustomDoubleVal_Value() {
    return (EAttribute) customDoubleValEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getCustomIntegerVal() {
    return customIntegerValEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCustomIntegerVal_Value() {
    return (EAttribute) customIntegerValEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getCustomStringVal() {
    return customStringValEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCustomStringVal_Value() {
    return (EAttribute) customStringValEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getCustomTextVal() {
    return customTextValEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCustomTextVal_Value() {
    return (EAttribute) customTextValEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EEnum getDataTypeEnum() {
    return dataTypeEnumEEnum;
  }

  /**
   * @generated
   */
  public ASCLCustomAttributeFactory getASCLCustomAttributeFactory() {
    return (ASCLCustomAttributeFactory) getEFactoryInstance();
  }

  /**
   * @generated
   */
  private boolean isCreated = false;

  /**
   * Creates the meta-model objects for the package.  This method is
   * guarded to have no affect on any invocation but its first.
   * @generated
   */
  public void createPackageContents() {
    if (isCreated) return;
    isCreated = true;

    // Create classes and their features
    classDescriptorEClass = createEClass(CLASS_DESCRIPTOR);
    createEAttribute(classDescriptorEClass, CLASS_DESCRIPTOR__CLASS_NAME);
    createEAttribute(classDescriptorEClass, CLASS_DESCRIPTOR__MODEL_NAME);
    createEAttribute(classDescriptorEClass, CLASS_DESCRIPTOR__MODEL_URI);
    createEAttribute(classDescriptorEClass, CLASS_DESCRIPTOR__VIRTUAL_CLASS_NAME);
    createEAttribute(classDescriptorEClass, CLASS_DESCRIPTOR__CONDITION);
    createEReference(classDescriptorEClass, CLASS_DESCRIPTOR__HAS_CUSTOM_ATTRIBUTE);

    customAttributeEClass = createEClass(CUSTOM_ATTRIBUTE);
    createEAttribute(customAttributeEClass, CUSTOM_ATTRIBUTE__NAME);
    createEAttribute(customAttributeEClass, CUSTOM_ATTRIBUTE__DESCRIPTION);
    createEAttribute(customAttributeEClass, CUSTOM_ATTRIBUTE__DATA_TYPE);
    createEAttribute(customAttributeEClass, CUSTOM_ATTRIBUTE__IS_MULTI_VALUED);
    createEAttribute(customAttributeEClass, CUSTOM_ATTRIBUTE__SEQUENCE);
    createEAttribute(customAttributeEClass, CUSTOM_ATTRIBUTE__VISIBLE_IN_CONTAINED_OBJECT);
    createEReference(customAttributeEClass, CUSTOM_ATTRIBUTE__OF_CLASS_DESCRIPTOR);
    createEReference(customAttributeEClass, CUSTOM_ATTRIBUTE__HAS_VALID_VALUES);

    validEnumerationEClass = createEClass(VALID_ENUMERATION);
    createEAttribute(validEnumerationEClass, VALID_ENUMERATION__NAME);
    createEReference(validEnumerationEClass, VALID_ENUMERATION__CONTAINS_ENUM_VALUE);

    enumValueEClass = createEClass(ENUM_VALUE);
    createEAttribute(enumValueEClass, ENUM_VALUE__NAME);
    createEAttribute(enumValueEClass, ENUM_VALUE__VALUE);
    createEAttribute(enumValueEClass, ENUM_VALUE__SEQUENCE);
    createEAttribute(enumValueEClass, ENUM_VALUE__DESCRIPTION);

    customAttributeValSetEClass = createEClass(CUSTOM_ATTRIBUTE_VAL_SET);
    createEReference(customAttributeValSetEClass, CUSTOM_ATTRIBUTE_VAL_SET__OF_OBJECT);
    createEReference(customAttributeValSetEClass, CUSTOM_ATTRIBUTE_VAL_SET__HAS_CUSTOM_ATTRIBUTE_VAL);

    customAttributeValEClass = createEClass(CUSTOM_ATTRIBUTE_VAL);
    createEReference(customAttributeValEClass, CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE);
    createEReference(customAttributeValEClass, CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET);

    customArrayValEClass = createEClass(CUSTOM_ARRAY_VAL);
    createEAttribute(customArrayValEClass, CUSTOM_ARRAY_VAL__OBJECT_RID);
    createEReference(customArrayValEClass, CUSTOM_ARRAY_VAL__HAS_CUSTOM_SINGLE_VAL);

    customSingleValEClass = createEClass(CUSTOM_SINGLE_VAL);
    createEAttribute(customSingleValEClass, CUSTOM_SINGLE_VAL__SEQUENCE);

    customBooleanValEClass = createEClass(CUSTOM_BOOLEAN_VAL);
    createEAttribute(customBooleanValEClass, CUSTOM_BOOLEAN_VAL__VALUE);

    customDateValEClass = createEClass(CUSTOM_DATE_VAL);
    createEAttribute(customDateValEClass, CUSTOM_DATE_VAL__VALUE);

    customDoubleValEClass = createEClass(CUSTOM_DOUBLE_VAL);
    createEAttribute(customDoubleValEClass, CUSTOM_DOUBLE_VAL__VALUE);

    customIntegerValEClass = createEClass(CUSTOM_INTEGER_VAL);
    createEAttribute(customIntegerValEClass, CUSTOM_INTEGER_VAL__VALUE);

    customStringValEClass = createEClass(CUSTOM_STRING_VAL);
    createEAttribute(customStringValEClass, CUSTOM_STRING_VAL__VALUE);

    customTextValEClass = createEClass(CUSTOM_TEXT_VAL);
    createEAttribute(customTextValEClass, CUSTOM_TEXT_VAL__VALUE);

    // Create enums
    dataTypeEnumEEnum = createEEnum(DATA_TYPE_ENUM);
  }

  /**
   * @generated
   */
  private boolean isInitialized = false;

  /**
   * Complete the initialization of the package and its meta-model.  This
   * method is guarded to have no affect on any invocation but its first.
   * @generated
   */
  public void initializePackageContents() {
    if (isInitialized) return;
    isInitialized = true;

    // Initialize package
    setName(eNAME);
    setNsPrefix(eNS_PREFIX);
    setNsURI(eNS_URI);

    // Obtain other dependent packages
    XMetaBasePackage theXMetaBasePackage = (XMetaBasePackage) EPackage.Registry.INSTANCE.getEPackage(XMetaBasePackage.eNS_URI);

    // Add supertypes to classes
    classDescriptorEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    customAttributeEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    validEnumerationEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    enumValueEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    customAttributeValSetEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    customAttributeValEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    customArrayValEClass.getESuperTypes().add(getCustomAttributeVal());
    customSingleValEClass.getESuperTypes().add(getCustomAttributeVal());
    customBooleanValEClass.getESuperTypes().add(getCustomSingleVal());
    customDateValEClass.getESuperTypes().add(getCustomSingleVal());
    customDoubleValEClass.getESuperTypes().add(getCustomSingleVal());
    customIntegerValEClass.getESuperTypes().add(getCustomSingleVal());
    customStringValEClass.getESuperTypes().add(getCustomSingleVal());
    customTextValEClass.getESuperTypes().add(getCustomSingleVal());

    // Initialize classes and features; add operations and parameters
    initEClass(classDescriptorEClass, ClassDescriptor.class, "ClassDescriptor", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getClassDescriptor_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, ClassDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getClassDescriptor_ModelName(), ecorePackage.getEString(), "modelName", null, 0, 1, ClassDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getClassDescriptor_ModelURI(), ecorePackage.getEString(), "modelURI", null, 0, 1, ClassDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getClassDescriptor_VirtualClassName(), ecorePackage.getEString(), "virtualClassName", null, 0, 1, ClassDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getClassDescriptor_Condition(), theXMetaBasePackage.getXMetaText(), "condition", null, 0, 1, ClassDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getClassDescriptor_Has_CustomAttribute(), getCustomAttribute(), getCustomAttribute_Of_ClassDescriptor(), "has_CustomAttribute", null, 0, -1, ClassDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customAttributeEClass, CustomAttribute.class, "CustomAttribute", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCustomAttribute_Name(), ecorePackage.getEString(), "name", null, 0, 1, CustomAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getCustomAttribute_Description(), theXMetaBasePackage.getXMetaText(), "description", null, 0, 1, CustomAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getCustomAttribute_DataType(), getDataTypeEnum(), "dataType", null, 0, 1, CustomAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getCustomAttribute_IsMultiValued(), ecorePackage.getEBooleanObject(), "isMultiValued", null, 0, 1, CustomAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getCustomAttribute_Sequence(), ecorePackage.getEIntegerObject(), "sequence", null, 0, 1, CustomAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getCustomAttribute_VisibleInContainedObject(), ecorePackage.getEBooleanObject(), "visibleInContainedObject", null, 0, 1, CustomAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getCustomAttribute_Of_ClassDescriptor(), getClassDescriptor(), getClassDescriptor_Has_CustomAttribute(), "of_ClassDescriptor", null, 0, 1, CustomAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getCustomAttribute_Has_ValidValues(), getValidEnumeration(), null, "has_ValidValues", null, 0, 1, CustomAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(validEnumerationEClass, ValidEnumeration.class, "ValidEnumeration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getValidEnumeration_Name(), ecorePackage.getEString(), "name", null, 0, 1, ValidEnumeration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getValidEnumeration_Contains_EnumValue(), getEnumValue(), null, "contains_EnumValue", null, 0, -1, ValidEnumeration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(enumValueEClass, EnumValue.class, "EnumValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getEnumValue_Name(), ecorePackage.getEString(), "name", null, 0, 1, EnumValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getEnumValue_Value(), ecorePackage.getEString(), "value", null, 0, 1, EnumValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getEnumValue_Sequence(), ecorePackage.getEIntegerObject(), "sequence", null, 0, 1, EnumValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getEnumValue_Description(), theXMetaBasePackage.getXMetaText(), "description", null, 0, 1, EnumValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customAttributeValSetEClass, CustomAttributeValSet.class, "CustomAttributeValSet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getCustomAttributeValSet_Of_Object(), theXMetaBasePackage.getXMetaRepositoryObject(), null, "of_Object", null, 0, 1, CustomAttributeValSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getCustomAttributeValSet_Has_CustomAttributeVal(), getCustomAttributeVal(), getCustomAttributeVal_Of_CustomAttributeValSet(), "has_CustomAttributeVal", null, 0, -1, CustomAttributeValSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customAttributeValEClass, CustomAttributeVal.class, "CustomAttributeVal", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getCustomAttributeVal_Of_CustomAttribute(), getCustomAttribute(), null, "of_CustomAttribute", null, 0, 1, CustomAttributeVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getCustomAttributeVal_Of_CustomAttributeValSet(), getCustomAttributeValSet(), getCustomAttributeValSet_Has_CustomAttributeVal(), "of_CustomAttributeValSet", null, 0, 1, CustomAttributeVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customArrayValEClass, CustomArrayVal.class, "CustomArrayVal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCustomArrayVal_ObjectRid(), ecorePackage.getEString(), "objectRid", null, 0, 1, CustomArrayVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getCustomArrayVal_Has_CustomSingleVal(), getCustomSingleVal(), null, "has_CustomSingleVal", null, 0, -1, CustomArrayVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customSingleValEClass, CustomSingleVal.class, "CustomSingleVal", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCustomSingleVal_Sequence(), ecorePackage.getEIntegerObject(), "sequence", null, 0, 1, CustomSingleVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customBooleanValEClass, CustomBooleanVal.class, "CustomBooleanVal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCustomBooleanVal_Value(), ecorePackage.getEBooleanObject(), "value", null, 0, 1, CustomBooleanVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customDateValEClass, CustomDateVal.class, "CustomDateVal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCustomDateVal_Value(), ecorePackage.getEDate(), "value", null, 0, 1, CustomDateVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customDoubleValEClass, CustomDoubleVal.class, "CustomDoubleVal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCustomDoubleVal_Value(), ecorePackage.getEDoubleObject(), "value", null, 0, 1, CustomDoubleVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customIntegerValEClass, CustomIntegerVal.class, "CustomIntegerVal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCustomIntegerVal_Value(), ecorePackage.getEIntegerObject(), "value", null, 0, 1, CustomIntegerVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customStringValEClass, CustomStringVal.class, "CustomStringVal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCustomStringVal_Value(), ecorePackage.getEString(), "value", null, 0, 1, CustomStringVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(customTextValEClass, CustomTextVal.class, "CustomTextVal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCustomTextVal_Value(), theXMetaBasePackage.getXMetaText(), "value", null, 0, 1, CustomTextVal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    // Initialize enums and add enum literals
    initEEnum(dataTypeEnumEEnum, DataTypeEnum.class, "DataTypeEnum"); //$NON-NLS-1$
    addEEnumLiteral(dataTypeEnumEEnum, DataTypeEnum.BOOLEAN_LITERAL);
    addEEnumLiteral(dataTypeEnumEEnum, DataTypeEnum.INTEGER_LITERAL);
    addEEnumLiteral(dataTypeEnumEEnum, DataTypeEnum.DOUBLE_LITERAL);
    addEEnumLiteral(dataTypeEnumEEnum, DataTypeEnum.STRING_LITERAL);
    addEEnumLiteral(dataTypeEnumEEnum, DataTypeEnum.DATE_LITERAL);
    addEEnumLiteral(dataTypeEnumEEnum, DataTypeEnum.TEXT_LITERAL);

    // Create resource
    createResource(eNS_URI);

    // Create annotations
    // XMeta
    createXMetaAnnotations();
  }

  /**
   * Initializes the annotations for <b>XMeta</b>.
   * @generated
   */
  protected void createXMetaAnnotations() {
    String source = "XMeta"; //$NON-NLS-1$
    addAnnotation(this, source, new String[] {
         "majorVersion", "2", //$NON-NLS-1$ //$NON-NLS-2$
         "minorVersion", "0", //$NON-NLS-1$ //$NON-NLS-2$
         "modelType", "hub", //$NON-NLS-1$ //$NON-NLS-2$
         "nsURI", "http:///2.0/ASCLCustomAttribute.ecore", //$NON-NLS-1$ //$NON-NLS-2$
         "xmetaEcoreVersion", "2.0", //$NON-NLS-1$ //$NON-NLS-2$
         "ridPart", "605cc246" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCustomAttribute_Has_ValidValues(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getValidEnumeration_Contains_EnumValue(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCustomAttributeValSet_Of_Object(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCustomAttributeVal_Of_CustomAttribute(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCustomArrayVal_Has_CustomSingleVal(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(classDescriptorEClass, source, new String[] {
         "ridPart", "12ec043c" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getClassDescriptor_ClassName(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getClassDescriptor_ModelName(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getClassDescriptor_ModelURI(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getClassDescriptor_VirtualClassName(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customAttributeEClass, source, new String[] {
         "ridPart", "cbf98090" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCustomAttribute_Name(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(validEnumerationEClass, source, new String[] {
         "ridPart", "44d0a70a" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getValidEnumeration_Name(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(enumValueEClass, source, new String[] {
         "ridPart", "90bc518a" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getEnumValue_Name(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getEnumValue_Value(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customAttributeValSetEClass, source, new String[] {
         "ridPart", "55bb607c" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customAttributeValEClass, source, new String[] {
         "ridPart", "ad63964d" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customArrayValEClass, source, new String[] {
         "ridPart", "4b290256" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCustomArrayVal_ObjectRid(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customSingleValEClass, source, new String[] {
         "ridPart", "1f918ff5" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customBooleanValEClass, source, new String[] {
         "ridPart", "5d8f38c4" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customDateValEClass, source, new String[] {
         "ridPart", "2843815e" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customDoubleValEClass, source, new String[] {
         "ridPart", "244bf04d" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customIntegerValEClass, source, new String[] {
         "ridPart", "a4da5032" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customStringValEClass, source, new String[] {
         "ridPart", "b292a72e" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCustomStringVal_Value(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(customTextValEClass, source, new String[] {
         "ridPart", "f959827d" //$NON-NLS-1$ //$NON-NLS-2$
    });
  }

} // ASCLCustomAttributePackageImpl
