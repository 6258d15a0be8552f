package ASCLModel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>PhysicalModel</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getPhysicalModel()
 * @model
 * @generated
 */
public interface PhysicalModel extends MainObject {
  /**
   * Returns the value of the '<em><b>namespace</b></em>' attribute.
   * @return the value of the '<em>namespace</em>' attribute.
   * @see #setNamespace(String)
   * @see ASCLModel.ASCLModelPackage#getPhysicalModel_Namespace()
   * @model
   * @generated
   */
  String getNamespace();

  /**
   * Sets the value of the '{@link #getNamespace() <em>namespace</em>}' attribute.
   * @param value the new value of the '<em>namespace</em>' attribute.
   * @see #getNamespace()
   * @generated
   */
  void setNamespace(String value);

  /**
   * Returns the value of the '<em><b>contains_DataGroup</b></em>' containment reference list. It is bidirectional and its opposite is '{@link DataGroup#getOf_PhysicalModel <em>of_PhysicalModel</em>}'.
   * @return the value of the '<em>contains_DataGroup</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getPhysicalModel_Contains_DataGroup()
   * @model
   * @generated
   */
  EList<DataGroup> getContains_DataGroup();

  /**
   * Returns the value of the '<em><b>contains_DataItemDef</b></em>' containment reference list. It is bidirectional and its opposite is '{@link DataItemDef#getOf_PhysicalModel <em>of_PhysicalModel</em>}'.
   * @return the value of the '<em>contains_DataItemDef</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getPhysicalModel_Contains_DataItemDef()
   * @model
   * @generated
   */
  EList<DataItemDef> getContains_DataItemDef();

  /**
   * Returns the value of the '<em><b>implementedBy_DataFile</b></em>' reference list.
   * @return the value of the '<em>implementedBy_DataFile</em>' reference list.
   * @see ASCLModel.ASCLModelPackage#getPhysicalModel_ImplementedBy_DataFile()
   * @model
   * @generated
   */
  EList<DataFile> getImplementedBy_DataFile();

  /**
   * Returns the value of the '<em><b>implementedBy_DataSchema</b></em>' reference list.
   * @return the value of the '<em>implementedBy_DataSchema</em>' reference list.
   * @see ASCLModel.ASCLModelPackage#getPhysicalModel_ImplementedBy_DataSchema()
   * @model
   * @generated
   */
  EList<DataSchema> getImplementedBy_DataSchema();
} // PhysicalModel
