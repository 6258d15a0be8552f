package ASCLCustomAttribute;

/**
 * A representation of the model object '<em><b>CustomSingleVal</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomSingleVal()
 * @model abstract="true"
 * @generated
 */
public interface CustomSingleVal extends CustomAttributeVal {
  /**
   * Returns the value of the '<em><b>sequence</b></em>' attribute.
   * @return the value of the '<em>sequence</em>' attribute.
   * @see #setSequence(Integer)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomSingleVal_Sequence()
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
} // CustomSingleVal
