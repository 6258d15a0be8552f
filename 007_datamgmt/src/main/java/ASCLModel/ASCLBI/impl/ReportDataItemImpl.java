package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.ReportDataItem;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ReportDataItem</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * @generated
 */
public class ReportDataItemImpl extends MainObjectImpl implements ReportDataItem {
  /**
   * @generated
   */
  protected ReportDataItemImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.REPORT_DATA_ITEM;
  }
} // ReportDataItemImpl
