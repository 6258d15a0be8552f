package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.StoredProcedure;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>StoredProcedure</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * @generated
 */
public class StoredProcedureImpl extends DataGroupImpl implements StoredProcedure {
  /**
   * @generated
   */
  protected StoredProcedureImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.STORED_PROCEDURE;
  }
} // StoredProcedureImpl
