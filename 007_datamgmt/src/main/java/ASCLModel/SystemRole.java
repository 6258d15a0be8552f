package ASCLModel;

/**
 * A representation of the model object '<em><b>SystemRole</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getSystemRole()
 * @model
 * @generated
 */
public interface SystemRole extends MainObject {
} // SystemRole
