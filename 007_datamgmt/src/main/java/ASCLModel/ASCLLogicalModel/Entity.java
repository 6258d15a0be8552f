package ASCLModel.ASCLLogicalModel;

import ASCLModel.DataCollection;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Entity</b></em>'.
 *
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getEntity()
 * @model
 * @generated
 */
public interface Entity extends LogicalConstruct {
  /**
   * Returns the value of the '<em><b>owns_Relationship</b></em>' containment reference list. It is bidirectional and its opposite is '{@link Relationship#getOwner_Entity <em>owner_Entity</em>}'.
   * @return the value of the '<em>owns_Relationship</em>' containment reference list.
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getEntity_Owns_Relationship()
   * @model
   * @generated
   */
  EList<Relationship> getOwns_Relationship();

  /**
   * Returns the value of the '<em><b>implementedBy_DataCollection</b></em>' reference list.
   * @return the value of the '<em>implementedBy_DataCollection</em>' reference list.
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getEntity_ImplementedBy_DataCollection()
   * @model
   * @generated
   */
  EList<DataCollection> getImplementedBy_DataCollection();
} // Entity
