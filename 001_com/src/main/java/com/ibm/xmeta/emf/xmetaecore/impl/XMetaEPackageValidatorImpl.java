package com.ibm.xmeta.emf.xmetaecore.impl;

import com.melreza.xmeta.emf.util.EmfUtilityException;
import com.melreza.xmeta.emf.util.EmfUtilityFactory;
import com.melreza.xmeta.emf.util.IPackageDependencyAnalyzer;
import com.melreza.xmeta.emf.util.XMetaAnnotationUtils;
import com.melreza.xmeta.emf.util.XMetaBaseUtils;
import com.melreza.xmeta.emf.util.XMetaClassAnnotationUtils;
import com.melreza.xmeta.exception.usage.ModelComplianceException;
import com.melreza.xmeta.exception.usage.PackageDependencyException;
import com.melreza.xmeta.model.XMetaIdentity.AttributeValue;
import com.melreza.xmeta.model.XMetaIdentity.IdentityComponent;
import com.melreza.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.melreza.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEClass;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEClassValidator;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEEnumValidator;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEPackage;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEPackageValidator;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEReference;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEcoreFactory;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEcoreValidatorFactory;
import com.ibm.xmeta.emf.xmetaecore.util.XMetaEcoreUtil;
import com.ibm.xmeta.emf.xmetaecore.util.XMetaEcoreValidatorUtil;
import com.ibm.xmeta.emf.xmetaecore.warnings.DeleteOnInverseDeadlockWarning;
import com.ibm.xmeta.emf.xmetaecore.warnings.ReferenceAssetClosureRuleWarning;
import com.ibm.xmeta.emf.xmetaecore.warnings.ReferenceCardinalityDeleteRuleWarning;
import com.ibm.xmeta.emf.xmetaecore.warnings.ReferenceConflictingDeleteRuleWarning;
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
import com.ibm.xmeta.exception.xmetaecore.PackageHierarchyNotAllowedException;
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
import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Checks an EPackage and its annotation sets against the XMeta modelling rules. Most rules throw a
 * specific exception at the first violation. The returned lists carry only non-fatal warnings and
 * are often empty.
 */
public class XMetaEPackageValidatorImpl extends XMetaEModelElementValidatorImpl implements IXMetaEPackageValidator {
	IXMetaEcoreValidatorFactory xMetaEcoreValidatorFactory;

	private XMetaEcoreFactoryImpl xmeFactory; 

	/**
	 * Working state of the delete-on-inverse deadlock walk. source_ holds the classes already
	 * entered, target_ the classes last stepped to, ref_ the name of the triggering reference, and
	 * mywarnings the warnings collected. They are fields, and are reset before each walk starts.
	 */
	private List							source_				= new ArrayList();					// list of source classes
	private List							target_				= new ArrayList();					// list of target classes
	private String							ref_				= "";								// this is the trigger reference
	private List							mywarnings			= new ArrayList();					// warning arrays
	
	/**
	 * Caches XMeta wrappers for packages, classes and references in one table, keyed by the Ecore
	 * object. The getXMeta* helpers fill it, and it lasts as long as the validator.
	 */
	private Hashtable xmetaObjectCache = new Hashtable();

	public XMetaEPackageValidatorImpl() {
		xMetaEcoreValidatorFactory = new XMetaEcoreValidatorFactoryImpl();
	}

	/**
	 * Validates basic attributes of the EPackage used for XMeta Annotations.
	 *
	 * @param ePackage the EPackage to validate
	 *
	 * @return List of warnings
	 *
	 * @throws PackageException PackageException occurs when the morel elements does not commply with the XMETA rules.
	 */
	public List validatePackage(EPackage ePackage) throws PackageException {
		List warnings = new ArrayList();
		List modelElementWarnings = new ArrayList();
		List nSURIWarnings = new ArrayList();
		List modelverioningWarnings = new ArrayList();
		
		// The generic model element checks run first, so their exceptions take precedence over the
		// package-specific ones.
		modelElementWarnings = super.validate(ePackage);
		
		// validate the package name for OJB
		XMetaEcoreValidatorUtil.validateModelNameForOJB(ePackage.getName());

		//Validate the namespace URI
		nSURIWarnings = validateNsURI(ePackage);
		// Packages must be flat: a package nested in another package and a package with
		// subpackages are both rejected.
		if (ePackage.getESuperPackage() != null)
			throw new PackageHierarchyNotAllowedException(ePackage.getName(), ePackage.getNsURI());
		if (ePackage.getESubpackages() != null && ePackage.getESubpackages().size() > 0) {
			throw new PackageHierarchyNotAllowedException(ePackage.getName(), ePackage.getNsURI());
		}
		
		warnings.addAll(modelElementWarnings);
		warnings.addAll(nSURIWarnings);
		warnings.addAll(modelverioningWarnings);

		return warnings;
	}

	public List validate(EPackage ePackage) throws PackageException, DataTypeException {
		List warnings = new ArrayList();
		// With null dependencies, the dependency check only runs the analyzer and skips the
		// cross-checks.
		warnings = validate(ePackage, null);
		return warnings;
	}

	/**
	 * Validates a given EPackage for deployment.
	 * <ul>
	 * <li>Validates the basic EPackage attributes</li>
	 * <li>Validates that the EPackage namespace uri begins with http:
	 * </ul>
	 *
	 * @param ePackage the EPackage to validate.
	 * @param dependencies dependencies
	 *
	 */
	public List validate(EPackage ePackage, EList dependencies) throws PackageException, DataTypeException {
		List warnings = new ArrayList();
		List packageWarnings = new ArrayList();
		List dependencyWarnings = new ArrayList();
		List intermediateTableWarnings = new ArrayList();
		List ridpartsWarnings = new ArrayList();		
		List elementNameWarnings = new ArrayList();
		List inheritenceWarnings = new ArrayList();
		List dataTypeWarnings = new ArrayList();
		List multipleMandatoryContainmentsWarnings = new ArrayList();
		List customDataTypeWarnings = new ArrayList();
		List minVersionWarnings = new ArrayList();
		List basePackageWarnings = new ArrayList();
		List weakReferencWarnings = new ArrayList();
		List referenceManditoryWarnings = new ArrayList();
		List uniDirectionalContainmentWarnings = new ArrayList();
		List modelTypeWarnings= new ArrayList();
		List classIndexWarnings= new ArrayList();
		List duplicateClassifierNamesWarnings= new ArrayList(); 
		List duplicateDisplayAttributeWarnings= new ArrayList();
		List multipleMandatoryContainmentWarnings= new ArrayList();
		List circularMandatoryContainmentWarnings= new ArrayList();
		List circularDependencyWarnings= new ArrayList();
		List minimumOneClassWarnings= new ArrayList();
		List dupStructuralFeaturesWarnings= new ArrayList();
		List uniqueConstraintWarnings= new ArrayList();
		List classWarnings= new ArrayList();
		List enumWarnings= new ArrayList();

		// validate the package
		packageWarnings = validatePackage(ePackage);

		// The per-classifier checks run before the package-wide checks below. Each rule throws at
		// its first violation, so this order decides which error is reported when several rules
		// fail.
		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();

		while (it.hasNext()) {
			EClassifier classifier = (EClassifier) it.next();
			// No classifier may share the package's name.
			if (ePackage.getName().equals(classifier.getName())) {
				throw new ModelElementNameException(classifier.getName(), null, null, ePackage.getName());
			}
			if (classifier instanceof EClass) {
				IXMetaEClassValidator xMetaEClassValidator = xMetaEcoreValidatorFactory.createXMetaEClassValidator();
				classWarnings.addAll(xMetaEClassValidator.validate((EClass) classifier));
				inheritenceWarnings.addAll(xMetaEClassValidator.validateInheritance((EClass) classifier));//validate super type
				dataTypeWarnings.addAll(xMetaEClassValidator.validateDataTypes(classifier));//validate the datatypes used. 
				multipleMandatoryContainmentsWarnings.addAll(xMetaEClassValidator.validateMultipleMandatoryContainment((EClass) classifier));
				dupStructuralFeaturesWarnings.addAll(xMetaEClassValidator.validateDuplicateStructuralFeatureNames((EClass) classifier));
				duplicateDisplayAttributeWarnings.addAll(xMetaEClassValidator.validateDisplayAttribute((EClass) classifier));
				uniqueConstraintWarnings.addAll(xMetaEClassValidator.validateUniqueConstraint((EClass) classifier));
			} else if (classifier instanceof EDataType) {
				if (classifier instanceof EEnum) {
					IXMetaEEnumValidator xMetaEEnumValidator = xMetaEcoreValidatorFactory.createXMetaEEnumValidator();
					enumWarnings = xMetaEEnumValidator.validate((EEnum) classifier);
				} else {
					// currently supports only EENUM and not on EDATATYPE
					customDataTypeWarnings = validateCustomDataTypes(classifier, ePackage);
				}

				// Runs for every data type, enums included, after the enum or custom data type
				// check.
				elementNameWarnings = validateElementNames((EDataType) classifier);
			}
		}

		// validate min versions  
		minVersionWarnings = validateMinimumVersions(ePackage);
		
		// validate the package dependencies
		dependencyWarnings=validatePackageDependency(ePackage, dependencies);
				
		// the following checks apply only to XMeta models, not to standard Ecore models
		IXMetaEcoreFactory xmetaFactory = new XMetaEcoreFactoryImpl();
		IXMetaEPackage xMetaEPackage = xmetaFactory.createXMetaEPackage(ePackage);
		if (!xMetaEPackage.isStandardEcore()) {
		basePackageWarnings = validateXMetaBase(ePackage);	
		ridpartsWarnings=validateRidParts(ePackage);
		weakReferencWarnings=validateWeakReference(ePackage);
		modelTypeWarnings=validateModelType(ePackage);
		classIndexWarnings=validateClassIndex(ePackage);
		}
				
		referenceManditoryWarnings=validateUniDirectionalReferencesNotManditory(ePackage);//If the opposite is null and the lowerbound is not zero .				
		uniDirectionalContainmentWarnings=validateUniDirectionalContainment(ePackage);//Containments into other packages must be bidirectional
		duplicateClassifierNamesWarnings=validateDuplicateClassifierNames(ePackage);//The name of the classifiers have to be unique within the package.
		multipleMandatoryContainmentWarnings=validateMultipleMandatoryContainment(ePackage);//Validate the mandatory containments within a package
		circularMandatoryContainmentWarnings=validateCircularMandatoryContainment(ePackage);//if a class contains a mandatory containment do not contain itself.
		minimumOneClassWarnings=validateMinimumOneClass(ePackage);
		
		warnings.addAll(packageWarnings);
		warnings.addAll(dependencyWarnings);
		warnings.addAll(intermediateTableWarnings);
		warnings.addAll(ridpartsWarnings);
		warnings.addAll(elementNameWarnings);
		warnings.addAll(inheritenceWarnings);
		warnings.addAll(dataTypeWarnings);
		warnings.addAll(multipleMandatoryContainmentsWarnings);
		warnings.addAll(customDataTypeWarnings);
		warnings.addAll(minVersionWarnings);
		warnings.addAll(basePackageWarnings);
		warnings.addAll(weakReferencWarnings);		
		warnings.addAll(referenceManditoryWarnings);
		warnings.addAll(uniDirectionalContainmentWarnings);
		warnings.addAll(modelTypeWarnings);
		warnings.addAll(classIndexWarnings);		
		warnings.addAll(duplicateDisplayAttributeWarnings);
		warnings.addAll(duplicateClassifierNamesWarnings);
		warnings.addAll(multipleMandatoryContainmentWarnings);
		warnings.addAll(circularMandatoryContainmentWarnings);
		warnings.addAll(circularDependencyWarnings);
		warnings.addAll(minimumOneClassWarnings);
		warnings.addAll(dupStructuralFeaturesWarnings);
		warnings.addAll(uniqueConstraintWarnings);
		warnings.addAll(classWarnings);
		warnings.addAll(enumWarnings);

		return warnings;
	}

	/**
	 * Validate the specified package for deployment.
	 *
	 * @param ePackage Package.
	 * @param dependencies dependent packages
	 *
	 * @return Warnings if any.
	 */
	public List validateForDeployment(EPackage ePackage, EList dependencies) {
		List warnings = new ArrayList();
		return warnings;
	}

	/**
	 * Validates that every concrete class of the package extends a non interface class,
	 * except XMetaRepositoryObject itself which is the root of the hierarchy.
	 *
	 * @param ePackage Package.
	 *
	 * @return List Errors if any.
	 */
	public List validateXMetaBase(EPackage ePackage) throws XMetaRepositoryObjectException {
		List warnings = new ArrayList();
		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();
			validateXMetaRepositoryObject(eClassifier);
		}

