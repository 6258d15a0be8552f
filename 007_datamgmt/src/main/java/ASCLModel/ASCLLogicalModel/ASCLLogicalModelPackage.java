package ASCLModel.ASCLLogicalModel;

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
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelFactory
 * @model kind="package"
 * @generated
 */
public interface ASCLLogicalModelPackage extends EPackage {
  /**
   * The package name.
   * @generated
   */
  String eNAME = "ASCLLogicalModel"; //$NON-NLS-1$

  /**
   * The package namespace URI.
   * @generated
   */
  String eNS_URI = "http:///ASCLModel/2.0/ASCLLogicalModel.ecore"; //$NON-NLS-1$

  /**
   * The package namespace name.
   * @generated
   */
  String eNS_PREFIX = "ASCLLogicalModel"; //$NON-NLS-1$

  /**
   * The singleton instance of the package.
   * @generated
   */
  ASCLLogicalModelPackage eINSTANCE = ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelPackageImpl.init();

  /**
   * The meta object id for the '{@link ASCLModel.ASCLLogicalModel.impl.LogicalModelImpl <em>LogicalModel</em>}' class.
   * @see ASCLModel.ASCLLogicalModel.impl.LogicalModelImpl
   * @see ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelPackageImpl#getLogicalModel()
   * @generated
   */
  int LOGICAL_MODEL = 0;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int LOGICAL_MODEL__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int LOGICAL_MODEL__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int LOGICAL_MODEL__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int LOGICAL_MODEL__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int LOGICAL_MODEL__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>namespace</b></em>' attribute. @generated @ordered */
  int LOGICAL_MODEL__NAMESPACE = 11;

  /** The feature id for the '<em><b>isSubOf_LogicalModel</b></em>' reference. @generated @ordered */
  int LOGICAL_MODEL__IS_SUB_OF_LOGICAL_MODEL = 12;

  /** The feature id for the '<em><b>hasSub_LogicalModel</b></em>' reference. @generated @ordered */
  int LOGICAL_MODEL__HAS_SUB_LOGICAL_MODEL = 13;

  /** The feature id for the '<em><b>contains_LogicalConstruct</b></em>' reference. @generated @ordered */
  int LOGICAL_MODEL__CONTAINS_LOGICAL_CONSTRUCT = 14;

  /** The feature id for the '<em><b>implementedBy_DataSchema</b></em>' reference. @generated @ordered */
  int LOGICAL_MODEL__IMPLEMENTED_BY_DATA_SCHEMA = 15;

  /** The feature id for the '<em><b>implementedBy_PhysicalModel</b></em>' reference. @generated @ordered */
  int LOGICAL_MODEL__IMPLEMENTED_BY_PHYSICAL_MODEL = 16;

