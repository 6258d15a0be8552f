package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.MainObject;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>MainObject</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.MainObjectImpl#getName <em>name</em>}</li>
 *   <li>{@link ASCLModel.impl.MainObjectImpl#getShortDescription <em>shortDescription</em>}</li>
 *   <li>{@link ASCLModel.impl.MainObjectImpl#getLongDescription <em>longDescription</em>}</li>
 * </ul>
 * @generated
 */
public abstract class MainObjectImpl extends CommonObjectImpl implements MainObject {
  /**
   * @generated
   */
  protected MainObjectImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.MAIN_OBJECT;
  }

  /**
   * @generated
   */
  public String getName() {
    return (String) eGet(ASCLModelPackage.Literals.MAIN_OBJECT__NAME, true);
  }

  /**
   * @generated
   */
  public void setName(String newName) {
    eSet(ASCLModelPackage.Literals.MAIN_OBJECT__NAME, newName);
  }

  /**
   * @generated
   */
  public String getShortDescription() {
    return (String) eGet(ASCLModelPackage.Literals.MAIN_OBJECT__SHORT_DESCRIPTION, true);
  }

  /**
   * @generated
   */
  public void setShortDescription(String newShortDescription) {
    eSet(ASCLModelPackage.Literals.MAIN_OBJECT__SHORT_DESCRIPTION, newShortDescription);
  }

  /**
   * @generated
   */
  public String getLongDescription() {
    return (String) eGet(ASCLModelPackage.Literals.MAIN_OBJECT__LONG_DESCRIPTION, true);
  }

  /**
   * @generated
   */
  public void setLongDescription(String newLongDescription) {
    eSet(ASCLModelPackage.Literals.MAIN_OBJECT__LONG_DESCRIPTION, newLongDescription);
  }
} // MainObjectImpl
