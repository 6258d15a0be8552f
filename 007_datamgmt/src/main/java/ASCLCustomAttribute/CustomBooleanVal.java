package ASCLCustomAttribute;

/**
 * A representation of the model object '<em><b>CustomBooleanVal</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomBooleanVal()
 * @model
 * @generated
 */
public interface CustomBooleanVal extends CustomSingleVal {
  /**
   * Returns the value of the '<em><b>value</b></em>' attribute.
   * @return the value of the '<em>value</em>' attribute.
   * @see #setValue(Boolean)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomBooleanVal_Value()
   * @model
   * @generated
   */
  Boolean getValue();

  /**
   * Sets the value of the '{@link #getValue() <em>value</em>}' attribute.
   * @param value the new value of the '<em>value</em>' attribute.
   * @see #getValue()
   * @generated
   */
  void setValue(Boolean value);
} // CustomBooleanVal
