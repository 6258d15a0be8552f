package ASCLCustomAttribute;

import java.util.Date;

/**
 * A representation of the model object '<em><b>CustomDateVal</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomDateVal()
 * @model
 * @generated
 */
public interface CustomDateVal extends CustomSingleVal {
  /**
   * Returns the value of the '<em><b>value</b></em>' attribute.
   * @return the value of the '<em>value</em>' attribute.
   * @see #setValue(Date)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomDateVal_Value()
   * @model
   * @generated
   */
  Date getValue();

  /**
   * Sets the value of the '{@link #getValue() <em>value</em>}' attribute.
   * @param value the new value of the '<em>value</em>' attribute.
   * @see #getValue()
   * @generated
   */
  void setValue(Date value);
} // CustomDateVal
