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
   * Returns a new object of class '<em>OLAPCollectionSource</em>'.
   * @return a new object of class '<em>OLAPCollectionSource</em>'.
   * @generated
   */
  OLAPCollectionSource createOLAPCollectionSource();

  /**
   * Returns a new object of class '<em>OLAPMemberSource</em>'.
   * @return a new object of class '<em>OLAPMemberSource</em>'.
   * @generated
   */
  OLAPMemberSource createOLAPMemberSource();

  /**
   * Returns a new object of class '<em>OLAPFilter</em>'.
   * @return a new object of class '<em>OLAPFilter</em>'.
   * @generated
   */
  OLAPFilter createOLAPFilter();

  /**
   * Returns a new object of class '<em>OLAPJoin</em>'.
   * @return a new object of class '<em>OLAPJoin</em>'.
   * @generated
   */
  OLAPJoin createOLAPJoin();

  /**
   * Returns a new object of class '<em>OLAPJoinRef</em>'.
   * @return a new object of class '<em>OLAPJoinRef</em>'.
   * @generated
   */
  OLAPJoinRef createOLAPJoinRef();

  /**
   * Returns a new object of class '<em>OLAPCubeDimension</em>'.
   * @return a new object of class '<em>OLAPCubeDimension</em>'.
   * @generated
   */
  OLAPCubeDimension createOLAPCubeDimension();

  /**
   * Returns a new object of class '<em>OLAPCubeMeasure</em>'.
   * @return a new object of class '<em>OLAPCubeMeasure</em>'.
   * @generated
   */
  OLAPCubeMeasure createOLAPCubeMeasure();

  /**
   * Returns a new object of class '<em>ReportDataSetSource</em>'.
   * @return a new object of class '<em>ReportDataSetSource</em>'.
   * @generated
   */
  ReportDataSetSource createReportDataSetSource();

  /**
   * Returns a new object of class '<em>ReportDataItemSource</em>'.
   * @return a new object of class '<em>ReportDataItemSource</em>'.
   * @generated
   */
  ReportDataItemSource createReportDataItemSource();

  /**
   * Returns a new object of class '<em>ReportGroup</em>'.
   * @return a new object of class '<em>ReportGroup</em>'.
   * @generated
   */
  ReportGroup createReportGroup();

  /**
   * Returns a new object of class '<em>OLAPMember</em>'.
   * @return a new object of class '<em>OLAPMember</em>'.
   * @generated
   */
  OLAPMember createOLAPMember();

  /**
   * Returns a new object of class '<em>Alias</em>'.
   * @return a new object of class '<em>Alias</em>'.
   * @generated
   */
  Alias createAlias();

  /**
   * Returns a new object of class '<em>ReportDataItem</em>'.
   * @return a new object of class '<em>ReportDataItem</em>'.
   * @generated
   */
  ReportDataItem createReportDataItem();

  /**
   * Returns the package supported by this factory.
   * @return the package supported by this factory.
   * @generated
   */
  ASCLBIPackage getASCLBIPackage();

} // ASCLBIFactory
