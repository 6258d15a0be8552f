package ASCLModel.ASCLBI;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the model. It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * @see ASCLModel.ASCLBI.ASCLBIFactory
 * @model kind="package"
 * @generated
 */
public interface ASCLBIPackage extends EPackage {
  /**
   * The package name.
   * @generated
   */
  String eNAME = "ASCLBI"; //$NON-NLS-1$

  /**
   * The package namespace URI.
   * @generated
   */
  String eNS_URI = "http:///ASCLModel/3.0/ASCLBI.ecore"; //$NON-NLS-1$

  /**
   * The package namespace name.
   * @generated
   */
  String eNS_PREFIX = "ASCLBI"; //$NON-NLS-1$

  /**
   * The singleton instance of the package.
   * @generated
   */
  ASCLBIPackage eINSTANCE = ASCLModel.ASCLBI.impl.ASCLBIPackageImpl.init();

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPModelImpl <em>OLAPModel</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPModelImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPModel()
   * @generated
   */
  int OLAP_MODEL = 0;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_MODEL__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_MODEL__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_MODEL__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_MODEL__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_MODEL__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>nameSpace</b></em>' attribute. @generated @ordered */
  int OLAP_MODEL__NAME_SPACE = 11;

  /** The feature id for the '<em><b>contains_OLAPCollection</b></em>' reference. @generated @ordered */
  int OLAP_MODEL__CONTAINS_OLAP_COLLECTION = 12;

  /** The feature id for the '<em><b>contains_OLAPCube</b></em>' reference. @generated @ordered */
  int OLAP_MODEL__CONTAINS_OLAP_CUBE = 13;

  /**
   * The number of structural features of the '<em>OLAPModel</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_MODEL_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPCollectionImpl <em>OLAPCollection</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPCollectionImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPCollection()
   * @generated
   */
  int OLAP_COLLECTION = 1;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_COLLECTION__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_COLLECTION__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_COLLECTION__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>nameSpace</b></em>' attribute. @generated @ordered */
  int OLAP_COLLECTION__NAME_SPACE = 11;

  /** The feature id for the '<em><b>of_OLAPModel</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION__OF_OLAP_MODEL = 12;

  /** The feature id for the '<em><b>of_OLAPCollection</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION__OF_OLAP_COLLECTION = 13;

  /** The feature id for the '<em><b>contains_OLAPCollection</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION__CONTAINS_OLAP_COLLECTION = 14;

  /** The feature id for the '<em><b>has_OLAPLevel</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION__HAS_OLAP_LEVEL = 15;

  /**
   * The number of structural features of the '<em>OLAPCollection</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_COLLECTION_FEATURE_COUNT = 16;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPCubeImpl <em>OLAPCube</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPCubeImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPCube()
   * @generated
   */
  int OLAP_CUBE = 2;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_CUBE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_CUBE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>nameSpace</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE__NAME_SPACE = 11;

  /** The feature id for the '<em><b>of_OLAPModel</b></em>' reference. @generated @ordered */
  int OLAP_CUBE__OF_OLAP_MODEL = 12;

  /**
   * The number of structural features of the '<em>OLAPCube</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_CUBE_FEATURE_COUNT = 13;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPLevelImpl <em>OLAPLevel</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPLevelImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPLevel()
   * @generated
   */
  int OLAP_LEVEL = 3;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_LEVEL__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_LEVEL__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_LEVEL__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_LEVEL__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_LEVEL__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_OLAPCollection</b></em>' reference. @generated @ordered */
  int OLAP_LEVEL__OF_OLAP_COLLECTION = 11;

  /** The feature id for the '<em><b>isa_OLAPHierarchyMember</b></em>' reference. @generated @ordered */
  int OLAP_LEVEL__ISA_OLAP_HIERARCHY_MEMBER = 12;

  /** The feature id for the '<em><b>childOf_OLAPHierarchyAssociation</b></em>' reference. @generated @ordered */
  int OLAP_LEVEL__CHILD_OF_OLAP_HIERARCHY_ASSOCIATION = 13;

  /** The feature id for the '<em><b>parentOf_OLAPHierarchyAssociation</b></em>' reference. @generated @ordered */
  int OLAP_LEVEL__PARENT_OF_OLAP_HIERARCHY_ASSOCIATION = 14;

  /**
   * The number of structural features of the '<em>OLAPLevel</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_LEVEL_FEATURE_COUNT = 15;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPHierarchyImpl <em>OLAPHierarchy</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPHierarchyImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPHierarchy()
   * @generated
   */
  int OLAP_HIERARCHY = 4;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_HIERARCHY__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_HIERARCHY__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_HIERARCHY__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_OLAPCollection</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY__OF_OLAP_COLLECTION = 11;

  /** The feature id for the '<em><b>of_OLAPModel</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY__OF_OLAP_MODEL = 12;

  /** The feature id for the '<em><b>has_OLAPHierarchyMember</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY__HAS_OLAP_HIERARCHY_MEMBER = 13;

  /**
   * The number of structural features of the '<em>OLAPHierarchy</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_HIERARCHY_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPHierarchyMemberImpl <em>OLAPHierarchyMember</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPHierarchyMemberImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPHierarchyMember()
   * @generated
   */
  int OLAP_HIERARCHY_MEMBER = 5;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY_MEMBER__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY_MEMBER__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_HIERARCHY_MEMBER__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_HIERARCHY_MEMBER__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_HIERARCHY_MEMBER__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_OLAPHierarchy</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY_MEMBER__OF_OLAP_HIERARCHY = 11;

  /**
   * The number of structural features of the '<em>OLAPHierarchyMember</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_HIERARCHY_MEMBER_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPHierarchyAssociationImpl <em>OLAPHierarchyAssociation</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPHierarchyAssociationImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPHierarchyAssociation()
   * @generated
   */
  int OLAP_HIERARCHY_ASSOCIATION = 6;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY_ASSOCIATION__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY_ASSOCIATION__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_HIERARCHY_ASSOCIATION__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_HIERARCHY_ASSOCIATION__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_HIERARCHY_ASSOCIATION__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_OLAPHierarchyMember</b></em>' reference. @generated @ordered */
  int OLAP_HIERARCHY_ASSOCIATION__OF_OLAP_HIERARCHY_MEMBER = 11;

  /**
   * The number of structural features of the '<em>OLAPHierarchyAssociation</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_HIERARCHY_ASSOCIATION_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.ReportDefImpl <em>ReportDef</em>}' class.
   * @see ASCLModel.ASCLBI.impl.ReportDefImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getReportDef()
   * @generated
   */
  int REPORT_DEF = 7;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int REPORT_DEF__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int REPORT_DEF__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int REPORT_DEF__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DEF__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DEF__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>nameSpace</b></em>' attribute. @generated @ordered */
  int REPORT_DEF__NAME_SPACE = 11;

