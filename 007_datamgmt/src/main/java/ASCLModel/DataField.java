package ASCLModel;

/**
 * A representation of the model object '<em><b>DataField</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getDataField()
 * @model
 * @generated
 */
public interface DataField extends MainObject {
  /**
   * Returns the value of the '<em><b>of_DataCollection</b></em>' reference.
   * @return the value of the '<em>of_DataCollection</em>' reference.
   * @see #setOf_DataCollection(DataCollection)
   * @see ASCLModel.ASCLModelPackage#getDataField_Of_DataCollection()
   * @model
   * @generated
   */
  DataCollection getOf_DataCollection();

  /**
   * Sets the value of the '{@link #getOf_DataCollection() <em>of_DataCollection</em>}' reference.
   * @param value the new value of the '<em>of_DataCollection</em>' reference.
   * @see #getOf_DataCollection()
   * @generated
   */
  void setOf_DataCollection(DataCollection value);

  /**
   * Returns the value of the '<em><b>of_DataItemDef</b></em>' reference.
   * @return the value of the '<em>of_DataItemDef</em>' reference.
   * @see #setOf_DataItemDef(DataItemDef)
   * @see ASCLModel.ASCLModelPackage#getDataField_Of_DataItemDef()
   * @model
   * @generated
   */
  DataItemDef getOf_DataItemDef();

  /**
   * Sets the value of the '{@link #getOf_DataItemDef() <em>of_DataItemDef</em>}' reference.
   * @param value the new value of the '<em>of_DataItemDef</em>' reference.
   * @see #getOf_DataItemDef()
   * @generated
   */
  void setOf_DataItemDef(DataItemDef value);
} // DataField
