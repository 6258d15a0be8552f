package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataItemDef;
import ASCLModel.DataSchema;
import ASCLModel.PhysicalModel;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>DataItemDef</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.DataItemDefImpl#getNameQualifier <em>nameQualifier</em>}</li>
 *   <li>{@link ASCLModel.impl.DataItemDefImpl#getOf_DataSchema <em>of_DataSchema</em>}</li>
 *   <li>{@link ASCLModel.impl.DataItemDefImpl#getOf_PhysicalModel <em>of_PhysicalModel</em>}</li>
 * </ul>
 * @generated
 */
public class DataItemDefImpl extends MainObjectImpl implements DataItemDef {
  /**
   * @generated
   */
  protected DataItemDefImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.DATA_ITEM_DEF;
  }

  /**
   * @generated
   */
  public String getNameQualifier() {
    return (String) eGet(ASCLModelPackage.Literals.DATA_ITEM_DEF__NAME_QUALIFIER, true);
  }

  /**
   * @generated
   */
  public void setNameQualifier(String newNameQualifier) {
    eSet(ASCLModelPackage.Literals.DATA_ITEM_DEF__NAME_QUALIFIER, newNameQualifier);
  }

  /**
   * @generated
   */
  public DataSchema getOf_DataSchema() {
    return (DataSchema) eGet(ASCLModelPackage.Literals.DATA_ITEM_DEF__OF_DATA_SCHEMA, true);
  }

  /**
   * @generated
   */
  public void setOf_DataSchema(DataSchema newOf_DataSchema) {
    eSet(ASCLModelPackage.Literals.DATA_ITEM_DEF__OF_DATA_SCHEMA, newOf_DataSchema);
  }

  /**
   * @generated
   */
  public PhysicalModel getOf_PhysicalModel() {
    return (PhysicalModel) eGet(ASCLModelPackage.Literals.DATA_ITEM_DEF__OF_PHYSICAL_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_PhysicalModel(PhysicalModel newOf_PhysicalModel) {
    eSet(ASCLModelPackage.Literals.DATA_ITEM_DEF__OF_PHYSICAL_MODEL, newOf_PhysicalModel);
  }
} // DataItemDefImpl
