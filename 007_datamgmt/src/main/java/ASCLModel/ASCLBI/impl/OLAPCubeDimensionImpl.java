package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPCubeDimension;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPCubeDimension</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCubeDimensionImpl#getIsa_OLAPCollection <em>isa_OLAPCollection</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPCubeDimensionImpl extends MainObjectImpl implements OLAPCubeDimension {
  /**
   * @generated
   */
  protected OLAPCubeDimensionImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_CUBE_DIMENSION;
  }

  /**
   * @generated
   */
  public OLAPCollection getIsa_OLAPCollection() {
    return (OLAPCollection) eGet(ASCLBIPackage.Literals.OLAP_CUBE_DIMENSION__ISA_OLAP_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setIsa_OLAPCollection(OLAPCollection newIsa_OLAPCollection) {
    eSet(ASCLBIPackage.Literals.OLAP_CUBE_DIMENSION__ISA_OLAP_COLLECTION, newIsa_OLAPCollection);
  }
} // OLAPCubeDimensionImpl
