package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIFactory;
import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPCube;
import ASCLModel.ASCLBI.OLAPHierarchy;
import ASCLModel.ASCLBI.OLAPHierarchyAssociation;
import ASCLModel.ASCLBI.OLAPHierarchyMember;
import ASCLModel.ASCLBI.OLAPLevel;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.ASCLBI.ReportDataSet;
import ASCLModel.ASCLBI.ReportDef;
import ASCLModel.ASCLModelPackage;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 * @see ASCLModel.ASCLBI.ASCLBIPackage
 * @generated
 */
public class ASCLBIPackageImpl extends EPackageImpl implements ASCLBIPackage {
  /**
   * @generated
   */
  private EClass olapModelEClass = null;

  /**
   * @generated
   */
  private EClass olapCollectionEClass = null;

  /**
   * @generated
   */
  private EClass olapCubeEClass = null;

  /**
   * @generated
   */
  private EClass olapLevelEClass = null;

  /**
   * @generated
   */
  private EClass olapHierarchyEClass = null;

  /**
   * @generated
   */
  private EClass olapHierarchyMemberEClass = null;

  /**
   * @generated
   */
  private EClass olapHierarchyAssociationEClass = null;

  /**
   * @generated
   */
  private EClass reportDefEClass = null;

  /**
   * @generated
   */
  private EClass reportDataSetEClass = null;

