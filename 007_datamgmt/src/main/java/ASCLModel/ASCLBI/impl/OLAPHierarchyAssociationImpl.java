package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPHierarchyAssociation;
import ASCLModel.ASCLBI.OLAPHierarchyMember;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPHierarchyAssociation</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPHierarchyAssociationImpl#getOf_OLAPHierarchyMember <em>of_OLAPHierarchyMember</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPHierarchyAssociationImpl extends MainObjectImpl implements OLAPHierarchyAssociation {
  /**
   * @generated
   */
  protected OLAPHierarchyAssociationImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_HIERARCHY_ASSOCIATION;
  }

  /**
   * @generated
   */
  public OLAPHierarchyMember getOf_OLAPHierarchyMember() {
    return (OLAPHierarchyMember) eGet(ASCLBIPackage.Literals.OLAP_HIERARCHY_ASSOCIATION__OF_OLAP_HIERARCHY_MEMBER, true);
  }

  /**
   * @generated
   */
  public void setOf_OLAPHierarchyMember(OLAPHierarchyMember newOf_OLAPHierarchyMember) {
    eSet(ASCLBIPackage.Literals.OLAP_HIERARCHY_ASSOCIATION__OF_OLAP_HIERARCHY_MEMBER, newOf_OLAPHierarchyMember);
  }
} // OLAPHierarchyAssociationImpl
