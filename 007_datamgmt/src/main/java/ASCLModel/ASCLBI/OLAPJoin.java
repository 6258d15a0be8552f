package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPJoin</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPJoin()
 * @model
 * @generated
 */
public interface OLAPJoin extends MainObject {
  /**
   * Returns the value of the '<em><b>of_OLAPModel</b></em>' reference.
   * @return the value of the '<em>of_OLAPModel</em>' reference.
   * @see #setOf_OLAPModel(OLAPModel)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPJoin_Of_OLAPModel()
   * @model
   * @generated
   */
  OLAPModel getOf_OLAPModel();

  /**
   * Sets the value of the '{@link #getOf_OLAPModel() <em>of_OLAPModel</em>}' reference.
   * @param value the new value of the '<em>of_OLAPModel</em>' reference.
   * @see #getOf_OLAPModel()
   * @generated
   */
  void setOf_OLAPModel(OLAPModel value);
} // OLAPJoin
