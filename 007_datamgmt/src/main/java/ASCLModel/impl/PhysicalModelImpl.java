package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.DataFile;
import ASCLModel.DataGroup;
import ASCLModel.DataItemDef;
import ASCLModel.DataSchema;
import ASCLModel.PhysicalModel;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>PhysicalModel</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.PhysicalModelImpl#getNamespace <em>namespace</em>}</li>
 *   <li>{@link ASCLModel.impl.PhysicalModelImpl#getContains_DataGroup <em>contains_DataGroup</em>}</li>
 *   <li>{@link ASCLModel.impl.PhysicalModelImpl#getContains_DataItemDef <em>contains_DataItemDef</em>}</li>
 *   <li>{@link ASCLModel.impl.PhysicalModelImpl#getImplementedBy_DataFile <em>implementedBy_DataFile</em>}</li>
 *   <li>{@link ASCLModel.impl.PhysicalModelImpl#getImplementedBy_DataSchema <em>implementedBy_DataSchema</em>}</li>
 * </ul>
 * @generated
 */
public class PhysicalModelImpl extends MainObjectImpl implements PhysicalModel {
  /**
   * @generated
   */
  protected PhysicalModelImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.PHYSICAL_MODEL;
  }

  /**
   * @generated
   */
  public String getNamespace() {
    return (String) eGet(ASCLModelPackage.Literals.PHYSICAL_MODEL__NAMESPACE, true);
  }

  /**
   * @generated
   */
  public void setNamespace(String newNamespace) {
    eSet(ASCLModelPackage.Literals.PHYSICAL_MODEL__NAMESPACE, newNamespace);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataGroup> getContains_DataGroup() {
    return (EList<DataGroup>) eGet(ASCLModelPackage.Literals.PHYSICAL_MODEL__CONTAINS_DATA_GROUP, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataItemDef> getContains_DataItemDef() {
    return (EList<DataItemDef>) eGet(ASCLModelPackage.Literals.PHYSICAL_MODEL__CONTAINS_DATA_ITEM_DEF, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataFile> getImplementedBy_DataFile() {
    return (EList<DataFile>) eGet(ASCLModelPackage.Literals.PHYSICAL_MODEL__IMPLEMENTED_BY_DATA_FILE, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataSchema> getImplementedBy_DataSchema() {
    return (EList<DataSchema>) eGet(ASCLModelPackage.Literals.PHYSICAL_MODEL__IMPLEMENTED_BY_DATA_SCHEMA, true);
  }
} // PhysicalModelImpl
