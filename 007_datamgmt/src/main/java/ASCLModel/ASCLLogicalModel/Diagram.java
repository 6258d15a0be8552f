package ASCLModel.ASCLLogicalModel;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>Diagram</b></em>'.
 *
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getDiagram()
 * @model
 * @generated
 */
public interface Diagram extends MainObject {
  /**
   * Returns the value of the '<em><b>of_LogicalModel</b></em>' reference.
   * @return the value of the '<em>of_LogicalModel</em>' reference.
   * @see #setOf_LogicalModel(LogicalModel)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getDiagram_Of_LogicalModel()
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

  /**
   * Returns the value of the '<em><b>of_SubjectArea</b></em>' reference.
   * @return the value of the '<em>of_SubjectArea</em>' reference.
   * @see #setOf_SubjectArea(SubjectArea)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getDiagram_Of_SubjectArea()
   * @model
   * @generated
   */
  SubjectArea getOf_SubjectArea();

  /**
   * Sets the value of the '{@link #getOf_SubjectArea() <em>of_SubjectArea</em>}' reference.
   * @param value the new value of the '<em>of_SubjectArea</em>' reference.
   * @see #getOf_SubjectArea()
   * @generated
   */
  void setOf_SubjectArea(SubjectArea value);
} // Diagram