  /** The feature id for the '<em><b>contains_ReportDataSet</b></em>' reference. @generated @ordered */
  int REPORT_DEF__CONTAINS_REPORT_DATA_SET = 12;

  /**
   * The number of structural features of the '<em>ReportDef</em>' class.
   * @generated
   * @ordered
   */
  int REPORT_DEF_FEATURE_COUNT = 13;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.ReportDataSetImpl <em>ReportDataSet</em>}' class.
   * @see ASCLModel.ASCLBI.impl.ReportDataSetImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getReportDataSet()
   * @generated
   */
  int REPORT_DATA_SET = 8;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int REPORT_DATA_SET__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int REPORT_DATA_SET__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_SET__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_SET__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_SET__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>nameSpace</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_SET__NAME_SPACE = 11;

  /** The feature id for the '<em><b>of_ReportDef</b></em>' reference. @generated @ordered */
  int REPORT_DATA_SET__OF_REPORT_DEF = 12;

  /**
   * The number of structural features of the '<em>ReportDataSet</em>' class.
   * @generated
   * @ordered
   */
  int REPORT_DATA_SET_FEATURE_COUNT = 13;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPCollectionSourceImpl <em>OLAPCollectionSource</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPCollectionSourceImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPCollectionSource()
   * @generated
   */
  int OLAP_COLLECTION_SOURCE = 9;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION_SOURCE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION_SOURCE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_COLLECTION_SOURCE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_COLLECTION_SOURCE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_COLLECTION_SOURCE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>isa_OLAPCollection</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION_SOURCE__ISA_OLAP_COLLECTION = 11;

  /** The feature id for the '<em><b>isa_DataCollection</b></em>' reference. @generated @ordered */
  int OLAP_COLLECTION_SOURCE__ISA_DATA_COLLECTION = 12;

  /**
   * The number of structural features of the '<em>OLAPCollectionSource</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_COLLECTION_SOURCE_FEATURE_COUNT = 13;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPMemberSourceImpl <em>OLAPMemberSource</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPMemberSourceImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPMemberSource()
   * @generated
   */
  int OLAP_MEMBER_SOURCE = 10;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_MEMBER_SOURCE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_MEMBER_SOURCE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_MEMBER_SOURCE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_MEMBER_SOURCE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_MEMBER_SOURCE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>isa_OLAPMember</b></em>' reference. @generated @ordered */
  int OLAP_MEMBER_SOURCE__ISA_OLAP_MEMBER = 11;

  /** The feature id for the '<em><b>isa_DataField</b></em>' reference. @generated @ordered */
  int OLAP_MEMBER_SOURCE__ISA_DATA_FIELD = 12;

  /**
   * The number of structural features of the '<em>OLAPMemberSource</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_MEMBER_SOURCE_FEATURE_COUNT = 13;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPFilterImpl <em>OLAPFilter</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPFilterImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPFilter()
   * @generated
   */
  int OLAP_FILTER = 11;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_FILTER__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_FILTER__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_FILTER__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_FILTER__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_FILTER__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_OLAPCollection</b></em>' reference. @generated @ordered */
  int OLAP_FILTER__OF_OLAP_COLLECTION = 11;

  /** The feature id for the '<em><b>of_OLAPModel</b></em>' reference. @generated @ordered */
  int OLAP_FILTER__OF_OLAP_MODEL = 12;

  /**
   * The number of structural features of the '<em>OLAPFilter</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_FILTER_FEATURE_COUNT = 13;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPJoinImpl <em>OLAPJoin</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPJoinImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPJoin()
   * @generated
   */
  int OLAP_JOIN = 12;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_JOIN__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_JOIN__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_JOIN__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_JOIN__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_JOIN__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_OLAPModel</b></em>' reference. @generated @ordered */
  int OLAP_JOIN__OF_OLAP_MODEL = 11;

  /**
   * The number of structural features of the '<em>OLAPJoin</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_JOIN_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPJoinRefImpl <em>OLAPJoinRef</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPJoinRefImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPJoinRef()
   * @generated
   */
  int OLAP_JOIN_REF = 13;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_JOIN_REF__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_JOIN_REF__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_JOIN_REF__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_JOIN_REF__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_JOIN_REF__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>joins_OLAPCollection</b></em>' reference. @generated @ordered */
  int OLAP_JOIN_REF__JOINS_OLAP_COLLECTION = 11;

  /** The feature id for the '<em><b>joins_OLAPJoin</b></em>' reference. @generated @ordered */
  int OLAP_JOIN_REF__JOINS_OLAP_JOIN = 12;

  /** The feature id for the '<em><b>joins_Alias</b></em>' reference. @generated @ordered */
  int OLAP_JOIN_REF__JOINS_ALIAS = 13;

  /** The feature id for the '<em><b>joins_DataCollection</b></em>' reference. @generated @ordered */
  int OLAP_JOIN_REF__JOINS_DATA_COLLECTION = 14;

  /**
   * The number of structural features of the '<em>OLAPJoinRef</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_JOIN_REF_FEATURE_COUNT = 15;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPCubeDimensionImpl <em>OLAPCubeDimension</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPCubeDimensionImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPCubeDimension()
   * @generated
   */
  int OLAP_CUBE_DIMENSION = 14;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_CUBE_DIMENSION__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_CUBE_DIMENSION__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE_DIMENSION__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE_DIMENSION__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE_DIMENSION__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>isa_OLAPCollection</b></em>' reference. @generated @ordered */
  int OLAP_CUBE_DIMENSION__ISA_OLAP_COLLECTION = 11;

  /**
   * The number of structural features of the '<em>OLAPCubeDimension</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_CUBE_DIMENSION_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPCubeMeasureImpl <em>OLAPCubeMeasure</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPCubeMeasureImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPCubeMeasure()
   * @generated
   */
  int OLAP_CUBE_MEASURE = 15;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_CUBE_MEASURE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_CUBE_MEASURE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE_MEASURE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE_MEASURE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_CUBE_MEASURE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>isa_OLAPMember</b></em>' reference. @generated @ordered */
  int OLAP_CUBE_MEASURE__ISA_OLAP_MEMBER = 11;

  /**
   * The number of structural features of the '<em>OLAPCubeMeasure</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_CUBE_MEASURE_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.ReportDataSetSourceImpl <em>ReportDataSetSource</em>}' class.
   * @see ASCLModel.ASCLBI.impl.ReportDataSetSourceImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getReportDataSetSource()
   * @generated
   */
  int REPORT_DATA_SET_SOURCE = 16;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int REPORT_DATA_SET_SOURCE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int REPORT_DATA_SET_SOURCE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_SET_SOURCE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_SET_SOURCE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_SET_SOURCE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>isa_ReportDataSet</b></em>' reference. @generated @ordered */
  int REPORT_DATA_SET_SOURCE__ISA_REPORT_DATA_SET = 11;

  /** The feature id for the '<em><b>isa_OLAPCollection</b></em>' reference. @generated @ordered */
  int REPORT_DATA_SET_SOURCE__ISA_OLAP_COLLECTION = 12;

  /** The feature id for the '<em><b>isa_DataCollection</b></em>' reference. @generated @ordered */
  int REPORT_DATA_SET_SOURCE__ISA_DATA_COLLECTION = 13;

  /**
   * The number of structural features of the '<em>ReportDataSetSource</em>' class.
   * @generated
   * @ordered
   */
  int REPORT_DATA_SET_SOURCE_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.ReportDataItemSourceImpl <em>ReportDataItemSource</em>}' class.
   * @see ASCLModel.ASCLBI.impl.ReportDataItemSourceImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getReportDataItemSource()
   * @generated
   */
  int REPORT_DATA_ITEM_SOURCE = 17;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int REPORT_DATA_ITEM_SOURCE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int REPORT_DATA_ITEM_SOURCE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_ITEM_SOURCE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_ITEM_SOURCE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_ITEM_SOURCE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>isa_ReportDataItem</b></em>' reference. @generated @ordered */
  int REPORT_DATA_ITEM_SOURCE__ISA_REPORT_DATA_ITEM = 11;

  /** The feature id for the '<em><b>isa_OLAPMember</b></em>' reference. @generated @ordered */
  int REPORT_DATA_ITEM_SOURCE__ISA_OLAP_MEMBER = 12;

  /** The feature id for the '<em><b>isa_DataField</b></em>' reference. @generated @ordered */
  int REPORT_DATA_ITEM_SOURCE__ISA_DATA_FIELD = 13;

  /**
   * The number of structural features of the '<em>ReportDataItemSource</em>' class.
   * @generated
   * @ordered
   */
  int REPORT_DATA_ITEM_SOURCE_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.ReportGroupImpl <em>ReportGroup</em>}' class.
   * @see ASCLModel.ASCLBI.impl.ReportGroupImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getReportGroup()
   * @generated
   */
  int REPORT_GROUP = 18;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int REPORT_GROUP__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int REPORT_GROUP__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int REPORT_GROUP__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int REPORT_GROUP__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int REPORT_GROUP__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_ReportDef</b></em>' reference. @generated @ordered */
  int REPORT_GROUP__OF_REPORT_DEF = 11;

  /** The feature id for the '<em><b>of_ReportGroup</b></em>' reference. @generated @ordered */
  int REPORT_GROUP__OF_REPORT_GROUP = 12;

  /**
   * The number of structural features of the '<em>ReportGroup</em>' class.
   * @generated
   * @ordered
   */
  int REPORT_GROUP_FEATURE_COUNT = 13;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.OLAPMemberImpl <em>OLAPMember</em>}' class.
   * @see ASCLModel.ASCLBI.impl.OLAPMemberImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getOLAPMember()
   * @generated
   */
  int OLAP_MEMBER = 19;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int OLAP_MEMBER__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int OLAP_MEMBER__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int OLAP_MEMBER__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int OLAP_MEMBER__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int OLAP_MEMBER__LONG_DESCRIPTION = 10;

  /**
   * The number of structural features of the '<em>OLAPMember</em>' class.
   * @generated
   * @ordered
   */
  int OLAP_MEMBER_FEATURE_COUNT = 11;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.AliasImpl <em>Alias</em>}' class.
   * @see ASCLModel.ASCLBI.impl.AliasImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getAlias()
   * @generated
   */
  int ALIAS = 20;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int ALIAS__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int ALIAS__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int ALIAS__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int ALIAS__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int ALIAS__LONG_DESCRIPTION = 10;

  /**
   * The number of structural features of the '<em>Alias</em>' class.
   * @generated
   * @ordered
   */
  int ALIAS_FEATURE_COUNT = 11;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLBI.impl.ReportDataItemImpl <em>ReportDataItem</em>}' class.
   * @see ASCLModel.ASCLBI.impl.ReportDataItemImpl
   * @see ASCLModel.ASCLBI.impl.ASCLBIPackageImpl#getReportDataItem()
   * @generated
   */
  int REPORT_DATA_ITEM = 21;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int REPORT_DATA_ITEM__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int REPORT_DATA_ITEM__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_ITEM__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_ITEM__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int REPORT_DATA_ITEM__LONG_DESCRIPTION = 10;

  /**
   * The number of structural features of the '<em>ReportDataItem</em>' class.
   * @generated
   * @ordered
   */
  int REPORT_DATA_ITEM_FEATURE_COUNT = 11;

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPModel <em>OLAPModel</em>}'.
   * @return the meta object for class '<em>OLAPModel</em>'.
   * @see ASCLModel.ASCLBI.OLAPModel
   * @generated
   */
  EClass getOLAPModel();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.ASCLBI.OLAPModel#getNameSpace <em>nameSpace</em>}'.
   * @return the meta object for the attribute '<em>nameSpace</em>'.
   * @see ASCLModel.ASCLBI.OLAPModel#getNameSpace()
   * @see #getOLAPModel()
   * @generated
   */
  EAttribute getOLAPModel_NameSpace();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPModel#getContains_OLAPCollection <em>contains_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>contains_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPModel#getContains_OLAPCollection()
   * @see #getOLAPModel()
   * @generated
   */
  EReference getOLAPModel_Contains_OLAPCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPModel#getContains_OLAPCube <em>contains_OLAPCube</em>}'.
   * @return the meta object for the reference '<em>contains_OLAPCube</em>'.
   * @see ASCLModel.ASCLBI.OLAPModel#getContains_OLAPCube()
   * @see #getOLAPModel()
   * @generated
   */
  EReference getOLAPModel_Contains_OLAPCube();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPCollection <em>OLAPCollection</em>}'.
   * @return the meta object for class '<em>OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPCollection
   * @generated
   */
  EClass getOLAPCollection();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.ASCLBI.OLAPCollection#getNameSpace <em>nameSpace</em>}'.
   * @return the meta object for the attribute '<em>nameSpace</em>'.
   * @see ASCLModel.ASCLBI.OLAPCollection#getNameSpace()
   * @see #getOLAPCollection()
   * @generated
   */
  EAttribute getOLAPCollection_NameSpace();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPCollection#getOf_OLAPModel <em>of_OLAPModel</em>}'.
   * @return the meta object for the reference '<em>of_OLAPModel</em>'.
   * @see ASCLModel.ASCLBI.OLAPCollection#getOf_OLAPModel()
   * @see #getOLAPCollection()
   * @generated
   */
  EReference getOLAPCollection_Of_OLAPModel();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPCollection#getOf_OLAPCollection <em>of_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>of_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPCollection#getOf_OLAPCollection()
   * @see #getOLAPCollection()
   * @generated
   */
  EReference getOLAPCollection_Of_OLAPCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPCollection#getContains_OLAPCollection <em>contains_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>contains_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPCollection#getContains_OLAPCollection()
   * @see #getOLAPCollection()
   * @generated
   */
  EReference getOLAPCollection_Contains_OLAPCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPCollection#getHas_OLAPLevel <em>has_OLAPLevel</em>}'.
   * @return the meta object for the reference '<em>has_OLAPLevel</em>'.
   * @see ASCLModel.ASCLBI.OLAPCollection#getHas_OLAPLevel()
   * @see #getOLAPCollection()
   * @generated
   */
  EReference getOLAPCollection_Has_OLAPLevel();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPCube <em>OLAPCube</em>}'.
   * @return the meta object for class '<em>OLAPCube</em>'.
   * @see ASCLModel.ASCLBI.OLAPCube
   * @generated
   */
  EClass getOLAPCube();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.ASCLBI.OLAPCube#getNameSpace <em>nameSpace</em>}'.
   * @return the meta object for the attribute '<em>nameSpace</em>'.
   * @see ASCLModel.ASCLBI.OLAPCube#getNameSpace()
   * @see #getOLAPCube()
   * @generated
   */
  EAttribute getOLAPCube_NameSpace();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPCube#getOf_OLAPModel <em>of_OLAPModel</em>}'.
   * @return the meta object for the reference '<em>of_OLAPModel</em>'.
   * @see ASCLModel.ASCLBI.OLAPCube#getOf_OLAPModel()
   * @see #getOLAPCube()
   * @generated
   */
  EReference getOLAPCube_Of_OLAPModel();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPLevel <em>OLAPLevel</em>}'.
   * @return the meta object for class '<em>OLAPLevel</em>'.
   * @see ASCLModel.ASCLBI.OLAPLevel
   * @generated
   */
  EClass getOLAPLevel();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPLevel#getOf_OLAPCollection <em>of_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>of_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPLevel#getOf_OLAPCollection()
   * @see #getOLAPLevel()
   * @generated
   */
  EReference getOLAPLevel_Of_OLAPCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPLevel#getIsa_OLAPHierarchyMember <em>isa_OLAPHierarchyMember</em>}'.
   * @return the meta object for the reference '<em>isa_OLAPHierarchyMember</em>'.
   * @see ASCLModel.ASCLBI.OLAPLevel#getIsa_OLAPHierarchyMember()
   * @see #getOLAPLevel()
   * @generated
   */
  EReference getOLAPLevel_Isa_OLAPHierarchyMember();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPLevel#getChildOf_OLAPHierarchyAssociation <em>childOf_OLAPHierarchyAssociation</em>}'.
   * @return the meta object for the reference '<em>childOf_OLAPHierarchyAssociation</em>'.
   * @see ASCLModel.ASCLBI.OLAPLevel#getChildOf_OLAPHierarchyAssociation()
   * @see #getOLAPLevel()
   * @generated
   */
  EReference getOLAPLevel_ChildOf_OLAPHierarchyAssociation();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPLevel#getParentOf_OLAPHierarchyAssociation <em>parentOf_OLAPHierarchyAssociation</em>}'.
   * @return the meta object for the reference '<em>parentOf_OLAPHierarchyAssociation</em>'.
   * @see ASCLModel.ASCLBI.OLAPLevel#getParentOf_OLAPHierarchyAssociation()
   * @see #getOLAPLevel()
   * @generated
   */
  EReference getOLAPLevel_ParentOf_OLAPHierarchyAssociation();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPHierarchy <em>OLAPHierarchy</em>}'.
   * @return the meta object for class '<em>OLAPHierarchy</em>'.
   * @see ASCLModel.ASCLBI.OLAPHierarchy
   * @generated
   */
  EClass getOLAPHierarchy();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPHierarchy#getOf_OLAPCollection <em>of_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>of_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPHierarchy#getOf_OLAPCollection()
   * @see #getOLAPHierarchy()
   * @generated
   */
  EReference getOLAPHierarchy_Of_OLAPCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPHierarchy#getOf_OLAPModel <em>of_OLAPModel</em>}'.
   * @return the meta object for the reference '<em>of_OLAPModel</em>'.
   * @see ASCLModel.ASCLBI.OLAPHierarchy#getOf_OLAPModel()
   * @see #getOLAPHierarchy()
   * @generated
   */
  EReference getOLAPHierarchy_Of_OLAPModel();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPHierarchy#getHas_OLAPHierarchyMember <em>has_OLAPHierarchyMember</em>}'.
   * @return the meta object for the reference '<em>has_OLAPHierarchyMember</em>'.
   * @see ASCLModel.ASCLBI.OLAPHierarchy#getHas_OLAPHierarchyMember()
   * @see #getOLAPHierarchy()
   * @generated
   */
  EReference getOLAPHierarchy_Has_OLAPHierarchyMember();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPHierarchyMember <em>OLAPHierarchyMember</em>}'.
   * @return the meta object for class '<em>OLAPHierarchyMember</em>'.
   * @see ASCLModel.ASCLBI.OLAPHierarchyMember
   * @generated
   */
  EClass getOLAPHierarchyMember();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPHierarchyMember#getOf_OLAPHierarchy <em>of_OLAPHierarchy</em>}'.
   * @return the meta object for the reference '<em>of_OLAPHierarchy</em>'.
   * @see ASCLModel.ASCLBI.OLAPHierarchyMember#getOf_OLAPHierarchy()
   * @see #getOLAPHierarchyMember()
   * @generated
   */
  EReference getOLAPHierarchyMember_Of_OLAPHierarchy();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPHierarchyAssociation <em>OLAPHierarchyAssociation</em>}'.
   * @return the meta object for class '<em>OLAPHierarchyAssociation</em>'.
   * @see ASCLModel.ASCLBI.OLAPHierarchyAssociation
   * @generated
   */
  EClass getOLAPHierarchyAssociation();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPHierarchyAssociation#getOf_OLAPHierarchyMember <em>of_OLAPHierarchyMember</em>}'.
   * @return the meta object for the reference '<em>of_OLAPHierarchyMember</em>'.
   * @see ASCLModel.ASCLBI.OLAPHierarchyAssociation#getOf_OLAPHierarchyMember()
   * @see #getOLAPHierarchyAssociation()
   * @generated
   */
  EReference getOLAPHierarchyAssociation_Of_OLAPHierarchyMember();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.ReportDef <em>ReportDef</em>}'.
   * @return the meta object for class '<em>ReportDef</em>'.
   * @see ASCLModel.ASCLBI.ReportDef
   * @generated
   */
  EClass getReportDef();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.ASCLBI.ReportDef#getNameSpace <em>nameSpace</em>}'.
   * @return the meta object for the attribute '<em>nameSpace</em>'.
   * @see ASCLModel.ASCLBI.ReportDef#getNameSpace()
   * @see #getReportDef()
   * @generated
   */
  EAttribute getReportDef_NameSpace();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportDef#getContains_ReportDataSet <em>contains_ReportDataSet</em>}'.
   * @return the meta object for the reference '<em>contains_ReportDataSet</em>'.
   * @see ASCLModel.ASCLBI.ReportDef#getContains_ReportDataSet()
   * @see #getReportDef()
   * @generated
   */
  EReference getReportDef_Contains_ReportDataSet();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.ReportDataSet <em>ReportDataSet</em>}'.
   * @return the meta object for class '<em>ReportDataSet</em>'.
   * @see ASCLModel.ASCLBI.ReportDataSet
   * @generated
   */
  EClass getReportDataSet();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.ASCLBI.ReportDataSet#getNameSpace <em>nameSpace</em>}'.
   * @return the meta object for the attribute '<em>nameSpace</em>'.
   * @see ASCLModel.ASCLBI.ReportDataSet#getNameSpace()
   * @see #getReportDataSet()
   * @generated
   */
  EAttribute getReportDataSet_NameSpace();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportDataSet#getOf_ReportDef <em>of_ReportDef</em>}'.
   * @return the meta object for the reference '<em>of_ReportDef</em>'.
   * @see ASCLModel.ASCLBI.ReportDataSet#getOf_ReportDef()
   * @see #getReportDataSet()
   * @generated
   */
  EReference getReportDataSet_Of_ReportDef();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPCollectionSource <em>OLAPCollectionSource</em>}'.
   * @return the meta object for class '<em>OLAPCollectionSource</em>'.
   * @see ASCLModel.ASCLBI.OLAPCollectionSource
   * @generated
   */
  EClass getOLAPCollectionSource();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPCollectionSource#getIsa_OLAPCollection <em>isa_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>isa_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPCollectionSource#getIsa_OLAPCollection()
   * @see #getOLAPCollectionSource()
   * @generated
   */
  EReference getOLAPCollectionSource_Isa_OLAPCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPCollectionSource#getIsa_DataCollection <em>isa_DataCollection</em>}'.
   * @return the meta object for the reference '<em>isa_DataCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPCollectionSource#getIsa_DataCollection()
   * @see #getOLAPCollectionSource()
   * @generated
   */
  EReference getOLAPCollectionSource_Isa_DataCollection();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPMemberSource <em>OLAPMemberSource</em>}'.
   * @return the meta object for class '<em>OLAPMemberSource</em>'.
   * @see ASCLModel.ASCLBI.OLAPMemberSource
   * @generated
   */
  EClass getOLAPMemberSource();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPMemberSource#getIsa_OLAPMember <em>isa_OLAPMember</em>}'.
   * @return the meta object for the reference '<em>isa_OLAPMember</em>'.
   * @see ASCLModel.ASCLBI.OLAPMemberSource#getIsa_OLAPMember()
   * @see #getOLAPMemberSource()
   * @generated
   */
  EReference getOLAPMemberSource_Isa_OLAPMember();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPMemberSource#getIsa_DataField <em>isa_DataField</em>}'.
   * @return the meta object for the reference '<em>isa_DataField</em>'.
   * @see ASCLModel.ASCLBI.OLAPMemberSource#getIsa_DataField()
   * @see #getOLAPMemberSource()
   * @generated
   */
  EReference getOLAPMemberSource_Isa_DataField();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPFilter <em>OLAPFilter</em>}'.
   * @return the meta object for class '<em>OLAPFilter</em>'.
   * @see ASCLModel.ASCLBI.OLAPFilter
   * @generated
   */
  EClass getOLAPFilter();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPFilter#getOf_OLAPCollection <em>of_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>of_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPFilter#getOf_OLAPCollection()
   * @see #getOLAPFilter()
   * @generated
   */
  EReference getOLAPFilter_Of_OLAPCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPFilter#getOf_OLAPModel <em>of_OLAPModel</em>}'.
   * @return the meta object for the reference '<em>of_OLAPModel</em>'.
   * @see ASCLModel.ASCLBI.OLAPFilter#getOf_OLAPModel()
   * @see #getOLAPFilter()
   * @generated
   */
  EReference getOLAPFilter_Of_OLAPModel();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPJoin <em>OLAPJoin</em>}'.
   * @return the meta object for class '<em>OLAPJoin</em>'.
   * @see ASCLModel.ASCLBI.OLAPJoin
   * @generated
   */
  EClass getOLAPJoin();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPJoin#getOf_OLAPModel <em>of_OLAPModel</em>}'.
   * @return the meta object for the reference '<em>of_OLAPModel</em>'.
   * @see ASCLModel.ASCLBI.OLAPJoin#getOf_OLAPModel()
   * @see #getOLAPJoin()
   * @generated
   */
  EReference getOLAPJoin_Of_OLAPModel();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPJoinRef <em>OLAPJoinRef</em>}'.
   * @return the meta object for class '<em>OLAPJoinRef</em>'.
   * @see ASCLModel.ASCLBI.OLAPJoinRef
   * @generated
   */
  EClass getOLAPJoinRef();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPJoinRef#getJoins_OLAPCollection <em>joins_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>joins_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPJoinRef#getJoins_OLAPCollection()
   * @see #getOLAPJoinRef()
   * @generated
   */
  EReference getOLAPJoinRef_Joins_OLAPCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPJoinRef#getJoins_OLAPJoin <em>joins_OLAPJoin</em>}'.
   * @return the meta object for the reference '<em>joins_OLAPJoin</em>'.
   * @see ASCLModel.ASCLBI.OLAPJoinRef#getJoins_OLAPJoin()
   * @see #getOLAPJoinRef()
   * @generated
   */
  EReference getOLAPJoinRef_Joins_OLAPJoin();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPJoinRef#getJoins_Alias <em>joins_Alias</em>}'.
   * @return the meta object for the reference '<em>joins_Alias</em>'.
   * @see ASCLModel.ASCLBI.OLAPJoinRef#getJoins_Alias()
   * @see #getOLAPJoinRef()
   * @generated
   */
  EReference getOLAPJoinRef_Joins_Alias();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPJoinRef#getJoins_DataCollection <em>joins_DataCollection</em>}'.
   * @return the meta object for the reference '<em>joins_DataCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPJoinRef#getJoins_DataCollection()
   * @see #getOLAPJoinRef()
   * @generated
   */
  EReference getOLAPJoinRef_Joins_DataCollection();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPCubeDimension <em>OLAPCubeDimension</em>}'.
   * @return the meta object for class '<em>OLAPCubeDimension</em>'.
   * @see ASCLModel.ASCLBI.OLAPCubeDimension
   * @generated
   */
  EClass getOLAPCubeDimension();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPCubeDimension#getIsa_OLAPCollection <em>isa_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>isa_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.OLAPCubeDimension#getIsa_OLAPCollection()
   * @see #getOLAPCubeDimension()
   * @generated
   */
  EReference getOLAPCubeDimension_Isa_OLAPCollection();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPCubeMeasure <em>OLAPCubeMeasure</em>}'.
   * @return the meta object for class '<em>OLAPCubeMeasure</em>'.
   * @see ASCLModel.ASCLBI.OLAPCubeMeasure
   * @generated
   */
  EClass getOLAPCubeMeasure();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.OLAPCubeMeasure#getIsa_OLAPMember <em>isa_OLAPMember</em>}'.
   * @return the meta object for the reference '<em>isa_OLAPMember</em>'.
   * @see ASCLModel.ASCLBI.OLAPCubeMeasure#getIsa_OLAPMember()
   * @see #getOLAPCubeMeasure()
   * @generated
   */
  EReference getOLAPCubeMeasure_Isa_OLAPMember();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.ReportDataSetSource <em>ReportDataSetSource</em>}'.
   * @return the meta object for class '<em>ReportDataSetSource</em>'.
   * @see ASCLModel.ASCLBI.ReportDataSetSource
   * @generated
   */
  EClass getReportDataSetSource();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportDataSetSource#getIsa_ReportDataSet <em>isa_ReportDataSet</em>}'.
   * @return the meta object for the reference '<em>isa_ReportDataSet</em>'.
   * @see ASCLModel.ASCLBI.ReportDataSetSource#getIsa_ReportDataSet()
   * @see #getReportDataSetSource()
   * @generated
   */
  EReference getReportDataSetSource_Isa_ReportDataSet();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportDataSetSource#getIsa_OLAPCollection <em>isa_OLAPCollection</em>}'.
   * @return the meta object for the reference '<em>isa_OLAPCollection</em>'.
   * @see ASCLModel.ASCLBI.ReportDataSetSource#getIsa_OLAPCollection()
   * @see #getReportDataSetSource()
   * @generated
   */
  EReference getReportDataSetSource_Isa_OLAPCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportDataSetSource#getIsa_DataCollection <em>isa_DataCollection</em>}'.
   * @return the meta object for the reference '<em>isa_DataCollection</em>'.
   * @see ASCLModel.ASCLBI.ReportDataSetSource#getIsa_DataCollection()
   * @see #getReportDataSetSource()
   * @generated
   */
  EReference getReportDataSetSource_Isa_DataCollection();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.ReportDataItemSource <em>ReportDataItemSource</em>}'.
   * @return the meta object for class '<em>ReportDataItemSource</em>'.
   * @see ASCLModel.ASCLBI.ReportDataItemSource
   * @generated
   */
  EClass getReportDataItemSource();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportDataItemSource#getIsa_ReportDataItem <em>isa_ReportDataItem</em>}'.
   * @return the meta object for the reference '<em>isa_ReportDataItem</em>'.
   * @see ASCLModel.ASCLBI.ReportDataItemSource#getIsa_ReportDataItem()
   * @see #getReportDataItemSource()
   * @generated
   */
  EReference getReportDataItemSource_Isa_ReportDataItem();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportDataItemSource#getIsa_OLAPMember <em>isa_OLAPMember</em>}'.
   * @return the meta object for the reference '<em>isa_OLAPMember</em>'.
   * @see ASCLModel.ASCLBI.ReportDataItemSource#getIsa_OLAPMember()
   * @see #getReportDataItemSource()
   * @generated
   */
  EReference getReportDataItemSource_Isa_OLAPMember();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportDataItemSource#getIsa_DataField <em>isa_DataField</em>}'.
   * @return the meta object for the reference '<em>isa_DataField</em>'.
   * @see ASCLModel.ASCLBI.ReportDataItemSource#getIsa_DataField()
   * @see #getReportDataItemSource()
   * @generated
   */
  EReference getReportDataItemSource_Isa_DataField();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.ReportGroup <em>ReportGroup</em>}'.
   * @return the meta object for class '<em>ReportGroup</em>'.
   * @see ASCLModel.ASCLBI.ReportGroup
   * @generated
   */
  EClass getReportGroup();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportGroup#getOf_ReportDef <em>of_ReportDef</em>}'.
   * @return the meta object for the reference '<em>of_ReportDef</em>'.
   * @see ASCLModel.ASCLBI.ReportGroup#getOf_ReportDef()
   * @see #getReportGroup()
   * @generated
   */
  EReference getReportGroup_Of_ReportDef();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLBI.ReportGroup#getOf_ReportGroup <em>of_ReportGroup</em>}'.
   * @return the meta object for the reference '<em>of_ReportGroup</em>'.
   * @see ASCLModel.ASCLBI.ReportGroup#getOf_ReportGroup()
   * @see #getReportGroup()
   * @generated
   */
  EReference getReportGroup_Of_ReportGroup();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.OLAPMember <em>OLAPMember</em>}'.
   * @return the meta object for class '<em>OLAPMember</em>'.
   * @see ASCLModel.ASCLBI.OLAPMember
   * @generated
   */
  EClass getOLAPMember();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.Alias <em>Alias</em>}'.
   * @return the meta object for class '<em>Alias</em>'.
   * @see ASCLModel.ASCLBI.Alias
   * @generated
   */
  EClass getAlias();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLBI.ReportDataItem <em>ReportDataItem</em>}'.
   * @return the meta object for class '<em>ReportDataItem</em>'.
   * @see ASCLModel.ASCLBI.ReportDataItem
   * @generated
   */
  EClass getReportDataItem();

  /**
   * Returns the factory that creates the instances of the model.
   * @return the factory that creates the instances of the model.
   * @generated
   */
  ASCLBIFactory getASCLBIFactory();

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
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPModelImpl <em>OLAPModel</em>}' class.
     * @generated
     */
    EClass OLAP_MODEL = eINSTANCE.getOLAPModel();

    /** The meta object literal for the '<em><b>nameSpace</b></em>' attribute feature. @generated */
    EAttribute OLAP_MODEL__NAME_SPACE = eINSTANCE.getOLAPModel_NameSpace();

    /** The meta object literal for the '<em><b>contains_OLAPCollection</b></em>' reference feature. @generated */
    EReference OLAP_MODEL__CONTAINS_OLAP_COLLECTION = eINSTANCE.getOLAPModel_Contains_OLAPCollection();

    /** The meta object literal for the '<em><b>contains_OLAPCube</b></em>' reference feature. @generated */
    EReference OLAP_MODEL__CONTAINS_OLAP_CUBE = eINSTANCE.getOLAPModel_Contains_OLAPCube();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPCollectionImpl <em>OLAPCollection</em>}' class.
     * @generated
     */
    EClass OLAP_COLLECTION = eINSTANCE.getOLAPCollection();

    /** The meta object literal for the '<em><b>nameSpace</b></em>' attribute feature. @generated */
    EAttribute OLAP_COLLECTION__NAME_SPACE = eINSTANCE.getOLAPCollection_NameSpace();

    /** The meta object literal for the '<em><b>of_OLAPModel</b></em>' reference feature. @generated */
    EReference OLAP_COLLECTION__OF_OLAP_MODEL = eINSTANCE.getOLAPCollection_Of_OLAPModel();

    /** The meta object literal for the '<em><b>of_OLAPCollection</b></em>' reference feature. @generated */
    EReference OLAP_COLLECTION__OF_OLAP_COLLECTION = eINSTANCE.getOLAPCollection_Of_OLAPCollection();

    /** The meta object literal for the '<em><b>contains_OLAPCollection</b></em>' reference feature. @generated */
    EReference OLAP_COLLECTION__CONTAINS_OLAP_COLLECTION = eINSTANCE.getOLAPCollection_Contains_OLAPCollection();

    /** The meta object literal for the '<em><b>has_OLAPLevel</b></em>' reference feature. @generated */
    EReference OLAP_COLLECTION__HAS_OLAP_LEVEL = eINSTANCE.getOLAPCollection_Has_OLAPLevel();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPCubeImpl <em>OLAPCube</em>}' class.
     * @generated
     */
    EClass OLAP_CUBE = eINSTANCE.getOLAPCube();

    /** The meta object literal for the '<em><b>nameSpace</b></em>' attribute feature. @generated */
    EAttribute OLAP_CUBE__NAME_SPACE = eINSTANCE.getOLAPCube_NameSpace();

    /** The meta object literal for the '<em><b>of_OLAPModel</b></em>' reference feature. @generated */
    EReference OLAP_CUBE__OF_OLAP_MODEL = eINSTANCE.getOLAPCube_Of_OLAPModel();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPLevelImpl <em>OLAPLevel</em>}' class.
     * @generated
     */
    EClass OLAP_LEVEL = eINSTANCE.getOLAPLevel();

    /** The meta object literal for the '<em><b>of_OLAPCollection</b></em>' reference feature. @generated */
    EReference OLAP_LEVEL__OF_OLAP_COLLECTION = eINSTANCE.getOLAPLevel_Of_OLAPCollection();

    /** The meta object literal for the '<em><b>isa_OLAPHierarchyMember</b></em>' reference feature. @generated */
    EReference OLAP_LEVEL__ISA_OLAP_HIERARCHY_MEMBER = eINSTANCE.getOLAPLevel_Isa_OLAPHierarchyMember();

    /** The meta object literal for the '<em><b>childOf_OLAPHierarchyAssociation</b></em>' reference feature. @generated */
    EReference OLAP_LEVEL__CHILD_OF_OLAP_HIERARCHY_ASSOCIATION = eINSTANCE.getOLAPLevel_ChildOf_OLAPHierarchyAssociation();

    /** The meta object literal for the '<em><b>parentOf_OLAPHierarchyAssociation</b></em>' reference feature. @generated */
    EReference OLAP_LEVEL__PARENT_OF_OLAP_HIERARCHY_ASSOCIATION = eINSTANCE.getOLAPLevel_ParentOf_OLAPHierarchyAssociation();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPHierarchyImpl <em>OLAPHierarchy</em>}' class.
     * @generated
     */
    EClass OLAP_HIERARCHY = eINSTANCE.getOLAPHierarchy();

    /** The meta object literal for the '<em><b>of_OLAPCollection</b></em>' reference feature. @generated */
    EReference OLAP_HIERARCHY__OF_OLAP_COLLECTION = eINSTANCE.getOLAPHierarchy_Of_OLAPCollection();

    /** The meta object literal for the '<em><b>of_OLAPModel</b></em>' reference feature. @generated */
    EReference OLAP_HIERARCHY__OF_OLAP_MODEL = eINSTANCE.getOLAPHierarchy_Of_OLAPModel();

    /** The meta object literal for the '<em><b>has_OLAPHierarchyMember</b></em>' reference feature. @generated */
    EReference OLAP_HIERARCHY__HAS_OLAP_HIERARCHY_MEMBER = eINSTANCE.getOLAPHierarchy_Has_OLAPHierarchyMember();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPHierarchyMemberImpl <em>OLAPHierarchyMember</em>}' class.
     * @generated
     */
    EClass OLAP_HIERARCHY_MEMBER = eINSTANCE.getOLAPHierarchyMember();

    /** The meta object literal for the '<em><b>of_OLAPHierarchy</b></em>' reference feature. @generated */
    EReference OLAP_HIERARCHY_MEMBER__OF_OLAP_HIERARCHY = eINSTANCE.getOLAPHierarchyMember_Of_OLAPHierarchy();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPHierarchyAssociationImpl <em>OLAPHierarchyAssociation</em>}' class.
     * @generated
     */
    EClass OLAP_HIERARCHY_ASSOCIATION = eINSTANCE.getOLAPHierarchyAssociation();

    /** The meta object literal for the '<em><b>of_OLAPHierarchyMember</b></em>' reference feature. @generated */
    EReference OLAP_HIERARCHY_ASSOCIATION__OF_OLAP_HIERARCHY_MEMBER = eINSTANCE.getOLAPHierarchyAssociation_Of_OLAPHierarchyMember();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.ReportDefImpl <em>ReportDef</em>}' class.
     * @generated
     */
    EClass REPORT_DEF = eINSTANCE.getReportDef();

    /** The meta object literal for the '<em><b>nameSpace</b></em>' attribute feature. @generated */
    EAttribute REPORT_DEF__NAME_SPACE = eINSTANCE.getReportDef_NameSpace();

    /** The meta object literal for the '<em><b>contains_ReportDataSet</b></em>' reference feature. @generated */
    EReference REPORT_DEF__CONTAINS_REPORT_DATA_SET = eINSTANCE.getReportDef_Contains_ReportDataSet();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.ReportDataSetImpl <em>ReportDataSet</em>}' class.
     * @generated
     */
    EClass REPORT_DATA_SET = eINSTANCE.getReportDataSet();

    /** The meta object literal for the '<em><b>nameSpace</b></em>' attribute feature. @generated */
    EAttribute REPORT_DATA_SET__NAME_SPACE = eINSTANCE.getReportDataSet_NameSpace();

    /** The meta object literal for the '<em><b>of_ReportDef</b></em>' reference feature. @generated */
    EReference REPORT_DATA_SET__OF_REPORT_DEF = eINSTANCE.getReportDataSet_Of_ReportDef();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPCollectionSourceImpl <em>OLAPCollectionSource</em>}' class.
     * @generated
     */
    EClass OLAP_COLLECTION_SOURCE = eINSTANCE.getOLAPCollectionSource();

    /** The meta object literal for the '<em><b>isa_OLAPCollection</b></em>' reference feature. @generated */
    EReference OLAP_COLLECTION_SOURCE__ISA_OLAP_COLLECTION = eINSTANCE.getOLAPCollectionSource_Isa_OLAPCollection();

    /** The meta object literal for the '<em><b>isa_DataCollection</b></em>' reference feature. @generated */
    EReference OLAP_COLLECTION_SOURCE__ISA_DATA_COLLECTION = eINSTANCE.getOLAPCollectionSource_Isa_DataCollection();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPMemberSourceImpl <em>OLAPMemberSource</em>}' class.
     * @generated
     */
    EClass OLAP_MEMBER_SOURCE = eINSTANCE.getOLAPMemberSource();

    /** The meta object literal for the '<em><b>isa_OLAPMember</b></em>' reference feature. @generated */
    EReference OLAP_MEMBER_SOURCE__ISA_OLAP_MEMBER = eINSTANCE.getOLAPMemberSource_Isa_OLAPMember();

    /** The meta object literal for the '<em><b>isa_DataField</b></em>' reference feature. @generated */
    EReference OLAP_MEMBER_SOURCE__ISA_DATA_FIELD = eINSTANCE.getOLAPMemberSource_Isa_DataField();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPFilterImpl <em>OLAPFilter</em>}' class.
     * @generated
     */
    EClass OLAP_FILTER = eINSTANCE.getOLAPFilter();

    /** The meta object literal for the '<em><b>of_OLAPCollection</b></em>' reference feature. @generated */
    EReference OLAP_FILTER__OF_OLAP_COLLECTION = eINSTANCE.getOLAPFilter_Of_OLAPCollection();

    /** The meta object literal for the '<em><b>of_OLAPModel</b></em>' reference feature. @generated */
    EReference OLAP_FILTER__OF_OLAP_MODEL = eINSTANCE.getOLAPFilter_Of_OLAPModel();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPJoinImpl <em>OLAPJoin</em>}' class.
     * @generated
     */
    EClass OLAP_JOIN = eINSTANCE.getOLAPJoin();

    /** The meta object literal for the '<em><b>of_OLAPModel</b></em>' reference feature. @generated */
    EReference OLAP_JOIN__OF_OLAP_MODEL = eINSTANCE.getOLAPJoin_Of_OLAPModel();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPJoinRefImpl <em>OLAPJoinRef</em>}' class.
     * @generated
     */
    EClass OLAP_JOIN_REF = eINSTANCE.getOLAPJoinRef();

    /** The meta object literal for the '<em><b>joins_OLAPCollection</b></em>' reference feature. @generated */
    EReference OLAP_JOIN_REF__JOINS_OLAP_COLLECTION = eINSTANCE.getOLAPJoinRef_Joins_OLAPCollection();

    /** The meta object literal for the '<em><b>joins_OLAPJoin</b></em>' reference feature. @generated */
    EReference OLAP_JOIN_REF__JOINS_OLAP_JOIN = eINSTANCE.getOLAPJoinRef_Joins_OLAPJoin();

    /** The meta object literal for the '<em><b>joins_Alias</b></em>' reference feature. @generated */
    EReference OLAP_JOIN_REF__JOINS_ALIAS = eINSTANCE.getOLAPJoinRef_Joins_Alias();

    /** The meta object literal for the '<em><b>joins_DataCollection</b></em>' reference feature. @generated */
    EReference OLAP_JOIN_REF__JOINS_DATA_COLLECTION = eINSTANCE.getOLAPJoinRef_Joins_DataCollection();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPCubeDimensionImpl <em>OLAPCubeDimension</em>}' class.
     * @generated
     */
    EClass OLAP_CUBE_DIMENSION = eINSTANCE.getOLAPCubeDimension();

    /** The meta object literal for the '<em><b>isa_OLAPCollection</b></em>' reference feature. @generated */
    EReference OLAP_CUBE_DIMENSION__ISA_OLAP_COLLECTION = eINSTANCE.getOLAPCubeDimension_Isa_OLAPCollection();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPCubeMeasureImpl <em>OLAPCubeMeasure</em>}' class.
     * @generated
     */
    EClass OLAP_CUBE_MEASURE = eINSTANCE.getOLAPCubeMeasure();

    /** The meta object literal for the '<em><b>isa_OLAPMember</b></em>' reference feature. @generated */
    EReference OLAP_CUBE_MEASURE__ISA_OLAP_MEMBER = eINSTANCE.getOLAPCubeMeasure_Isa_OLAPMember();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.ReportDataSetSourceImpl <em>ReportDataSetSource</em>}' class.
     * @generated
     */
    EClass REPORT_DATA_SET_SOURCE = eINSTANCE.getReportDataSetSource();

    /** The meta object literal for the '<em><b>isa_ReportDataSet</b></em>' reference feature. @generated */
    EReference REPORT_DATA_SET_SOURCE__ISA_REPORT_DATA_SET = eINSTANCE.getReportDataSetSource_Isa_ReportDataSet();

    /** The meta object literal for the '<em><b>isa_OLAPCollection</b></em>' reference feature. @generated */
    EReference REPORT_DATA_SET_SOURCE__ISA_OLAP_COLLECTION = eINSTANCE.getReportDataSetSource_Isa_OLAPCollection();

    /** The meta object literal for the '<em><b>isa_DataCollection</b></em>' reference feature. @generated */
    EReference REPORT_DATA_SET_SOURCE__ISA_DATA_COLLECTION = eINSTANCE.getReportDataSetSource_Isa_DataCollection();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.ReportDataItemSourceImpl <em>ReportDataItemSource</em>}' class.
     * @generated
     */
    EClass REPORT_DATA_ITEM_SOURCE = eINSTANCE.getReportDataItemSource();

    /** The meta object literal for the '<em><b>isa_ReportDataItem</b></em>' reference feature. @generated */
    EReference REPORT_DATA_ITEM_SOURCE__ISA_REPORT_DATA_ITEM = eINSTANCE.getReportDataItemSource_Isa_ReportDataItem();

    /** The meta object literal for the '<em><b>isa_OLAPMember</b></em>' reference feature. @generated */
    EReference REPORT_DATA_ITEM_SOURCE__ISA_OLAP_MEMBER = eINSTANCE.getReportDataItemSource_Isa_OLAPMember();

    /** The meta object literal for the '<em><b>isa_DataField</b></em>' reference feature. @generated */
    EReference REPORT_DATA_ITEM_SOURCE__ISA_DATA_FIELD = eINSTANCE.getReportDataItemSource_Isa_DataField();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.ReportGroupImpl <em>ReportGroup</em>}' class.
     * @generated
     */
    EClass REPORT_GROUP = eINSTANCE.getReportGroup();

    /** The meta object literal for the '<em><b>of_ReportDef</b></em>' reference feature. @generated */
    EReference REPORT_GROUP__OF_REPORT_DEF = eINSTANCE.getReportGroup_Of_ReportDef();

    /** The meta object literal for the '<em><b>of_ReportGroup</b></em>' reference feature. @generated */
    EReference REPORT_GROUP__OF_REPORT_GROUP = eINSTANCE.getReportGroup_Of_ReportGroup();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.OLAPMemberImpl <em>OLAPMember</em>}' class.
     * @generated
     */
    EClass OLAP_MEMBER = eINSTANCE.getOLAPMember();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.AliasImpl <em>Alias</em>}' class.
     * @generated
     */
    EClass ALIAS = eINSTANCE.getAlias();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLBI.impl.ReportDataItemImpl <em>ReportDataItem</em>}' class.
     * @generated
     */
    EClass REPORT_DATA_ITEM = eINSTANCE.getReportDataItem();
  }

} // ASCLBIPackage
