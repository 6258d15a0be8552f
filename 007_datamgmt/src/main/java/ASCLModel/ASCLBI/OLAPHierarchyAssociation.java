package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPHierarchyAssociation</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPHierarchyAssociation()
 * @model
 * @generated
 */
public interface OLAPHierarchyAssociation extends MainObject {
  /**
   * Returns the value of the '<em><b>of_OLAPHierarchyMember</b></em>' reference.
   * @return the value of the '<em>of_OLAPHierarchyMember</em>' reference.
   * @see #setOf_OLAPHierarchyMember(OLAPHierarchyMember)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPHierarchyAssociation_Of_OLAPHierarchyMember()
   * @model
   * @generated
   */
  OLAPHierarchyMember getOf_OLAPHierarchyMember();

  /**
   * Sets the value of the '{@link #getOf_OLAPHierarchyMember() <em>of_OLAPHierarchyMember</em>}' reference.
   * @param value the new value of the '<em>of_OLAPHierarchyMember</em>' reference.
   * @see #getOf_OLAPHierarchyMember()
   * @generated
   */
  void setOf_OLAPHierarchyMember(OLAPHierarchyMember value);
} // OLAPHierarchyAssociation
