package ASCLModel;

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
 * @see ASCLModel.ASCLModelFactory
 * @model kind="package"
 * @generated
 */
public interface ASCLModelPackage extends EPackage {
  /**
   * The package name.
   * @generated
   */
  String eNAME = "ASCLModel"; //$NON-NLS-1$

  /**
   * The package namespace URI.
   * @generated
   */
  String eNS_URI = "http:///4.0/ASCLModel.ecore"; //$NON-NLS-1$

  /**
   * The package namespace name.
   * @generated
   */
  String eNS_PREFIX = "ASCLModel"; //$NON-NLS-1$

  /**
   * The singleton instance of the package.
   * @generated
   */
  ASCLModelPackage eINSTANCE = ASCLModel.impl.ASCLModelPackageImpl.init();

  /**
   * The meta object id for the '{@link ASCLModel.impl.CommonObjectImpl <em>CommonObject</em>}' class.
   * @see ASCLModel.impl.CommonObjectImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getCommonObject()
   * @generated
   */
  int COMMON_OBJECT = 0;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int COMMON_OBJECT__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int COMMON_OBJECT__HAS_ANNOTATION = 7;

  /**
   * The number of structural features of the '<em>CommonObject</em>' class.
   * @generated
   * @ordered
   */
  int COMMON_OBJECT_FEATURE_COUNT = 8;

  /**
   * The meta object id for the '{@link ASCLModel.impl.AnnotationImpl <em>Annotation</em>}' class.
   * @see ASCLModel.impl.AnnotationImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getAnnotation()
   * @generated
   */
  int ANNOTATION = 1;

  /**
   * The number of structural features of the '<em>Annotation</em>' class.
   * @generated
   * @ordered
   */
  int ANNOTATION_FEATURE_COUNT = 6;

  /**
   * The meta object id for the '{@link ASCLModel.impl.MainObjectImpl <em>MainObject</em>}' class.
   * @see ASCLModel.impl.MainObjectImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getMainObject()
   * @generated
   */
  int MAIN_OBJECT = 2;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int MAIN_OBJECT__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int MAIN_OBJECT__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int MAIN_OBJECT__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int MAIN_OBJECT__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int MAIN_OBJECT__LONG_DESCRIPTION = 10;

  /**
   * The number of structural features of the '<em>MainObject</em>' class.
   * @generated
   * @ordered
   */
  int MAIN_OBJECT_FEATURE_COUNT = 11;

  /**
   * The meta object id for the '{@link ASCLModel.impl.ContactAssignmentImpl <em>ContactAssignment</em>}' class.
   * @see ASCLModel.impl.ContactAssignmentImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getContactAssignment()
   * @generated
   */
  int CONTACT_ASSIGNMENT = 3;

  /** The feature id for the '<em><b>assigns_Principal</b></em>' reference. @generated @ordered */
  int CONTACT_ASSIGNMENT__ASSIGNS_PRINCIPAL = 6;

  /** The feature id for the '<em><b>assignedFor_CommonObject</b></em>' reference. @generated @ordered */
  int CONTACT_ASSIGNMENT__ASSIGNED_FOR_COMMON_OBJECT = 7;

  /**
   * The number of structural features of the '<em>ContactAssignment</em>' class.
   * @generated
   * @ordered
   */
  int CONTACT_ASSIGNMENT_FEATURE_COUNT = 8;

  /**
   * The meta object id for the '{@link ASCLModel.impl.PrincipalImpl <em>Principal</em>}' class.
   * @see ASCLModel.impl.PrincipalImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getPrincipal()
   * @generated
   */
  int PRINCIPAL = 4;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int PRINCIPAL__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int PRINCIPAL__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int PRINCIPAL__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int PRINCIPAL__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int PRINCIPAL__LONG_DESCRIPTION = 10;

  /**
   * The number of structural features of the '<em>Principal</em>' class.
   * @generated
   * @ordered
   */
  int PRINCIPAL_FEATURE_COUNT = 11;

  /**
   * The meta object id for the '{@link ASCLModel.impl.HostSystemImpl <em>HostSystem</em>}' class.
   * @see ASCLModel.impl.HostSystemImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getHostSystem()
   * @generated
   */
  int HOST_SYSTEM = 5;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int HOST_SYSTEM__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int HOST_SYSTEM__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int HOST_SYSTEM__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int HOST_SYSTEM__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int HOST_SYSTEM__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>hosts_DataStore</b></em>' reference. @generated @ordered */
  int HOST_SYSTEM__HOSTS_DATA_STORE = 11;