		return warnings;
	}

	/**
	 * A concrete, resolved class must extend at least one class that is not an interface. Only a
	 * class named XMetaRepositoryObject may have none. Interfaces and proxies are not checked.
	 * Example: a class whose only supertype is an interface is rejected.
	 */
	private void validateXMetaRepositoryObject(EClassifier eClassifier) throws XMetaRepositoryObjectException {
		if (eClassifier instanceof EClass) {
			boolean validSuperType = false;
			EClass c = (EClass) eClassifier;

			if (!c.isInterface() && !c.eIsProxy()) {
				EList superTypes = c.getESuperTypes();
				Iterator superIt = superTypes.iterator();
				while (superIt.hasNext()) {
					EClass superType = (EClass) superIt.next();

					// Interface supertypes do not count as a base class.
					if (superType.isInterface())
						continue;

					validSuperType = true;
				}

				if (!validSuperType) {
					//Only XMetaRepositoryObject may be the root of the hierarchy
					if (!XMetaBaseUtils.CLASS_NAME_XMETA_REPOSITORY_OBJECT.equals(c.getName()))
						throw new XMetaRepositoryObjectException(c.getName());
				}
			}
		}
	}

	/**
	 * Validate the package dependency for a given EPackage.
	 * <ul>
	 * <li>Validates that all the dependent packages in the EPackage are specified in the list of dependent packages.</li>
	 * <li>Validates that all the packages in the list of dependent packages are referenced by the EPackage.</li>
	 * </ul>
	 *
	 * @param ePackage EPackage whose dependency is checked.
	 * @param dependencies Java.util.Collection of the dependent packages.
	 *
	 * @return List Errors if any.
	 */
	public List validatePackageDependency(EPackage ePackage, Collection dependencies) throws PackageNotRegisteredException, PackageDependencyMissingException, PackageDependecyNotReferencedException {
		List warnings = new ArrayList();
		EPackage ePackage1 = null;
		EPackage ePackage2 = null;
		Collection regDepenecies = null;
		try {
			//get all the dependent packages
			regDepenecies = getPackagesDependedOnBy(ePackage);
		} catch (PackageDependencyException e1) {
			// Any failure of the dependency analysis, including failure to create the analyzer, is
			// reported as the package not being registered.
			throw new PackageNotRegisteredException(ePackage.getName());
		}
		// Both cross-checks are skipped when either collection is null. In that case only the
		// dependency analysis itself runs.
		if (regDepenecies != null && dependencies != null) {
			Iterator itr = dependencies.iterator();
			while (itr.hasNext()) {
				boolean isValidDependentPackage = false;
				ePackage1 = (EPackage) itr.next();
				Iterator it = regDepenecies.iterator();
				while (it.hasNext()) {
					ePackage2 = (EPackage) it.next();
					// Packages are matched by nsURI. A declared dependency with a null nsURI never
					// matches and is reported as not referenced.
					if (ePackage1.getNsURI() != null) {
						if (ePackage1.getNsURI().equals(ePackage2.getNsURI())) {
							isValidDependentPackage = true;
						}
					}
				}

				if (!isValidDependentPackage) {
					throw new PackageDependecyNotReferencedException(null, ePackage.getNsURI(), ePackage1.getNsURI());
				}
			}

			Iterator itrr = regDepenecies.iterator();
			while (itrr.hasNext()) {
				// XMetaBasePackage need not be listed as a dependency
				boolean isDependentPackageAvailable = false;
				ePackage1 = (EPackage) itrr.next();
				// XMetaBasePackage, matched by name, may be left out of the declared list. If it
				// is declared, it must still be a package this one uses.
				if ("XMetaBasePackage".equals(ePackage1.getName())) {
					continue;
				}
				Iterator itt = dependencies.iterator();
				while (itt.hasNext()) {
					ePackage2 = (EPackage) itt.next();
					if (ePackage1.getNsURI() != null) {
						if (ePackage1.getNsURI().equals(ePackage2.getNsURI())) {
							isDependentPackageAvailable = true;
						}
					}
				}
				if (!isDependentPackageAvailable) {
					throw new PackageDependencyMissingException(null, ePackage.getNsURI(), ePackage1.getNsURI());
				}
			}
		}
		return warnings;
	}

	/**
	 * Get all the packages the given package depends on.
	 *
	 * @param ePackage package
	 * @return Collection of packages the given package depends on.
	 * @throws PackageDependencyException
	 */
	private Collection getPackagesDependedOnBy(EPackage ePackage) throws PackageDependencyException {
		Collection references = null;
		IPackageDependencyAnalyzer analyzer;
		try {
			analyzer = EmfUtilityFactory.createPackageDependencyAnalyzer();
		} catch (EmfUtilityException eue) {
			// Failure to create the analyzer is wrapped, so the caller maps it like any other
			// analysis failure.
			throw new PackageDependencyException(ePackage.getNsURI(), "", eue); //$NON-NLS-1$
		}
		references = analyzer.getAllPackagesDependedOnBy(ePackage);
		return references;
	}

	/**
	 * In a given EPackage validates intermediate tables and references marked as Navigate only.
	 * <ul>
	 * <li>Navigate only references must be unbounded (0..*), bidirectional and must not be
	 * navigate only at both ends.</li>
	 * <li>Intermediate tables must not be marked at both ends.</li>
	 * </ul>
	 *
	 * @param ePackage EPackage to be validated.
	 *
	 * @return List Errors if any.
	 * @throws IntermediateTableException
	 * @throws NavigateOnlyException
	 */
	public List validateIntermediateTableNavigateOnly(EPackage ePackage) throws NavigateOnlyException, IntermediateTableException {
		List warnings = new ArrayList();

		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();
			if (eClassifier instanceof EClass) {
				EClass eClass = (EClass) eClassifier;

				// Only the class's own references are visited; inherited ones are checked with
				// their declaring class.
				EList referencesList = eClass.getEReferences();
				// go through EClass references

				Iterator itr = referencesList.iterator();
				while (itr.hasNext()) {

					EReference eReference = (EReference) itr.next();

					EReference eReferenceOpp = eReference.getEOpposite();

					// -1 is EMF's unbounded upper bound, so only 0..* passes: 1..* fails on the
					// lower bound and 0..5 on the upper bound.
					if (XMetaAnnotationUtils.isReferenceNavigateOnly(eReference)) {
						//If the cardinality is not 0..* then throw exception
						if (eReference.getLowerBound() > 0 || eReference.getUpperBound() != -1) {
							throw new NavigateOnlyException(eReference.getName(), "bounded");
						}
						//If it  has the opposite reference and or the opposite is also marked as Navigate only
						if (eReferenceOpp != null && XMetaAnnotationUtils.isReferenceNavigateOnly(eReferenceOpp)) {
							// The both-ends test comes before the unidirectional test. So a pair
							// marked at both ends is reported as "bothends" when its first end is
							// visited.
							throw new NavigateOnlyException(eReference.getName(), "bothends");
						}
						//A navigate only reference must be bidirectional
						if (eReferenceOpp == null) {
							throw new NavigateOnlyException(eReference.getName(), "unidirectional");
						}
					}
					// check whether both ends are marked as Intermediate entity
					if (XMetaAnnotationUtils.isReferenceIntermediateTable(eReference) && eReferenceOpp != null && XMetaAnnotationUtils.isReferenceIntermediateTable(eReferenceOpp)) {
						throw new IntermediateTableException(eReference.getName());

					}

				}

			}

		}
		return warnings;
	}

	/**
	 * In a given EPackage validates that unidirectional references to classes of other packages are optional.
	 * <ul>
	 * <li>If a reference has no opposite, points to a class of another package and its lower bound is not zero,
	 * an exception is thrown. The package "Insight" is exempt.</li>
	 * </ul>
	 * @param ePackage Package to be validated.
	 * @return List Errors if any.
	 * @throws ReferenceUniDirectionalManditoryException
	 *
	 */

	public List validateUniDirectionalReferencesNotManditory(EPackage ePackage) throws ReferenceUniDirectionalManditoryException {
		List warnings = new ArrayList();

		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();

		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();
			if (eClassifier instanceof EClass) {
				EClass eClass = (EClass) eClassifier;

				//    	get the list of references
				EList referencesList = eClass.getEReferences();

				Iterator itr = referencesList.iterator();

				while (itr.hasNext()) {
					EReference eReference = (EReference) itr.next();
					// for each eReference get the opposite reference if present

					EReference eReferenceOpp = eReference.getEOpposite();

					// Only targets in another package, compared by package name, are checked. A
					// unidirectional 1..1 reference within the package passes; one into another
					// package fails unless the validated package is named "Insight".
					if (eReferenceOpp == null) {
						// not a bidirectional reference . check for cardinality
						if (eReference.getLowerBound() != 0 && (!ePackage.getName().equals(eReference.getEReferenceType().getEPackage().getName())
								&& (!"Insight".equals(ePackage.getName())))) {

							// if the opposite reference is null and the cardinality
							// is more than zero then throw exception
							throw new ReferenceUniDirectionalManditoryException(eReference.getName(), eReference.getEReferenceType().getName());
						}

					}

				}
			}
		}
		return warnings;
	}

	/**
	 * In a given EPackage validates that containment references to classes of other packages are bidirectional.
	 * <ul>
	 * <li>A containment reference without opposite whose contained class is in another package is an error.
	 * The package "rti" is exempt.</li>
	 * </ul>
	 * @param ePackage EPackage which needs to be validated.
	 * @return List Errors if any.
	 * @throws ReferenceUniDirectionalContainmentException
	 */

	public List validateUniDirectionalContainment(EPackage ePackage) throws ReferenceUniDirectionalContainmentException {
		List warnings = new ArrayList();
		EClass containedEClass;
		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();

		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();
			if (eClassifier instanceof EClass) {
				EClass eClass = (EClass) eClassifier;

				//    	get the list of references
				EList eReferencesList = eClass.getEReferences();

				Iterator iteretor = eReferencesList.iterator();

				while (iteretor.hasNext()) {
					EReference eReference = (EReference) iteretor.next();
					// for each eReference get the opposite reference if present
					EReference eReferenceOpp = eReference.getEOpposite();
					// Package membership is compared by name, and a package named "rti" is exempt.
					containedEClass = eReference.getEReferenceType();

					//If the opposite reference is null and there is a containment across packages then throw exception
					if (eReference.isContainment() && containedEClass != null && eReferenceOpp == null && (!eClass.getEPackage().getName().equals(containedEClass.getEPackage().getName()))
							&& (!"rti".equals(ePackage.getName()))) {

						throw new ReferenceUniDirectionalContainmentException(eReference.getName(), eReference.getEReferenceType().getName(), ePackage.getName());
					}

				}

			}

		}
		return warnings;
	}

	/**
	 * In a given EPackage validates the Weak References.
	 *
	 * <ul>
	 * <li>The lower bound of a weak reference must be zero.</li>
	 * <li>A reference must not be weak at both ends.</li>
	 * <li>A unidirectional containment must not be weak.</li>
	 * </ul>
	 * @param ePackage EPackage which needs to be validated.
	 *
	 * @return List Errors if any.
	 * @throws WeakReferenceException
	 */

	public List validateWeakReference(EPackage ePackage) throws WeakReferenceException {
		List warnings = new ArrayList();

		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();

		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();
			if (eClassifier instanceof EClass) {
				EClass eClass = (EClass) eClassifier;

				//    	get the list of references
				EList referencesList = eClass.getEReferences();

				Iterator itr = referencesList.iterator();

				while (itr.hasNext()) {
					EReference eReference = (EReference) itr.next();
					// for each eReference get the opposite reference if present
					EReference eReferenceOpp = eReference.getEOpposite();

					if (XMetaAnnotationUtils.isReferenceWeakReference(eReference)) {
						//Weak Reference must have a lower bound of zero
						if (eReference.getLowerBound() != 0) {
							throw new WeakReferenceException(eReference.getName(), "lowerboundnotzero");
						}
						//If it  has the opposite reference and or the opposite is also marked as Weak reference
						if (eReferenceOpp != null && XMetaAnnotationUtils.isReferenceWeakReference(eReferenceOpp)) {
							throw new WeakReferenceException(eReference.getName(), "bothends");
						}
						if (eReferenceOpp == null && eReference.isContainment()) {
							throw new WeakReferenceException(eReference.getName(), "unicontainment");
						}

					}

				}

			}

		}
		return warnings;
	}

	public static final String XMETA_ECORE_VERSION = "2.0";
	public static final String XMETA_ECORE_MINIMUM_VERSION = "1.4";
	public static final String XMETA_ECORE_MAXIMUM_VERSION = "2.0";
	
	private static final String AUTHORING_TOOL_MA_XDE_NAME = "MetaArchitect (XDE)";	
	private static final int AUTHORING_TOOL_MA_VERSION_PART1 = 2;	
	private static final int AUTHORING_TOOL_MA_VERSION_PART2 = 3;	
	private static final int AUTHORING_TOOL_MA_VERSION_PART3 = 0;	
	private static final String AUTHORING_TOOL_MA_VERSION_PART4 = "M2a";	
	private static final String AUTHORING_TOOL_MA_VERSION_PART_TIMESTAMP = "20060721-100820-04";	
	/**
	 * Assembled as PART1.PART2.PART3.PART4-TIMESTAMP, the same dotted form that
	 * validateMinimumVersions splits and compares.
	 */
	private static final String AUTHORING_TOOL_MA_MINIMUM_VERSION = AUTHORING_TOOL_MA_VERSION_PART1+"."+AUTHORING_TOOL_MA_VERSION_PART2+"."+AUTHORING_TOOL_MA_VERSION_PART3+"."+AUTHORING_TOOL_MA_VERSION_PART4+"-"+AUTHORING_TOOL_MA_VERSION_PART_TIMESTAMP;		

	/**
	 * In a given EPackage validates the minimum tool versions.
	 * <ul>
	 * <li>xmetaEcoreVersion</li>
	 * <li>authoringToolVersion of the MetaArchitect (XDE) authoring tool</li>
	 * </ul>
	 *
	 * @param ePackage EPackage whose versions are checked.
	 *
	 * @return List Errors if any.
	 *
	 * @throws XMetaEcoreVersionException XMetaEcoreVersionException occurs when the xmetaEcore packages is not of the minimum or maximum version .
	 * @throws ModelDevelopmentToolVersionException ModeldevelopmentToolVersionException occurs when the development tool version and build is not at the minimum level.
	 * @throws  ModelDevelopmentToolException ModelDevelopmentToolException occurs when the XMeta annotation or the development tool version is missing.
	 * 
	 */
	public List validateMinimumVersions(EPackage ePackage) throws ModelDevelopmentToolException, ModelDevelopmentToolVersionException, XMetaEcoreVersionException {
		List warnings = new ArrayList();

		// Every package validated here must carry an "XMeta" EAnnotation. Without it, the else
		// branch at the end throws ModelDevelopmentToolException.
		EAnnotation xmetaAnnotation = ePackage.getEAnnotation("XMeta");
		if (xmetaAnnotation != null) {
			if (xmetaAnnotation.getDetails().containsKey("xmetaEcoreVersion")) {
				String version = (String) xmetaAnnotation.getDetails().get("xmetaEcoreVersion");
				// The xmetaEcoreVersion detail is compared as a string, not as a number. It must
				// sort between XMETA_ECORE_MINIMUM_VERSION and XMETA_ECORE_MAXIMUM_VERSION
				// inclusive. "1.4", "1.9" and "2.0" pass, "1.3" fails the minimum, and "2.0.1"
				// fails the maximum because it sorts after "2.0".
				if (version.compareTo(XMETA_ECORE_MINIMUM_VERSION)<0) 
					throw new XMetaEcoreVersionException(ePackage.getName(),null,"minimum",version);
				if (version.compareTo(XMETA_ECORE_MAXIMUM_VERSION)>0) 
					throw new XMetaEcoreVersionException(ePackage.getName(),null,"maximum",version);							
			}

			if (xmetaAnnotation.getDetails().containsKey("authoringTool")) {
				String toolName = (String) xmetaAnnotation.getDetails().get("authoringTool");
				// Only a package whose authoringTool is exactly this name gets the tool version
				// check. Any other authoringTool value, or no authoringTool key at all, passes.
				if (toolName.equals(AUTHORING_TOOL_MA_XDE_NAME)) {
					String version = (String) xmetaAnnotation.getDetails().get("authoringToolVersion");
					
					// Naming the tool is not enough. A missing authoringToolVersion detail is
					// reported with the same exception as a missing XMeta annotation.
					if (version == null) {
						throw new ModelDevelopmentToolException(ePackage.getName(), ePackage.getNsURI());
					}	
					
					// The authoring tool version is split on dots and compared part by part. A
					// larger major part (above 2) passes at once. An equal major moves on to the
					// minor part, which must exceed 3, or equal 3 and move on. The third part must
					// then exceed 0, or equal 0 and move on. So "3.0", "2.4" and "2.3.1" pass,
					// "2.2.9" fails, and "2.3.0" passes because a missing fourth part is accepted.
					String verParts[] = version.split("[.]");
					boolean validVersion = false;
					// A major, minor or third part that is not a number makes Integer.parseInt
					// throw NumberFormatException. That exception is not caught here and leaves
					// this method.
					if (Integer.parseInt(verParts[0]) == AUTHORING_TOOL_MA_VERSION_PART1) {
						if (verParts.length>1 && Integer.parseInt(verParts[1]) == AUTHORING_TOOL_MA_VERSION_PART2) {
							if (verParts.length>2 && Integer.parseInt(verParts[2]) == AUTHORING_TOOL_MA_VERSION_PART3) {
								if (verParts.length>3) {
									String ver4Parts[] = verParts[3].split("[-]");
									try {
										int ver4Part = Integer.parseInt(ver4Parts[0]);
										if (ver4Part < 1000) {
											validVersion = true;
										}
										else {
											if (verParts[3].compareTo(AUTHORING_TOOL_MA_VERSION_PART_TIMESTAMP) >= 0)
												validVersion = true;
										}
									} catch (NumberFormatException e1) {
										if (ver4Parts[0].compareTo(AUTHORING_TOOL_MA_VERSION_PART4) >= 0)
											validVersion = true;										
									}									
								}	
								else {
									validVersion = true;
								}
							} else {
								if (verParts.length>2 && Integer.parseInt(verParts[2]) > AUTHORING_TOOL_MA_VERSION_PART3) {
									validVersion = true;
								}
							}						
						} else {
							if (verParts.length>1 && Integer.parseInt(verParts[1]) > AUTHORING_TOOL_MA_VERSION_PART2) {								
								validVersion = true;
							}							
						}				
					} else {
						if (Integer.parseInt(verParts[0]) > AUTHORING_TOOL_MA_VERSION_PART1) {
							validVersion = true;
						}	
					}
					
					if (!validVersion) {
						throw new ModelDevelopmentToolVersionException(ePackage.getName(),null,version);
					}				
				}
			}
		} else {
			throw new ModelDevelopmentToolException(ePackage.getName(), ePackage.getNsURI());
		}
		
		return warnings;
	}

	/**
	 * Validate the RID parts of the package and its classes.
	 * <ul>
	 * <li>RID part is missing</li>
	 * <li>RID part is not all lower case</li>
	 * <li>RID part length is not between 1 and the length of Integer.MAX_VALUE in hex</li>
	 * <li>The class RID parts should be unique within the package.</li>
	 * </ul>
	 * @param ePackage EPackage for which the RID needs to be validated.
	 *
	 * @return List Errors if any
	 *
	 * @throws RidPartDuplicateException RidPartDuplicateException is thrown when RIDparts are not unique.
	 * @throws RidPartLengthException RidPartLengthException is thrown when the generated RidPart length is not within the boundaries.
	 * @throws RidPartMissingException RidPartMissingException is thrown when a RidPart is missing.
	 * @throws RidPartInvalidException RidPartInvalidException is thrown when the generated RidPart is invalid.
	 */

	public List validateRidParts(EPackage ePackage) throws RidPartDuplicateException, RidPartLengthException, RidPartMissingException, RidPartInvalidException {
		List warnings = new ArrayList();

		// validate package rid part
		try {
			// A ModelComplianceException from the code lookup is reported as a missing RID part.
			// Lower case is tested by comparing with toLowerCase(), so digits pass and "Ab1"
			// fails.
			String packageCode = XMetaAnnotationUtils.getCodeForPackage(ePackage);
			//Check that rid is all lower case
			if (!packageCode.equals(packageCode.toLowerCase())) {
				throw new RidPartInvalidException(null, ePackage.getName(), "notlowercase");
			}
			//check that length is correct. 
			if (packageCode.length() < 1 || packageCode.length() > Integer.toHexString(Integer.MAX_VALUE).length()) {
				// Integer.toHexString(Integer.MAX_VALUE) is "7fffffff", so a RID part must be 1 to
				// 8 characters long.
				throw new RidPartLengthException(null, ePackage.getName());
			}
				
		} catch (ModelComplianceException e) {
			// The lookup signals a missing package code with ModelComplianceException.
			throw new RidPartMissingException(ePackage.getName());
		}
		
		// Maps each class code to the first class that used it, so a duplicate error names both
		// classes. Only EClasses of this package are compared.
		Map mapClassCodes = new HashMap();
		Iterator it = ePackage.getEClassifiers().iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (! (obj instanceof EClass))
				continue;
				
			EClass eclass = (EClass)obj;
			
			// validate class rid part 
			String classCode;
			try {
				classCode = XMetaAnnotationUtils.getCodeForClass(eclass);
				//Check that rid is all lower case
				if (!classCode.equals(classCode.toLowerCase())) {
					throw new RidPartInvalidException(eclass.getName(), ePackage.getName(), "notlowercase");
				}
									
				//check that length is correct. 
				if (classCode.length() < 1 || classCode.length() > Integer.toHexString(Integer.MAX_VALUE).length()) {
					throw new RidPartLengthException(eclass.getName(), ePackage.getName());
				}									
				
				EClass mapValue;
				//	check that rids are unique.
				if ((mapValue = (EClass) mapClassCodes.get(classCode)) != null) {
					throw new RidPartDuplicateException("class", eclass.getName(), mapValue.getName(), classCode, ePackage.getName());
				}
				mapClassCodes.put(classCode, eclass);				
								
			} catch(ModelComplianceException e1) {
				throw new RidPartMissingException(eclass.getName(), ePackage.getName());
			}			
			
		}
		return warnings;
	}

	/**
	 * Validate the custom data types defined in the PACKAGE
	 *
	 * <ul>
	 * <li>The custom data type should not be used in any of the attributes.</li>
	 * </ul>
	 * @param classifier EClassifier for which data types need to be validated
	 * @param ePackage EPackage for which custom data types needs to be validated.
	 *
	 * @return   List  errors if any
	 *
	 * @throws DataTypeException DataTypeException is thrown when custom data types are not properly configured.
	 */

	private List validateCustomDataTypes(EClassifier classifier, EPackage ePackage) throws DataTypeException {
		// A non-enum data type declared in the package must not be the type of any attribute of a
		// class in the package, inherited attributes included. Types are compared by name only.
		List warnings = new ArrayList();

		//ignore the XMetaText defined in XMetaBasePackage
		if (ePackage.getName().equals("XMetaBasePackage") && classifier.getName().equals(XMetaBaseUtils.TYPE_NAME_XMETA_TEXT))
			return warnings;

		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext()) {
			EClassifier classifier1 = (EClassifier) it.next();
			if (classifier1 instanceof EClass) {
				EList eAttributes = ((EClass) classifier1).getEAllAttributes();
				Iterator itAttr = eAttributes.iterator();
				while (itAttr.hasNext()) {
					EAttribute attribute = (EAttribute) itAttr.next();
					EDataType dataType = attribute.getEAttributeType();

					//If the attribute data type and the classifier data type are identical the throw exception
					if (dataType.getName().equals(classifier.getName())) {
						throw new DataTypeException(attribute.getName(), dataType.getName());

					}

				}
			}
		}
		return warnings;
	}

	/**
	 * Validate for the duplicate classifier names are there is a package.
	 *
	 * <ul>
	 * <li>The classifier names should be unique within a package.</li>
	 * </ul>
	 * @param ePackage EPackage for which classifier names needs to be validated.
	 *
	 * @return List errors if any
	 *
	 * @throws DuplicateClassifierNamesException DuplicateClassifierNamesException can be thrown when any classifier names are duplicated.
	 * @throws ReservedNameException ReservedNameException is thrown when the reserved classifier name is already defined.
	 */

	public List validateDuplicateClassifierNames(EPackage ePackage) throws DuplicateClassifierNamesException, ReservedNameException {
		List warnings = new ArrayList();

		HashSet set = new HashSet();

		EList classifiers = ePackage.getEClassifiers();

		Iterator it = classifiers.iterator();
		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();

			// HashSet.add returns false for a name already seen, so the second classifier with
			// that name is the one reported.
			if (!set.add(eClassifier.getName())) {
				throw new DuplicateClassifierNamesException(eClassifier.getName(), ePackage.getName());
			}
			// The four reserved names may be declared only by XMetaBasePackage. The duplicate test
			// runs first for each classifier.
			if (!ePackage.getName().equals("XMetaBasePackage")
					&& (XMetaBaseUtils.CLASS_NAME_XMETA_REPOSITORY_OBJECT.equals(eClassifier.getName()) || XMetaBaseUtils.TYPE_NAME_XMETA_TEXT.equals(eClassifier.getName())
							|| XMetaBaseUtils.CLASS_NAME_XMETA_FOLDER.equals(eClassifier.getName()) || XMetaBaseUtils.CLASS_NAME_XMETA_REFERENCE.equals(eClassifier.getName()))) {
				//only XMetaBasePackage is allowed to use these above names
				throw new ReservedNameException(eClassifier.getName(), ePackage.getName());
			}
		}
		return warnings;
	}

	/**
	 * Validate that at least one EClass is defined in a Package.
	 *
	 * <ul>
	 * <li>Every Package should contain a class.</li> 
	 * </ul>
	 *  
	 * @param ePackage ePackage to be validated.
	 *
	 * @return List Errors if any.
	 *
	 * @throws PackageClassRequiredException PackageClassRequiredException is thrown when the package contains no class.
	 */

	public List validateMinimumOneClass(EPackage ePackage) throws PackageClassRequiredException {
		List warnings = new ArrayList();
		boolean isValid = false;

		// An empty package and a package holding only data types or enums are both rejected with
		// the same exception.
		EList classifiers = ePackage.getEClassifiers();
		//If no classifiers in package then throw exception
		if (classifiers.isEmpty()) {
			throw new PackageClassRequiredException(ePackage.getName());
		}

		//    	check if there is at least one class in the package
		Iterator it = classifiers.iterator();
		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();

			if (eClassifier instanceof EClass) {
				isValid = true;
			}
		}
		//If there is no class then throw exception
		if (!isValid) {
			throw new PackageClassRequiredException(ePackage.getName());
		}

		return warnings;
	}

	/**
	 * Validates the mandatory containments of every class in the package.
	 *
	 * @param ePackage EPackage in which each EClass is validated for mandatory containment.
	 *
	 * @return List Errors if any.
	 *
	 * @throws MultipleMandatoryContainmentsException MultipleMandatoryContainmentsException is thrown when the mandatory contaiment validation fails
	 *
	 */

	public List validateMultipleMandatoryContainment(EPackage ePackage) throws MultipleMandatoryContainmentsException {
		//delegate this method to IXMetaEClassValidator
		List warnings = new ArrayList();

		IXMetaEClassValidator xMetaEClassValidator = xMetaEcoreValidatorFactory.createXMetaEClassValidator();
		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();

			if (eClassifier instanceof EClass) {
				EClass eClass = (EClass) eClassifier;

				xMetaEClassValidator.validateMultipleMandatoryContainment(eClass);
			}
		}

		return warnings;
	}

	/**
	 * Validate the Mandatory containments whether any circular dependencies with the given Class is present.
	 *
	 * <ul>
	 * <li>A class must not reach itself through a chain of mandatory containments.</li>
	 * </ul> 
	 * @param ePackage Package for which whether there are any circular mandatroy containment dependencies.
	 *
	 * @return List errors if any.
	 *							
	 * @throws CircularMandatoryContainmentsException .
	 */

	public List validateCircularMandatoryContainment(EPackage ePackage) throws CircularMandatoryContainmentsException {
		List warnings = new ArrayList();

		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();

			if (eClassifier instanceof EClass) {
				// Start and goal are the same class, so a true result means the class mandatorily
				// contains itself, directly or through other classes.
				EClass eClass = (EClass) eClassifier;
				//get all the mandatory containment reference of the class eClass
				if (isMandatoryContainment(eClass, eClass)) {
					throw new CircularMandatoryContainmentsException(ePackage.getName());
				}
			}
		}

		return warnings;
	}

	/**
	 * Validates the URI associated with the EPackage.
	 *
	 * <ul>
	 * <li> NsURI should start with http. No Other protocols are supported.</li>
	 * </ul>
	 * @param ePackage EPackage to be validated.
	 *  
	 * @return List errors if any.
	 *
	 * @throws PackageNsURISchemeException PackageNsURISchemeException thrown if the Package namespaceURI format is not supported.
	 */
	public List validateNsURI(EPackage ePackage) throws PackageNsURISchemeException {
		List warnings = new ArrayList();
		String nsURI = null;
		URI uri = null;

		// Get the package namespace URI
		nsURI = ePackage.getNsURI();

		// Check if the NS URI uses 'http:' scheme
		// Validation is only performed on the NS URI if it is not null. 
		if (nsURI != null) {
			// A null nsURI passes. Otherwise the scheme must be exactly "http": "https", "urn" and
			// a URI with no scheme, whose scheme() is null, are all rejected.
			uri = URI.createURI(nsURI);
			if (!"http".equals(uri.scheme())) {
				throw new PackageNsURISchemeException(ePackage.getName(), uri.toString(), uri.scheme());
			}
		}

		return warnings;
	}
	/**
	 * Validates the given namespace URI.
	 *
	 * <ul>
	 * <li> NsURI should start with http. No Other protocols are supported.</li>
	 * </ul>
	 * @param nsURI namespace URI.
	 * @param packageName Package Name.
	 * @return List errors if any.
	 * @throws PackageNsURISchemeException This Method will gets throw when the Package Name nameSpace URI is invalid.
	 *
	 */
	public List validateNsURI(String nsURI, String packageName) throws PackageNsURISchemeException {
		List warnings = new ArrayList();
		URI uri = null;

		// Check if the NS URI uses 'http:' scheme
		// Validation is only performed on the NS URI if it is not null. 
		if (nsURI != null) {
			uri = URI.createURI(nsURI);
			if (!"http".equals(uri.scheme())) {
				throw new PackageNsURISchemeException(packageName, uri.toString(), uri.scheme());
			}
		}

		return warnings;
	}
	
	/**
	 * Validates the model versioning annotations
	 *
	 * @param ePackage EPackage containing the annotations
	 *
	 * @return 	List containing exceptions that are not fatal
	 *
	 * @throws 	ModelVersionException Occurs when there is an invalid version number 
	 */
	public List validateModelVersioning(EPackage ePackage) throws ModelVersionException 
	{
		List warnings = new ArrayList();

		// Rejected only when both the nsURI and the majorVersion annotations are unset; either one
		// alone lets validation continue.
		if(!XMetaEcoreUtil.isAnnotationSet(ePackage,  "nsURI") && !XMetaEcoreUtil.isAnnotationSet(ePackage,  "majorVersion")) {
			throw new ModelVersionException(ePackage.getName());
		}
		
		String majorVersion = XMetaEcoreUtil.getAnnotationString(ePackage,  "majorVersion");
		String minorVersion = XMetaEcoreUtil.getAnnotationString(ePackage,  "minorVersion");
		// Version strings may hold only ASCII letters, digits and dots: "1.0a" passes, "1-0" and
		// "1 0" fail. A null or empty version passes.
		String validChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.";
		
		if(majorVersion != null) {
			for(int i=0; i<majorVersion.length(); i++) {
				if(validChars.indexOf(majorVersion.charAt(i)) < 0)
					throw new ModelVersionException(ePackage.getName());
			}
		}
		if(minorVersion != null) {
			for(int i=0; i<minorVersion.length(); i++) {
				if(validChars.indexOf(minorVersion.charAt(i)) < 0)
					throw new ModelVersionException(ePackage.getName());
			}
		}
		
		return warnings;
	}
	
	/**
	 * Depth-first search along mandatory containments, inherited ones included, starting from
	 * eClass. It returns true when a chain leads back to a class with the same name as eClassOrig.
	 * Classes are matched by name, not identity. Example: A contains B as 1..1 with no opposite,
	 * and B contains A as 1..* with no opposite; from A the walk reaches B and then A, so the
	 * result is true.
	 */
	private boolean isMandatoryContainment(EClass eClass, EClass eClassOrig) {
		return isMandatoryContainment(eClass, eClassOrig, new HashSet());
	}

	private boolean isMandatoryContainment(EClass eClass, EClass eClassOrig, HashSet visited) {
		boolean result = false;
		// Each class is expanded at most once per search.
		if (!visited.add(eClass)) {
			return false;
		}
		EList containmentList = eClass.getEAllContainments();
		Iterator it = containmentList.iterator();
		while (it.hasNext()) {
			EReference eReference = (EReference) it.next();
			EReference eReferenceOpp = eReference.getEOpposite();
			// A containment is mandatory when its lower bound is above zero and it has either no
			// opposite or an opposite whose lower bound is also above zero. A 1..1 containment
			// whose container end is 0..1 is not followed.
			EClass containedEClass = eReference.getEReferenceType();

			//Check whether it is a mandatory containment or not
			if (containedEClass != null && eReference.getLowerBound() > 0 && !(eReferenceOpp != null && eReferenceOpp.getLowerBound() <= 0)) {
				//If it has been revisted the it mean sit is a circular containment
				if (containedEClass.getName().equals(eClassOrig.getName())) {
					return true;
				} else {
					result = isMandatoryContainment(containedEClass, eClassOrig, visited);
					// The first cycle found ends the search. A false result from one branch lets
					// the loop try the next containment.
					if (result)
						break;
				}

			}
		}

		return result;
	}

	/**
	 * Validates the name of the EDataType and, for an EEnum, the names of its ELiterals.
	 *
	 * @param eDataType EDataType for which the elements needs to be validated.
	 *
	 * @return List Errors if any.
	 *
	 * @throws ModelElementNameException ModelElementNameException is thrown when a name is invalid.
	 */

	public List validateElementNames(EDataType eDataType) throws ModelElementNameException {
		List warnings = new ArrayList();
		List nameWarnings = new ArrayList();
		List literalNameWarnings = new ArrayList();
		nameWarnings = super.validateName(eDataType.getName());

		if (eDataType instanceof EEnum) {
			//if it is a EnumDatatype then go through each ENum opjects.
			EList enumLiterals = ((EEnum) eDataType).getELiterals();
			Iterator itEnumLiterals = enumLiterals.iterator();
			while (itEnumLiterals.hasNext()) {
				EEnumLiteral eEnumLiteral = (EEnumLiteral) itEnumLiterals.next();
				literalNameWarnings.addAll(super.validateName(eEnumLiteral.getName()));
			}

		}

		warnings.addAll(nameWarnings);
		warnings.addAll(literalNameWarnings);
		return warnings;
	}

	/**
	 * Validates the index settings of every class in the package.
	 *
	 * @param ePackage EPackage of the EClasses , for which index needs to be validated.
	 *
	 * @return List Errors if any.
	 *  
	 * @throws AttributeIndexTypeException
	 * @throws ClassIndexException 
	 */

	public List validateClassIndex(EPackage ePackage) throws AttributeIndexTypeException, ClassIndexException {
		List warnings = new ArrayList();

		IXMetaEClassValidator xMetaEClassValidator = xMetaEcoreValidatorFactory.createXMetaEClassValidator();

		EList classifiers = ePackage.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext()) {
			EClassifier eClassifier = (EClassifier) it.next();
			if (eClassifier instanceof EClass) {
				EClass eClass = (EClass) eClassifier;

				warnings.addAll(xMetaEClassValidator.validateClassIndex(eClass));

			}

		}
		return warnings;
	}

	/**
	 * Validates the model type of the package. The model type, compared ignoring case, can be one of
	 * 	hub, internal, tool, unknown, unmapped or view.
	 * @param ePackage Package of the EClass.
	 *
	 * @return List Errors if any.
	 *  
	 * @throws PackageModelTypeException 
	 */

	public List validateModelType(EPackage ePackage) throws PackageModelTypeException {
		List warnings = new ArrayList();
		EAnnotation xmetaAnnotation = ePackage.getEAnnotation("XMeta");
		if (xmetaAnnotation != null && xmetaAnnotation.getDetails().containsKey("modelType")) {
			String modelType = (String) xmetaAnnotation.getDetails().get("modelType");
			// A missing modelType key or a null value passes. Otherwise the value must equal one
			// of the six types, ignoring case, so "HUB" passes.
			if (modelType != null && !modelType.equalsIgnoreCase("hub") 
								  && !modelType.equalsIgnoreCase("internal") 
								  && !modelType.equalsIgnoreCase("tool") 
								  && !modelType.equalsIgnoreCase("unknown") 
								  && !modelType.equalsIgnoreCase("unmapped") 
								  && !modelType.equalsIgnoreCase("view") ) {
				throw new PackageModelTypeException(ePackage.getName(), null, modelType);
			}
		}

		return warnings;
	}

	// Annotation set names supported in the model
	//
	private static final String[] annotationSetNames = { "delete_rules", "asset_closure", "identity", "semantics" };
	
	/**
	 * Validates all annotation sets in the EPackage.
	 * @param ePackage EPackage contained in the model document.
	 * @param annotationSets annotationSets contained the model.
	 *
	 * @return List Errors if any.
	 *  
	 * @throws PackageException PacakgeException is thrown when the package is not model compliant
	 */
	public List validateAnnotationSets(EPackage ePackage, EList annotationSets) throws PackageException {
		List warnings = new ArrayList();
		List annotationSetWarnings = new ArrayList();

		Iterator it = annotationSets.iterator();

		while (it.hasNext()) {
			// Every set gets the generic check here. Only delete_rules and semantics sets get a
			// specialised validation after it.
			AnnotationSet annotationSet = (AnnotationSet) it.next();

			// handle errors and warnings generically. Call specialized validation per annotation set.
			annotationSetWarnings = validateAnnotationSet(annotationSet);
			warnings.addAll(annotationSetWarnings);
						
			if ("delete_rules".equals(annotationSet.getName())) {
				validateDeleteRules(ePackage, annotationSet);
			}
			
			// validateAnnotationSet above already rejected a null name, so getName() cannot be
			// null here.
			if (annotationSet.getName().equals("semantics")) {
				validateSemantics(ePackage, annotationSet);
			}			
		}

		return warnings;
	}

	/**
	 * Validates all delete rules in the annotation set
	 * <ul>
	 * <li>Checks for delete rule on weak reference</li>
	 * <li>Checks for delete rule on NavigateOnly reference</li>
	 * <li>Checks for delete rule on Crossover reference</li>
	 * <li>Checks for duplicate delete rules on a reference</li>
	 * </ul>
	 * @param ePackage EPackage contained in the document model.
	 * @param deleteRulesSet the AnnotationSet to be validated .
	 *
	 * @return List Errors if any.
	 * 
	 *  
	 * @throws DeleteRuleException Thrown due to incorrect configuration of delete rules.
	 * @throws ReferenceDeleteRuleException Reference delete rule validation error
	 * @throws XMetaAnnotationSetException XMetaAnnotationSet validation error
	 * @throws ReferenceDuplicateDeleteRuleException Duplicate delte rules found.
	 * @throws DeleteOnInverseDeadlockException Deadlock situation encountered while  setting the delete rule
	 * @throws PackageNotRegisteredException if package in the annotation set is not present in the dependnecy list.
	 */
	public List validateDeleteRules(EPackage ePackage, AnnotationSet deleteRulesSet) throws DeleteRuleException, ReferenceDuplicateDeleteRuleException, ReferenceDeleteRuleException, XMetaAnnotationSetException, PackageNotRegisteredException, DeleteOnInverseDeadlockException {
		List warnings = new ArrayList();
		List annotationSetWarnings = new ArrayList();
		EAnnotation eAnnotation = null;

		// handle errors and warnings generically. 
		annotationSetWarnings = validateAnnotationSet(deleteRulesSet);
		warnings.addAll(annotationSetWarnings);

		if (deleteRulesSet != null) {
			HashSet deleteRuleSet = new HashSet();
			HashSet cascadeRuleSet = new HashSet();
			EList deleteRules = deleteRulesSet.getAnnotations();
			Iterator it = deleteRules.iterator();
			while (it.hasNext()) {
				Annotation annotation = (Annotation) it.next();
				if (annotation != null) {

					if (annotation.getModelElement() instanceof EReference) {
						// Annotations named "delete" are checked below as forward delete rules.
						// Any other annotation name goes to the else branch, which allows it only
						// on unidirectional references that are not weak.
						EReference eReference = (EReference) annotation.getModelElement();
						//detect validation for delete rules
						if ("delete".equals(annotation.getName())) {
							// restrict and cascade are refused on weak references. restrict is
							// also refused on navigate-only references. Both are refused on a
							// unidirectional reference whose target class lies in another package,
							// compared by package name.
							if (("restrict".equals(annotation.getValue())) || ("cascade".equals(annotation.getValue()))) {
								//Weak Reference cannot have the the delete rule other than setnull
								if (XMetaAnnotationUtils.isReferenceWeakReference(eReference)) {
									throw new ReferenceDeleteRuleException(eReference.getName(), "weakReference", annotation.getValue());
								}
								//Navigate Only Reference cannot have the the delete rule as restrict
								if (XMetaAnnotationUtils.isReferenceNavigateOnly(eReference) && "restrict".equals(annotation.getValue())) {
									throw new ReferenceDeleteRuleException(eReference.getName(), "navigateOnly", annotation.getValue());
								}
								//check for Crossover Reference
								EReference eReferenceOpp = eReference.getEOpposite();
								EClass containedEClass = eReference.getEReferenceType();

								if (containedEClass != null && eReferenceOpp == null && (!ePackage.getName().equals(containedEClass.getEPackage().getName()))) {
									//Cross Over Reference cannot have the the delete rule as restrict or cascade
									throw new ReferenceDeleteRuleException(eReference.getName(), "acrossPackage", annotation.getValue());
								}
							}
							//Check for set null with lower bound == upper bound and more than 0
							if ("setnull".equals(annotation.getValue())) {
								EReference eReferenceOpp = eReference.getEOpposite();
								if (eReferenceOpp != null) {
									// setnull requires that the opposite end can lose this link.
									// An opposite of exactly n..n with n above zero, such as 1..1
									// or 2..2, is rejected; 0..1, 1..3 and 1..* (upper bound -1)
									// pass.
									if (eReferenceOpp.getLowerBound() > 0 && eReferenceOpp.getLowerBound() == eReferenceOpp.getUpperBound()) {
										//SetNull cannot be allowed if the lower bound(on opposite role) is same as its upper bound and is more than zero
										throw new ReferenceDeleteRuleException(eReference.getName(), "cardinality", annotation.getValue());
									}
								}	if(eReference.isContainment()) {
									// Reached for every setnull containment, whether or not it has
									// an opposite.
									EClass containedEClass1 = eReference.getEReferenceType();
									if(containedEClass1 != null && XMetaClassAnnotationUtils.isLockedByRoot(containedEClass1)) {
										//SetNull Rule cannot be used on the LockedByRoot containment reference
										throw new ReferenceDeleteRuleException(eReference.getName(), "lockByRoot", annotation.getValue());
									}
								}
								
							}
							//restrict: warn when the lower bound is more than 0 and less than the upper bound
							if ("restrict".equals(annotation.getValue())) {
								//i.e lower bound is not 0 and lower bound is less than the upper bound then show warning

								if (eReference.getLowerBound() > 0 && eReference.getLowerBound() < eReference.getUpperBound()) {
									// Warns for bounds such as 1..3 or 2..5. A 1..1 reference does
									// not warn because lower equals upper, and 1..* does not warn
									// because its unbounded upper bound is -1.
									warnings.add(new ReferenceCardinalityDeleteRuleWarning(eReference.getEContainingClass().getName() + "::" + eReference.getName(), eReference.getEContainingClass().getEPackage().getName(),
											eReference.getEContainingClass().getEPackage().getNsURI(), "restrict"));
								}
								//If Opposite reference is not null then check  for lower bound on opposite reference(to role) is not 0 
								EReference eReferenceOpp = eReference.getEOpposite();
								if (eReferenceOpp != null) {
									//Target end cardinality is non zero
									if (eReferenceOpp.getLowerBound() != 0) {
										warnings.add(new ReferenceCardinalityDeleteRuleWarning(eReference.getEContainingClass().getName() + "::" + eReference.getName(), eReferenceOpp.getEContainingClass().getName() + "::" + eReferenceOpp.getName(), eReferenceOpp.getEContainingClass().getEPackage().getNsURI(), "restrict-lower-bound"));

									}

									// opposite delete rule is restrict as well

									EList deleteRules1 = deleteRulesSet.getAnnotations();
									Iterator it2 = deleteRules1.iterator();
									while (it2.hasNext()) {
										Annotation annotation2 = (Annotation) it2.next();
										if (annotation2.getModelElement() instanceof EReference) {
											EReference eReference2 = (EReference) annotation2.getModelElement();
											// The opposite's own annotation is found by reference
											// name plus package nsURI. The containing class is not
											// compared, so a reference with the same name in
											// another class of that package also matches.
											if (eReferenceOpp.getName().equals(eReference2.getName()) && eReferenceOpp.getEContainingClass().getEPackage().getNsURI().equals(eReference2.getEContainingClass().getEPackage().getNsURI())) {
												// Any annotation on the opposite with value
												// "restrict" counts, whatever its annotation name.
												// One warning is added and the search stops.
												if ("restrict".equals(annotation.getValue()) && "restrict".equals(annotation2.getValue())) {
													warnings.add(new ReferenceConflictingDeleteRuleWarning(eReferenceOpp.getName(), eReferenceOpp.getEContainingClass().getEPackage().getName(), eReferenceOpp
															.getEContainingClass().getEPackage().getNsURI(), "restrict"));
													break;
												}
											}

										}
									}

								}

							}
							// Holds the value of the last annotation found on the opposite, or ""
							// when there is none. The search below stops early at a "restrict"
							// value.
							String eRefOpp_deleteRule = "";
							// Cascade check against the delete rule of the opposite reference.
							if ("cascade".equals(annotation.getValue())) {
								EReference eReferenceOpp = eReference.getEOpposite();
								// if EReference eReferenceOpp is null return wothout any warning
								if (eReferenceOpp != null) {
									EList deleteRules2 = deleteRulesSet.getAnnotations();
									Iterator it3 = deleteRules2.iterator();
									while (it3.hasNext()) {
										Annotation annotation3 = (Annotation) it3.next();
										if (annotation3.getModelElement() instanceof EReference) {

											EReference eReference3 = (EReference) annotation3.getModelElement();
											if (eReferenceOpp.getName().equals(eReference3.getName()) && eReferenceOpp.getEContainingClass().getEPackage().getNsURI().equals(eReference3.getEContainingClass().getEPackage().getNsURI())) {
												eRefOpp_deleteRule = annotation3.getValue();

												if ("restrict".equals(eRefOpp_deleteRule)) {
													warnings.add(new ReferenceConflictingDeleteRuleWarning(eReferenceOpp.getName(), eReferenceOpp.getEContainingClass().getEPackage().getName(), eReferenceOpp
															.getEContainingClass().getEPackage().getNsURI(), "cascade"));
													break;
												}
											}
										}

									}

									// A mandatory opposite end whose own rule is not cascade gets
									// a cardinality warning, and so does one with no rule at all.
									if (eReferenceOpp.getLowerBound() != 0 && !"cascade".equals(eRefOpp_deleteRule)) {
										warnings.add(new ReferenceCardinalityDeleteRuleWarning(eReference.getEContainingClass().getName() + "::" + eReference.getName(), eReference.getEContainingClass().getName(), eReference
												.getEContainingClass().getEPackage().getNsURI(), "cascade"));
									}

								}
							}
							//check for the duplicate delete rules
							if (!deleteRuleSet.add(annotation.getModelElement())) {
								// Only "delete" annotations enter deleteRuleSet, keyed by the
								// reference object. A second "delete" annotation on the same
								// reference is therefore rejected here, after its value checks
								// have run.
								throw new ReferenceDuplicateDeleteRuleException(eReference.getName());
							}
						} else {
							//if the reference is  BidirectianlReference throw exception
							EReference eReferenceOpp = eReference.getEOpposite();

							// Rules not named "delete" are refused on bidirectional references and
							// on weak references before anything else is checked.
							if (eReferenceOpp != null) {
								throw new ReferenceDeleteRuleException(eReference.getName(), "", annotation.getName() + ":" + annotation.getValue() + " (applied to bidirectional reference) ");
							}

							if (XMetaAnnotationUtils.isReferenceWeakReference(eReference)) {
								throw new ReferenceDeleteRuleException(eReference.getName(), "weakReference", annotation.getName() + ":" + annotation.getValue());
							}

							//check for delete on inverse for unidirectional
							if ("cascade".equals(annotation.getValue()) && eReference.getLowerBound() == 0 && eReferenceOpp == null) {
								// The opposite is always null at this point, because a
								// bidirectional reference threw above. An optional unidirectional
								// reference with a cascade rule starts the deadlock walk: ref_
								// names it, source_ gets its target type, and the walk starts at
								// the class returned by getSourceClassName.
								source_.clear();
								target_.clear();
								mywarnings.clear();
								ref_ = eReference.getName().toString();
								source_.add(eReference.getEReferenceType());
								EClass clsName = (EClass) getSourceClassName(eReference);
								target_.add(clsName);
								List tempList = new ArrayList();
								tempList = traverseClasses(clsName, deleteRulesSet);
								if (tempList.size() != 0) {
									Iterator iter = tempList.iterator();
									while(iter.hasNext()) {
										DeleteOnInverseDeadlockWarning warn = (DeleteOnInverseDeadlockWarning)iter.next();
										if(warn != null) {
										warnings.add(warn);
									}
								} 
								}
								
							}

						}
						// cascadeRuleSet collects cascade values from both branches. A second
						// cascade on the same reference is rejected only when the reference points
						// into a different package, compared with equals.
						if ("cascade".equals(annotation.getValue())) {
							if (!cascadeRuleSet.add(annotation.getModelElement())) {
							    EPackage ep1 = eReference.getEContainingClass().getEPackage();
							    EPackage ep2 = eReference.getEReferenceType().getEPackage();
								if (!(ep1.equals(ep2)))throw new ReferenceDuplicateDeleteRuleException(eReference.getName());
							}
						}
					} else if (annotation.getModelElement() instanceof ENamedElement) {
						// An annotation on any other named element puts that element's name in the
						// error. An unnamed element gives the package-only form.
						throw new DeleteRuleException(ePackage.getName(), null, ((ENamedElement) annotation.getModelElement()).getName());
					} else {
						throw new DeleteRuleException(ePackage.getName());
					}
				}

			
		}
		}
		return warnings;
	}
	
	/**
	 * validator to prvent cascade deletion of objects which cause deadlock situations (two cycle checking)
	 * @param cls initial class
	 * @param deleteRulesSet the delete rules
	 * @return arraylist
	 * contains any warnings due to deadlock situtions
	 */
	private List traverseClasses (EClass cls, AnnotationSet deleteRulesSet) {
    	// Element 0 of source_ is the first class added to it for the current walk, and
    	// every deadlock warning names it as the origin. validateDeleteRules seeds it with the
    	// target type of the triggering cascade reference.
    	EClass sourceCls = (EClass) source_.get(0); // get source class
		// Every reference of cls is walked, inherited ones included. A reference blocks the delete
		// when its lower bound is exactly 1 (a lower bound of 2 does not count), or when the set
		// holds a "restrict" annotation on that very reference object.
		EList tlist = cls.getEAllReferences();
		Iterator it = tlist.iterator();
		while (it.hasNext()) {
			boolean restrict = false;
			EReference tempRef = (EReference) it.next(); // take first reference from the inverse relations
			EClass tcls = tempRef.getEReferenceType();
            
			//check if reference in the restricted delete rules list
			Iterator it1 = deleteRulesSet.getAnnotations().iterator();
			while(it1.hasNext()){
				Annotation ant = (Annotation)it1.next();
				if (ant.getModelElement() instanceof EReference) {
					EReference eReference2 = (EReference) ant.getModelElement();
					if (tempRef.equals(eReference2) && "restrict".equals(ant.getValue())) {
							restrict=true;
						}
					}
					
				
			}
			
			
			// A blocking reference from cls to its own class is reported here, whether or not the
			// class was entered before.
			if (cls.equals(tcls) &&(tempRef.getLowerBound() == 1 || restrict)) {
				mywarnings.add(new DeleteOnInverseDeadlockWarning(ref_, sourceCls.getName(), tempRef.getName(), cls.getName(), cls.getEPackage().getNsURI(), restrict));
			}
			// A class is entered only while it is not yet in source_, and cls joins source_ before
			// its target is entered. So each chain of recursive calls visits distinct classes.
			// Example: A refers to B and B refers back to A. From A, B is entered; from B, the
			// reference to A is skipped because A is already in source_.
			if (!source_.contains(tcls)) {
				source_.add(cls);
				target_.remove(cls);
				target_.add(tcls);

				if (tempRef.getLowerBound() == 1 || restrict) {
					
					mywarnings.add(new DeleteOnInverseDeadlockWarning(ref_, sourceCls.getName(), tempRef.getName(), cls.getName(), cls.getEPackage().getNsURI(), restrict));
					
				}
				// recursively call method to traverse through all inverse classes
				traverseClasses(tcls, deleteRulesSet);
			}
		}

		// The returned list is the mywarnings field itself. It holds the deadlock warnings recorded
		// since the current walk started.
		return mywarnings;
	}
	
	/**
	 * Method to retrieve the source class (xmeta) from xmetaecore object tree hierarchy.
	 */
	private EObject getSourceClassName(EReference eReference) {
		// This field must be set before the cache lookups below, which create missing wrappers
		// through it. Wrappers already in xmetaObjectCache are reused, even though a new factory
		// is made on each call.
		xmeFactory = new XMetaEcoreFactoryImpl(); // create xmetafactory object
		EObject eo = null;
		IXMetaEPackage _package = getXMetaEPackage(eReference.getEContainingClass().getEPackage());
		IXMetaEClass _class = getXMetaEClass(eReference.getEContainingClass(), _package);
		IXMetaEReference ref = getXMetaEReference(eReference, _class);
		// A cross-reference adapter is attached to the package for the container lookup and
		// removed afterwards. The
		// caller casts the result to EClass. A PackageException is printed, and the method then
		// returns null.
		ECrossReferenceAdapter xref = new ECrossReferenceAdapter();
		EPackage adaptedPackage = null;
		try {
			adaptedPackage = _package.getEPackage();
			adaptedPackage.eAdapters().add(xref);
			// retrieve source class
			eo = ref.getEModelElement().eContainer();
		} catch (PackageException e) {
			e.printStackTrace();
		} finally {
			if (adaptedPackage != null) {
				adaptedPackage.eAdapters().remove(xref);
			}
		}

		return eo;
	}
	
	//***************************************************
	// Methods to retrieve root package, class and reference classes from xmetaecore model
	//****************************************************
	private  IXMetaEPackage getXMetaEPackage (EPackage package1) {
		// One Hashtable caches package, class and reference wrappers, keyed by the Ecore object
		// itself. Hashtable rejects null keys, so a null argument here throws
		// NullPointerException.
		IXMetaEPackage rv = (IXMetaEPackage) this.xmetaObjectCache.get(package1);
		if (rv == null) {
			rv = this.xmeFactory.createXMetaEPackage(package1);
			this.xmetaObjectCache.put(package1, rv);
		}
		return rv;
	}

	private  IXMetaEClass getXMetaEClass (EClass class1, IXMetaEPackage _package) {
		IXMetaEClass rv = (IXMetaEClass) this.xmetaObjectCache.get(class1);
		if (rv == null) {
			rv = this.xmeFactory.createXMetaEClass(class1, _package);
			this.xmetaObjectCache.put(class1, rv);
		}
		return rv;
	}
	private  IXMetaEReference getXMetaEReference (EReference ref, IXMetaEClass _class) {
		IXMetaEReference rv = (IXMetaEReference) this.xmetaObjectCache.get(ref);
		if (rv == null) {
			rv = this.xmeFactory.createXMetaEReference(ref, _class);
			this.xmetaObjectCache.put(ref, rv);
		}
		return rv;
	}	
	/**
	 * Validate the annotation elements in the semantic rules
	 * <ul>
	 * <li>Semantic rules can be applied only on the reference</li>
	 * </ul>
	 * @param ePackage EPackage contained in the document model.
	 * @param semanticsSet the AnnotationSet to be validated .
	 *
	 * @return List Errors if any.
	 * 
	 *  
	 * @throws SemanticsMandatoryException SemanticsMandatory validation error
	 * @throws XMetaAnnotationSetException XMetaAnnotationSet validation error
	 * @throws PackageNotRegisteredException if package in the annotation set is not present in the dependency list.
	 */
    public List validateSemantics(EPackage ePackage, AnnotationSet semanticsSet)throws SemanticsMandatoryException, XMetaAnnotationSetException, PackageNotRegisteredException {
    	List warnings = new ArrayList();
        List annotationSetWarnings = new ArrayList();
        
        // handle errors and warnings generically. 
        annotationSetWarnings = validateAnnotationSet(semanticsSet); // erro checking anyway will throw exception for invalid set
		warnings.addAll(annotationSetWarnings);	
    	
        if (semanticsSet != null) {
			EList semantics = semanticsSet.getAnnotations();
			Iterator it = semantics.iterator();
			while (it.hasNext()) {
				Annotation annotation = (Annotation) it.next();		
				if (annotation != null) { 
				    // semantics annotation assets only on Reference
					if (!(annotation.getModelElement() instanceof EReference)) {
						// Every semantics annotation must sit on an EReference. The generic check
						// above has already rejected null elements.
						throw new SemanticsMandatoryException(ePackage.getName(), null, ((ENamedElement)annotation.getModelElement()).getName()); 
					}
				}
			}
        }
        return warnings;
    }
	
	/**
	 * 
	 *  Validate asset closure rules
	 *  <ul>
	 * <li>Asset closure rule value must be one of "include", "exclude", "linkpoint" or "default",
	 * optionally prefixed with "reference_name:"</li>
	 * <li>The default closure rules (containment, simple reference and mandatory) must all be given
	 * for packages, and for classes, once one of them is given</li>
	 * <li>A reference name in a rule applied on a class must name a reference of that class</li>
	 * <li>Ordered and navigate only references are checked against the rules</li>
	 * </ul>
	 * 
	 * @param ePackage EPackage contained in the document model.
	 * @param assetClosureRulesSet the AnnotationSet to be validated .
	 *
	 * @return List Errors if any.
	 *
     * @throws 		AssetClosureRulesException Occurs when the asset closure rule validation fails 
     * @throws 		PackageAssetClosureDefaultException Occurs when the default closure rule is missing for the package
     * @throws 		ClassAssetClosureDefaultException Occurs when the default closure rule is missing for the class (if specified)
     * @throws 		XMetaAnnotationSetException Occurs when the annotation set is invalid
     * @throws 		PackageNotRegisteredException if package in the annotation set is not present in the dependnecy list.
     * @throws 		ReferenceAssetClosureRuleException if an illegal reference is present
	 */	
    public List validateAssetClosure(EPackage ePackage, AnnotationSet assetClosureRulesSet) throws AssetClosureRulesException, PackageAssetClosureDefaultException, ClassAssetClosureDefaultException, XMetaAnnotationSetException, PackageNotRegisteredException, ReferenceAssetClosureRuleException {
        List warnings = new ArrayList();
        List annotationSetWarnings = new ArrayList();

        // handle errors and warnings generically. 
		annotationSetWarnings = validateAnnotationSet(assetClosureRulesSet);
		
		warnings.addAll(annotationSetWarnings);
		
        if (assetClosureRulesSet != null) {        
            new HashSet();
			EList assetClosureRules = assetClosureRulesSet.getAnnotations();
			Iterator it = assetClosureRules.iterator();
			while (it.hasNext()) {
				// Validating each of the annotations under this set
				//
				Annotation annotation = (Annotation) it.next();
				
				if (annotation != null) { 

				    // the closure value must be include, exclude, linkpoint or default
				    //
				    String annotationValue = annotation.getValue();
				    if (annotationValue != null) {

					    // Rules on the class reference look like - (aReference:exclude)
					    String refValue = null;
				        String closureValue = null;
				        // A value of the form "ref:closure" gives a reference name and a closure
				        // value. Any other number of parts takes the first part as the closure.
				        // "roadworthy:exclude" and "include" pass; "a:b:c" fails because "a" is
				        // not a closure value, and "" fails as well.
				        String[] annotationValues = annotation.getValue().split(":");
				        
				        if (annotationValues.length == 2) {
				            refValue = annotationValues[0];
				            closureValue = annotationValues[1];
				        } else {
				            closureValue = annotationValues[0];
				        }
				        if (!"include".equals(closureValue) &&
				        	!"exclude".equals(closureValue) && 
				        	!"linkpoint".equals(closureValue)&&
				        	!"default".equals(closureValue)) {
				            if (annotation.getModelElement() instanceof ENamedElement) {
				                throw new AssetClosureRulesException(assetClosureRulesSet.getPackage().getName(), null, ((ENamedElement) annotation.getModelElement()).getName());
				            } else {
				                throw new AssetClosureRulesException(assetClosureRulesSet.getPackage().getName());
				            }
				        }
				    }
				    
					// default closure rules
				    if ("assetClosureContainment".equals(annotation.getName()) ||
				    	"assetClosureSimpleReference".equals(annotation.getName()) ||
				    	"assetClosureMandatory".equals(annotation.getName())) {
				    	
					    // on EPackage
					    //
						if (annotation.getModelElement() instanceof EPackage) {
				            
						    // assetClosureContainment,  assetClosureSimpleReference, assetClosureMandatory
						    //
						    ArrayList defaultClosureNames = new ArrayList();
						    // Once one default rule sits on the package, all three default names
						    // must sit on the package too. Every package annotation repeats this
						    // scan of the whole set.
						    defaultClosureNames.add("assetClosureContainment");
						    defaultClosureNames.add("assetClosureSimpleReference");
						    defaultClosureNames.add("assetClosureMandatory");

					        EList assetClosureRulesPackage = assetClosureRulesSet.getAnnotations();
						    Iterator it1 = assetClosureRulesPackage.iterator();
						    
						    while (it1.hasNext()) {
						        Annotation annotation1 = (Annotation) it1.next();
						        
						        if (annotation1.getModelElement() instanceof EPackage) {
						            
						            if (annotation1.getName().equals("assetClosureContainment")) {
						                defaultClosureNames.remove("assetClosureContainment");
						            }
						            if (annotation1.getName().equals("assetClosureSimpleReference")) {
						                defaultClosureNames.remove("assetClosureSimpleReference");
						            }
						            if (annotation1.getName().equals("assetClosureMandatory")) {
						                defaultClosureNames.remove("assetClosureMandatory");
						            }						            
						        }
						    }
						    
						    if (!defaultClosureNames.isEmpty()) {
						    	throw new PackageAssetClosureDefaultException(ePackage.getName(), ePackage.getNsURI(), defaultClosureNames.toString());
						    }						
				        }
				        
					    // on EClass
					    //

						if (annotation.getModelElement() instanceof EClass) {
				            
						    // assetClosureContainment,  assetClosureSimpleReference, assetClosureMandatory
						    //
						    ArrayList defaultClosureNames = new ArrayList();
						    // For a class, the three default names may be spread over any classes
						    // in the set. The scan does not require them on the annotated class
						    // itself.
						    defaultClosureNames.add("assetClosureContainment");
						    defaultClosureNames.add("assetClosureSimpleReference");
						    defaultClosureNames.add("assetClosureMandatory");

					        EList assetClosureRules1 = assetClosureRulesSet.getAnnotations();
						    Iterator it2 = assetClosureRules1.iterator();
						    
						    while (it2.hasNext()) {
						        Annotation annotation2 = (Annotation) it2.next();
						        
						        if (annotation2.getModelElement() instanceof EClass) {
						            
						            if (annotation2.getName().equals("assetClosureContainment")) {
						                defaultClosureNames.remove("assetClosureContainment");
						            }
						            if (annotation2.getName().equals("assetClosureSimpleReference")) {
						                defaultClosureNames.remove("assetClosureSimpleReference");
						            }
						            if (annotation2.getName().equals("assetClosureMandatory")) {
						                defaultClosureNames.remove("assetClosureMandatory");
						            }						            
						        }
						    }
						    
						    if (!defaultClosureNames.isEmpty()) {
						    	throw new ClassAssetClosureDefaultException(ePackage.getName(), ePackage.getNsURI(), "default_closure", ((EClass)annotation.getModelElement()).getName(),defaultClosureNames.toString());
						    }						
				        }
				    }
				    
				    
				    // if the annotation is applied to EClass, it can have optional reference value in its annotation value
				    // 		e.g roadworthy:exclude
				    
				    if (annotationValue != null) {
					    if (annotation.getModelElement() instanceof EClass) {
				            String refValue = null;
				            String[] annotationValues = annotation.getValue().split(":");
				            
				            if (annotationValues.length == 2) {
				                refValue = annotationValues[0];
				            } 
				            
				            if (refValue != null) {
				            
					            // value is "refName:closure", so validate whether a reference of refName exists in the annotated class
					            //
					            EClass annotationClass = (EClass)annotation.getModelElement();
					            // EClass.getEStructuralFeature also searches inherited features. A
					            // name that resolves to an attribute is rejected just like an
					            // unknown name.
					            EStructuralFeature annotationReference = annotationClass.getEStructuralFeature(refValue);
					            
					            if (annotationReference == null || !(annotationReference instanceof EReference)) {
					    	    	throw new ReferenceAssetClosureRuleException(annotationClass.getName(), ePackage.getName(), refValue); 
					            }					            				            
				            }
					    } 
				    }				    
				}
			}
		}		

        // validate the ordered and navigate only references against the asset closure rules
        List warningsClosure= new ArrayList(); 
        EList classifiers = ePackage.getEClassifiers();
        Iterator itt = classifiers.iterator();
        while (itt.hasNext()) {
			EClassifier eClassifier = (EClassifier) itt.next();
			if (eClassifier instanceof EClass) {
				EClass eClass = (EClass) eClassifier;
				// getEAllReferences includes inherited references. So a reference is checked, and
				// may warn, once for every class in the package that has it.
				EList eReferencesList = eClass.getEAllReferences();
				Iterator iteretor = eReferencesList.iterator();
				while (iteretor.hasNext()) {
					EReference eReference = (EReference) iteretor.next();
				
					if (eReference != null) {
		    			// ordered reference validation
		    			//
					    if (eReference.isOrdered()) {
							// EMF references are ordered by default, so most references go through
							// this check.
							warningsClosure = validateAssetClosure_OrderedReference(eReference, assetClosureRulesSet);
						    warnings.addAll(warningsClosure);
					    }
							
					    // navigateonly relation - opposite class is excluded
					    //
					    EAnnotation xmetaAnnotation = eReference.getEAnnotation("XMeta");						
						if (xmetaAnnotation != null) {
				            // The navigateOnly key only has to be present in the XMeta annotation;
				            // its value is not read.
				            if (eReference.getName() != null && xmetaAnnotation.getDetails().containsKey("navigateOnly")) {
			            		warnings.addAll(validateAssetClosure_NavigateOnlyReference(eReference, assetClosureRulesSet));							
				            }
						}					    
					}	
				}
			}
		}
        return warnings;
    }
	
	/**
	 * 
	 * Validate an eReference and an AssetClosureRules used for population of asset closure
	 * <ul>
	 * <li>Asset closure of navigateOnly E_REFERENCE should be excluded - else warning</li>
	 * </ul>
	 * 
	 */
	private List validateAssetClosure_NavigateOnlyReference(EReference eReference, AnnotationSet assetClosureRulesSet) {
	    List warnings = new ArrayList();
	    
	    // refValue and closureValue are shared by every annotation in the loop and are not reset.
	    // A value with no reference part keeps the reference name read from an earlier annotation.
	    String refValue = null;
        String closureValue = null;
	            
        if (!assetClosureRulesSet.getAnnotations().isEmpty()) {
    	    
            new HashSet();
    		EList assetClosureRules = assetClosureRulesSet.getAnnotations();		
    		if (assetClosureRules != null) {
    		    Iterator ite = assetClosureRules.iterator();
    			
    			while (ite.hasNext()) {
    			    // Only annotations named assetClosure, or one of the three default closure
    			    // names, are considered.
    			    Annotation annotation = (Annotation) ite.next();
    			    
    			    // Validating annotations
    				//
    				if (annotation != null && 
    				    ("assetClosureContainment".equals(annotation.getName()) ||
    						 "assetClosureSimpleReference".equals(annotation.getName()) ||
    						 "assetClosureMandatory".equals(annotation.getName())) ||
    						  "assetClosure".equals(annotation.getName()) 	
    						) {
    					    
    					// annotation for eReference type
    					//
    				    if (annotation.getModelElement() instanceof EReference) {
    				        
    				        // A rule placed on a reference matches by reference name only; class
    				        // and package are not compared.
    				        EReference annotationReference = (EReference)annotation.getModelElement();
    				        
    				        // navigateOnly eReference which has an asset closure annotation applied
    				        //
    				        if (eReference.getName().equals(annotationReference.getName())) {

        				        // look for EXCLUDE on eReference validation
    				            //
    							String annotationValue = annotation.getValue();
    						    if (annotationValue != null) {	        
    						        String[] annotationValues = annotation.getValue().split(":");        					        
    						        if (annotationValues.length == 2) {
    						            refValue = annotationValues[0];
    						            closureValue = annotationValues[1];
    						        } else {
    						            closureValue = annotationValues[0];
    						        }
    							}
    						    // if the eReference is not excluded, then warning generated
    						    //
	    				        if (!"exclude".equals(closureValue)) {
	    	    				    // The first matching rule that does not exclude the reference
	    	    				    // produces the single warning and ends the check.
	    	    				    warnings.add(new ReferenceAssetClosureRuleWarning(annotationReference.getName(), 
	    				                    eReference.getEContainingClass().getEPackage().getName(), 
	    				                    eReference.getEContainingClass().getEPackage().getNsURI(),
	    				                    "exclude"));    		
	    				            return warnings;
	    				        }
    					    }        				        
    				    } 
    				    else if (annotation.getModelElement() instanceof EClass) {
    				    	// annotation for eClass type
        					//
        					String annotationValue = annotation.getValue();
        				    if (annotationValue != null) {	        
        				        String[] annotationValues = annotation.getValue().split(":");        					        
        				        if (annotationValues.length == 2) {
        				            refValue = annotationValues[0];
        				            closureValue = annotationValues[1];
        				        } else {
        				            closureValue = annotationValues[0];
        				        }
        					}
    				            
        				    // A class rule with no reference part applies only when the set also
        				    // holds a package rule of the same name. In that case the class's own
        				    // references, not inherited ones, are matched by name.
        				    if (refValue == null) {
    				            // if no RefName is specified in the annotation value, then we have to
    				            // find out whether this navigateOnly eReference is contained in the annotation specific eClass
                                //
        				    	EList assetClosureRules2 = assetClosureRulesSet.getAnnotations();
        				    	Iterator it2 = assetClosureRules2.iterator();
        				    	
        				    	while (it2.hasNext()) {
        				    		Annotation annotation2 = (Annotation)it2.next();
        				    		
        				    		// finds an ePackage annotation
        				    		if (annotation2.getModelElement() instanceof EPackage && annotation.getName().equals(annotation2.getName())) {
        				    			EClass annotationClass = (EClass)annotation.getModelElement();
        				    			EList eReferencesList2 = annotationClass.getEReferences();
        				    			Iterator iteretor2 = eReferencesList2.iterator();
        				    			while (iteretor2.hasNext()) {
        				    				EReference eReference2 = (EReference) iteretor2.next();
        				    				if (eReference2 != null && eReference.getName().equals(eReference2.getName())
        				    						&& !"exclude".equals(closureValue)) {
        				    					warnings.add(new ReferenceAssetClosureRuleWarning(eReference2.getName(), 
        				    							eReference.getEContainingClass().getEPackage().getName(), 
        				    							eReference.getEContainingClass().getEPackage().getNsURI(),
        				    							"exclude"));
        				    					break;
        				    				}
        				    			}
        				    		}
        				    	}
        				    } else {
         				        // if the eReference is the reference named in the annotation value and is not excluded,
    				            // then we get a warning to exclude the eReference from asset closure
                                //					    	 	
    				            EClass annotationClass = (EClass)annotation.getModelElement();
    					        // With a reference part, the named feature must be this very
    					        // reference: reference name, containing class name and package
    					        // name must all be equal.
    					        EStructuralFeature annotationReference = annotationClass.getEStructuralFeature(refValue);
    					            
    					        if (annotationReference != null) {
      				            	
    				    		    if (annotationReference instanceof EReference) {	    				    		    
    				    		        String annotationRefName = ((EReference)annotationReference).getName();
    				    		        String annotationRefClassName = ((EReference)annotationReference).getEContainingClass().getName();
        						        String annotationRefPackageName = ((EReference)annotationReference).getEContainingClass().getEPackage().getName();
    				    			     				    			        
    				                    if (eReference.getName().equals(annotationRefName) && 
    				    		        	eReference.getEContainingClass().getName().equals(annotationRefClassName) && 
    				    		        	eReference.getEContainingClass().getEPackage().getName().equals(annotationRefPackageName)) {
    				    		
        	    			            if (!"exclude".equals(closureValue)) {
        	    			    	    	warnings.add(new ReferenceAssetClosureRuleWarning(annotationReference.getName(), 
        	    			                                            eReference.getEContainingClass().getEPackage().getName(), 
        	    			                                            eReference.getEContainingClass().getEPackage().getNsURI(),
        	    			                                            "exclude"));        								
        	    			    		    return warnings;
        		    				    }
    				    		        }
    				                }            				            
        				        }
        				    }
    				    } 
    				    else if (annotation.getModelElement() instanceof EPackage) {    
    				    	// annotation for ePackage type
        					//
    	    				EList assetClosureRules2 = assetClosureRulesSet.getAnnotations();
			       		    // A package rule applies through every class rule of the same name,
			       		    // matching each class's own references by name. The package rule's
			       		    // value decides the outcome.
			       		    Iterator it2 = assetClosureRules2.iterator();
			       		        
			       		    while (it2.hasNext()) {
			       		        Annotation annotation2 = (Annotation)it2.next();
			       		            
			       		        // finds an eClass annotation
			       		        if (annotation2.getModelElement() instanceof EClass) {
			       		    			    
			       		          	if (annotation.getName().equals(annotation2.getName())) {
		    								    
				       		           	EClass annotationClass = (EClass)annotation2.getModelElement();
						       			EList eReferencesList2 = annotationClass.getEReferences();
						       			Iterator iteretor2 = eReferencesList2.iterator();
						       			while (iteretor2.hasNext()) {
						       			    EReference eReference2 = (EReference) iteretor2.next();
						       			    if (eReference2 != null) {
						      			
							        			// look for EXCLUDE on eReference
								                //
							        			String annotationValue = annotation.getValue();
						        			    if (annotationValue != null) {	        
						        			        String[] annotationValues = annotation.getValue().split(":");        					        
						        			        if (annotationValues.length == 2) {
						        			            refValue = annotationValues[0];
						        			            closureValue = annotationValues[1];
						        			        } else {
						        			            closureValue = annotationValues[0];
						        			        }
						        				}
						        			    
						       		    		if (eReference.getName().equals(eReference2.getName())
						       		    				&& !"exclude".equals(closureValue)) {
							    				    warnings.add(new ReferenceAssetClosureRuleWarning(eReference2.getName(), 
								                            eReference.getEContainingClass().getEPackage().getName(), 
								                            eReference.getEContainingClass().getEPackage().getNsURI(),
								                            "exclude"));  											    				    		    
							    				    break;
					    				        }
						                    }
						    			}												    				    			
								    }	    				    
			       		        }
			       		    }
			       		}
    				}
    			}
    			return warnings;
    		}		
    	}
	    return warnings;
	}
	
	/**
	 * 
	 * Validate an eReference and an AssetClosureRules used for population of asset closure
	 * <ul>
	 * <li>Asset closure of Ordered E_REFERENCE should be included, warning otherwise</li>
	 * </ul>
	 * 
	 */
	private List validateAssetClosure_OrderedReference(EReference eReference, AnnotationSet assetClosureRulesSet) {
	    List warnings = new ArrayList();
	    
	    String refValue = null;
        String closureValue = null;
	    
        // With no asset closure rules at all, every ordered reference gets one "ordered" warning.
        if (!assetClosureRulesSet.getAnnotations().isEmpty()) {
    	    
            new HashSet();
    		EList assetClosureRules = assetClosureRulesSet.getAnnotations();		
    		if (assetClosureRules != null) {
    		    Iterator it = assetClosureRules.iterator();
    		    // isValid records whether any rule covered this reference. A reference left
    		    // uncovered gets an "ordered" warning after the loop.
    		    boolean isValid = false;
    		    while (it.hasNext()) {
    			        Annotation annotation = (Annotation) it.next();
    			        
    			        // Validating annotations
    				    //
    				    if (annotation != null && 
    				        ("assetClosureContainment".equals(annotation.getName()) ||
    				         "assetClosureSimpleReference".equals(annotation.getName()) ||
    				         "assetClosureMandatory".equals(annotation.getName())) ||
    				         "assetClosure".equals(annotation.getName()) 	
    				        )	    				    
	    				    {
    				    			    				    	
	    				    		// annotation for reference type
	    							//				    	
	    						    if (annotation.getModelElement() instanceof EReference) {
	    						        EReference annotationEReference = (EReference)annotation.getModelElement();
	    						        // A rule on a reference must match the reference name, the
	    						        // containing class name and the package name.
	    						        if (eReference.getName().equals(annotationEReference.getName()) && 
	    						            eReference.getEContainingClass().getName().equals(annotationEReference.getEContainingClass().getName()) && 
	    						            eReference.getEContainingClass().getEPackage().getName().equals(annotationEReference.getEContainingClass().getEPackage().getName())
	    						           ) {				        	
	    				    		        
	    				    		        isValid = true;
	    	    							String annotationValue = annotation.getValue();
	    	    						    if (annotationValue != null) {	        
	    	    						        String[] annotationValues = annotation.getValue().split(":");        					        
	    	    						        if (annotationValues.length == 2) {
	    	    						            refValue = annotationValues[0];
	    	    						            closureValue = annotationValues[1];
	    	    						        } else {
	    	    						            closureValue = annotationValues[0];
	    	    						        }
	    	    						    }	    	    				    
	    	    				            if (!"include".equals(closureValue)) {
	            	    				    	warnings.add(new ReferenceAssetClosureRuleWarning(annotationEReference.getName(), 
	            	    				                                            annotationEReference.getEContainingClass().getEPackage().getName(), 
	            	    				                                            annotationEReference.getEContainingClass().getEPackage().getNsURI(),
	            	    				                                            "include"));        	    				    	
	            	    				    	// This break leaves the loop over all annotations,
	            	    				    	// so once one rule has warned, no later rule is
	            	    				    	// examined for this reference.
	            	    				    	break;
	    	    					        }	    				    
	    							    }    			
	    						    } 
	    				    	    else if (annotation.getModelElement() instanceof EClass) { 	
		    			    	 	
	    				    	    	// if asset closure {eReference} annotation applied to eClass
	    				                // then if an eReference is Ordered then it must be included in the eClass->eReference annotation
	    				                //
	    								String annotationValue = annotation.getValue();
	    								if (annotationValue != null) {	        
	    									String[] annotationValues = annotation.getValue().split(":");        					        
	    									if (annotationValues.length == 2) {
	    										refValue = annotationValues[0];
	    										closureValue = annotationValues[1];
	    									} else {
	    						            	closureValue = annotationValues[0];
	    						        	}		
	    					    		}					    
	    								
	    								if (refValue == null) {
	    								    
		        	    				    // if no RefName is specified
				                            //
				        				    EList assetClosureRules2 = assetClosureRulesSet.getAnnotations();
							       		    Iterator it2 = assetClosureRules2.iterator();
							       		    while (it2.hasNext()) {
							       		        Annotation annotation2 = (Annotation)it2.next();
							       		            
							       		        // finds an ePackage annotation
							       		        if (annotation2.getModelElement() instanceof EPackage) {
							       		    			    				       		           
							       		            if (annotation.getName().equals(annotation2.getName())) {
	    								                
							       		                EClass annotationClass = (EClass)annotation.getModelElement();
							       						EList eReferencesList2 = annotationClass.getEReferences();
							       						Iterator iteretor2 = eReferencesList2.iterator();				       		    			
							       		    			while (iteretor2.hasNext()) {
							       		    				EReference eReference2 = (EReference) iteretor2.next();
							       		    				if (eReference2 != null) {
							       		    					if (eReference.getName().equals(eReference2.getName())) {
							       		    					    isValid = true;
							       		    					    if (!"include".equals(closureValue)) {
							       		    					        warnings.add(new ReferenceAssetClosureRuleWarning(eReference2.getName(), 
									    				                        eReference2.getEContainingClass().getEPackage().getName(), 
									    				                        eReference2.getEContainingClass().getEPackage().getNsURI(),
									    				                        "include"));	
							       		    					      // This break only ends the walk over the class's
							       		    					      // references; the loop over annotations continues.
							       		    					      break;
	    							                            }
							       		    				}	   	   						    				
	    								                }
							       		    	    }
							       		        }
							       		    }
							       		    }		            
	    				    		} else { 		    			    	 	
	    				    			
	    				                // a reference name is given in the annotation value
	    				                //	    						            
	    				                EClass annotationClass = (EClass)annotation.getModelElement();
	    					            EStructuralFeature annotationReference = annotationClass.getEStructuralFeature(refValue);
	    					            
	    					            if (annotationReference != null) {
	    				    			    if (annotationReference instanceof EReference) {	    				    			    
	    						            	EReference annotationEReference = (EReference)annotationReference;
	    	    				                if (eReference.getName().equals(annotationEReference.getName()) && 
	            					            	eReference.getEContainingClass().getName().equals(annotationEReference.getEContainingClass().getName()) && 
	            					            	eReference.getEContainingClass().getEPackage().getName().equals((annotationEReference).getEContainingClass().getEPackage().getName())) {

	        				                		isValid = true;	
	    	    				                	
	            	    				    		if (!"include".equals(closureValue)) {
	            	    				    			warnings.add(new ReferenceAssetClosureRuleWarning(annotationEReference.getName(), 
	            	    				                                            annotationEReference.getEContainingClass().getEPackage().getName(), 
	            	    				                                            annotationEReference.getEContainingClass().getEPackage().getNsURI(),
	            	    				                                            "include"));        							
				    			    	 			    // As above, this break leaves the loop over all
				    			    	 			    // annotations.
				    			    	 			    break;
	            	    				    		}
		            							} 
		    								}					            
		    					        }
		    					    }				    
	    					
	    				    	} else if (annotation.getModelElement() instanceof EPackage) { 	
	    				    		
	    				    	    	// look for the rules on EPackage
				                		//
	       					       		    EList assetClosureRules2 = assetClosureRulesSet.getAnnotations();
	       					       		    Iterator it2 = assetClosureRules2.iterator();
	       					       			       					       		    
	       					       		    while (it2.hasNext()) {
	       					       		        Annotation annotation2 = (Annotation)it2.next();
	       					       		        
	       					       		            // finds ann eClass annotation
	       					       		            if (annotation2.getModelElement() instanceof EClass) {
	       					       		    			    				       		            	
		       				                            if (annotation.getName().equals(annotation2.getName())) {
								                    		    EClass annotationClass2 = (EClass)annotation2.getModelElement();
									       					    EList eReferencesList2 = annotationClass2.getEReferences();
									       					    Iterator iteretor2 = eReferencesList2.iterator();				       		    			
									       		    			while (iteretor2.hasNext()) {
									       		    				EReference eReference2 = (EReference) iteretor2.next();
									       		    				if (eReference2 != null) {
									       		    					
									       		    					String annotationValue = annotation.getValue();
										    	    				    if (annotationValue != null) {	        
										    	    				        String[] annotationValues = annotation.getValue().split(":");        					        
										    	    				        if (annotationValues.length == 2) {
										    	    				            refValue = annotationValues[0];
										    	    				            closureValue = annotationValues[1];
										    	    				        } else {
										    	    				            closureValue = annotationValues[0];
										    	    				        }
										    	    					}	    
											    	    				    
									       		    					if (eReference.getName().equals(eReference2.getName())) {
									       		    						isValid = true;
		     	    					    				    			if (!"include".equals(closureValue)) {	        						    				        	
		     	    					    				    	    	warnings.add(new ReferenceAssetClosureRuleWarning(eReference2.getName(), 
		     	    					    				                                            eReference2.getEContainingClass().getEPackage().getName(), 		     	    		
		     	    					    				                                            eReference2.getEContainingClass().getEPackage().getNsURI(),
		     	    					    				                                            "include"));        		    					     	
		     	    					    				        break;
		     	    					    				    		}		     	    					    				        
							    				            }
									       		    			
									       		    		}												    				    			
									       		        }	    				    
							                        }
	       					       		    		
						       		            }		       					       		        													    				    			
	       					       		    }	    				    
						    	    }
    				        }					    
			  	   }
                   
                   // Both branches add the same "ordered" warning, so every ordered reference that
                   // no rule covers warns.
                   if (!isValid) {
                       if (eReference.isContainment() || eReference.getLowerBound() > 0 ||
                			   (!eReference.isContainment() && eReference.getLowerBound() <= 0)) {
                		    
		                   warnings.add(new ReferenceAssetClosureRuleWarning(eReference.getName(), 
		                           eReference.getEContainingClass().getEPackage().getName(), 
		                           eReference.getEContainingClass().getEPackage().getNsURI(),
		                           "ordered"));            		   		   	    						    		   		    	
	                   } else {
	                       warnings.add(new ReferenceAssetClosureRuleWarning(eReference.getName(), 
	                               eReference.getEContainingClass().getEPackage().getName(), 
	                               eReference.getEContainingClass().getEPackage().getNsURI(),
	                               "ordered"));	    	        
	                   }	    	           
                   }
    	        }
    	    } 
        	else {
	    	        // no asset closure rules at all
	    		    warnings.add(new ReferenceAssetClosureRuleWarning(eReference.getName(), 
	    		            eReference.getEContainingClass().getEPackage().getName(), 
	    		            eReference.getEContainingClass().getEPackage().getNsURI(),
	    		            "ordered"));	    	            	
    	    } 
	    
	    return warnings;
	}

	/**
	 * 
	 * Validate the static asset closure rules of a package
	 * <ul>
	 * <li>Class rules must be applied on resolvable classes of the package - error otherwise</li>
	 * <li>Forward and inverse reference rules must name a reference - error otherwise</li>
	 * </ul>
	 * 
	 */
	
    public List validateAssetClosureRules(EPackage ePackage, AssetClosureRules assetClosureRules) throws ClassAssetClosureDefaultException, PackageNotRegisteredException, AssetClosureRulesException {
        List warnings = new ArrayList();
        
        if (assetClosureRules != null) {
          			
   			// iterate throuh the class closure rules 
        	EList assetClosureClassRules = assetClosureRules.getClassRules();
			Iterator it = assetClosureClassRules.iterator();
			while (it.hasNext()) {
				ClassClosureRule classClosureRule = (ClassClosureRule)it.next();
				if (classClosureRule != null) {
				    
				    EClass eClass = classClosureRule.getEClass();
					// A class rule whose class never resolved is sorted out by its package: the
					// proxy URI without its fragment is the package nsURI. An unregistered package
					// gives PackageNotRegisteredException; a registered one means the class itself
					// is missing from that package.
					if (eClass.eIsProxy()) {
						URI proxyURI=EcoreUtil.getURI(eClass);
						URI nsURIPackage = proxyURI.trimFragment();
					
						EPackage alreadyPackage=(EPackage)EPackage.Registry.INSTANCE.get(nsURIPackage.toString());				
						
						if(alreadyPackage == null) {
					    	throw new PackageNotRegisteredException(null,nsURIPackage.toString());
						} else {
							throw new ClassAssetClosureDefaultException(ePackage.getName(), nsURIPackage.toString(), "invalid_class", eClass.getName());
						}					
					} else 	
   					    if (!ePackage.getName().equals(classClosureRule.getEClass().getEPackage().getName())) {
					    	// A resolved class must belong to the validated package, compared by
					    	// package name.
					    	throw new ClassAssetClosureDefaultException(ePackage.getName(), ePackage.getNsURI(), "invalid_class", classClosureRule.getEClass().getName());			
   					    }
				}
			}
			
   			// iterate throuh the forward eReference closure rules 
        	EList forwardReferenceRules = assetClosureRules.getForwardReferenceRules();
			Iterator itRefForward = forwardReferenceRules.iterator();
			while (itRefForward.hasNext()) {
				ForwardReferenceRule forwardReferenceRule = (ForwardReferenceRule)itRefForward.next();
				if (forwardReferenceRule != null) {
				    EReference eReference = forwardReferenceRule.getEReference();
				    // Forward and inverse rules must name a reference. Since there is no reference
				    // to name, the error names the rule's class.
				    if (eReference == null) {
					    throw new AssetClosureRulesException(ePackage.getName(), null, forwardReferenceRule.getEClass().getName());										   					    				
				    }
				}
			}
			
   			// iterate throuh the inverse eReference closure rules 
        	EList inverseReferenceRules = assetClosureRules.getInverseReferenceRules();
			Iterator itRefInverse = inverseReferenceRules.iterator();
			while (itRefInverse.hasNext()) {
				InverseReferenceRule inverseReferenceRule = (InverseReferenceRule)itRefInverse.next();
				if (inverseReferenceRule != null) {
				    EReference eReference = inverseReferenceRule.getEReference();
				    if (eReference == null) {
					    throw new AssetClosureRulesException(ePackage.getName(), null, inverseReferenceRule.getEClass().getName());										   					    				
				    }
				}
			}
        }
        
        return warnings;
    }

    // Operators allowed in identity strings
    private static final String[] identityOperetors = {"OR", "XOR", "AND", "NONE", "ALL", "FIRST"};

    /**
     * Validates all the identities in the identitySet.The following validation are performed.
     * <ul>
     * <li>Verifies if the attribute/references in the components are mapped to the Eclass.</li>
     * <li>Verifies for the valid operator operations.</li>
     * <li>Verifies the format of the complex and simple components.</li>
     * </ul>
     * @param ePackage EPackage contained in the document model.
     * @param identityAnnotationSet The AnnotationSet with all the identities.
     *
     * @return List errors if any.
     *  
     * @throws PackageNotRegisteredException if package in the annotation set is not present in the dependency list.
     * @throws XMetaAnnotationSetException when the namespace URI is not the same or the nsuri is not matchable.
     * @throws IdentityOperatorException thrown if the operator used in the identity is declared as illegal operator.
     * @throws IdentityComponentException thrown when the identity is unable to support the mentioned reference in it.
     * @throws IdentityFormatException thrown when the identity is not in the mentioned format.
     */
	public List validateIdentity(EPackage ePackage, AnnotationSet identityAnnotationSet) throws XMetaAnnotationSetException, PackageNotRegisteredException, IdentityOperatorException, IdentityComponentException, IdentityFormatException {
        List warnings = new ArrayList();
        List identitySetWarnings = new ArrayList();
        
        identitySetWarnings = validateAnnotationSet(identityAnnotationSet);
		warnings.addAll(identitySetWarnings);	
		
        if (identityAnnotationSet != null) {
			EList identityList = identityAnnotationSet.getAnnotations();
			Iterator it = identityList.iterator();
			while (it.hasNext()) {
				Annotation annotation = (Annotation) it.next();		
				
				if (annotation != null && annotation.getModelElement() instanceof EClass) {
					EClass eClass = (EClass)annotation.getModelElement();
					String annotationValue = annotation.getValue();
					if (annotationValue != null) {
						// Splitting on every comma also cuts inside parentheses: "XOR(a,b),name"
						// gives "XOR(a", "b)" and "name". Only pieces that contain '(' are checked
						// here. The text before the first '(' must equal an entry of
						// identityOperetors exactly, case and spaces included, so " OR(" and "or("
						// both fail.
						String []valueElements = annotationValue.split("[,]");
						//validating for  the operator exists in the identity string
						for(int k=0;k<valueElements.length;k++) {
							//get the index of the string from the identityoperators
							if(valueElements[k].indexOf('(') != -1) {
								String keyValueElements = valueElements[k].substring(0, valueElements[k].indexOf('('));//contains the operator
								// Arrays.binarySearch needs sorted input, so the shared static
								// array is sorted in place before each search. Its contents never
								// change, only their order.
								Arrays.sort(identityOperetors); // sort the identityOperators
								int position = Arrays.binarySearch(identityOperetors,keyValueElements);
								if (position < 0) {
									throw new IdentityOperatorException(null,eClass.getName());	
								}
								
							}
						}
						
						//Validating the complex and simple components
						List matches = new ArrayList();
						// The reluctant pattern takes each group from '(' to the nearest ')'. So
						// "OR(a,b),FIRST(c)" yields "(a,b)" and "(c)", and nested parentheses are
						// not kept together as one group.
						matches = XMetaEcoreValidatorUtil.findAll(matches, "\\(.*?\\)", 0, annotationValue);							
						Iterator itr = matches.iterator();
						while(itr.hasNext()) {
							//string within the paranthesis
							String value = (String)itr.next();
							//remove the () from the value
							String temp1 = value.replaceFirst("[(]", "");
							String temp2 = temp1.replaceFirst("[)]", "");
							// After the first '(' and ')' are dropped, each comma-separated name
							// in a group must name a reference of the class, inherited ones
							// included. An attribute name fails here. Names are compared exactly,
							// so "a, b" fails on " b".
							String[] complexComponent = temp2.split("[,]");																				
							//Now check if there are all values before  , exists References of the class
							for(int i=0;i<complexComponent.length;i++) {
								//check with all the References of the class
								boolean validRef = false;
							EList refList = eClass.getEAllReferences();
							Iterator itRef = refList.iterator();
							while(itRef.hasNext()) {
								EReference ref = (EReference)itRef.next();
								if(complexComponent[i].equals(ref.getName())) {
									validRef = true;								
								}
							}
							if(!validRef) {
								throw new IdentityComponentException(null,eClass.getName(),"complex",complexComponent[i]);
								
							}
							}
						}
				   // Removing the operator groups leaves only the simple part: "XOR(a,b),name"
				   // becomes ",name". Any '(' still present afterwards is a format error.
				   String simpleValuesSring = XMetaEcoreValidatorUtil.removeMatchingAll("XOR\\(.*?\\)|OR\\(.*?\\)|AND\\(.*?\\)|ALL\\(.*?\\)|NONE\\(.*?\\)|FIRST\\(.*?\\)", annotationValue);
				   String []simpleValues = simpleValuesSring.split("[,]");
				   //Now check if there are no parenthesis exists within the simplevalueStirng
				   for(int j=0;j<simpleValues.length;j++) {
					   if(simpleValues[j].indexOf('(') != -1) {
						   throw new IdentityFormatException(null,eClass.getName(),annotationValue);
					   }
				   }									
				   for(int i=0;i<simpleValues.length;i++) {
					   // Removing the groups leaves empty pieces, such as the leading "" from
					   // ",name", and these are skipped.
					   if(!"".equals(simpleValues[i])) {
						//check with all the StructuralFeatures of the class
					   boolean validStructuralFeature = false;
					  
					   EList strucFeaturesList = eClass.getEAllStructuralFeatures();
					   Iterator itStrucFeature = strucFeaturesList.iterator();
					   while(itStrucFeature.hasNext()) {
						   EStructuralFeature strucFeature = (EStructuralFeature)itStrucFeature.next();
						   //Need to validate if the structuralFeature is defined in the Package .
							if (strucFeature.eIsProxy()) {
								// Any unresolved proxy among the class's features ends the check,
								// whichever name is being looked up. An unregistered package gives
								// PackageNotRegisteredException; a registered one gives
								// IdentityComponentException.
								URI proxyURI=EcoreUtil.getURI(strucFeature);
								URI nsURIPackage = proxyURI.trimFragment();
							
								EPackage alreadyPackage=(EPackage)EPackage.Registry.INSTANCE.get(nsURIPackage.toString());				
								
								if(alreadyPackage == null) {
							    	throw new PackageNotRegisteredException(null,nsURIPackage.toString());
							    } else {
							    	throw new IdentityComponentException(ePackage.getName(),eClass.getName(),"simple",simpleValues[i]);
							    }
							}
						   // A simple component may name any structural feature, attribute or
						   // reference, inherited ones included.
						   if(simpleValues[i].equals(strucFeature.getName())) {	   
							   validStructuralFeature = true;								
							}
						}
					   if(!validStructuralFeature) {
						   throw new IdentityComponentException(null,eClass.getName(),"simple",simpleValues[i]);							
						}
					    }
				  }
				}			
			}
        }
    }
        return warnings;
    }
    
    /**
     * Validates all the identitystrings in the identitydefinition set. Identity attributes should not message Text
     * and should not support multivalue.
     * @param ePackage EPackage contained in the document model.
     * @param identityDefinitionSets IdentityDefinitionsSet that contains the identitysets for each class loaded from the document model.
     *
     * @return List errors if any.
     *  
     * @throws PackageNotRegisteredException if package in the annotation set is not present in the dependency list.
     * @throws IdentityAttributeException thrown when the identity supports message text or multivalue.
     */
    
    public List validateIdentityDefinitions(EPackage ePackage, EList identityDefinitionSets) throws PackageNotRegisteredException, IdentityComponentException, AttributeDataTypeException {
        List warnings = new ArrayList();
        
        if (identityDefinitionSets != null) {
			Iterator itidentity = identityDefinitionSets.iterator();
			//iterate through identity definitions
			while (itidentity.hasNext()) {
				IdentityDefinitionSet identityDefinitionSet = (IdentityDefinitionSet) itidentity.next();
			//iterate through each identity definition
				EList identityDefList = identityDefinitionSet.getIdentityDefinitions();
				Iterator itidentityDef = identityDefList.iterator();
				while(itidentityDef.hasNext()) {
					IdentityDefinition identityDefinition = (IdentityDefinition) itidentityDef.next();
					//iterate through each identitycomponent
					if (identityDefinition != null) {
					EList components = identityDefinition.getIdentityComponents();
					EAttribute eAttribute = null;
					Iterator it = components.iterator();
					while(it.hasNext()) {
					IdentityComponent idComponent = (IdentityComponent)it.next();
					// Components other than AttributeValue are not checked.
					if(idComponent instanceof AttributeValue) {
					eAttribute = ((AttributeValue)idComponent).getEAttribute();	
					if (eAttribute != null && !eAttribute.eIsProxy()) {
						//check for upper bound values
						if(eAttribute.getUpperBound()>1 || eAttribute.getUpperBound()==-1) {
							// Identity attributes must be single-valued. An upper bound above 1,
							// or -1 (unbounded in EMF), is rejected, so 0..1 and 1..1 pass and
							// 0..* fails.
							throw new IdentityAttributeException(ePackage.getName(), eAttribute.getEContainingClass().getName(), eAttribute.getName(),"MultiValue");
						}
						//check for the datatype
						EDataType dataType = eAttribute.getEAttributeType();
						if (dataType == null) {
							throw new AttributeDataTypeException(eAttribute.getName());
						}
						if(XMetaBaseUtils.TYPE_NAME_XMETA_TEXT.equals(dataType.getName())) {
							    throw new IdentityAttributeException(ePackage.getName(), eAttribute.getEContainingClass().getName(), eAttribute.getName(),"XMetaText");					
						}						
					} else {
					    // Reached for an attribute that is null or did not resolve. The proxy URI
					    // with its fragment trimmed is the package nsURI. Looking it up in the
					    // global registry tells an unregistered package apart from a dangling
					    // attribute.
					    if (eAttribute == null) {
					    	throw new IdentityComponentException("The EAttribute of an identity component is not set.");
					    }
					    URI proxyURI=EcoreUtil.getURI(eAttribute);
					    URI nsURIPackage = proxyURI.trimFragment();
					    EPackage alreadyPackage=(EPackage)EPackage.Registry.INSTANCE.get(nsURIPackage.toString());				
					    
					    if(alreadyPackage == null) {
					        throw new PackageNotRegisteredException(null,nsURIPackage.toString());
					    } else {
					    	throw new IdentityComponentException("The EAttribute '"+proxyURI+"' is unresolvable. Check EPackage registration.");
					    }
					}
				   }
			    }
			  }
			}
		}
		}
        return warnings;
    }
    
    /**
     * Validates all the annotatations in the annotationeSet
     * <ul>
     * <li>Validates if the NS URI is same for all the annotations within a set</li>
     * <li>Validates if a model element(EClass/EReference) is either <i>null</i> or <i>proxy</i></li>
     * <li>Validates if the annotationSet name is valid</li>
     * </ul>
     * @param annotationSet AnnotationSet containing the annotations
     *
     * @return List errors if any
     *  
     * @throws PackageNotRegisteredException
     * @throws XMetaAnnotationSetException
     */
    public List validateAnnotationSet(AnnotationSet annotationSet) throws XMetaAnnotationSetException, PackageNotRegisteredException {
        List warnings = new ArrayList();
        
        EPackage ePackage = annotationSet.getPackage();
        
        // Invalid annotation set name
        //
        if (annotationSet.getName() == null || "unknown".equalsIgnoreCase(annotationSet.getName())) {
	            // A null name, or "unknown" in any letter case, is rejected before the lookup. The
	            // lookup that follows is case sensitive, so "Semantics" fails too.
	            throw new XMetaAnnotationSetException(ePackage.getName(), null, null, "unknown");
        }
        
        // Annotation element name is valid
        //
        if (annotationSet.getName() != null) {
            // binarySearch requires sorted input. The static array is declared out of order and is
            // sorted in place here on each call.
            Arrays.sort(annotationSetNames); 
		    int position = Arrays.binarySearch(annotationSetNames, annotationSet.getName());
			if (position < 0) {
			    throw new XMetaAnnotationSetException(ePackage.getName(), null, null, "unknown");
			}
        }
        
        // all annotations in the set are valid
        //

            EList annotations = annotationSet.getAnnotations();
            Iterator itr = annotations.iterator();
	        while (itr.hasNext()) {
	            
	            Annotation annotation = (Annotation)itr.next();
	            
	            if (annotation != null) {
	            
	        	    // null annotated element
	        	    //
        	        if (annotation.getModelElement() == null) {
			            // Every annotation must point at a model element; a single null element
			            // rejects the whole set.
			            throw new XMetaAnnotationSetException(ePackage.getName(), null, null, "nullElement");					                    
	        	    }
		    
	                // check for reference otherwise an error
            	    //
		    
	                if (annotation.getModelElement() instanceof EReference) {
	                	EReference eReference = (EReference)annotation.getModelElement();
	                	if (eReference != null) {
	        				// An unresolved reference is classified by its package. Trimming the
	        				// fragment from the proxy URI leaves the package nsURI, which is
	        				// looked up in EPackage.Registry.INSTANCE.
	        				if (eReference.eIsProxy()) {
	        					URI proxyURI=EcoreUtil.getURI(eReference);
	        					URI nsURIPackage = proxyURI.trimFragment();
	        					
	        					EPackage alreadyPackage=(EPackage)EPackage.Registry.INSTANCE.get(nsURIPackage.toString());				
	        					
	        					if(alreadyPackage == null) {
	        				    	throw new PackageNotRegisteredException(null,nsURIPackage.toString());
	        					} else {
	        						throw new XMetaAnnotationSetException(ePackage.getName(), null, null, proxyURI.toString(), annotationSet.getName(), "invalidReference");													
	        					}					
	        				} else {
			                    EClassifier classifier = eReference.getEContainingClass();									                    
			                    if (classifier != null) {
			                        // A reference must belong to the set's own package. It is
			                        // checked first by nsURI, skipped when the owning package has
			                        // no nsURI, and then by package name.
			                        if (classifier.getEPackage().getNsURI() != null && !classifier.getEPackage().getNsURI().equals(ePackage.getNsURI())) {
							            throw new XMetaAnnotationSetException(ePackage.getName(), null, classifier.getName(), null, annotationSet.getName(), "invalidNsURI");		        			
			                        }
		        					if (!classifier.getEPackage().getName().equals(ePackage.getName())) {
								        throw new XMetaAnnotationSetException(ePackage.getName(), null, classifier.getName(), null, annotationSet.getName(), "invalidPackage");									            
		        					}		        					
			                    }
	        				}
	                	}
	                } 
	                
	                // check for eclass otherwise an error
					//             
	    	        if (annotation.getModelElement() instanceof EClass) { 
	    	            EClass eClass = (EClass)annotation.getModelElement();
	    	            
	    	            if (eClass != null) {

	    	                // The null guards let a class with no containing package pass both
	    	                // package checks, so it reaches the proxy check below.
	    	                if (eClass.getEPackage() != null && eClass.getEPackage().getNsURI() != null && !eClass.getEPackage().getNsURI().equals(ePackage.getNsURI())) {
						        throw new XMetaAnnotationSetException(ePackage.getName(), null, eClass.getName(), "invalidNsURI");		        			
		        			}
							//to check whether class and ePackage are having same name or not 
							if(eClass.getEPackage() != null && !(eClass.getEPackage().getName().equals(ePackage.getName()))) {
								
								throw new XMetaAnnotationSetException(ePackage.getName(), null, eClass.getName(), "invalidPackage");			        					
							
							}
		        			if (eClass.eIsProxy()) {
		    					URI proxyURI=EcoreUtil.getURI(eClass);
		    					URI nsURIPackage = proxyURI.trimFragment();
		    					EPackage alreadyPackage=(EPackage)EPackage.Registry.INSTANCE.get(nsURIPackage.toString());				
		    					if(alreadyPackage == null) {
		    				    	throw new PackageNotRegisteredException(null,nsURIPackage.toString());
		    					} else {
		    				    	throw new XMetaAnnotationSetException(ePackage.getName(), null, null, proxyURI.toString(), annotationSet.getName(), "invalidClass");	    				    	
		    					}		
		    				}		    				
		    			}
	                }
	            }
	        }
            return warnings;    
            
    }
   
}
