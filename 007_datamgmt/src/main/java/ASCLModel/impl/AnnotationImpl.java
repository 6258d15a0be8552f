package ASCLModel.impl;

import ASCLModel.ASCLModelPackage;
import ASCLModel.Annotation;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Annotation</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * @generated
 */
public class AnnotationImpl extends XMetaRepositoryObjectImpl implements Annotation {
  /**
   * @generated
   */
  protected AnnotationImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ASCLModelPackage.Literals.ANNOTATION;
  }
} // AnnotationImpl
