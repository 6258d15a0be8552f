package ASCLModel.ASCLBI;

import ASCLModel.MainObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>ReportDef</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDef()
 * @model
 * @generated
 */
public interface ReportDef extends MainObject {
  /**
   * Returns the value of the '<em><b>nameSpace</b></em>' attribute.
   * @return the value of the '<em>nameSpace</em>' attribute.
   * @see #setNameSpace(String)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDef_NameSpace()
   * @model
   * @generated
   */
  String getNameSpace();

  /**
   * Sets the value of the '{@link #getNameSpace() <em>nameSpace</em>}' attribute.
   * @param value the new value of the '<em>nameSpace</em>' attribute.
   * @see #getNameSpace()
   * @generated
   */
  void setNameSpace(String value);

  /**
   * Returns the value of the '<em><b>contains_ReportDataSet</b></em>' containment reference list. It is bidirectional and its opposite is '{@link ReportDataSet#getOf_ReportDef <em>of_ReportDef</em>}'.
   * @return the value of the '<em>contains_ReportDataSet</em>' containment reference list.
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDef_Contains_ReportDataSet()
   * @model
   * @generated
   */
  EList<ReportDataSet> getContains_ReportDataSet();
} // ReportDef
