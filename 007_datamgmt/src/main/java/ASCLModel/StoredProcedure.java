package ASCLModel;

/**
 * A representation of the model object '<em><b>StoredProcedure</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getStoredProcedure()
 * @model
 * @generated
 */
public interface StoredProcedure extends DataGroup {
} // StoredProcedure
