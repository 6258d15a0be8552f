package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.CommonObject;
import ASCLModel.ContactAssignment;
import ASCLModel.Principal;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ContactAssignment</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.ContactAssignmentImpl#getAssigns_Principal <em>assigns_Principal</em>}</li>
 *   <li>{@link ASCLModel.impl.ContactAssignmentImpl#getAssignedFor_CommonObject <em>assignedFor_CommonObject</em>}</li>
 * </ul>
 * @generated
 */
public class ContactAssignmentImpl extends XMetaRepositoryObjectImpl implements ContactAssignment {
  /**
   * @generated
   */
  protected ContactAssignmentImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.CONTACT_ASSIGNMENT;
  }

  /**
   * @generated
   */
  public Principal getAssigns_Principal() {
    return (Principal) eGet(ASCLModelPackage.Literals.CONTACT_ASSIGNMENT__ASSIGNS_PRINCIPAL, true);
  }

  /**
   * @generated
   */
  public void setAssigns_Principal(Principal newAssigns_Principal) {
    eSet(ASCLModelPackage.Literals.CONTACT_ASSIGNMENT__ASSIGNS_PRINCIPAL, newAssigns_Principal);
  }

  /**
   * @generated
   */
  public CommonObject getAssignedFor_CommonObject() {
    return (CommonObject) eGet(ASCLModelPackage.Literals.CONTACT_ASSIGNMENT__ASSIGNED_FOR_COMMON_OBJECT, true);
  }

  /**
   * @generated
   */
  public void setAssignedFor_CommonObject(CommonObject newAssignedFor_CommonObject) {
    eSet(ASCLModelPackage.Literals.CONTACT_ASSIGNMENT__ASSIGNED_FOR_COMMON_OBJECT, newAssignedFor_CommonObject);
  }
} // ContactAssignmentImpl
