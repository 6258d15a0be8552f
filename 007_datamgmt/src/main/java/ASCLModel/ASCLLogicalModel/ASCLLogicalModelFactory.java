package ASCLModel.ASCLLogicalModel;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage
 * @generated
 */
public interface ASCLLogicalModelFactory extends EFactory {
  /**
   * The singleton instance of the factory.
   * @generated
   */
  ASCLLogicalModelFactory eINSTANCE = ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelFactoryImpl.init();

  /**
   * Returns a new object of class '<em>LogicalModel</em>'.
   * @return a new object of class '<em>LogicalModel</em>'.
   * @generated
   */
  LogicalModel createLogicalModel();

  /**
   * Returns a new object of class '<em>Entity</em>'.
   * @return a new object of class '<em>Entity</em>'.
   * @generated
   */
  Entity createEntity();

  /**
   * Returns a new object of class '<em>Domain</em>'.
   * @return a new object of class '<em>Domain</em>'.
   * @generated
   */
  Domain createDomain();

  /**
   * Returns a new object of class '<em>Relationship</em>'.
   * @return a new object of class '<em>Relationship</em>'.
   * @generated
   */
  Relationship createRelationship();

  /**
   * Returns a new object of class '<em>Generalization</em>'.
   * @return a new object of class '<em>Generalization</em>'.
   * @generated
   */
  Generalization createGeneralization();

  /**
   * Returns a new object of class '<em>SubjectArea</em>'.
   * @return a new object of class '<em>SubjectArea</em>'.
   * @generated
   */
  SubjectArea createSubjectArea();

  /**
   * Returns a new object of class '<em>Diagram</em>'.
   * @return a new object of class '<em>Diagram</em>'.
   * @generated
   */
  Diagram createDiagram();

  /**
   * Returns the package supported by this factory.
   * @return the package supported by this factory.
   * @generated
   */
  ASCLLogicalModelPackage getASCLLogicalModelPackage();

} // ASCLLogicalModelFactory
