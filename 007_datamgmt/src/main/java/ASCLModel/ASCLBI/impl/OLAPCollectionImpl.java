package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPLevel;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPCollection</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCollectionImpl#getNameSpace <em>nameSpace</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCollectionImpl#getOf_OLAPModel <em>of_OLAPModel</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCollectionImpl#getOf_OLAPCollection <em>of_OLAPCollection</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCollectionImpl#getContains_OLAPCollection <em>contains_OLAPCollection</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCollectionImpl#getHas_OLAPLevel <em>has_OLAPLevel</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPCollectionImpl extends MainObjectImpl implements OLAPCollection {
  /**
   * @generated
   */
  protected OLAPCollectionImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_COLLECTION;
  }

  /**
   * @generated
   */
  public String getNameSpace() {
    return (String) eGet(ASCLBIPackage.Literals.OLAP_COLLECTION__NAME_SPACE, true);
  }

  /**
   * @generated
   */
  public void setNameSpace(String newNameSpace) {
    eSet(ASCLBIPackage.Literals.OLAP_COLLECTION__NAME_SPACE, newNameSpace);
  }

  /**
   * @generated
   */
  public OLAPModel getOf_OLAPModel() {
    return (OLAPModel) eGet(ASCLBIPackage.Literals.OLAP_COLLECTION__OF_OLAP_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_OLAPModel(OLAPModel newOf_OLAPModel) {
    eSet(ASCLBIPackage.Literals.OLAP_COLLECTION__OF_OLAP_MODEL, newOf_OLAPModel);
  }

  /**
   * @generated
   */
  public OLAPCollection getOf_OLAPCollection() {
    return (OLAPCollection) eGet(ASCLBIPackage.Literals.OLAP_COLLECTION__OF_OLAP_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setOf_OLAPCollection(OLAPCollection newOf_OLAPCollection) {
    eSet(ASCLBIPackage.Literals.OLAP_COLLECTION__OF_OLAP_COLLECTION, newOf_OLAPCollection);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<OLAPCollection> getContains_OLAPCollection() {
    return (EList<OLAPCollection>) eGet(ASCLBIPackage.Literals.OLAP_COLLECTION__CONTAINS_OLAP_COLLECTION, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<OLAPLevel> getHas_OLAPLevel() {
    return (EList<OLAPLevel>) eGet(ASCLBIPackage.Literals.OLAP_COLLECTION__HAS_OLAP_LEVEL, true);
  }
} // OLAPCollectionImpl
