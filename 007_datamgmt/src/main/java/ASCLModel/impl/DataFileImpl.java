package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataCollection;
import ASCLModel.DataFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>DataFile</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.DataFileImpl#getContains_DataCollection <em>contains_DataCollection</em>}</li>
 * </ul>
 * @generated
 */
public class DataFileImpl extends DataStoreImpl implements DataFile {
  /**
   * @generated
   */
  protected DataFileImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.DATA_FILE;
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataCollection> getContains_DataCollection() {
    return (EList<DataCollection>) eGet(ASCLModelPackage.Literals.DATA_FILE__CONTAINS_DATA_COLLECTION, true);
  }
} // DataFileImpl
