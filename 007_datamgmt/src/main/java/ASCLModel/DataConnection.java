package ASCLModel;

/**
 * A representation of the model object '<em><b>DataConnection</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getDataConnection()
 * @model
 * @generated
 */
public interface DataConnection extends MainObject {
  /**
   * Returns the value of the '<em><b>connectionString</b></em>' attribute.
   * @return the value of the '<em>connectionString</em>' attribute.
   * @see #setConnectionString(String)
   * @see ASCLModel.ASCLModelPackage#getDataConnection_ConnectionString()
   * @model
   * @generated
   */
  String getConnectionString();

  /**
   * Sets the value of the '{@link #getConnectionString() <em>connectionString</em>}' attribute.
   * @param value the new value of the '<em>connectionString</em>' attribute.
   * @see #getConnectionString()
   * @generated
   */
  void setConnectionString(String value);

  /**
   * Returns the value of the '<em><b>username</b></em>' attribute.
   * @return the value of the '<em>username</em>' attribute.
   * @see #setUsername(String)
   * @see ASCLModel.ASCLModelPackage#getDataConnection_Username()
   * @model
   * @generated
   */
  String getUsername();

  /**
   * Sets the value of the '{@link #getUsername() <em>username</em>}' attribute.
   * @param value the new value of the '<em>username</em>' attribute.
   * @see #getUsername()
   * @generated
   */
  void setUsername(String value);

  /**
   * Returns the value of the '<em><b>accesses_DataStore</b></em>' container reference.
   * @return the value of the '<em>accesses_DataStore</em>' container reference.
   * @see #setAccesses_DataStore(DataStore)
   * @see ASCLModel.ASCLModelPackage#getDataConnection_Accesses_DataStore()
   * @model
   * @generated
   */
  DataStore getAccesses_DataStore();

  /**
   * Sets the value of the '{@link #getAccesses_DataStore() <em>accesses_DataStore</em>}' container reference.
   * @param value the new value of the '<em>accesses_DataStore</em>' container reference.
   * @see #getAccesses_DataStore()
   * @generated
   */
  void setAccesses_DataStore(DataStore value);
} // DataConnection
