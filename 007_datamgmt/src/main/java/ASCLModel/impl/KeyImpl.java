package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataCollection;
import ASCLModel.Key;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Key</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.KeyImpl#getOf_DataCollection <em>of_DataCollection</em>}</li>
 * </ul>
 * @generated
 */
public abstract class KeyImpl extends MainObjectImpl implements Key {
  /**
   * @generated
   */
  protected KeyImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.KEY;
  }

  /**
   * @generated
   */
  public DataCollection getOf_DataCollection() {
    return (DataCollection) eGet(ASCLModelPackage.Literals.KEY__OF_DATA_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setOf_DataCollection(DataCollection newOf_DataCollection) {
    eSet(ASCLModelPackage.Literals.KEY__OF_DATA_COLLECTION, newOf_DataCollection);
  }
} // KeyImpl
