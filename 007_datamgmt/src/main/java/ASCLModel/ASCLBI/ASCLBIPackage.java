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
  }

} // ASCLBIPackage
