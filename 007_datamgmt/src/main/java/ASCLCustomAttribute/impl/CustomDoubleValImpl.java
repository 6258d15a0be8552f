package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomDoubleVal;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomDoubleVal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomDoubleValImpl#getValue <em>value</em>}</li>
 * </ul>
 * @generated
 */
public class CustomDoubleValImpl extends CustomSingleValImpl implements CustomDoubleVal {
  /**
   * @generated
   */
  protected CustomDoubleValImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_DOUBLE_VAL;
  }

  /**
   * @generated
   */
  public Double getValue() {
    return (Double) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_DOUBLE_VAL__VALUE, true);
  }

  /**
   * @generated
   */
  public void setValue(Double newValue) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_DOUBLE_VAL__VALUE, newValue);
  }
} // CustomDoubleValImpl
