package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataConnection;
import ASCLModel.DataStore;
import ASCLModel.HostSystem;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>DataStore</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.DataStoreImpl#getPath <em>path</em>}</li>
 *   <li>{@link ASCLModel.impl.DataStoreImpl#getHostedBy_HostSystem <em>hostedBy_HostSystem</em>}</li>
 *   <li>{@link ASCLModel.impl.DataStoreImpl#getAccessedBy_DataConnection <em>accessedBy_DataConnection</em>}</li>
 * </ul>
 * @generated
 */
public abstract class DataStoreImpl extends MainObjectImpl implements DataStore {
  /**
   * @generated
   */
  protected DataStoreImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.DATA_STORE;
  }

  /**
   * @generated
   */
  public String getPath() {
    return (String) eGet(ASCLModelPackage.Literals.DATA_STORE__PATH, true);
  }

  /**
   * @generated
   */
  public void setPath(String newPath) {
    eSet(ASCLModelPackage.Literals.DATA_STORE__PATH, newPath);
  }

  /**
   * @generated
   */
  public HostSystem getHostedBy_HostSystem() {
    return (HostSystem) eGet(ASCLModelPackage.Literals.DATA_STORE__HOSTED_BY_HOST_SYSTEM, true);
  }

  /**
   * @generated
   */
  public void setHostedBy_HostSystem(HostSystem newHostedBy_HostSystem) {
    eSet(ASCLModelPackage.Literals.DATA_STORE__HOSTED_BY_HOST_SYSTEM, newHostedBy_HostSystem);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataConnection> getAccessedBy_DataConnection() {
    return (EList<DataConnection>) eGet(ASCLModelPackage.Literals.DATA_STORE__ACCESSED_BY_DATA_CONNECTION, true);
  }
} // DataStoreImpl
