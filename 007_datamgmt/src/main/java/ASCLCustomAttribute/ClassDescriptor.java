package ASCLCustomAttribute;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>ClassDescriptor</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getClassDescriptor()
 * @model
 * @generated
 */
public interface ClassDescriptor extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>className</b></em>' attribute.
   * @return the value of the '<em>className</em>' attribute.
   * @see #setClassName(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getClassDescriptor_ClassName()
   * @model
   * @generated
   */
  String getClassName();

  /**
   * Sets the value of the '{@link #getClassName() <em>className</em>}' attribute.
   * @param value the new value of the '<em>className</em>' attribute.
   * @see #getClassName()
   * @generated
   */
  void setClassName(String value);

  /**
   * Returns the value of the '<em><b>modelName</b></em>' attribute.
   * @return the value of the '<em>modelName</em>' attribute.
   * @see #setModelName(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getClassDescriptor_ModelName()
   * @model
   * @generated
   */
  String getModelName();

  /**
   * Sets the value of the '{@link #getModelName() <em>modelName</em>}' attribute.
   * @param value the new value of the '<em>modelName</em>' attribute.
   * @see #getModelName()
   * @generated
   */
  void setModelName(String value);

  /**
   * Returns the value of the '<em><b>modelURI</b></em>' attribute.
   * @return the value of the '<em>modelURI</em>' attribute.
   * @see #setModelURI(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getClassDescriptor_ModelURI()
   * @model
   * @generated
   */
  String getModelURI();

  /**
   * Sets the value of the '{@link #getModelURI() <em>modelURI</em>}' attribute.
   * @param value the new value of the '<em>modelURI</em>' attribute.
   * @see #getModelURI()
   * @generated
   */
  void setModelURI(String value);

  /**
   * Returns the value of the '<em><b>virtualClassName</b></em>' attribute.
   * @return the value of the '<em>virtualClassName</em>' attribute.
   * @see #setVirtualClassName(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getClassDescriptor_VirtualClassName()
   * @model
   * @generated
   */
  String getVirtualClassName();

  /**
   * Sets the value of the '{@link #getVirtualClassName() <em>virtualClassName</em>}' attribute.
   * @param value the new value of the '<em>virtualClassName</em>' attribute.
   * @see #getVirtualClassName()
   * @generated
   */
  void setVirtualClassName(String value);

  /**
   * Returns the value of the '<em><b>condition</b></em>' attribute.
   * @return the value of the '<em>condition</em>' attribute.
   * @see #setCondition(String)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getClassDescriptor_Condition()
   * @model
   * @generated
   */
  String getCondition();

  /**
   * Sets the value of the '{@link #getCondition() <em>condition</em>}' attribute.
   * @param value the new value of the '<em>condition</em>' attribute.
   * @see #getCondition()
   * @generated
   */
  void setCondition(String value);

  /**
   * Returns the value of the '<em><b>has_CustomAttribute</b></em>' containment reference list. It is bidirectional and its opposite is '{@link CustomAttribute#getOf_ClassDescriptor <em>of_ClassDescriptor</em>}'.
   * @return the value of the '<em>has_CustomAttribute</em>' containment reference list.
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getClassDescriptor_Has_CustomAttribute()
   * @model
   * @generated
   */
  EList<CustomAttribute> getHas_CustomAttribute();
} // ClassDescriptor
