package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelFactory;
import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.Diagram;
import ASCLModel.ASCLLogicalModel.Domain;
import ASCLModel.ASCLLogicalModel.Entity;
import ASCLModel.ASCLLogicalModel.Generalization;
import ASCLModel.ASCLLogicalModel.LogicalConstruct;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.ASCLLogicalModel.Relationship;
import ASCLModel.ASCLLogicalModel.SubjectArea;
import ASCLModel.ASCLModelPackage;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage
 * @generated
 */
public class ASCLLogicalModelPackageImpl extends EPackageImpl implements ASCLLogicalModelPackage {
  /**
   * @generated
   */
  private EClass logicalModelEClass = null;

  /**
   * @generated
   */
  private EClass logicalConstructEClass = null;

  /**
   * @generated
   */
  private EClass entityEClass = null;

  /**
   * @generated
   */
  private EClass domainEClass = null;

  /**
   * @generated
   */
  private EClass relationshipEClass = null;

  /**
   * @generated
   */
  private EClass generalizationEClass = null;

  /**
   * @generated
   */
  private EClass subjectAreaEClass = null;

  /**
   * @generated
   */
  private EClass diagramEClass = null;

  /**
   * Creates an instance of the model <b>Package</b>, registered with
   * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
   * package URI value.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#eNS_URI
   * @see #init()
   * @generated
   */
  private ASCLLogicalModelPackageImpl() {
    super(eNS_URI, ASCLLogicalModelFactory.eINSTANCE);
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
  public static ASCLLogicalModelPackage init() {
    if (isInited) return (ASCLLogicalModelPackage) EPackage.Registry.INSTANCE.getEPackage(ASCLLogicalModelPackage.eNS_URI);

    // Obtain or create and register package
    ASCLLogicalModelPackageImpl theASCLLogicalModelPackage = (ASCLLogicalModelPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ASCLLogicalModelPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ASCLLogicalModelPackageImpl());

    isInited = true;

    // Initialize simple dependencies
    XMetaBasePackage.eINSTANCE.eClass();
    ASCLModelPackage.eINSTANCE.eClass();

    // Create package meta-data objects
    theASCLLogicalModelPackage.createPackageContents();

    // Initialize created meta-data
    theASCLLogicalModelPackage.initializePackageContents();

    // Mark meta-data to indicate it can't be changed
    theASCLLogicalModelPackage.freeze();

    EPackage.Registry.INSTANCE.put(ASCLLogicalModelPackage.eNS_URI, theASCLLogicalModelPackage);
    return theASCLLogicalModelPackage;
  }

  /**
   * @generated
   */
  public EClass getLogicalModel() {
    return logicalModelEClass;
  }

  /**
   * @generated
   */
  public EAttribute getLogicalModel_Namespace() {
    return (EAttribute) logicalModelEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getLogicalModel_IsSubOf_LogicalModel() {
    return (EReference) logicalModelEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getLogicalModel_HasSub_LogicalModel() {
    return (EReference) logicalModelEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EReference getLogicalModel_Contains_LogicalConstruct() {
    return (EReference) logicalModelEClass.getEStructuralFeatures().get(3);
  }

  /**
   * @generated
   */
  public EReference getLogicalModel_ImplementedBy_DataSchema() {
    return (EReference) logicalModelEClass.getEStructuralFeatures().get(4);
  }

  /**
   * @generated
   */
  public EReference getLogicalModel_ImplementedBy_PhysicalModel() {
    return (EReference) logicalModelEClass.getEStructuralFeatures().get(5);
  }

  /**
   * @generated
   */
  public EClass getLogicalConstruct() {
    return logicalConstructEClass;
  }

  /**
   * @generated
   */
  public EReference getLogicalConstruct_Of_LogicalModel() {
    return (EReference) logicalConstructEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getEntity() {
    return entityEClass;
  }

  /**
   * @generated
   */
  public EReference getEntity_Owns_Relationship() {
    return (EReference) entityEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getEntity_ImplementedBy_DataCollection() {
    return (EReference) entityEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getDomain() {
    return domainEClass;
  }

  /**
   * @generated
   */
  public EAttribute getDomain_NameQualifier() {
    return (EAttribute) domainEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getDomain_ImplementedBy_DataItemDef() {
    return (EReference) domainEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getRelationship() {
    return relationshipEClass;
  }

  /**
   * @generated
   */
  public EReference getRelationship_Owner_Entity() {
    return (EReference) relationshipEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getRelationship_Of_LogicalModel() {
    return (EReference) relationshipEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EReference getRelationship_ImplementedBy_ForeignKey() {
    return (EReference) relationshipEClass.getEStructuralFeatures().get(2);
  }

  /**
   * @generated
   */
  public EClass getGeneralization() {
    return generalizationEClass;
  }

  /**
   * @generated
   */
  public EReference getGeneralization_Of_Entity() {
    return (EReference) generalizationEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getGeneralization_Of_LogicalModel() {
    return (EReference) generalizationEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public EClass getSubjectArea() {
    return subjectAreaEClass;
  }

  /**
   * @generated
   */
  public EReference getSubjectArea_Of_LogicalModel() {
    return (EReference) subjectAreaEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EClass getDiagram() {
    return diagramEClass;
  }

  /**
   * @generated
   */
  public EReference getDiagram_Of_LogicalModel() {
    return (EReference) diagramEClass.getEStructuralFeatures().get(0);
  }

  /**
   * @generated
   */
  public EReference getDiagram_Of_SubjectArea() {
    return (EReference) diagramEClass.getEStructuralFeatures().get(1);
  }

  /**
   * @generated
   */
  public ASCLLogicalModelFactory getASCLLogicalModelFactory() {
    return (ASCLLogicalModelFactory) getEFactoryInstance();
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
    logicalModelEClass = createEClass(LOGICAL_MODEL);
    createEAttribute(logicalModelEClass, LOGICAL_MODEL__NAMESPACE);
    createEReference(logicalModelEClass, LOGICAL_MODEL__IS_SUB_OF_LOGICAL_MODEL);
    createEReference(logicalModelEClass, LOGICAL_MODEL__HAS_SUB_LOGICAL_MODEL);
    createEReference(logicalModelEClass, LOGICAL_MODEL__CONTAINS_LOGICAL_CONSTRUCT);
    createEReference(logicalModelEClass, LOGICAL_MODEL__IMPLEMENTED_BY_DATA_SCHEMA);
    createEReference(logicalModelEClass, LOGICAL_MODEL__IMPLEMENTED_BY_PHYSICAL_MODEL);

    logicalConstructEClass = createEClass(LOGICAL_CONSTRUCT);
    createEReference(logicalConstructEClass, LOGICAL_CONSTRUCT__OF_LOGICAL_MODEL);

    entityEClass = createEClass(ENTITY);
    createEReference(entityEClass, ENTITY__OWNS_RELATIONSHIP);
    createEReference(entityEClass, ENTITY__IMPLEMENTED_BY_DATA_COLLECTION);

    domainEClass = createEClass(DOMAIN);
    createEAttribute(domainEClass, DOMAIN__NAME_QUALIFIER);
    createEReference(domainEClass, DOMAIN__IMPLEMENTED_BY_DATA_ITEM_DEF);

    relationshipEClass = createEClass(RELATIONSHIP);
    createEReference(relationshipEClass, RELATIONSHIP__OWNER_ENTITY);
    createEReference(relationshipEClass, RELATIONSHIP__OF_LOGICAL_MODEL);
    createEReference(relationshipEClass, RELATIONSHIP__IMPLEMENTED_BY_FOREIGN_KEY);

    generalizationEClass = createEClass(GENERALIZATION);
    createEReference(generalizationEClass, GENERALIZATION__OF_ENTITY);
    createEReference(generalizationEClass, GENERALIZATION__OF_LOGICAL_MODEL);

    subjectAreaEClass = createEClass(SUBJECT_AREA);
    createEReference(subjectAreaEClass, SUBJECT_AREA__OF_LOGICAL_MODEL);

    diagramEClass = createEClass(DIAGRAM);
    createEReference(diagramEClass, DIAGRAM__OF_LOGICAL_MODEL);
    createEReference(diagramEClass, DIAGRAM__OF_SUBJECT_AREA);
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
    logicalModelEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    logicalConstructEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    entityEClass.getESuperTypes().add(getLogicalConstruct());
    domainEClass.getESuperTypes().add(getLogicalConstruct());
    relationshipEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    generalizationEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    subjectAreaEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());
    diagramEClass.getESuperTypes().add(theASCLModelPackage.getMainObject());

    // Initialize classes and features; add operations and parameters
    initEClass(logicalModelEClass, LogicalModel.class, "LogicalModel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getLogicalModel_Namespace(), ecorePackage.getEString(), "namespace", null, 0, 1, LogicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getLogicalModel_IsSubOf_LogicalModel(), getLogicalModel(), getLogicalModel_HasSub_LogicalModel(), "isSubOf_LogicalModel", null, 0, 1, LogicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getLogicalModel_HasSub_LogicalModel(), getLogicalModel(), getLogicalModel_IsSubOf_LogicalModel(), "hasSub_LogicalModel", null, 0, -1, LogicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getLogicalModel_Contains_LogicalConstruct(), getLogicalConstruct(), getLogicalConstruct_Of_LogicalModel(), "contains_LogicalConstruct", null, 0, -1, LogicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getLogicalModel_ImplementedBy_DataSchema(), theASCLModelPackage.getDataSchema(), null, "implementedBy_DataSchema", null, 0, -1, LogicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
    initEReference(getLogicalModel_ImplementedBy_PhysicalModel(), theASCLModelPackage.getPhysicalModel(), null, "implementedBy_PhysicalModel", null, 0, -1, LogicalModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$

    initEClass(logicalConstructEClass, LogicalConstruct.class, "LogicalConstruct", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getLogicalConstruct_Of_LogicalModel(), getLogicalModel(), getLogicalModel_Contains_LogicalConstruct(), "of_LogicalModel", null, 0, 1, LogicalConstruct.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(entityEClass, Entity.class, "Entity", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getEntity_Owns_Relationship(), getRelationship(), getRelationship_Owner_Entity(), "owns_Relationship", null, 0, -1, Entity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getEntity_ImplementedBy_DataCollection(), theASCLModelPackage.getDataCollection(), null, "implementedBy_DataCollection", null, 0, -1, Entity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$

    initEClass(domainEClass, Domain.class, "Domain", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getDomain_NameQualifier(), ecorePackage.getEString(), "nameQualifier", null, 0, 1, Domain.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDomain_ImplementedBy_DataItemDef(), theASCLModelPackage.getDataItemDef(), null, "implementedBy_DataItemDef", null, 0, -1, Domain.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$

    initEClass(relationshipEClass, Relationship.class, "Relationship", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getRelationship_Owner_Entity(), getEntity(), getEntity_Owns_Relationship(), "owner_Entity", null, 0, 1, Relationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getRelationship_Of_LogicalModel(), getLogicalModel(), null, "of_LogicalModel", null, 0, 1, Relationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getRelationship_ImplementedBy_ForeignKey(), theASCLModelPackage.getForeignKey(), null, "implementedBy_ForeignKey", null, 0, -1, Relationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$

    initEClass(generalizationEClass, Generalization.class, "Generalization", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getGeneralization_Of_Entity(), getEntity(), null, "of_Entity", null, 0, 1, Generalization.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getGeneralization_Of_LogicalModel(), getLogicalModel(), null, "of_LogicalModel", null, 0, 1, Generalization.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(subjectAreaEClass, SubjectArea.class, "SubjectArea", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getSubjectArea_Of_LogicalModel(), getLogicalModel(), null, "of_LogicalModel", null, 0, 1, SubjectArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

    initEClass(diagramEClass, Diagram.class, "Diagram", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEReference(getDiagram_Of_LogicalModel(), getLogicalModel(), null, "of_LogicalModel", null, 0, 1, Diagram.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
    initEReference(getDiagram_Of_SubjectArea(), getSubjectArea(), null, "of_SubjectArea", null, 0, 1, Diagram.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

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
         "majorVersion", "2", //$NON-NLS-1$ //$NON-NLS-2$
         "minorVersion", "0", //$NON-NLS-1$ //$NON-NLS-2$
         "modelType", "hub", //$NON-NLS-1$ //$NON-NLS-2$
         "nsURI", "http:///ASCLModel/2.0/ASCLLogicalModel.ecore", //$NON-NLS-1$ //$NON-NLS-2$
         "xmetaEcoreVersion", "2.0", //$NON-NLS-1$ //$NON-NLS-2$
         "ridPart", "63b3a4a0" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getLogicalModel_ImplementedBy_DataSchema(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getLogicalModel_ImplementedBy_PhysicalModel(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getEntity_ImplementedBy_DataCollection(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDomain_ImplementedBy_DataItemDef(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getRelationship_Of_LogicalModel(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getRelationship_ImplementedBy_ForeignKey(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getGeneralization_Of_Entity(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getGeneralization_Of_LogicalModel(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getSubjectArea_Of_LogicalModel(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDiagram_Of_LogicalModel(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDiagram_Of_SubjectArea(), source, new String[] {
         "intermediateTable", "true" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(logicalModelEClass, source, new String[] {
         "ridPart", "e67caba7" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getLogicalModel_Namespace(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(logicalConstructEClass, source, new String[] {
         "ridPart", "8d2fcb62" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(entityEClass, source, new String[] {
         "ridPart", "a70ddc49" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(domainEClass, source, new String[] {
         "ridPart", "0e8c862a" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(getDomain_NameQualifier(), source, new String[] {
         "length", "255" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(relationshipEClass, source, new String[] {
         "ridPart", "4cc7c701" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(generalizationEClass, source, new String[] {
         "ridPart", "cd2b7377" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(subjectAreaEClass, source, new String[] {
         "ridPart", "e7d18734" //$NON-NLS-1$ //$NON-NLS-2$
    });
    addAnnotation(diagramEClass, source, new String[] {
         "ridPart", "9b9db6a6" //$NON-NLS-1$ //$NON-NLS-2$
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

} // ASCLLogicalModelPackageImpl
