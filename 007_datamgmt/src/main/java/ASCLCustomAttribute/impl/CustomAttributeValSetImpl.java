package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.CustomAttributeVal;
import ASCLCustomAttribute.CustomAttributeValSet;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomAttributeValSet</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeValSetImpl#getOf_Object <em>of_Object</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeValSetImpl#getHas_CustomAttributeVal <em>has_CustomAttributeVal</em>}</li>
 * </ul>
 * @generated
 */
public class CustomAttributeValSetImpl extends XMetaRepositoryObjectImpl implements CustomAttributeValSet {
  /**
   * @generated
   */
  protected CustomAttributeValSetImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE_VAL_SET;
  }

  /**
   * @generated
   */
  public XMetaRepositoryObject getOf_Object() {
    return (XMetaRepositoryObject) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE_VAL_SET__OF_OBJECT, true);
  }

  /**
   * @generated
   */
  public void setOf_Object(XMetaRepositoryObject newOf_Object) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE_VAL_SET__OF_OBJECT, newOf_Object);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<CustomAttributeVal> getHas_CustomAttributeVal() {
    return (EList<CustomAttributeVal>) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE_VAL_SET__HAS_CUSTOM_ATTRIBUTE_VAL, true);
  }
} // CustomAttributeValSetImpl
