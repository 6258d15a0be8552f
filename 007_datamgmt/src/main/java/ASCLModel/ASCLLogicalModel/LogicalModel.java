package ASCLModel.ASCLLogicalModel;

import ASCLModel.DataSchema;
import ASCLModel.MainObject;
import ASCLModel.PhysicalModel;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>LogicalModel</b></em>'.
 *
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getLogicalModel()
 * @model
 * @generated
 */
public interface LogicalModel extends MainObject {
  /**
   * Returns the value of the '<em><b>namespace</b></em>' attribute.
   * @return the value of the '<em>namespace</em>' attribute.
   * @see #setNamespace(String)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getLogicalModel_Namespace()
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
   * Returns the value of the '<em><b>isSubOf_LogicalModel</b></em>' container reference.
   * @return the value of the '<em>isSubOf_LogicalModel</em>' container reference.
   * @see #setIsSubOf_LogicalModel(LogicalModel)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getLogicalModel_IsSubOf_LogicalModel()
   * @model
   * @generated
   */
  LogicalModel getIsSubOf_LogicalModel();

  /**
   * Sets the value of the '{@link #getIsSubOf_LogicalModel() <em>isSubOf_LogicalModel</em>}' container reference.
   * @param value the new value of the '<em>isSubOf_LogicalModel</em>' container reference.
   * @see #getIsSubOf_LogicalModel()
   * @generated
   */
  void setIsSubOf_LogicalModel(LogicalModel value);

  /**
   * Returns the value of the '<em><b>hasSub_LogicalModel</b></em>' containment reference list. It is bidirectional and its opposite is '{@link LogicalModel#getIsSubOf_LogicalModel <em>isSubOf_LogicalModel</em>}'.
   * @return the value of the '<em>hasSub_LogicalModel</em>' containment reference list.
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getLogicalModel_HasSub_LogicalModel()
   * @model
   * @generated
   */
  EList<LogicalModel> getHasSub_LogicalModel();

  /**
   * Returns the value of the '<em><b>contains_LogicalConstruct</b></em>' containment reference list. It is bidirectional and its opposite is '{@link LogicalConstruct#getOf_LogicalModel <em>of_LogicalModel</em>}'.
   * @return the value of the '<em>contains_LogicalConstruct</em>' containment reference list.
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getLogicalModel_Contains_LogicalConstruct()
   * @model
   * @generated
   */
  EList<LogicalConstruct> getContains_LogicalConstruct();

  /**
   * Returns the value of the '<em><b>implementedBy_DataSchema</b></em>' reference list.
   * @return the value of the '<em>implementedBy_DataSchema</em>' reference list.
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getLogicalModel_ImplementedBy_DataSchema()
   * @model
   * @generated
   */
  EList<DataSchema> getImplementedBy_DataSchema();

  /**
   * Returns the value of the '<em><b>implementedBy_PhysicalModel</b></em>' reference list.
   * @return the value of the '<em>implementedBy_PhysicalModel</em>' reference list.
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getLogicalModel_ImplementedBy_PhysicalModel()
   * @model
   * @generated
   */
  EList<PhysicalModel> getImplementedBy_PhysicalModel();
} // LogicalModel