  /**
   * The number of structural features of the '<em>LogicalModel</em>' class.
   * @generated
   * @ordered
   */
  int LOGICAL_MODEL_FEATURE_COUNT = 17;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLLogicalModel.impl.LogicalConstructImpl <em>LogicalConstruct</em>}' class.
   * @see ASCLModel.ASCLLogicalModel.impl.LogicalConstructImpl
   * @see ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelPackageImpl#getLogicalConstruct()
   * @generated
   */
  int LOGICAL_CONSTRUCT = 1;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int LOGICAL_CONSTRUCT__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int LOGICAL_CONSTRUCT__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int LOGICAL_CONSTRUCT__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int LOGICAL_CONSTRUCT__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int LOGICAL_CONSTRUCT__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_LogicalModel</b></em>' reference. @generated @ordered */
  int LOGICAL_CONSTRUCT__OF_LOGICAL_MODEL = 11;

  /**
   * The number of structural features of the '<em>LogicalConstruct</em>' class.
   * @generated
   * @ordered
   */
  int LOGICAL_CONSTRUCT_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLLogicalModel.impl.EntityImpl <em>Entity</em>}' class.
   * @see ASCLModel.ASCLLogicalModel.impl.EntityImpl
   * @see ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelPackageImpl#getEntity()
   * @generated
   */
  int ENTITY = 2;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int ENTITY__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int ENTITY__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int ENTITY__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int ENTITY__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int ENTITY__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_LogicalModel</b></em>' reference. @generated @ordered */
  int ENTITY__OF_LOGICAL_MODEL = 11;

  /** The feature id for the '<em><b>owns_Relationship</b></em>' reference. @generated @ordered */
  int ENTITY__OWNS_RELATIONSHIP = 12;

  /** The feature id for the '<em><b>implementedBy_DataCollection</b></em>' reference. @generated @ordered */
  int ENTITY__IMPLEMENTED_BY_DATA_COLLECTION = 13;

  /**
   * The number of structural features of the '<em>Entity</em>' class.
   * @generated
   * @ordered
   */
  int ENTITY_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLLogicalModel.impl.DomainImpl <em>Domain</em>}' class.
   * @see ASCLModel.ASCLLogicalModel.impl.DomainImpl
   * @see ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelPackageImpl#getDomain()
   * @generated
   */
  int DOMAIN = 3;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DOMAIN__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DOMAIN__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DOMAIN__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DOMAIN__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DOMAIN__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_LogicalModel</b></em>' reference. @generated @ordered */
  int DOMAIN__OF_LOGICAL_MODEL = 11;

  /** The feature id for the '<em><b>nameQualifier</b></em>' attribute. @generated @ordered */
  int DOMAIN__NAME_QUALIFIER = 12;

  /** The feature id for the '<em><b>implementedBy_DataItemDef</b></em>' reference. @generated @ordered */
  int DOMAIN__IMPLEMENTED_BY_DATA_ITEM_DEF = 13;

  /**
   * The number of structural features of the '<em>Domain</em>' class.
   * @generated
   * @ordered
   */
  int DOMAIN_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLLogicalModel.impl.RelationshipImpl <em>Relationship</em>}' class.
   * @see ASCLModel.ASCLLogicalModel.impl.RelationshipImpl
   * @see ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelPackageImpl#getRelationship()
   * @generated
   */
  int RELATIONSHIP = 4;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int RELATIONSHIP__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int RELATIONSHIP__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int RELATIONSHIP__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int RELATIONSHIP__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int RELATIONSHIP__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>owner_Entity</b></em>' reference. @generated @ordered */
  int RELATIONSHIP__OWNER_ENTITY = 11;

  /** The feature id for the '<em><b>of_LogicalModel</b></em>' reference. @generated @ordered */
  int RELATIONSHIP__OF_LOGICAL_MODEL = 12;

  /** The feature id for the '<em><b>implementedBy_ForeignKey</b></em>' reference. @generated @ordered */
  int RELATIONSHIP__IMPLEMENTED_BY_FOREIGN_KEY = 13;

  /**
   * The number of structural features of the '<em>Relationship</em>' class.
   * @generated
   * @ordered
   */
  int RELATIONSHIP_FEATURE_COUNT = 14;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLLogicalModel.impl.GeneralizationImpl <em>Generalization</em>}' class.
   * @see ASCLModel.ASCLLogicalModel.impl.GeneralizationImpl
   * @see ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelPackageImpl#getGeneralization()
   * @generated
   */
  int GENERALIZATION = 5;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int GENERALIZATION__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int GENERALIZATION__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int GENERALIZATION__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int GENERALIZATION__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int GENERALIZATION__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_Entity</b></em>' reference. @generated @ordered */
  int GENERALIZATION__OF_ENTITY = 11;

  /** The feature id for the '<em><b>of_LogicalModel</b></em>' reference. @generated @ordered */
  int GENERALIZATION__OF_LOGICAL_MODEL = 12;

  /**
   * The number of structural features of the '<em>Generalization</em>' class.
   * @generated
   * @ordered
   */
  int GENERALIZATION_FEATURE_COUNT = 13;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLLogicalModel.impl.SubjectAreaImpl <em>SubjectArea</em>}' class.
   * @see ASCLModel.ASCLLogicalModel.impl.SubjectAreaImpl
   * @see ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelPackageImpl#getSubjectArea()
   * @generated
   */
  int SUBJECT_AREA = 6;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int SUBJECT_AREA__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int SUBJECT_AREA__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int SUBJECT_AREA__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int SUBJECT_AREA__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int SUBJECT_AREA__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_LogicalModel</b></em>' reference. @generated @ordered */
  int SUBJECT_AREA__OF_LOGICAL_MODEL = 11;

  /**
   * The number of structural features of the '<em>SubjectArea</em>' class.
   * @generated
   * @ordered
   */
  int SUBJECT_AREA_FEATURE_COUNT = 12;

  /**
   * The meta object id for the '{@link ASCLModel.ASCLLogicalModel.impl.DiagramImpl <em>Diagram</em>}' class.
   * @see ASCLModel.ASCLLogicalModel.impl.DiagramImpl
   * @see ASCLModel.ASCLLogicalModel.impl.ASCLLogicalModelPackageImpl#getDiagram()
   * @generated
   */
  int DIAGRAM = 7;

  /** The feature id for the '<em><b>has_ContactAssignment</b></em>' reference. @generated @ordered */
  int DIAGRAM__HAS_CONTACT_ASSIGNMENT = 6;

  /** The feature id for the '<em><b>has_Annotation</b></em>' reference. @generated @ordered */
  int DIAGRAM__HAS_ANNOTATION = 7;

  /** The feature id for the '<em><b>name</b></em>' attribute. @generated @ordered */
  int DIAGRAM__NAME = 8;

  /** The feature id for the '<em><b>shortDescription</b></em>' attribute. @generated @ordered */
  int DIAGRAM__SHORT_DESCRIPTION = 9;

  /** The feature id for the '<em><b>longDescription</b></em>' attribute. @generated @ordered */
  int DIAGRAM__LONG_DESCRIPTION = 10;

  /** The feature id for the '<em><b>of_LogicalModel</b></em>' reference. @generated @ordered */
  int DIAGRAM__OF_LOGICAL_MODEL = 11;

  /** The feature id for the '<em><b>of_SubjectArea</b></em>' reference. @generated @ordered */
  int DIAGRAM__OF_SUBJECT_AREA = 12;

  /**
   * The number of structural features of the '<em>Diagram</em>' class.
   * @generated
   * @ordered
   */
  int DIAGRAM_FEATURE_COUNT = 13;

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLLogicalModel.LogicalModel <em>LogicalModel</em>}'.
   * @return the meta object for class '<em>LogicalModel</em>'.
   * @see ASCLModel.ASCLLogicalModel.LogicalModel
   * @generated
   */
  EClass getLogicalModel();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.ASCLLogicalModel.LogicalModel#getNamespace <em>namespace</em>}'.
   * @return the meta object for the attribute '<em>namespace</em>'.
   * @see ASCLModel.ASCLLogicalModel.LogicalModel#getNamespace()
   * @see #getLogicalModel()
   * @generated
   */
  EAttribute getLogicalModel_Namespace();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.LogicalModel#getIsSubOf_LogicalModel <em>isSubOf_LogicalModel</em>}'.
   * @return the meta object for the reference '<em>isSubOf_LogicalModel</em>'.
   * @see ASCLModel.ASCLLogicalModel.LogicalModel#getIsSubOf_LogicalModel()
   * @see #getLogicalModel()
   * @generated
   */
  EReference getLogicalModel_IsSubOf_LogicalModel();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.LogicalModel#getHasSub_LogicalModel <em>hasSub_LogicalModel</em>}'.
   * @return the meta object for the reference '<em>hasSub_LogicalModel</em>'.
   * @see ASCLModel.ASCLLogicalModel.LogicalModel#getHasSub_LogicalModel()
   * @see #getLogicalModel()
   * @generated
   */
  EReference getLogicalModel_HasSub_LogicalModel();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.LogicalModel#getContains_LogicalConstruct <em>contains_LogicalConstruct</em>}'.
   * @return the meta object for the reference '<em>contains_LogicalConstruct</em>'.
   * @see ASCLModel.ASCLLogicalModel.LogicalModel#getContains_LogicalConstruct()
   * @see #getLogicalModel()
   * @generated
   */
  EReference getLogicalModel_Contains_LogicalConstruct();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.LogicalModel#getImplementedBy_DataSchema <em>implementedBy_DataSchema</em>}'.
   * @return the meta object for the reference '<em>implementedBy_DataSchema</em>'.
   * @see ASCLModel.ASCLLogicalModel.LogicalModel#getImplementedBy_DataSchema()
   * @see #getLogicalModel()
   * @generated
   */
  EReference getLogicalModel_ImplementedBy_DataSchema();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.LogicalModel#getImplementedBy_PhysicalModel <em>implementedBy_PhysicalModel</em>}'.
   * @return the meta object for the reference '<em>implementedBy_PhysicalModel</em>'.
   * @see ASCLModel.ASCLLogicalModel.LogicalModel#getImplementedBy_PhysicalModel()
   * @see #getLogicalModel()
   * @generated
   */
  EReference getLogicalModel_ImplementedBy_PhysicalModel();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLLogicalModel.LogicalConstruct <em>LogicalConstruct</em>}'.
   * @return the meta object for class '<em>LogicalConstruct</em>'.
   * @see ASCLModel.ASCLLogicalModel.LogicalConstruct
   * @generated
   */
  EClass getLogicalConstruct();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.LogicalConstruct#getOf_LogicalModel <em>of_LogicalModel</em>}'.
   * @return the meta object for the reference '<em>of_LogicalModel</em>'.
   * @see ASCLModel.ASCLLogicalModel.LogicalConstruct#getOf_LogicalModel()
   * @see #getLogicalConstruct()
   * @generated
   */
  EReference getLogicalConstruct_Of_LogicalModel();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLLogicalModel.Entity <em>Entity</em>}'.
   * @return the meta object for class '<em>Entity</em>'.
   * @see ASCLModel.ASCLLogicalModel.Entity
   * @generated
   */
  EClass getEntity();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Entity#getOwns_Relationship <em>owns_Relationship</em>}'.
   * @return the meta object for the reference '<em>owns_Relationship</em>'.
   * @see ASCLModel.ASCLLogicalModel.Entity#getOwns_Relationship()
   * @see #getEntity()
   * @generated
   */
  EReference getEntity_Owns_Relationship();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Entity#getImplementedBy_DataCollection <em>implementedBy_DataCollection</em>}'.
   * @return the meta object for the reference '<em>implementedBy_DataCollection</em>'.
   * @see ASCLModel.ASCLLogicalModel.Entity#getImplementedBy_DataCollection()
   * @see #getEntity()
   * @generated
   */
  EReference getEntity_ImplementedBy_DataCollection();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLLogicalModel.Domain <em>Domain</em>}'.
   * @return the meta object for class '<em>Domain</em>'.
   * @see ASCLModel.ASCLLogicalModel.Domain
   * @generated
   */
  EClass getDomain();

  /**
   * Returns the meta object for the attribute '{@link ASCLModel.ASCLLogicalModel.Domain#getNameQualifier <em>nameQualifier</em>}'.
   * @return the meta object for the attribute '<em>nameQualifier</em>'.
   * @see ASCLModel.ASCLLogicalModel.Domain#getNameQualifier()
   * @see #getDomain()
   * @generated
   */
  EAttribute getDomain_NameQualifier();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Domain#getImplementedBy_DataItemDef <em>implementedBy_DataItemDef</em>}'.
   * @return the meta object for the reference '<em>implementedBy_DataItemDef</em>'.
   * @see ASCLModel.ASCLLogicalModel.Domain#getImplementedBy_DataItemDef()
   * @see #getDomain()
   * @generated
   */
  EReference getDomain_ImplementedBy_DataItemDef();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLLogicalModel.Relationship <em>Relationship</em>}'.
   * @return the meta object for class '<em>Relationship</em>'.
   * @see ASCLModel.ASCLLogicalModel.Relationship
   * @generated
   */
  EClass getRelationship();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Relationship#getOwner_Entity <em>owner_Entity</em>}'.
   * @return the meta object for the reference '<em>owner_Entity</em>'.
   * @see ASCLModel.ASCLLogicalModel.Relationship#getOwner_Entity()
   * @see #getRelationship()
   * @generated
   */
  EReference getRelationship_Owner_Entity();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Relationship#getOf_LogicalModel <em>of_LogicalModel</em>}'.
   * @return the meta object for the reference '<em>of_LogicalModel</em>'.
   * @see ASCLModel.ASCLLogicalModel.Relationship#getOf_LogicalModel()
   * @see #getRelationship()
   * @generated
   */
  EReference getRelationship_Of_LogicalModel();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Relationship#getImplementedBy_ForeignKey <em>implementedBy_ForeignKey</em>}'.
   * @return the meta object for the reference '<em>implementedBy_ForeignKey</em>'.
   * @see ASCLModel.ASCLLogicalModel.Relationship#getImplementedBy_ForeignKey()
   * @see #getRelationship()
   * @generated
   */
  EReference getRelationship_ImplementedBy_ForeignKey();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLLogicalModel.Generalization <em>Generalization</em>}'.
   * @return the meta object for class '<em>Generalization</em>'.
   * @see ASCLModel.ASCLLogicalModel.Generalization
   * @generated
   */
  EClass getGeneralization();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Generalization#getOf_Entity <em>of_Entity</em>}'.
   * @return the meta object for the reference '<em>of_Entity</em>'.
   * @see ASCLModel.ASCLLogicalModel.Generalization#getOf_Entity()
   * @see #getGeneralization()
   * @generated
   */
  EReference getGeneralization_Of_Entity();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Generalization#getOf_LogicalModel <em>of_LogicalModel</em>}'.
   * @return the meta object for the reference '<em>of_LogicalModel</em>'.
   * @see ASCLModel.ASCLLogicalModel.Generalization#getOf_LogicalModel()
   * @see #getGeneralization()
   * @generated
   */
  EReference getGeneralization_Of_LogicalModel();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLLogicalModel.SubjectArea <em>SubjectArea</em>}'.
   * @return the meta object for class '<em>SubjectArea</em>'.
   * @see ASCLModel.ASCLLogicalModel.SubjectArea
   * @generated
   */
  EClass getSubjectArea();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.SubjectArea#getOf_LogicalModel <em>of_LogicalModel</em>}'.
   * @return the meta object for the reference '<em>of_LogicalModel</em>'.
   * @see ASCLModel.ASCLLogicalModel.SubjectArea#getOf_LogicalModel()
   * @see #getSubjectArea()
   * @generated
   */
  EReference getSubjectArea_Of_LogicalModel();

  /**
   * Returns the meta object for class '{@link ASCLModel.ASCLLogicalModel.Diagram <em>Diagram</em>}'.
   * @return the meta object for class '<em>Diagram</em>'.
   * @see ASCLModel.ASCLLogicalModel.Diagram
   * @generated
   */
  EClass getDiagram();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Diagram#getOf_LogicalModel <em>of_LogicalModel</em>}'.
   * @return the meta object for the reference '<em>of_LogicalModel</em>'.
   * @see ASCLModel.ASCLLogicalModel.Diagram#getOf_LogicalModel()
   * @see #getDiagram()
   * @generated
   */
  EReference getDiagram_Of_LogicalModel();

  /**
   * Returns the meta object for the reference '{@link ASCLModel.ASCLLogicalModel.Diagram#getOf_SubjectArea <em>of_SubjectArea</em>}'.
   * @return the meta object for the reference '<em>of_SubjectArea</em>'.
   * @see ASCLModel.ASCLLogicalModel.Diagram#getOf_SubjectArea()
   * @see #getDiagram()
   * @generated
   */
  EReference getDiagram_Of_SubjectArea();

  /**
   * Returns the factory that creates the instances of the model.
   * @return the factory that creates the instances of the model.
   * @generated
   */
  ASCLLogicalModelFactory getASCLLogicalModelFactory();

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
     * The meta object literal for the '{@link ASCLModel.ASCLLogicalModel.impl.LogicalModelImpl <em>LogicalModel</em>}' class.
     * @generated
     */
    EClass LOGICAL_MODEL = eINSTANCE.getLogicalModel();

    /** The meta object literal for the '<em><b>namespace</b></em>' attribute feature. @generated */
    EAttribute LOGICAL_MODEL__NAMESPACE = eINSTANCE.getLogicalModel_Namespace();

    /** The meta object literal for the '<em><b>isSubOf_LogicalModel</b></em>' reference feature. @generated */
    EReference LOGICAL_MODEL__IS_SUB_OF_LOGICAL_MODEL = eINSTANCE.getLogicalModel_IsSubOf_LogicalModel();

    /** The meta object literal for the '<em><b>hasSub_LogicalModel</b></em>' reference feature. @generated */
    EReference LOGICAL_MODEL__HAS_SUB_LOGICAL_MODEL = eINSTANCE.getLogicalModel_HasSub_LogicalModel();

    /** The meta object literal for the '<em><b>contains_LogicalConstruct</b></em>' reference feature. @generated */
    EReference LOGICAL_MODEL__CONTAINS_LOGICAL_CONSTRUCT = eINSTANCE.getLogicalModel_Contains_LogicalConstruct();

    /** The meta object literal for the '<em><b>implementedBy_DataSchema</b></em>' reference feature. @generated */
    EReference LOGICAL_MODEL__IMPLEMENTED_BY_DATA_SCHEMA = eINSTANCE.getLogicalModel_ImplementedBy_DataSchema();

    /** The meta object literal for the '<em><b>implementedBy_PhysicalModel</b></em>' reference feature. @generated */
    EReference LOGICAL_MODEL__IMPLEMENTED_BY_PHYSICAL_MODEL = eINSTANCE.getLogicalModel_ImplementedBy_PhysicalModel();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLLogicalModel.impl.LogicalConstructImpl <em>LogicalConstruct</em>}' class.
     * @generated
     */
    EClass LOGICAL_CONSTRUCT = eINSTANCE.getLogicalConstruct();

    /** The meta object literal for the '<em><b>of_LogicalModel</b></em>' reference feature. @generated */
    EReference LOGICAL_CONSTRUCT__OF_LOGICAL_MODEL = eINSTANCE.getLogicalConstruct_Of_LogicalModel();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLLogicalModel.impl.EntityImpl <em>Entity</em>}' class.
     * @generated
     */
    EClass ENTITY = eINSTANCE.getEntity();

    /** The meta object literal for the '<em><b>owns_Relationship</b></em>' reference feature. @generated */
    EReference ENTITY__OWNS_RELATIONSHIP = eINSTANCE.getEntity_Owns_Relationship();

    /** The meta object literal for the '<em><b>implementedBy_DataCollection</b></em>' reference feature. @generated */
    EReference ENTITY__IMPLEMENTED_BY_DATA_COLLECTION = eINSTANCE.getEntity_ImplementedBy_DataCollection();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLLogicalModel.impl.DomainImpl <em>Domain</em>}' class.
     * @generated
     */
    EClass DOMAIN = eINSTANCE.getDomain();

    /** The meta object literal for the '<em><b>nameQualifier</b></em>' attribute feature. @generated */
    EAttribute DOMAIN__NAME_QUALIFIER = eINSTANCE.getDomain_NameQualifier();

    /** The meta object literal for the '<em><b>implementedBy_DataItemDef</b></em>' reference feature. @generated */
    EReference DOMAIN__IMPLEMENTED_BY_DATA_ITEM_DEF = eINSTANCE.getDomain_ImplementedBy_DataItemDef();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLLogicalModel.impl.RelationshipImpl <em>Relationship</em>}' class.
     * @generated
     */
    EClass RELATIONSHIP = eINSTANCE.getRelationship();

    /** The meta object literal for the '<em><b>owner_Entity</b></em>' reference feature. @generated */
    EReference RELATIONSHIP__OWNER_ENTITY = eINSTANCE.getRelationship_Owner_Entity();

    /** The meta object literal for the '<em><b>of_LogicalModel</b></em>' reference feature. @generated */
    EReference RELATIONSHIP__OF_LOGICAL_MODEL = eINSTANCE.getRelationship_Of_LogicalModel();

    /** The meta object literal for the '<em><b>implementedBy_ForeignKey</b></em>' reference feature. @generated */
    EReference RELATIONSHIP__IMPLEMENTED_BY_FOREIGN_KEY = eINSTANCE.getRelationship_ImplementedBy_ForeignKey();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLLogicalModel.impl.GeneralizationImpl <em>Generalization</em>}' class.
     * @generated
     */
    EClass GENERALIZATION = eINSTANCE.getGeneralization();

    /** The meta object literal for the '<em><b>of_Entity</b></em>' reference feature. @generated */
    EReference GENERALIZATION__OF_ENTITY = eINSTANCE.getGeneralization_Of_Entity();

    /** The meta object literal for the '<em><b>of_LogicalModel</b></em>' reference feature. @generated */
    EReference GENERALIZATION__OF_LOGICAL_MODEL = eINSTANCE.getGeneralization_Of_LogicalModel();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLLogicalModel.impl.SubjectAreaImpl <em>SubjectArea</em>}' class.
     * @generated
     */
    EClass SUBJECT_AREA = eINSTANCE.getSubjectArea();

    /** The meta object literal for the '<em><b>of_LogicalModel</b></em>' reference feature. @generated */
    EReference SUBJECT_AREA__OF_LOGICAL_MODEL = eINSTANCE.getSubjectArea_Of_LogicalModel();

    /**
     * The meta object literal for the '{@link ASCLModel.ASCLLogicalModel.impl.DiagramImpl <em>Diagram</em>}' class.
     * @generated
     */
    EClass DIAGRAM = eINSTANCE.getDiagram();

    /** The meta object literal for the '<em><b>of_LogicalModel</b></em>' reference feature. @generated */
    EReference DIAGRAM__OF_LOGICAL_MODEL = eINSTANCE.getDiagram_Of_LogicalModel();

    /** The meta object literal for the '<em><b>of_SubjectArea</b></em>' reference feature. @generated */
    EReference DIAGRAM__OF_SUBJECT_AREA = eINSTANCE.getDiagram_Of_SubjectArea();
  }

} // ASCLLogicalModelPackage
