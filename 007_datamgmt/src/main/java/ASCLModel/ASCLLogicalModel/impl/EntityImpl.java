package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.Entity;
import ASCLModel.ASCLLogicalModel.Relationship;
import ASCLModel.DataCollection;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Entity</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.EntityImpl#getOwns_Relationship <em>owns_Relationship</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.EntityImpl#getImplementedBy_DataCollection <em>implementedBy_DataCollection</em>}</li>
 * </ul>
 * @generated
 */
public class EntityImpl extends LogicalConstructImpl implements Entity {
  /**
   * @generated
   */
  protected EntityImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLLogicalModelPackage.Literals.ENTITY;
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<Relationship> getOwns_Relationship() {
    return (EList<Relationship>) eGet(ASCLLogicalModelPackage.Literals.ENTITY__OWNS_RELATIONSHIP, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataCollection> getImplementedBy_DataCollection() {
    return (EList<DataCollection>) eGet(ASCLLogicalModelPackage.Literals.ENTITY__IMPLEMENTED_BY_DATA_COLLECTION, true);
  }
} // EntityImpl
