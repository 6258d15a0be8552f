package com.ibm.xmeta.emf.xmetaecore;

import com.ibm.xmeta.exception.xmetaecore.AssetClosureRulesException;
import com.ibm.xmeta.exception.xmetaecore.AttributeDataTypeException;
import com.ibm.xmeta.exception.xmetaecore.AttributeIndexTypeException;
import com.ibm.xmeta.exception.xmetaecore.CircularMandatoryContainmentsException;
import com.ibm.xmeta.exception.xmetaecore.ClassAssetClosureDefaultException;
import com.ibm.xmeta.exception.xmetaecore.ClassIndexException;
import com.ibm.xmeta.exception.xmetaecore.DataTypeException;
import com.ibm.xmeta.exception.xmetaecore.DeleteOnInverseDeadlockException;
import com.ibm.xmeta.exception.xmetaecore.DeleteRuleException;
import com.ibm.xmeta.exception.xmetaecore.DuplicateClassifierNamesException;
import com.ibm.xmeta.exception.xmetaecore.IdentityAttributeException;
import com.ibm.xmeta.exception.xmetaecore.IdentityComponentException;
import com.ibm.xmeta.exception.xmetaecore.IdentityFormatException;
import com.ibm.xmeta.exception.xmetaecore.IdentityOperatorException;
import com.ibm.xmeta.exception.xmetaecore.IntermediateTableException;
import com.ibm.xmeta.exception.xmetaecore.ModelDevelopmentToolException;
import com.ibm.xmeta.exception.xmetaecore.ModelDevelopmentToolVersionException;
import com.ibm.xmeta.exception.xmetaecore.ModelElementNameException;
import com.ibm.xmeta.exception.xmetaecore.ModelVersionException;
import com.ibm.xmeta.exception.xmetaecore.MultipleMandatoryContainmentsException;
import com.ibm.xmeta.exception.xmetaecore.NavigateOnlyException;
import com.ibm.xmeta.exception.xmetaecore.PackageAssetClosureDefaultException;
import com.ibm.xmeta.exception.xmetaecore.PackageClassRequiredException;
import com.ibm.xmeta.exception.xmetaecore.PackageDependecyNotReferencedException;
import com.ibm.xmeta.exception.xmetaecore.PackageDependencyMissingException;
import com.ibm.xmeta.exception.xmetaecore.PackageException;
import com.ibm.xmeta.exception.xmetaecore.PackageModelTypeException;
import com.ibm.xmeta.exception.xmetaecore.PackageNotRegisteredException;
import com.ibm.xmeta.exception.xmetaecore.PackageNsURISchemeException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceAssetClosureRuleException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceDeleteRuleException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceDuplicateDeleteRuleException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceUniDirectionalContainmentException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceUniDirectionalManditoryException;
import com.ibm.xmeta.exception.xmetaecore.ReservedNameException;
import com.ibm.xmeta.exception.xmetaecore.RidPartDuplicateException;
import com.ibm.xmeta.exception.xmetaecore.RidPartInvalidException;
import com.ibm.xmeta.exception.xmetaecore.RidPartLengthException;
import com.ibm.xmeta.exception.xmetaecore.RidPartMissingException;
import com.ibm.xmeta.exception.xmetaecore.SemanticsMandatoryException;
import com.ibm.xmeta.exception.xmetaecore.WeakReferenceException;
import com.ibm.xmeta.exception.xmetaecore.XMetaAnnotationSetException;
import com.ibm.xmeta.exception.xmetaecore.XMetaEcoreVersionException;
import com.ibm.xmeta.exception.xmetaecore.XMetaRepositoryObjectException;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;

/**
 * Validates data for a EPackage
 */
public interface IXMetaEPackageValidator
{
  /**
   * Validates a EPackage against the given classifier names
   * 
   * @param ePackage
   *          EPackage
   * @param classifierNames
   *          EList<String> classifier names
   * @exception PackageException
   *              exception
   * @return list
   * @throws DataTypeException
   */
  public List validate( EPackage ePackage, EList classifierNames ) throws PackageException, DataTypeException;

  /**
   * Validates a EPackage
   * 
   * @param ePackage
   *          EPackage
   * @exception PackageException
   *              exception
   * @return list
   * @throws DataTypeException
   */
  public List validate( EPackage ePackage ) throws PackageException, DataTypeException;

  /**
   * Validates a EPackage
   * 
   * @param ePackage
   *          EPackage
   * @exception PackageException
   *              exception
   * @return list
   */
  public List validatePackage( EPackage ePackage ) throws PackageException;

  /**
   * Validates a EPackage for deployment
   * 
   * @param ePackage
   * @param classifierNames
   * @return List
   */
  public List validateForDeployment( EPackage ePackage, EList classifierNames );