  /**
   * The number of structural features of the '<em>HostSystem</em>' class.
   * @generated
   * @ordered
   */
  int HOST_SYSTEM_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.impl.DataStoreImpl <em>DataStore</em>}' class.
   * @see ASCLModel.impl.DataStoreImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getDataStore()
   * @generated
   */
  int DATA_STORE = 6;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DATA_STORE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DATA_STORE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DATA_STORE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DATA_STORE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DATA_STORE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>path</b></em>' attribute. @generated @ordered */
  int DATA_STORE__PATH = 11;

  /** The feature id for the '<em><b>hostedBy_HostSystem</b></em>' reference. @generated @ordered */
  int DATA_STORE__HOSTED_BY_HOST_SYSTEM = 12;

  /** The feature id for the '<em><b>accessedBy_DataConnection</b></em>' reference. @generated @ordered */
  int DATA_STORE__ACCESSED_BY_DATA_CONNECTION = 13;

  /**
   * The number of structural features of the '<em>DataStore</em>' class.
   * @generated
   * @ordered
   */
  int DATA_STORE_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.impl.DatabaseImpl <em>Database</em>}' class.
   * @see ASCLModel.impl.DatabaseImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getDatabase()
   * @generated
   */
  int DATABASE = 7;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DATABASE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DATABASE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DATABASE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DATABASE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DATABASE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>path</b></em>' attribute. @generated @ordered */
  int DATABASE__PATH = 11;

  /** The feature id for the '<em><b>hostedBy_HostSystem</b></em>' reference. @generated @ordered */
  int DATABASE__HOSTED_BY_HOST_SYSTEM = 12;

  /** The feature id for the '<em><b>accessedBy_DataConnection</b></em>' reference. @generated @ordered */
  int DATABASE__ACCESSED_BY_DATA_CONNECTION = 13;

  /** The feature id for the '<em><b>DBMS</b></em>' attribute. @generated @ordered */
  int DATABASE__DBMS = 14;

  /** The feature id for the '<em><b>server</b></em>' attribute. @generated @ordered */
  int DATABASE__SERVER = 15;

  /** The feature id for the '<em><b>has_DataSchema</b></em>' reference. @generated @ordered */
  int DATABASE__HAS_DATA_SCHEMA = 16;

  /**
   * The number of structural features of the '<em>Database</em>' class.
   * @generated
   * @ordered
   */
  int DATABASE_FEATURE_COUNT = 17;

  /**
   * The meta object id for the '{@link ASCLModel.impl.DataFileImpl <em>DataFile</em>}' class.
   * @see ASCLModel.impl.DataFileImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getDataFile()
   * @generated
   */
  int DATA_FILE = 8;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DATA_FILE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DATA_FILE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DATA_FILE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DATA_FILE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DATA_FILE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>path</b></em>' attribute. @generated @ordered */
  int DATA_FILE__PATH = 11;

  /** The feature id for the '<em><b>hostedBy_HostSystem</b></em>' reference. @generated @ordered */
  int DATA_FILE__HOSTED_BY_HOST_SYSTEM = 12;

  /** The feature id for the '<em><b>accessedBy_DataConnection</b></em>' reference. @generated @ordered */
  int DATA_FILE__ACCESSED_BY_DATA_CONNECTION = 13;

  /** The feature id for the '<em><b>contains_DataCollection</b></em>' reference. @generated @ordered */
  int DATA_FILE__CONTAINS_DATA_COLLECTION = 14;

  /**
   * The number of structural features of the '<em>DataFile</em>' class.
   * @generated
   * @ordered
   */
  int DATA_FILE_FEATURE_COUNT = 15;

  /**
   * The meta object id for the '{@link ASCLModel.impl.DataSchemaImpl <em>DataSchema</em>}' class.
   * @see ASCLModel.impl.DataSchemaImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getDataSchema()
   * @generated
   */
  int DATA_SCHEMA = 9;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DATA_SCHEMA__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DATA_SCHEMA__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DATA_SCHEMA__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DATA_SCHEMA__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DATA_SCHEMA__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_Database</b></em>' reference. @generated @ordered */
  int DATA_SCHEMA__OF_DATABASE = 11;

  /** The feature id for the '<em><b>isSubOf_DataSchema</b></em>' reference. @generated @ordered */
  int DATA_SCHEMA__IS_SUB_OF_DATA_SCHEMA = 12;

  /** The feature id for the '<em><b>hasSub_DataSchema</b></em>' reference. @generated @ordered */
  int DATA_SCHEMA__HAS_SUB_DATA_SCHEMA = 13;

  /** The feature id for the '<em><b>contains_DataGroup</b></em>' reference. @generated @ordered */
  int DATA_SCHEMA__CONTAINS_DATA_GROUP = 14;

  /** The feature id for the '<em><b>contains_DataItemDef</b></em>' reference. @generated @ordered */
  int DATA_SCHEMA__CONTAINS_DATA_ITEM_DEF = 15;

  /**
   * The number of structural features of the '<em>DataSchema</em>' class.
   * @generated
   * @ordered
   */
  int DATA_SCHEMA_FEATURE_COUNT = 16;

  /**
   * The meta object id for the '{@link ASCLModel.impl.PhysicalModelImpl <em>PhysicalModel</em>}' class.
   * @see ASCLModel.impl.PhysicalModelImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getPhysicalModel()
   * @generated
   */
  int PHYSICAL_MODEL = 10;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int PHYSICAL_MODEL__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int PHYSICAL_MODEL__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int PHYSICAL_MODEL__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int PHYSICAL_MODEL__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int PHYSICAL_MODEL__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>namespace</b></em>' attribute. @generated @ordered */
  int PHYSICAL_MODEL__NAMESPACE = 11;

  /** The feature id for the '<em><b>contains_DataGroup</b></em>' reference. @generated @ordered */
  int PHYSICAL_MODEL__CONTAINS_DATA_GROUP = 12;

  /** The feature id for the '<em><b>contains_DataItemDef</b></em>' reference. @generated @ordered */
  int PHYSICAL_MODEL__CONTAINS_DATA_ITEM_DEF = 13;

  /** The feature id for the '<em><b>implementedBy_DataFile</b></em>' reference. @generated @ordered */
  int PHYSICAL_MODEL__IMPLEMENTED_BY_DATA_FILE = 14;

  /** The feature id for the '<em><b>implementedBy_DataSchema</b></em>' reference. @generated @ordered */
  int PHYSICAL_MODEL__IMPLEMENTED_BY_DATA_SCHEMA = 15;

  /**
   * The number of structural features of the '<em>PhysicalModel</em>' class.
   * @generated
   * @ordered
   */
  int PHYSICAL_MODEL_FEATURE_COUNT = 16;

  /**
   * The meta object id for the '{@link ASCLModel.impl.DataGroupImpl <em>DataGroup</em>}' class.
   * @see ASCLModel.impl.DataGroupImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getDataGroup()
   * @generated
   */
  int DATA_GROUP = 11;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DATA_GROUP__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DATA_GROUP__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DATA_GROUP__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DATA_GROUP__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DATA_GROUP__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_DataSchema</b></em>' reference. @generated @ordered */
  int DATA_GROUP__OF_DATA_SCHEMA = 11;

  /** The feature id for the '<em><b>of_PhysicalModel</b></em>' reference. @generated @ordered */
  int DATA_GROUP__OF_PHYSICAL_MODEL = 12;

  /** The feature id for the '<em><b>implementedBy_DataGroup</b></em>' reference. @generated @ordered */
  int DATA_GROUP__IMPLEMENTED_BY_DATA_GROUP = 13;

  /** The feature id for the '<em><b>importedVia_DataConnection</b></em>' reference. @generated @ordered */
  int DATA_GROUP__IMPORTED_VIA_DATA_CONNECTION = 14;

  /**
   * The number of structural features of the '<em>DataGroup</em>' class.
   * @generated
   * @ordered
   */
  int DATA_GROUP_FEATURE_COUNT = 15;

  /**
   * The meta object id for the '{@link ASCLModel.impl.DataCollectionImpl <em>DataCollection</em>}' class.
   * @see ASCLModel.impl.DataCollectionImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getDataCollection()
   * @generated
   */
  int DATA_COLLECTION = 12;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DATA_COLLECTION__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DATA_COLLECTION__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DATA_COLLECTION__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DATA_COLLECTION__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DATA_COLLECTION__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_DataSchema</b></em>' reference. @generated @ordered */
  int DATA_COLLECTION__OF_DATA_SCHEMA = 11;

  /** The feature id for the '<em><b>of_PhysicalModel</b></em>' reference. @generated @ordered */
  int DATA_COLLECTION__OF_PHYSICAL_MODEL = 12;

  /** The feature id for the '<em><b>implementedBy_DataGroup</b></em>' reference. @generated @ordered */
  int DATA_COLLECTION__IMPLEMENTED_BY_DATA_GROUP = 13;

  /** The feature id for the '<em><b>importedVia_DataConnection</b></em>' reference. @generated @ordered */
  int DATA_COLLECTION__IMPORTED_VIA_DATA_CONNECTION = 14;

  /** The feature id for the '<em><b>viewExpression</b></em>' attribute. @generated @ordered */
  int DATA_COLLECTION__VIEW_EXPRESSION = 15;

  /** The feature id for the '<em><b>of_DataFile</b></em>' reference. @generated @ordered */
  int DATA_COLLECTION__OF_DATA_FILE = 16;

  /** The feature id for the '<em><b>has_Key</b></em>' reference. @generated @ordered */
  int DATA_COLLECTION__HAS_KEY = 17;

  /**
   * The number of structural features of the '<em>DataCollection</em>' class.
   * @generated
   * @ordered
   */
  int DATA_COLLECTION_FEATURE_COUNT = 18;

  /**
   * The meta object id for the '{@link ASCLModel.impl.StoredProcedureImpl <em>StoredProcedure</em>}' class.
   * @see ASCLModel.impl.StoredProcedureImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getStoredProcedure()
   * @generated
   */
  int STORED_PROCEDURE = 13;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int STORED_PROCEDURE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int STORED_PROCEDURE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int STORED_PROCEDURE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int STORED_PROCEDURE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int STORED_PROCEDURE__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_DataSchema</b></em>' reference. @generated @ordered */
  int STORED_PROCEDURE__OF_DATA_SCHEMA = 11;

  /** The feature id for the '<em><b>of_PhysicalModel</b></em>' reference. @generated @ordered */
  int STORED_PROCEDURE__OF_PHYSICAL_MODEL = 12;

  /** The feature id for the '<em><b>implementedBy_DataGroup</b></em>' reference. @generated @ordered */
  int STORED_PROCEDURE__IMPLEMENTED_BY_DATA_GROUP = 13;

  /** The feature id for the '<em><b>importedVia_DataConnection</b></em>' reference. @generated @ordered */
  int STORED_PROCEDURE__IMPORTED_VIA_DATA_CONNECTION = 14;

  /**
   * The number of structural features of the '<em>StoredProcedure</em>' class.
   * @generated
   * @ordered
   */
  int STORED_PROCEDURE_FEATURE_COUNT = 15;

  /**
   * The meta object id for the '{@link ASCLModel.impl.DataItemDefImpl <em>DataItemDef</em>}' class.
   * @see ASCLModel.impl.DataItemDefImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getDataItemDef()
   * @generated
   */
  int DATA_ITEM_DEF = 14;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DATA_ITEM_DEF__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DATA_ITEM_DEF__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DATA_ITEM_DEF__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DATA_ITEM_DEF__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DATA_ITEM_DEF__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>nameQualifier</b></em>' attribute. @generated @ordered */
  int DATA_ITEM_DEF__NAME_QUALIFIER = 11;

  /** The feature id for the '<em><b>of_DataSchema</b></em>' reference. @generated @ordered */
  int DATA_ITEM_DEF__OF_DATA_SCHEMA = 12;

  /** The feature id for the '<em><b>of_PhysicalModel</b></em>' reference. @generated @ordered */
  int DATA_ITEM_DEF__OF_PHYSICAL_MODEL = 13;

  /**
   * The number of structural features of the '<em>DataItemDef</em>' class.
   * @generated
   * @ordered
   */
  int DATA_ITEM_DEF_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.impl.DataConnectionImpl <em>DataConnection</em>}' class.
   * @see ASCLModel.impl.DataConnectionImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getDataConnection()
   * @generated
   */
  int DATA_CONNECTION = 15;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DATA_CONNECTION__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DATA_CONNECTION__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DATA_CONNECTION__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DATA_CONNECTION__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DATA_CONNECTION__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>connectionString</b></em>' attribute. @generated @ordered */
  int DATA_CONNECTION__CONNECTION_STRING = 11;

  /** The feature id for the '<em><b>username</b></em>' attribute. @generated @ordered */
  int DATA_CONNECTION__USERNAME = 12;

  /** The feature id for the '<em><b>accesses_DataStore</b></em>' reference. @generated @ordered */
  int DATA_CONNECTION__ACCESSES_DATA_STORE = 13;

  /**
   * The number of structural features of the '<em>DataConnection</em>' class.
   * @generated
   * @ordered
   */
  int DATA_CONNECTION_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.impl.KeyImpl <em>Key</em>}' class.
   * @see ASCLModel.impl.KeyImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getKey()
   * @generated
   */
  int KEY = 16;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int KEY__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int KEY__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int KEY__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int KEY__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int KEY__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_DataCollection</b></em>' reference. @generated @ordered */
  int KEY__OF_DATA_COLLECTION = 11;

  /**
   * The number of structural features of the '<em>Key</em>' class.
   * @generated
   * @ordered
   */
  int KEY_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.impl.ForeignKeyImpl <em>ForeignKey</em>}' class.
   * @see ASCLModel.impl.ForeignKeyImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getForeignKey()
   * @generated
   */
  int FOREIGN_KEY = 17;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int FOREIGN_KEY__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int FOREIGN_KEY__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int FOREIGN_KEY__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int FOREIGN_KEY__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int FOREIGN_KEY__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_DataCollection</b></em>' reference. @generated @ordered */
  int FOREIGN_KEY__OF_DATA_COLLECTION = 11;

  /**
   * The number of structural features of the '<em>ForeignKey</em>' class.
   * @generated
   * @ordered
   */
  int FOREIGN_KEY_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.impl.DataFieldImpl <em>DataField</em>}' class.
   * @see ASCLModel.impl.DataFieldImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getDataField()
   * @generated
   */
  int DATA_FIELD = 18;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DATA_FIELD__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DATA_FIELD__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DATA_FIELD__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DATA_FIELD__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DATA_FIELD__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_DataCollection</b></em>' reference. @generated @ordered */
  int DATA_FIELD__OF_DATA_COLLECTION = 11;

  /** The feature id for the '<em><b>of_DataItemDef</b></em>' reference. @generated @ordered */
  int DATA_FIELD__OF_DATA_ITEM_DEF = 12;

  /**
   * The number of structural features of the '<em>DataField</em>' class.
   * @generated
   * @ordered
   */
  int DATA_FIELD_FEATURE_COUNT = 13;

  /**
   * The meta object id for the '{@link ASCLModel.impl.AclImpl <em>Acl</em>}' class.
   * @see ASCLModel.impl.AclImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getAcl()
   * @generated
   */
  int ACL = 19;

  /** The feature id for the '<em><b>of_CommonObject</b></em>' reference. @generated @ordered */
  int ACL__OF_COMMON_OBJECT = 6;

  /**
   * The number of structural features of the '<em>Acl</em>' class.
   * @generated
   * @ordered
   */
  int ACL_FEATURE_COUNT = 7;

  /**
   * The meta object id for the '{@link ASCLModel.impl.AclEntryImpl <em>AclEntry</em>}' class.
   * @see ASCLModel.impl.AclEntryImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getAclEntry()
   * @generated
   */
  int ACL_ENTRY = 20;

  /** The feature id for the '<em><b>has_Principal</b></em>' reference. @generated @ordered */
  int ACL_ENTRY__HAS_PRINCIPAL = 6;

  /** The feature id for the '<em><b>has_SystemRole</b></em>' reference. @generated @ordered */
  int ACL_ENTRY__HAS_SYSTEM_ROLE = 7;

  /**
   * The number of structural features of the '<em>AclEntry</em>' class.
   * @generated
   * @ordered
   */
  int ACL_ENTRY_FEATURE_COUNT = 8;

  /**
   * The meta object id for the '{@link ASCLModel.impl.SystemRoleImpl <em>SystemRole</em>}' class.
   * @see ASCLModel.impl.SystemRoleImpl
   * @see ASCLModel.impl.ASCLModelPackageImpl#getSystemRole()
   * @generated
   */
  int SYSTEM_ROLE = 21;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int SYSTEM_ROLE__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int SYSTEM_ROLE__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int SYSTEM_ROLE__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int SYSTEM_ROLE__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int SYSTEM_ROLE__LONG_DESCRIPTION = 10;

  /**
   * The number of structural features of the '<em>SystemRole</em>' class.
   * @generated
   * @ordered
   */
  int SYSTEM_ROLE_FEATURE_COUNT = 11;

  /**
   * Returns the meta object for class '{@link ASCLModel.CommonObject <em>CommonObject</em>}'.
   * @return the meta object for class '<em>CommonObject</em>'.
   * @see ASCLModel.CommonObject
   * @generated
   */
  EClass getCommonObject();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.CommonObject#getHas_ContactAssignment <em>has_ContactAssignment</em>}'.
   * @return the meta object for the reference '<em>has_ContactAssignment</em>'.
   * @see ASCLModel.CommonObject#getHas_ContactAssignment()
   * @see #getCommonObject()
   * @generated
   */
  EReference getCommonObject_Has_ContactAssignment();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.CommonObject#getHas_Annotation <em>has_Annotation</em>}'.
   * @return the meta object for the reference '<em>has_Annotation</em>'.
   * @see ASCLModel.CommonObject#getHas_Annotation()
   * @see #getCommonObject()
   * @generated
   */
  EReference getCommonObject_Has_Annotation();

  /**
   * Returns the meta object for class '{@link ASCLModel.Annotation <em>Annotation</em>}'.
   * @return the meta object for class '<em>Annotation</em>'.
   * @see ASCLModel.Annotation
   * @generated
   */
  EClass getAnnotation();

  /**
   * Returns the meta object for class '{@link ASCLModel.MainObject <em>MainObject</em>}'.
   * @return the meta object for class '<em>MainObject</em>'.
   * @see ASCLModel.MainObject
   * @generated
   */
  EClass getMainObject();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.MainObject#getName <em>name</em>}'.
   * @return the meta object for the attribute '<em>name</em>'.
   * @see ASCLModel.MainObject#getName()
   * @see #getMainObject()
   * @generated
   */
  EAttribute getMainObject_Name();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.MainObject#getShortDescription <em>shortDescription</em>}'.
   * @return the meta object for the attribute '<em>shortDescription</em>'.
   * @see ASCLModel.MainObject#getShortDescription()
   * @see #getMainObject()
   * @generated
   */
  EAttribute getMainObject_ShortDescription();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.MainObject#getLongDescription <em>longDescription</em>}'.
   * @return the meta object for the attribute '<em>longDescription</em>'.
   * @see ASCLModel.MainObject#getLongDescription()
   * @see #getMainObject()
   * @generated
   */
  EAttribute getMainObject_LongDescription();

  /**
   * Returns the meta object for class '{@link ASCLModel.ContactAssignment <em>ContactAssignment</em>}'.
   * @return the meta object for class '<em>ContactAssignment</em>'.
   * @see ASCLModel.ContactAssignment
   * @generated
   */
  EClass getContactAssignment();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ContactAssignment#getAssigns_Principal <em>assigns_Principal</em>}'.
   * @return the meta object for the reference '<em>assigns_Principal</em>'.
   * @see ASCLModel.ContactAssignment#getAssigns_Principal()
   * @see #getContactAssignment()
   * @generated
   */
  EReference getContactAssignment_Assigns_Principal();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ContactAssignment#getAssignedFor_CommonObject <em>assignedFor_CommonObject</em>}'.
   * @return the meta object for the reference '<em>assignedFor_CommonObject</em>'.
   * @see ASCLModel.ContactAssignment#getAssignedFor_CommonObject()
   * @see #getContactAssignment()
   * @generated
   */
  EReference getContactAssignment_AssignedFor_CommonObject();

  /**
   * Returns the meta object for class '{@link ASCLModel.Principal <em>Principal</em>}'.
   * @return the meta object for class '<em>Principal</em>'.
   * @see ASCLModel.Principal
   * @generated
   */
  EClass getPrincipal();

  /**
   * Returns the meta object for class '{@link ASCLModel.HostSystem <em>HostSystem</em>}'.
   * @return the meta object for class '<em>HostSystem</em>'.
   * @see ASCLModel.HostSystem
   * @generated
   */
  EClass getHostSystem();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.HostSystem#getHosts_DataStore <em>hosts_DataStore</em>}'.
   * @return the meta object for the reference '<em>hosts_DataStore</em>'.
   * @see ASCLModel.HostSystem#getHosts_DataStore()
   * @see #getHostSystem()
   * @generated
   */
  EReference getHostSystem_Hosts_DataStore();

  /**
   * Returns the meta object for class '{@link ASCLModel.DataStore <em>DataStore</em>}'.
   * @return the meta object for class '<em>DataStore</em>'.
   * @see ASCLModel.DataStore
   * @generated
   */
  EClass getDataStore();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.DataStore#getPath <em>path</em>}'.
   * @return the meta object for the attribute '<em>path</em>'.
   * @see ASCLModel.DataStore#getPath()
   * @see #getDataStore()
   * @generated
   */
  EAttribute getDataStore_Path();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataStore#getHostedBy_HostSystem <em>hostedBy_HostSystem</em>}'.
   * @return the meta object for the reference '<em>hostedBy_HostSystem</em>'.
   * @see ASCLModel.DataStore#getHostedBy_HostSystem()
   * @see #getDataStore()
   * @generated
   */
  EReference getDataStore_HostedBy_HostSystem();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataStore#getAccessedBy_DataConnection <em>accessedBy_DataConnection</em>}'.
   * @return the meta object for the reference '<em>accessedBy_DataConnection</em>'.
   * @see ASCLModel.DataStore#getAccessedBy_DataConnection()
   * @see #getDataStore()
   * @generated
   */
  EReference getDataStore_AccessedBy_DataConnection();

  /**
   * Returns the meta object for class '{@link ASCLModel.Database <em>Database</em>}'.
   * @return the meta object for class '<em>Database</em>'.
   * @see ASCLModel.Database
   * @generated
   */
  EClass getDatabase();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.Database#getDBMS <em>DBMS</em>}'.
   * @return the meta object for the attribute '<em>DBMS</em>'.
   * @see ASCLModel.Database#getDBMS()
   * @see #getDatabase()
   * @generated
   */
  EAttribute getDatabase_DBMS();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.Database#getServer <em>server</em>}'.
   * @return the meta object for the attribute '<em>server</em>'.
   * @see ASCLModel.Database#getServer()
   * @see #getDatabase()
   * @generated
   */
  EAttribute getDatabase_Server();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.Database#getHas_DataSchema <em>has_DataSchema</em>}'.
   * @return the meta object for the reference '<em>has_DataSchema</em>'.
   * @see ASCLModel.Database#getHas_DataSchema()
   * @see #getDatabase()
   * @generated
   */
  EReference getDatabase_Has_DataSchema();

  /**
   * Returns the meta object for class '{@link ASCLModel.DataFile <em>DataFile</em>}'.
   * @return the meta object for class '<em>DataFile</em>'.
   * @see ASCLModel.DataFile
   * @generated
   */
  EClass getDataFile();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataFile#getContains_DataCollection <em>contains_DataCollection</em>}'.
   * @return the meta object for the reference '<em>contains_DataCollection</em>'.
   * @see ASCLModel.DataFile#getContains_DataCollection()
   * @see #getDataFile()
   * @generated
   */
  EReference getDataFile_Contains_DataCollection();

  /**
   * Returns the meta object for class '{@link ASCLModel.DataSchema <em>DataSchema</em>}'.
   * @return the meta object for class '<em>DataSchema</em>'.
   * @see ASCLModel.DataSchema
   * @generated
   */
  EClass getDataSchema();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataSchema#getOf_Database <em>of_Database</em>}'.
   * @return the meta object for the reference '<em>of_Database</em>'.
   * @see ASCLModel.DataSchema#getOf_Database()
   * @see #getDataSchema()
   * @generated
   */
  EReference getDataSchema_Of_Database();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataSchema#getIsSubOf_DataSchema <em>isSubOf_DataSchema</em>}'.
   * @return the meta object for the reference '<em>isSubOf_DataSchema</em>'.
   * @see ASCLModel.DataSchema#getIsSubOf_DataSchema()
   * @see #getDataSchema()
   * @generated
   */
  EReference getDataSchema_IsSubOf_DataSchema();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataSchema#getHasSub_DataSchema <em>hasSub_DataSchema</em>}'.
   * @return the meta object for the reference '<em>hasSub_DataSchema</em>'.
   * @see ASCLModel.DataSchema#getHasSub_DataSchema()
   * @see #getDataSchema()
   * @generated
   */
  EReference getDataSchema_HasSub_DataSchema();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataSchema#getContains_DataGroup <em>contains_DataGroup</em>}'.
   * @return the meta object for the reference '<em>contains_DataGroup</em>'.
   * @see ASCLModel.DataSchema#getContains_DataGroup()
   * @see #getDataSchema()
   * @generated
   */
  EReference getDataSchema_Contains_DataGroup();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataSchema#getContains_DataItemDef <em>contains_DataItemDef</em>}'.
   * @return the meta object for the reference '<em>contains_DataItemDef</em>'.
   * @see ASCLModel.DataSchema#getContains_DataItemDef()
   * @see #getDataSchema()
   * @generated
   */
  EReference getDataSchema_Contains_DataItemDef();

  /**
   * Returns the meta object for class '{@link ASCLModel.PhysicalModel <em>PhysicalModel</em>}'.
   * @return the meta object for class '<em>PhysicalModel</em>'.
   * @see ASCLModel.PhysicalModel
   * @generated
   */
  EClass getPhysicalModel();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.PhysicalModel#getNamespace <em>namespace</em>}'.
   * @return the meta object for the attribute '<em>namespace</em>'.
   * @see ASCLModel.PhysicalModel#getNamespace()
   * @see #getPhysicalModel()
   * @generated
   */
  EAttribute getPhysicalModel_Namespace();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.PhysicalModel#getContains_DataGroup <em>contains_DataGroup</em>}'.
   * @return the meta object for the reference '<em>contains_DataGroup</em>'.
   * @see ASCLModel.PhysicalModel#getContains_DataGroup()
   * @see #getPhysicalModel()
   * @generated
   */
  EReference getPhysicalModel_Contains_DataGroup();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.PhysicalModel#getContains_DataItemDef <em>contains_DataItemDef</em>}'.
   * @return the meta object for the reference '<em>contains_DataItemDef</em>'.
   * @see ASCLModel.PhysicalModel#getContains_DataItemDef()
   * @see #getPhysicalModel()
   * @generated
   */
  EReference getPhysicalModel_Contains_DataItemDef();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.PhysicalModel#getImplementedBy_DataFile <em>implementedBy_DataFile</em>}'.
   * @return the meta object for the reference '<em>implementedBy_DataFile</em>'.
   * @see ASCLModel.PhysicalModel#getImplementedBy_DataFile()
   * @see #getPhysicalModel()
   * @generated
   */
  EReference getPhysicalModel_ImplementedBy_DataFile();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.PhysicalModel#getImplementedBy_DataSchema <em>implementedBy_DataSchema</em>}'.
   * @return the meta object for the reference '<em>implementedBy_DataSchema</em>'.
   * @see ASCLModel.PhysicalModel#getImplementedBy_DataSchema()
   * @see #getPhysicalModel()
   * @generated
   */
  EReference getPhysicalModel_ImplementedBy_DataSchema();

  /**
   * Returns the meta object for class '{@link ASCLModel.DataGroup <em>DataGroup</em>}'.
   * @return the meta object for class '<em>DataGroup</em>'.
   * @see ASCLModel.DataGroup
   * @generated
   */
  EClass getDataGroup();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataGroup#getOf_DataSchema <em>of_DataSchema</em>}'.
   * @return the meta object for the reference '<em>of_DataSchema</em>'.
   * @see ASCLModel.DataGroup#getOf_DataSchema()
   * @see #getDataGroup()
   * @generated
   */
  EReference getDataGroup_Of_DataSchema();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataGroup#getOf_PhysicalModel <em>of_PhysicalModel</em>}'.
   * @return the meta object for the reference '<em>of_PhysicalModel</em>'.
   * @see ASCLModel.DataGroup#getOf_PhysicalModel()
   * @see #getDataGroup()
   * @generated
   */
  EReference getDataGroup_Of_PhysicalModel();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataGroup#getImplementedBy_DataGroup <em>implementedBy_DataGroup</em>}'.
   * @return the meta object for the reference '<em>implementedBy_DataGroup</em>'.
   * @see ASCLModel.DataGroup#getImplementedBy_DataGroup()
   * @see #getDataGroup()
   * @generated
   */
  EReference getDataGroup_ImplementedBy_DataGroup();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataGroup#getImportedVia_DataConnection <em>importedVia_DataConnection</em>}'.
   * @return the meta object for the reference '<em>importedVia_DataConnection</em>'.
   * @see ASCLModel.DataGroup#getImportedVia_DataConnection()
   * @see #getDataGroup()
   * @generated
   */
  EReference getDataGroup_ImportedVia_DataConnection();

  /**
   * Returns the meta object for class '{@link ASCLModel.DataCollection <em>DataCollection</em>}'.
   * @return the meta object for class '<em>DataCollection</em>'.
   * @see ASCLModel.DataCollection
   * @generated
   */
  EClass getDataCollection();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.DataCollection#getViewExpression <em>viewExpression</em>}'.
   * @return the meta object for the attribute '<em>viewExpression</em>'.
   * @see ASCLModel.DataCollection#getViewExpression()
   * @see #getDataCollection()
   * @generated
   */
  EAttribute getDataCollection_ViewExpression();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataCollection#getOf_DataFile <em>of_DataFile</em>}'.
   * @return the meta object for the reference '<em>of_DataFile</em>'.
   * @see ASCLModel.DataCollection#getOf_DataFile()
   * @see #getDataCollection()
   * @generated
   */
  EReference getDataCollection_Of_DataFile();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataCollection#getHas_Key <em>has_Key</em>}'.
   * @return the meta object for the reference '<em>has_Key</em>'.
   * @see ASCLModel.DataCollection#getHas_Key()
   * @see #getDataCollection()
   * @generated
   */
  EReference getDataCollection_Has_Key();

  /**
   * Returns the meta object for class '{@link ASCLModel.StoredProcedure <em>StoredProcedure</em>}'.
   * @return the meta object for class '<em>StoredProcedure</em>'.
   * @see ASCLModel.StoredProcedure
   * @generated
   */
  EClass getStoredProcedure();

  /**
   * Returns the meta object for class '{@link ASCLModel.DataItemDef <em>DataItemDef</em>}'.
   * @return the meta object for class '<em>DataItemDef</em>'.
   * @see ASCLModel.DataItemDef
   * @generated
   */
  EClass getDataItemDef();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.DataItemDef#getNameQualifier <em>nameQualifier</em>}'.
   * @return the meta object for the attribute '<em>nameQualifier</em>'.
   * @see ASCLModel.DataItemDef#getNameQualifier()
   * @see #getDataItemDef()
   * @generated
   */
  EAttribute getDataItemDef_NameQualifier();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataItemDef#getOf_DataSchema <em>of_DataSchema</em>}'.
   * @return the meta object for the reference '<em>of_DataSchema</em>'.
   * @see ASCLModel.DataItemDef#getOf_DataSchema()
   * @see #getDataItemDef()
   * @generated
   */
  EReference getDataItemDef_Of_DataSchema();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataItemDef#getOf_PhysicalModel <em>of_PhysicalModel</em>}'.
   * @return the meta object for the reference '<em>of_PhysicalModel</em>'.
   * @see ASCLModel.DataItemDef#getOf_PhysicalModel()
   * @see #getDataItemDef()
   * @generated
   */
  EReference getDataItemDef_Of_PhysicalModel();

  /**
   * Returns the meta object for class '{@link ASCLModel.DataConnection <em>DataConnection</em>}'.
   * @return the meta object for class '<em>DataConnection</em>'.
   * @see ASCLModel.DataConnection
   * @generated
   */
  EClass getDataConnection();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.DataConnection#getConnectionString <em>connectionString</em>}'.
   * @return the meta object for the attribute '<em>connectionString</em>'.
   * @see ASCLModel.DataConnection#getConnectionString()
   * @see #getDataConnection()
   * @generated
   */
  EAttribute getDataConnection_ConnectionString();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.DataConnection#getUsername <em>username</em>}'.
   * @return the meta object for the attribute '<em>username</em>'.
   * @see ASCLModel.DataConnection#getUsername()
   * @see #getDataConnection()
   * @generated
   */
  EAttribute getDataConnection_Username();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataConnection#getAccesses_DataStore <em>accesses_DataStore</em>}'.
   * @return the meta object for the reference '<em>accesses_DataStore</em>'.
   * @see ASCLModel.DataConnection#getAccesses_DataStore()
   * @see #getDataConnection()
   * @generated
   */
  EReference getDataConnection_Accesses_DataStore();

  /**
   * Returns the meta object for class '{@link ASCLModel.Key <em>Key</em>}'.
   * @return the meta object for class '<em>Key</em>'.
   * @see ASCLModel.Key
   * @generated
   */
  EClass getKey();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.Key#getOf_DataCollection <em>of_DataCollection</em>}'.
   * @return the meta object for the reference '<em>of_DataCollection</em>'.
   * @see ASCLModel.Key#getOf_DataCollection()
   * @see #getKey()
   * @generated
   */
  EReference getKey_Of_DataCollection();

  /**
   * Returns the meta object for class '{@link ASCLModel.ForeignKey <em>ForeignKey</em>}'.
   * @return the meta object for class '<em>ForeignKey</em>'.
   * @see ASCLModel.ForeignKey
   * @generated
   */
  EClass getForeignKey();

  /**
   * Returns the meta object for class '{@link ASCLModel.DataField <em>DataField</em>}'.
   * @return the meta object for class '<em>DataField</em>'.
   * @see ASCLModel.DataField
   * @generated
   */
  EClass getDataField();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataField#getOf_DataCollection <em>of_DataCollection</em>}'.
   * @return the meta object for the reference '<em>of_DataCollection</em>'.
   * @see ASCLModel.DataField#getOf_DataCollection()
   * @see #getDataField()
   * @generated
   */
  EReference getDataField_Of_DataCollection();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.DataField#getOf_DataItemDef <em>of_DataItemDef</em>}'.
   * @return the meta object for the reference '<em>of_DataItemDef</em>'.
   * @see ASCLModel.DataField#getOf_DataItemDef()
   * @see #getDataField()
   * @generated
   */
  EReference getDataField_Of_DataItemDef();

  /**
   * Returns the meta object for class '{@link ASCLModel.Acl <em>Acl</em>}'.
   * @return the meta object for class '<em>Acl</em>'.
   * @see ASCLModel.Acl
   * @generated
   */
  EClass getAcl();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.Acl#getOf_CommonObject <em>of_CommonObject</em>}'.
   * @return the meta object for the reference '<em>of_CommonObject</em>'.
   * @see ASCLModel.Acl#getOf_CommonObject()
   * @see #getAcl()
   * @generated
   */
  EReference getAcl_Of_CommonObject();

  /**
   * Returns the meta object for class '{@link ASCLModel.AclEntry <em>AclEntry</em>}'.
   * @return the meta object for class '<em>AclEntry</em>'.
   * @see ASCLModel.AclEntry
   * @generated
   */
  EClass getAclEntry();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.AclEntry#getHas_Principal <em>has_Principal</em>}'.
   * @return the meta object for the reference '<em>has_Principal</em>'.
   * @see ASCLModel.AclEntry#getHas_Principal()
   * @see #getAclEntry()
   * @generated
   */
  EReference getAclEntry_Has_Principal();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.AclEntry#getHas_SystemRole <em>has_SystemRole</em>}'.
   * @return the meta object for the reference '<em>has_SystemRole</em>'.
   * @see ASCLModel.AclEntry#getHas_SystemRole()
   * @see #getAclEntry()
   * @generated
   */
  EReference getAclEntry_Has_SystemRole();

  /**
   * Returns the meta object for class '{@link ASCLModel.SystemRole <em>SystemRole</em>}'.
   * @return the meta object for class '<em>SystemRole</em>'.
   * @see ASCLModel.SystemRole
   * @generated
   */
  EClass getSystemRole();

  /**
   * Returns the factory that creates the instances of the model.
   * @return the factory that creates the instances of the model.
   * @generated
   */
  ASCLModelFactory getASCLModelFactory();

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
     * The meta object literal for the '{@link ASCLModel.impl.CommonObjectImpl <em>CommonObject</em>}' class.
     * @generated
     */
    EClass COMMON_OBJECT = eINSTANCE.getCommonObject();

    /** The meta object literal for the '<em><b>has_ContactAssignment</b></em>' reference feature. @generated */
    EReference COMMON_OBJECT__HAS_CONTACT_ASSIGNMENT = eINSTANCE.getCommonObject_Has_ContactAssignment();

    /** The meta object literal for the '<em><b>has_Annotation</b></em>' reference feature. @generated */
    EReference COMMON_OBJECT__HAS_ANNOTATION = eINSTANCE.getCommonObject_Has_Annotation();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.AnnotationImpl <em>Annotation</em>}' class.
     * @generated
     */
    EClass ANNOTATION = eINSTANCE.getAnnotation();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.MainObjectImpl <em>MainObject</em>}' class.
     * @generated
     */
    EClass MAIN_OBJECT = eINSTANCE.getMainObject();

    /** The meta object literal for the '<em><b>name</b></em>' attribute feature. @generated */
    EAttribute MAIN_OBJECT__NAME = eINSTANCE.getMainObject_Name();

    /** The meta object literal for the '<em><b>shortDescription</b></em>' attribute feature. @generated */
    EAttribute MAIN_OBJECT__SHORT_DESCRIPTION = eINSTANCE.getMainObject_ShortDescription();

    /** The meta object literal for the '<em><b>longDescription</b></em>' attribute feature. @generated */
    EAttribute MAIN_OBJECT__LONG_DESCRIPTION = eINSTANCE.getMainObject_LongDescription();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.ContactAssignmentImpl <em>ContactAssignment</em>}' class.
     * @generated
     */
    EClass CONTACT_ASSIGNMENT = eINSTANCE.getContactAssignment();

    /** The meta object literal for the '<em><b>assigns_Principal</b></em>' reference feature. @generated */
    EReference CONTACT_ASSIGNMENT__ASSIGNS_PRINCIPAL = eINSTANCE.getContactAssignment_Assigns_Principal();

    /** The meta object literal for the '<em><b>assignedFor_CommonObject</b></em>' reference feature. @generated */
    EReference CONTACT_ASSIGNMENT__ASSIGNED_FOR_COMMON_OBJECT = eINSTANCE.getContactAssignment_AssignedFor_CommonObject();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.PrincipalImpl <em>Principal</em>}' class.
     * @generated
     */
    EClass PRINCIPAL = eINSTANCE.getPrincipal();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.HostSystemImpl <em>HostSystem</em>}' class.
     * @generated
     */
    EClass HOST_SYSTEM = eINSTANCE.getHostSystem();

    /** The meta object literal for the '<em><b>hosts_DataStore</b></em>' reference feature. @generated */
    EReference HOST_SYSTEM__HOSTS_DATA_STORE = eINSTANCE.getHostSystem_Hosts_DataStore();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.DataStoreImpl <em>DataStore</em>}' class.
     * @generated
     */
    EClass DATA_STORE = eINSTANCE.getDataStore();

    /** The meta object literal for the '<em><b>path</b></em>' attribute feature. @generated */
    EAttribute DATA_STORE__PATH = eINSTANCE.getDataStore_Path();

    /** The meta object literal for the '<em><b>hostedBy_HostSystem</b></em>' reference feature. @generated */
    EReference DATA_STORE__HOSTED_BY_HOST_SYSTEM = eINSTANCE.getDataStore_HostedBy_HostSystem();

    /** The meta object literal for the '<em><b>accessedBy_DataConnection</b></em>' reference feature. @generated */
    EReference DATA_STORE__ACCESSED_BY_DATA_CONNECTION = eINSTANCE.getDataStore_AccessedBy_DataConnection();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.DatabaseImpl <em>Database</em>}' class.
     * @generated
     */
    EClass DATABASE = eINSTANCE.getDatabase();

    /** The meta object literal for the '<em><b>DBMS</b></em>' attribute feature. @generated */
    EAttribute DATABASE__DBMS = eINSTANCE.getDatabase_DBMS();

    /** The meta object literal for the '<em><b>server</b></em>' attribute feature. @generated */
    EAttribute DATABASE__SERVER = eINSTANCE.getDatabase_Server();

    /** The meta object literal for the '<em><b>has_DataSchema</b></em>' reference feature. @generated */
    EReference DATABASE__HAS_DATA_SCHEMA = eINSTANCE.getDatabase_Has_DataSchema();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.DataFileImpl <em>DataFile</em>}' class.
     * @generated
     */
    EClass DATA_FILE = eINSTANCE.getDataFile();

    /** The meta object literal for the '<em><b>contains_DataCollection</b></em>' reference feature. @generated */
    EReference DATA_FILE__CONTAINS_DATA_COLLECTION = eINSTANCE.getDataFile_Contains_DataCollection();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.DataSchemaImpl <em>DataSchema</em>}' class.
     * @generated
     */
    EClass DATA_SCHEMA = eINSTANCE.getDataSchema();

    /** The meta object literal for the '<em><b>of_Database</b></em>' reference feature. @generated */
    EReference DATA_SCHEMA__OF_DATABASE = eINSTANCE.getDataSchema_Of_Database();

    /** The meta object literal for the '<em><b>isSubOf_DataSchema</b></em>' reference feature. @generated */
    EReference DATA_SCHEMA__IS_SUB_OF_DATA_SCHEMA = eINSTANCE.getDataSchema_IsSubOf_DataSchema();

    /** The meta object literal for the '<em><b>hasSub_DataSchema</b></em>' reference feature. @generated */
    EReference DATA_SCHEMA__HAS_SUB_DATA_SCHEMA = eINSTANCE.getDataSchema_HasSub_DataSchema();

    /** The meta object literal for the '<em><b>contains_DataGroup</b></em>' reference feature. @generated */
    EReference DATA_SCHEMA__CONTAINS_DATA_GROUP = eINSTANCE.getDataSchema_Contains_DataGroup();

    /** The meta object literal for the '<em><b>contains_DataItemDef</b></em>' reference feature. @generated */
    EReference DATA_SCHEMA__CONTAINS_DATA_ITEM_DEF = eINSTANCE.getDataSchema_Contains_DataItemDef();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.PhysicalModelImpl <em>PhysicalModel</em>}' class.
     * @generated
     */
    EClass PHYSICAL_MODEL = eINSTANCE.getPhysicalModel();

    /** The meta object literal for the '<em><b>namespace</b></em>' attribute feature. @generated */
    EAttribute PHYSICAL_MODEL__NAMESPACE = eINSTANCE.getPhysicalModel_Namespace();

    /** The meta object literal for the '<em><b>contains_DataGroup</b></em>' reference feature. @generated */
    EReference PHYSICAL_MODEL__CONTAINS_DATA_GROUP = eINSTANCE.getPhysicalModel_Contains_DataGroup();

    /** The meta object literal for the '<em><b>contains_DataItemDef</b></em>' reference feature. @generated */
    EReference PHYSICAL_MODEL__CONTAINS_DATA_ITEM_DEF = eINSTANCE.getPhysicalModel_Contains_DataItemDef();

    /** The meta object literal for the '<em><b>implementedBy_DataFile</b></em>' reference feature. @generated */
    EReference PHYSICAL_MODEL__IMPLEMENTED_BY_DATA_FILE = eINSTANCE.getPhysicalModel_ImplementedBy_DataFile();

    /** The meta object literal for the '<em><b>implementedBy_DataSchema</b></em>' reference feature. @generated */
    EReference PHYSICAL_MODEL__IMPLEMENTED_BY_DATA_SCHEMA = eINSTANCE.getPhysicalModel_ImplementedBy_DataSchema();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.DataGroupImpl <em>DataGroup</em>}' class.
     * @generated
     */
    EClass DATA_GROUP = eINSTANCE.getDataGroup();

    /** The meta object literal for the '<em><b>of_DataSchema</b></em>' reference feature. @generated */
    EReference DATA_GROUP__OF_DATA_SCHEMA = eINSTANCE.getDataGroup_Of_DataSchema();

    /** The meta object literal for the '<em><b>of_PhysicalModel</b></em>' reference feature. @generated */
    EReference DATA_GROUP__OF_PHYSICAL_MODEL = eINSTANCE.getDataGroup_Of_PhysicalModel();

    /** The meta object literal for the '<em><b>implementedBy_DataGroup</b></em>' reference feature. @generated */
    EReference DATA_GROUP__IMPLEMENTED_BY_DATA_GROUP = eINSTANCE.getDataGroup_ImplementedBy_DataGroup();

    /** The meta object literal for the '<em><b>importedVia_DataConnection</b></em>' reference feature. @generated */
    EReference DATA_GROUP__IMPORTED_VIA_DATA_CONNECTION = eINSTANCE.getDataGroup_ImportedVia_DataConnection();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.DataCollectionImpl <em>DataCollection</em>}' class.
     * @generated
     */
    EClass DATA_COLLECTION = eINSTANCE.getDataCollection();

    /** The meta object literal for the '<em><b>viewExpression</b></em>' attribute feature. @generated */
    EAttribute DATA_COLLECTION__VIEW_EXPRESSION = eINSTANCE.getDataCollection_ViewExpression();

    /** The meta object literal for the '<em><b>of_DataFile</b></em>' reference feature. @generated */
    EReference DATA_COLLECTION__OF_DATA_FILE = eINSTANCE.getDataCollection_Of_DataFile();

    /** The meta object literal for the '<em><b>has_Key</b></em>' reference feature. @generated */
    EReference DATA_COLLECTION__HAS_KEY = eINSTANCE.getDataCollection_Has_Key();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.StoredProcedureImpl <em>StoredProcedure</em>}' class.
     * @generated
     */
    EClass STORED_PROCEDURE = eINSTANCE.getStoredProcedure();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.DataItemDefImpl <em>DataItemDef</em>}' class.
     * @generated
     */
    EClass DATA_ITEM_DEF = eINSTANCE.getDataItemDef();

    /** The meta object literal for the '<em><b>nameQualifier</b></em>' attribute feature. @generated */
    EAttribute DATA_ITEM_DEF__NAME_QUALIFIER = eINSTANCE.getDataItemDef_NameQualifier();

    /** The meta object literal for the '<em><b>of_DataSchema</b></em>' reference feature. @generated */
    EReference DATA_ITEM_DEF__OF_DATA_SCHEMA = eINSTANCE.getDataItemDef_Of_DataSchema();

    /** The meta object literal for the '<em><b>of_PhysicalModel</b></em>' reference feature. @generated */
    EReference DATA_ITEM_DEF__OF_PHYSICAL_MODEL = eINSTANCE.getDataItemDef_Of_PhysicalModel();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.DataConnectionImpl <em>DataConnection</em>}' class.
     * @generated
     */
    EClass DATA_CONNECTION = eINSTANCE.getDataConnection();

    /** The meta object literal for the '<em><b>connectionString</b></em>' attribute feature. @generated */
    EAttribute DATA_CONNECTION__CONNECTION_STRING = eINSTANCE.getDataConnection_ConnectionString();

    /** The meta object literal for the '<em><b>username</b></em>' attribute feature. @generated */
    EAttribute DATA_CONNECTION__USERNAME = eINSTANCE.getDataConnection_Username();

    /** The meta object literal for the '<em><b>accesses_DataStore</b></em>' reference feature. @generated */
    EReference DATA_CONNECTION__ACCESSES_DATA_STORE = eINSTANCE.getDataConnection_Accesses_DataStore();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.KeyImpl <em>Key</em>}' class.
     * @generated
     */
    EClass KEY = eINSTANCE.getKey();

    /** The meta object literal for the '<em><b>of_DataCollection</b></em>' reference feature. @generated */
    EReference KEY__OF_DATA_COLLECTION = eINSTANCE.getKey_Of_DataCollection();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.ForeignKeyImpl <em>ForeignKey</em>}' class.
     * @generated
     */
    EClass FOREIGN_KEY = eINSTANCE.getForeignKey();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.DataFieldImpl <em>DataField</em>}' class.
     * @generated
     */
    EClass DATA_FIELD = eINSTANCE.getDataField();

    /** The meta object literal for the '<em><b>of_DataCollection</b></em>' reference feature. @generated */
    EReference DATA_FIELD__OF_DATA_COLLECTION = eINSTANCE.getDataField_Of_DataCollection();

    /** The meta object literal for the '<em><b>of_DataItemDef</b></em>' reference feature. @generated */
    EReference DATA_FIELD__OF_DATA_ITEM_DEF = eINSTANCE.getDataField_Of_DataItemDef();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.AclImpl <em>Acl</em>}' class.
     * @generated
     */
    EClass ACL = eINSTANCE.getAcl();

    /** The meta object literal for the '<em><b>of_CommonObject</b></em>' reference feature. @generated */
    EReference ACL__OF_COMMON_OBJECT = eINSTANCE.getAcl_Of_CommonObject();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.AclEntryImpl <em>AclEntry</em>}' class.
     * @generated
     */
    EClass ACL_ENTRY = eINSTANCE.getAclEntry();

    /** The meta object literal for the '<em><b>has_Principal</b></em>' reference feature. @generated */
    EReference ACL_ENTRY__HAS_PRINCIPAL = eINSTANCE.getAclEntry_Has_Principal();

    /** The meta object literal for the '<em><b>has_SystemRole</b></em>' reference feature. @generated */
    EReference ACL_ENTRY__HAS_SYSTEM_ROLE = eINSTANCE.getAclEntry_Has_SystemRole();

    /**
     * The meta object literal for the '{@link ASCLModel.impl.SystemRoleImpl <em>SystemRole</em>}' class.
     * @generated
     */
    EClass SYSTEM_ROLE = eINSTANCE.getSystemRole();
  }

} // ASCLModelPackage
