package ASCLModel.ASCLLogicalModel;

import ASCLModel.ForeignKey;
import ASCLModel.MainObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Relationship</b></em>'.
 *
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getRelationship()
 * @model
 * @generated
 */
public interface Relationship extends MainObject {
  /**
   * Returns the value of the '<em><b>owner_Entity</b></em>' container reference.
   * @return the value of the '<em>owner_Entity</em>' container reference.
   * @see #setOwner_Entity(Entity)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getRelationship_Owner_Entity()
   * @model
   * @generated
   */
  Entity getOwner_Entity();

  /**
   * Sets the value of the '{@link #getOwner_Entity() <em>owner_Entity</em>}' container reference.
   * @param value the new value of the '<em>owner_Entity</em>' container reference.
   * @see #getOwner_Entity()
   * @generated
   */
  void setOwner_Entity(Entity value);

  /**
   * Returns the value of the '<em><b>of_LogicalModel</b></em>' reference.
   * @return the value of the '<em>of_LogicalModel</em>' reference.
   * @see #setOf_LogicalModel(LogicalModel)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getRelationship_Of_LogicalModel()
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
   * Returns the value of the '<em><b>implementedBy_ForeignKey</b></em>' reference list.
   * @return the value of the '<em>implementedBy_ForeignKey</em>' reference list.
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getRelationship_ImplementedBy_ForeignKey()
   * @model
   * @generated
   */
  EList<ForeignKey> getImplementedBy_ForeignKey();
} // Relationship
