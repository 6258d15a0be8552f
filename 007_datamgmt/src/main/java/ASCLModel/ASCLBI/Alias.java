package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>Alias</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getAlias()
 * @model
 * @generated
 */
public interface Alias extends MainObject {
} // Alias
