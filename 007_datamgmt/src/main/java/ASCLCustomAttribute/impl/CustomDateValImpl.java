package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomDateVal;
import java.util.Date;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomDateVal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomDateValImpl#getValue <em>value</em>}</li>
 * </ul>
 * @generated
 */
public class CustomDateValImpl extends CustomSingleValImpl implements CustomDateVal {
  /**
   * @generated
   */
  protected CustomDateValImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_DATE_VAL;
  }

  /**
   * @generated
   */
  public Date getValue() {
    return (Date) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_DATE_VAL__VALUE, true);
  }

  /**
   * @generated
   */
  public void setValue(Date newValue) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_DATE_VAL__VALUE, newValue);
  }
} // CustomDateValImpl
