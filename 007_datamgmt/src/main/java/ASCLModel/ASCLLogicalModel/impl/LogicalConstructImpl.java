package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.LogicalConstruct;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>LogicalConstruct</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.LogicalConstructImpl#getOf_LogicalModel <em>of_LogicalModel</em>}</li>
 * </ul>
 * @generated
 */
public abstract class LogicalConstructImpl extends MainObjectImpl implements LogicalConstruct {
  /**
   * @generated
   */
  protected LogicalConstructImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLLogicalModelPackage.Literals.LOGICAL_CONSTRUCT;
  }

  /**
   * @generated
   */
  public LogicalModel getOf_LogicalModel() {
    return (LogicalModel) eGet(ASCLLogicalModelPackage.Literals.LOGICAL_CONSTRUCT__OF_LOGICAL_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_LogicalModel(LogicalModel newOf_LogicalModel) {
    eSet(ASCLLogicalModelPackage.Literals.LOGICAL_CONSTRUCT__OF_LOGICAL_MODEL, newOf_LogicalModel);
  }
} // LogicalConstructImpl
