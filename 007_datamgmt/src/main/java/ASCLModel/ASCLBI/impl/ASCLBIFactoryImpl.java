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
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 * @generated
 */
public class ASCLBIFactoryImpl extends EFactoryImpl implements ASCLBIFactory {
  /**
   * Creates the default factory implementation.
   * @generated
   */
  public static ASCLBIFactory init() {
    try {
      ASCLBIFactory theASCLBIFactory = (ASCLBIFactory) EPackage.Registry.INSTANCE.getEFactory(ASCLBIPackage.eNS_URI);
      if (theASCLBIFactory != null) {
        return theASCLBIFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new ASCLBIFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * @generated
   */
  public ASCLBIFactoryImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  public EObject create(EClass eClass) {
    switch (eClass.getClassifierID()) {
      case ASCLBIPackage.OLAP_MODEL: return createOLAPModel();
      case ASCLBIPackage.OLAP_COLLECTION: return createOLAPCollection();
      case ASCLBIPackage.OLAP_CUBE: return createOLAPCube();
      case ASCLBIPackage.OLAP_LEVEL: return createOLAPLevel();
      case ASCLBIPackage.OLAP_HIERARCHY: return createOLAPHierarchy();
      case ASCLBIPackage.OLAP_HIERARCHY_MEMBER: return createOLAPHierarchyMember();
      case ASCLBIPackage.OLAP_HIERARCHY_ASSOCIATION: return createOLAPHierarchyAssociation();
      case ASCLBIPackage.REPORT_DEF: return createReportDef();
      case ASCLBIPackage.REPORT_DATA_SET: return createReportDataSet();
      case ASCLBIPackage.OLAP_COLLECTION_SOURCE: return createOLAPCollectionSource();
      case ASCLBIPackage.OLAP_MEMBER_SOURCE: return createOLAPMemberSource();
      case ASCLBIPackage.OLAP_FILTER: return createOLAPFilter();
      case ASCLBIPackage.OLAP_JOIN: return createOLAPJoin();
      case ASCLBIPackage.OLAP_JOIN_REF: return createOLAPJoinRef();
      case ASCLBIPackage.OLAP_CUBE_DIMENSION: return createOLAPCubeDimension();
      case ASCLBIPackage.OLAP_CUBE_MEASURE: return createOLAPCubeMeasure();
      case ASCLBIPackage.REPORT_DATA_SET_SOURCE: return createReportDataSetSource();
      case ASCLBIPackage.REPORT_DATA_ITEM_SOURCE: return createReportDataItemSource();
      case ASCLBIPackage.REPORT_GROUP: return createReportGroup();
      case ASCLBIPackage.OLAP_MEMBER: return createOLAPMember();
      case ASCLBIPackage.ALIAS: return createAlias();
      case ASCLBIPackage.REPORT_DATA_ITEM: return createReportDataItem();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * @generated
   */
  public OLAPModel createOLAPModel() {
    OLAPModelImpl olapModel = new OLAPModelImpl();
    return olapModel;
  }

  /**
   * @generated
   */
  public OLAPCollection createOLAPCollection() {
    OLAPCollectionImpl olapCollection = new OLAPCollectionImpl();
    return olapCollection;
  }

  /**
   * @generated
   */
  public OLAPCube createOLAPCube() {
    OLAPCubeImpl olapCube = new OLAPCubeImpl();
    return olapCube;
  }

  /**
   * @generated
   */
  public OLAPLevel createOLAPLevel() {
    OLAPLevelImpl olapLevel = new OLAPLevelImpl();
    return olapLevel;
  }

  /**
   * @generated
   */
  public OLAPHierarchy createOLAPHierarchy() {
    OLAPHierarchyImpl olapHierarchy = new OLAPHierarchyImpl();
    return olapHierarchy;
  }

  /**
   * @generated
   */
  public OLAPHierarchyMember createOLAPHierarchyMember() {
    OLAPHierarchyMemberImpl olapHierarchyMember = new OLAPHierarchyMemberImpl();
    return olapHierarchyMember;
  }

  /**
   * @generated
   */
  public OLAPHierarchyAssociation createOLAPHierarchyAssociation() {
    OLAPHierarchyAssociationImpl olapHierarchyAssociation = new OLAPHierarchyAssociationImpl();
    return olapHierarchyAssociation;
  }

  /**
   * @generated
   */
  public ReportDef createReportDef() {
    ReportDefImpl reportDef = new ReportDefImpl();
    return reportDef;
  }

  /**
   * @generated
   */
  public ReportDataSet createReportDataSet() {
    ReportDataSetImpl reportDataSet = new ReportDataSetImpl();
    return reportDataSet;
  }

  /**
   * @generated
   */
  public OLAPCollectionSource createOLAPCollectionSource() {
    OLAPCollectionSourceImpl olapCollectionSource = new OLAPCollectionSourceImpl();
    return olapCollectionSource;
  }

  /**
   * @generated
   */
  public OLAPMemberSource createOLAPMemberSource() {
    OLAPMemberSourceImpl olapMemberSource = new OLAPMemberSourceImpl();
    return olapMemberSource;
  }

  /**
   * @generated
   */
  public OLAPFilter createOLAPFilter() {
    OLAPFilterImpl olapFilter = new OLAPFilterImpl();
    return olapFilter;
  }

  /**
   * @generated
   */
  public OLAPJoin createOLAPJoin() {
    OLAPJoinImpl olapJoin = new OLAPJoinImpl();
    return olapJoin;
  }

  /**
   * @generated
   */
  public OLAPJoinRef createOLAPJoinRef() {
    OLAPJoinRefImpl olapJoinRef = new OLAPJoinRefImpl();
    return olapJoinRef;
  }

  /**
   * @generated
   */
  public OLAPCubeDimension createOLAPCubeDimension() {
    OLAPCubeDimensionImpl olapCubeDimension = new OLAPCubeDimensionImpl();
    return olapCubeDimension;
  }

  /**
   * @generated
   */
  public OLAPCubeMeasure createOLAPCubeMeasure() {
    OLAPCubeMeasureImpl olapCubeMeasure = new OLAPCubeMeasureImpl();
    return olapCubeMeasure;
  }

  /**
   * @generated
   */
  public ReportDataSetSource createReportDataSetSource() {
    ReportDataSetSourceImpl reportDataSetSource = new ReportDataSetSourceImpl();
    return reportDataSetSource;
  }

  /**
   * @generated
   */
  public ReportDataItemSource createReportDataItemSource() {
    ReportDataItemSourceImpl reportDataItemSource = new ReportDataItemSourceImpl();
    return reportDataItemSource;
  }

  /**
   * @generated
   */
  public ReportGroup createReportGroup() {
    ReportGroupImpl reportGroup = new ReportGroupImpl();
    return reportGroup;
  }

  /**
   * @generated
   */
  public OLAPMember createOLAPMember() {
    OLAPMemberImpl olapMember = new OLAPMemberImpl();
    return olapMember;
  }

  /**
   * @generated
   */
  public Alias createAlias() {
    AliasImpl alias = new AliasImpl();
    return alias;
  }

  /**
   * @generated
   */
  public ReportDataItem createReportDataItem() {
    ReportDataItemImpl reportDataItem = new ReportDataItemImpl();
    return reportDataItem;
  }

  /**
   * @generated
   */
  public ASCLBIPackage getASCLBIPackage() {
    return (ASCLBIPackage) getEPackage();
  }

  /**
   * @deprecated
   * @generated
   */
  @Deprecated
  public static ASCLBIPackage getPackage() {
    return ASCLBIPackage.eINSTANCE;
  }

} // ASCLBIFactoryImpl
