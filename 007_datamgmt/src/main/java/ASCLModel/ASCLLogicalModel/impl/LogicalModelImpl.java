package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.LogicalConstruct;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.DataSchema;
import ASCLModel.PhysicalModel;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>LogicalModel</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.LogicalModelImpl#getNamespace <em>namespace</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.LogicalModelImpl#getIsSubOf_LogicalModel <em>isSubOf_LogicalModel</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.LogicalModelImpl#getHasSub_LogicalModel <em>hasSub_LogicalModel</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.LogicalModelImpl#getContains_LogicalConstruct <em>contains_LogicalConstruct</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.LogicalModelImpl#getImplementedBy_DataSchema <em>implementedBy_DataSchema</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.LogicalModelImpl#getImplementedBy_PhysicalModel <em>implementedBy_PhysicalModel</em>}</li>
 * </ul>
 * @generated
 */
public class LogicalModelImpl extends MainObjectImpl implements LogicalModel {
  /**
   * @generated
   */
  protected LogicalModelImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLLogicalModelPackage.Literals.LOGICAL_MODEL;
  }

  /**
   * @generated
   */
  public String getNamespace() {
    return (String) eGet(ASCLLogicalModelPackage.Literals.LOGICAL_MODEL__NAMESPACE, true);
  }

  /**
   * @generated
   */
  public void setNamespace(String newNamespace) {
    eSet(ASCLLogicalModelPackage.Literals.LOGICAL_MODEL__NAMESPACE, newNamespace);
  }

  /**
   * @generated
   */
  public LogicalModel getIsSubOf_LogicalModel() {
    return (LogicalModel) eGet(ASCLLogicalModelPackage.Literals.LOGICAL_MODEL__IS_SUB_OF_LOGICAL_MODEL, true);
  }

  /**
   * @generated
   */
  public void setIsSubOf_LogicalModel(LogicalModel newIsSubOf_LogicalModel) {
    eSet(ASCLLogicalModelPackage.Literals.LOGICAL_MODEL__IS_SUB_OF_LOGICAL_MODEL, newIsSubOf_LogicalModel);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<LogicalModel> getHasSub_LogicalModel() {
    return (EList<LogicalModel>) eGet(ASCLLogicalModelPackage.Literals.LOGICAL_MODEL__HAS_SUB_LOGICAL_MODEL, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<LogicalConstruct> getContains_LogicalConstruct() {
    return (EList<LogicalConstruct>) eGet(ASCLLogicalModelPackage.Literals.LOGICAL_MODEL__CONTAINS_LOGICAL_CONSTRUCT, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataSchema> getImplementedBy_DataSchema() {
    return (EList<DataSchema>) eGet(ASCLLogicalModelPackage.Literals.LOGICAL_MODEL__IMPLEMENTED_BY_DATA_SCHEMA, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<PhysicalModel> getImplementedBy_PhysicalModel() {
    return (EList<PhysicalModel>) eGet(ASCLLogicalModelPackage.Literals.LOGICAL_MODEL__IMPLEMENTED_BY_PHYSICAL_MODEL, true);
  }
} // LogicalModelImpl
