package ASCLModel.ASCLBI;

import ASCLModel.MainObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>OLAPLevel</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPLevel()
 * @model
 * @generated
 */
public interface OLAPLevel extends MainObject {
  /**
   * Returns the value of the '<em><b>of_OLAPCollection</b></em>' container reference.
   * @return the value of the '<em>of_OLAPCollection</em>' container reference.
   * @see #setOf_OLAPCollection(OLAPCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPLevel_Of_OLAPCollection()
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
   * Returns the value of the '<em><b>isa_OLAPHierarchyMember</b></em>' reference list.
   * @return the value of the '<em>isa_OLAPHierarchyMember</em>' reference list.
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPLevel_Isa_OLAPHierarchyMember()
   * @model
   * @generated
   */
  EList<OLAPHierarchyMember> getIsa_OLAPHierarchyMember();

  /**
   * Returns the value of the '<em><b>childOf_OLAPHierarchyAssociation</b></em>' reference list.
   * @return the value of the '<em>childOf_OLAPHierarchyAssociation</em>' reference list.
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPLevel_ChildOf_OLAPHierarchyAssociation()
   * @model
   * @generated
   */
  EList<OLAPHierarchyAssociation> getChildOf_OLAPHierarchyAssociation();

  /**
   * Returns the value of the '<em><b>parentOf_OLAPHierarchyAssociation</b></em>' reference list.
   * @return the value of the '<em>parentOf_OLAPHierarchyAssociation</em>' reference list.
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPLevel_ParentOf_OLAPHierarchyAssociation()
   * @model
   * @generated
   */
  EList<OLAPHierarchyAssociation> getParentOf_OLAPHierarchyAssociation();
} // OLAPLevel
