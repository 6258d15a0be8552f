package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.SystemRole;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>SystemRole</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * @generated
 */
public class SystemRoleImpl extends MainObjectImpl implements SystemRole {
  /**
   * @generated
   */
  protected SystemRoleImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.SYSTEM_ROLE;
  }
} // SystemRoleImpl
