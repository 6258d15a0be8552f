package ASCLModel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>DataStore</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getDataStore()
 * @model abstract="true"
 * @generated
 */
public interface DataStore extends MainObject {
  /**
   * Returns the value of the '<em><b>path</b></em>' attribute.
   * @return the value of the '<em>path</em>' attribute.
   * @see #setPath(String)
   * @see ASCLModel.ASCLModelPackage#getDataStore_Path()
   * @model
   * @generated
   */
  String getPath();

  /**
   * Sets the value of the '{@link #getPath() <em>path</em>}' attribute.
   * @param value the new value of the '<em>path</em>' attribute.
   * @see #getPath()
   * @generated
   */
  void setPath(String value);

  /**
   * Returns the value of the '<em><b>hostedBy_HostSystem</b></em>' container reference.
   * @return the value of the '<em>hostedBy_HostSystem</em>' container reference.
   * @see #setHostedBy_HostSystem(HostSystem)
   * @see ASCLModel.ASCLModelPackage#getDataStore_HostedBy_HostSystem()
   * @model
   * @generated
   */
  HostSystem getHostedBy_HostSystem();

  /**
   * Sets the value of the '{@link #getHostedBy_HostSystem() <em>hostedBy_HostSystem</em>}' container reference.
   * @param value the new value of the '<em>hostedBy_HostSystem</em>' container reference.
   * @see #getHostedBy_HostSystem()
   * @generated
   */
  void setHostedBy_HostSystem(HostSystem value);

  /**
   * Returns the value of the '<em><b>accessedBy_DataConnection</b></em>' containment reference list. It is bidirectional and its opposite is '{@link DataConnection#getAccesses_DataStore <em>accesses_DataStore</em>}'.
   * @return the value of the '<em>accessedBy_DataConnection</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getDataStore_AccessedBy_DataConnection()
   * @model
   * @generated
   */
  EList<DataConnection> getAccessedBy_DataConnection();
} // DataStore
