package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributeFactory;
import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.ClassDescriptor;
import ASCLCustomAttribute.CustomArrayVal;
import ASCLCustomAttribute.CustomAttribute;
import ASCLCustomAttribute.CustomAttributeValSet;
import ASCLCustomAttribute.CustomBooleanVal;
import ASCLCustomAttribute.CustomDateVal;
import ASCLCustomAttribute.CustomDoubleVal;
import ASCLCustomAttribute.CustomIntegerVal;
import ASCLCustomAttribute.CustomStringVal;
import ASCLCustomAttribute.CustomTextVal;
import ASCLCustomAttribute.DataTypeEnum;
import ASCLCustomAttribute.EnumValue;
import ASCLCustomAttribute.ValidEnumeration;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 * @generated
 */
public class ASCLCustomAttributeFactoryImpl extends EFactoryImpl implements ASCLCustomAttributeFactory {
  /**
   * Creates the default factory implementation.
   * @generated
   */
  public static ASCLCustomAttributeFactory init() {
    try {
      ASCLCustomAttributeFactory theASCLCustomAttributeFactory = (ASCLCustomAttributeFactory) EPackage.Registry.INSTANCE.getEFactory(ASCLCustomAttributePackage.eNS_URI);
      if (theASCLCustomAttributeFactory != null) {
        return theASCLCustomAttributeFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new ASCLCustomAttributeFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * @generated
   */
  public ASCLCustomAttributeFactoryImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  public EObject create(EClass eClass) {
    switch (eClass.getClassifierID()) {
      case ASCLCustomAttributePackage.CLASS_DESCRIPTOR: return createClassDescriptor();
      case ASCLCustomAttributePackage.CUSTOM_ATTRIBUTE: return createCustomAttribute();
      case ASCLCustomAttributePackage.VALID_ENUMERATION: return createValidEnumeration();
      case ASCLCustomAttributePackage.ENUM_VALUE: return createEnumValue();
      case ASCLCustomAttributePackage.CUSTOM_ATTRIBUTE_VAL_SET: return createCustomAttributeValSet();
      case ASCLCustomAttributePackage.CUSTOM_ARRAY_VAL: return createCustomArrayVal();
      case ASCLCustomAttributePackage.CUSTOM_BOOLEAN_VAL: return createCustomBooleanVal();
      case ASCLCustomAttributePackage.CUSTOM_DATE_VAL: return createCustomDateVal();
      case ASCLCustomAttributePackage.CUSTOM_DOUBLE_VAL: return createCustomDoubleVal();
      case ASCLCustomAttributePackage.CUSTOM_INTEGER_VAL: return createCustomIntegerVal();
      case ASCLCustomAttributePackage.CUSTOM_STRING_VAL: return createCustomStringVal();
      case ASCLCustomAttributePackage.CUSTOM_TEXT_VAL: return createCustomTextVal();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * @generated
   */
  @Override
  public Object createFromString(EDataType eDataType, String initialValue) {
    switch (eDataType.getClassifierID()) {
      case ASCLCustomAttributePackage.DATA_TYPE_ENUM:
        return createDataTypeEnumFromString(eDataType, initialValue);
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * @generated
   */
  @Override
  public String convertToString(EDataType eDataType, Object instanceValue) {
    switch (eDataType.getClassifierID()) {
      case ASCLCustomAttributePackage.DATA_TYPE_ENUM:
        return convertDataTypeEnumToString(eDataType, instanceValue);
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * @generated
   */
  public DataTypeEnum createDataTypeEnumFromString(EDataType eDataType, String initialValue) {
    DataTypeEnum result = DataTypeEnum.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    return result;
  }

  /**
   * @generated
   */
  public String convertDataTypeEnumToString(EDataType eDataType, Object instanceValue) {
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * @generated
   */
  public ClassDescriptor createClassDescriptor() {
    ClassDescriptorImpl classDescriptor = new ClassDescriptorImpl();
    return classDescriptor;
  }

  /**
   * @generated
   */
  public CustomAttribute createCustomAttribute() {
    CustomAttributeImpl customAttribute = new CustomAttributeImpl();
    return customAttribute;
  }

  /**
   * @generated
   */
  public ValidEnumeration createValidEnumeration() {
    ValidEnumerationImpl validEnumeration = new ValidEnumerationImpl();
    return validEnumeration;
  }

  /**
   * @generated
   */
  public EnumValue createEnumValue() {
    EnumValueImpl enumValue = new EnumValueImpl();
    return enumValue;
  }

  /**
   * @generated
   */
  public CustomAttributeValSet createCustomAttributeValSet() {
    CustomAttributeValSetImpl customAttributeValSet = new CustomAttributeValSetImpl();
    return customAttributeValSet;
  }

  /**
   * @generated
   */
  public CustomArrayVal createCustomArrayVal() {
    CustomArrayValImpl customArrayVal = new CustomArrayValImpl();
    return customArrayVal;
  }

  /**
   * @generated
   */
  public CustomBooleanVal createCustomBooleanVal() {
    CustomBooleanValImpl customBooleanVal = new CustomBooleanValImpl();
    return customBooleanVal;
  }

  /**
   * @generated
   */
  public CustomDateVal createCustomDateVal() {
    CustomDateValImpl customDateVal = new CustomDateValImpl();
    return customDateVal;
  }

  /**
   * @generated
   */
  public CustomDoubleVal createCustomDoubleVal() {
    CustomDoubleValImpl customDoubleVal = new CustomDoubleValImpl();
    return customDoubleVal;
  }

  /**
   * @generated
   */
  public CustomIntegerVal createCustomIntegerVal() {
    CustomIntegerValImpl customIntegerVal = new CustomIntegerValImpl();
    return customIntegerVal;
  }

  /**
   * @generated
   */
  public CustomStringVal createCustomStringVal() {
    CustomStringValImpl customStringVal = new CustomStringValImpl();
    return customStringVal;
  }

  /**
   * @generated
   */
  public CustomTextVal createCustomTextVal() {
    CustomTextValImpl customTextVal = new CustomTextValImpl();
    return customTextVal;
  }

  /**
   * @generated
   */
  public ASCLCustomAttributePackage getASCLCustomAttributePackage() {
    return (ASCLCustomAttributePackage) getEPackage();
  }

  /**
   * @deprecated
   * @generated
   */
  @Deprecated
  public static ASCLCustomAttributePackage getPackage() {
    return ASCLCustomAttributePackage.eINSTANCE;
  }

} // ASCLCustomAttributeFactoryImpl
