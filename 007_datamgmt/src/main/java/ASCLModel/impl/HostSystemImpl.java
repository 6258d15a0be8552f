package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataStore;
import ASCLModel.HostSystem;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>HostSystem</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.HostSystemImpl#getHosts_DataStore <em>hosts_DataStore</em>}</li>
 * </ul>
 * @generated
 */
public class HostSystemImpl extends MainObjectImpl implements HostSystem {
  /**
   * @generated
   */
  protected HostSystemImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.HOST_SYSTEM;
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataStore> getHosts_DataStore() {
    return (EList<DataStore>) eGet(ASCLModelPackage.Literals.HOST_SYSTEM__HOSTS_DATA_STORE, true);
  }
} // HostSystemImpl
