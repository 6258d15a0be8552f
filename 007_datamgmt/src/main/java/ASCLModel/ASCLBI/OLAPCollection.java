package ASCLModel.ASCLBI;

import ASCLModel.MainObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>OLAPCollection</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCollection()
 * @model
 * @generated
 */
public interface OLAPCollection extends MainObject {
  /**
   * Returns the value of the '<em><b>nameSpace</b></em>' attribute.
   * @return the value of the '<em>nameSpace</em>' attribute.
   * @see #setNameSpace(String)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCollection_NameSpace()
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
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCollection_Of_OLAPModel()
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

  /**
   * Returns the value of the '<em><b>of_OLAPCollection</b></em>' container reference.
   * @return the value of the '<em>of_OLAPCollection</em>' container reference.
   * @see #setOf_OLAPCollection(OLAPCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCollection_Of_OLAPCollection()
   * @model
   * @generated
   */
  OLAPCollection getOf_OLAPCollection();

  /**
   * Sets the value of the '{@link #getOf_OLAPCollection() <em>of_OLAPCollection</em>}' container reference.
   * @param value the new value of the '<em>of_OLAPCollection</em>' container reference.
   * @see #getOf_OLAPCollection()
   * @generated
   */
  void setOf_OLAPCollection(OLAPCollection value);

  /**
   * Returns the value of the '<em><b>contains_OLAPCollection</b></em>' containment reference list. It is bidirectional and its opposite is '{@link OLAPCollection#getOf_OLAPCollection <em>of_OLAPCollection</em>}'.
   * @return the value of the '<em>contains_OLAPCollection</em>' containment reference list.
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCollection_Contains_OLAPCollection()
   * @model
   * @generated
   */
  EList<OLAPCollection> getContains_OLAPCollection();

  /**
   * Returns the value of the '<em><b>has_OLAPLevel</b></em>' containment reference list. It is bidirectional and its opposite is '{@link OLAPLevel#getOf_OLAPCollection <em>of_OLAPCollection</em>}'.
   * @return the value of the '<em>has_OLAPLevel</em>' containment reference list.
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCollection_Has_OLAPLevel()
   * @model
   * @generated
   */
  EList<OLAPLevel> getHas_OLAPLevel();
} // OLAPCollection
