package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPCubeDimension</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCubeDimension()
 * @model
 * @generated
 */
public interface OLAPCubeDimension extends MainObject {
  /**
   * Returns the value of the '<em><b>isa_OLAPCollection</b></em>' reference.
   * @return the value of the '<em>isa_OLAPCollection</em>' reference.
   * @see #setIsa_OLAPCollection(OLAPCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCubeDimension_Isa_OLAPCollection()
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
} // OLAPCubeDimension
