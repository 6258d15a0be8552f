package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomStringVal;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomStringVal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomStringValImpl#getValue <em>value</em>}</li>
 * </ul>
 * @generated
 */
public class CustomStringValImpl extends CustomSingleValImpl implements CustomStringVal {
  /**
   * @generated
   */
  protected CustomStringValImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_STRING_VAL;
  }

  /**
   * @generated
   */
  public String getValue() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_STRING_VAL__VALUE, true);
  }

  /**
   * @generated
   */
  public void setValue(String newValue) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_STRING_VAL__VALUE, newValue);
  }
} // CustomStringValImpl
