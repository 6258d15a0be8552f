package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.Entity;
import ASCLModel.ASCLLogicalModel.Generalization;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Generalization</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.GeneralizationImpl#getOf_Entity <em>of_Entity</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.GeneralizationImpl#getOf_LogicalModel <em>of_LogicalModel</em>}</li>
 * </ul>
 * @generated
 */
public class GeneralizationImpl extends MainObjectImpl implements Generalization {
  /**
   * @generated
   */
  protected GeneralizationImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLLogicalModelPackage.Literals.GENERALIZATION;
  }

  /**
   * @generated
   */
  public Entity getOf_Entity() {
    return (Entity) eGet(ASCLLogicalModelPackage.Literals.GENERALIZATION__OF_ENTITY, true);
  }

  /**
   * @generated
   */
  public void setOf_Entity(Entity newOf_Entity) {
    eSet(ASCLLogicalModelPackage.Literals.GENERALIZATION__OF_ENTITY, newOf_Entity);
  }

  /**
   * @generated
   */
  public LogicalModel getOf_LogicalModel() {
    return (LogicalModel) eGet(ASCLLogicalModelPackage.Literals.GENERALIZATION__OF_LOGICAL_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_LogicalModel(LogicalModel newOf_LogicalModel) {
    eSet(ASCLLogicalModelPackage.Literals.GENERALIZATION__OF_LOGICAL_MODEL, newOf_LogicalModel);
  }
} // GeneralizationImpl
