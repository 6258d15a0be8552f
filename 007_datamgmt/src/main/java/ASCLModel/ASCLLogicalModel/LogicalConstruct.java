package ASCLModel.ASCLLogicalModel;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>LogicalConstruct</b></em>'.
 *
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getLogicalConstruct()
 * @model abstract="true"
 * @generated
 */
public interface LogicalConstruct extends MainObject {
  /**
   * Returns the value of the '<em><b>of_LogicalModel</b></em>' container reference.
   * @return the value of the '<em>of_LogicalModel</em>' container reference.
   * @see #setOf_LogicalModel(LogicalModel)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getLogicalConstruct_Of_LogicalModel()
   * @model
   * @generated
   */
  LogicalModel getOf_LogicalModel();

  /**
   * Sets the value of the '{@link #getOf_LogicalModel() <em>of_LogicalModel</em>}' container reference.
   * @param value the new value of the '<em>of_LogicalModel</em>' container reference.
   * @see #getOf_LogicalModel()
   * @generated
   */
  void setOf_LogicalModel(LogicalModel value);
} // LogicalConstruct
