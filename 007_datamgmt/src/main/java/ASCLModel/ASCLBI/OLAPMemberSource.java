package ASCLModel.ASCLBI;

import ASCLModel.DataField;
import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPMemberSource</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPMemberSource()
 * @model
 * @generated
 */
public interface OLAPMemberSource extends MainObject {
  /**
   * Returns the value of the '<em><b>isa_OLAPMember</b></em>' reference.
   * @return the value of the '<em>isa_OLAPMember</em>' reference.
   * @see #setIsa_OLAPMember(OLAPMember)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPMemberSource_Isa_OLAPMember()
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

  /**
   * Returns the value of the '<em><b>isa_DataField</b></em>' reference.
   * @return the value of the '<em>isa_DataField</em>' reference.
   * @see #setIsa_DataField(DataField)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPMemberSource_Isa_DataField()
   * @model
   * @generated
   */
  DataField getIsa_DataField();

  /**
   * Sets the value of the '{@link #getIsa_DataField() <em>isa_DataField</em>}' reference.
   * @param value the new value of the '<em>isa_DataField</em>' reference.
   * @see #getIsa_DataField()
   * @generated
   */
  void setIsa_DataField(DataField value);
} // OLAPMemberSource
