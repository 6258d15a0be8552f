package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.Principal;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Principal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * @generated
 */
public class PrincipalImpl extends MainObjectImpl implements Principal {
  /**
   * @generated
   */
  protected PrincipalImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.PRINCIPAL;
  }
} // PrincipalImpl
