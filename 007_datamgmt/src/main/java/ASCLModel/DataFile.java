package ASCLModel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>DataFile</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getDataFile()
 * @model
 * @generated
 */
public interface DataFile extends DataStore {
  /**
   * Returns the value of the '<em><b>contains_DataCollection</b></em>' containment reference list. It is bidirectional and its opposite is '{@link DataCollection#getOf_DataFile <em>of_DataFile</em>}'.
   * @return the value of the '<em>contains_DataCollection</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getDataFile_Contains_DataCollection()
   * @model
   * @generated
   */
  EList<DataCollection> getContains_DataCollection();
} // DataFile
