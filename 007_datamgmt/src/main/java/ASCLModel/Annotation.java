package ASCLModel;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * A representation of the model object '<em><b>Annotation</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getAnnotation()
 * @model
 * @generated
 */
public interface Annotation extends XMetaRepositoryObject {
} // Annotation
