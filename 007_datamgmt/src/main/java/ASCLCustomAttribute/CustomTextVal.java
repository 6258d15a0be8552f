package ASCLCustomAttribute;

/**
 * A representation of the model object '<em><b>CustomTextVal</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomTextVal()
 * @model
 * @generated
 */
public interface CustomTextVal extends CustomSingleVal {
  /**
   * Returns the value of the '<em><b>value</b></em>' attribute.
   * @return the value of the '<em>value</em>' attribute.
   * @see #setValue(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomTextVal_Value()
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
} // CustomTextVal
