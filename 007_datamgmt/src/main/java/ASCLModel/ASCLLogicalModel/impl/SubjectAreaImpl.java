package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.ASCLLogicalModel.SubjectArea;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>SubjectArea</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.SubjectAreaImpl#getOf_LogicalModel <em>of_LogicalModel</em>}</li>
 * </ul>
 * @generated
 */
public class SubjectAreaImpl extends MainObjectImpl implements SubjectArea {
  /**
   * @generated
   */
  protected SubjectAreaImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLLogicalModelPackage.Literals.SUBJECT_AREA;
  }

  /**
   * @generated
   */
  public LogicalModel getOf_LogicalModel() {
    return (LogicalModel) eGet(ASCLLogicalModelPackage.Literals.SUBJECT_AREA__OF_LOGICAL_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_LogicalModel(LogicalModel newOf_LogicalModel) {
    eSet(ASCLLogicalModelPackage.Literals.SUBJECT_AREA__OF_LOGICAL_MODEL, newOf_LogicalModel);
  }
} // SubjectAreaImpl
