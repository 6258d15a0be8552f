package ContractLibraryModel.impl;

import ContractLibraryModel.ContractLibrary;
import ContractLibraryModel.ContractLibraryModelFactory;
import ContractLibraryModel.ContractLibraryModelPackage;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 * @see ContractLibraryModel.ContractLibraryModelPackage
 * @generated
 */
public class ContractLibraryModelPackageImpl extends EPackageImpl implements ContractLibraryModelPackage {
  /**
   * @generated
   */
  private EClass contractLibraryEClass = null;

  /**
   * Creates an instance of the model <b>Package</b>, registered with
   * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
   * package URI value.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see ContractLibraryModel.ContractLibraryModelPackage#eNS_URI
   * @see #init()
   * @generated
   */
  private ContractLibraryModelPackageImpl() {
    super(eNS_URI, ContractLibraryModelFactory.eINSTANCE);
  }

  /**
   * @generated
   */
  private static boolean isInited = false;

  /**
   * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
   * Simple dependencies are satisfied by calling this method on all dependent packages before doing anything else.
   * This method drives initialization for interdependent packages directly, in parallel with this package, itself.
   * <p>Of this package and its interdependencies, all packages which have not yet been registered by their URI values
   * are first created and registered.  The packages are then initialized in two steps:
   * meta-model objects for all of the packages are created before any are initialized, since one package's
   * meta-model objects may refer to those of another.
   * @see #eNS_URI
   * @see #createPackageContents()
   * @see #initializePackageContents()
   * @generated
   */
  public static ContractLibraryModelPackage init() {
    if (isInited) return (ContractLibraryModelPackage) EPackage.Registry.INSTANCE.getEPackage(ContractLibraryModelPackage.eNS_URI);

    // Obtain or create and register package
    ContractLibraryModelPackageImpl theContractLibraryModelPackage = (ContractLibraryModelPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ContractLibraryModelPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ContractLibraryModelPackageImpl());

    isInited = true;

    // Initialize simple dependencies
    XMetaBasePackage.eINSTANCE.eClass();

    // Create package meta-data objects
    theContractLibraryModelPackage.createPackageContents();

    // Initialize created meta-data
    theContractLibraryModelPackage.initializePackageContents();

    // Mark meta-data to indicate it can't be changed
    theContractLibraryModelPackage.freeze();

    EPackage.Registry.INSTANCE.put(ContractLibraryModelPackage.eNS_URI, theContractLibraryModelPackage);
    return theContractLibraryModelPackage;
  }

  /**
   * @generated
   */
  public EClass getContractLibrary() {
    return contractLibraryEClass;
  }

  /**
   * @generated
   */
  public EAttribute getContractLibrary_DisplayName() {
    return (EAttribute) contractLibraryEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public ContractLibraryModelFactory getContractLibraryModelFactory() {
    return (ContractLibraryModelFactory) getEFactoryInstance();
  }

  /**
   * @generated
   */
  private boolean isCreated = false;

  /**
   * Creates the meta-model objects for the package.  This method is
   * guarded to have no affect on any invocation but its first.
   * @generated
   */
  public void createPackageContents() {
    if (isCreated) return;
    isCreated = true;

    // Create classes and their features
    contractLibraryEClass = createEClass(CONTRACT_LIBRARY);
    createEAttribute(contractLibraryEClass, CONTRACT_LIBRARY__DISPLAY_NAME);
  }

  /**
   * @generated
   */
  private boolean isInitialized = false;

  /**
   * Complete the initialization of the package and its meta-model.  This
   * method is guarded to have no affect on any invocation but its first.
   * @generated
   */
  public void initializePackageContents() {
    if (isInitialized) return;
    isInitialized = true;

    // Initialize package
    setName(eNAME);
    setNsPrefix(eNS_PREFIX);
    setNsURI(eNS_URI);

    // Obtain other dependent packages
    XMetaBasePackage theXMetaBasePackage = (XMetaBasePackage) EPackage.Registry.INSTANCE.getEPackage(XMetaBasePackage.eNS_URI);

    // Add supertypes to classes
    contractLibraryEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());

    // Initialize classes and features; add operations and parameters
    initEClass(contractLibraryEClass, ContractLibrary.class, "ContractLibrary", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getContractLibrary_DisplayName(), ecorePackage.getEString(), "displayName", null, 0, 1, ContractLibrary.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    // Create resource
    createResource(eNS_URI);

    // Create annotations
    // XMeta
    createXMetaAnnotations();
  }

  /**
   * Initializes the annotations for <b>XMeta</b>.
   * @generated
   */
  protected void createXMetaAnnotations() {
    String source = "XMeta"; //$NON-NLS-1$
    addAnnotation(this, source, new String[] {
         "majorVersion", "1", //$NON-NLS-1$ //$NON-NLS-2$
         "minorVersion", "0", //$NON-NLS-1$ //$NON-NLS-2$
         "modelType", "hub", //$NON-NLS-1$ //$NON-NLS-2$
         "nsURI", "http:///ContractLibraryModel.ecore", //$NON-NLS-1$ //$NON-NLS-2$
         "xmetaEcoreVersion", "2.0", //$NON-NLS-1$ //$NON-NLS-2$
         "ridPart", "86e44c70" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(contractLibraryEClass, source, new String[] {
         "ridPart", "c7d3bd1f" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getContractLibrary_DisplayName(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
  }

} // ContractLibraryModelPackageImpl
