package ASCLModel.ASCLBI;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * @see ASCLModel.ASCLBI.ASCLBIPackage
 * @generated
 */
public interface ASCLBIFactory extends EFactory {
  /**
   * The singleton instance of the factory.
   * @generated
   */
  ASCLBIFactory eINSTANCE = ASCLModel.ASCLBI.impl.ASCLBIFactoryImpl.init();

  /**
   * Returns a new object of class '<em>OLAPModel</em>'.
   * @return a new object of class '<em>OLAPModel</em>'.
   * @generated
   */
  OLAPModel createOLAPModel();

  /**
   * Returns a new object of class '<em>OLAPCollection</em>'.
   * @return a new object of class '<em>OLAPCollection</em>'.
   * @generated
   */
  OLAPCollection createOLAPCollection();

  /**
   * Returns a new object of class '<em>OLAPCube</em>'.
   * @return a new object of class '<em>OLAPCube</em>'.
   * @generated
   */
  OLAPCube createOLAPCube();

  /**
   * Returns a new object of class '<em>OLAPLevel</em>'.
   * @return a new object of class '<em>OLAPLevel</em>'.
   * @generated
   */
  OLAPLevel createOLAPLevel();

  /**
   * Returns a new object of class '<em>OLAPHierarchy</em>'.
   * @return a new object of class '<em>OLAPHierarchy</em>'.
   * @generated
   */
  OLAPHierarchy createOLAPHierarchy();

  /**
   * Returns a new object of class '<em>OLAPHierarchyMember</em>'.
   * @return a new object of class '<em>OLAPHierarchyMember</em>'.
   * @generated
   */
  OLAPHierarchyMember createOLAPHierarchyMember();

  /**
   * Returns a new object of class '<em>OLAPHierarchyAssociation</em>'.
   * @return a new object of class '<em>OLAPHierarchyAssociation</em>'.
   * @generated
   */
  OLAPHierarchyAssociation createOLAPHierarchyAssociation();

  /**
   * Returns a new object of class '<em>ReportDef</em>'.
   * @return a new object of class '<em>ReportDef</em>'.
   * @generated
   */
  ReportDef createReportDef();

  /**
   * Returns a new object of class '<em>ReportDataSet</em>'.
   * @return a new object of class '<em>ReportDataSet</em>'.
   * @generated
   */
  ReportDataSet createReportDataSet();

  /**
   * Returns the package supported by this factory.
   * @return the package supported by this factory.
   * @generated
   */
  ASCLBIPackage getASCLBIPackage();

} // ASCLBIFactory
