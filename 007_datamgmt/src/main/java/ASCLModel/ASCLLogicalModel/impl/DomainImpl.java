package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.Domain;
import ASCLModel.DataItemDef;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Domain</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.DomainImpl#getNameQualifier <em>nameQualifier</em>}</li>
 *   <li>{@link ASCLModel.ASCLLogicalModel.impl.DomainImpl#getImplementedBy_DataItemDef <em>implementedBy_DataItemDef</em>}</li>
 * </ul>
 * @generated
 */
public class DomainImpl extends LogicalConstructImpl implements Domain {
  /**
   * @generated
   */
  protected DomainImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLLogicalModelPackage.Literals.DOMAIN;
  }

  /**
   * @generated
   */
  public String getNameQualifier() {
    return (String) eGet(ASCLLogicalModelPackage.Literals.DOMAIN__NAME_QUALIFIER, true);
  }

  /**
   * @generated
   */
  public void setNameQualifier(String newNameQualifier) {
    eSet(ASCLLogicalModelPackage.Literals.DOMAIN__NAME_QUALIFIER, newNameQualifier);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<DataItemDef> getImplementedBy_DataItemDef() {
    return (EList<DataItemDef>) eGet(ASCLLogicalModelPackage.Literals.DOMAIN__IMPLEMENTED_BY_DATA_ITEM_DEF, true);
  }
} // DomainImpl
