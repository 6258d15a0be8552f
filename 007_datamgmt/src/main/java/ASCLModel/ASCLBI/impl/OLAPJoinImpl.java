package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPJoin;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPJoin</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPJoinImpl#getOf_OLAPModel <em>of_OLAPModel</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPJoinImpl extends MainObjectImpl implements OLAPJoin {
  /**
   * @generated
   */
  protected OLAPJoinImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_JOIN;
  }

  /**
   * @generated
   */
  public OLAPModel getOf_OLAPModel() {
    return (OLAPModel) eGet(ASCLBIPackage.Literals.OLAP_JOIN__OF_OLAP_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_OLAPModel(OLAPModel newOf_OLAPModel) {
    eSet(ASCLBIPackage.Literals.OLAP_JOIN__OF_OLAP_MODEL, newOf_OLAPModel);
  }
} // OLAPJoinImpl
