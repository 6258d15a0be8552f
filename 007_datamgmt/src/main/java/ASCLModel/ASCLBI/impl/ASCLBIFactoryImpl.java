package ASCLModel.ASCLBI.impl;

import ASCLModel.ASCLBI.ASCLBIFactory;
import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPCube;
import ASCLModel.ASCLBI.OLAPHierarchy;
import ASCLModel.ASCLBI.OLAPHierarchyAssociation;
import ASCLModel.ASCLBI.OLAPHierarchyMember;
import ASCLModel.ASCLBI.OLAPLevel;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.ASCLBI.ReportDataSet;
import ASCLModel.ASCLBI.ReportDef;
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