  /**
   * Creates an instance of the model <b>Package</b>, registered with
   * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
   * package URI value.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see ASCLModel.ASCLBI.ASCLBIPackage#eNS_URI
   * @see #init()
   * @generated
   */
  private ASCLBIPackageImpl() {
    super(eNS_URI, ASCLBIFactory.eINSTANCE);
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
  public static ASCLBIPackage init() {
    if (isInited) return (ASCLBIPackage) EPackage.Registry.INSTANCE.getEPackage(ASCLBIPackage.eNS_URI);

    // Obtain or create and register package
    ASCLBIPackageImpl theASCLBIPackage = (ASCLBIPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ASCLBIPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ASCLBIPackageImpl());

    isInited = true;

    // Initialize simple dependencies
    XMetaBasePackage.eINSTANCE.eClass();
    ASCLModelPackage.eINSTANCE.eClass();

    // Create package meta-data objects
    theASCLBIPackage.createPackageContents();

    // Initialize created meta-data
    theASCLBIPackage.initializePackageContents();

    // Mark meta-data to indicate it can't be changed
    theASCLBIPackage.freeze();

    EPackage.Registry.INSTANCE.put(ASCLBIPackage.eNS_URI, theASCLBIPackage);
    return theASCLBIPackage;
  }

  /**
   * @generated
   */
  public EClass getOLAPModel() {
    return olapModelEClass;
  }

  /**
   * @generated
   */
  public EAttribute getOLAPModel_NameSpace() {
    return (EAttribute) olapModelEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getOLAPModel_Contains_OLAPCollection() {
    return (EReference) olapModelEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getOLAPModel_Contains_OLAPCube() {
    return (EReference) olapModelEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getOLAPCollection() {
    return olapCollectionEClass;
  }

  /**
   * @generated
   */
  public EAttribute getOLAPCollection_NameSpace() {
    return (EAttribute) olapCollectionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getOLAPCollection_Of_OLAPModel() {
    return (EReference) olapCollectionEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getOLAPCollection_Of_OLAPCollection() {
    return (EReference) olapCollectionEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EReference getOLAPCollection_Contains_OLAPCollection() {
    return (EReference) olapCollectionEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EReference getOLAPCollection_Has_OLAPLevel() {
    return (EReference) olapCollectionEClass.getEStructuralFeatures().get(4);
  }

  /**
   * @generated
   */
  public EClass getOLAPCube() {
    return olapCubeEClass;
  }

  /**
   * @generated
   */
  public EAttribute getOLAPCube_NameSpace() {
    return (EAttribute) olapCubeEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getOLAPCube_Of_OLAPModel() {
    return (EReference) olapCubeEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getOLAPLevel() {
    return olapLevelEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPLevel_Of_OLAPCollection() {
    return (EReference) olapLevelEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getOLAPLevel_Isa_OLAPHierarchyMember() {
    return (EReference) olapLevelEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getOLAPLevel_ChildOf_OLAPHierarchyAssociation() {
    return (EReference) olapLevelEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EReference getOLAPLevel_ParentOf_OLAPHierarchyAssociation() {
    return (EReference) olapLevelEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EClass getOLAPHierarchy() {
    return olapHierarchyEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPHierarchy_Of_OLAPCollection() {
    return (EReference) olapHierarchyEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getOLAPHierarchy_Of_OLAPModel() {
    return (EReference) olapHierarchyEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getOLAPHierarchy_Has_OLAPHierarchyMember() {
    return (EReference) olapHierarchyEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getOLAPHierarchyMember() {
    return olapHierarchyMemberEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPHierarchyMember_Of_OLAPHierarchy() {
    return (EReference) olapHierarchyMemberEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getOLAPHierarchyAssociation() {
    return olapHierarchyAssociationEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPHierarchyAssociation_Of_OLAPHierarchyMember() {
    return (EReference) olapHierarchyAssociationEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getReportDef() {
    return reportDefEClass;
  }

  /**
   * @generated
   */
  public EAttribute getReportDef_NameSpace() {
    return (EAttribute) reportDefEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getReportDef_Contains_ReportDataSet() {
    return (EReference) reportDefEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getReportDataSet() {
    return reportDataSetEClass;
  }

  /**
   * @generated
   */
  public EAttribute getReportDataSet_NameSpace() {
    return (EAttribute) reportDataSetEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getReportDataSet_Of_ReportDef() {
    return (EReference) reportDataSetEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public ASCLBIFactory getASCLBIFactory() {
    return (ASCLBIFactory) getEFactoryInstance();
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
    olapModelEClass = createEClass(OLAP_MODEL);
    createEAttribute(olapModelEClass, OLAP_MODEL__NAME_SPACE);
    createEReference(olapModelEClass, OLAP_MODEL__CONTAINS_OLAP_COLLECTION);
    createEReference(olapModelEClass, OLAP_MODEL__CONTAINS_OLAP_CUBE);

    olapCollectionEClass = createEClass(OLAP_COLLECTION);
    createEAttribute(olapCollectionEClass, OLAP_COLLECTION__NAME_SPACE);
    createEReference(olapCollectionEClass, OLAP_COLLECTION__OF_OLAP_MODEL);
    createEReference(olapCollectionEClass, OLAP_COLLECTION__OF_OLAP_COLLECTION);
    createEReference(olapCollectionEClass, OLAP_COLLECTION__CONTAINS_OLAP_COLLECTION);
    createEReference(olapCollectionEClass, OLAP_COLLECTION__HAS_OLAP_LEVEL);

    olapCubeEClass = createEClass(OLAP_CUBE);
    createEAttribute(olapCubeEClass, OLAP_CUBE__NAME_SPACE);
    createEReference(olapCubeEClass, OLAP_CUBE__OF_OLAP_MODEL);

    olapLevelEClass = createEClass(OLAP_LEVEL);
    createEReference(olapLevelEClass, OLAP_LEVEL__OF_OLAP_COLLECTION);
    createEReference(olapLevelEClass, OLAP_LEVEL__ISA_OLAP_HIERARCHY_MEMBER);
    createEReference(olapLevelEClass, OLAP_LEVEL__CHILD_OF_OLAP_HIERARCHY_ASSOCIATION);
    createEReference(olapLevelEClass, OLAP_LEVEL__PARENT_OF_OLAP_HIERARCHY_ASSOCIATION);

    olapHierarchyEClass = createEClass(OLAP_HIERARCHY);
    createEReference(olapHierarchyEClass, OLAP_HIERARCHY__OF_OLAP_COLLECTION);
    createEReference(olapHierarchyEClass, OLAP_HIERARCHY__OF_OLAP_MODEL);
    createEReference(olapHierarchyEClass, OLAP_HIERARCHY__HAS_OLAP_HIERARCHY_MEMBER);

    olapHierarchyMemberEClass = createEClass(OLAP_HIERARCHY_MEMBER);
    createEReference(olapHierarchyMemberEClass, OLAP_HIERARCHY_MEMBER__OF_OLAP_HIERARCHY);

    olapHierarchyAssociationEClass = createEClass(OLAP_HIERARCHY_ASSOCIATION);
    createEReference(olapHierarchyAssociationEClass, OLAP_HIERARCHY_ASSOCIATION__OF_OLAP_HIERARCHY_MEMBER);

    reportDefEClass = createEClass(REPORT_DEF);
    createEAttribute(reportDefEClass, REPORT_DEF__NAME_SPACE);
    createEReference(reportDefEClass, REPORT_DEF__CONTAINS_REPORT_DATA_SET);

    reportDataSetEClass = createEClass(REPORT_DATA_SET);
    createEAttribute(reportDataSetEClass, REPORT_DATA_SET__NAME_SPACE);
    createEReference(reportDataSetEClass, REPORT_DATA_SET__OF_REPORT_DEF);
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
    olapModelEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapCollectionEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapCubeEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapLevelEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapHierarchyEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapHierarchyMemberEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapHierarchyAssociationEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    reportDefEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    reportDataSetEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());

    // Initialize classes and features; add operations and parameters
    initEClass(olapModelEClass, OLAPModel.class, "OLAPModel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getOLAPModel_NameSpace(), ecorePackage.getEString(), "nameSpace", null, 0, 1, OLAPModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPModel_Contains_OLAPCollection(), getOLAPCollection(), getOLAPCollection_Of_OLAPModel(), "contains_OLAPCollection", null, 0, -1, OLAPModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPModel_Contains_OLAPCube(), getOLAPCube(), getOLAPCube_Of_OLAPModel(), "contains_OLAPCube", null, 0, -1, OLAPModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapCollectionEClass, OLAPCollection.class, "OLAPCollection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getOLAPCollection_NameSpace(), ecorePackage.getEString(), "nameSpace", null, 0, 1, OLAPCollection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPCollection_Of_OLAPModel(), getOLAPModel(), getOLAPModel_Contains_OLAPCollection(), "of_OLAPModel", null, 0, 1, OLAPCollection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPCollection_Of_OLAPCollection(), getOLAPCollection(), getOLAPCollection_Contains_OLAPCollection(), "of_OLAPCollection", null, 0, 1, OLAPCollection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPCollection_Contains_OLAPCollection(), getOLAPCollection(), getOLAPCollection_Of_OLAPCollection(), "contains_OLAPCollection", null, 0, -1, OLAPCollection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPCollection_Has_OLAPLevel(), getOLAPLevel(), getOLAPLevel_Of_OLAPCollection(), "has_OLAPLevel", null, 0, -1, OLAPCollection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapCubeEClass, OLAPCube.class, "OLAPCube", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getOLAPCube_NameSpace(), ecorePackage.getEString(), "nameSpace", null, 0, 1, OLAPCube.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPCube_Of_OLAPModel(), getOLAPModel(), getOLAPModel_Contains_OLAPCube(), "of_OLAPModel", null, 0, 1, OLAPCube.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapLevelEClass, OLAPLevel.class, "OLAPLevel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPLevel_Of_OLAPCollection(), getOLAPCollection(), getOLAPCollection_Has_OLAPLevel(), "of_OLAPCollection", null, 0, 1, OLAPLevel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPLevel_Isa_OLAPHierarchyMember(), getOLAPHierarchyMember(), null, "isa_OLAPHierarchyMember", null, 0, -1, OLAPLevel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPLevel_ChildOf_OLAPHierarchyAssociation(), getOLAPHierarchyAssociation(), null, "childOf_OLAPHierarchyAssociation", null, 0, -1, OLAPLevel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPLevel_ParentOf_OLAPHierarchyAssociation(), getOLAPHierarchyAssociation(), null, "parentOf_OLAPHierarchyAssociation", null, 0, -1, OLAPLevel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapHierarchyEClass, OLAPHierarchy.class, "OLAPHierarchy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPHierarchy_Of_OLAPCollection(), getOLAPCollection(), null, "of_OLAPCollection", null, 0, 1, OLAPHierarchy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPHierarchy_Of_OLAPModel(), getOLAPModel(), null, "of_OLAPModel", null, 0, 1, OLAPHierarchy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPHierarchy_Has_OLAPHierarchyMember(), getOLAPHierarchyMember(), getOLAPHierarchyMember_Of_OLAPHierarchy(), "has_OLAPHierarchyMember", null, 0, -1, OLAPHierarchy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapHierarchyMemberEClass, OLAPHierarchyMember.class, "OLAPHierarchyMember", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPHierarchyMember_Of_OLAPHierarchy(), getOLAPHierarchy(), getOLAPHierarchy_Has_OLAPHierarchyMember(), "of_OLAPHierarchy", null, 0, 1, OLAPHierarchyMember.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapHierarchyAssociationEClass, OLAPHierarchyAssociation.class, "OLAPHierarchyAssociation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPHierarchyAssociation_Of_OLAPHierarchyMember(), getOLAPHierarchyMember(), null, "of_OLAPHierarchyMember", null, 0, 1, OLAPHierarchyAssociation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(reportDefEClass, ReportDef.class, "ReportDef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getReportDef_NameSpace(), ecorePackage.getEString(), "nameSpace", null, 0, 1, ReportDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getReportDef_Contains_ReportDataSet(), getReportDataSet(), getReportDataSet_Of_ReportDef(), "contains_ReportDataSet", null, 0, -1, ReportDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(reportDataSetEClass, ReportDataSet.class, "ReportDataSet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getReportDataSet_NameSpace(), ecorePackage.getEString(), "nameSpace", null, 0, 1, ReportDataSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getReportDataSet_Of_ReportDef(), getReportDef(), getReportDef_Contains_ReportDataSet(), "of_ReportDef", null, 0, 1, ReportDataSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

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
         "basePackage", "ASCLModel", //$NON-NLS-1$ //$NON-NLS-2$
         "majorVersion", "3", //$NON-NLS-1$ //$NON-NLS-2$
         "minorVersion", "0", //$NON-NLS-1$ //$NON-NLS-2$
         "modelType", "hub", //$NON-NLS-1$ //$NON-NLS-2$
         "nsURI", "http:///ASCLModel/3.0/ASCLBI.ecore", //$NON-NLS-1$ //$NON-NLS-2$
         "xmetaEcoreVersion", "2.0", //$NON-NLS-1$ //$NON-NLS-2$
         "ridPart", "723e84b1" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPLevel_Isa_OLAPHierarchyMember(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPLevel_ChildOf_OLAPHierarchyAssociation(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPLevel_ParentOf_OLAPHierarchyAssociation(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPHierarchy_Of_OLAPCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPHierarchy_Of_OLAPModel(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPHierarchyAssociation_Of_OLAPHierarchyMember(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapModelEClass, source, new String[] {
         "ridPart", "ad7cc6ac" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPModel_NameSpace(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapCollectionEClass, source, new String[] {
         "ridPart", "2c8ca913" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPCollection_NameSpace(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapCubeEClass, source, new String[] {
         "ridPart", "b3106c33" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPCube_NameSpace(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapLevelEClass, source, new String[] {
         "ridPart", "e0037866" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapHierarchyEClass, source, new String[] {
         "ridPart", "5ba0fe4b" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapHierarchyMemberEClass, source, new String[] {
         "ridPart", "c8513389" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapHierarchyAssociationEClass, source, new String[] {
         "ridPart", "6c1de1e6" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(reportDefEClass, source, new String[] {
         "ridPart", "9103515e" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportDef_NameSpace(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(reportDataSetEClass, source, new String[] {
         "ridPart", "e8febfa7" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportDataSet_NameSpace(), source, new String[] {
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

} // ASCLBIPackageImpl
