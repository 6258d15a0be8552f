package ASCLModel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Database</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getDatabase()
 * @model
 * @generated
 */
public interface Database extends DataStore {
  /**
   * Returns the value of the '<em><b>DBMS</b></em>' attribute.
   * @return the value of the '<em>DBMS</em>' attribute.
   * @see #setDBMS(String)
   * @see ASCLModel.ASCLModelPackage#getDatabase_DBMS()
   * @model
   * @generated
   */
  String getDBMS();

  /**
   * Sets the value of the '{@link #getDBMS() <em>DBMS</em>}' attribute.
   * @param value the new value of the '<em>DBMS</em>' attribute.
   * @see #getDBMS()
   * @generated
   */
  void setDBMS(String value);

  /**
   * Returns the value of the '<em><b>server</b></em>' attribute.
   * @return the value of the '<em>server</em>' attribute.
   * @see #setServer(String)
   * @see ASCLModel.ASCLModelPackage#getDatabase_Server()
   * @model
   * @generated
   */
  String getServer();

  /**
   * Sets the value of the '{@link #getServer() <em>server</em>}' attribute.
   * @param value the new value of the '<em>server</em>' attribute.
   * @see #getServer()
   * @generated
   */
  void setServer(String value);

  /**
   * Returns the value of the '<em><b>has_DataSchema</b></em>' containment reference list. It is bidirectional and its opposite is '{@link DataSchema#getOf_Database <em>of_Database</em>}'.
   * @return the value of the '<em>has_DataSchema</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getDatabase_Has_DataSchema()
   * @model
   * @generated
   */
  EList<DataSchema> getHas_DataSchema();
} // Database
