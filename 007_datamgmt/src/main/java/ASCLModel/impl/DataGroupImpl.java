package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataConnection;
import ASCLModel.DataGroup;
import ASCLModel.DataSchema;
import ASCLModel.PhysicalModel;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>DataGroup</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.DataGroupImpl#getOf_DataSchema <em>of_DataSchema</em>}</li>
 *   <li>{@link ASCLModel.impl.DataGroupImpl#getOf_PhysicalModel <em>of_PhysicalModel</em>}</li>
 *   <li>{@link ASCLModel.impl.DataGroupImpl#getImplementedBy_DataGroup <em>implementedBy_DataGroup</em>}</li>
 *   <li>{@link ASCLModel.impl.DataGroupImpl#getImportedVia_DataConnection <em>importedVia_DataConnection</em>}</li>
 * </ul>
 * @generated
 */
public abstract class DataGroupImpl extends MainObjectImpl implements DataGroup {
  /**
   * @generated
   */
  protected DataGroupImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.DATA_GROUP;
  }

  /**
   * @generated
   */
  public DataSchema getOf_DataSchema() {
    return (DataSchema) eGet(ASCLModelPackage.Literals.DATA_GROUP__OF_DATA_SCHEMA, true);
  }

  /**
   * @generated
   */
  public void setOf_DataSchema(DataSchema newOf_DataSchema) {
    eSet(ASCLModelPackage.Literals.DATA_GROUP__OF_DATA_SCHEMA, newOf_DataSchema);
  }

  /**
   * @generated
   */
  public PhysicalModel getOf_PhysicalModel() {
    return (PhysicalModel) eGet(ASCLModelPackage.Literals.DATA_GROUP__OF_PHYSICAL_MODEL, true);
  }

  /**
   * @generated
   */
  public void setOf_PhysicalModel(PhysicalModel newOf_PhysicalModel) {
    eSet(ASCLModelPackage.Literals.DATA_GROUP__OF_PHYSICAL_MODEL, newOf_PhysicalModel);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataGroup> getImplementedBy_DataGroup() {
    return (EList<DataGroup>) eGet(ASCLModelPackage.Literals.DATA_GROUP__IMPLEMENTED_BY_DATA_GROUP, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataConnection> getImportedVia_DataConnection() {
    return (EList<DataConnection>) eGet(ASCLModelPackage.Literals.DATA_GROUP__IMPORTED_VIA_DATA_CONNECTION, true);
  }
} // DataGroupImpl
