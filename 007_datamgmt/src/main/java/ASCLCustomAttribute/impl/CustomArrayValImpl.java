package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomArrayVal;
import ASCLCustomAttribute.CustomSingleVal;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomArrayVal</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomArrayValImpl#getObjectRid <em>objectRid</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomArrayValImpl#getHas_CustomSingleVal <em>has_CustomSingleVal</em>}</li>
 * </ul>
 * @generated
 */
public class CustomArrayValImpl extends CustomAttributeValImpl implements CustomArrayVal {
  /**
   * @generated
   */
  protected CustomArrayValImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_ARRAY_VAL;
  }

  /**
   * @generated
   */
  public String getObjectRid() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ARRAY_VAL__OBJECT_RID, true);
  }

  /**
   * @generated
   */
  public void setObjectRid(String newObjectRid) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ARRAY_VAL__OBJECT_RID, newObjectRid);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<CustomSingleVal> getHas_CustomSingleVal() {
    return (EList<CustomSingleVal>) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ARRAY_VAL__HAS_CUSTOM_SINGLE_VAL, true);
  }
} // CustomArrayValImpl
