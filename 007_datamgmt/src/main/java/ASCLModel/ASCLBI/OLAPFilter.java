package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPFilter</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPFilter()
 * @model
 * @generated
 */
public interface OLAPFilter extends MainObject {
  /**
   * Returns the value of the '<em><b>of_OLAPCollection</b></em>' reference.
   * @return the value of the '<em>of_OLAPCollection</em>' reference.
   * @see #setOf_OLAPCollection(OLAPCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPFilter_Of_OLAPCollection()
   * @model
   * @generated
   */
  OLAPCollection getOf_OLAPCollection();

  /**
   * Sets the value of the '{@link #getOf_OLAPCollection() <em>of_OLAPCollection</em>}' reference.
   * @param value the new value of the '<em>of_OLAPCollection</em>' reference.
   * @see #getOf_OLAPCollection()
   * @generated
   */
  void setOf_OLAPCollection(OLAPCollection value);

  /**
   * Returns the value of the '<em><b>of_OLAPModel</b></em>' reference.
   * @return the value of the '<em>of_OLAPModel</em>' reference.
   * @see #setOf_OLAPModel(OLAPModel)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPFilter_Of_OLAPModel()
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
} // OLAPFilter
