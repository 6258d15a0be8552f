package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.Annotation;
import ASCLModel.CommonObject;
import ASCLModel.ContactAssignment;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CommonObject</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.CommonObjectImpl#getHas_ContactAssignment <em>has_ContactAssignment</em>}</li>
 *   <li>{@link ASCLModel.impl.CommonObjectImpl#getHas_Annotation <em>has_Annotation</em>}</li>
 * </ul>
 * @generated
 */
public abstract class CommonObjectImpl extends XMetaRepositoryObjectImpl implements CommonObject {
  /**
   * @generated
   */
  protected CommonObjectImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.COMMON_OBJECT;
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<ContactAssignment> getHas_ContactAssignment() {
    return (EList<ContactAssignment>) eGet(ASCLModelPackage.Literals.COMMON_OBJECT__HAS_CONTACT_ASSIGNMENT, true);
  }

  /**
   * @generated
   */
  @SuppressWarnings("unchecked")
  public EList<Annotation> getHas_Annotation() {
    return (EList<Annotation>) eGet(ASCLModelPackage.Literals.COMMON_OBJECT__HAS_ANNOTATION, true);
  }
} // CommonObjectImpl
