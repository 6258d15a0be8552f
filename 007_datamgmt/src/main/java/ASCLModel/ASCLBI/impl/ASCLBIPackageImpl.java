package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIFactory;
import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.Alias;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPCollectionSource;
import ASCLModel.ASCLBI.OLAPCube;
import ASCLModel.ASCLBI.OLAPCubeDimension;
import ASCLModel.ASCLBI.OLAPCubeMeasure;
import ASCLModel.ASCLBI.OLAPFilter;
import ASCLModel.ASCLBI.OLAPHierarchy;
import ASCLModel.ASCLBI.OLAPHierarchyAssociation;
import ASCLModel.ASCLBI.OLAPHierarchyMember;
import ASCLModel.ASCLBI.OLAPJoin;
import ASCLModel.ASCLBI.OLAPJoinRef;
import ASCLModel.ASCLBI.OLAPLevel;
import ASCLModel.ASCLBI.OLAPMember;
import ASCLModel.ASCLBI.OLAPMemberSource;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.ASCLBI.ReportDataItem;
import ASCLModel.ASCLBI.ReportDataItemSource;
import ASCLModel.ASCLBI.ReportDataSet;
import ASCLModel.ASCLBI.ReportDataSetSource;
import ASCLModel.ASCLBI.ReportDef;
import ASCLModel.ASCLBI.ReportGroup;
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
   * @generated
   */
  private EClass olapCollectionSourceEClass = null;

  /**
   * @generated
   */
  private EClass olapMemberSourceEClass = null;

  /**
   * @generated
   */
  private EClass olapFilterEClass = null;

  /**
   * @generated
   */
  private EClass olapJoinEClass = null;

  /**
   * @generated
   */
  private EClass olapJoinRefEClass = null;

  /**
   * @generated
   */
  private EClass olapCubeDimensionEClass = null;

  /**
   * @generated
   */
  private EClass olapCubeMeasureEClass = null;

  /**
   * @generated
   */
  private EClass reportDataSetSourceEClass = null;

  /**
   * @generated
   */
  private EClass reportDataItemSourceEClass = null;

  /**
   * @generated
   */
  private EClass reportGroupEClass = null;

  /**
   * @generated
   */
  private EClass olapMemberEClass = null;

  /**
   * @generated
   */
  private EClass aliasEClass = null;

  /**
   * @generated
   */
  private EClass reportDataItemEClass = null;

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
  public EClass getOLAPCollectionSource() {
    return olapCollectionSourceEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPCollectionSource_Isa_OLAPCollection() {
    return (EReference) olapCollectionSourceEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getOLAPCollectionSource_Isa_DataCollection() {
    return (EReference) olapCollectionSourceEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getOLAPMemberSource() {
    return olapMemberSourceEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPMemberSource_Isa_OLAPMember() {
    return (EReference) olapMemberSourceEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getOLAPMemberSource_Isa_DataField() {
    return (EReference) olapMemberSourceEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getOLAPFilter() {
    return olapFilterEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPFilter_Of_OLAPCollection() {
    return (EReference) olapFilterEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getOLAPFilter_Of_OLAPModel() {
    return (EReference) olapFilterEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getOLAPJoin() {
    return olapJoinEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPJoin_Of_OLAPModel() {
    return (EReference) olapJoinEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getOLAPJoinRef() {
    return olapJoinRefEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPJoinRef_Joins_OLAPCollection() {
    return (EReference) olapJoinRefEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getOLAPJoinRef_Joins_OLAPJoin() {
    return (EReference) olapJoinRefEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getOLAPJoinRef_Joins_Alias() {
    return (EReference) olapJoinRefEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EReference getOLAPJoinRef_Joins_DataCollection() {
    return (EReference) olapJoinRefEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EClass getOLAPCubeDimension() {
    return olapCubeDimensionEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPCubeDimension_Isa_OLAPCollection() {
    return (EReference) olapCubeDimensionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getOLAPCubeMeasure() {
    return olapCubeMeasureEClass;
  }

  /**
   * @generated
   */
  public EReference getOLAPCubeMeasure_Isa_OLAPMember() {
    return (EReference) olapCubeMeasureEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getReportDataSetSource() {
    return reportDataSetSourceEClass;
  }

  /**
   * @generated
   */
  public EReference getReportDataSetSource_Isa_ReportDataSet() {
    return (EReference) reportDataSetSourceEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getReportDataSetSource_Isa_OLAPCollection() {
    return (EReference) reportDataSetSourceEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getReportDataSetSource_Isa_DataCollection() {
    return (EReference) reportDataSetSourceEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getReportDataItemSource() {
    return reportDataItemSourceEClass;
  }

  /**
   * @generated
   */
  public EReference getReportDataItemSource_Isa_ReportDataItem() {
    return (EReference) reportDataItemSourceEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getReportDataItemSource_Isa_OLAPMember() {
    return (EReference) reportDataItemSourceEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getReportDataItemSource_Isa_DataField() {
    return (EReference) reportDataItemSourceEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getReportGroup() {
    return reportGroupEClass;
  }

  /**
   * @generated
   */
  public EReference getReportGroup_Of_ReportDef() {
    return (EReference) reportGroupEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getReportGroup_Of_ReportGroup() {
    return (EReference) reportGroupEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getOLAPMember() {
    return olapMemberEClass;
  }

  /**
   * @generated
   */
  public EClass getAlias() {
    return aliasEClass;
  }

  /**
   * @generated
   */
  public EClass getReportDataItem() {
    return reportDataItemEClass;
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

    olapCollectionSourceEClass = createEClass(OLAP_COLLECTION_SOURCE);
    createEReference(olapCollectionSourceEClass, OLAP_COLLECTION_SOURCE__ISA_OLAP_COLLECTION);
    createEReference(olapCollectionSourceEClass, OLAP_COLLECTION_SOURCE__ISA_DATA_COLLECTION);

    olapMemberSourceEClass = createEClass(OLAP_MEMBER_SOURCE);
    createEReference(olapMemberSourceEClass, OLAP_MEMBER_SOURCE__ISA_OLAP_MEMBER);
    createEReference(olapMemberSourceEClass, OLAP_MEMBER_SOURCE__ISA_DATA_FIELD);

    olapFilterEClass = createEClass(OLAP_FILTER);
    createEReference(olapFilterEClass, OLAP_FILTER__OF_OLAP_COLLECTION);
    createEReference(olapFilterEClass, OLAP_FILTER__OF_OLAP_MODEL);

    olapJoinEClass = createEClass(OLAP_JOIN);
    createEReference(olapJoinEClass, OLAP_JOIN__OF_OLAP_MODEL);

    olapJoinRefEClass = createEClass(OLAP_JOIN_REF);
    createEReference(olapJoinRefEClass, OLAP_JOIN_REF__JOINS_OLAP_COLLECTION);
    createEReference(olapJoinRefEClass, OLAP_JOIN_REF__JOINS_OLAP_JOIN);
    createEReference(olapJoinRefEClass, OLAP_JOIN_REF__JOINS_ALIAS);
    createEReference(olapJoinRefEClass, OLAP_JOIN_REF__JOINS_DATA_COLLECTION);

    olapCubeDimensionEClass = createEClass(OLAP_CUBE_DIMENSION);
    createEReference(olapCubeDimensionEClass, OLAP_CUBE_DIMENSION__ISA_OLAP_COLLECTION);

    olapCubeMeasureEClass = createEClass(OLAP_CUBE_MEASURE);
    createEReference(olapCubeMeasureEClass, OLAP_CUBE_MEASURE__ISA_OLAP_MEMBER);

    reportDataSetSourceEClass = createEClass(REPORT_DATA_SET_SOURCE);
    createEReference(reportDataSetSourceEClass, REPORT_DATA_SET_SOURCE__ISA_REPORT_DATA_SET);
    createEReference(reportDataSetSourceEClass, REPORT_DATA_SET_SOURCE__ISA_OLAP_COLLECTION);
    createEReference(reportDataSetSourceEClass, REPORT_DATA_SET_SOURCE__ISA_DATA_COLLECTION);

    reportDataItemSourceEClass = createEClass(REPORT_DATA_ITEM_SOURCE);
    createEReference(reportDataItemSourceEClass, REPORT_DATA_ITEM_SOURCE__ISA_REPORT_DATA_ITEM);
    createEReference(reportDataItemSourceEClass, REPORT_DATA_ITEM_SOURCE__ISA_OLAP_MEMBER);
    createEReference(reportDataItemSourceEClass, REPORT_DATA_ITEM_SOURCE__ISA_DATA_FIELD);

    reportGroupEClass = createEClass(REPORT_GROUP);
    createEReference(reportGroupEClass, REPORT_GROUP__OF_REPORT_DEF);
    createEReference(reportGroupEClass, REPORT_GROUP__OF_REPORT_GROUP);

    olapMemberEClass = createEClass(OLAP_MEMBER);

    aliasEClass = createEClass(ALIAS);

    reportDataItemEClass = createEClass(REPORT_DATA_ITEM);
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
    olapCollectionSourceEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapMemberSourceEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapFilterEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapJoinEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapJoinRefEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapCubeDimensionEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapCubeMeasureEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    reportDataSetSourceEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    reportDataItemSourceEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    reportGroupEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    olapMemberEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    aliasEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    reportDataItemEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());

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

    initEClass(olapCollectionSourceEClass, OLAPCollectionSource.class, "OLAPCollectionSource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPCollectionSource_Isa_OLAPCollection(), getOLAPCollection(), null, "isa_OLAPCollection", null, 0, 1, OLAPCollectionSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPCollectionSource_Isa_DataCollection(), theASCLModelPackage.getDataCollection(), null, "isa_DataCollection", null, 0, 1, OLAPCollectionSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapMemberSourceEClass, OLAPMemberSource.class, "OLAPMemberSource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPMemberSource_Isa_OLAPMember(), getOLAPMember(), null, "isa_OLAPMember", null, 0, 1, OLAPMemberSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPMemberSource_Isa_DataField(), theASCLModelPackage.getDataField(), null, "isa_DataField", null, 0, 1, OLAPMemberSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapFilterEClass, OLAPFilter.class, "OLAPFilter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPFilter_Of_OLAPCollection(), getOLAPCollection(), null, "of_OLAPCollection", null, 0, 1, OLAPFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPFilter_Of_OLAPModel(), getOLAPModel(), null, "of_OLAPModel", null, 0, 1, OLAPFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapJoinEClass, OLAPJoin.class, "OLAPJoin", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPJoin_Of_OLAPModel(), getOLAPModel(), null, "of_OLAPModel", null, 0, 1, OLAPJoin.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapJoinRefEClass, OLAPJoinRef.class, "OLAPJoinRef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPJoinRef_Joins_OLAPCollection(), getOLAPCollection(), null, "joins_OLAPCollection", null, 0, 1, OLAPJoinRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPJoinRef_Joins_OLAPJoin(), getOLAPJoin(), null, "joins_OLAPJoin", null, 0, 1, OLAPJoinRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPJoinRef_Joins_Alias(), getAlias(), null, "joins_Alias", null, 0, 1, OLAPJoinRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getOLAPJoinRef_Joins_DataCollection(), theASCLModelPackage.getDataCollection(), null, "joins_DataCollection", null, 0, 1, OLAPJoinRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapCubeDimensionEClass, OLAPCubeDimension.class, "OLAPCubeDimension", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPCubeDimension_Isa_OLAPCollection(), getOLAPCollection(), null, "isa_OLAPCollection", null, 0, 1, OLAPCubeDimension.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapCubeMeasureEClass, OLAPCubeMeasure.class, "OLAPCubeMeasure", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getOLAPCubeMeasure_Isa_OLAPMember(), getOLAPMember(), null, "isa_OLAPMember", null, 0, 1, OLAPCubeMeasure.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(reportDataSetSourceEClass, ReportDataSetSource.class, "ReportDataSetSource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getReportDataSetSource_Isa_ReportDataSet(), getReportDataSet(), null, "isa_ReportDataSet", null, 0, 1, ReportDataSetSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getReportDataSetSource_Isa_OLAPCollection(), getOLAPCollection(), null, "isa_OLAPCollection", null, 0, 1, ReportDataSetSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getReportDataSetSource_Isa_DataCollection(), theASCLModelPackage.getDataCollection(), null, "isa_DataCollection", null, 0, 1, ReportDataSetSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(reportDataItemSourceEClass, ReportDataItemSource.class, "ReportDataItemSource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getReportDataItemSource_Isa_ReportDataItem(), getReportDataItem(), null, "isa_ReportDataItem", null, 0, 1, ReportDataItemSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getReportDataItemSource_Isa_OLAPMember(), getOLAPMember(), null, "isa_OLAPMember", null, 0, 1, ReportDataItemSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getReportDataItemSource_Isa_DataField(), theASCLModelPackage.getDataField(), null, "isa_DataField", null, 0, 1, ReportDataItemSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(reportGroupEClass, ReportGroup.class, "ReportGroup", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getReportGroup_Of_ReportDef(), getReportDef(), null, "of_ReportDef", null, 0, 1, ReportGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getReportGroup_Of_ReportGroup(), getReportGroup(), null, "of_ReportGroup", null, 0, 1, ReportGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(olapMemberEClass, OLAPMember.class, "OLAPMember", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

    initEClass(aliasEClass, Alias.class, "Alias", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

    initEClass(reportDataItemEClass, ReportDataItem.class, "ReportDataItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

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
    addAnnotation(olapCollectionSourceEClass, source, new String[] {
         "ridPart", "368b4190" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPCollectionSource_Isa_OLAPCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPCollectionSource_Isa_DataCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapMemberSourceEClass, source, new String[] {
         "ridPart", "ae724893" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPMemberSource_Isa_OLAPMember(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPMemberSource_Isa_DataField(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapFilterEClass, source, new String[] {
         "ridPart", "5fd1331a" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPFilter_Of_OLAPCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPFilter_Of_OLAPModel(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapJoinEClass, source, new String[] {
         "ridPart", "ab8f055c" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPJoin_Of_OLAPModel(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapJoinRefEClass, source, new String[] {
         "ridPart", "49f4c5c8" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPJoinRef_Joins_OLAPCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPJoinRef_Joins_OLAPJoin(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPJoinRef_Joins_Alias(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPJoinRef_Joins_DataCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapCubeDimensionEClass, source, new String[] {
         "ridPart", "2312f7c9" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPCubeDimension_Isa_OLAPCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapCubeMeasureEClass, source, new String[] {
         "ridPart", "c62026a1" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getOLAPCubeMeasure_Isa_OLAPMember(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(reportDataSetSourceEClass, source, new String[] {
         "ridPart", "0fe0245a" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportDataSetSource_Isa_ReportDataSet(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportDataSetSource_Isa_OLAPCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportDataSetSource_Isa_DataCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(reportDataItemSourceEClass, source, new String[] {
         "ridPart", "289094b0" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportDataItemSource_Isa_ReportDataItem(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportDataItemSource_Isa_OLAPMember(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportDataItemSource_Isa_DataField(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(reportGroupEClass, source, new String[] {
         "ridPart", "fe7f40b2" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportGroup_Of_ReportDef(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getReportGroup_Of_ReportGroup(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(olapMemberEClass, source, new String[] {
         "ridPart", "50f1967f" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(aliasEClass, source, new String[] {
         "ridPart", "73c640e3" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(reportDataItemEClass, source, new String[] {
         "ridPart", "d8c26730" //$NON-NLS-1$ //$NON-NLS-2$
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
