package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.ClassDescriptor;
import ASCLCustomAttribute.CustomAttribute;
import ASCLCustomAttribute.DataTypeEnum;
import ASCLCustomAttribute.ValidEnumeration;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CustomAttribute</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeImpl#getName <em>name</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeImpl#getDescription <em>description</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeImpl#getDataType <em>dataType</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeImpl#getIsMultiValued <em>isMultiValued</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeImpl#getSequence <em>sequence</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeImpl#getVisibleInContainedObject <em>visibleInContainedObject</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeImpl#getOf_ClassDescriptor <em>of_ClassDescriptor</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.CustomAttributeImpl#getHas_ValidValues <em>has_ValidValues</em>}</li>
 * </ul>
 * @generated
 */
public class CustomAttributeImpl extends XMetaRepositoryObjectImpl implements CustomAttribute {
  /**
   * @generated
   */
  protected CustomAttributeImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE;
  }

  /**
   * @generated
   */
  public String getName() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__NAME, true);
  }

  /**
   * @generated
   */
  public void setName(String newName) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__NAME, newName);
  }

  /**
   * @generated
   */
  public String getDescription() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__DESCRIPTION, true);
  }

  /**
   * @generated
   */
  public void setDescription(String newDescription) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__DESCRIPTION, newDescription);
  }

  /**
   * @generated
   */
  public DataTypeEnum getDataType() {
    return (DataTypeEnum) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__DATA_TYPE, true);
  }

  /**
   * @generated
   */
  public void setDataType(DataTypeEnum newDataType) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__DATA_TYPE, newDataType);
  }

  /**
   * @generated
   */
  public Boolean getIsMultiValued() {
    return (Boolean) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__IS_MULTI_VALUED, true);
  }

  /**
   * @generated
   */
  public void setIsMultiValued(Boolean newIsMultiValued) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__IS_MULTI_VALUED, newIsMultiValued);
  }

  /**
   * @generated
   */
  public Integer getSequence() {
    return (Integer) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__SEQUENCE, true);
  }

  /**
   * @generated
   */
  public void setSequence(Integer newSequence) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__SEQUENCE, newSequence);
  }

  /**
   * @generated
   */
  public Boolean getVisibleInContainedObject() {
    return (Boolean) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__VISIBLE_IN_CONTAINED_OBJECT, true);
  }

  /**
   * @generated
   */
  public void setVisibleInContainedObject(Boolean newVisibleInContainedObject) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__VISIBLE_IN_CONTAINED_OBJECT, newVisibleInContainedObject);
  }

  /**
   * @generated
   */
  public ClassDescriptor getOf_ClassDescriptor() {
    return (ClassDescriptor) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__OF_CLASS_DESCRIPTOR, true);
  }

  /**
   * @generated
   */
  public void setOf_ClassDescriptor(ClassDescriptor newOf_ClassDescriptor) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__OF_CLASS_DESCRIPTOR, newOf_ClassDescriptor);
  }

  /**
   * @generated
   */
  public ValidEnumeration getHas_ValidValues() {
    return (ValidEnumeration) eGet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__HAS_VALID_VALUES, true);
  }

  /**
   * @generated
   */
  public void setHas_ValidValues(ValidEnumeration newHas_ValidValues) {
    eSet(ASCLCustomAttributePackage.Literals.CUSTOM_ATTRIBUTE__HAS_VALID_VALUES, newHas_ValidValues);
  }
} // CustomAttributeImpl
