package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.Alias;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPJoin;
import ASCLModel.ASCLBI.OLAPJoinRef;
import ASCLModel.DataCollection;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPJoinRef</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPJoinRefImpl#getJoins_OLAPCollection <em>joins_OLAPCollection</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPJoinRefImpl#getJoins_OLAPJoin <em>joins_OLAPJoin</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPJoinRefImpl#getJoins_Alias <em>joins_Alias</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPJoinRefImpl#getJoins_DataCollection <em>joins_DataCollection</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPJoinRefImpl extends MainObjectImpl implements OLAPJoinRef {
  /**
   * @generated
   */
  protected OLAPJoinRefImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_JOIN_REF;
  }

  /**
   * @generated
   */
  public OLAPCollection getJoins_OLAPCollection() {
    return (OLAPCollection) eGet(ASCLBIPackage.Literals.OLAP_JOIN_REF__JOINS_OLAP_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setJoins_OLAPCollection(OLAPCollection newJoins_OLAPCollection) {
    eSet(ASCLBIPackage.Literals.OLAP_JOIN_REF__JOINS_OLAP_COLLECTION, newJoins_OLAPCollection);
  }

  /**
   * @generated
   */
  public OLAPJoin getJoins_OLAPJoin() {
    return (OLAPJoin) eGet(ASCLBIPackage.Literals.OLAP_JOIN_REF__JOINS_OLAP_JOIN, true);
  }

  /**
   * @generated
   */
  public void setJoins_OLAPJoin(OLAPJoin newJoins_OLAPJoin) {
    eSet(ASCLBIPackage.Literals.OLAP_JOIN_REF__JOINS_OLAP_JOIN, newJoins_OLAPJoin);
  }

  /**
   * @generated
   */
  public Alias getJoins_Alias() {
    return (Alias) eGet(ASCLBIPackage.Literals.OLAP_JOIN_REF__JOINS_ALIAS, true);
  }

  /**
   * @generated
   */
  public void setJoins_Alias(Alias newJoins_Alias) {
    eSet(ASCLBIPackage.Literals.OLAP_JOIN_REF__JOINS_ALIAS, newJoins_Alias);
  }

  /**
   * @generated
   */
  public DataCollection getJoins_DataCollection() {
    return (DataCollection) eGet(ASCLBIPackage.Literals.OLAP_JOIN_REF__JOINS_DATA_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setJoins_DataCollection(DataCollection newJoins_DataCollection) {
    eSet(ASCLBIPackage.Literals.OLAP_JOIN_REF__JOINS_DATA_COLLECTION, newJoins_DataCollection);
  }
} // OLAPJoinRefImpl
