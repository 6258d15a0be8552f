package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomIntegerVal;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomIntegerVal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomIntegerValImpl#getValue <em>value</em>}</li>
 * </ul>
 * @generated
 */
public class CustomIntegerValImpl extends CustomSingleValImpl implements CustomIntegerVal {
  /**
   * @generated
   */
  protected CustomIntegerValImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_INTEGER_VAL;
  }

  /**
   * @generated
   */
  public Integer getValue() {
    return (Integer) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_INTEGER_VAL__VALUE, true);
  }

  /**
   * @generated
   */
  public void setValue(Integer newValue) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_INTEGER_VAL__VALUE, newValue);
  }
} // CustomIntegerValImpl
