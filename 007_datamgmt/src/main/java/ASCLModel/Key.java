package ASCLModel;

/**
 * A representation of the model object '<em><b>Key</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getKey()
 * @model abstract="true"
 * @generated
 */
public interface Key extends MainObject {
  /**
   * Returns the value of the '<em><b>of_DataCollection</b></em>' container reference.
   * @return the value of the '<em>of_DataCollection</em>' container reference.
   * @see #setOf_DataCollection(DataCollection)
   * @see ASCLModel.ASCLModelPackage#getKey_Of_DataCollection()
   * @model
   * @generated
   */
  DataCollection getOf_DataCollection();

  /**
   * Sets the value of the '{@link #getOf_DataCollection() <em>of_DataCollection</em>}' container reference.
   * @param value the new value of the '<em>of_DataCollection</em>' container reference.
   * @see #getOf_DataCollection()
   * @generated
   */
  void setOf_DataCollection(DataCollection value);
} // Key
