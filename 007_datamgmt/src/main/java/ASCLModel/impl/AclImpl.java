package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.Acl;
import ASCLModel.CommonObject;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Acl</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.impl.AclImpl#getOf_CommonObject <em>of_CommonObject</em>}</li>
 * </ul>
 * @generated
 */
public class AclImpl extends XMetaRepositoryObjectImpl implements Acl {
  /**
   * @generated
   */
  protected AclImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.ACL;
  }

  /**
   * @generated
   */
  public CommonObject getOf_CommonObject() {
    return (CommonObject) eGet(ASCLModelPackage.Literals.ACL__OF_COMMON_OBJECT, true);
  }

  /**
   * @generated
   */
  public void setOf_CommonObject(CommonObject newOf_CommonObject) {
    eSet(ASCLModelPackage.Literals.ACL__OF_COMMON_OBJECT, newOf_CommonObject);
  }
} // AclImpl
