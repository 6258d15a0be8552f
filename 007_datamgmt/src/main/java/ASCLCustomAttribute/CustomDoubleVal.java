package ASCLCustomAttribute;

/**
 * A representation of the model object '<em><b>CustomDoubleVal</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomDoubleVal()
 * @model
 * @generated
 */
public interface CustomDoubleVal extends CustomSingleVal {
  /**
   * Returns the value of the '<em><b>value</b></em>' attribute.
   * @return the value of the '<em>value</em>' attribute.
   * @see #setValue(Double)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomDoubleVal_Value()
   * @model
   * @generated
   */
  Double getValue();

  /**
   * Sets the value of the '{@link #getValue() <em>value</em>}' attribute.
   * @param value the new value of the '<em>value</em>' attribute.
   * @see #getValue()
   * @generated
   */
  void setValue(Double value);
} // CustomDoubleVal
