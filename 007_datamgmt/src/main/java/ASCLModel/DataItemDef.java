package ASCLModel;

/**
 * A representation of the model object '<em><b>DataItemDef</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getDataItemDef()
 * @model
 * @generated
 */
public interface DataItemDef extends MainObject {
  /**
   * Returns the value of the '<em><b>nameQualifier</b></em>' attribute.
   * @return the value of the '<em>nameQualifier</em>' attribute.
   * @see #setNameQualifier(String)
   * @see ASCLModel.ASCLModelPackage#getDataItemDef_NameQualifier()
   * @model
   * @generated
   */
  String getNameQualifier();

  /**
   * Sets the value of the '{@link #getNameQualifier() <em>nameQualifier</em>}' attribute.
   * @param value the new value of the '<em>nameQualifier</em>' attribute.
   * @see #getNameQualifier()
   * @generated
   */
  void setNameQualifier(String value);

  /**
   * Returns the value of the '<em><b>of_DataSchema</b></em>' container reference.
   * @return the value of the '<em>of_DataSchema</em>' container reference.
   * @see #setOf_DataSchema(DataSchema)
   * @see ASCLModel.ASCLModelPackage#getDataItemDef_Of_DataSchema()
   * @model
   * @generated
   */
  DataSchema getOf_DataSchema();

  /**
   * Sets the value of the '{@link #getOf_DataSchema() <em>of_DataSchema</em>}' container reference.
   * @param value the new value of the '<em>of_DataSchema</em>' container reference.
   * @see #getOf_DataSchema()
   * @generated
   */
  void setOf_DataSchema(DataSchema value);

  /**
   * Returns the value of the '<em><b>of_PhysicalModel</b></em>' container reference.
   * @return the value of the '<em>of_PhysicalModel</em>' container reference.
   * @see #setOf_PhysicalModel(PhysicalModel)
   * @see ASCLModel.ASCLModelPackage#getDataItemDef_Of_PhysicalModel()
   * @model
   * @generated
   */
  PhysicalModel getOf_PhysicalModel();

  /**
   * Sets the value of the '{@link #getOf_PhysicalModel() <em>of_PhysicalModel</em>}' container reference.
   * @param value the new value of the '<em>of_PhysicalModel</em>' container reference.
   * @see #getOf_PhysicalModel()
   * @generated
   */
  void setOf_PhysicalModel(PhysicalModel value);
} // DataItemDef
