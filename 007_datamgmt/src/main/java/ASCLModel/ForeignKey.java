package ASCLModel;

/**
 * A representation of the model object '<em><b>ForeignKey</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getForeignKey()
 * @model
 * @generated
 */
public interface ForeignKey extends Key {
} // ForeignKey
