package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataGroup;
import ASCLModel.DataItemDef;
import ASCLModel.DataSchema;
import ASCLModel.Database;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>DataSchema</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.DataSchemaImpl#getOf_Database <em>of_Database</em>}</li>
 *   <li>{@link ASCLModel.impl.DataSchemaImpl#getIsSubOf_DataSchema <em>isSubOf_DataSchema</em>}</li>
 *   <li>{@link ASCLModel.impl.DataSchemaImpl#getHasSub_DataSchema <em>hasSub_DataSchema</em>}</li>
 *   <li>{@link ASCLModel.impl.DataSchemaImpl#getContains_DataGroup <em>contains_DataGroup</em>}</li>
 *   <li>{@link ASCLModel.impl.DataSchemaImpl#getContains_DataItemDef <em>contains_DataItemDef</em>}</li>
 * </ul>
 * @generated
 */
public class DataSchemaImpl extends MainObjectImpl implements DataSchema {
  /**
   * @generated
   */
  protected DataSchemaImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.DATA_SCHEMA;
  }

  /**
   * @generated
   */
  public Database getOf_Database() {
    return (Database) eGet(ASCLModelPackage.Literals.DATA_SCHEMA__OF_DATABASE, true);
  }

  /**
   * @generated
   */
  public void setOf_Database(Database newOf_Database) {
    eSet(ASCLModelPackage.Literals.DATA_SCHEMA__OF_DATABASE, newOf_Database);
  }

  /**
   * @generated
   */
  public DataSchema getIsSubOf_DataSchema() {
    return (DataSchema) eGet(ASCLModelPackage.Literals.DATA_SCHEMA__IS_SUB_OF_DATA_SCHEMA, true);
  }

  /**
   * @generated
   */
  public void setIsSubOf_DataSchema(DataSchema newIsSubOf_DataSchema) {
    eSet(ASCLModelPackage.Literals.DATA_SCHEMA__IS_SUB_OF_DATA_SCHEMA, newIsSubOf_DataSchema);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataSchema> getHasSub_DataSchema() {
    return (EList<DataSchema>) eGet(ASCLModelPackage.Literals.DATA_SCHEMA__HAS_SUB_DATA_SCHEMA, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataGroup> getContains_DataGroup() {
    return (EList<DataGroup>) eGet(ASCLModelPackage.Literals.DATA_SCHEMA__CONTAINS_DATA_GROUP, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataItemDef> getContains_DataItemDef() {
    return (EList<DataItemDef>) eGet(ASCLModelPackage.Literals.DATA_SCHEMA__CONTAINS_DATA_ITEM_DEF, true);
  }
} // DataSchemaImpl