  /**
   * Verify the package does not contain and element from the XMetaBase
   * 
   * @param ePackage
   * @exception XMetaRepositoryObjectException
   * @return List
   */
  public List validateXMetaBase( EPackage ePackage ) throws XMetaRepositoryObjectException;

  /**
   * Validates the package dependencies
   * 
   * @param ePackage
   * @param dependencies
   * @exception PackageNotRegisteredException
   * @exception PackageDependencyMissingException
   * @exception PackageDependecyNotReferencedException
   * @return List
   */
  public List validatePackageDependency( EPackage ePackage, Collection dependencies )
      throws PackageNotRegisteredException, PackageDependencyMissingException, PackageDependecyNotReferencedException;

  /**
   * Validates the intermediate table and navigate only settings of a EPackage
   * 
   * @param ePackage
   * @see IXMetaEReferenceValidator#validateTransient(EReference)
   * @return List of exceptions
   */
  public List validateIntermediateTableNavigateOnly( EPackage ePackage ) throws NavigateOnlyException,
      IntermediateTableException;

  /**
   * Verifies the ePackage has no weak references
   * 
   * @param ePackage
   *            EPackage
   * @exception WeakReferenceException
   *                when model has weak references in it.
   * @return list
   */
  public List validateWeakReference( EPackage ePackage ) throws WeakReferenceException;

  /**
   * Verifies the uni directional references don't use mandatory relationships
   * 
   * @param ePackage
   * @exception ReferenceUniDirectionalManditoryException
   *                when model has uni directional references in it using mandatory..
   * @return list
   */
  public List validateUniDirectionalReferencesNotManditory( EPackage ePackage )
      throws ReferenceUniDirectionalManditoryException;

  /**
   * Verifies the uni directional references don't use containment, as only bidirection containments allowed
   * 
   * @param ePackage
   * @exception ReferenceUniDirectionalContainmentException
   *                when model has uni directional references in it using containmenet...
   * @return list
   */
  public List validateUniDirectionalContainment( EPackage ePackage ) throws ReferenceUniDirectionalContainmentException;

  /**
   * Validate minimum versions of model development tool and xmeta version.
   * 
   * @param ePackage
   * @return List
   */
  public List validateMinimumVersions( EPackage ePackage ) throws ModelDevelopmentToolException,
      ModelDevelopmentToolVersionException, XMetaEcoreVersionException;

  /**
   * Validate that the various RID parts are properly formatted.
   * 
   * @param ePackage
   * @return List
   */
  public List validateRidParts( EPackage ePackage ) throws RidPartDuplicateException, RidPartLengthException,
      RidPartMissingException, RidPartInvalidException;

  /**
   * Validate that classes do not have more than one mandatory containment as an ancestor
   * 
   * @param ePackage
   * @return List
   * @throws MultipleMandatoryContainmentsException
   */
  public List validateMultipleMandatoryContainment( EPackage ePackage ) throws MultipleMandatoryContainmentsException;

  /**
   * Validate that classes do not have a circular containment
   * 
   * @param ePackage
   * @return List
   * @throws CircularMandatoryContainmentsException
   */
  public List validateCircularMandatoryContainment( EPackage ePackage ) throws CircularMandatoryContainmentsException;

  /**
   * Validates the classifier names are not duplicated or reserved
   * 
   * @param ePackage
   * @return List
   * @throws DuplicateClassifierNamesException
   * @throws ReservedNameException
   */
  public List validateDuplicateClassifierNames( EPackage ePackage ) throws DuplicateClassifierNamesException,
      ReservedNameException;

  /**
   * Validates the EPackages to ensure at least one EClasses are present
   * 
   * @param ePackage
   * @throws PackageClassRequiredException
   */
  public List validateMinimumOneClass( EPackage ePackage ) throws PackageClassRequiredException;

  /**
   * Validates the EDataType names
   * 
   * @param eDataType
   * @throws ModelElementNameException
   */
  public List validateElementNames( EDataType eDataType ) throws ModelElementNameException;

  /**
   * Validates the NsURI begins with the correct scheme for the product
   * 
   * @return List
   */
  public List validateNsURI( EPackage ePackage ) throws PackageNsURISchemeException;

  /**
   * Validates the NsURI begins with the correct scheme for the product
   * 
   * @param nsURI
   *            String containing the nsURI string
   * @param metaModelType
   *            String of the valid metamodel type
   * 
   * @return List
   */
  public List validateNsURI( String nsURI, String metaModelType ) throws PackageNsURISchemeException;

  /**
   * Validates that the model version and the dependent model versions have no been updated without the model version
   * having been changed.
   * 
   * @param newModel
   * @exception ModelVersionException
   *                thrown if the dependent models have changed version, without the model version changing
   * @return List
   */
  public List validateModelVersioning( EPackage newModel ) throws ModelVersionException;

