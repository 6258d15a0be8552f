package ASCLModel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>DataSchema</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getDataSchema()
 * @model
 * @generated
 */
public interface DataSchema extends MainObject {
  /**
   * Returns the value of the '<em><b>of_Database</b></em>' container reference.
   * @return the value of the '<em>of_Database</em>' container reference.
   * @see #setOf_Database(Database)
   * @see ASCLModel.ASCLModelPackage#getDataSchema_Of_Database()
   * @model
   * @generated
   */
  Database getOf_Database();

  /**
   * Sets the value of the '{@link #getOf_Database() <em>of_Database</em>}' container reference.
   * @param value the new value of the '<em>of_Database</em>' container reference.
   * @see #getOf_Database()
   * @generated
   */
  void setOf_Database(Database value);

  /**
   * Returns the value of the '<em><b>isSubOf_DataSchema</b></em>' container reference.
   * @return the value of the '<em>isSubOf_DataSchema</em>' container reference.
   * @see #setIsSubOf_DataSchema(DataSchema)
   * @see ASCLModel.ASCLModelPackage#getDataSchema_IsSubOf_DataSchema()
   * @model
   * @generated
   */
  DataSchema getIsSubOf_DataSchema();

  /**
   * Sets the value of the '{@link #getIsSubOf_DataSchema() <em>isSubOf_DataSchema</em>}' container reference.
   * @param value the new value of the '<em>isSubOf_DataSchema</em>' container reference.
   * @see #getIsSubOf_DataSchema()
   * @generated
   */
  void setIsSubOf_DataSchema(DataSchema value);

  /**
   * Returns the value of the '<em><b>hasSub_DataSchema</b></em>' containment reference list. It is bidirectional and its opposite is '{@link DataSchema#getIsSubOf_DataSchema <em>isSubOf_DataSchema</em>}'.
   * @return the value of the '<em>hasSub_DataSchema</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getDataSchema_HasSub_DataSchema()
   * @model
   * @generated
   */
  EList<DataSchema> getHasSub_DataSchema();

  /**
   * Returns the value of the '<em><b>contains_DataGroup</b></em>' containment reference list. It is bidirectional and its opposite is '{@link DataGroup#getOf_DataSchema <em>of_DataSchema</em>}'.
   * @return the value of the '<em>contains_DataGroup</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getDataSchema_Contains_DataGroup()
   * @model
   * @generated
   */
  EList<DataGroup> getContains_DataGroup();

  /**
   * Returns the value of the '<em><b>contains_DataItemDef</b></em>' containment reference list. It is bidirectional and its opposite is '{@link DataItemDef#getOf_DataSchema <em>of_DataSchema</em>}'.
   * @return the value of the '<em>contains_DataItemDef</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getDataSchema_Contains_DataItemDef()
   * @model
   * @generated
   */
  EList<DataItemDef> getContains_DataItemDef();
} // DataSchema
