package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomTextVal;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomTextVal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomTextValImpl#getValue <em>value</em>}</li>
 * </ul>
 * @generated
 */
public class CustomTextValImpl extends CustomSingleValImpl implements CustomTextVal {
  /**
   * @generated
   */
  protected CustomTextValImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_TEXT_VAL;
  }

  /**
   * @generated
   */
  public String getValue() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_TEXT_VAL__VALUE, true);
  }

  /**
   * @generated
   */
  public void setValue(String newValue) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_TEXT_VAL__VALUE, newValue);
  }
} // CustomTextValImpl
