package ASCLModel.ASCLBI;

import ASCLModel.DataCollection;
import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>ReportDataSetSource</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDataSetSource()
 * @model
 * @generated
 */
public interface ReportDataSetSource extends MainObject {
  /**
   * Returns the value of the '<em><b>isa_ReportDataSet</b></em>' reference.
   * @return the value of the '<em>isa_ReportDataSet</em>' reference.
   * @see #setIsa_ReportDataSet(ReportDataSet)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDataSetSource_Isa_ReportDataSet()
   * @model
   * @generated
   */
  ReportDataSet getIsa_ReportDataSet();

  /**
   * Sets the value of the '{@link #getIsa_ReportDataSet() <em>isa_ReportDataSet</em>}' reference.
   * @param value the new value of the '<em>isa_ReportDataSet</em>' reference.
   * @see #getIsa_ReportDataSet()
   * @generated
   */
  void setIsa_ReportDataSet(ReportDataSet value);

  /**
   * Returns the value of the '<em><b>isa_OLAPCollection</b></em>' reference.
   * @return the value of the '<em>isa_OLAPCollection</em>' reference.
   * @see #setIsa_OLAPCollection(OLAPCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDataSetSource_Isa_OLAPCollection()
   * @model
   * @generated
   */
  OLAPCollection getIsa_OLAPCollection();

  /**
   * Sets the value of the '{@link #getIsa_OLAPCollection() <em>isa_OLAPCollection</em>}' reference.
   * @param value the new value of the '<em>isa_OLAPCollection</em>' reference.
   * @see #getIsa_OLAPCollection()
   * @generated
   */
  void setIsa_OLAPCollection(OLAPCollection value);

  /**
   * Returns the value of the '<em><b>isa_DataCollection</b></em>' reference.
   * @return the value of the '<em>isa_DataCollection</em>' reference.
   * @see #setIsa_DataCollection(DataCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDataSetSource_Isa_DataCollection()
   * @model
   * @generated
   */
  DataCollection getIsa_DataCollection();

  /**
   * Sets the value of the '{@link #getIsa_DataCollection() <em>isa_DataCollection</em>}' reference.
   * @param value the new value of the '<em>isa_DataCollection</em>' reference.
   * @see #getIsa_DataCollection()
   * @generated
   */
  void setIsa_DataCollection(DataCollection value);
} // ReportDataSetSource
