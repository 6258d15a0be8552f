package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomAttribute;
import ASCLCustomAttribute.CustomAttributeVal;
import ASCLCustomAttribute.CustomAttributeValSet;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomAttributeVal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeValImpl#getOf_CustomAttribute <em>of_CustomAttribute</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeValImpl#getOf_CustomAttributeValSet <em>of_CustomAttributeValSet</em>}</li>
 * </ul>
 * @generated
 */
public abstract class CustomAttributeValImpl extends XMetaRepositoryObjectImpl implements CustomAttributeVal {
  /**
   * @generated
   */
  protected CustomAttributeValImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE_VAL;
  }

  /**
   * @generated
   */
  public CustomAttribute getOf_CustomAttribute() {
    return (CustomAttribute) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE, true);
  }

  /**
   * @generated
   */
  public void setOf_CustomAttribute(CustomAttribute newOf_CustomAttribute) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE, newOf_CustomAttribute);
  }

  /**
   * @generated
   */
  public CustomAttributeValSet getOf_CustomAttributeValSet() {
    return (CustomAttributeValSet) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET, true);
  }

  /**
   * @generated
   */
  public void setOf_CustomAttributeValSet(CustomAttributeValSet newOf_CustomAttributeValSet) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE_VAL__OF_CUSTOM_ATTRIBUTE_VAL_SET, newOf_CustomAttributeValSet);
  }
} // CustomAttributeValImpl
