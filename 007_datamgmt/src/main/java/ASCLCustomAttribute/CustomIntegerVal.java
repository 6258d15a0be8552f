package ASCLCustomAttribute;

/**
 * A representation of the model object '<em><b>CustomIntegerVal</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomIntegerVal()
 * @model
 * @generated
 */
public interface CustomIntegerVal extends CustomSingleVal {
  /**
   * Returns the value of the '<em><b>value</b></em>' attribute.
   * @return the value of the '<em>value</em>' attribute.
   * @see #setValue(Integer)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomIntegerVal_Value()
   * @model
   * @generated
   */
  Integer getValue();

  /**
   * Sets the value of the '{@link #getValue() <em>value</em>}' attribute.
   * @param value the new value of the '<em>value</em>' attribute.
   * @see #getValue()
   * @generated
   */
  void setValue(Integer value);
} // CustomIntegerVal
