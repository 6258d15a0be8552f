package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.EnumValue;
import ASCLCustomAttribute.ValidEnumeration;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ValidEnumeration</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.ValidEnumerationImpl#getName <em>name</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.ValidEnumerationImpl#getContains_EnumValue <em>contains_EnumValue</em>}</li>
 * </ul>
 * @generated
 */
public class ValidEnumerationImpl extends XMetaRepositoryObjectImpl implements ValidEnumeration {
  /**
   * @generated
   */
  protected ValidEnumerationImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.VALID_ENUMERATION;
  }

  /**
   * @generated
   */
  public String getName() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.VALID_ENUMERATION__NAME, true);
  }

  /**
   * @generated
   */
  public void setName(String newName) {
    eSet(ASCLCustomAttributePackage.Literals.VALID_ENUMERATION__NAME, newName);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<EnumValue> getContains_EnumValue() {
    return (EList<EnumValue>) eGet(ASCLCustomAttributePackage.Literals.VALID_ENUMERATION__CONTAINS_ENUM_VALUE, true);
  }
} // ValidEnumerationImpl
