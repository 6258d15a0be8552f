package ASCLModel;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * @see ASCLModel.ASCLModelPackage
 * @generated
 */
public interface ASCLModelFactory extends EFactory {
  /**
   * The singleton instance of the factory.
   * @generated
   */
  ASCLModelFactory eINSTANCE = ASCLModel.impl.ASCLModelFactoryImpl.init();

  /**
   * Returns a new object of class '<em>Annotation</em>'.
   * @return a new object of class '<em>Annotation</em>'.
   * @generated
   */
  Annotation createAnnotation();

  /**
   * Returns a new object of class '<em>ContactAssignment</em>'.
   * @return a new object of class '<em>ContactAssignment</em>'.
   * @generated
   */
  ContactAssignment createContactAssignment();

  /**
   * Returns a new object of class '<em>Principal</em>'.
   * @return a new object of class '<em>Principal</em>'.
   * @generated
   */
  Principal createPrincipal();

  /**
   * Returns a new object of class '<em>HostSystem</em>'.
   * @return a new object of class '<em>HostSystem</em>'.
   * @generated
   */
  HostSystem createHostSystem();

  /**
   * Returns a new object of class '<em>Database</em>'.
   * @return a new object of class '<em>Database</em>'.
   * @generated
   */
  Database createDatabase();

  /**
   * Returns a new object of class '<em>DataFile</em>'.
   * @return a new object of class '<em>DataFile</em>'.
   * @generated
   */
  DataFile createDataFile();

  /**
   * Returns a new object of class '<em>DataSchema</em>'.
   * @return a new object of class '<em>DataSchema</em>'.
   * @generated
   */
  DataSchema createDataSchema();

  /**
   * Returns a new object of class '<em>PhysicalModel</em>'.
   * @return a new object of class '<em>PhysicalModel</em>'.
   * @generated
   */
  PhysicalModel createPhysicalModel();

  /**
   * Returns a new object of class '<em>DataCollection</em>'.
   * @return a new object of class '<em>DataCollection</em>'.
   * @generated
   */
  DataCollection createDataCollection();

  /**
   * Returns a new object of class '<em>StoredProcedure</em>'.
   * @return a new object of class '<em>StoredProcedure</em>'.
   * @generated
   */
  StoredProcedure createStoredProcedure();

  /**
   * Returns a new object of class '<em>DataItemDef</em>'.
   * @return a new object of class '<em>DataItemDef</em>'.
   * @generated
   */
  DataItemDef createDataItemDef();

  /**
   * Returns a new object of class '<em>DataConnection</em>'.
   * @return a new object of class '<em>DataConnection</em>'.
   * @generated
   */
  DataConnection createDataConnection();

  /**
   * Returns a new object of class '<em>ForeignKey</em>'.
   * @return a new object of class '<em>ForeignKey</em>'.
   * @generated
   */
  ForeignKey createForeignKey();

  /**
   * Returns a new object of class '<em>DataField</em>'.
   * @return a new object of class '<em>DataField</em>'.
   * @generated
   */
  DataField createDataField();

  /**
   * Returns a new object of class '<em>Acl</em>'.
   * @return a new object of class '<em>Acl</em>'.
   * @generated
   */
  Acl createAcl();

  /**
   * Returns a new object of class '<em>AclEntry</em>'.
   * @return a new object of class '<em>AclEntry</em>'.
   * @generated
   */
  AclEntry createAclEntry();

  /**
   * Returns a new object of class '<em>SystemRole</em>'.
   * @return a new object of class '<em>SystemRole</em>'.
   * @generated
   */
  SystemRole createSystemRole();

  /**
   * Returns the package supported by this factory.
   * @return the package supported by this factory.
   * @generated
   */
  ASCLModelPackage getASCLModelPackage();

} // ASCLModelFactory
