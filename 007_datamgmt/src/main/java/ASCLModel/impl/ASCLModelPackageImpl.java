package ASCLModel.impl;

import ASCLModel.ASCLModelFactory;
import ASCLModel.ASCLModelPackage;
import ASCLModel.Acl;
import ASCLModel.AclEntry;
import ASCLModel.Annotation;
import ASCLModel.CommonObject;
import ASCLModel.ContactAssignment;
import ASCLModel.DataCollection;
import ASCLModel.DataConnection;
import ASCLModel.DataField;
import ASCLModel.DataFile;
import ASCLModel.DataGroup;
import ASCLModel.DataItemDef;
import ASCLModel.DataSchema;
import ASCLModel.DataStore;
import ASCLModel.Database;
import ASCLModel.ForeignKey;
import ASCLModel.HostSystem;
import ASCLModel.Key;
import ASCLModel.MainObject;
import ASCLModel.PhysicalModel;
import ASCLModel.Principal;
import ASCLModel.StoredProcedure;
import ASCLModel.SystemRole;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 * @see ASCLModel.ASCLModelPackage
 * @generated
 */
public class ASCLModelPackageImpl extends EPackageImpl implements ASCLModelPackage {
  /**
   * @generated
   */
  private EClass commonObjectEClass = null;

  /**
   * @generated
   */
  private EClass annotationEClass = null;

  /**
   * @generated
   */
  private EClass mainObjectEClass = null;

  /**
   * @generated
   */
  private EClass contactAssignmentEClass = null;

  /**
   * @generated
   */
  private EClass principalEClass = null;

  /**
   * @generated
   */
  private EClass hostSystemEClass = null;

  /**
   * @generated
   */
  private EClass dataStoreEClass = null;

  /**
   * @generated
   */
  private EClass databaseEClass = null;

  /**
   * @generated
   */
  private EClass dataFileEClass = null;

  /**
   * @generated
   */
  private EClass dataSchemaEClass = null;

  /**
   * @generated
   */
  private EClass physicalModelEClass = null;

  /**
   * @generated
   */
  private EClass dataGroupEClass = null;

  /**
   * @generated
   */
  private EClass dataCollectionEClass = null;

  /**
   * @generated
   */
  private EClass storedProcedureEClass = null;

  /**
   * @generated
   */
  private EClass dataItemDefEClass = null;

  /**
   * @generated
   */
  private EClass dataConnectionEClass = null;

  /**
   * @generated
   */
  private EClass keyEClass = null;

  /**
   * @generated
   */
  private EClass foreignKeyEClass = null;

  /**
   * @generated
   */
  private EClass dataFieldEClass = null;

  /**
   * @generated
   */
  private EClass aclEClass = null;

  /**
   * @generated
   */
  private EClass aclEntryEClass = null;

  /**
   * @generated
   */
  private EClass systemRoleEClass = null;

