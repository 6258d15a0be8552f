package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPHierarchy;
import ASCLModel.ASCLBI.OLAPHierarchyMember;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPHierarchyMember</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPHierarchyMemberImpl#getOf_OLAPHierarchy <em>of_OLAPHierarchy</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPHierarchyMemberImpl extends MainObjectImpl implements OLAPHierarchyMember {
  /**
   * @generated
   */
  protected OLAPHierarchyMemberImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_HIERARCHY_MEMBER;
  }

  /**
   * @generated
   */
  public OLAPHierarchy getOf_OLAPHierarchy() {
    return (OLAPHierarchy) eGet(ASCLBIPackage.Literals.OLAP_HIERARCHY_MEMBER__OF_OLAP_HIERARCHY, true);
  }

  /**
   * @generated
   */
  public void setOf_OLAPHierarchy(OLAPHierarchy newOf_OLAPHierarchy) {
    eSet(ASCLBIPackage.Literals.OLAP_HIERARCHY_MEMBER__OF_OLAP_HIERARCHY, newOf_OLAPHierarchy);
  }
} // OLAPHierarchyMemberImpl
