package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.AclEntry;
import ASCLModel.Principal;
import ASCLModel.SystemRole;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>AclEntry</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.AclEntryImpl#getHas_Principal <em>has_Principal</em>}</li>
 *   <li>{@link ASCLModel.impl.AclEntryImpl#getHas_SystemRole <em>has_SystemRole</em>}</li>
 * </ul>
 * @generated
 */
public class AclEntryImpl extends XMetaRepositoryObjectImpl implements AclEntry {
  /**
   * @generated
   */
  protected AclEntryImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.ACL_ENTRY;
  }

  /**
   * @generated
   */
  public Principal getHas_Principal() {
    return (Principal) eGet(ASCLModelPackage.Literals.ACL_ENTRY__HAS_PRINCIPAL, true);
  }

  /**
   * @generated
   */
  public void setHas_Principal(Principal newHas_Principal) {
    eSet(ASCLModelPackage.Literals.ACL_ENTRY__HAS_PRINCIPAL, newHas_Principal);
  }

  /**
   * @generated
   */
  public SystemRole getHas_SystemRole() {
    return (SystemRole) eGet(ASCLModelPackage.Literals.ACL_ENTRY__HAS_SYSTEM_ROLE, true);
  }

  /**
   * @generated
   */
  public void setHas_SystemRole(SystemRole newHas_SystemRole) {
    eSet(ASCLModelPackage.Literals.ACL_ENTRY__HAS_SYSTEM_ROLE, newHas_SystemRole);
  }
} // AclEntryImpl
