package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPCubeMeasure</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCubeMeasure()
 * @model
 * @generated
 */
public interface OLAPCubeMeasure extends MainObject {
  /**
   * Returns the value of the '<em><b>isa_OLAPMember</b></em>' reference.
   * @return the value of the '<em>isa_OLAPMember</em>' reference.
   * @see #setIsa_OLAPMember(OLAPMember)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCubeMeasure_Isa_OLAPMember()
   * @model
   * @generated
   */
  OLAPMember getIsa_OLAPMember();

  /**
   * Sets the value of the '{@link #getIsa_OLAPMember() <em>isa_OLAPMember</em>}' reference.
   * @param value the new value of the '<em>isa_OLAPMember</em>' reference.
   * @see #getIsa_OLAPMember()
   * @generated
   */
  void setIsa_OLAPMember(OLAPMember value);
} // OLAPCubeMeasure
