package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomSingleVal;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomSingleVal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomSingleValImpl#getSequence <em>sequence</em>}</li>
 * </ul>
 * @generated
 */
public abstract class CustomSingleValImpl extends CustomAttributeValImpl implements CustomSingleVal {
  /**
   * @generated
   */
  protected CustomSingleValImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_SINGLE_VAL;
  }

  /**
   * @generated
   */
  public Integer getSequence() {
    return (Integer) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_SINGLE_VAL__SEQUENCE, true);
  }

  /**
   * @generated
   */
  public void setSequence(Integer newSequence) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_SINGLE_VAL__SEQUENCE, newSequence);
  }
} // CustomSingleValImpl
