package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.ReportDataSet;
import ASCLModel.ASCLBI.ReportDef;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ReportDef</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDefImpl#getNameSpace <em>nameSpace</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDefImpl#getContains_ReportDataSet <em>contains_ReportDataSet</em>}</li>
 * </ul>
 * @generated
 */
public class ReportDefImpl extends MainObjectImpl implements ReportDef {
  /**
   * @generated
   */
  protected ReportDefImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.REPORT_DEF;
  }

  /**
   * @generated
   */
  public String getNameSpace() {
    return (String) eGet(ASCLBIPackage.Literals.REPORT_DEF__NAME_SPACE, true);
  }

  /**
   * @generated
   */
  public void setNameSpace(String newNameSpace) {
    eSet(ASCLBIPackage.Literals.REPORT_DEF__NAME_SPACE, newNameSpace);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<ReportDataSet> getContains_ReportDataSet() {
    return (EList<ReportDataSet>) eGet(ASCLBIPackage.Literals.REPORT_DEF__CONTAINS_REPORT_DATA_SET, true);
  }
} // ReportDefImpl
