package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.ReportDataSet;
import ASCLModel.ASCLBI.ReportDef;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ReportDataSet</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDataSetImpl#getNameSpace <em>nameSpace</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDataSetImpl#getOf_ReportDef <em>of_ReportDef</em>}</li>
 * </ul>
 * @generated
 */
public class ReportDataSetImpl extends MainObjectImpl implements ReportDataSet {
  /**
   * @generated
   */
  protected ReportDataSetImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.REPORT_DATA_SET;
  }

  /**
   * @generated
   */
  public String getNameSpace() {
    return (String) eGet(ASCLBIPackage.Literals.REPORT_DATA_SET__NAME_SPACE, true);
  }

  /**
   * @generated
   */
  public void setNameSpace(String newNameSpace) {
    eSet(ASCLBIPackage.Literals.REPORT_DATA_SET__NAME_SPACE, newNameSpace);
  }

  /**
   * @generated
   */
  public ReportDef getOf_ReportDef() {
    return (ReportDef) eGet(ASCLBIPackage.Literals.REPORT_DATA_SET__OF_REPORT_DEF, true);
  }

  /**
   * @generated
   */
  public void setOf_ReportDef(ReportDef newOf_ReportDef) {
    eSet(ASCLBIPackage.Literals.REPORT_DATA_SET__OF_REPORT_DEF, newOf_ReportDef);
  }
} // ReportDataSetImpl
