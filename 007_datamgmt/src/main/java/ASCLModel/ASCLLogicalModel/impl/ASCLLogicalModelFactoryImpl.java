package ASCLModel.ASCLLogicalModel.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelFactory;
import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.Diagram;
import ASCLModel.ASCLLogicalModel.Domain;
import ASCLModel.ASCLLogicalModel.Entity;
import ASCLModel.ASCLLogicalModel.Generalization;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.ASCLLogicalModel.Relationship;
import ASCLModel.ASCLLogicalModel.SubjectArea;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 * @generated
 */
public class ASCLLogicalModelFactoryImpl extends EFactoryImpl implements ASCLLogicalModelFactory {
  /**
   * Creates the default factory implementation.
   * @generated
   */
  public static ASCLLogicalModelFactory init() {
    try {
      ASCLLogicalModelFactory theASCLLogicalModelFactory = (ASCLLogicalModelFactory) EPackage.Registry.INSTANCE.getEFactory(ASCLLogicalModelPackage.eNS_URI);
      if (theASCLLogicalModelFactory != null) {
        return theASCLLogicalModelFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new ASCLLogicalModelFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * @generated
   */
  public ASCLLogicalModelFactoryImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  public EObject create(EClass eClass) {
    switch (eClass.getClassifierID()) {
      case ASCLLogicalModelPackage.LOGICAL_MODEL: return createLogicalModel();
      case ASCLLogicalModelPackage.ENTITY: return createEntity();
      case ASCLLogicalModelPackage.DOMAIN: return createDomain();
      case ASCLLogicalModelPackage.RELATIONSHIP: return createRelationship();
      case ASCLLogicalModelPackage.GENERALIZATION: return createGeneralization();
      case ASCLLogicalModelPackage.SUBJECT_AREA: return createSubjectArea();
      case ASCLLogicalModelPackage.DIAGRAM: return createDiagram();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * @generated
   */
  public LogicalModel createLogicalModel() {
    LogicalModelImpl logicalModel = new LogicalModelImpl();
    return logicalModel;
  }

  /**
   * @generated
   */
  public Entity createEntity() {
    EntityImpl entity = new EntityImpl();
    return entity;
  }

  /**
   * @generated
   */
  public Domain createDomain() {
    DomainImpl domain = new DomainImpl();
    return domain;
  }

  /**
   * @generated
   */
  public Relationship createRelationship() {
    RelationshipImpl relationship = new RelationshipImpl();
    return relationship;
  }

  /**
   * @generated
   */
  public Generalization createGeneralization() {
    GeneralizationImpl generalization = new GeneralizationImpl();
    return generalization;
  }

  /**
   * @generated
   */
  public SubjectArea createSubjectArea() {
    SubjectAreaImpl subjectArea = new SubjectAreaImpl();
    return subjectArea;
  }

  /**
   * @generated
   */
  public Diagram createDiagram() {
    DiagramImpl diagram = new DiagramImpl();
    return diagram;
  }

  /**
   * @generated
   */
  public ASCLLogicalModelPackage getASCLLogicalModelPackage() {
    return (ASCLLogicalModelPackage) getEPackage();
  }

  /**
   * @deprecated
   * @generated
   */
  @Deprecated
  public static ASCLLogicalModelPackage getPackage() {
    return ASCLLogicalModelPackage.eINSTANCE;
  }

} // ASCLLogicalModelFactoryImpl
