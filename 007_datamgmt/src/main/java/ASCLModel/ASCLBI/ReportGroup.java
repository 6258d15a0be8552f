package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>ReportGroup</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportGroup()
 * @model
 * @generated
 */
public interface ReportGroup extends MainObject {
  /**
   * Returns the value of the '<em><b>of_ReportDef</b></em>' reference.
   * @return the value of the '<em>of_ReportDef</em>' reference.
   * @see #setOf_ReportDef(ReportDef)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportGroup_Of_ReportDef()
   * @model
   * @generated
   */
  ReportDef getOf_ReportDef();

  /**
   * Sets the value of the '{@link #getOf_ReportDef() <em>of_ReportDef</em>}' reference.
   * @param value the new value of the '<em>of_ReportDef</em>' reference.
   * @see #getOf_ReportDef()
   * @generated
   */
  void setOf_ReportDef(ReportDef value);

  /**
   * Returns the value of the '<em><b>of_ReportGroup</b></em>' reference.
   * @return the value of the '<em>of_ReportGroup</em>' reference.
   * @see #setOf_ReportGroup(ReportGroup)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportGroup_Of_ReportGroup()
   * @model
   * @generated
   */
  ReportGroup getOf_ReportGroup();

  /**
   * Sets the value of the '{@link #getOf_ReportGroup() <em>of_ReportGroup</em>}' reference.
   * @param value the new value of the '<em>of_ReportGroup</em>' reference.
   * @see #getOf_ReportGroup()
   * @generated
   */
  void setOf_ReportGroup(ReportGroup value);
} // ReportGroup
