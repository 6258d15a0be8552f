package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPMember;
import ASCLModel.ASCLBI.ReportDataItem;
import ASCLModel.ASCLBI.ReportDataItemSource;
import ASCLModel.DataField;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ReportDataItemSource</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDataItemSourceImpl#getIsa_ReportDataItem <em>isa_ReportDataItem</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDataItemSourceImpl#getIsa_OLAPMember <em>isa_OLAPMember</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.ReportDataItemSourceImpl#getIsa_DataField <em>isa_DataField</em>}</li>
 * </ul>
 * @generated
 */
public class ReportDataItemSourceImpl extends MainObjectImpl implements ReportDataItemSource {
  /**
   * @generated
   */
  protected ReportDataItemSourceImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.REPORT_DATA_ITEM_SOURCE;
  }

  /**
   * @generated
   */
  public ReportDataItem getIsa_ReportDataItem() {
    return (ReportDataItem) eGet(ASCLBIPackage.Literals.REPORT_DATA_ITEM_SOURCE__ISA_REPORT_DATA_ITEM, true);
  }

  /**
   * @generated
   */
  public void setIsa_ReportDataItem(ReportDataItem newIsa_ReportDataItem) {
    eSet(ASCLBIPackage.Literals.REPORT_DATA_ITEM_SOURCE__ISA_REPORT_DATA_ITEM, newIsa_ReportDataItem);
  }

  /**
   * @generated
   */
  public OLAPMember getIsa_OLAPMember() {
    return (OLAPMember) eGet(ASCLBIPackage.Literals.REPORT_DATA_ITEM_SOURCE__ISA_OLAP_MEMBER, true);
  }

  /**
   * @generated
   */
  public void setIsa_OLAPMember(OLAPMember newIsa_OLAPMember) {
    eSet(ASCLBIPackage.Literals.REPORT_DATA_ITEM_SOURCE__ISA_OLAP_MEMBER, newIsa_OLAPMember);
  }

  /**
   * @generated
   */
  public DataField getIsa_DataField() {
    return (DataField) eGet(ASCLBIPackage.Literals.REPORT_DATA_ITEM_SOURCE__ISA_DATA_FIELD, true);
  }

  /**
   * @generated
   */
  public void setIsa_DataField(DataField newIsa_DataField) {
    eSet(ASCLBIPackage.Literals.REPORT_DATA_ITEM_SOURCE__ISA_DATA_FIELD, newIsa_DataField);
  }
} // ReportDataItemSourceImpl
