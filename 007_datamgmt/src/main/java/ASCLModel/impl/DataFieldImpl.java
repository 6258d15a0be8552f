package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataCollection;
import ASCLModel.DataField;
import ASCLModel.DataItemDef;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>DataField</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.DataFieldImpl#getOf_DataCollection <em>of_DataCollection</em>}</li>
 *   <li>{@link ASCLModel.impl.DataFieldImpl#getOf_DataItemDef <em>of_DataItemDef</em>}</li>
 * </ul>
 * @generated
 */
public class DataFieldImpl extends MainObjectImpl implements DataField {
  /**
   * @generated
   */
  protected DataFieldImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.DATA_FIELD;
  }

  /**
   * @generated
   */
  public DataCollection getOf_DataCollection() {
    return (DataCollection) eGet(ASCLModelPackage.Literals.DATA_FIELD__OF_DATA_COLLECTION, true);
  }

  /**
   * @generated
   */
  public void setOf_DataCollection(DataCollection newOf_DataCollection) {
    eSet(ASCLModelPackage.Literals.DATA_FIELD__OF_DATA_COLLECTION, newOf_DataCollection);
  }

  /**
   * @generated
   */
  public DataItemDef getOf_DataItemDef() {
    return (DataItemDef) eGet(ASCLModelPackage.Literals.DATA_FIELD__OF_DATA_ITEM_DEF, true);
  }

  /**
   * @generated
   */
  public void setOf_DataItemDef(DataItemDef newOf_DataItemDef) {
    eSet(ASCLModelPackage.Literals.DATA_FIELD__OF_DATA_ITEM_DEF, newOf_DataItemDef);
  }
} // DataFieldImpl
