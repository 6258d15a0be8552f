package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPCube;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPModel</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPModelImpl#getNameSpace <em>nameSpace</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPModelImpl#getContains_OLAPCollection <em>contains_OLAPCollection</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPModelImpl#getContains_OLAPCube <em>contains_OLAPCube</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPModelImpl extends MainObjectImpl implements OLAPModel {
  /**
   * @generated
   */
  protected OLAPModelImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_MODEL;
  }

  /**
   * @generated
   */
  public String getNameSpace() {
    return (String) eGet(ASCLBIPackage.Literals.OLAP_MODEL__NAME_SPACE, true);
  }

  /**
   * @generated
   */
  public void setNameSpace(String newNameSpace) {
    eSet(ASCLBIPackage.Literals.OLAP_MODEL__NAME_SPACE, newNameSpace);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<OLAPCollection> getContains_OLAPCollection() {
    return (EList<OLAPCollection>) eGet(ASCLBIPackage.Literals.OLAP_MODEL__CONTAINS_OLAP_COLLECTION, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<OLAPCube> getContains_OLAPCube() {
    return (EList<OLAPCube>) eGet(ASCLBIPackage.Literals.OLAP_MODEL__CONTAINS_OLAP_CUBE, true);
  }
} // OLAPModelImpl
