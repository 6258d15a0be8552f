package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPHierarchyAssociation;
import ASCLModel.ASCLBI.OLAPHierarchyMember;
import ASCLModel.ASCLBI.OLAPLevel;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPLevel</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPLevelImpl#getOf_OLAPCollection <em>of_OLAPCollection</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPLevelImpl#getIsa_OLAPHierarchyMember <em>isa_OLAPHierarchyMember</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPLevelImpl#getChildOf_OLAPHierarchyAssociation <em>childOf_OLAPHierarchyAssociation</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPLevelImpl#getParentOf_OLAPHierarchyAssociation <em>parentOf_OLAPHierarchyAssociation</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPLevelImpl extends MainObjectImpl implements OLAPLevel {
  /**
   * @generated
   */
  protected OLAPLevelImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_LEVEL;
  }

  /**
   * @generated
   */
  public OLAPCollection getOf_OLAPCollection() {
    return (OLAPCollection) eGet(ASCLBIPackage.Literals.OLAP_LEVEL__OF_OLAP_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setOf_OLAPCollection(OLAPCollection newOf_OLAPCollection) {
    eSet(ASCLBIPackage.Literals.OLAP_LEVEL__OF_OLAP_COLLECTION, newOf_OLAPCollection);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<OLAPHierarchyMember> getIsa_OLAPHierarchyMember() {
    return (EList<OLAPHierarchyMember>) eGet(ASCLBIPackage.Literals.OLAP_LEVEL__ISA_OLAP_HIERARCHY_MEMBER, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<OLAPHierarchyAssociation> getChildOf_OLAPHierarchyAssociation() {
    return (EList<OLAPHierarchyAssociation>) eGet(ASCLBIPackage.Literals.OLAP_LEVEL__CHILD_OF_OLAP_HIERARCHY_ASSOCIATION, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<OLAPHierarchyAssociation> getParentOf_OLAPHierarchyAssociation() {
    return (EList<OLAPHierarchyAssociation>) eGet(ASCLBIPackage.Literals.OLAP_LEVEL__PARENT_OF_OLAP_HIERARCHY_ASSOCIATION, true);
  }
} // OLAPLevelImpl
