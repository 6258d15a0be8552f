package ASCLModel;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>CommonObject</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getCommonObject()
 * @model abstract="true"
 * @generated
 */
public interface CommonObject extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>has_ContactAssignment</b></em>' reference list. It is bidirectional and its opposite is '{@link ContactAssignment#getAssignedFor_CommonObject <em>assignedFor_CommonObject</em>}'.
   * @return the value of the '<em>has_ContactAssignment</em>' reference list.
   * @see ASCLModel.ASCLModelPackage#getCommonObject_Has_ContactAssignment()
   * @model
   * @generated
   */
  EList<ContactAssignment> getHas_ContactAssignment();

  /**
   * Returns the value of the '<em><b>has_Annotation</b></em>' reference list.
   * @return the value of the '<em>has_Annotation</em>' reference list.
   * @see ASCLModel.ASCLModelPackage#getCommonObject_Has_Annotation()
   * @model
   * @generated
   */
  EList<Annotation> getHas_Annotation();
} // CommonObject
