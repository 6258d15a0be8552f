package ASCLCustomAttribute;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage
 * @generated
 */
public interface ASCLCustomAttributeFactory extends EFactory {
  /**
   * The singleton instance of the factory.
   * @generated
   */
  ASCLCustomAttributeFactory eINSTANCE = ASCLCustomAttribute.impl.ASCLCustomAttributeFactoryImpl.init();

  /**
   * Returns a new object of class '<em>ClassDescriptor</em>'.
   * @return a new object of class '<em>ClassDescriptor</em>'.
   * @generated
   */
  ClassDescriptor createClassDescriptor();

  /**
   * Returns a new object of class '<em>CustomAttribute</em>'.
   * @return a new object of class '<em>CustomAttribute</em>'.
   * @generated
   */
  CustomAttribute createCustomAttribute();

  /**
   * Returns a new object of class '<em>ValidEnumeration</em>'.
   * @return a new object of class '<em>ValidEnumeration</em>'.
   * @generated
   */
  ValidEnumeration createValidEnumeration();

  /**
   * Returns a new object of class '<em>EnumValue</em>'.
   * @return a new object of class '<em>EnumValue</em>'.
   * @generated
   */
  EnumValue createEnumValue();

  /**
   * Returns a new object of class '<em>CustomAttributeValSet</em>'.
   * @return a new object of class '<em>CustomAttributeValSet</em>'.
   * @generated
   */
  CustomAttributeValSet createCustomAttributeValSet();

  /**
   * Returns a new object of class '<em>CustomArrayVal</em>'.
   * @return a new object of class '<em>CustomArrayVal</em>'.
   * @generated
   */
  CustomArrayVal createCustomArrayVal();

  /**
   * Returns a new object of class '<em>CustomBooleanVal</em>'.
   * @return a new object of class '<em>CustomBooleanVal</em>'.
   * @generated
   */
  CustomBooleanVal createCustomBooleanVal();

  /**
   * Returns a new object of class '<em>CustomDateVal</em>'.
   * @return a new object of class '<em>CustomDateVal</em>'.
   * @generated
   */
  CustomDateVal createCustomDateVal();

  /**
   * Returns a new object of class '<em>CustomDoubleVal</em>'.
   * @return a new object of class '<em>CustomDoubleVal</em>'.
   * @generated
   */
  CustomDoubleVal createCustomDoubleVal();

  /**
   * Returns a new object of class '<em>CustomIntegerVal</em>'.
   * @return a new object of class '<em>CustomIntegerVal</em>'.
   * @generated
   */
  CustomIntegerVal createCustomIntegerVal();

  /**
   * Returns a new object of class '<em>CustomStringVal</em>'.
   * @return a new object of class '<em>CustomStringVal</em>'.
   * @generated
   */
  CustomStringVal createCustomStringVal();

  /**
   * Returns a new object of class '<em>CustomTextVal</em>'.
   * @return a new object of class '<em>CustomTextVal</em>'.
   * @generated
   */
  CustomTextVal createCustomTextVal();

  /**
   * Returns the package supported by this factory.
   * @return the package supported by this factory.
   * @generated
   */
  ASCLCustomAttributePackage getASCLCustomAttributePackage();

} // ASCLCustomAttributeFactory
