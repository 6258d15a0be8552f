package ContractLibraryModel;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * @see ContractLibraryModel.ContractLibraryModelPackage
 * @generated
 */
public interface ContractLibraryModelFactory extends EFactory {
  /**
   * The singleton instance of the factory.
   * @generated
   */
  ContractLibraryModelFactory eINSTANCE = ContractLibraryModel.impl.ContractLibraryModelFactoryImpl.init();

  /**
   * Returns a new object of class '<em>ContractLibrary</em>'.
   * @return a new object of class '<em>ContractLibrary</em>'.
   * @generated
   */
  ContractLibrary createContractLibrary();

  /**
   * Returns the package supported by this factory.
   * @return the package supported by this factory.
   * @generated
   */
  ContractLibraryModelPackage getContractLibraryModelPackage();

} // ContractLibraryModelFactory
