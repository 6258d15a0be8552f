package ASCLModel.ASCLBI;

import ASCLModel.MainObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>OLAPHierarchy</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPHierarchy()
 * @model
 * @generated
 */
public interface OLAPHierarchy extends MainObject {
  /**
   * Returns the value of the '<em><b>of_OLAPCollection</b></em>' reference.
   * @return the value of the '<em>of_OLAPCollection</em>' reference.
   * @see #setOf_OLAPCollection(OLAPCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPHierarchy_Of_OLAPCollection()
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
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPHierarchy_Of_OLAPModel()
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

  /**
   * Returns the value of the '<em><b>has_OLAPHierarchyMember</b></em>' containment reference list. It is bidirectional and its opposite is '{@link OLAPHierarchyMember#getOf_OLAPHierarchy <em>of_OLAPHierarchy</em>}'.
   * @return the value of the '<em>has_OLAPHierarchyMember</em>' containment reference list.
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPHierarchy_Has_OLAPHierarchyMember()
   * @model
   * @generated
   */
  EList<OLAPHierarchyMember> getHas_OLAPHierarchyMember();
} // OLAPHierarchy
