package ASCLModel.ASCLBI;

import ASCLModel.MainObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>OLAPModel</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPModel()
 * @model
 * @generated
 */
public interface OLAPModel extends MainObject {
  /**
   * Returns the value of the '<em><b>nameSpace</b></em>' attribute.
   * @return the value of the '<em>nameSpace</em>' attribute.
   * @see #setNameSpace(String)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPModel_NameSpace()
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
   * Returns the value of the '<em><b>contains_OLAPCollection</b></em>' containment reference list. It is bidirectional and its opposite is '{@link OLAPCollection#getOf_OLAPModel <em>of_OLAPModel</em>}'.
   * @return the value of the '<em>contains_OLAPCollection</em>' containment reference list.
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPModel_Contains_OLAPCollection()
   * @model
   * @generated
   */
  EList<OLAPCollection> getContains_OLAPCollection();

  /**
   * Returns the value of the '<em><b>contains_OLAPCube</b></em>' containment reference list. It is bidirectional and its opposite is '{@link OLAPCube#getOf_OLAPModel <em>of_OLAPModel</em>}'.
   * @return the value of the '<em>contains_OLAPCube</em>' containment reference list.
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPModel_Contains_OLAPCube()
   * @model
   * @generated
   */
  EList<OLAPCube> getContains_OLAPCube();
} // OLAPModel
