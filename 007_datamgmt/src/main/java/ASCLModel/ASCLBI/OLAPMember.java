package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPMember</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPMember()
 * @model
 * @generated
 */
public interface OLAPMember extends MainObject {
} // OLAPMember
