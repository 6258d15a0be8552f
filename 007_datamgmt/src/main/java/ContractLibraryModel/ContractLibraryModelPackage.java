package ContractLibraryModel;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The <b>Package</b> for the model. It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * @see ContractLibraryModel.ContractLibraryModelFactory
 * @model kind="package"
 * @generated
 */
public interface ContractLibraryModelPackage extends EPackage {
  /**
   * The package name.
   * @generated
   */
  String eNAME = "ContractLibraryModel"; //$NON-NLS-1$

  /**
   * The package namespace URI.
   * @generated
   */
  String eNS_URI = "http:///ContractLibraryModel.ecore"; //$NON-NLS-1$

  /**
   * The package namespace name.
   * @generated
   */
  String eNS_PREFIX = "ContractLibraryModel"; //$NON-NLS-1$

  /**
   * The singleton instance of the package.
   * @generated
   */
  ContractLibraryModelPackage eINSTANCE = ContractLibraryModel.impl.ContractLibraryModelPackageImpl.init();

  /**
   * The meta object id for the '{@link ContractLibraryModel.impl.ContractLibraryImpl <em>ContractLibrary</em>}' class.
   * @see ContractLibraryModel.impl.ContractLibraryImpl
   * @see ContractLibraryModel.impl.ContractLibraryModelPackageImpl#getContractLibrary()
   * @generated
   */
  int CONTRACT_LIBRARY = 0;

  /** The feature id for the '<em><b>displayName</b></em>' attribute. @generated @ordered */
  int CONTRACT_LIBRARY__DISPLAY_NAME = 6;

  /**
   * The number of structural features of the '<em>ContractLibrary</em>' class.
   * @generated
   * @ordered
   */
  int CONTRACT_LIBRARY_FEATURE_COUNT = 7;

  /**
   * Returns the meta object for class '{@link ContractLibraryModel.ContractLibrary <em>ContractLibrary</em>}'.
   * @return the meta object for class '<em>ContractLibrary</em>'.
   * @see ContractLibraryModel.ContractLibrary
   * @generated
   */
  EClass getContractLibrary();

  /**
   * Returns the meta object for the attribute '{@link ContractLibraryModel.ContractLibrary#getDisplayName <em>displayName</em>}'.
   * @return the meta object for the attribute '<em>displayName</em>'.
   * @see ContractLibraryModel.ContractLibrary#getDisplayName()
   * @see #getContractLibrary()
   * @generated
   */
  EAttribute getContractLibrary_DisplayName();

  /**
   * Returns the factory that creates the instances of the model.
   * @return the factory that creates the instances of the model.
   * @generated
   */
  ContractLibraryModelFactory getContractLibraryModelFactory();

  /**
   * Defines literals for the meta objects that represent
   * <ul>
   *   <li>each class,</li>
   *   <li>each feature of each class,</li>
   *   <li>each enum,</li>
   *   <li>and each data type</li>
   * </ul>
   * @generated
   */
  interface Literals {
    /**
     * The meta object literal for the '{@link ContractLibraryModel.impl.ContractLibraryImpl <em>ContractLibrary</em>}' class.
     * @generated
     */
    EClass CONTRACT_LIBRARY = eINSTANCE.getContractLibrary();

    /** The meta object literal for the '<em><b>displayName</b></em>' attribute feature. @generated */
    EAttribute CONTRACT_LIBRARY__DISPLAY_NAME = eINSTANCE.getContractLibrary_DisplayName();
  }

} // ContractLibraryModelPackage
