package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPMember;
import ASCLModel.ASCLBI.OLAPMemberSource;
import ASCLModel.DataField;
import ASCLModel.impl.MainObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>OLAPMemberSource</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPMemberSourceImpl#getIsa_OLAPMember <em>isa_OLAPMember</em>}</li>
 *   <li>{@link ASCLModel.ASCLBI.impl.OLAPMemberSourceImpl#getIsa_DataField <em>isa_DataField</em>}</li>
 * </ul>
 * @generated
 */
public class OLAPMemberSourceImpl extends MainObjectImpl implements OLAPMemberSource {
  /**
   * @generated
   */
  protected OLAPMemberSourceImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLBIPackage.Literals.OLAP_MEMBER_SOURCE;
  }

  /**
   * @generated
   */
  public OLAPMember getIsa_OLAPMember() {
    return (OLAPMember) eGet(ASCLBIPackage.Literals.OLAP_MEMBER_SOURCE__ISA_OLAP_MEMBER, true);
  }

  /**
   * @generated
   */
  public void setIsa_OLAPMember(OLAPMember newIsa_OLAPMember) {
    eSet(ASCLBIPackage.Literals.OLAP_MEMBER_SOURCE__ISA_OLAP_MEMBER, newIsa_OLAPMember);
  }

  /**
   * @generated
   */
  public DataField getIsa_DataField() {
    return (DataField) eGet(ASCLBIPackage.Literals.OLAP_MEMBER_SOURCE__ISA_DATA_FIELD, true);
  }

  /**
   * @generated
   */
  public void setIsa_DataField(DataField newIsa_DataField) {
    eSet(ASCLBIPackage.Literals.OLAP_MEMBER_SOURCE__ISA_DATA_FIELD, newIsa_DataField);
  }
} // OLAPMemberSourceImpl
