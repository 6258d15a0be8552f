package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPFilter;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPFilter</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPFilterImpl#getOf_OLAPCollection <em>of_OLAPCollection</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPFilterImpl#getOf_OLAPModel <em>of_OLAPModel</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPFilterImpl extends MainObjectImpl implements OLAPFilter {
  /**
   * @generated
   */
  protected OLAPFilterImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_FILTER;
  }

  /**
   * @generated
   */
  public OLAPCollection getOf_OLAPCollection() {
    return (OLAPCollection) eGet(ASCLBIPackage.Literals.OLAP_FILTER__OF_OLAP_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setOf_OLAPCollection(OLAPCollection newOf_OLAPCollection) {
    eSet(ASCLBIPackage.Literals.OLAP_FILTER__OF_OLAP_COLLECTION, newOf_OLAPCollection);
  }

  /**
   * @generated
   */
  public OLAPModel getOf_OLAPModel() {
    return (OLAPModel) eGet(ASCLBIPackage.Literals.OLAP_FILTER__OF_OLAP_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_OLAPModel(OLAPModel newOf_OLAPModel) {
    eSet(ASCLBIPackage.Literals.OLAP_FILTER__OF_OLAP_MODEL, newOf_OLAPModel);
  }
} // OLAPFilterImpl
