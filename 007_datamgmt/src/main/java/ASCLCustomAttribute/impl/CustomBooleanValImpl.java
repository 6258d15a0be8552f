package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomBooleanVal;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomBooleanVal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomBooleanValImpl#getValue <em>value</em>}</li>
 * </ul>
 * @generated
 */
public class CustomBooleanValImpl extends CustomSingleValImpl implements CustomBooleanVal {
  /**
   * @generated
   */
  protected CustomBooleanValImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_BOOLEAN_VAL;
  }

  /**
   * @generated
   */
  public Boolean getValue() {
    return (Boolean) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_BOOLEAN_VAL__VALUE, true);
  }

  /**
   * @generated
   */
  public void setValue(Boolean newValue) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_BOOLEAN_VAL__VALUE, newValue);
  }
} // CustomBooleanValImpl
