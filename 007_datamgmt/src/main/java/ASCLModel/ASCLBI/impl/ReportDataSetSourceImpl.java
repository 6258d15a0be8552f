package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.ReportDataSet;
import ASCLModel.ASCLBI.ReportDataSetSource;
import ASCLModel.DataCollection;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ReportDataSetSource</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDataSetSourceImpl#getIsa_ReportDataSet <em>isa_ReportDataSet</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDataSetSourceImpl#getIsa_OLAPCollection <em>isa_OLAPCollection</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDataSetSourceImpl#getIsa_DataCollection <em>isa_DataCollection</em>}</li>
 * </ul>
 * @generated
 */
public class ReportDataSetSourceImpl extends MainObjectImpl implements ReportDataSetSource {
  /**
   * @generated
   */
  protected ReportDataSetSourceImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.REPORT_DATA_SET_SOURCE;
  }

  /**
   * @generated
   */
  public ReportDataSet getIsa_ReportDataSet() {
    return (ReportDataSet) eGet(ASCLBIPackage.Literals.REPORT_DATA_SET_SOURCE__ISA_REPORT_DATA_SET, true);
  }

  /**
   * @generated
   */
  public void setIsa_ReportDataSet(ReportDataSet newIsa_ReportDataSet) {
    eSet(ASCLBIPackage.Literals.REPORT_DATA_SET_SOURCE__ISA_REPORT_DATA_SET, newIsa_ReportDataSet);
  }

  /**
   * @generated
   */
  public OLAPCollection getIsa_OLAPCollection() {
    return (OLAPCollection) eGet(ASCLBIPackage.Literals.REPORT_DATA_SET_SOURCE__ISA_OLAP_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setIsa_OLAPCollection(OLAPCollection newIsa_OLAPCollection) {
    eSet(ASCLBIPackage.Literals.REPORT_DATA_SET_SOURCE__ISA_OLAP_COLLECTION, newIsa_OLAPCollection);
  }

  /**
   * @generated
   */
  public DataCollection getIsa_DataCollection() {
    return (DataCollection) eGet(ASCLBIPackage.Literals.REPORT_DATA_SET_SOURCE__ISA_DATA_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setIsa_DataCollection(DataCollection newIsa_DataCollection) {
    eSet(ASCLBIPackage.Literals.REPORT_DATA_SET_SOURCE__ISA_DATA_COLLECTION, newIsa_DataCollection);
  }
} // ReportDataSetSourceImpl
