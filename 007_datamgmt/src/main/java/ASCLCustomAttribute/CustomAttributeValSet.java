package ASCLCustomAttribute;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>CustomAttributeValSet</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttributeValSet()
 * @model
 * @generated
 */
public interface CustomAttributeValSet extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>of_Object</b></em>' reference.
   * @return the value of the '<em>of_Object</em>' reference.
   * @see #setOf_Object(XMetaRepositoryObject)
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttributeValSet_Of_Object()
   * @model
   * @generated
   */
  XMetaRepositoryObject getOf_Object();

  /**
   * Sets the value of the '{@link #getOf_Object() <em>of_Object</em>}' reference.
   * @param value the new value of the '<em>of_Object</em>' reference.
   * @see #getOf_Object()
   * @generated
   */
  void setOf_Object(XMetaRepositoryObject value);

  /**
   * Returns the value of the '<em><b>has_CustomAttributeVal</b></em>' containment reference list. It is bidirectional and its opposite is '{@link CustomAttributeVal#getOf_CustomAttributeValSet <em>of_CustomAttributeValSet</em>}'.
   * @return the value of the '<em>has_CustomAttributeVal</em>' containment reference list.
   * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getCustomAttributeValSet_Has_CustomAttributeVal()
   * @model
   * @generated
   */
  EList<CustomAttributeVal> getHas_CustomAttributeVal();
} // CustomAttributeValSet