  /**
   * Validates the indexes that the indexes are not on attributes that are non indexable
   * 
   * @param ePackage
   * @throws ClassIndexException
   * @throws AttributeIndexTypeException
   */
  public List validateClassIndex( EPackage ePackage ) throws ClassIndexException, AttributeIndexTypeException;

  /**
   * Validates that the model type is valid.
   * 
   * @param ePackage EPackage that will be validated
   * @exception PackageModelTypeException When the model type is incorrect
   * @return List
   */
  public List validateModelType( EPackage ePackage ) throws PackageModelTypeException;

  /**
   * Validates that list of AnnotationSet inside of the annotations
   * 
   * @param ePackage EPackage that will be validated
   * @param modelAnnotationSets EList<AnnotationSet> containing the AnnotationSets
   * @exception PackageException
   * @return List
   */
  public List validateAnnotationSets( EPackage ePackage, EList modelAnnotationSets ) throws PackageException;

  /**
   * Validates the provided AnnotationSet for Delete rules
   * 
   * @param ePackage EPackage that the will be validated
   * @param annotationSet AnnotationSet to validate
   * @exception DeleteRuleException
   * @exception ReferenceDeleteRuleException
   * @exception ReferenceDuplicateDeleteRuleException
   * @exception XMetaAnnotationSetException
   * @exception PackageNotRegisteredException
   * @exception DeleteOnInverseDeadlockException
   * @return List
   */
  public List validateDeleteRules( EPackage ePackage, AnnotationSet annotationSet ) throws DeleteRuleException,
      ReferenceDuplicateDeleteRuleException, ReferenceDeleteRuleException, XMetaAnnotationSetException,
      PackageNotRegisteredException, DeleteOnInverseDeadlockException;

  /**
   * Validates that the semantics for the provided annotation set.
   * 
   * @param ePackage
   * @param annotationSet
   * @throws SemanticsMandatoryException
   * @throws XMetaAnnotationSetException
   * @throws PackageNotRegisteredException
   */
  public List validateSemantics( EPackage ePackage, AnnotationSet annotationSet ) throws SemanticsMandatoryException,
      XMetaAnnotationSetException, PackageNotRegisteredException;

  /**
   * Validates the Asset Closure Rule for the package
   * 
   * @param ePackage This is the EPackage that will be validated.
   * @param annotationSet
   * @exception AssetClosureRulesException
   * @exception PackageAssetClosureDefaultException
   * @exception ClassAssetClosureDefaultException
   * @exception XMetaAnnotationSetException
   * @exception PackageNotRegisteredException
   * @exception ReferenceAssetClosureRuleException
   * @return List
   */
  public List validateAssetClosure( EPackage ePackage, AnnotationSet annotationSet ) throws AssetClosureRulesException,
      PackageAssetClosureDefaultException, ClassAssetClosureDefaultException, XMetaAnnotationSetException,
      PackageNotRegisteredException, ReferenceAssetClosureRuleException;

  /**
   * Validates the provided AssetClosure rules for their structure
   * 
   * @param ePackage EPackage that will be validated
   * @param assetClosure this is the rules
   * @exception ClassAssetClosureDefaultException
   * @exception PackageNotRegisteredException
   * @exception AssetClosureRulesException
   * @return List
   */
  public List validateAssetClosureRules( final EPackage ePackage, final AssetClosureRules assetClosure )
      throws ClassAssetClosureDefaultException, PackageNotRegisteredException, AssetClosureRulesException;

  /**
   * Validates the identity settings of the EPackage.
   * 
   * @param ePackage EPackage being validated
   * @param annotationSet of the EPackage
   * @throws XMetaAnnotationSetException
   * @throws IdentityOperatorException
   * @throws IdentityComponentException
   * @throws PackageNotRegisteredException
   * @throws IdentityFormatException
   * @return List
   */
  public List validateIdentity( EPackage ePackage, AnnotationSet annotationSet ) throws XMetaAnnotationSetException,
      IdentityOperatorException, IdentityComponentException, PackageNotRegisteredException, IdentityFormatException;

  /**
   * Validates the identity settings in the EClass.
   * 
   * @param ePackage EPackage that will be validated
   * @param eClasses The EClass list that will be validated
   * @throws PackageNotRegisteredException
   * @throws IdentityAttributeException
   * @throws IdentityComponentException
   * @throws AttributeDataTypeException
   * @return List
   */
  public List validateIdentityDefinitions( EPackage ePackage, EList eClasses ) throws PackageNotRegisteredException,
      IdentityAttributeException, IdentityComponentException, AttributeDataTypeException;

  /**
   * Validates the annotationSet
   * 
   * @param annotationSet
   * @throws XMetaAnnotationSetException
   * @throws PackageNotRegisteredException
   * @return List
   */
  public List validateAnnotationSet( AnnotationSet annotationSet ) throws XMetaAnnotationSetException,
      PackageNotRegisteredException;

}