  /**
   * Creates an instance of the model <b>Package</b>, registered with
   * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
   * package URI value.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see ASCLModel.ASCLModelPackage#eNS_URI
   * @see #init()
   * @generated
   */
  private ASCLModelPackageImpl() {
    super(eNS_URI, ASCLModelFactory.eINSTANCE);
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
  public static ASCLModelPackage init() {
    if (isInited) return (ASCLModelPackage) EPackage.Registry.INSTANCE.getEPackage(ASCLModelPackage.eNS_URI);

    // Obtain or create and register package
    ASCLModelPackageImpl theASCLModelPackage = (ASCLModelPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ASCLModelPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ASCLModelPackageImpl());

    isInited = true;

    // Initialize simple dependencies
    XMetaBasePackage.eINSTANCE.eClass();

    // Create package meta-data objects
    theASCLModelPackage.createPackageContents();

    // Initialize created meta-data
    theASCLModelPackage.initializePackageContents();

    // Mark meta-data to indicate it can't be changed
    theASCLModelPackage.freeze();

    EPackage.Registry.INSTANCE.put(ASCLModelPackage.eNS_URI, theASCLModelPackage);
    return theASCLModelPackage;
  }

  /**
   * @generated
   */
  public EClass getCommonObject() {
    return commonObjectEClass;
  }

  /**
   * @generated
   */
  public EReference getCommonObject_Has_ContactAssignment() {
    return (EReference) commonObjectEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getCommonObject_Has_Annotation() {
    return (EReference) commonObjectEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getAnnotation() {
    return annotationEClass;
  }

  /**
   * @generated
   */
  public EClass getMainObject() {
    return mainObjectEClass;
  }

  /**
   * @generated
   */
  public EAttribute getMainObject_Name() {
    return (EAttribute) mainObjectEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EAttribute getMainObject_ShortDescription() {
    return (EAttribute) mainObjectEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EAttribute getMainObject_LongDescription() {
    return (EAttribute) mainObjectEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getContactAssignment() {
    return contactAssignmentEClass;
  }

  /**
   * @generated
   */
  public EReference getContactAssignment_Assigns_Principal() {
    return (EReference) contactAssignmentEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getContactAssignment_AssignedFor_CommonObject() {
    return (EReference) contactAssignmentEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getPrincipal() {
    return principalEClass;
  }

  /**
   * @generated
   */
  public EClass getHostSystem() {
    return hostSystemEClass;
  }

  /**
   * @generated
   */
  public EReference getHostSystem_Hosts_DataStore() {
    return (EReference) hostSystemEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getDataStore() {
    return dataStoreEClass;
  }

  /**
   * @generated
   */
  public EAttribute getDataStore_Path() {
    return (EAttribute) dataStoreEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getDataStore_HostedBy_HostSystem() {
    return (EReference) dataStoreEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getDataStore_AccessedBy_DataConnection() {
    return (EReference) dataStoreEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getDatabase() {
    return databaseEClass;
  }

  /**
   * @generated
   */
  public EAttribute getDatabase_DBMS() {
    return (EAttribute) databaseEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EAttribute getDatabase_Server() {
    return (EAttribute) databaseEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getDatabase_Has_DataSchema() {
    return (EReference) databaseEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getDataFile() {
    return dataFileEClass;
  }

  /**
   * @generated
   */
  public EReference getDataFile_Contains_DataCollection() {
    return (EReference) dataFileEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getDataSchema() {
    return dataSchemaEClass;
  }

  /**
   * @generated
   */
  public EReference getDataSchema_Of_Database() {
    return (EReference) dataSchemaEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getDataSchema_IsSubOf_DataSchema() {
    return (EReference) dataSchemaEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getDataSchema_HasSub_DataSchema() {
    return (EReference) dataSchemaEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EReference getDataSchema_Contains_DataGroup() {
    return (EReference) dataSchemaEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EReference getDataSchema_Contains_DataItemDef() {
    return (EReference) dataSchemaEClass.getEStructuralFeatures().get(4);
  }

  /**
   * @generated
   */
  public EClass getPhysicalModel() {
    return physicalModelEClass;
  }

  /**
   * @generated
   */
  public EAttribute getPhysicalModel_Namespace() {
    return (EAttribute) physicalModelEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getPhysicalModel_Contains_DataGroup() {
    return (EReference) physicalModelEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getPhysicalModel_Contains_DataItemDef() {
    return (EReference) physicalModelEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EReference getPhysicalModel_ImplementedBy_DataFile() {
    return (EReference) physicalModelEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EReference getPhysicalModel_ImplementedBy_DataSchema() {
    return (EReference) physicalModelEClass.getEStructuralFeatures().get(4);
  }

  /**
   * @generated
   */
  public EClass getDataGroup() {
    return dataGroupEClass;
  }

  /**
   * @generated
   */
  public EReference getDataGroup_Of_DataSchema() {
    return (EReference) dataGroupEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getDataGroup_Of_PhysicalModel() {
    return (EReference) dataGroupEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getDataGroup_ImplementedBy_DataGroup() {
    return (EReference) dataGroupEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EReference getDataGroup_ImportedVia_DataConnection() {
    return (EReference) dataGroupEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EClass getDataCollection() {
    return dataCollectionEClass;
  }

  /**
   * @generated
   */
  public EAttribute getDataCollection_ViewExpression() {
    return (EAttribute) dataCollectionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getDataCollection_Of_DataFile() {
    return (EReference) dataCollectionEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getDataCollection_Has_Key() {
    return (EReference) dataCollectionEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getStoredProcedure() {
    return storedProcedureEClass;
  }

  /**
   * @generated
   */
  public EClass getDataItemDef() {
    return dataItemDefEClass;
  }

  /**
   * @generated
   */
  public EAttribute getDataItemDef_NameQualifier() {
    return (EAttribute) dataItemDefEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getDataItemDef_Of_DataSchema() {
    return (EReference) dataItemDefEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getDataItemDef_Of_PhysicalModel() {
    return (EReference) dataItemDefEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getDataConnection() {
    return dataConnectionEClass;
  }

  /**
   * @generated
   */
  public EAttribute getDataConnection_ConnectionString() {
    return (EAttribute) dataConnectionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EAttribute getDataConnection_Username() {
    return (EAttribute) dataConnectionEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getDataConnection_Accesses_DataStore() {
    return (EReference) dataConnectionEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getKey() {
    return keyEClass;
  }

  /**
   * @generated
   */
  public EReference getKey_Of_DataCollection() {
    return (EReference) keyEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getForeignKey() {
    return foreignKeyEClass;
  }

  /**
   * @generated
   */
  public EClass getDataField() {
    return dataFieldEClass;
  }

  /**
   * @generated
   */
  public EReference getDataField_Of_DataCollection() {
    return (EReference) dataFieldEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getDataField_Of_DataItemDef() {
    return (EReference) dataFieldEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getAcl() {
    return aclEClass;
  }

  /**
   * @generated
   */
  public EReference getAcl_Of_CommonObject() {
    return (EReference) aclEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getAclEntry() {
    return aclEntryEClass;
  }

  /**
   * @generated
   */
  public EReference getAclEntry_Has_Principal() {
    return (EReference) aclEntryEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getAclEntry_Has_SystemRole() {
    return (EReference) aclEntryEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getSystemRole() {
    return systemRoleEClass;
  }

  /**
   * @generated
   */
  public ASCLModelFactory getASCLModelFactory() {
    return (ASCLModelFactory) getEFactoryInstance();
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
    commonObjectEClass = createEClass(COMMON_OBJECT);
    createEReference(commonObjectEClass, COMMON_OBJECT__HAS_CONTACT_ASSIGNMENT);
    createEReference(commonObjectEClass, COMMON_OBJECT__HAS_ANNOTATION);

    annotationEClass = createEClass(ANNOTATION);

    mainObjectEClass = createEClass(MAIN_OBJECT);
    createEAttribute(mainObjectEClass, MAIN_OBJECT__NAME);
    createEAttribute(mainObjectEClass, MAIN_OBJECT__SHORT_DESCRIPTION);
    createEAttribute(mainObjectEClass, MAIN_OBJECT__LONG_DESCRIPTION);

    contactAssignmentEClass = createEClass(CONTACT_ASSIGNMENT);
    createEReference(contactAssignmentEClass, CONTACT_ASSIGNMENT__ASSIGNS_PRINCIPAL);
    createEReference(contactAssignmentEClass, CONTACT_ASSIGNMENT__ASSIGNED_FOR_COMMON_OBJECT);

    principalEClass = createEClass(PRINCIPAL);

    hostSystemEClass = createEClass(HOST_SYSTEM);
    createEReference(hostSystemEClass, HOST_SYSTEM__HOSTS_DATA_STORE);

    dataStoreEClass = createEClass(DATA_STORE);
    createEAttribute(dataStoreEClass, DATA_STORE__PATH);
    createEReference(dataStoreEClass, DATA_STORE__HOSTED_BY_HOST_SYSTEM);
    createEReference(dataStoreEClass, DATA_STORE__ACCESSED_BY_DATA_CONNECTION);

    databaseEClass = createEClass(DATABASE);
    createEAttribute(databaseEClass, DATABASE__DBMS);
    createEAttribute(databaseEClass, DATABASE__SERVER);
    createEReference(databaseEClass, DATABASE__HAS_DATA_SCHEMA);

    dataFileEClass = createEClass(DATA_FILE);
    createEReference(dataFileEClass, DATA_FILE__CONTAINS_DATA_COLLECTION);

    dataSchemaEClass = createEClass(DATA_SCHEMA);
    createEReference(dataSchemaEClass, DATA_SCHEMA__OF_DATABASE);
    createEReference(dataSchemaEClass, DATA_SCHEMA__IS_SUB_OF_DATA_SCHEMA);
    createEReference(dataSchemaEClass, DATA_SCHEMA__HAS_SUB_DATA_SCHEMA);
    createEReference(dataSchemaEClass, DATA_SCHEMA__CONTAINS_DATA_GROUP);
    createEReference(dataSchemaEClass, DATA_SCHEMA__CONTAINS_DATA_ITEM_DEF);

    physicalModelEClass = createEClass(PHYSICAL_MODEL);
    createEAttribute(physicalModelEClass, PHYSICAL_MODEL__NAMESPACE);
    createEReference(physicalModelEClass, PHYSICAL_MODEL__CONTAINS_DATA_GROUP);
    createEReference(physicalModelEClass, PHYSICAL_MODEL__CONTAINS_DATA_ITEM_DEF);
    createEReference(physicalModelEClass, PHYSICAL_MODEL__IMPLEMENTED_BY_DATA_FILE);
    createEReference(physicalModelEClass, PHYSICAL_MODEL__IMPLEMENTED_BY_DATA_SCHEMA);

    dataGroupEClass = createEClass(DATA_GROUP);
    createEReference(dataGroupEClass, DATA_GROUP__OF_DATA_SCHEMA);
    createEReference(dataGroupEClass, DATA_GROUP__OF_PHYSICAL_MODEL);
    createEReference(dataGroupEClass, DATA_GROUP__IMPLEMENTED_BY_DATA_GROUP);
    createEReference(dataGroupEClass, DATA_GROUP__IMPORTED_VIA_DATA_CONNECTION);

    dataCollectionEClass = createEClass(DATA_COLLECTION);
    createEAttribute(dataCollectionEClass, DATA_COLLECTION__VIEW_EXPRESSION);
    createEReference(dataCollectionEClass, DATA_COLLECTION__OF_DATA_FILE);
    createEReference(dataCollectionEClass, DATA_COLLECTION__HAS_KEY);

    storedProcedureEClass = createEClass(STORED_PROCEDURE);

    dataItemDefEClass = createEClass(DATA_ITEM_DEF);
    createEAttribute(dataItemDefEClass, DATA_ITEM_DEF__NAME_QUALIFIER);
    createEReference(dataItemDefEClass, DATA_ITEM_DEF__OF_DATA_SCHEMA);
    createEReference(dataItemDefEClass, DATA_ITEM_DEF__OF_PHYSICAL_MODEL);

    dataConnectionEClass = createEClass(DATA_CONNECTION);
    createEAttribute(dataConnectionEClass, DATA_CONNECTION__CONNECTION_STRING);
    createEAttribute(dataConnectionEClass, DATA_CONNECTION__USERNAME);
    createEReference(dataConnectionEClass, DATA_CONNECTION__ACCESSES_DATA_STORE);

    keyEClass = createEClass(KEY);
    createEReference(keyEClass, KEY__OF_DATA_COLLECTION);

    foreignKeyEClass = createEClass(FOREIGN_KEY);

    dataFieldEClass = createEClass(DATA_FIELD);
    createEReference(dataFieldEClass, DATA_FIELD__OF_DATA_COLLECTION);
    createEReference(dataFieldEClass, DATA_FIELD__OF_DATA_ITEM_DEF);

    aclEClass = createEClass(ACL);
    createEReference(aclEClass, ACL__OF_COMMON_OBJECT);

    aclEntryEClass = createEClass(ACL_ENTRY);
    createEReference(aclEntryEClass, ACL_ENTRY__HAS_PRINCIPAL);
    createEReference(aclEntryEClass, ACL_ENTRY__HAS_SYSTEM_ROLE);

    systemRoleEClass = createEClass(SYSTEM_ROLE);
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
    commonObjectEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    annotationEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    mainObjectEClass.getESuperTypes().add(getCommonObject());
    contactAssignmentEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    principalEClass.getESuperTypes().add(getMainObject());
    hostSystemEClass.getESuperTypes().add(getMainObject());
    dataStoreEClass.getESuperTypes().add(getMainObject());
    databaseEClass.getESuperTypes().add(getDataStore());
    dataFileEClass.getESuperTypes().add(getDataStore());
    dataSchemaEClass.getESuperTypes().add(getMainObject());
    physicalModelEClass.getESuperTypes().add(getMainObject());
    dataGroupEClass.getESuperTypes().add(getMainObject());
    dataCollectionEClass.getESuperTypes().add(getDataGroup());
    storedProcedureEClass.getESuperTypes().add(getDataGroup());
    dataItemDefEClass.getESuperTypes().add(getMainObject());
    dataConnectionEClass.getESuperTypes().add(getMainObject());
    keyEClass.getESuperTypes().add(getMainObject());
    foreignKeyEClass.getESuperTypes().add(getKey());
    dataFieldEClass.getESuperTypes().add(getMainObject());
    aclEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    aclEntryEClass.getESuperTypes().add(theXMetaBasePackage.getXMetaRepositoryObject());
    systemRoleEClass.getESuperTypes().add(getMainObject());

    // Initialize classes and features; add operations and parameters
    initEClass(commonObjectEClass, CommonObject.class, "CommonObject", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getCommonObject_Has_ContactAssignment(), getContactAssignment(), getContactAssignment_AssignedFor_CommonObject(), "has_ContactAssignment", null, 0, -1, CommonObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getCommonObject_Has_Annotation(), getAnnotation(), null, "has_Annotation", null, 0, -1, CommonObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(annotationEClass, Annotation.class, "Annotation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

    initEClass(mainObjectEClass, MainObject.class, "MainObject", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getMainObject_Name(), ecorePackage.getEString(), "name", null, 0, 1, MainObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getMainObject_ShortDescription(), ecorePackage.getEString(), "shortDescription", null, 0, 1, MainObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getMainObject_LongDescription(), theXMetaBasePackage.getXMetaText(), "longDescription", null, 0, 1, MainObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(contactAssignmentEClass, ContactAssignment.class, "ContactAssignment", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getContactAssignment_Assigns_Principal(), getPrincipal(), null, "assigns_Principal", null, 1, 1, ContactAssignment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getContactAssignment_AssignedFor_CommonObject(), getCommonObject(), getCommonObject_Has_ContactAssignment(), "assignedFor_CommonObject", null, 0, 1, ContactAssignment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(principalEClass, Principal.class, "Principal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

    initEClass(hostSystemEClass, HostSystem.class, "HostSystem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getHostSystem_Hosts_DataStore(), getDataStore(), getDataStore_HostedBy_HostSystem(), "hosts_DataStore", null, 0, -1, HostSystem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(dataStoreEClass, DataStore.class, "DataStore", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getDataStore_Path(), ecorePackage.getEString(), "path", null, 0, 1, DataStore.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataStore_HostedBy_HostSystem(), getHostSystem(), getHostSystem_Hosts_DataStore(), "hostedBy_HostSystem", null, 0, 1, DataStore.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataStore_AccessedBy_DataConnection(), getDataConnection(), getDataConnection_Accesses_DataStore(), "accessedBy_DataConnection", null, 0, -1, DataStore.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(databaseEClass, Database.class, "Database", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getDatabase_DBMS(), ecorePackage.getEString(), "DBMS", null, 0, 1, Database.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getDatabase_Server(), ecorePackage.getEString(), "server", null, 0, 1, Database.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDatabase_Has_DataSchema(), getDataSchema(), getDataSchema_Of_Database(), "has_DataSchema", null, 0, -1, Database.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(dataFileEClass, DataFile.class, "DataFile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getDataFile_Contains_DataCollection(), getDataCollection(), getDataCollection_Of_DataFile(), "contains_DataCollection", null, 0, -1, DataFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(dataSchemaEClass, DataSchema.class, "DataSchema", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getDataSchema_Of_Database(), getDatabase(), getDatabase_Has_DataSchema(), "of_Database", null, 0, 1, DataSchema.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataSchema_IsSubOf_DataSchema(), getDataSchema(), getDataSchema_HasSub_DataSchema(), "isSubOf_DataSchema", null, 0, 1, DataSchema.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataSchema_HasSub_DataSchema(), getDataSchema(), getDataSchema_IsSubOf_DataSchema(), "hasSub_DataSchema", null, 0, -1, DataSchema.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataSchema_Contains_DataGroup(), getDataGroup(), getDataGroup_Of_DataSchema(), "contains_DataGroup", null, 0, -1, DataSchema.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataSchema_Contains_DataItemDef(), getDataItemDef(), getDataItemDef_Of_DataSchema(), "contains_DataItemDef", null, 0, -1, DataSchema.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(physicalModelEClass, PhysicalModel.class, "PhysicalModel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getPhysicalModel_Namespace(), ecorePackage.getEString(), "namespace", null, 0, 1, PhysicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getPhysicalModel_Contains_DataGroup(), getDataGroup(), getDataGroup_Of_PhysicalModel(), "contains_DataGroup", null, 0, -1, PhysicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getPhysicalModel_Contains_DataItemDef(), getDataItemDef(), getDataItemDef_Of_PhysicalModel(), "contains_DataItemDef", null, 0, -1, PhysicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getPhysicalModel_ImplementedBy_DataFile(), getDataFile(), null, "implementedBy_DataFile", null, 0, -1, PhysicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
    initEReference(getPhysicalModel_ImplementedBy_DataSchema(), getDataSchema(), null, "implementedBy_DataSchema", null, 0, -1, PhysicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$

    initEClass(dataGroupEClass, DataGroup.class, "DataGroup", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getDataGroup_Of_DataSchema(), getDataSchema(), getDataSchema_Contains_DataGroup(), "of_DataSchema", null, 0, 1, DataGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataGroup_Of_PhysicalModel(), getPhysicalModel(), getPhysicalModel_Contains_DataGroup(), "of_PhysicalModel", null, 0, 1, DataGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataGroup_ImplementedBy_DataGroup(), getDataGroup(), null, "implementedBy_DataGroup", null, 0, -1, DataGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataGroup_ImportedVia_DataConnection(), getDataConnection(), null, "importedVia_DataConnection", null, 0, -1, DataGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(dataCollectionEClass, DataCollection.class, "DataCollection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getDataCollection_ViewExpression(), theXMetaBasePackage.getXMetaText(), "viewExpression", null, 0, 1, DataCollection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataCollection_Of_DataFile(), getDataFile(), getDataFile_Contains_DataCollection(), "of_DataFile", null, 0, 1, DataCollection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataCollection_Has_Key(), getKey(), getKey_Of_DataCollection(), "has_Key", null, 0, -1, DataCollection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(storedProcedureEClass, StoredProcedure.class, "StoredProcedure", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

    initEClass(dataItemDefEClass, DataItemDef.class, "DataItemDef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getDataItemDef_NameQualifier(), ecorePackage.getEString(), "nameQualifier", null, 0, 1, DataItemDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataItemDef_Of_DataSchema(), getDataSchema(), getDataSchema_Contains_DataItemDef(), "of_DataSchema", null, 0, 1, DataItemDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataItemDef_Of_PhysicalModel(), getPhysicalModel(), getPhysicalModel_Contains_DataItemDef(), "of_PhysicalModel", null, 0, 1, DataItemDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(dataConnectionEClass, DataConnection.class, "DataConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getDataConnection_ConnectionString(), ecorePackage.getEString(), "connectionString", null, 0, 1, DataConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEAttribute(getDataConnection_Username(), ecorePackage.getEString(), "username", null, 0, 1, DataConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataConnection_Accesses_DataStore(), getDataStore(), getDataStore_AccessedBy_DataConnection(), "accesses_DataStore", null, 0, 1, DataConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(keyEClass, Key.class, "Key", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getKey_Of_DataCollection(), getDataCollection(), getDataCollection_Has_Key(), "of_DataCollection", null, 0, 1, Key.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(foreignKeyEClass, ForeignKey.class, "ForeignKey", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

    initEClass(dataFieldEClass, DataField.class, "DataField", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getDataField_Of_DataCollection(), getDataCollection(), null, "of_DataCollection", null, 0, 1, DataField.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDataField_Of_DataItemDef(), getDataItemDef(), null, "of_DataItemDef", null, 0, 1, DataField.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(aclEClass, Acl.class, "Acl", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getAcl_Of_CommonObject(), getCommonObject(), null, "of_CommonObject", null, 0, 1, Acl.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(aclEntryEClass, AclEntry.class, "AclEntry", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getAclEntry_Has_Principal(), getPrincipal(), null, "has_Principal", null, 0, 1, AclEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getAclEntry_Has_SystemRole(), getSystemRole(), null, "has_SystemRole", null, 0, 1, AclEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(systemRoleEClass, SystemRole.class, "SystemRole", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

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
         "majorVersion", "4", //$NON-NLS-1$ //$NON-NLS-2$
         "minorVersion", "0", //$NON-NLS-1$ //$NON-NLS-2$
         "modelType", "hub", //$NON-NLS-1$ //$NON-NLS-2$
         "nsURI", "http:///4.0/ASCLModel.ecore", //$NON-NLS-1$ //$NON-NLS-2$
         "xmetaEcoreVersion", "2.0", //$NON-NLS-1$ //$NON-NLS-2$
         "ridPart", "ee093b2d" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getCommonObject_Has_Annotation(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getContactAssignment_Assigns_Principal(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getPhysicalModel_ImplementedBy_DataFile(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getPhysicalModel_ImplementedBy_DataSchema(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDataGroup_ImplementedBy_DataGroup(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDataGroup_ImportedVia_DataConnection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(commonObjectEClass, source, new String[] {
         "ridPart", "9990069f" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(annotationEClass, source, new String[] {
         "ridPart", "1b92a5be" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(mainObjectEClass, source, new String[] {
         "ridPart", "b3b36a4c" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getMainObject_Name(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getMainObject_ShortDescription(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(contactAssignmentEClass, source, new String[] {
         "ridPart", "69bfbeeb" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(principalEClass, source, new String[] {
         "ridPart", "43933a73" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(hostSystemEClass, source, new String[] {
         "ridPart", "d26d2e9e" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(dataStoreEClass, source, new String[] {
         "ridPart", "bbcf7aa2" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDataStore_Path(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(databaseEClass, source, new String[] {
         "ridPart", "fc89f733" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDatabase_DBMS(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDatabase_Server(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(dataFileEClass, source, new String[] {
         "ridPart", "1090907c" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(dataSchemaEClass, source, new String[] {
         "ridPart", "4e73ff2b" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(physicalModelEClass, source, new String[] {
         "ridPart", "ab6f90ab" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getPhysicalModel_Namespace(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(dataGroupEClass, source, new String[] {
         "ridPart", "29586610" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(dataCollectionEClass, source, new String[] {
         "ridPart", "d07691e7" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(storedProcedureEClass, source, new String[] {
         "ridPart", "0fff73d7" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(dataItemDefEClass, source, new String[] {
         "ridPart", "698804c9" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDataItemDef_NameQualifier(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(dataConnectionEClass, source, new String[] {
         "ridPart", "05cc87b3" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDataConnection_ConnectionString(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDataConnection_Username(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(keyEClass, source, new String[] {
         "ridPart", "789f5d8b" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(foreignKeyEClass, source, new String[] {
         "ridPart", "2c087d73" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(dataFieldEClass, source, new String[] {
         "ridPart", "1f6d678d" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDataField_Of_DataCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDataField_Of_DataItemDef(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(aclEClass, source, new String[] {
         "ridPart", "4e8f9b30" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getAcl_Of_CommonObject(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(aclEntryEClass, source, new String[] {
         "ridPart", "a5135261" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getAclEntry_Has_Principal(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getAclEntry_Has_SystemRole(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(systemRoleEClass, source, new String[] {
         "ridPart", "425e0d39" //$NON-NLS-1$ //$NON-NLS-2$
    });
  }

} // ASCLModelPackageImpl
