package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataSchema;
import ASCLModel.Database;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Database</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.DatabaseImpl#getDBMS <em>DBMS</em>}</li>
 *   <li>{@link ASCLModel.impl.DatabaseImpl#getServer <em>server</em>}</li>
 *   <li>{@link ASCLModel.impl.DatabaseImpl#getHas_DataSchema <em>has_DataSchema</em>}</li>
 * </ul>
 * @generated
 */
public class DatabaseImpl extends DataStoreImpl implements Database {
  /**
   * @generated
   */
  protected DatabaseImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.DATABASE;
  }

  /**
   * @generated
   */
  public String getDBMS() {
    return (String) eGet(ASCLModelPackage.Literals.DATABASE__DBMS, true);
  }

  /**
   * @generated
   */
  public void setDBMS(String newDBMS) {
    eSet(ASCLModelPackage.Literals.DATABASE__DBMS, newDBMS);
  }

  /**
   * @generated
   */
  public String getServer() {
    return (String) eGet(ASCLModelPackage.Literals.DATABASE__SERVER, true);
  }

  /**
   * @generated
   */
  public void setServer(String newServer) {
    eSet(ASCLModelPackage.Literals.DATABASE__SERVER, newServer);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataSchema> getHas_DataSchema() {
    return (EList<DataSchema>) eGet(ASCLModelPackage.Literals.DATABASE__HAS_DATA_SCHEMA, true);
  }
} // DatabaseImpl
