package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPCollectionSource;
import ASCLModel.DataCollection;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPCollectionSource</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCollectionSourceImpl#getIsa_OLAPCollection <em>isa_OLAPCollection</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCollectionSourceImpl#getIsa_DataCollection <em>isa_DataCollection</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPCollectionSourceImpl extends MainObjectImpl implements OLAPCollectionSource {
  /**
   * @generated
   */
  protected OLAPCollectionSourceImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_COLLECTION_SOURCE;
  }

  /**
   * @generated
   */
  public OLAPCollection getIsa_OLAPCollection() {
    return (OLAPCollection) eGet(ASCLBIPackage.Literals.OLAP_COLLECTION_SOURCE__ISA_OLAP_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setIsa_OLAPCollection(OLAPCollection newIsa_OLAPCollection) {
    eSet(ASCLBIPackage.Literals.OLAP_COLLECTION_SOURCE__ISA_OLAP_COLLECTION, newIsa_OLAPCollection);
  }

  /**
   * @generated
   */
  public DataCollection getIsa_DataCollection() {
    return (DataCollection) eGet(ASCLBIPackage.Literals.OLAP_COLLECTION_SOURCE__ISA_DATA_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setIsa_DataCollection(DataCollection newIsa_DataCollection) {
    eSet(ASCLBIPackage.Literals.OLAP_COLLECTION_SOURCE__ISA_DATA_COLLECTION, newIsa_DataCollection);
  }
} // OLAPCollectionSourceImpl
