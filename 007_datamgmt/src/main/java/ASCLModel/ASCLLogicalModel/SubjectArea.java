package ASCLModel.ASCLLogicalModel;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>SubjectArea</b></em>'.
 *
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getSubjectArea()
 * @model
 * @generated
 */
public interface SubjectArea extends MainObject {
  /**
   * Returns the value of the '<em><b>of_LogicalModel</b></em>' reference.
   * @return the value of the '<em>of_LogicalModel</em>' reference.
   * @see #setOf_LogicalModel(LogicalModel)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getSubjectArea_Of_LogicalModel()
   * @model
   * @generated
   */
  LogicalModel getOf_LogicalModel();

  /**
   * Sets the value of the '{@link #getOf_LogicalModel() <em>of_LogicalModel</em>}' reference.
   * @param value the new value of the '<em>of_LogicalModel</em>' reference.
   * @see #getOf_LogicalModel()
   * @generated
   */
  void setOf_LogicalModel(LogicalModel value);
} // SubjectArea
