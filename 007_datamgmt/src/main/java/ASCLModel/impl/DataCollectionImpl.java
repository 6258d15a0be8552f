package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataCollection;
import ASCLModel.DataFile;
import ASCLModel.Key;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>DataCollection</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.DataCollectionImpl#getViewExpression <em>viewExpression</em>}</li>
 *   <li>{@link ASCLModel.impl.DataCollectionImpl#getOf_DataFile <em>of_DataFile</em>}</li>
 *   <li>{@link ASCLModel.impl.DataCollectionImpl#getHas_Key <em>has_Key</em>}</li>
 * </ul>
 * @generated
 */
public class DataCollectionImpl extends DataGroupImpl implements DataCollection {
  /**
   * @generated
   */
  protected DataCollectionImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.DATA_COLLECTION;
  }

  /**
   * @generated
   */
  public String getViewExpression() {
    return (String) eGet(ASCLModelPackage.Literals.DATA_COLLECTION__VIEW_EXPRESSION, true);
  }

  /**
   * @generated
   */
  public void setViewExpression(String newViewExpression) {
    eSet(ASCLModelPackage.Literals.DATA_COLLECTION__VIEW_EXPRESSION, newViewExpression);
  }

  /**
   * @generated
   */
  public DataFile getOf_DataFile() {
    return (DataFile) eGet(ASCLModelPackage.Literals.DATA_COLLECTION__OF_DATA_FILE, true);
  }

  /**
   * @generated
   */
  public void setOf_DataFile(DataFile newOf_DataFile) {
    eSet(ASCLModelPackage.Literals.DATA_COLLECTION__OF_DATA_FILE, newOf_DataFile);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<Key> getHas_Key() {
    return (EList<Key>) eGet(ASCLModelPackage.Literals.DATA_COLLECTION__HAS_KEY, true);
  }
} // DataCollectionImpl
