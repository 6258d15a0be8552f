package ASCLModel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>HostSystem</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getHostSystem()
 * @model
 * @generated
 */
public interface HostSystem extends MainObject {
  /**
   * Returns the value of the '<em><b>hosts_DataStore</b></em>' containment reference list. It is bidirectional and its opposite is '{@link DataStore#getHostedBy_HostSystem <em>hostedBy_HostSystem</em>}'.
   * @return the value of the '<em>hosts_DataStore</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getHostSystem_Hosts_DataStore()
   * @model
   * @generated
   */
  EList<DataStore> getHosts_DataStore();
} // HostSystem
