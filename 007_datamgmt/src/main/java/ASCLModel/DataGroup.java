package ASCLModel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>DataGroup</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getDataGroup()
 * @model abstract="true"
 * @generated
 */
public interface DataGroup extends MainObject {
  /**
   * Returns the value of the '<em><b>of_DataSchema</b></em>' container reference.
   * @return the value of the '<em>of_DataSchema</em>' container reference.
   * @see #setOf_DataSchema(DataSchema)
   * @see ASCLModel.ASCLModelPackage#getDataGroup_Of_DataSchema()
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
   * @see ASCLModel.ASCLModelPackage#getDataGroup_Of_PhysicalModel()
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

  /**
   * Returns the value of the '<em><b>implementedBy_DataGroup</b></em>' reference list.
   * @return the value of the '<em>implementedBy_DataGroup</em>' reference list.
   * @see ASCLModel.ASCLModelPackage#getDataGroup_ImplementedBy_DataGroup()
   * @model
   * @generated
   */
  EList<DataGroup> getImplementedBy_DataGroup();

  /**
   * Returns the value of the '<em><b>importedVia_DataConnection</b></em>' reference list.
   * @return the value of the '<em>importedVia_DataConnection</em>' reference list.
   * @see ASCLModel.ASCLModelPackage#getDataGroup_ImportedVia_DataConnection()
   * @model
   * @generated
   */
  EList<DataConnection> getImportedVia_DataConnection();
} // DataGroup
