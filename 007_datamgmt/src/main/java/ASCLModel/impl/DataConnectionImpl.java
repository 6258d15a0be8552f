package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataConnection;
import ASCLModel.DataStore;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>DataConnection</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.DataConnectionImpl#getConnectionString <em>connectionString</em>}</li>
 *   <li>{@link ASCLModel.impl.DataConnectionImpl#getUsername <em>username</em>}</li>
 *   <li>{@link ASCLModel.impl.DataConnectionImpl#getAccesses_DataStore <em>accesses_DataStore</em>}</li>
 * </ul>
 * @generated
 */
public class DataConnectionImpl extends MainObjectImpl implements DataConnection {
  /**
   * @generated
   */
  protected DataConnectionImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.DATA_CONNECTION;
  }

  /**
   * @generated
   */
  public String getConnectionString() {
    return (String) eGet(ASCLModelPackage.Literals.DATA_CONNECTION__CONNECTION_STRING, true);
  }

  /**
   * @generated
   */
  public void setConnectionString(String newConnectionString) {
    eSet(ASCLModelPackage.Literals.DATA_CONNECTION__CONNECTION_STRING, newConnectionString);
  }

  /**
   * @generated
   */
  public String getUsername() {
    return (String) eGet(ASCLModelPackage.Literals.DATA_CONNECTION__USERNAME, true);
  }

  /**
   * @generated
   */
  public void setUsername(String newUsername) {
    eSet(ASCLModelPackage.Literals.DATA_CONNECTION__USERNAME, newUsername);
  }

  /**
   * @generated
   */
  public DataStore getAccesses_DataStore() {
    return (DataStore) eGet(ASCLModelPackage.Literals.DATA_CONNECTION__ACCESSES_DATA_STORE, true);
  }

  /**
   * @generated
   */
  public void setAccesses_DataStore(DataStore newAccesses_DataStore) {
    eSet(ASCLModelPackage.Literals.DATA_CONNECTION__ACCESSES_DATA_STORE, newAccesses_DataStore);
  }
} // DataConnectionImpl
