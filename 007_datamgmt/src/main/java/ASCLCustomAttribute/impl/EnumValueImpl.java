package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.EnumValue;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>EnumValue</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.EnumValueImpl#getName <em>name</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.EnumValueImpl#getValue <em>value</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.EnumValueImpl#getSequence <em>sequence</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.EnumValueImpl#getDescription <em>description</em>}</li>
 * </ul>
 * @generated
 */
public class EnumValueImpl extends XMetaRepositoryObjectImpl implements EnumValue {
  /**
   * @generated
   */
  protected EnumValueImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.ENUM_VALUE;
  }

  /**
   * @generated
   */
  public String getName() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.ENUM_VALUE__NAME, true);
  }

  /**
   * @generated
   */
  public void setName(String newName) {
    eSet(ASCLCustomAttributePackage.Literals.ENUM_VALUE__NAME, newName);
  }

  /**
   * @generated
   */
  public String getValue() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.ENUM_VALUE__VALUE, true);
  }

  /**
   * @generated
   */
  public void setValue(String newValue) {
    eSet(ASCLCustomAttributePackage.Literals.ENUM_VALUE__VALUE, newValue);
  }

  /**
   * @generated
   */
  public Integer getSequence() {
    return (Integer) eGet(ASCLCustomAttributePackage.Literals.ENUM_VALUE__SEQUENCE, true);
  }

  /**
   * @generated
   */
  public void setSequence(Integer newSequence) {
    eSet(ASCLCustomAttributePackage.Literals.ENUM_VALUE__SEQUENCE, newSequence);
  }

  /**
   * @generated
   */
  public String getDescription() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.ENUM_VALUE__DESCRIPTION, true);
  }

  /**
   * @generated
   */
  public void setDescription(String newDescription) {
    eSet(ASCLCustomAttributePackage.Literals.ENUM_VALUE__DESCRIPTION, newDescription);
  }
} // EnumValueImpl
