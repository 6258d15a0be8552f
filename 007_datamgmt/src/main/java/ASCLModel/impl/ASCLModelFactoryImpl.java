package ASCLModel.impl;

import ASCLModel.ASCLModelFactory;
import ASCLModel.ASCLModelPackage;
import ASCLModel.Acl;
import ASCLModel.AclEntry;
import ASCLModel.Annotation;
import ASCLModel.ContactAssignment;
import ASCLModel.DataCollection;
import ASCLModel.DataConnection;
import ASCLModel.DataField;
import ASCLModel.DataFile;
import ASCLModel.DataItemDef;
import ASCLModel.DataSchema;
import ASCLModel.Database;
import ASCLModel.ForeignKey;
import ASCLModel.HostSystem;
import ASCLModel.PhysicalModel;
import ASCLModel.Principal;
import ASCLModel.StoredProcedure;
import ASCLModel.SystemRole;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 * @generated
 */
public class ASCLModelFactoryImpl extends EFactoryImpl implements ASCLModelFactory {
  /**
   * Creates the default factory implementation.
   * @generated
   */
  public static ASCLModelFactory init() {
    try {
      ASCLModelFactory theASCLModelFactory = (ASCLModelFactory) EPackage.Registry.INSTANCE.getEFactory(ASCLModelPackage.eNS_URI);
      if (theASCLModelFactory != null) {
        return theASCLModelFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new ASCLModelFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * @generated
   */
  public ASCLModelFactoryImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  public EObject create(EClass eClass) {
    switch (eClass.getClassifierID()) {
      case ASCLModelPackage.ANNOTATION: return createAnnotation();
      case ASCLModelPackage.CONTACT_ASSIGNMENT: return createContactAssignment();
      case ASCLModelPackage.PRINCIPAL: return createPrincipal();
      case ASCLModelPackage.HOST_SYSTEM: return createHostSystem();
      case ASCLModelPackage.DATABASE: return createDatabase();
      case ASCLModelPackage.DATA_FILE: return createDataFile();
      case ASCLModelPackage.DATA_SCHEMA: return createDataSchema();
      case ASCLModelPackage.PHYSICAL_MODEL: return createPhysicalModel();
      case ASCLModelPackage.DATA_COLLECTION: return createDataCollection();
      case ASCLModelPackage.STORED_PROCEDURE: return createStoredProcedure();
      case ASCLModelPackage.DATA_ITEM_DEF: return createDataItemDef();
      case ASCLModelPackage.DATA_CONNECTION: return createDataConnection();
      case ASCLModelPackage.FOREIGN_KEY: return createForeignKey();
      case ASCLModelPackage.DATA_FIELD: return createDataField();
      case ASCLModelPackage.ACL: return createAcl();
      case ASCLModelPackage.ACL_ENTRY: return createAclEntry();
      case ASCLModelPackage.SYSTEM_ROLE: return createSystemRole();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * @generated
   */
  public Annotation createAnnotation() {
    AnnotationImpl annotation = new AnnotationImpl();
    return annotation;
  }

  /**
   * @generated
   */
  public ContactAssignment createContactAssignment() {
    ContactAssignmentImpl contactAssignment = new ContactAssignmentImpl();
    return contactAssignment;
  }

  /**
   * @generated
   */
  public Principal createPrincipal() {
    PrincipalImpl principal = new PrincipalImpl();
    return principal;
  }

  /**
   * @generated
   */
  public HostSystem createHostSystem() {
    HostSystemImpl hostSystem = new HostSystemImpl();
    return hostSystem;
  }

  /**
   * @generated
   */
  public Database createDatabase() {
    DatabaseImpl database = new DatabaseImpl();
    return database;
  }

  /**
   * @generated
   */
  public DataFile createDataFile() {
    DataFileImpl dataFile = new DataFileImpl();
    return dataFile;
  }

  /**
   * @generated
   */
  public DataSchema createDataSchema() {
    DataSchemaImpl dataSchema = new DataSchemaImpl();
    return dataSchema;
  }

  /**
   * @generated
   */
  public PhysicalModel createPhysicalModel() {
    PhysicalModelImpl physicalModel = new PhysicalModelImpl();
    return physicalModel;
  }

  /**
   * @generated
   */
  public DataCollection createDataCollection() {
    DataCollectionImpl dataCollection = new DataCollectionImpl();
    return dataCollection;
  }

  /**
   * @generated
   */
  public StoredProcedure createStoredProcedure() {
    StoredProcedureImpl storedProcedure = new StoredProcedureImpl();
    return storedProcedure;
  }

  /**
   * @generated
   */
  public DataItemDef createDataItemDef() {
    DataItemDefImpl dataItemDef = new DataItemDefImpl();
    return dataItemDef;
  }

  /**
   * @generated
   */
  public DataConnection createDataConnection() {
    DataConnectionImpl dataConnection = new DataConnectionImpl();
    return dataConnection;
  }

  /**
   * @generated
   */
  public ForeignKey createForeignKey() {
    ForeignKeyImpl foreignKey = new ForeignKeyImpl();
    return foreignKey;
  }

  /**
   * @generated
   */
  public DataField createDataField() {
    DataFieldImpl dataField = new DataFieldImpl();
    return dataField;
  }

  /**
   * @generated
   */
  public Acl createAcl() {
    AclImpl acl = new AclImpl();
    return acl;
  }

  /**
   * @generated
   */
  public AclEntry createAclEntry() {
    AclEntryImpl aclEntry = new AclEntryImpl();
    return aclEntry;
  }

  /**
   * @generated
   */
  public SystemRole createSystemRole() {
    SystemRoleImpl systemRole = new SystemRoleImpl();
    return systemRole;
  }

  /**
   * @generated
   */
  public ASCLModelPackage getASCLModelPackage() {
    return (ASCLModelPackage) getEPackage();
  }

  /**
   * @deprecated
   * @generated
   */
  @Deprecated
  public static ASCLModelPackage getPackage() {
    return ASCLModelPackage.eINSTANCE;
  }

} // ASCLModelFactoryImpl
