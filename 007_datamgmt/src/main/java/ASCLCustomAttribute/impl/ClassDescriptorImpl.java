package ASCLCustomAttribute.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import ASCLCustomAttribute.ClassDescriptor;
import ASCLCustomAttribute.CustomAttribute;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ClassDescriptor</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLCustomAttribute.impl.ClassDescriptorImpl#getClassName <em>className</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.ClassDescriptorImpl#getModelName <em>modelName</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.ClassDescriptorImpl#getModelURI <em>modelURI</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.ClassDescriptorImpl#getVirtualClassName <em>virtualClassName</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.ClassDescriptorImpl#getCondition <em>condition</em>}</li>
 *   <li>{@link ASCLCustomAttribute.impl.ClassDescriptorImpl#getHas_CustomAttribute <em>has_CustomAttribute</em>}</li>
 * </ul>
 * @generated
 */
public class ClassDescriptorImpl extends XMetaRepositoryObjectImpl implements ClassDescriptor {
  /**
   * @generated
   */
  protected ClassDescriptorImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR;
  }

  /**
   * @generated
   */
  public String getClassName() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__CLASS_NAME, true);
  }

  /**
   * @generated
   */
  public void setClassName(String newClassName) {
    eSet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__CLASS_NAME, newClassName);
  }

  /**
   * @generated
   */
  public String getModelName() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__MODEL_NAME, true);
  }

  /**
   * @generated
   */
  public void setModelName(String newModelName) {
    eSet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__MODEL_NAME, newModelName);
  }

  /**
   * @generated
   */
  public String getModelURI() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__MODEL_URI, true);
  }

  /**
   * @generated
   */
  public void setModelURI(String newModelURI) {
    eSet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__MODEL_URI, newModelURI);
  }

  /**
   * @generated
   */
  public String getVirtualClassName() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__VIRTUAL_CLASS_NAME, true);
  }

  /**
   * @generated
   */
  public void setVirtualClassName(String newVirtualClassName) {
    eSet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__VIRTUAL_CLASS_NAME, newVirtualClassName);
  }

  /**
   * @generated
   */
  public String getCondition() {
    return (String) eGet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__CONDITION, true);
  }

  /**
   * @generated
   */
  public void setCondition(String newCondition) {
    eSet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__CONDITION, newCondition);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<CustomAttribute> getHas_CustomAttribute() {
    return (EList<CustomAttribute>) eGet(ASCLCustomAttributePackage.Literals.CLASS_DESCRIPTOR__HAS_CUSTOM_ATTRIBUTE, true);
  }
} // ClassDescriptorImpl
