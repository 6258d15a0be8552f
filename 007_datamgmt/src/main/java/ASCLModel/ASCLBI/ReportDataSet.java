package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>ReportDataSet</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDataSet()
 * @model
 * @generated
 */
public interface ReportDataSet extends MainObject {
  /**
   * Returns the value of the '<em><b>nameSpace</b></em>' attribute.
   * @return the value of the '<em>nameSpace</em>' attribute.
   * @see #setNameSpace(String)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDataSet_NameSpace()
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
   * Returns the value of the '<em><b>of_ReportDef</b></em>' container reference.
   * @return the value of the '<em>of_ReportDef</em>' container reference.
   * @see #setOf_ReportDef(ReportDef)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDataSet_Of_ReportDef()
   * @model
   * @generated
   */
  ReportDef getOf_ReportDef();

  /**
   * Sets the value of the '{@link #getOf_ReportDef() <em>of_ReportDef</em>}' container reference.
   * @param value the new value of the '<em>of_ReportDef</em>' container reference.
   * @see #getOf_ReportDef()
   * @generated
   */
  void setOf_ReportDef(ReportDef value);
} // ReportDataSet
