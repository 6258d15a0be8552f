package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.Diagram;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.ASCLLogicalModel.SubjectArea;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Diagram</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.DiagramImpl#getOf_LogicalModel <em>of_LogicalModel</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.DiagramImpl#getOf_SubjectArea <em>of_SubjectArea</em>}</li>
 * </ul>
 * @generated
 */
public class DiagramImpl extends MainObjectImpl implements Diagram {
  /**
   * @generated
   */
  protected DiagramImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLLogicalModelPackage.Literals.DIAGRAM;
  }

  /**
   * @generated
   */
  public LogicalModel getOf_LogicalModel() {
    return (LogicalModel) eGet(ASCLLogicalModelPackage.Literals.DIAGRAM__OF_LOGICAL_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_LogicalModel(LogicalModel newOf_LogicalModel) {
    eSet(ASCLLogicalModelPackage.Literals.DIAGRAM__OF_LOGICAL_MODEL, newOf_LogicalModel);
  }

  /**
   * @generated
   */
  public SubjectArea getOf_SubjectArea() {
    return (SubjectArea) eGet(ASCLLogicalModelPackage.Literals.DIAGRAM__OF_SUBJECT_AREA, true);
  }

  /**
   * @generated
   */
  public void setOf_SubjectArea(SubjectArea newOf_SubjectArea) {
    eSet(ASCLLogicalModelPackage.Literals.DIAGRAM__OF_SUBJECT_AREA, newOf_SubjectArea);
  }
} // DiagramImpl
