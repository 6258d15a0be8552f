package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.Entity;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.ASCLLogicalModel.Relationship;
import ASCLModel.ForeignKey;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Relationship</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.RelationshipImpl#getOwner_Entity <em>owner_Entity</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.RelationshipImpl#getOf_LogicalModel <em>of_LogicalModel</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.RelationshipImpl#getImplementedBy_ForeignKey <em>implementedBy_ForeignKey</em>}</li>
 * </ul>
 * @generated
 */
public class RelationshipImpl extends MainObjectImpl implements Relationship {
  /**
   * @generated
   */
  protected RelationshipImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLLogicalModelPackage.Literals.RELATIONSHIP;
  }

  /**
   * @generated
   */
  public Entity getOwner_Entity() {
    return (Entity) eGet(ASCLLogicalModelPackage.Literals.RELATIONSHIP__OWNER_ENTITY, true);
  }

  /**
   * @generated
   */
  public void setOwner_Entity(Entity newOwner_Entity) {
    eSet(ASCLLogicalModelPackage.Literals.RELATIONSHIP__OWNER_ENTITY, newOwner_Entity);
  }

  /**
   * @generated
   */
  public LogicalModel getOf_LogicalModel() {
    return (LogicalModel) eGet(ASCLLogicalModelPackage.Literals.RELATIONSHIP__OF_LOGICAL_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_LogicalModel(LogicalModel newOf_LogicalModel) {
    eSet(ASCLLogicalModelPackage.Literals.RELATIONSHIP__OF_LOGICAL_MODEL, newOf_LogicalModel);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<ForeignKey> getImplementedBy_ForeignKey() {
    return (EList<ForeignKey>) eGet(ASCLLogicalModelPackage.Literals.RELATIONSHIP__IMPLEMENTED_BY_FOREIGN_KEY, true);
  }
} // RelationshipImpl
