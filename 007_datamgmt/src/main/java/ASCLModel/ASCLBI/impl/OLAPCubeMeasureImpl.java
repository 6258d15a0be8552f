package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCubeMeasure;
import ASCLModel.ASCLBI.OLAPMember;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPCubeMeasure</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCubeMeasureImpl#getIsa_OLAPMember <em>isa_OLAPMember</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPCubeMeasureImpl extends MainObjectImpl implements OLAPCubeMeasure {
  /**
   * @generated
   */
  protected OLAPCubeMeasureImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_CUBE_MEASURE;
  }

  /**
   * @generated
   */
  public OLAPMember getIsa_OLAPMember() {
    return (OLAPMember) eGet(ASCLBIPackage.Literals.OLAP_CUBE_MEASURE__ISA_OLAP_MEMBER, true);
  }

  /**
   * @generated
   */
  public void setIsa_OLAPMember(OLAPMember newIsa_OLAPMember) {
    eSet(ASCLBIPackage.Literals.OLAP_CUBE_MEASURE__ISA_OLAP_MEMBER, newIsa_OLAPMember);
  }
} // OLAPCubeMeasureImpl
