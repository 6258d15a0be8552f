package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPHierarchyMember</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPHierarchyMember()
 * @model
 * @generated
 */
public interface OLAPHierarchyMember extends MainObject {
  /**
   * Returns the value of the '<em><b>of_OLAPHierarchy</b></em>' container reference.
   * @return the value of the '<em>of_OLAPHierarchy</em>' container reference.
   * @see #setOf_OLAPHierarchy(OLAPHierarchy)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPHierarchyMember_Of_OLAPHierarchy()
   * @model
   * @generated
   */
  OLAPHierarchy getOf_OLAPHierarchy();

  /**
   * Sets the value of the '{@link #getOf_OLAPHierarchy() <em>of_OLAPHierarchy</em>}' container reference.
   * @param value the new value of the '<em>of_OLAPHierarchy</em>' container reference.
   * @see #getOf_OLAPHierarchy()
   * @generated
   */
  void setOf_OLAPHierarchy(OLAPHierarchy value);
} // OLAPHierarchyMember
