package ContractLibraryModel.impl;

import ContractLibraryModel.ContractLibrary;
import ContractLibraryModel.ContractLibraryModelFactory;
import ContractLibraryModel.ContractLibraryModelPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 * @generated
 */
public class ContractLibraryModelFactoryImpl extends EFactoryImpl implements ContractLibraryModelFactory {
  /**
   * Creates the default factory implementation.
   * @generated
   */
  public static ContractLibraryModelFactory init() {
    try {
      ContractLibraryModelFactory theContractLibraryModelFactory = (ContractLibraryModelFactory) EPackage.Registry.INSTANCE.getEFactory(ContractLibraryModelPackage.eNS_URI);
      if (theContractLibraryModelFactory != null) {
        return theContractLibraryModelFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new ContractLibraryModelFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * @generated
   */
  public ContractLibraryModelFactoryImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  public EObject create(EClass eClass) {
    switch (eClass.getClassifierID()) {
      case ContractLibraryModelPackage.CONTRACT_LIBRARY: return createContractLibrary();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * @generated
   */
  public ContractLibrary createContractLibrary() {
    ContractLibraryImpl contractLibrary = new ContractLibraryImpl();
    return contractLibrary;
  }

  /**
   * @generated
   */
  public ContractLibraryModelPackage getContractLibraryModelPackage() {
    return (ContractLibraryModelPackage) getEPackage();
  }

  /**
   * @deprecated
   * @generated
   */
  @Deprecated
  public static ContractLibraryModelPackage getPackage() {
    return ContractLibraryModelPackage.eINSTANCE;
  }

} // ContractLibraryModelFactoryImpl
