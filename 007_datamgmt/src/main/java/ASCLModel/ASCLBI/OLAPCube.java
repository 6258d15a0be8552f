package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPCube</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCube()
 * @model
 * @generated
 */
public interface OLAPCube extends MainObject {
  /**
   * Returns the value of the '<em><b>nameSpace</b></em>' attribute.
   * @return the value of the '<em>nameSpace</em>' attribute.
   * @see #setNameSpace(String)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCube_NameSpace()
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
   * Returns the value of the '<em><b>of_OLAPModel</b></em>' container reference.
   * @return the value of the '<em>of_OLAPModel</em>' container reference.
   * @see #setOf_OLAPModel(OLAPModel)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCube_Of_OLAPModel()
   * @model
   * @generated
   */
  OLAPModel getOf_OLAPModel();

  /**
   * Sets the value of the '{@link #getOf_OLAPModel() <em>of_OLAPModel</em>}' container reference.
   * @param value the new value of the '<em>of_OLAPModel</em>' container reference.
   * @see #getOf_OLAPModel()
   * @generated
   */
  void setOf_OLAPModel(OLAPModel value);
} // OLAPCube
