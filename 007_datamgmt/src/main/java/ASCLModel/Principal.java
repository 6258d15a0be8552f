package ASCLModel;

/**
 * A representation of the model object '<em><b>Principal</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getPrincipal()
 * @model
 * @generated
 */
public interface Principal extends MainObject {
} // Principal
