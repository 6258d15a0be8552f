package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.ReportDef;
import ASCLModel.ASCLBI.ReportGroup;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ReportGroup</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportGroupImpl#getOf_ReportDef <em>of_ReportDef</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportGroupImpl#getOf_ReportGroup <em>of_ReportGroup</em>}</li>
 * </ul>
 * @generated
 */
public class ReportGroupImpl extends MainObjectImpl implements ReportGroup {
  /**
   * @generated
   */
  protected ReportGroupImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.REPORT_GROUP;
  }

  /**
   * @generated
   */
  public ReportDef getOf_ReportDef() {
    return (ReportDef) eGet(ASCLBIPackage.Literals.REPORT_GROUP__OF_REPORT_DEF, true);
  }

  /**
   * @generated
   */
  public void setOf_ReportDef(ReportDef newOf_ReportDef) {
    eSet(ASCLBIPackage.Literals.REPORT_GROUP__OF_REPORT_DEF, newOf_ReportDef);
  }

  /**
   * @generated
   */
  public ReportGroup getOf_ReportGroup() {
    return (ReportGroup) eGet(ASCLBIPackage.Literals.REPORT_GROUP__OF_REPORT_GROUP, true);
  }

  /**
   * @generated
   */
  public void setOf_ReportGroup(ReportGroup newOf_ReportGroup) {
    eSet(ASCLBIPackage.Literals.REPORT_GROUP__OF_REPORT_GROUP, newOf_ReportGroup);
  }
} // ReportGroupImpl
