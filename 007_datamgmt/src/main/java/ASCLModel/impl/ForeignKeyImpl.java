package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.ForeignKey;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ForeignKey</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * @generated
 */
public class ForeignKeyImpl extends KeyImpl implements ForeignKey {
  /**
   * @generated
   */
  protected ForeignKeyImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.FOREIGN_KEY;
  }
} // ForeignKeyImpl
