package com.ibm.xmeta.model.ASCLCT.impl;

import ASCLModel.ASCLModelPackage;
import com.ibm.xmeta.model.ASCLCT.ASCLCTFactory;
import com.ibm.xmeta.model.ASCLCT.ASCLCTPackage;
import com.ibm.xmeta.model.ASCLCT.CreationTool;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 * @see com.ibm.xmeta.model.ASCLCT.ASCLCTPackage
 * @generated
 */
public class ASCLCTPackageImpl extends EPackageImpl implements ASCLCTPackage {
  /**
   * @generated
   */
  private EClass creationToolEClass = null;

  /**
   * Creates an instance of the model <b>Package</b>, registered with
   * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
   * package URI value.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see com.ibm.xmeta.model.ASCLCT.ASCLCTPackage#eNS_URI
   * @see #init()
   * @generated
   */
  private ASCLCTPackageImpl() {
    super(eNS_URI, ASCLCTFactory.eINSTANCE);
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
  public static ASCLCTPackage init() {
    if (isInited) return (ASCLCTPackage) EPackage.Registry.INSTANCE.getEPackage(ASCLCTPackage.eNS_URI);

    // Obtain or create and register package
    ASCLCTPackageImpl theASCLCTPackage = (ASCLCTPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ASCLCTPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ASCLCTPackageImpl());

    isInited = true;

    // Initialize simple dependencies
    XMetaBasePackage.eINSTANCE.eClass();
    ASCLModelPackage.eINSTANCE.eClass();

    // Create package meta-data objects
    theASCLCTPackage.createPackageContents();

    // Initialize created meta-data
    theASCLCTPackage.initializePackageContents();

    // Mark meta-data to indicate it can't be changed
    theASCLCTPackage.freeze();

    EPackage.Registry.INSTANCE.put(ASCLCTPackage.eNS_URI, theASCLCTPackage);
    return theASCLCTPackage;
  }

  /**
   * @generated
   */
  public EClass getCreationTool() {
    return creationToolEClass;
  }

  /**
   * @generated
   */
  public EAttribute getCreationTool_Name() {
    return (EAttribute) creationToolEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getCreationTool_Of_MainObject() {
    return (EReference) creationToolEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public ASCLCTFactory getASCLCTFactory() {
    return (ASCLCTFactory) getEFactoryInstance();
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
    creationToolEClass = createEClass(CREATION_TOOL);
    createEAttribute(creationToolEClass, CREATION_TOOL__NAME);
    createEReference(creationToolEClass, CREATION_TOOL__OF_MAIN_OBJECT);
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
    ASCLModelPackage theASCLModelPackage = (ASCLModelPackage) EPackage.Registry.INSTANCE.getEPackage(ASCLModelPackage.eNS_URI);

    // Add supertypes to classes
    creationToolEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());

    // Initialize classes and features; add operations and parameters
    initEClass(creationToolEClass, CreationTool.class, "CreationTool", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getCreationTool_Name(), ecorePackage.getEString(), "name", null, 0, 1, CreationTool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getCreationTool_Of_MainObject(), theASCLModelPackage.getMainObject(), null, "of_MainObject", null, 0, 1, CreationTool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    // Create resource
    createResource(eNS_URI);

    // Create annotations
    // XMeta
    createXMetaAnnotations();
    // Dependencies
    createDependenciesAnnotations();
  }

  /**
   * Initializes the annotations for <b>XMeta</b>.
   * @generated
   */
  protected void createXMetaAnnotations() {
    String source = "XMeta"; //$NON-NLS-1$
    addAnnotation(this, source, new String[] {
         "basePackage", "com.ibm.xmeta.model", //$NON-NLS-1$ //$NON-NLS-2$
         "majorVersion", "1", //$NON-NLS-1$ //$NON-NLS-2$
         "minorVersion", "0", //$NON-NLS-1$ //$NON-NLS-2$
         "modelType", "hub", //$NON-NLS-1$ //$NON-NLS-2$
         "nsURI", "http:///com/ibm/xmeta/model/1.0/ASCLCT.ecore", //$NON-NLS-1$ //$NON-NLS-2$
         "xmetaEcoreVersion", "2.0", //$NON-NLS-1$ //$NON-NLS-2$
         "ridPart", "355e7ab3" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCreationTool_Of_MainObject(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(creationToolEClass, source, new String[] {
         "ridPart", "3eb8d292" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCreationTool_Name(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
  }

  /**
   * Initializes the annotations for <b>Dependencies</b>: the models this one refers to.
   * @generated
   */
  protected void createDependenciesAnnotations() {
    String source = "Dependencies"; //$NON-NLS-1$
    addAnnotation(this, source, new String[] {
         ASCLModelPackage.eNS_URI, "4.0" //$NON-NLS-1$
    });
  }

} // ASCLCTPackageImpl
