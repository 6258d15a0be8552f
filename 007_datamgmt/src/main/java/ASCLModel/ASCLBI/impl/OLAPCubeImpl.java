package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCube;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPCube</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCubeImpl#getNameSpace <em>nameSpace</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPCubeImpl#getOf_OLAPModel <em>of_OLAPModel</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPCubeImpl extends MainObjectImpl implements OLAPCube {
  /**
   * @generated
   */
  protected OLAPCubeImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_CUBE;
  }

  /**
   * @generated
   */
  public String getNameSpace() {
    return (String) eGet(ASCLBIPackage.Literals.OLAP_CUBE__NAME_SPACE, true);
  }

  /**
   * @generated
   */
  public void setNameSpace(String newNameSpace) {
    eSet(ASCLBIPackage.Literals.OLAP_CUBE__NAME_SPACE, newNameSpace);
  }

  /**
   * @generated
   */
  public OLAPModel getOf_OLAPModel() {
    return (OLAPModel) eGet(ASCLBIPackage.Literals.OLAP_CUBE__OF_OLAP_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_OLAPModel(OLAPModel newOf_OLAPModel) {
    eSet(ASCLBIPackage.Literals.OLAP_CUBE__OF_OLAP_MODEL, newOf_OLAPModel);
  }
} // OLAPCubeImpl
