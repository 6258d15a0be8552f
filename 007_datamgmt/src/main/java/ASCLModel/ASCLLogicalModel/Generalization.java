package ASCLModel.ASCLLogicalModel;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>Generalization</b></em>'.
 *
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getGeneralization()
 * @model
 * @generated
 */
public interface Generalization extends MainObject {
  /**
   * Returns the value of the '<em><b>of_Entity</b></em>' reference.
   * @return the value of the '<em>of_Entity</em>' reference.
   * @see #setOf_Entity(Entity)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getGeneralization_Of_Entity()
   * @model
   * @generated
   */
  Entity getOf_Entity();

  /**
   * Sets the value of the '{@link #getOf_Entity() <em>of_Entity</em>}' reference.
   * @param value the new value of the '<em>of_Entity</em>' reference.
   * @see #getOf_Entity()
   * @generated
   */
  void setOf_Entity(Entity value);

  /**
   * Returns the value of the '<em><b>of_LogicalModel</b></em>' reference.
   * @return the value of the '<em>of_LogicalModel</em>' reference.
   * @see #setOf_LogicalModel(LogicalModel)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getGeneralization_Of_LogicalModel()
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
} // Generalization
