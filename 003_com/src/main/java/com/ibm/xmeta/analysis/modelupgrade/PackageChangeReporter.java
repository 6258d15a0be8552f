package com.ibm.xmeta.analysis.modelupgrade;

import com.ibm.iis.xmeta.client.exception.ModelUpgradeAnalysisException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidPackageException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.emf.util.XMetaModelCompliance;
import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact;
import com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ClassifierElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.DataTypeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval;
import com.ibm.xmeta.model.XMetaModelUpgrade.EnumElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.EnumLiteralElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ModelElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.OperationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ParameterElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PropertyChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradeFactory;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;
import com.ibm.xmeta.sdk.common.util.ModelUpgradeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EParameter;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * This class offers services for comparing two or more EPackages, or model
 * artifacts expressed in EMF that represent XMI EMOF models.
 * 
 * The input packages are compared to one another to identify changes to model
 * elements. Matching is performed among the elements by name. When the name of
 * an element does not match in both the original and the upgrade, the
 * correspondence may still be identified by a {@link PackageChangeHint hint}
 * given by the application invoking this class.
 * 
 * The results of the comparison are provided in two forms. One result is an
 * XMI-compliant model conforming to the
 * <code>XMetaModelUpgrade.ecore<code> model. This is a
 * very detailed analysis of the changes of model elements. The class
 * {@link PackageChangeAnalyzer} uses that same information to compute a
 * classification of the changes of model elements as {@link
 * PackageChangeCategory categories}.
 * 
 */

public class PackageChangeReporter {

  // Shortcut references to EMF factory and package singletons
  private static final XMetaModelUpgradeFactory UPGRADE_FACTORY =
      XMetaModelUpgradeFactory.eINSTANCE;
  private static final XMetaModelUpgradePackage UPGRADE_PACKAGE =
      XMetaModelUpgradePackage.eINSTANCE;
  private static final EcoreFactory ECORE_FACTORY = EcoreFactory.eINSTANCE;
  private static final EcorePackage ECORE_PACKAGE = EcorePackage.eINSTANCE;
  private static final String XMETA_ANNOTATION_SOURCE = "XMeta";
  private static final String DATASTAGE_ANNOTATION_SOURCE = "DataStage";
  private static final String XMETA_IDENTITY_SOURCE = "XMetaIdentityDefinition";
  private static final String UPGRADE_ANALYSIS_ANNOTATION_SOURCE =
      "XMetaUpgradeAnalysis";

  // Upgrade warning codes
  private static final String OLD_PACKAGE_NOT_COMPLIANT = "0001";
  /**
   * These codes are stored on UpgradeWarning objects attached to report elements.
   */
  private static final String NEW_PACKAGE_NOT_COMPLIANT = "0002";
  private static final String INCOMPARABLE_ANNOTATION_FEATURE = "0003";

  // Text for log messages
  private static final Logger logger_ =
      Logger.getLogger(PackageChangeReporter.class.getName());

  // Maps of UPGRADE_ECORE element types to corresponding ECORE element types.
  private static Hashtable elementTypeMap_ = new Hashtable(10);
  /**
   * The identifying attribute is the nsURI for packages, the source for annotations and the name
   * for the rest. EOperation has no entry, because getName builds its name from the signature.
   */
  private static Hashtable elementIdentifierMap_ = new Hashtable(10);

  // Static initializers for the element type maps
  static {
    // Both maps are filled once when the class is loaded and are only read afterwards.
    initializeElementTypeMap();
    initializeElementIdentifierMap();
  }

  /**
   * Initialize the map of UPGRADE_ECORE element types to corresponding ECORE element types.
   */
  private static void initializeElementTypeMap() {
    // The keys are Ecore metaclasses as returned by eClass(), and the values are the report types
    // passed to UPGRADE_FACTORY.create.
    elementTypeMap_.put(ECORE_PACKAGE.getEPackage(),
        UPGRADE_PACKAGE.getPackageElement());
    elementTypeMap_.put(ECORE_PACKAGE.getEClass(),
        UPGRADE_PACKAGE.getClassElement());
    elementTypeMap_.put(ECORE_PACKAGE.getEDataType(),
        UPGRADE_PACKAGE.getDataTypeElement());
    elementTypeMap_.put(ECORE_PACKAGE.getEEnum(),
        UPGRADE_PACKAGE.getEnumElement());
    elementTypeMap_.put(ECORE_PACKAGE.getEEnumLiteral(),
        UPGRADE_PACKAGE.getEnumLiteralElement());
    elementTypeMap_.put(ECORE_PACKAGE.getEAttribute(),
        UPGRADE_PACKAGE.getAttributeElement());
    elementTypeMap_.put(ECORE_PACKAGE.getEReference(),
        UPGRADE_PACKAGE.getReferenceElement());
    elementTypeMap_.put(ECORE_PACKAGE.getEOperation(),
        UPGRADE_PACKAGE.getOperationElement());
    elementTypeMap_.put(ECORE_PACKAGE.getEParameter(),
        UPGRADE_PACKAGE.getParameterElement());
    elementTypeMap_.put(ECORE_PACKAGE.getEAnnotation(),
        UPGRADE_PACKAGE.getAnnotationElement());
  }

  /**
   * Initialize the map of ECORE element types to the attributes that name those model elements
   */
  private static void initializeElementIdentifierMap() {
    elementIdentifierMap_.put(ECORE_PACKAGE.getEPackage(),
        ECORE_PACKAGE.getEPackage_NsURI());
    elementIdentifierMap_.put(ECORE_PACKAGE.getEClass(),
        ECORE_PACKAGE.getENamedElement_Name());
    elementIdentifierMap_.put(ECORE_PACKAGE.getEDataType(),
        ECORE_PACKAGE.getENamedElement_Name());
    elementIdentifierMap_.put(ECORE_PACKAGE.getEEnum(),
        ECORE_PACKAGE.getENamedElement_Name());
    elementIdentifierMap_.put(ECORE_PACKAGE.getEEnumLiteral(),
        ECORE_PACKAGE.getENamedElement_Name());
    elementIdentifierMap_.put(ECORE_PACKAGE.getEAttribute(),
        ECORE_PACKAGE.getENamedElement_Name());
    elementIdentifierMap_.put(ECORE_PACKAGE.getEReference(),
        ECORE_PACKAGE.getENamedElement_Name());
    elementIdentifierMap_.put(ECORE_PACKAGE.getEParameter(),
        ECORE_PACKAGE.getENamedElement_Name());
    elementIdentifierMap_.put(ECORE_PACKAGE.getEAnnotation(),
        ECORE_PACKAGE.getEAnnotation_Source());
  }

  /**
   * Compare the original and upgraded models, and report the changes in the
   * UPGRADE_ECORE model.
   * 
   * @param originalPackages
   *          An ordered list of one or more packages in the <em>old</em>
   *          model to be upgraded. Each element of this array should be
   *          either an EPackage object or a String giving the name of an XMI
   *          ecore file that can be loaded as an EPackage.
   * @param upgradedPackages
   *          An ordered list of one or more packages in the <em>new</em>
   *          model to be upgraded. Each element of this array should be
   *          either an EPackage object or a String giving the name of an XMI
   *          ecore file that can be loaded as an EPackage.
   * @param referencePackages
   *          An unordered array of one or more packages that the packages to
   *          be upgraded model can reference in their EAnnotations. Each
   *          element of this array should be either an EPackage or a String
   *          giving the name of an XMI file that contains an EPackage.
   * @param hints
   *          Removal, addition, and other pairing candidates that could not be
   *          identified automatically.
   * @param categorizeChanges
   * 		    Determines whether to produce the category representing the changes.
   *          
   * @return The set of changes detected between the old and upgraded models.
   * 
   * @throws InvalidParameterException
   *           A parameter does not have a valid value.
   * @throws InvalidPackageException
   *           A package is not compliant or compatible with the EMF metamodel.
   * @throws ModelUpgradeAnalysisException
   *           A different error occurred during model upgrade analysis.
   */
  public static List reportChanges(List originalPackages, List upgradedPackages,
      List referencePackages, List hints, boolean categorizeChanges) throws InvalidParameterException,
        InvalidPackageException, ModelUpgradeAnalysisException {
	  // With both annotation-set lists null, the annotation validation and reporting steps have
	  // nothing to do.
	  return reportChanges(originalPackages,upgradedPackages,referencePackages,hints,null,
			  null,categorizeChanges);
  }

  /**
   * Compare the original and upgraded models, and report the changes in the
   * UPGRADE_ECORE model.
   * 
   * @param originalPackages
   *          An ordered list of one or more packages in the <em>old</em>
   *          model to be upgraded. Each element of this array should be
   *          either an EPackage object or a String giving the name of an XMI
   *          ecore file that can be loaded as an EPackage.
   * @param upgradedPackages
   *          An ordered list of one or more packages in the <em>new</em>
   *          model to be upgraded. Each element of this array should be
   *          either an EPackage object or a String giving the name of an XMI
   *          ecore file that can be loaded as an EPackage.
   * @param referencePackages
   *          An unordered array of one or more packages that the packages to
   *          be upgraded model can reference in their EAnnotations. Each
   *          element of this array should be either an EPackage or a String
   *          giving the name of an XMI file that contains an EPackage.
   * @param hints
   *          Removal, addition, and other pairing candidates that could not be
   *          identified automatically.
   * @param originalAnnotationSets
   *          Annotations present on model elements in the original model.
   * @param upgradeAnnotationSets
   *          Annotations present on model elements in the upgraded model.
   * @param categorizeChanges
   * 		    Determines whether to produce the category representing the changes.
   * 
   * @return The set of changes detected between the old and upgraded models.
   * 
   * @throws InvalidParameterException
   *           A parameter does not have a valid value.
   * @throws InvalidPackageException
   *           A package is not compliant or compatible with the EMF metamodel.
   * @throws ModelUpgradeAnalysisException
   *           A different error occurred during model upgrade analysis.
   */
  public static List reportChanges(List originalPackages, List upgradedPackages,
      List referencePackages, List hints, 
      List originalAnnotationSets, List upgradeAnnotationSets, boolean categorizeChanges) throws InvalidParameterException,
        InvalidPackageException, ModelUpgradeAnalysisException {

    // Each call uses a fresh reporter, because all matching state lives in instance maps that are
    // filled once and never reset.
    PackageChangeReporter reporter = new PackageChangeReporter();
    List originalAnnotations = null;
    List upgradeAnnotations = null;

    if (originalAnnotationSets != null) {
      originalAnnotations = new ArrayList();
      for (int i = 0; i < originalAnnotationSets.size(); i++) {
        Object obj = originalAnnotationSets.get(i);
        // Every entry must be an AnnotationSet; a single entry of another type rejects the whole
        // call.
        if (!(obj instanceof AnnotationSet)) {
          throw new InvalidParameterException("The object in the original annotationSet list must be "
              + "be a instance of com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet.");
        }
        // The annotations of all sets are flattened into one list per side.
        originalAnnotations.addAll(((AnnotationSet) obj).getAnnotations());
      }
    }

    if (upgradeAnnotationSets != null) {
      upgradeAnnotations = new ArrayList();
      for (int i = 0; i < upgradeAnnotationSets.size(); i++) {
        Object obj = upgradeAnnotationSets.get(i);
        if (!(obj instanceof AnnotationSet)) {
          throw new InvalidParameterException("The object in the upgrade annotationSet list must be "
              + "be a instance of com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet.");
        }
        upgradeAnnotations.addAll(((AnnotationSet) obj).getAnnotations());
      }
    }

    List report =
        reporter.doReportChanges(originalPackages, upgradedPackages,
                                 referencePackages, hints, originalAnnotations,
                                 upgradeAnnotations, categorizeChanges);
    return report;
  }
  
  /**
   * Compute a List of the contents of a PackageElement. This list will contain
   * all ModelElement, ElementChange, and ElementRemoval/ElementAddition objects
   * comprising the upgrade package, plus all UpgradeWarning and ChangeImpact
   * objects pointed to by those objects.
   * 
   * @param pkgElement
   *        The element being analyzed.
   *        
   * @return All ModelElements and properties comprising the upgrade package.
   */
  public static List getElementContents(PackageElement pkgElement) {

    ArrayList returnValue = new ArrayList(50);
    ArrayList changes = new ArrayList(50);
    ArrayList elements = new ArrayList(50);

    // The two lists are filled from the package tree, and they are read below.
    PackageChangeAnalyzer.addChangesToList(pkgElement, changes, elements);

    Iterator elementIter = elements.iterator();
    while (elementIter.hasNext()) {
      ModelElement element = (ModelElement) elementIter.next();
      returnValue.add(element);
      returnValue.addAll(element.getWarnings());

      if (PackageElement.class.isInstance(element)) {
        ChangeImpact impact = ((PackageElement) element).getOverallImpact();
        if (impact != null) {
          returnValue.addAll(impact.getWarnings());
        }
      }
    }

    Iterator changeIter = changes.iterator();
    while (changeIter.hasNext()) {
      ElementChange change = (ElementChange) changeIter.next();
      returnValue.add(change);

      ChangeImpact impact = change.getImpact();
      if (impact != null) {
        returnValue.addAll(impact.getWarnings());
      }
      
      // The values of reference changes are included, so referenced elements outside this
      // package's tree travel with the report. The contains check keeps each of them once, at the
      // cost of a linear search per value.
      if (ReferenceChange.class.isInstance(change)) {
        Iterator oldValues = ((ReferenceChange) change).getOldValue().iterator();
        while (oldValues.hasNext()) {
          Object superType = oldValues.next();
          if (!returnValue.contains(superType)) {
            returnValue.add(superType);
          }
        }
        Iterator newValues = ((ReferenceChange) change).getNewValue().iterator();
        while (newValues.hasNext()) {
          Object superType = newValues.next();
          if (!returnValue.contains(superType)) {
            returnValue.add(superType);
          }
        }
      }
    }

    return returnValue;
  }

  /**
   * Get the map of ModelElements in the old model that are paired with new
   * ModelElements in the upgraded model.
   * 
   * @return A map of matched ModelElements from the old model, where the keys
   *         are the fully qualified names of the elements as expected in the
   *         new model.
   * 
   * @see ModelElement
   * @see ModelUpgradeUtils#getOldQualifiedName(ModelElement)
   * @see ModelUpgradeUtils#getNewQualifiedName(ModelElement)
   */
  protected Map getMatchedOldElements() {
    // The live map is returned, not a copy.
    return matchedOldElements_;
  }

  /**
   * Get the map of ModelElements in the new model that are paired with old
   * ModelElements in the upgraded model.
   * 
   * @return A map of matched ModelElements from the new model, where the keys
   *         are the fully qualified names of the elements in the old model.
   * 
   * @see ModelElement
   * @see ModelUpgradeUtils#getOldQualifiedName(ModelElement)
   * @see ModelUpgradeUtils#getNewQualifiedName(ModelElement)
   */
  protected Map getMatchedNewElements() {
    return matchedNewElements_;
  }

  /**
   * Get the map of ModelElements removed from the original model.
   * 
   * @return A map of ModelElements removed from the original model, where the
   *         keys are the fully qualified element names.
   * 
   * @see ModelElement
   */
  protected Map getRemovedElements() {
    return removedElements_;
  }

  /**
   * Get the map of ModelElements added for the upgraded model.
   * 
   * @return A map of ModelElements added for the upgraded model, where the
   *         keys are the fully qualified element names.
   * 
   * @see ModelElement
   */
  protected Map getAddedElements() {
    return addedElements_;
  }

  /**
   * The common implementation of the public <CODE>reportChanges()</CODE>
   * operation.
   * 
   * @param originalPackages
   *          An array of the packages in the old model. This parameter is
   *          checked by the public methods.
   * @param upgradedPackages
   *          An array of the packages in the upgraded model. This parameter is
   *          checked by the public methods.
   * @param referencePackages
   *          An array of packages that can be referenced in the model upgrade.
   *          This parameter is checked by the public methods.
   * @param hints
   *          Removal, addition, and other pairing candidates that could not be
   *          identified automatically. This parameter is checked by the public
   *          methods.
   * @param originalAnnotations
   *          The annotations which annotate the original model.
   * @param upgradeAnnotations
   *          The annotations which annotate the upgrade model.
   * @param categorizeChanges
   * 		    Determines whether to produce the category representing the changes.
   */
  private List doReportChanges(List originalPackages, List upgradedPackages,
                               List referencePackages, List hints, 
                               List originalAnnotations, List upgradeAnnotations, boolean categorizeChanges)
      throws InvalidParameterException, InvalidPackageException {

    // Initialize the XMeta runtimes environment if needed
    XMetaUtils.initializeXMetaRuntime();

    // Validate the input
    validateInput(originalPackages, upgradedPackages, referencePackages, hints);
    validateInputAnnotations(originalAnnotations, upgradeAnnotations);

    // Create the shells of the ModelElements in the report
    ArrayList report = new ArrayList(originalPackages.size());

    // Every old and every new package tree is first registered as wholly unmatched, keyed by
    // qualified name, so each element starts in removedElements_ or addedElements_. Matching then
    // moves pairs out of those maps, and whatever is left at the end is reported as removed or
    // added. Both sides must be registered before any comparison starts, because matching an old
    // element looks up its new counterpart in addedElements_.
    Iterator oldIter = originalPackages.iterator();
    Iterator newIter = upgradedPackages.iterator();
    while (oldIter.hasNext()) {
      EPackage oldPkg = (EPackage) oldIter.next();
      // Packages are paired by list position, not by nsURI. validateInput has checked that the two
      // lists have the same length.
      EPackage newPkg = (EPackage) newIter.next();

      long elapsed1 = System.currentTimeMillis() - startTime_;
      logger_.fine("Starting create of unmatched old packages: " + elapsed1);
      // The container is null, so the package's qualified name is its bare nsURI, which is the key
      // doComparePackages removes.
      createUnmatchedPackage((PackageElement) null, oldPkg, oldPkg.getNsURI(),
          removedElements_);
      long elapsed2 = System.currentTimeMillis() - startTime_;
      logger_.fine("Starting create of unmatched new packages: " + elapsed2);
      createUnmatchedPackage((PackageElement) null, newPkg, newPkg.getNsURI(),
          addedElements_);
    }

    // Walk both packages, marking the ModelElements and describing the recursive changes
    doComparePackages(originalPackages, upgradedPackages, report);

    // Use hints to select among unmatched removals and additions not yet paired
    doUseRemainingHints();

    // Create the ElementRemovals, ElementAdditions and AnnotationElements not yet paired
    doCreateElementRemovals();
    // Hints have already been applied at this point, so hinted pairs are no longer unmatched.
    // Identity annotations handled by these two steps set identityDefinitionsPresent_ before the
    // check below.
    doCreateElementAdditions();

    // Remove reports of changes that turned out not to be changes
    doRemoveFalseReports();

    // Compare identity definitions
    if (identityDefinitionsPresent_) {
      // This runs after removals and additions, because those steps can register an identity
      // annotation that exists on one side only and set the flag.
      doCompareIdentityDefinitions();
    }

    // Input annotations are added before pruning, so the pruning pass sees the property changes
    // added here.
    addAnnotationChanges(report);

    // Prune the report of extraneous ModelElements
    Iterator reportIter = report.iterator();
    // Pruning comes last among the report edits, because every earlier step can add changes that
    // keep an element in the report.
    while (reportIter.hasNext()) {
      PackageElement pkg = (PackageElement) reportIter.next();
      doPruneUnchangedElements(pkg);
    }

    if(categorizeChanges)
    {
    	for (int i = 0; i < report.size(); i++) 
    	{
    		PackageElement element = (PackageElement)report.get(i);
    		// Categorizing uses both registries, which hold every input package by nsURI.
    		PackageChangeAnalyzer.analyzeChanges(element, oldRegistry_, newRegistry_);
    	}
    }
    
    return report;
  }

  /**
   * Check the compliance of the old and the upgraded package.
   * @param element the element collect the warning.
   * @param oldPackage package to be upgraded
   * @param newPackage upgraded package
   * @throws InvalidParameterException
   *           A parameter does not have a valid value.
   */
  private void validateCompliance(ModelElement element, EPackage oldPackage, EPackage newPackage)
    throws InvalidParameterException, InvalidPackageException {

    String oldNsURI = oldPackage.getNsURI();
    // Dependency lists start empty in validateInput and are filled by
    // compareReferencedModelElements while packages are compared. This check must therefore run
    // after the package has been compared, or it would see no dependencies.
    Collection oldDependencyNames = (Collection) oldDependencies_.get(oldNsURI);
    Collection oldDependencies = new ArrayList(oldDependencyNames.size());
    Iterator oldDependencyIter = oldDependencyNames.iterator();
    while (oldDependencyIter.hasNext()) {
      String dependencyNsURI = (String) oldDependencyIter.next();
      EPackage dependency = (EPackage) oldRegistry_.get(dependencyNsURI);
      // A dependency is looked up in the side's own registry first and then in the global
      // registry, where reference packages were registered.
      if (dependency == null) {
        dependency = (EPackage) EPackage.Registry.INSTANCE.get(dependencyNsURI);
      }
      // A dependency found in neither registry stops the whole analysis.
      if (dependency == null) {
        throw new InvalidParameterException("Old package \"" + oldNsURI
            + "\" is dependent on package \"" + dependencyNsURI
            + "\", which was not provided in the input list.");
      } else {
        oldDependencies.add(dependency);
      }
    }

    try {
      validator_.checkCompliance(oldPackage, oldDependencies);

    } catch (ModelComplianceException complianceException) {

      // Check extended compatibility
      try {
        // An old package that fails compliance is still accepted if it passes the looser
        // compatibility check. It then carries an OLD_PACKAGE_NOT_COMPLIANT warning on its report
        // element. Failing both checks throws.
        validator_.checkCompatibility(oldPackage, oldDependencies);

      } catch (ModelComplianceException compatibilityException) {

        // Neither compliant nor compatible
        throw new InvalidPackageException(oldNsURI, compatibilityException);
      }

      // Add an upgrade warning for compatible but not compliant packages
      UpgradeWarning warning = UPGRADE_FACTORY.createUpgradeWarning();
      warning.setCode(OLD_PACKAGE_NOT_COMPLIANT);
      warning.setMessage("Old package \"" + oldNsURI
          + "\" failed compliance check: " + complianceException.getMessage());

      element.getWarnings().add(warning);
    }

    String newNsURI = newPackage.getNsURI();
    Collection newDependencyNames =
        (Collection) newDependencies_.get(newNsURI);
    Collection newDependencies =
        new ArrayList(newDependencyNames.size());
    Iterator newDependencyIter = newDependencyNames.iterator();
    while (newDependencyIter.hasNext()) {
      String dependencyNsURI = (String) newDependencyIter.next();
      EPackage dependency = (EPackage) newRegistry_.get(dependencyNsURI);
      if (dependency == null) {
        dependency =
            (EPackage) EPackage.Registry.INSTANCE.get(dependencyNsURI);
      }
      if (dependency == null) {
        throw new InvalidParameterException("New package \"" + newNsURI
            + "\" is dependent on package \"" + dependencyNsURI
            + "\", which was not provided in the input list.");
      } else {
        newDependencies.add(dependency);
      }
    }

    try {
      // The upgraded package gets no compatibility fallback, so any compliance failure throws.
      validator_.checkCompliance(newPackage, newDependencies);

    } catch (ModelComplianceException ex) {

      // The upgraded package must be compliant
      throw new InvalidPackageException(newNsURI, ex);
    }
  }

  /**
   * Pre-process the input EPackages and hint pairs. This process will load
   * packages into resource sets as needed, register them, and prepare the
   * dependency and hint collections.
   * 
   * @param originalPackages
   *          An ordered list of one or more packages in the <em>old</em>
   *          model to be upgraded. Each element of this array should be
   *          either an EPackage object or a String giving the name of an XMI
   *          ecore file that can be loaded as an EPackage.
   * @param upgradedPackages
   *          An ordered list of one or more packages in the <em>new</em>
   *          model to be upgraded. Each element of this array should be
   *          either an EPackage object or a String giving the name of an XMI
   *          ecore file that can be loaded as an EPackage.
   * @param referencePackages
   *          An unordered array of one or more packages that the packages to
   *          be upgraded model can reference in their EAnnotations. Each
   *          element of this array should be either an EPackage or a String
   *          giving the name of an XMI file that contains an EPackage.
   * @param hints
   *          Removal, addition, and other pairing candidates that could not be
   *          identified automatically.
   */
  private void validateInput(List originalPackages, List upgradedPackages,
                             List referencePackages, List hints)
      throws InvalidParameterException {

    if (originalPackages == null) {
      throw new InvalidParameterException(
          "List of original EPackages is not specified");

    }
    if (upgradedPackages == null) {
      throw new InvalidParameterException(
          "List of upgraded EPackages is not specified");
    }
    // The lists must be of equal length because packages are paired by position.
    int pkgCount = originalPackages.size();
    if (pkgCount != upgradedPackages.size()) {
      throw new InvalidParameterException(
          "Lists of original and upgraded EPackages are of different length");
    }

    // Extract old packages and check for valid parameters
    for (int i = 0; i < originalPackages.size(); i++) {
      // Each entry is replaced in the caller's list by the loaded EPackage, so later steps can
      // cast entries to EPackage. The caller's list must therefore be modifiable. An EPackage that
      // already sits in a resource is replaced by a copy.
      EPackage pkg = loadEPackage(originalPackages.get(i), oldResourceSet_);
      originalPackages.set(i, pkg);
      String nsURI = pkg.getNsURI();
      // put returns the previous value, so a non-null result means the nsURI was seen before. The
      // same call also creates the package's empty dependency list.
      Object repeat = oldDependencies_.put(nsURI, new ArrayList(5));
      if (repeat != null) {
        throw new InvalidParameterException(nsURI
            + " occured more than once in the list of original packages.");
      }
      // Only packages to be upgraded go into the side's own registry; reference packages go into
      // the global registry below.
      oldRegistry_.put(nsURI, pkg);
    }
    for (int i = 0; i < upgradedPackages.size(); i++) {
      EPackage pkg = loadEPackage(upgradedPackages.get(i), newResourceSet_);
      upgradedPackages.set(i, pkg);
      String nsURI = pkg.getNsURI();
      Object repeat = newDependencies_.put(nsURI, new ArrayList(5));
      if (repeat != null) {
        throw new InvalidParameterException(nsURI
            + " occured more than once in the list of upgraded packages.");
      }
      newRegistry_.put(nsURI, pkg);
    }
    if (referencePackages == null) {
      referencePackages = new ArrayList(0);
    }
    for (int i = 0; i < referencePackages.size(); i++) {
      // Reference packages are loaded without a resource set. An EPackage given directly is used
      // as is, and a file is loaded into a fresh resource set.
      EPackage pkg = loadEPackage(referencePackages.get(i), null);
      referencePackages.set(i, pkg);
      // A package already registered globally under the same nsURI is kept, and the reference
      // package does not replace it.
      EPackage alreadyPackage =
          (EPackage) EPackage.Registry.INSTANCE.get(pkg.getNsURI());
      if (alreadyPackage == null) {
        EPackage.Registry.INSTANCE.put(pkg.getNsURI(), pkg);
      }
    }

    // Convert the hints to a Map of old qualified names to new qualified names
    if (hints == null) {
      hints = new ArrayList(0);
    }
    // Each hint maps an old qualified name to a new one. A second hint for the same old name
    // replaces the first.
    for (int i = 0; i < hints.size(); i++) {
      Object hint = hints.get(i);
      String oldQualifiedName = null;
      String newQualifiedName = null;
      if (PackageChangeHint.class.isInstance(hint)) {
        oldQualifiedName = ((PackageChangeHint) hint).getOldQualifiedName();
        newQualifiedName = ((PackageChangeHint) hint).getNewQualifiedName();
        // An empty name counts as missing, so a hint must name both sides with non-empty strings.
        if (oldQualifiedName != null && oldQualifiedName.length() == 0) {
          oldQualifiedName = null;
        }
        if (newQualifiedName != null && newQualifiedName.length() == 0) {
          newQualifiedName = null;
        }
      }
      // An object that is not a PackageChangeHint also ends up here, since both names stay null.
      if (oldQualifiedName == null || newQualifiedName == null) {
        throw new InvalidParameterException(
            "Each hint must be an instance of PackageChangeHint "
                + "with an oldQualifiedName and a newQualifiedName.");
      }
      hintMap_.put(((PackageChangeHint) hint).getOldQualifiedName(),
          ((PackageChangeHint) hint).getNewQualifiedName());
    }
  }

  /**
   * Validate an annotation placed on an EReference.
   * 
   * @param modelReference
   * 			  The annotated EReference.
   * @param epackageRegistry
   * 			  The registry of the packages in which the reference must exist.
   * @return The qualified name of the reference.
   * @throws InvalidParameterException
   *              A parameter does not have a valid value.
   */
  private String validateAnnotations_reference(EReference modelReference, EPackage.Registry epackageRegistry)
          throws InvalidParameterException {

      // The rules are checked in order. The reference must have a name and a containing class, and
      // the class's package must be in the given registry. That package must hold an EClass of the
      // same name with a reference of this name, inherited references included. Finally, the
      // reference type must be found as an EClass, either in the registry or, by identity, in the
      // global registry.
      String reference_name = modelReference.getName();
      
      if (reference_name == null) {
        throw new InvalidParameterException("Annotation model element name can not be null");
      }
      
      EClass eClass = EObjectUtils.getContainingType(modelReference);
      
      if (eClass == null) {
        throw new InvalidParameterException("Annotation model element EContainingClass can not be null");
      }
      
      String containingClass_uri = eClass.getEPackage().getNsURI();
      EPackage containingPackage = epackageRegistry.getEPackage(containingClass_uri);
      
      if (containingPackage == null) {
        throw new InvalidParameterException("Annotation model element package can not be found in any of the input packages.");
      }
      
      // Ensure that annotation element exists in the oldpackage.
      EList classifiers=  containingPackage.getEClassifiers();
      EClass findEClass = null;
      
      // The class is searched only when the registered package has the same package name as the
      // reference's own package; otherwise the lookup fails.
      if (containingPackage.getName().equals(eClass.getEPackage().getName())){
          for (int j = 0; j < classifiers.size(); j++) {
              Object classifier = classifiers.get(j);
              
              if (classifier instanceof EClass && ((EClass)classifier).getName().equals(eClass.getName())){
                  findEClass = (EClass) classifier;
                  break;
              }
          }    
      }
      
      boolean isReference = false;
      if (findEClass != null){
          // getEAllReferences includes inherited references, so a reference declared in a
          // superclass also passes.
          EList references = findEClass.getEAllReferences();
          
          for (int j = 0; j < references.size(); j++) {
              EReference reference = (EReference) references.get(j);
              if (reference.getName().equals(modelReference.getName())){
                      isReference = true;
              }
          }
                  
          if (!isReference){
              throw new InvalidParameterException("Annotation model element can not be found in any of the input packages.");
          }
      }
      else {
          throw new InvalidParameterException("Annotation model element EContainingClass can not be found in any of the input packages.");
      } 
      
      // Ensure the annotation reference type exist in the oldpackage.(EReference)
      EClassifier eType = modelReference.getEType();
      if (eType == null) {
          throw new InvalidParameterException("Annotation model element EType can not be null");
      }
      String eType_uri = eType.getEPackage().getNsURI();
      EPackage eTypePackage = epackageRegistry.getEPackage(eType_uri);
      findEClass = null;
      
      // Ensure the annotation element type exist in the oldpackage.(EClass)
      if (eTypePackage != null){
          classifiers=  eTypePackage.getEClassifiers();
          
          if (eTypePackage.getName().equals(eType.getEPackage().getName())){
              for (int j = 0; j < classifiers.size(); j++) {
                  Object classifier = classifiers.get(j);
                  
                  if (classifier instanceof EClass && ((EClass)classifier).getName().equals(eType.getName())){
                      findEClass = (EClass) classifier;
                      break;
                  }
              }    
          }

      }
      
      // The global registry lets the type live in a reference package. There the classifier must
      // be the very same object, not merely one with the same name.
      if (findEClass == null) {
          eTypePackage = EPackage.Registry.INSTANCE.getEPackage(eType_uri);
          if (eTypePackage != null){
              classifiers=  eTypePackage.getEClassifiers();
              
              if (eTypePackage.getName().equals(eType.getEPackage().getName())){
                  for (int j = 0; j < classifiers.size(); j++) {
                      EClassifier classifier = (EClassifier) classifiers.get(j);
                      
                      if (classifier.equals(eType)){
                          findEClass = (EClass) classifier;
                          break;
                      }
                  }    
              }
          }
      }
                
      if (findEClass == null) {
          throw new InvalidParameterException("Annotation model element type can not be found in any of the input packages.");
      }
      
      // The key has the same shape as the report's qualified names, for example
      // "<nsURI>//Customer/orders", so addAnnotationsToModelElement can find it from a
      // ReferenceElement.
      String referenceQualifiedName = containingClass_uri + "//" + eClass.getName() + "/" + reference_name;
      return referenceQualifiedName;
  }

  /**
   * Validate input EAnnotations.
   * 
   * @param annotationList
   *          A list of Annotations.
   * @throws InvalidParameterException
   *              A parameter does not have a valid value.
   */
  private void validateAnnotations(List annotationList, EPackage.Registry epackageRegistry, Hashtable annotationMap)
          throws InvalidParameterException {

      // A null list adds nothing. Each annotation is filed as annotationMap[qualified name of the
      // element][annotation name].
      if (annotationList != null){
          
          for (int i = 0; i < annotationList.size(); i++) {
              
              // Ensure the objects in the list are type of Annotation.
              Object ojb = annotationList.get(i);
              
              if (!(ojb instanceof Annotation)){
                  throw new InvalidParameterException("The object in the annotation list must be "
                          + "a instance of com.ibm.xmeta.model.XMetaAnnotation.Annotation.");
              }
              
              Annotation annotation = (Annotation)ojb;
              
              //validate Annotation attributes.
              String annotationName = annotation.getName();
              if (annotationName == null){
                  throw new InvalidParameterException("Annotation name can not be null");
              }
              
              String annotationValue = annotation.getValue();
              if (annotationValue == null){
                  throw new InvalidParameterException("Annotation value can not be null");
              }
              
              // Ensure the model element exist in old package or new package.
              EModelElement modelElement = annotation.getModelElement();
              
              if (modelElement == null){
                  throw new InvalidParameterException("Annotation model element can not be null");
              }
              
              if (modelElement instanceof EReference){  
                  String referenceQualifiedName = validateAnnotations_reference((EReference)modelElement, epackageRegistry);
                  if (!annotationMap.containsKey(referenceQualifiedName)){
                      annotationMap.put(referenceQualifiedName, new Hashtable());
                  }
                  Hashtable table = (Hashtable) annotationMap.get(referenceQualifiedName);
                  // The same annotation name twice on one model element is rejected, even when the
                  // two come from different annotation sets.
                  if (table.containsKey(annotationName)){
                      throw new InvalidParameterException("Duplicated Annotations are not allowed.");
                  }
                  table.put(annotationName, annotation);             
              }
              else if (modelElement instanceof EClass){
                  EClass modelClass = (EClass)modelElement;
                  String class_name = modelClass.getName();
                  if (class_name == null){
                      throw new InvalidParameterException("Annotation model element name can not be null");
                  }
                  
                  String nsUri = modelClass.getEPackage().getNsURI();
                  if (epackageRegistry.getEPackage(nsUri) == null){
                      throw new InvalidParameterException("Annotation model element package can not be found in any of the input packages.");
                  }
                 
                  // A class is keyed as "<nsURI>//Customer", and a package by its bare nsURI.
                  String classQualidiedName = nsUri + "//" + modelClass.getName();
                  if (!annotationMap.containsKey(classQualidiedName)){
                      annotationMap.put(classQualidiedName, new Hashtable());
                  }
                  Hashtable table = (Hashtable) annotationMap.get(classQualidiedName);
                  if (table.containsKey(annotationName)){
                      throw new InvalidParameterException("Duplicated Annotations are not allowed" +
                              " -- annotation : " + annotationName + ", Class : " + class_name);
                  }
                  table.put(annotationName, annotation);    
              }
              else if (modelElement instanceof EPackage){       
                  EPackage modelPackage = (EPackage)modelElement;
                  String package_name = modelPackage.getName();
                  
                  if (package_name == null){
                      throw new InvalidParameterException("Annotation model element name can not be null");
                  }
                  
                  String nsUri = modelPackage.getNsURI();
                  if (epackageRegistry.getEPackage(nsUri) == null){
                      throw new InvalidParameterException("Annotation model element package can not be found in any of the input packages.");
                  }
   
                  String packageQaulifiedName = nsUri; 
                  if (!annotationMap.containsKey(packageQaulifiedName)){
                          annotationMap.put(packageQaulifiedName, new Hashtable());
                  }
                  
                  Hashtable table = (Hashtable) annotationMap.get(packageQaulifiedName);
                  if (table.containsKey(annotationName)){
                          throw new InvalidParameterException("Duplicated Annotations are not allowed" +
                                  " -- annotation : " + annotationName + ", Package : " + package_name);
                  }    
                  table.put(annotationName, annotation); 
              }
              else {
                  // Only EReference, EClass and EPackage can carry input annotations; anything
                  // else throws.
                  throw new InvalidParameterException("Unsupported Annotation model element type " +
                          "(" + modelElement.getClass().getName() + ").");
              }           
          }
      }
  }
  
  /**
   * Validate input Annotations.
   * 
   * @param originalAnnotations
   *            A list of Annotations which apply to the original model.
   * @param updateAnnotations
   *            A list of Annotations which apply to the upgrade model.
   * @throws InvalidParameterException
   *            A parameter does not have a valid value.
   */
  private void validateInputAnnotations(List originalAnnotations, List updateAnnotations)
              throws InvalidParameterException {
      // This must run after validateInput, which fills the registries these checks look packages
      // up in.
      validateAnnotations(originalAnnotations, oldRegistry_, oldAnnotations_);
      validateAnnotations(updateAnnotations, newRegistry_, newAnnotations_);
  }

  /**
   * Compare two collections of packages from the old model and the upgraded
   * model.
   * 
   * @param originalPackages
   *          The collection of packages in the original model.
   * @param upgradedPackages
   *          The collection of packages in the upgraded model.
   * @param report
   *          A list to receive the report.
   */
  private void doComparePackages(List originalPackages, List upgradedPackages,
                                 List report) throws InvalidParameterException,
                                             InvalidPackageException {

    Iterator oldIter = originalPackages.iterator();
    Iterator newIter = upgradedPackages.iterator();
    while (oldIter.hasNext()) {
      EPackage oldPkg = (EPackage) oldIter.next();
      EPackage newPkg = (EPackage) newIter.next();

      String oldName = oldPkg.getNsURI();
      String newName = newPkg.getNsURI();

      // Taking the pair out of the unmatched maps before comparing keeps the top-level packages
      // themselves out of the removal and addition reports.
      PackageElement oldElement =
          (PackageElement) removedElements_.remove(oldName);
      PackageElement newElement =
          (PackageElement) addedElements_.remove(newName);
      removedObjects_.remove(oldName);
      addedObjects_.remove(newName);

      long elapsed3 = System.currentTimeMillis() - startTime_;
      logger_.fine("Starting compare of " + oldName + " : " + elapsed3);
      PackageElement element =
          (PackageElement) mergeElements(oldElement, newElement);
      // The merged element is registered under both names, so lookups from either side find it.
      matchedOldElements_.put(oldName, element);
      matchedNewElements_.put(newName, element);
      matchedOldObjects_.put(oldName, oldPkg);
      matchedNewObjects_.put(newName, newPkg);
      comparePackage(element, oldPkg, newPkg);
      
      long elapsed4 = System.currentTimeMillis() - startTime_;
      logger_.fine("Ending compare of " + oldName + " : " + elapsed4);
      // Compliance is checked after the comparison, because comparing is what fills the dependency
      // lists the check relies on.
      validateCompliance(element, oldPkg, newPkg);

      // Report all changes to the package
      report.add(element);
    }
  }

  /**
   * Use remaining hints to match model elements.
   */
  private void doUseRemainingHints() throws InvalidParameterException {

    // Verify that each hint can be applied
    Set oldNames = hintMap_.keySet();
    Iterator hintIter = oldNames.iterator();
    while (hintIter.hasNext()) {
      String oldName = (String) hintIter.next();
      String newName = (String) hintMap_.get(oldName);
      ModelElement matchedElement =
          (ModelElement) matchedOldElements_.get(oldName);
      // Hints already applied during name matching show up in matchedOldElements_. Such a hint
      // passes only if the match agrees with it; a conflicting earlier match throws.
      if (matchedElement != null) {
        String matchedName = ModelUpgradeUtils.getNewQualifiedName(matchedElement);
        if (matchedName.equals(newName)) { // Old name was matched with the same new name.
          continue;
        }
        throw new InvalidParameterException("Old model element '" + oldName
            + "' has already been matched to new model element'" + matchedName
            + "'.");
      }
      // Both sides must still be unmatched. A hint naming an element that was never registered, or
      // that was already paired differently, throws.
      ModelElement removedElement =
          (ModelElement) removedElements_.remove(oldName);
      EModelElement removedObject =
          (EModelElement) removedObjects_.remove(oldName);
      ModelElement addedElement =
          (ModelElement) addedElements_.remove(newName);
      EModelElement addedObject =
          (EModelElement) addedObjects_.remove(newName);

      if (removedElement == null || removedObject == null) {
        throw new InvalidParameterException(
            "Hint could not be used. No unmatched original model element was "
                + "found with the name " + oldName + ".");

      } else if (addedElement == null || addedObject == null) {
        throw new InvalidParameterException(
            "Hint could not be used. No unmatched upgraded model element was "
                + "found with the name " + newName + ".");
      }

      // The merged element replaces both unmatched elements and is compared according to the type
      // of the old element.
      matchedElement = mergeElements(removedElement, addedElement);
      matchedOldElements_.put(oldName, matchedElement);
      matchedNewElements_.put(newName, matchedElement);
      matchedOldObjects_.put(oldName, removedObject);
      matchedNewObjects_.put(newName, addedObject);

      // Class, enum and data type elements are all ClassifierElements, and compareClassifier
      // dispatches them further.
      if (AttributeElement.class.isInstance(removedElement)) {
        compareAttribute((AttributeElement) matchedElement,
            (EAttribute) removedObject, (EAttribute) addedObject);

      } else if (ReferenceElement.class.isInstance(removedElement)) {
        compareReference((ReferenceElement) matchedElement,
            (EReference) removedObject, (EReference) addedObject);

      } else if (ClassifierElement.class.isInstance(removedElement)) {
        compareClassifier((ClassifierElement) matchedElement,
            (EClassifier) removedObject, (EClassifier) addedObject);

      } else if (AnnotationElement.class.isInstance(removedElement)) {
        compareAnnotation((AnnotationElement) matchedElement,
            (EAnnotation) removedObject, (EAnnotation) addedObject);

      } else if (OperationElement.class.isInstance(removedElement)) {
        compareOperation((OperationElement) matchedElement,
            (EOperation) removedObject, (EOperation) addedObject);

      } else if (ParameterElement.class.isInstance(removedElement)) {
        compareParameter((ParameterElement) matchedElement,
            (EParameter) removedObject, (EParameter) addedObject);

      } else if (EnumLiteralElement.class.isInstance(removedElement)) {
        compareEnumLiteral((EnumLiteralElement) matchedElement,
            (EEnumLiteral) removedObject, (EEnumLiteral) addedObject);

      } else if (PackageElement.class.isInstance(removedElement)) {
        comparePackage((PackageElement) matchedElement,
            (EPackage) removedObject, (EPackage) addedObject);
      }

      // Change old container's unmatched elements to a match
      ModelElement oldUnmatchedContainer = removedElement.getChangedIn();
      String oldContainerName =
          ModelUpgradeUtils.getOldQualifiedName(oldUnmatchedContainer);
      ModelElement oldMatchedContainer =
          (ModelElement) matchedOldElements_.get(oldContainerName);
      // A hinted pair can sit in different containers. The merged element is reported as removed
      // from its old container and added to its new one, using the matched container when there is
      // one. When both containers turn out to be the same matched element, revisitAddsAndRemoves
      // folds the pair into one changed element.
      ElementRemoval removal = makeElementRemoval(matchedElement);
      if (oldMatchedContainer != null) {
        removal.setContainer(oldMatchedContainer);
      } else {
        removal.setContainer(oldUnmatchedContainer);
      }

      // Change new container's unmatched elements to a match
      ModelElement newUnmatchedContainer = addedElement.getChangedIn();
      String newContainerName =
          ModelUpgradeUtils.getNewQualifiedName(newUnmatchedContainer);
      ModelElement newMatchedContainer =
          (ModelElement) matchedNewElements_.get(newContainerName);
      ElementAddition addition = makeElementAddition(matchedElement);
      if (newMatchedContainer != null) {
        addition.setContainer(newMatchedContainer);
      } else {
        addition.setContainer(newUnmatchedContainer);
      }
    }
  }

  /**
   * Make removal reports for unmatched ModelElements in the old model.
   */
  private void doCreateElementRemovals() {

    // Make removal reports for unmatched ModelElements in the old model.
    Enumeration removedKeys = removedElements_.keys();
    // Only elements directly inside a matched container get a report. An element inside a removed
    // container is covered by its container's removal and only loses its changedIn link.
    while (removedKeys.hasMoreElements()) {
      String oldQualifiedName = (String) removedKeys.nextElement();
      ModelElement removedElement =
          (ModelElement) removedElements_.get(oldQualifiedName);

      ModelElement removedContainer = removedElement.getChangedIn();
      String containerQualifiedName =
          ModelUpgradeUtils.getOldQualifiedName(removedContainer);
      ModelElement matchedContainer =
          (ModelElement) matchedOldElements_.get(containerQualifiedName);

      // List any annotations or packages whole removed
      if (matchedContainer != null) {
        // A whole XMeta or DataStage annotation that disappeared is not reported as a removed
        // element. Each of its details, except the XMeta unique detail, is reported on the owner
        // as a detail change with the new side absent.
        String removedOldName = removedElement.getOldName();

        // Removed XMeta and DataStage annotations contribute their details to the parent report
        if (AnnotationElement.class.isInstance(removedElement)
            && (removedOldName.equals("@" + XMETA_ANNOTATION_SOURCE) || removedOldName.equals("@"
                + DATASTAGE_ANNOTATION_SOURCE))) {

          EAnnotation oldObj =
              (EAnnotation) removedObjects_.get(oldQualifiedName);
          compareAnnotationDetails((AnnotationElement) removedElement, oldObj,
              (EAnnotation) null);
          EList detailChanges = removedElement.getPropertyChanges();
          matchedContainer.getPropertyChanges().addAll(detailChanges);
          detailChanges.clear();

        } else if (AnnotationElement.class.isInstance(removedElement)
            && removedOldName.equals("@" + XMETA_IDENTITY_SOURCE)) {
          // A removed identity annotation becomes a changed element carrying the same name on the
          // new side. This lets the identity comparison compare its old definition set against an
          // empty new side.
          removedElement.setNewName("@" + XMETA_IDENTITY_SOURCE);
          removedElement.setNewNameQualifier(ModelUpgradeUtils.getNewQualifiedName(
              matchedContainer)+"/");

          // Make identity annotation a child of its owner instead of the old model
          matchedContainer.getChangedElements().add(removedElement);
          matchedContainer.getRemovedElements().remove(removedElement);
          removedElements_.remove(oldQualifiedName);
          EAnnotation oldObj =
              (EAnnotation) removedObjects_.remove(oldQualifiedName);
          matchedOldElements_.put(
              ModelUpgradeUtils.getOldQualifiedName(removedElement), removedElement);
          // No new object is registered under the new name, so doCompareIdentityDefinitions reads
          // null for the new side.
          matchedOldObjects_.put(ModelUpgradeUtils.getOldQualifiedName(removedElement),
              oldObj);
          matchedNewElements_.put(ModelUpgradeUtils.getNewQualifiedName(removedElement),
              removedElement);
          // Setting the flag here is what makes doReportChanges run the identity comparison for an
          // annotation that exists only in the old model.
          identityDefinitionsPresent_ = true;

        } else {
          // Any other unmatched element directly under a matched container becomes a plain removal
          // from that container.
          ElementRemoval removal = UPGRADE_FACTORY.createElementRemoval();
          removal.setElement(removedElement);
          removal.setContainer(matchedContainer);
          removedElement.setChangedIn(null);
        }

      } else {
        removedElement.setChangedIn(null);
      }
    }
  }

  /**
   * Make addition reports for unmatched ModelElements in the new model.
   */
  private void doCreateElementAdditions() {

    // Make addition reports for unmatched ModelElements in the new model.
    Enumeration addedKeys = addedElements_.keys();
    // This mirrors doCreateElementRemovals for the new model, using new names and the matched new
    // containers.
    while (addedKeys.hasMoreElements()) {
      String newQualifiedName = (String) addedKeys.nextElement();
      ModelElement addedElement =
          (ModelElement) addedElements_.get(newQualifiedName);

      ModelElement addedContainer = addedElement.getChangedIn();
      String containerQualifiedName =
          ModelUpgradeUtils.getNewQualifiedName(addedContainer);
      ModelElement matchedContainer =
          (ModelElement) matchedNewElements_.get(containerQualifiedName);

      // List any annotations or packages whole added
      if (matchedContainer != null) {
        String addedNewName = addedElement.getNewName();

        // Added XMeta and DataStage annotations contribute their details to the parent report
        if (AnnotationElement.class.isInstance(addedElement)
            && (addedNewName.equals("@" + XMETA_ANNOTATION_SOURCE) || addedNewName.equals("@"
                + DATASTAGE_ANNOTATION_SOURCE))) {

          EAnnotation newObj =
              (EAnnotation) addedObjects_.get(newQualifiedName);
          // A whole XMeta or DataStage annotation that appeared is reported detail by detail on
          // its owner, with the old side absent.
          compareAnnotationDetails((AnnotationElement) addedElement,
              (EAnnotation) null, newObj);

          EList detailChanges = addedElement.getPropertyChanges();
          matchedContainer.getPropertyChanges().addAll(detailChanges);
          detailChanges.clear();

        } else if (AnnotationElement.class.isInstance(addedElement)
            && addedNewName.equals("@" + XMETA_IDENTITY_SOURCE)) {

          // An added identity annotation becomes a changed element carrying the same name on the
          // old side, so its definition set is compared against an empty old side.
          addedElement.setOldName("@" + XMETA_IDENTITY_SOURCE);
          addedElement.setOldNameQualifier(ModelUpgradeUtils.getOldQualifiedName(
              matchedContainer)+"/");

          // Make identity annotation a child of its owner instead of the new model
          matchedContainer.getChangedElements().add(addedElement);
          matchedContainer.getAddedElements().remove(addedElement);
          addedElements_.remove(newQualifiedName);
          EAnnotation newObj =
              (EAnnotation) addedObjects_.remove(newQualifiedName);
          matchedNewElements_.put(ModelUpgradeUtils.getNewQualifiedName(addedElement),
              addedElement);
          matchedNewObjects_.put(ModelUpgradeUtils.getNewQualifiedName(addedElement),
              newObj);
          // No old object is registered under the old name, so doCompareIdentityDefinitions reads
          // null for the old side.
          matchedOldElements_.put(
              ModelUpgradeUtils.getOldQualifiedName(addedElement), addedElement);
          identityDefinitionsPresent_ = true;

        } else {
          // Any other unmatched element directly under a matched container becomes a plain
          // addition to that container.
          ElementAddition addition = UPGRADE_FACTORY.createElementAddition();
          addition.setElement(addedElement);
          addition.setContainer(matchedContainer);
          addedElement.setChangedIn(null);
        }

      } else {
        addedElement.setChangedIn(null);
      }
    }
  }

  /**
   * Eliminate unchanged elements not recorded in the <em>changedElements</em>
   * or <em>changedInheritedElements</em> containment lists.
   */
  private boolean doPruneUnchangedElements(ModelElement element) {

    boolean isChanged = false;

    EList changedElements = element.getChangedElements();
    if (changedElements.size() > 0) {
      ArrayList newChangedElements = new ArrayList(changedElements.size());
      Iterator changedIter = changedElements.iterator();
      while (changedIter.hasNext()) {
        ModelElement changed = (ModelElement) changedIter.next();
        // Children are pruned first, depth first, so the element's own test sees lists that hold
        // only changed children.
        boolean elementChanged = doPruneUnchangedElements(changed);
        if (elementChanged) {
          newChangedElements.add(changed);
        }
      }
      // The list is rebuilt instead of edited while it is being iterated.
      changedElements.clear();
      changedElements.addAll(newChangedElements);
    }

    // The return value tells the caller whether to keep this element in its parent's list.
    isChanged = ModelUpgradeUtils.isChanged(element);

    if (ClassElement.class.isInstance(element)) {
      EList changedInheritedElements =
          ((ClassElement) element).getChangedInheritedElements();
      if (changedInheritedElements.size() > 0) {
        ArrayList newChangedInheritedElements =
            new ArrayList(changedInheritedElements.size());
        Iterator inheritedIter = changedInheritedElements.iterator();
        while (inheritedIter.hasNext()) {
          ModelElement inherited = (ModelElement) inheritedIter.next();
          boolean elementChanged = doPruneUnchangedElements(inherited);
          if (elementChanged) {
            newChangedInheritedElements.add(inherited);
          }
        }
        changedInheritedElements.clear();
        changedInheritedElements.addAll(newChangedInheritedElements);
      }
      // A class is also kept when something changed in its inherited elements or in its
      // superclasses.
      isChanged = isChanged
          || ModelUpgradeUtils.isChangedInSuperClass((ClassElement) element);
    }

    return isChanged;
  }

  /**
   * Remove false reports from the overall results.
   */
  private void doRemoveFalseReports() {

    Enumeration matchedKeys = matchedOldElements_.keys();
    while (matchedKeys.hasMoreElements()) {
      String oldQualifiedName = (String) matchedKeys.nextElement();
      ModelElement matchedElement =
          (ModelElement) matchedOldElements_.get(oldQualifiedName);

      // The order is fixed: reference lists, then removal and addition pairs in containers, then
      // for classes the inherited pairs and only then the unique constraints. Parsing the
      // constraints searches changedElements and changedInheritedElements, which the earlier steps
      // fill.
      revisitReferenceChanges(matchedElement);
      revisitAddsAndRemoves(matchedElement);

      // Inherited pairs must be folded before unique constraints are parsed, because
      // getOldAttribute and getNewAttribute search changedInheritedElements, which
      // revisitInheritedAddsAndRemoves fills.
      if (ClassElement.class.isInstance(matchedElement)) {
        revisitInheritedAddsAndRemoves((ClassElement) matchedElement);
        revisitUniqueConstraints((ClassElement) matchedElement);
      }
    }
  }
  
  /**
   * Compare matched identity definitions. This operation must be invoked only
   * if an identity definition is present in either the old or upgraded models.
   */
  private void doCompareIdentityDefinitions() throws InvalidPackageException {

    // Every matched element is visited, but only annotations whose old or new source is the
    // identity source are compared.
    Enumeration matchedKeys = matchedOldElements_.keys();
    while (matchedKeys.hasMoreElements()) {
      String oldQualifiedName = (String) matchedKeys.nextElement();
      ModelElement matchedElement =
          (ModelElement) matchedOldElements_.get(oldQualifiedName);
      String newQualifiedName =
          ModelUpgradeUtils.getNewQualifiedName(matchedElement);

      if (AnnotationElement.class.isInstance(matchedElement)) {
        AnnotationElement element =
            (AnnotationElement) matchedElement;

        // The old object is found by the old name and the new object by the new name of the same
        // matched element. Either may be null when the identity annotation existed on one side
        // only.
        EAnnotation oldObj =
            (EAnnotation) matchedOldObjects_.get(oldQualifiedName);
        EAnnotation newObj =
            (EAnnotation) matchedNewObjects_.get(newQualifiedName);

        // Determine if either annotation is an identity definition
        boolean isIdentity = false;
        if (oldObj != null && oldObj.getSource().equals(XMETA_IDENTITY_SOURCE)) {
          isIdentity = true;
        }
        if (newObj != null && newObj.getSource().equals(XMETA_IDENTITY_SOURCE)) {
          isIdentity = true;
        }

        if (isIdentity) {
          List oldContents = new ArrayList();
          List newContents = new ArrayList();
          if (oldObj != null) {
            oldContents = oldObj.getContents();
          }
          if (newObj != null) {
            newContents = newObj.getContents();
          }

          // The content must be single IdentityDefinitionSet in each package, or null
          Iterator oldIter = oldContents.iterator();
          // Each side must hold either nothing or a single IdentityDefinitionSet. More than one
          // object, or one object of another type, throws. An empty side is passed to the helper
          // as null.
          Object oldIdentity = oldIter.hasNext() ? oldIter.next() : null;
          // The message casts the annotated element to EClass, so identity annotations are
          // expected on classes.
          if (oldIter.hasNext() || !(oldIdentity == null || IdentityDefinitionSet.class.isInstance(oldIdentity))) {
            String message =
                "Old content of identity definition for " 
                              + ((EClass) oldObj.getEModelElement()).getName() 
                              + " is not a single instance of IdentityDefinitionSet.";
            throw new InvalidPackageException(message);
          }
          Iterator newIter = newContents.iterator();
          Object newIdentity = newIter.hasNext() ? newIter.next() : null;
          if (newIter.hasNext() || !(newIdentity == null || IdentityDefinitionSet.class.isInstance(newIdentity))) {
            String message =
                "New content of identity definition for " 
                              + ((EClass) newObj.getEModelElement()).getName() 
                              + " is not a single instance of IdentityDefinitionSet.";
            throw new InvalidPackageException(message);
          }
          IdentityHelper helper = new IdentityHelper(this);
          ReferenceChange change =
              helper.compare((IdentityDefinitionSet)oldIdentity, (IdentityDefinitionSet)newIdentity);
          // The identity change is attached to the annotation's changedIn element rather than to
          // the annotation itself.
          if (change != null) {
            logger_.fine("Property "+XMETA_IDENTITY_SOURCE+" changed.");
            ModelElement parent = element.getChangedIn();
            parent.getPropertyChanges().add(change);
          }
        }
      }
    }
  }


  /**
   * Remove ReferenceChanges whose old and new lists contain the same
   * ModelElements in different orders.
   * 
   * @param element
   *          The element with changes being revised.
   */
  private void revisitReferenceChanges(ModelElement element) {
    // A reference change whose old and new lists hold the same elements in any order is not a real
    // change. Both of its lists are emptied and the change is left out of the rebuilt list.
    EList propertyChanges = element.getPropertyChanges();

    ArrayList newPropertyChanges = new ArrayList(propertyChanges.size());
    Iterator iter = propertyChanges.iterator();
    while (iter.hasNext()) {
      Object change = iter.next();

      if (!ReferenceChange.class.isInstance(change)) {
        newPropertyChanges.add(change);
        continue;
      }

      boolean match = true;
      ReferenceChange refChange = (ReferenceChange) change;

      String contents = ECORE_PACKAGE.getEAnnotation_Contents().getName();
      String references =
          ECORE_PACKAGE.getEAnnotation_References().getName();
      if (refChange.getPropertyName().equals(contents)
          || refChange.getPropertyName().equals(references)) {

        newPropertyChanges.add(change);
        break;
      }

      EList oldValue = refChange.getOldValue();
      EList newValue = refChange.getNewValue();
      // Lists of different length always count as a change.
      if (oldValue.size() != newValue.size()) {
        match = false;

      } else {
        Iterator oldValueIter = oldValue.iterator();
        while (oldValueIter.hasNext()) {
          ModelElement oldElement = (ModelElement) oldValueIter.next();
          if (!newValue.contains(oldElement)) {
            match = false;
            break;
          }
        }
      }

      if (match) {
        newValue.clear();
        oldValue.clear();
      } else {
        newPropertyChanges.add(refChange);
      }
    }
    // The list is rebuilt instead of edited while it is being iterated.
    propertyChanges.clear();
    propertyChanges.addAll(newPropertyChanges);
  }

  /**
   * If an addition and removal were matched at run time and indicate a change
   * in containment, report the changed element, rather than the addition and
   * removal.
   * 
   * @param element
   *          The element with changes being revised.
   */
  private void revisitAddsAndRemoves(ModelElement element) {

    // Safely make and iterate through temporary copies of the arrays.
    EList removedElements = element.getRemovedElements();
    EList addedElements = element.getAddedElements();

    ArrayList tempRemovedElements = new ArrayList(removedElements.size());
    ArrayList tempAddedElements = new ArrayList(addedElements.size());
    tempRemovedElements.addAll(removedElements);
    tempAddedElements.addAll(addedElements);

    for (int i = 0; i < tempRemovedElements.size(); i++) {
      ElementRemoval removal = (ElementRemoval) tempRemovedElements.get(i);
      ModelElement removedElement = removal.getElement();
      for (int j = 0; j < tempAddedElements.size(); j++) {
        ElementAddition addition = (ElementAddition) tempAddedElements.get(j);
        ModelElement addedElement = addition.getElement();
        // A removal and an addition in the same container that carry the same ModelElement
        // describe an element that left and re-entered this container. This happens when a hint
        // pairs two elements of one container, or when one shared shell is referenced from both
        // sides. Both reports are emptied and the element is listed once as changed instead.
        if (addedElement == removedElement) {
          removal.setElement(null);
          removal.setContainer(null);
          addition.setElement(null);
          addition.setContainer(null);
          element.getChangedElements().add(addedElement);
          break;
        }
      }
    }
  }

  /**
   * If an addition and removal were matched at run time and indicate a change
   * in containment, report the changed element, rather than the addition and
   * removal.
   * 
   * @param element
   *          The element with changes being revised.
   */
  private void revisitInheritedAddsAndRemoves(ClassElement element) {

    // Safely make and iterate through temporary copies of the arrays.
    EList removedInheritedElements = element.getRemovedInheritedElements();
    EList addedInheritedElements = element.getAddedInheritedElements();

    ArrayList tempRemovedInheritedElements =
        new ArrayList(removedInheritedElements.size());
    ArrayList tempAddedInheritedElements =
        new ArrayList(addedInheritedElements.size());
    tempRemovedInheritedElements.addAll(removedInheritedElements);
    tempAddedInheritedElements.addAll(addedInheritedElements);

    for (int i = 0; i < tempRemovedInheritedElements.size(); i++) {
      ElementRemoval removal =
          (ElementRemoval) tempRemovedInheritedElements.get(i);
      ModelElement removedElement = removal.getElement();
      for (int j = 0; j < tempAddedInheritedElements.size(); j++) {
        ElementAddition addition =
            (ElementAddition) tempAddedInheritedElements.get(j);
        ModelElement addedElement = addition.getElement();
        // This is the same folding, for features inherited both before and after. Example: B
        // extends A in both models. A.x resolves to one element, gets a removal and an addition on
        // B, and ends up as a single entry in B's changedInheritedElements.
        if (addedElement == removedElement) {
          removal.setElement(null);
          removal.setInheritor(null);
          addition.setElement(null);
          addition.setInheritor(null);
          element.getChangedInheritedElements().add(addedElement);
          break;
        }
      }
    }
  }

  /**
   * Remove any unique constraint annotation changes that are not really
   * changes.
   * 
   * @param classElement
   *          A class element.
   */
  private void revisitUniqueConstraints(ClassElement classElement) {

    // Find the property change for the change in detail
    AnnotationDetailChange uniqueConstraints = null;
    Iterator iter = classElement.getPropertyChanges().iterator();
    while (iter.hasNext()) {
      PropertyChange change = (PropertyChange) iter.next();
      if (change.getPropertyName().equals("unique")
          && AnnotationDetailChange.class.isInstance(change)) {
        uniqueConstraints = (AnnotationDetailChange) change;
        break;
      }

    }
    // A class without a unique detail change has nothing to revisit.
    if (uniqueConstraints == null) {
      return;
    }

    // Parse the values of the detail into a collection of constraints.
    String oldValue = uniqueConstraints.getOldValue();
    String newValue = uniqueConstraints.getNewValue();
    boolean changed = false;

    // Record changes if the detail must have been added, deleted or changed
    if (uniqueConstraints.isNewAbsent() || uniqueConstraints.isOldAbsent()) {
      changed = true;
    } else {

      // Names are resolved to AttributeElements of this class: old text through old names and new
      // text through new names. An attribute that was matched under a new name therefore resolves
      // to the same merged element on both sides. Example: old "a" and new "b" for a renamed
      // attribute compare equal.
      UniqueConstraintAnnotation[] oldConstraints =
          parseUniqueConstraintAnnotation(classElement, oldValue, true);
      UniqueConstraintAnnotation[] newConstraints =
          parseUniqueConstraintAnnotation(classElement, newValue, false);

      // Do compare constraint collections as sets
      if (oldConstraints.length != newConstraints.length) {
        changed = true;

      } else {
        for (int i = 0; i < oldConstraints.length; i++) {
          boolean found = false;
          UniqueConstraintAnnotation oldConstraint = oldConstraints[i];
          for (int j = 0; j < newConstraints.length; j++) {
            UniqueConstraintAnnotation newConstraint = newConstraints[j];
            // Attributes within one constraint are compared without regard to order, so "a,b" and
            // "b,a" match.
            if (isNullableEquals(oldConstraint.getAttributes(), newConstraint.getAttributes())) {
              found = true;
              break;
            }
          }
          if (!found) {
            changed = true;
            break;
          }
        }
      }
    }

    // Remove the change if unique constraints have not really changed
    if (!changed) {
      // The change is cleared only when every old constraint has an equal new constraint and the
      // counts agree.
      uniqueConstraints.setElement(null);
    }
  }
  
  /**
   * Append to a buffer the values of every unique constraint on a class, including the
   * constraints on its inherited classes.
   * 
   * @param eClass
   *          The class upon which the buffer is appended.
   * @param uniqueBuffer
   *          The buffer being appended to.
   */
  private void appendUnique(EClass eClass, StringBuffer uniqueBuffer) {

    // Only the XMeta annotation's unique detail is collected, first from the class itself and then
    // from its supertypes.
    EAnnotation xmetaAnnotation = eClass.getEAnnotation(XMETA_ANNOTATION_SOURCE);
    if (xmetaAnnotation != null) {
      String unique = xmetaAnnotation.getDetails().get("unique");
      if (unique != null) {
        // ';' separates the texts of different classes, which is the same separator used between
        // constraints inside one detail. Example: own "id" and a supertype's "code,kind" give
        // "id;code,kind".
        if (uniqueBuffer.length() > 0) {
          uniqueBuffer.append(";");
        }
        uniqueBuffer.append(unique);
      }
    }
    
    // Supertypes are walked depth first, so a supertype reachable by two paths contributes its
    // text twice.
    List superTypes = eClass.getESuperTypes();
    Iterator iter = superTypes.iterator();
    while (iter.hasNext()) {
      EClass superType = (EClass) iter.next();
      appendUnique(superType, uniqueBuffer);
    }
  }

  /**
   * Load an EPackage for the purpose of serving as a package to be upgraded, or
   * as a package that can be referenced in the upgrade.
   * 
   * @param inputObj
   *          An object meant to specify an EPackage.
   * @param resourceSet
   *          The resource set in which to load the ecore file, or null if not
   *          loading a package to be upgraded.
   * 
   * @return The loaded package.
   */
  private static EPackage loadEPackage(Object inputObj, ResourceSet resourceSet)
      throws InvalidParameterException {

    // Register the XMI resource factory for all extensions if none is registered.
    if (!Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().containsKey(
        "*")) {
      // The "*" mapping makes files of any extension load as XMI. It is set only when no "*"
      // mapping exists yet, and it changes the process-wide factory registry.
      Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("*",
          new XMIResourceFactoryImpl());
    }

    // Use a given package, adding it to the resource set if one is given.
    EPackage pkg = null;
    if (EPackage.class.isInstance(inputObj)) {
      pkg = (EPackage) inputObj;
      if (resourceSet != null) {
        // The resource is created with the package nsURI as its URI.
        URI uri = URI.createURI(pkg.getNsURI());
        Resource resource = resourceSet.createResource(uri);
        // An EObject can be in only one resource's contents, so a package that already has a
        // resource is copied. The caller's list then holds the copy, not the object that was
        // passed in.
        if (pkg.eResource() != null) {
          pkg = EcoreUtil.copy(pkg); // Cannot insert in two
          // resources
        }
        resource.getContents().add(pkg);
      }

      // Load a package from an ecore file.
    } else {
      File pkgFile = null;
      // A File or a non-empty String path is accepted; anything else, including an empty String,
      // throws.
      if (File.class.isInstance(inputObj)) {
        pkgFile = (File) inputObj;
      } else if (String.class.isInstance(inputObj)
          && ((String) inputObj).length() > 0) {
        pkgFile = new File((String) inputObj);
      }
      if (pkgFile == null) {

        throw new InvalidParameterException(
            "Elements in package lists must be " + "EPackages, ecore files, "
                + "or the names of ecore files");
      }
      pkg = loadEPackageFromXmiFile(pkgFile, resourceSet);
    }
    return pkg;
  }

  /**
   * Load the package in an XMI file.
   * 
   * @param xmiFile
   *          the File for the XMI file.
   * @param resourceSet
   *          the ResourceSet into which to load the package.
   * @return the EPackage object loaded from the file.
   * @throws InvalidParameterException
   *           An error occurred after loading the data in the input file.
   */
  private static EPackage loadEPackageFromXmiFile(File xmiFile,
                                           ResourceSet resourceSet)
      throws InvalidParameterException {

    java.net.URI xmiUri = xmiFile.toURI();
    URI uri = URI.createURI(xmiUri.toString());

    String fileName = null;
    try {
      // The canonical path is used only in messages. If it cannot be computed, the messages show
      // null.
      fileName = xmiFile.getCanonicalPath();
    } catch (IOException ioException) {
      // Leave the name null for now.
    }

    // A reference package gets a resource set of its own that is not kept afterwards.
    if (resourceSet == null) {
      resourceSet = new ResourceSetImpl();
    }
    Resource resource = null;
    try {
      // Load failures surface as WrappedException and are rethrown as InvalidParameterException.
      resource = resourceSet.getResource(uri, true);

    } catch (WrappedException exc) {
      throw new InvalidParameterException("Could not load the file "
          + fileName, exc);
    }

    EList ePackageList = resource.getContents();
    Iterator iterator = ePackageList.iterator();
    // The file must hold exactly one root object, and that object must be an EPackage.
    Object obj = iterator.next();
    if (!(obj instanceof EPackage)) {
      throw new InvalidParameterException("The XMI file '"
          + fileName + "' does not contain an EPackage.");
    }
    EPackage ePackage = (EPackage) obj;
    if (iterator.hasNext()) {
      throw new InvalidParameterException("The XMI file '"
          + fileName + "' contains more than one EPackage.");
    }
    return ePackage;
  }
  
  /**
   * Remove all elements of one EList from another EList.
   * 
   * @param fullEList
   *          The collection being pruned.
   * @param removalEList
   *          The members to remove from the collection.
   */
  private static ArrayList removeAll(EList fullEList, EList removalEList) {
    // The work is done on a copy, so the EMF lists passed in stay unchanged.
    ArrayList prunedList = new ArrayList(fullEList.size());
    prunedList.addAll(fullEList);
    prunedList.removeAll(removalEList);
    return prunedList;
  }

  /**
   * Get or create a ModelElement for an EModelElement referenced in the old
   * package.
   * 
   * @param eObj
   *          The EModelElement referenced in the old model.
   * @param name
   *          The old name of the EModelElement.
   * 
   * @return The corresponding ModelElement from the UPGRADE_ECORE upgrade model.
   */
  private ModelElement getReferencedOldElement(EModelElement eObj, String name) {

    String nameQualifier = getNameQualifier(eObj);
    String qualifiedName = nameQualifier + name;
    ModelElement element =
        (ModelElement) matchedOldElements_.get(qualifiedName);
    // Removed elements are checked after matched ones, so a reference to an old element with no
    // counterpart reports the removed element itself rather than a fresh shell.
    if (element == null) {
      element = (ModelElement) removedElements_.get(qualifiedName);
    }

    // Create a ModelElement shell when an element has not yet been compared
    if (element == null) {
      // The report type follows from the Ecore metaclass; for example, an EAttribute yields an
      // AttributeElement. Old and new names are set alike, because the element is known here under
      // one name only.
      EClass elementClass = (EClass) elementTypeMap_.get(eObj.eClass());
      element = (ModelElement) UPGRADE_FACTORY.create(elementClass);
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);

      // The shell goes into both matched maps under one key and with the same EObject on both
      // sides. A later lookup of that qualified name from the new side returns this same object.
      // That is what lets identity tests such as addedElement == removedElement and
      // newValueElems.contains(oldElement) treat the old and the new reference as one element.
      matchedOldElements_.put(qualifiedName, element);
      matchedNewElements_.put(qualifiedName, element);
      matchedOldObjects_.put(qualifiedName, eObj);
      matchedNewObjects_.put(qualifiedName, eObj);
    }

    return element;
  }

  /**
   * Get or create a ModelElement for an EModelElement referenced in the new
   * package.
   * 
   * @param eObj
   *          The EModelElement referenced in the new model.
   * @param name
   *          The new name of the EModelElement.
   * 
   * @return The corresponding ModelElement from the UPGRADE_ECORE upgrade model.
   */
  private ModelElement getReferencedNewElement(EModelElement eObj, String name) {

    String nameQualifier = getNameQualifier(eObj);
    String qualifiedName = nameQualifier + name;
    ModelElement element =
        (ModelElement) matchedNewElements_.get(qualifiedName);
    // Added elements are checked after matched ones, so a reference to a new element with no
    // counterpart reports the added element itself rather than a fresh shell.
    if (element == null) {
      element = (ModelElement) addedElements_.get(qualifiedName);
    }

    // Create a ModelElement shell when an element has not yet been compared
    if (element == null) {
      EClass elementClass = (EClass) elementTypeMap_.get(eObj.eClass());
      element = (ModelElement) UPGRADE_FACTORY.create(elementClass);
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);

      matchedOldElements_.put(qualifiedName, element);
      logger_.fine("Added to old element lists: " + qualifiedName);
      matchedNewElements_.put(qualifiedName, element);
      logger_.fine("Added to new element lists: " + qualifiedName);
      matchedOldObjects_.put(qualifiedName, eObj);
      matchedNewObjects_.put(qualifiedName, eObj);
    }

    return element;
  }

  /**
   * Make a change report for a changed attribute.
   * 
   * @param name
   *          Name of the changed attribute.
   * @param oldValue
   *          Old value of the attribute.
   * @param newValue
   *          New value of the attribute.
   * 
   * @return An attribute change report.
   */
  private static AttributeChange makeAttributeChange(String name,
                                              String oldValue, String newValue) {
    AttributeChange change = UPGRADE_FACTORY.createAttributeChange();
    change.setPropertyName(name);
    change.setOldValue(oldValue);
    change.setNewValue(newValue);
    return change;
  }

  /**
   * Make a change report for a changed reference.
   * 
   * @param name
   *          Name of the changed reference.
   * @param oldValue
   *          Old value of the reference(s).
   * @param newValue
   *          New value of the reference(s).
   * 
   * @return An rerference change report.
   */
  private static ReferenceChange makeReferenceChange(String name,
                                              List oldValue, List newValue) {
    ReferenceChange change = UPGRADE_FACTORY.createReferenceChange();
    change.setPropertyName(name);
    change.getOldValue().addAll(oldValue);
    change.getNewValue().addAll(newValue);
    return change;
  }

  /**
   * Make a change report for a change of an EAnnotation detail.
   * 
   * @param name
   *          The name of the detail.
   * @param oldValue
   *          The old value of the detail.
   * @param newValue
   *          The new value of the detail.
   * @param oldAbsent
   *          Old value was absent from the detail.
   * @param newAbsent
   *          New value is absent from the detail.
   * 
   * @return EAnnotation detail change report.
   */
  private static AnnotationDetailChange makeAnnotationDetailChange(
                                                            String name,
                                                            String oldValue,
                                                            String newValue,
                                                            boolean oldAbsent,
                                                            boolean newAbsent) {
    AnnotationDetailChange change =
        UPGRADE_FACTORY.createAnnotationDetailChange();
    change.setPropertyName(name);
    change.setOldValue(oldValue);
    change.setNewValue(newValue);
    change.setNewAbsent(newAbsent);
    change.setOldAbsent(oldAbsent);
    return change;
  }

  /**
   * Make a report of removal of a ModelElement.
   * 
   * @param element
   *          The removed element.
   */
  private static ElementRemoval makeElementRemoval(ModelElement element) {

    ElementRemoval removal = UPGRADE_FACTORY.createElementRemoval();
    removal.setElement(element);
    return removal;
  }

  /**
   * Make a report of an addition of a ModelElement.
   * 
   * @param element
   *          The added element.
   */
  private static ElementAddition makeElementAddition(ModelElement element) {

    ElementAddition addition = UPGRADE_FACTORY.createElementAddition();
    addition.setElement(element);
    return addition;
  }
  
  /**
   * Compare two collections of element references and create a ReferenceChange containing
   * the unordered sets of old and new values. The values in list may be proxies. The only valid values
   * for the qualified name of the bearer are in its matched or removed element collections
   * (not the addition collections).
   * 
   * @param feature
   *          The feature conveying the reference.
   * @param oldValueObjs
   *          Old element reference.
   * @param newValueObjs
   *          New element reference.
   * @param bearer
   *          Bearer of the object feature.
   * 
   * @return The reference change, or null if the reference did not change.
   */
  private ReferenceChange compareReferencedModelElements(
                                       EReference feature, 
                                       List oldValueObjs, List newValueObjs,
                                       ModelElement bearer) {
    ReferenceChange change = null;
    String featureName = feature.getName();

    // Determine if the collections contain the same objects, regardless of order
    boolean match = true;

    String oldPackageNsURI =
        getPackageNsURI(ModelUpgradeUtils.getOldQualifiedName(bearer));
    String newPackageNsURI =
        getPackageNsURI(ModelUpgradeUtils.getNewQualifiedName(bearer));

    // Generate ModelElements to report the referenced objects.
    ArrayList oldValueElems = new ArrayList(oldValueObjs.size());
    ArrayList newValueElems = new ArrayList(newValueObjs.size());

    // Content and reference lists of EAnnotations are always reported as changed, without their values
    if (feature.equals(ECORE_PACKAGE.getEAnnotation_Contents())
        || feature.equals(ECORE_PACKAGE.getEAnnotation_References())) {
      // No report elements are built here, so the resulting change has empty old and new lists and
      // only flags that such a list is present.
      match = false;

    } else {

      // Create ModelElements for referenced objects in the old model.
      Iterator iter = oldValueObjs.iterator();
      while (iter.hasNext()) {
        EModelElement eObj = (EModelElement) iter.next();
        ModelElement element =
            getReferencedOldElement(eObj, getName(eObj));
        oldValueElems.add(element);

        // Add new dependencies
        String elementPackageNsURI =
            getPackageNsURI(ModelUpgradeUtils.getOldQualifiedName(element));
        // A referenced element in another package makes that package a dependency of the bearer's
        // package, and validateCompliance later requires each such package to be found in a
        // registry. Example: an attribute typed by a data type of a reference package adds that
        // package's nsURI.
        if (!elementPackageNsURI.equals(oldPackageNsURI)) {
          List dependencies = (List) oldDependencies_.get(oldPackageNsURI);
          if (!dependencies.contains(elementPackageNsURI)) {
            dependencies.add(elementPackageNsURI);
          }
        }
      }

      // Create ModelElements for referenced objects in the new model.
      iter = newValueObjs.iterator();
      while (iter.hasNext()) {
        EModelElement eObj = (EModelElement) iter.next();
        ModelElement element =
            getReferencedNewElement(eObj, getName(eObj));
        newValueElems.add(element);

        // Add new dependencies
        String elementPackageNsURI =
            getPackageNsURI(ModelUpgradeUtils.getNewQualifiedName(element));
        if (!elementPackageNsURI.equals(newPackageNsURI)) {
          List dependencies = (List) newDependencies_.get(newPackageNsURI);
          if (!dependencies.contains(elementPackageNsURI)) {
            dependencies.add(elementPackageNsURI);
          }
        }
      }

      // The comparison is by report element identity and ignores order.
      if (oldValueElems.size() != newValueElems.size()) {
        match = false;

      } else {
        Iterator oldIter = oldValueElems.iterator();
        while (oldIter.hasNext()) {
          ModelElement oldElement = (ModelElement) oldIter.next();
          if (!newValueElems.contains(oldElement)) {
            match = false;
            break;
          }
        }
      }
    }

    // Report changes to model value collections
    if (!match) {
      // The change lists the report elements in input order.
      change = makeReferenceChange(featureName, oldValueElems, newValueElems);
    }
    return change;
  }

  /**
   * Compare two element references and create a ReferenceChange containing the
   * old and new values. The values in list may be proxies. The only valid
   * values for the qualified name of the bearer are in its matched or removed
   * element collections (not the addition collections).
   * 
   * @param feature
   *          The feature conveying the reference.
   * @param oldValueObj
   *          Old element reference.
   * @param newValueObj
   *          New element reference.
   * @param bearer
   *          Bearer of the object feature.
   * 
   * @return The reference change, or null if the reference did not change.
   */
  private ReferenceChange compareReferencedModelElements(
                                       EReference feature, 
                                       EModelElement oldValueObj,
                                       EModelElement newValueObj,
                                       ModelElement bearer) {
    ReferenceChange change = null;

    // Generate ModelElements to report the referenced objects.
    ModelElement oldElement = null;
    ModelElement newElement = null;

    // Either side may be null, for example a reference without an opposite. A null side adds no
    // value to the change.
    if (oldValueObj != null) {
      oldElement = getReferencedOldElement(oldValueObj, getName(oldValueObj));

      // Add new dependencies
      String packageNsURI =
          getPackageNsURI(ModelUpgradeUtils.getOldQualifiedName(bearer));
      String elementPackageNsURI =
          getPackageNsURI(ModelUpgradeUtils.getOldQualifiedName(oldElement));
      if (!elementPackageNsURI.equals(packageNsURI)) {
        List dependencies = (List) oldDependencies_.get(packageNsURI);
        if (!dependencies.contains(elementPackageNsURI)) {
          dependencies.add(elementPackageNsURI);
        }
      }
    }
    if (newValueObj != null) {
      newElement = getReferencedNewElement(newValueObj, getName(newValueObj));

      // Add new dependencies
      String packageNsURI =
          getPackageNsURI(ModelUpgradeUtils.getNewQualifiedName(bearer));
      String elementPackageNsURI =
          getPackageNsURI(ModelUpgradeUtils.getNewQualifiedName(newElement));
      if (!elementPackageNsURI.equals(packageNsURI)) {
        List dependencies = (List) newDependencies_.get(packageNsURI);
        if (!dependencies.contains(elementPackageNsURI)) {
          dependencies.add(elementPackageNsURI);
        }
      }
    }

    // Compared as report elements, so a target that was renamed and matched is not a change.
    if (!XMetaUtils.isEquals(oldElement, newElement)) {

      // Make a ReferenceChange report
      change = UPGRADE_FACTORY.createReferenceChange();
      change.setPropertyName(feature.getName());
      if (oldValueObj != null) {
        change.getOldValue().add(oldElement);
      }
      if (newValueObj != null) {
        change.getNewValue().add(newElement);
      }
    }
    return change;
  }

  /**
   * Compare two collections of objects. Return true if both collections are
   * null or if the collections have the same elements regardless of order.
   * 
   * @param oldValue
   *          The first collection.
   * @param newValue
   *          The second collection.
   * 
   * @return true if both collections are null, or if the two collections have
   *         the same size and contain the same elements.
   */
  private static boolean isNullableEquals(Collection oldValue,
                                          Collection newValue) {
    boolean result = false;
    if (oldValue == null) {
      if (newValue == null) {
        result = true;
      }
    } else if (newValue != null && oldValue.size() == newValue.size()) {
      // Equal sizes plus containment of every element of the new collection; order plays no part.
      result = oldValue.containsAll(newValue);
    }
    return result;
  }

  /**
   * Find the qualified name of an element, not including the name itself. This
   * operation assumes that the containers of the element are fully resolved, as
   * opposed to proxies.
   * 
   * @param eObj
   *          EModelElement for which the name qualifier is desired.
   * 
   * @return The name qualifier of the element.
   */
  private static String getNameQualifier(EModelElement eObj) {
    String nameQualifier = "";
    // If this is a proxy, then we assume that we have the fully qualified name
    // as the proxy URI.
    if (eObj.eIsProxy()) {
      // A proxy is named by its URI. Example: "pkg#//Customer/name" gives the qualifier
      // "pkg//Customer/", which is everything up to the last '/' with the first '#' taken out.
      String uri = ((InternalEObject) eObj).eProxyURI().toString();
      int lastSeparator = uri.lastIndexOf('/');
      nameQualifier = uri.substring(0, lastSeparator + 1);
      int firstPound = nameQualifier.indexOf('#');
      if (firstPound > -1) {
        String temp = nameQualifier.substring(0, firstPound);
        temp += nameQualifier.substring(firstPound + 1);
        nameQualifier = temp;
      }
    } else {
      // Build the name qualifier from the container type.
      EModelElement container = (EModelElement) eObj.eContainer();
      // A top-level object has no container, so its qualifier is empty and a top-level package is
      // known by its bare nsURI. Children of a package are joined to it with "//", and children of
      // anything else with "/".
      if (container != null) {
        String separator =
            (EPackage.class.isInstance(container)) ? "//" : "/";
        nameQualifier = getQualifiedName(container) + separator;
      }
    }

    return nameQualifier;
  }

  /**
   * Find the qualified name of an element.
   * @param eObj 
   * 			The EModelElement whose qualified name is needed.
   * @return
   * 		   The qualified of that element.
   */
  protected static String getQualifiedName(EModelElement eObj) {
    // The result is qualifier plus name; for example, an attribute gives "<nsURI>//Customer/name",
    // and a top-level package gives its bare nsURI.
    String qualifiedName = getNameQualifier(eObj) + getName(eObj);
    return qualifiedName;
  }

  /**
   * Find the name of an element.
   * 
   * @param eObj
   *          EModelElement for which the name is desired.
   * 
   * @return The name of the element.
   */
  private static String getName(EModelElement eObj) {
    String name = null;
    // If this is a proxy, then we assume that we have the fully qualified name
    // as the proxy URI.
    if (eObj.eIsProxy()) {
      // The name of a proxy is the text after the last '/'; for example, "pkg#//Customer/name"
      // gives "name".
      String uri = ((InternalEObject) eObj).eProxyURI().toString();
      int lastSeparator = uri.lastIndexOf('/');
      name = uri.substring(lastSeparator + 1);
    } else {
      EClass eClass = eObj.eClass();

      // The name of an EOperation includes the types of its parameters
      if (eClass.equals(ECORE_PACKAGE.getEOperation())) {
        name = getName((EOperation) eObj);

        // The name of an EAnnotation comes from its source URI value.
      } else if (eClass.equals(ECORE_PACKAGE.getEAnnotation())) {
        name = getName((EAnnotation) eObj);

        // Use the identifying feature when extracting names of other model
        // elements
      } else {
        // Other elements are named by the attribute in elementIdentifierMap_: the nsURI for
        // packages and the name for the rest.
        EAttribute identifierAttribute =
            (EAttribute) elementIdentifierMap_.get(eClass);
        name = (String) eObj.eGet(identifierAttribute);
      }
    }
    return name;
  }

  /**
   * Find the name of an EAnnotation using its source URI.
   * 
   * @param eObj
   *          EAnnotation for which the name is desired.
   * 
   * @return The name of the EAnnotation.
   */
  private static String getName(EAnnotation eObj) {
    // For example, source "XMeta" gives the name "@XMeta".
    String name = "@" + eObj.getSource();
    return name;
  }

  /**
   * Get the name of an EOperation, including its parameter types.
   * 
   * @param eObj
   *          EOperation for which the name is desired.
   * 
   * @return The name of the EOperation.
   */
  private static String getName(EOperation eObj) {
    StringBuffer name = new StringBuffer(100);
    // Only parameter types form part of the name, not parameter names. Renaming a parameter keeps
    // the operation matched. Changing a parameter type, its multiplicity or the parameter count
    // changes the name and leaves the old and new operations unmatched. Example: find(factory : F,
    // key : String, ids : Integer[0..*]) is named "find(String,Integer[])".
    name.append(eObj.getName());
    name.append("(");

    EList parameters = eObj.getEParameters();
    Iterator pIter = parameters.iterator();
    boolean firstParameter = true;

    while (pIter.hasNext()) {
      EParameter param = (EParameter) pIter.next();

      // Ignore parameters named "factory"
      if (param.getName().equals("factory")) {
        continue;
      }

      if (!firstParameter) {
        name.append(",");
      }
      firstParameter = false;

      name.append(param.getEType().getName());
      if (param.isMany()) {
        name.append("[]");
      }
    }
    name.append(")");
    return name.toString();
  }

  /**
   * Get the nsURI of a package from a fully qualified name of a different model
   * element.
   * 
   * @param qualifiedName
   *          the fully qualified name.
   * @return the package nsURI
   */
  private static String getPackageNsURI(String qualifiedName) {

    String nsURI = null;
    int nsURIEnd = qualifiedName.indexOf("//", "http://".length());
    // A name with no later "//" is taken to be a package nsURI and is returned whole.
    if (nsURIEnd == -1) {
      nsURIEnd = qualifiedName.length();
    }
    nsURI = qualifiedName.substring(0, nsURIEnd);

    return nsURI;
  }

  /**
   * Get an XMI attribute (EStructuralFeature) of a class element by its old
   * name.
   * 
   * @param attributeName
   *          The old name of an attribute in the class.
   * @param classElement
   *          An EClass in the model.
   * @return The attribute for that name.
   */
  private static AttributeElement getOldAttribute(ClassElement classElement,
                                           String attributeName) {

    AttributeElement attributeElement = null;
    // The search order is own changed, own removed, changed inherited, removed inherited, and the
    // first attribute with this old name wins. When nothing matches, null is returned and that
    // null stands in the constraint.
    Iterator iter = classElement.getChangedElements().iterator();
    while (iter.hasNext()) {
      ModelElement element = (ModelElement) iter.next();
      if (element.getOldName().equals(attributeName)
          && AttributeElement.class.isInstance(element)) {
        return (AttributeElement) element;
      }
    }

    Iterator removalIter = classElement.getRemovedElements().iterator();
    while (removalIter.hasNext()) {
      ElementRemoval removal = (ElementRemoval) removalIter.next();
      ModelElement element = removal.getElement();
      if (element.getOldName().equals(attributeName)
          && AttributeElement.class.isInstance(element)) {
        return (AttributeElement) element;
      }
    }

    Iterator changedInheritedIter =
        classElement.getChangedInheritedElements().iterator();
    while (changedInheritedIter.hasNext()) {
      ModelElement element = (ModelElement) changedInheritedIter.next();
      if (element.getOldName().equals(attributeName)
          && AttributeElement.class.isInstance(element)) {
        return (AttributeElement) element;
      }
    }

    Iterator removedInheritedIter =
        classElement.getRemovedInheritedElements().iterator();
    while (removedInheritedIter.hasNext()) {
      ElementRemoval removal = (ElementRemoval) removedInheritedIter.next();
      ModelElement element = removal.getElement();
      if (element.getOldName().equals(attributeName)
          && AttributeElement.class.isInstance(element)) {
        return (AttributeElement) element;
      }
    }

    return attributeElement;
  }

  /**
   * Get an XMI attribute (EStructuralFeature) of a class element by its new
   * name.
   * 
   * @param attributeName
   *          The new name of an attribute in the class.
   * @param classElement
   *          An EClass in the model.
   * @return The attribute for that name.
   */
  private static AttributeElement getNewAttribute(ClassElement classElement,
                                           String attributeName) {

    AttributeElement attributeElement = null;
    // This mirrors getOldAttribute, but uses new names and additions instead of removals.
    Iterator iter = classElement.getChangedElements().iterator();
    while (iter.hasNext()) {
      ModelElement element = (ModelElement) iter.next();
      if (element.getNewName().equals(attributeName)
          && AttributeElement.class.isInstance(element)) {
        return (AttributeElement) element;
      }
    }

    Iterator additionIter = classElement.getAddedElements().iterator();
    while (additionIter.hasNext()) {
      ElementAddition addition = (ElementAddition) additionIter.next();
      ModelElement element = addition.getElement();
      if (element.getNewName().equals(attributeName)
          && AttributeElement.class.isInstance(element)) {
        return (AttributeElement) element;
      }
    }

    Iterator changedInheritedIter =
        classElement.getChangedInheritedElements().iterator();
    while (changedInheritedIter.hasNext()) {
      ModelElement element = (ModelElement) changedInheritedIter.next();
      if (element.getNewName().equals(attributeName)
          && AttributeElement.class.isInstance(element)) {
        return (AttributeElement) element;
      }
    }

    Iterator addedInheritedIter =
        classElement.getAddedInheritedElements().iterator();
    while (addedInheritedIter.hasNext()) {
      ElementAddition addition = (ElementAddition) addedInheritedIter.next();
      ModelElement element = addition.getElement();
      if (element.getNewName().equals(attributeName)
          && AttributeElement.class.isInstance(element)) {
        return (AttributeElement) element;
      }
    }

    return attributeElement;
  }

  /**
   * Parse a collection of XMeta annotation unique constraints into its
   * components.
   * 
   * @param values
   *          The value of the detail.
   * @param isOldValues
   *          Indicates if the value of the annotation is from old package.
   * 
   * @return The parsed collection.
   */
  private static UniqueConstraintAnnotation[] parseUniqueConstraintAnnotation(
                                                ClassElement classElement,
                                                String values, boolean isOldValues) {

    // Parse the collection of constraints
    String[] groups = values.split(";");
    // Constraints are separated by ';' and the attributes inside one constraint by ','. Example:
    // "a,b;c" gives two constraints, {a,b} and {c}. String.split drops trailing empty strings, so
    // "a,b;" gives one constraint.
    UniqueConstraintAnnotation[] ret =
        new UniqueConstraintAnnotation[groups.length];

    for (int i = 0; i < groups.length; i++) {
      ret[i] = parseUniqueConstraintValue(classElement,groups[i], isOldValues);
    }

    return ret;
  }

  /**
   * Parse one constraint element of a collection of unique constraints on an
   * entity into a list of AttributeElements.
   * 
   * @param classElement
   *          The class for which unique constraint is specified.
   * @param fields
   *          The collection of comma-delimited names of attributes that
   *          together must be unique.
   * @param isOldValues
   *          Indicates if the values of the annotation are from old package.
   * 
   * @return The collection of AttributeElements for the fields.
   */
  private static UniqueConstraintAnnotation parseUniqueConstraintValue(
                                                ClassElement classElement,
                                                String fields, boolean isOldValues) {
    UniqueConstraintAnnotation ret = new UniqueConstraintAnnotation();
    
    String[] attrNames = fields.split(",");
    for(int i = 0; i < attrNames.length; i++) {
      // Old text is resolved by old names and new text by new names, so matched attributes end up
      // as the same AttributeElement on both sides.
      AttributeElement attribute =
              isOldValues ? getOldAttribute(classElement, attrNames[i])
                          : getNewAttribute(classElement, attrNames[i]);
      ret.addAttribute(attribute);
    }
    return ret;
  }

  /**
   * Merge two model elements, identified by the old name of one and the new
   * name of the other.
   * 
   * @param oldElement
   *          Matched old element.
   * @param newElement
   *          Matched new element.
   * 
   * @return The merged element.
   */
  private static ModelElement mergeElements(ModelElement oldElement,
                                     ModelElement newElement) {
    // New element created based on subcategory
    EClass elementClass = oldElement.eClass();
    // The merged element takes the report type of the old element, so both inputs must be of the
    // same type. Each name comes from its own side: the old name from the old element and the new
    // name from the new element.
    ModelElement element = (ModelElement) UPGRADE_FACTORY.create(elementClass);
    element.setOldName(oldElement.getOldName());
    element.setOldNameQualifier(oldElement.getOldNameQualifier());
    element.setNewName(newElement.getNewName());
    element.setNewNameQualifier(newElement.getNewNameQualifier());

    // Steal references and move them to the matched element
    element.getOldValueOf().addAll(oldElement.getOldValueOf());
    oldElement.getOldValueOf().clear();
    element.getNewValueOf().addAll(newElement.getNewValueOf());
    newElement.getNewValueOf().clear();
    element.getRemovedFrom().addAll(oldElement.getRemovedFrom());
    oldElement.getRemovedFrom().clear();
    element.getAddedTo().addAll(newElement.getAddedTo());
    newElement.getAddedTo().clear();
    element.getRemovedElements().addAll(oldElement.getRemovedElements());
    oldElement.getRemovedElements().clear();
    element.getAddedElements().addAll(newElement.getAddedElements());
    newElement.getAddedElements().clear();

    // Required flags exist only on ReferenceElement, and each side's flag is copied from the
    // element of that side.
    if (ReferenceElement.class.isInstance(element)) {
      ReferenceElement refElement = (ReferenceElement) element;
      ReferenceElement oldRefElement = (ReferenceElement) oldElement;
      ReferenceElement newRefElement = (ReferenceElement) newElement;

      refElement.setOldRequired(oldRefElement.isOldRequired());
      refElement.setNewRequired(newRefElement.isNewRequired());
    }

    return element;
  }

  /**
   * Find a match for the old name of the element among the unmatched new elements.
   * 
   * @param oldName
   *          The old name of the old ModelElement for which the match is
   *          needed.
   * @param container
   *          The container of the element for which a match is needed.
   * @param separator
   *          Separator between the qualified name of the container and the
   *          element name.
   * 
   * @return A 3-element Object array containing: <UL>
   *         <LI>The matched old element (a ModelElement).
   *         <LI>The unmatched new element (a ModelElement)
   *         <LI>Unmatched new EObject from which the unmatched new element was
   *         derived </UL>
   */
  private Object[] findMatchInContainer(String oldName, ModelElement container,
                                  String separator)
      throws InvalidParameterException {

    Object[] result = null;
    String newNameQualifier =
        ModelUpgradeUtils.getNewQualifiedName(container);
    String oldNameQualifier =
        ModelUpgradeUtils.getOldQualifiedName(container);
    String oldQualifiedName =
        oldNameQualifier + separator + oldName;

    // Use the hinted new name if one exists, otherwise the same name in the
    // new container
    boolean found = false;
    // A hint for this old qualified name takes precedence over matching by the same name.
    String newQualifiedName =
        (String) hintMap_.get(oldQualifiedName);
    if (newQualifiedName != null) {
      ModelElement newElement =
          (ModelElement) addedElements_.get(newQualifiedName);
      // A hint whose new element is no longer unmatched, or never existed, throws here.
      if (newElement == null) {
        throw new InvalidParameterException(
            "No unmatched model element found for hint " + "regarding '"
                + oldQualifiedName + "' ");
      }
      ModelElement hintContainer = newElement.getChangedIn();
      // If the hinted element sits in a different new container, null is returned and both sides
      // stay unmatched. The hint stays in hintMap_, and doUseRemainingHints later pairs the two
      // across containers.
      if (hintContainer == null
          || !ModelUpgradeUtils.getNewQualifiedName(hintContainer).equals(
              newNameQualifier)) {
        return null; // Cannot find match in this model container
      } else {
        found = true;
      }
    }
    if (!found) {
      // Without a hint, the candidate is the same name under the new counterpart of the container.
      // Example: old "<old nsURI>//Customer/name" looks for "<new nsURI>//Customer/name".
      newQualifiedName = newNameQualifier + separator + oldName;
    }
    // The new entries are removed before it is known whether a match exists. When the name is
    // absent, nothing is removed.
    ModelElement newElement =
        (ModelElement) addedElements_.remove(newQualifiedName);
    EModelElement newEObj =
        (EModelElement) addedObjects_.remove(newQualifiedName);

    // If found, return both old and new model elements
    if (newElement != null) {
      logger_.fine("Removed from old element lists: " + oldQualifiedName);
      logger_.fine("Removed from new element lists: " + newQualifiedName);
      // The old side leaves the unmatched maps only when a match was found; otherwise it stays
      // available for hints and for removal reporting.
      ModelElement oldElement =
          (ModelElement) removedElements_.remove(oldQualifiedName);
      removedObjects_.remove(oldQualifiedName);
      result = new Object[] {oldElement, newElement, newEObj};
    }
    return result;
  }

  /**
   * Determine whether the new container of a matched element is that same as
   * the new container of a related element under consideration.
   * 
   * @param matchedElement
   *          The previously matched changed element.
   * @param container
   *          The container of the element for which a match is needed.
   * @param separator
   *          Separator between the qualified name of the container and the
   *          element name.
   * 
   * @return true if and only if the matched element has the same new container.
   */
  private boolean isMatchInSameContainer(ModelElement matchedElement,
                              ModelElement container, String separator)
      throws InvalidParameterException {

    boolean isSameContainer = false;

    // Strip the separator from the new name qualifier to get the container name
    String matchedNewNameQualifier = matchedElement.getNewNameQualifier();
    // The new name qualifier must end with the separator. Example: "P//Customer/" with separator
    // "/" gives the container name "P//Customer".
    int lengthMinusSeparator =
        matchedNewNameQualifier.length() - separator.length();
    String matchedNewContainerName =
        matchedNewNameQualifier.substring(0, lengthMinusSeparator);
    if (matchedNewContainerName.equals(ModelUpgradeUtils.getNewQualifiedName(
        container))) {
      isSameContainer = true;
    }

    return isSameContainer;
  }

  /**
   * Get or create the PackageElement for a package being removed from,
   * added to, or mutually own a changed ModelElement.
   * 
   * @param container
   *          The containing ModelElement
   * @param oldEObj
   *          The EPackage that is contained.
   * 
   * @return The changed ModelElement.
   */
  private PackageElement getMatchedPackage(ModelElement container,
                                    EPackage oldEObj)
      throws InvalidParameterException {

    PackageElement matchedElement = null;
    String oldContainerName =
        ModelUpgradeUtils.getOldQualifiedName(container);
    String oldElementName = oldEObj.getNsURI();
    String separator = "//";
    String oldElementQualifiedName =
        oldContainerName + separator + oldElementName;

    // Find already matched element
    matchedElement =
        (PackageElement) matchedOldElements_.get(oldElementQualifiedName);

    // Verify that the match is in the same container
    if (matchedElement != null) {
      // An element already matched under this old name is used only when its new container is this
      // element's new container. Otherwise null keeps it out of this container's changed list.
      if (!isMatchInSameContainer(matchedElement, container, separator)) {
        matchedElement = null;
      }

    } else {

      // Try to match name of this element in the same ModelElement
      Object[] match =
          findMatchInContainer(oldElementName, container, separator);
      if (match != null) {
        PackageElement oldElement = (PackageElement) match[0];
        PackageElement newElement = (PackageElement) match[1];
        EPackage newEObj = (EPackage) match[2];
        matchedElement =
            (PackageElement) mergeElements(oldElement, newElement);
        // The pair is registered in all four matched maps before its contents are compared.
        // References met while comparing those contents then resolve to this element.
        matchedOldElements_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement),
            matchedElement);
        matchedNewElements_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement),
            matchedElement);
        matchedOldObjects_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement), oldEObj);
        matchedNewObjects_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement), newEObj);

        // Report changes found in recursive matching
        comparePackage(matchedElement, oldEObj, newEObj);
      }
    }

    return matchedElement;
  }

  /**
   * Get or create the AnnotationElement for an annotation being removed from,
   * added to, or mutually owned by a changed ModelElement.
   * 
   * @param container
   *          The containing ModelElement
   * @param oldEObj
   *          The EAnnotation that is contained.
   * 
   * @return The changed ModelElement.
   */
  private AnnotationElement getMatchedAnnotation(ModelElement container,
                                          EAnnotation oldEObj)
      throws InvalidParameterException {

    AnnotationElement matchedElement = null;
    String oldContainerName =
        ModelUpgradeUtils.getOldQualifiedName(container);
    String oldElementName = "@" + oldEObj.getSource();
    // The separator follows the container type, exactly as in createUnmatchedAnnotation, so the
    // keys built here equal the keys registered there.
    String separator = PackageElement.class.isInstance(container)
        ? "//"
        : "/";
    String oldElementQualifiedName =
        oldContainerName + separator + oldElementName;

    // Find already matched element
    matchedElement =
        (AnnotationElement) matchedOldElements_.get(oldElementQualifiedName);

    // Verify that the match is in the same container
    if (matchedElement != null) {
      if (!isMatchInSameContainer(matchedElement, container, separator)) {
        matchedElement = null;
      }

    } else {

      // Try to match name of this element in the same ModelElement
      Object[] match =
          findMatchInContainer(oldElementName, container, separator);
      if (match != null) {
        AnnotationElement oldElement = (AnnotationElement) match[0];
        AnnotationElement newElement = (AnnotationElement) match[1];
        EAnnotation newEObj = (EAnnotation) match[2];
        matchedElement =
            (AnnotationElement) mergeElements(oldElement, newElement);
        matchedOldElements_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement),
            matchedElement);
        matchedNewElements_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement),
            matchedElement);
        matchedOldObjects_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement), oldEObj);
        matchedNewObjects_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement), newEObj);

        // Report changes found in recursive matching
        compareAnnotation(matchedElement, oldEObj, newEObj);
      }
    }

    return matchedElement;
  }

  /**
   * Get or create the ClassifierElement for a ClassifierElement being removed
   * from, added to, or mutually owned by a changed ModelElement.
   * 
   * @param container
   *          The containing ModelElement
   * @param oldEObj
   *          The EClassifier that is contained.
   * 
   * @return The changed ModelElement.
   */
  private ClassifierElement getMatchedClassifier(ModelElement container,
                                          EClassifier oldEObj)
      throws InvalidParameterException {

    ClassifierElement matchedElement = null;
    String oldContainerName =
        ModelUpgradeUtils.getOldQualifiedName(container);
    String oldElementName = oldEObj.getName();
    // Classifiers sit in packages and are joined to them with "//".
    String separator = "//";
    String oldElementQualifiedName =
        oldContainerName + separator + oldElementName;

    // Find already matched element
    matchedElement =
        (ClassifierElement) matchedOldElements_.get(oldElementQualifiedName);

    // Verify that the match is in the same container
    if (matchedElement != null) {
      if (!isMatchInSameContainer(matchedElement, container, separator)) {
        matchedElement = null;
      }

    } else {

      // Try to match name of this element in the same ModelElement
      Object[] match =
          findMatchInContainer(oldElementName, container, separator);
      if (match != null) {
        ClassifierElement oldElement = (ClassifierElement) match[0];
        ClassifierElement newElement = (ClassifierElement) match[1];
        EClassifier newEObj = (EClassifier) match[2];
        matchedElement =
            (ClassifierElement) mergeElements(oldElement, newElement);
        matchedOldElements_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement),
            matchedElement);
        matchedNewElements_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement),
            matchedElement);
        matchedOldObjects_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement), oldEObj);
        matchedNewObjects_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement), newEObj);

        // Report changes found in recursive matching
        compareClassifier(matchedElement, oldEObj, newEObj);
      }
    }

    return matchedElement;
  }

  /**
   * Get or create the AttributeElement for an attribute being removed from,
   * added to, or mutually owned by a changed ModelElement.
   * 
   * @param container
   *          The containing ModelElement
   * @param oldEObj
   *          The EStructuralFeature that is contained.
   * 
   * @return The changed ModelElement.
   */
  private AttributeElement getMatchedAttribute(ModelElement container,
                                        EAttribute oldEObj)
      throws InvalidParameterException {

    AttributeElement matchedElement = null;
    String oldContainerName =
        ModelUpgradeUtils.getOldQualifiedName(container);
    String oldElementName = oldEObj.getName();
    // Features sit in classes and are joined to them with "/".
    String separator = "/";
    String oldElementQualifiedName =
        oldContainerName + separator + oldElementName;

    // Find already matched element
    matchedElement =
        (AttributeElement) matchedOldElements_.get(oldElementQualifiedName);

    // Verify that the match is in the same container
    if (matchedElement != null) {
      if (!isMatchInSameContainer(matchedElement, container, separator)) {
        matchedElement = null;
      }

    } else {

      // Try to match name of this element in the same ModelElement
      Object[] match =
          findMatchInContainer(oldElementName, container, separator);
      if (match != null) {
        AttributeElement oldElement = (AttributeElement) match[0];
        AttributeElement newElement = (AttributeElement) match[1];
        EAttribute newEObj = (EAttribute) match[2];
        matchedElement =
            (AttributeElement) mergeElements(oldElement, newElement);
        matchedOldElements_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement),
            matchedElement);
        matchedNewElements_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement),
            matchedElement);
        matchedOldObjects_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement), oldEObj);
        matchedNewObjects_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement), newEObj);

        // Report changes found in recursive matching
        compareAttribute(matchedElement, oldEObj, newEObj);
      }
    }

    return matchedElement;
  }

  /**
   * Get or create the ReferenceElement for a reference being removed from,
   * added to, or mutually owned by a changed ModelElement.
   * 
   * @param container
   *          The containing ModelElement
   * @param oldEObj
   *          The EReference that is contained.
   * 
   * @return The changed ModelElement.
   */
  private ReferenceElement getMatchedReference(ModelElement container,
                                        EReference oldEObj)
      throws InvalidParameterException {

    ReferenceElement matchedElement = null;
    String oldContainerName =
        ModelUpgradeUtils.getOldQualifiedName(container);
    String oldElementName = oldEObj.getName();
    String separator = "/";
    String oldElementQualifiedName =
        oldContainerName + separator + oldElementName;

    // Find already matched element
    matchedElement =
        (ReferenceElement) matchedOldElements_.get(oldElementQualifiedName);

    // Verify that the match is in the same container
    if (matchedElement != null) {
      if (!isMatchInSameContainer(matchedElement, container, separator)) {
        matchedElement = null;
      }

    } else {

      // Try to match name of this element in the same ModelElement
      Object[] match =
          findMatchInContainer(oldElementName, container, separator);
      if (match != null) {
        ReferenceElement oldElement = (ReferenceElement) match[0];
        ReferenceElement newElement = (ReferenceElement) match[1];
        EReference newEObj = (EReference) match[2];
        matchedElement =
            (ReferenceElement) mergeElements(oldElement, newElement);
        matchedOldElements_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement),
            matchedElement);
        matchedNewElements_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement),
            matchedElement);
        matchedOldObjects_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement), oldEObj);
        matchedNewObjects_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement), newEObj);

        // Report changes found in recursive matching
        compareReference(matchedElement, oldEObj, newEObj);
      }
    }

    return matchedElement;
  }

  /**
   * Get or create the OperationElement for an operation being removed from,
   * added to, or mutually owned by a changed ModelElement.
   * 
   * @param container
   *          The containing ModelElement
   * @param oldEObj
   *          The EOperation that is contained.
   * 
   * @return The changed ModelElement.
   */
  private OperationElement getMatchedOperation(ModelElement container,
                                        EOperation oldEObj)
      throws InvalidParameterException {

    OperationElement matchedElement = null;
    String oldContainerName =
        ModelUpgradeUtils.getOldQualifiedName(container);
    // Operations are matched by their signature name, so a changed parameter type leaves them
    // unmatched.
    String oldElementName = getName(oldEObj);
    String separator = "/";
    String oldElementQualifiedName =
        oldContainerName + separator + oldElementName;

    // Find already matched element
    matchedElement =
        (OperationElement) matchedOldElements_.get(oldElementQualifiedName);

    // Verify that the match is in the same container
    if (matchedElement != null) {
      if (!isMatchInSameContainer(matchedElement, container, separator)) {
        matchedElement = null;
      }

    } else {

      // Try to match name of this element in the same ModelElement
      Object[] match =
          findMatchInContainer(oldElementName, container, separator);
      if (match != null) {
        OperationElement oldElement = (OperationElement) match[0];
        OperationElement newElement = (OperationElement) match[1];
        EOperation newEObj = (EOperation) match[2];
        matchedElement =
            (OperationElement) mergeElements(oldElement, newElement);
        matchedOldElements_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement),
            matchedElement);
        matchedNewElements_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement),
            matchedElement);
        matchedOldObjects_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement), oldEObj);
        matchedNewObjects_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement), newEObj);

        // Report changes found in recursive matching
        compareOperation(matchedElement, oldEObj, newEObj);
      }
    }

    return matchedElement;
  }

  /**
   * Get or create the ParameterElement for a parameter being removed from,
   * added to, or mutually owned by a changed ModelElement.
   * 
   * @param container
   *          The containing ModelElement
   * @param oldEObj
   *          The EParameter that is contained.
   * 
   * @return The changed ModelElement.
   */
  private ParameterElement getMatchedParameter(ModelElement container,
                                        EParameter oldEObj)
      throws InvalidParameterException {

    ParameterElement matchedElement = null;
    String oldContainerName =
        ModelUpgradeUtils.getOldQualifiedName(container);
    String oldElementName = oldEObj.getName();
    String separator = "/";
    String oldElementQualifiedName =
        oldContainerName + separator + oldElementName;

    // Find already matched element
    matchedElement =
        (ParameterElement) matchedOldElements_.get(oldElementQualifiedName);

    // Verify that the match is in the same container
    if (matchedElement != null) {
      if (!isMatchInSameContainer(matchedElement, container, separator)) {
        matchedElement = null;
      }

    } else {

      // Try to match name of this element in the same ModelElement
      Object[] match =
          findMatchInContainer(oldElementName, container, separator);
      if (match != null) {
        ParameterElement oldElement = (ParameterElement) match[0];
        ParameterElement newElement = (ParameterElement) match[1];
        EParameter newEObj = (EParameter) match[2];
        matchedElement =
            (ParameterElement) mergeElements(oldElement, newElement);
        matchedOldElements_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement),
            matchedElement);
        matchedNewElements_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement),
            matchedElement);
        matchedOldObjects_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement), oldEObj);
        matchedNewObjects_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement), newEObj);

        // Report changes found in recursive matching
        compareParameter(matchedElement, oldEObj, newEObj);
      }
    }

    return matchedElement;
  }

  /**
   * Get or create the EnumLiteralElement for an enumeration literal being
   * removed from, added to, or mutually owned by a changed ModelElement.
   * 
   * @param container
   *          The containing ModelElement
   * @param oldEObj
   *          The EEnumLiteral that is contained.
   * 
   * @return The changed ModelElement.
   */
  private EnumLiteralElement getMatchedEnumLiteral(ModelElement container,
                                            EEnumLiteral oldEObj)
      throws InvalidParameterException {

    EnumLiteralElement matchedElement = null;
    String oldContainerName =
        ModelUpgradeUtils.getOldQualifiedName(container);
    String oldElementName = oldEObj.getName();
    String separator = "/";
    String oldElementQualifiedName =
        oldContainerName + separator + oldElementName;

    // Find already matched element
    matchedElement =
        (EnumLiteralElement) matchedOldElements_.get(oldElementQualifiedName);

    // Verify that the match is in the same container
    if (matchedElement != null) {
      if (!isMatchInSameContainer(matchedElement, container, separator)) {
        matchedElement = null;
      }

    } else {

      // Try to match name of this element in the same ModelElement
      Object[] match =
          findMatchInContainer(oldElementName, container, separator);
      if (match != null) {
        EnumLiteralElement oldElement = (EnumLiteralElement) match[0];
        EnumLiteralElement newElement = (EnumLiteralElement) match[1];
        EEnumLiteral newEObj = (EEnumLiteral) match[2];
        matchedElement =
            (EnumLiteralElement) mergeElements(oldElement, newElement);
        matchedOldElements_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement),
            matchedElement);
        matchedNewElements_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement),
            matchedElement);
        matchedOldObjects_.put(
            ModelUpgradeUtils.getOldQualifiedName(matchedElement), oldEObj);
        matchedNewObjects_.put(
            ModelUpgradeUtils.getNewQualifiedName(matchedElement), newEObj);

        // Report changes found in recursive matching
        compareEnumLiteral(matchedElement, oldEObj, newEObj);
      }
    }

    return matchedElement;
  }

  /* ===== Generic element comparison methods ===== */

  /**
   * Compare two EPackages.
   * 
   * @param element
   *          The package element for which the changes are reported.
   * @param oldObj
   *          The old package.
   * @param newObj
   *          The upgraded package.
   */
  private void comparePackage(PackageElement element, EPackage oldObj,
                              EPackage newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing package "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    comparePackageFeatures(element, oldObj, newObj);
    // Containees are walked from the old side only. New containees without an old counterpart stay
    // in addedElements_ and are reported as additions later.
    comparePackageContainees(element, oldObj);
  }

  /**
   * Compare two EAnnotations.
   * 
   * @param element
   *          The annotation element for which the changes are reported.
   * @param oldObj
   *          The old annotation.
   * @param newObj
   *          The upgraded annotation.
   */
  private void compareAnnotation(AnnotationElement element, EAnnotation oldObj,
                                 EAnnotation newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing annotation "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    compareAnnotationFeatures(element, oldObj, newObj);
    compareAnnotationDetails(element, oldObj, newObj);
    compareAnnotationContents(element, oldObj, newObj);
  }

  /**
   * Compare two EClassifiers.
   * 
   * @param element
   *          The classifier element for which the changes are reported.
   * @param oldObj
   *          The old classifier.
   * @param newObj
   *          The upgraded classifier.
   */
  private void compareClassifier(ClassifierElement element, EClassifier oldObj,
                                 EClassifier newObj)
      throws InvalidParameterException {
    EClass eClass = oldObj.eClass();
    // Dispatch uses the exact metaclass. Anything that is neither EClass nor EEnum is handled as a
    // plain data type.
    if (eClass.equals(ECORE_PACKAGE.getEClass())) {
      compareClass((ClassElement) element, (EClass) oldObj, (EClass) newObj);

    } else if (eClass.equals(ECORE_PACKAGE.getEEnum())) {
      compareEnum((EnumElement) element, (EEnum) oldObj, (EEnum) newObj);

    } else {
      compareDataType((DataTypeElement) element, (EDataType) oldObj,
          (EDataType) newObj);
    }
  }

  /**
   * Compare two EClasses.
   * 
   * @param element
   *          The class element for which the changes are reported.
   * @param oldObj
   *          The old class.
   * @param newObj
   *          The upgraded class.
   */
  private void compareClass(ClassElement element, EClass oldObj, EClass newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing class "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    compareClassFeatures(element, oldObj, newObj);
    compareClassContainees(element, oldObj, newObj);
  }

  /**
   * Compare two EEnums.
   * 
   * @param element
   *          The enumeration element for which the changes are reported.
   * @param oldObj
   *          The old enumeration.
   * @param newObj
   *          The upgraded enumeration.
   */
  private void compareEnum(EnumElement element, EEnum oldObj, EEnum newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing enumeration "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    // Enums share the data type feature comparison, and their literals are compared as containees.
    compareDataTypeFeatures(element, oldObj, newObj);
    compareEnumContainees(element, oldObj);
  }

  /**
   * Compare two EEnumLiterals.
   * 
   * @param element
   *          The enumeration literal element for which the changes are
   *          reported.
   * @param oldObj
   *          The old enumeration literal.
   * @param newObj
   *          The upgraded enumeration literal.
   */
  private void compareEnumLiteral(EnumLiteralElement element,
                                  EEnumLiteral oldObj, EEnumLiteral newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing enumeration literal "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    compareEnumLiteralFeatures(element, oldObj, newObj);
    compareModelElementContainees(element, oldObj);
  }

  /**
   * Compare two EDataTypes.
   * 
   * @param element
   *          The data type element for which the changes are reported.
   * @param oldObj
   *          The old data type.
   * @param newObj
   *          The upgraded data type.
   */
  private void compareDataType(DataTypeElement element, EDataType oldObj,
                               EDataType newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing enumeration "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    compareDataTypeFeatures(element, oldObj, newObj);
    compareModelElementContainees(element, oldObj);
  }

  /**
   * Compare two EAttributes.
   * 
   * @param element
   *          The attribute element for which the changes are reported.
   * @param oldObj
   *          The old attribute.
   * @param newObj
   *          The upgraded attribute.
   */
  private void compareAttribute(AttributeElement element, EAttribute oldObj,
                                EAttribute newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing attribute "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    compareAttributeFeatures(element, oldObj, newObj);
    compareModelElementContainees(element, oldObj);
  }

  /**
   * Compare two EReferences.
   * 
   * @param element
   *          The reference element for which the changes are reported.
   * @param oldObj
   *          The old reference.
   * @param newObj
   *          The upgraded reference.
   */
  private void compareReference(ReferenceElement element, EReference oldObj,
                                EReference newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing reference "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    compareReferenceFeatures(element, oldObj, newObj);
    compareModelElementContainees(element, oldObj);
  }

  /**
   * Compare two EOperations.
   * 
   * @param element
   *          The operationelement for which the changes are reported.
   * @param oldObj
   *          The old operation.
   * @param newObj
   *          The upgraded operation.
   */
  private void compareOperation(OperationElement element, EOperation oldObj,
                                EOperation newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing operation "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    compareOperationFeatures(element, oldObj, newObj);
    compareOperationContainees(element, oldObj);
  }

  /**
   * Compare two EParameters.
   * 
   * @param element
   *          The parameter element for which the changes are reported.
   * @param oldObj
   *          The old parameter.
   * @param newObj
   *          The upgraded parameter.
   */
  private void compareParameter(ParameterElement element, EParameter oldObj,
                                EParameter newObj)
      throws InvalidParameterException {
    logger_.fine("Comparing parameter "
        + ModelUpgradeUtils.getOldQualifiedName(element) + " -- "
        + ModelUpgradeUtils.getNewQualifiedName(element));
    compareTypedElementFeatures(element, oldObj, newObj);
    compareModelElementContainees(element, oldObj);
  }

  /* ===== Generic feature comparison methods ===== */

  /**
   * Compare the features of two EPackages and report any changes.
   * 
   * @param element
   *          The package element for which the changes are reported.
   * @param oldObj
   *          The old package.
   * @param newObj
   *          The upgraded package.
   */
  private void comparePackageFeatures(PackageElement element, EPackage oldObj,
                                      EPackage newObj) {

    compareNamedElementFeatures(element, oldObj, newObj);

    // Compare namespace URI
    EAttribute nsURIAttr = ECORE_PACKAGE.getEPackage_NsURI();
    String oldNsURI = oldObj.getNsURI();
    String newNsURI = newObj.getNsURI();
    // Top-level packages are paired by position, so a changed nsURI shows up here as an attribute
    // change of the one package.
    if (XMetaUtils.isEquals(oldNsURI, newNsURI)) {
      logger_.fine("Attribute " + nsURIAttr.getName()
          + " did not change: " + oldNsURI + " -- " + newNsURI);
    } else {
      logger_.fine("Attribute " + nsURIAttr.getName()
          + " changed: " + oldNsURI + " -- " + newNsURI);
      AttributeChange change =
          makeAttributeChange(nsURIAttr.getName(), oldNsURI, newNsURI);
      element.getPropertyChanges().add(change);
      logger_.fine(change.toString());
    }

    // Compare namespace prefix
    EAttribute nsPrefixAttr = ECORE_PACKAGE.getEPackage_NsPrefix();
    String oldNsPrefix = oldObj.getNsPrefix();
    String newNsPrefix = newObj.getNsPrefix();
    if (XMetaUtils.isEquals(oldNsPrefix, newNsPrefix)) {
      logger_.fine("Attribute " + nsPrefixAttr.getName()
          + " did not change: " + oldNsPrefix + " -- " + newNsPrefix);
    } else {
      logger_.fine("Attribute " + nsPrefixAttr.getName()
          + " changed: " + oldNsPrefix + " -- " + newNsPrefix);
      AttributeChange change =
          makeAttributeChange(nsPrefixAttr.getName(), oldNsPrefix, newNsPrefix);
      element.getPropertyChanges().add(change);
      logger_.fine(change.toString());
    }

    // No references need comparison
  }

  /**
   * Compare the features of two ENamedElements and report any changes.
   * 
   * @param element
   *          The named element for which the changes are reported.
   * @param oldObj
   *          The old named element.
   * @param newObj
   *          The upgraded named element.
   */
  private void compareNamedElementFeatures(ModelElement element,
                                           ENamedElement oldObj,
                                           ENamedElement newObj) {

    // Compare name
    EAttribute nameAttr = ECORE_PACKAGE.getENamedElement_Name();
    String oldName = oldObj.getName();
    String newName = newObj.getName();
    if (XMetaUtils.isEquals(oldName, newName)) {
      logger_.fine("Property " + nameAttr.getName()
          + " did not change: " + oldName + " -- " + newName);

    } else {
      logger_.fine("Property " + nameAttr.getName()
          + " changed: " + oldName + " -- " + newName);
      AttributeChange change =
          makeAttributeChange(nameAttr.getName(), oldName, newName);
      element.getPropertyChanges().add(change);
    }

    // No references need comparison
  }

  /**
   * Compare the features of two EAnnotations and report any changes.
   * 
   * @param element
   *          The EAnnotation element for which the changes are reported.
   * @param oldObj
   *          The old EAnnotation.
   * @param newObj
   *          The upgraded EAnnotation.
   */
  private void compareAnnotationFeatures(AnnotationElement element,
                                         EAnnotation oldObj, EAnnotation newObj) {

    // Compare source
    EAttribute sourceAttr = ECORE_PACKAGE.getEAnnotation_Source();
    String oldSource = oldObj.getSource();
    String newSource = newObj.getSource();
    if (XMetaUtils.isEquals(oldSource, newSource)) {
      logger_.fine("Property " + sourceAttr.getName()
          + " did not change: " + oldSource + " -- " + newSource);

    } else {
      logger_.fine("Property " + sourceAttr.getName()
          + " changed: " + oldSource + " -- " + newSource);
      AttributeChange change =
          makeAttributeChange(sourceAttr.getName(), oldSource, newSource);
      element.getPropertyChanges().add(change);
    }

    // Warn if this is an EAnnotation with a non-empty references collection.
    EReference refsRef = ECORE_PACKAGE.getEAnnotation_References();
    EList oldRefs = oldObj.getReferences();
    EList newRefs = newObj.getReferences();
    // References of an annotation are not compared either; a non-empty list on either side only
    // adds a warning.
    if (oldRefs.size() > 0 || newRefs.size() > 0) {
      logger_.fine("Property \"" + refsRef.getName() + "\" is not empty");
      UpgradeWarning warning = UPGRADE_FACTORY.createUpgradeWarning();
      warning.setCode(INCOMPARABLE_ANNOTATION_FEATURE);
      warning.setMessage("Comparison of EAnnotations with non-empty"
          + " \"References\" lists is not supported.");
      element.getWarnings().add(warning);
    }
  }

  /**
   * Compare the features of two EClassifiers and report any changes.
   * 
   * @param element
   *          The classifier element for which the changes are reported.
   * @param oldObj
   *          The old classifier.
   * @param newObj
   *          The upgraded classifier.
   */
  private void compareClassifierFeatures(ClassifierElement element,
                                         EClassifier oldObj, EClassifier newObj) {

    compareNamedElementFeatures(element, oldObj, newObj);

    // Compare instance class name. If this is different, a change in the
    // type of an ETypedElement might need to be considered type compatible.
    EAttribute instanceClassAttr =
        ECORE_PACKAGE.getEClassifier_InstanceClassName();
    String oldInstanceClass = oldObj.getInstanceClassName();
    String newInstanceClass = newObj.getInstanceClassName();
    if (XMetaUtils.isEquals(oldInstanceClass, newInstanceClass)) {
      logger_.fine("Property " + instanceClassAttr.getName()
          + " did not change: " + oldInstanceClass + " -- "
          + newInstanceClass);
    } else {
      logger_.fine("Property " + instanceClassAttr.getName()
          + " changed: " + oldInstanceClass + " -- " + newInstanceClass);
      AttributeChange change =
          makeAttributeChange(instanceClassAttr.getName(), oldInstanceClass,
              newInstanceClass);
      element.getPropertyChanges().add(change);
    }

    // No containees or references need comparison
  }

  /**
   * Compare the features of two EClasses and report any changes.
   * 
   * @param element
   *          The class element for which the changes are reported.
   * @param oldObj
   *          The old class.
   * @param newObj
   *          The upgraded class.
   */
  private void compareClassFeatures(ClassElement element, EClass oldObj,
                                    EClass newObj) {

    compareClassifierFeatures(element, oldObj, newObj);

    // Compare abstract property
    EAttribute abstractAttr = ECORE_PACKAGE.getEClass_Abstract();
    boolean oldAbstract = oldObj.isAbstract();
    boolean newAbstract = newObj.isAbstract();
    if (oldAbstract == newAbstract) {
      logger_.fine("Property " + abstractAttr.getName()
          + " did not change: " + oldAbstract + " -- " + newAbstract);
    } else {
      logger_.fine("Property " + abstractAttr.getName()
          + " changed: " + oldAbstract + " -- " + newAbstract);
      AttributeChange change =
          makeAttributeChange(abstractAttr.getName(), Boolean
              .toString(oldAbstract), Boolean.toString(newAbstract));
      element.getPropertyChanges().add(change);
    }

    // Compare interface property
    EAttribute interfaceAttr = ECORE_PACKAGE.getEClass_Interface();
    boolean oldInterface = oldObj.isInterface();
    boolean newInterface = newObj.isInterface();
    if (oldInterface == newInterface) {
      logger_.fine("Property " + interfaceAttr.getName()
          + " did not change: " + oldInterface + " -- " + newInterface);
    } else {
      logger_.fine("Property " + interfaceAttr.getName()
          + " changed: " + oldInterface + " -- " + newInterface);
      AttributeChange change =
          makeAttributeChange(interfaceAttr.getName(), Boolean
              .toString(oldInterface), Boolean.toString(newInterface));
      element.getPropertyChanges().add(change);
    }

    // Compare all super types references
    EReference superTypesRef = ECORE_PACKAGE.getEClass_EAllSuperTypes();
    // Only the direct supertypes are compared, as sets of report elements. Changes that reach this
    // class through inheritance are reported by the inherited-feature processing in
    // compareClassContainees.
    EList oldSuperTypes = oldObj.getESuperTypes();
    EList newSuperTypes = newObj.getESuperTypes();
    ReferenceChange superTypesChange =
        compareReferencedModelElements(superTypesRef, oldSuperTypes,
                                       newSuperTypes, element);

    if (superTypesChange == null) {
      logger_.fine("Property " + superTypesRef.getName()
          + " did not change.");
    } else {
      logger_.fine("Property " + superTypesRef.getName()
          + " changed.");
      element.getPropertyChanges().add(superTypesChange);
    }

    // Compare unique constraints
    StringBuffer oldUniqueBuffer = new StringBuffer(40);
    StringBuffer newUniqueBuffer = new StringBuffer(40);
    // Constraints are gathered from the class and all its supertypes. A constraint moved into a
    // superclass therefore leaves the combined text unchanged.
    appendUnique(oldObj, oldUniqueBuffer);
    appendUnique(newObj, newUniqueBuffer);

    // A unique change is recorded whenever either side has any unique text, even when both strings
    // are equal. The real decision is made later in revisitUniqueConstraints. The names in the
    // text must first be resolved to AttributeElements, and those are complete only after
    // matching, hints, removals and additions.
    if ((oldUniqueBuffer.length() > 0)
        || (newUniqueBuffer.length() > 0)) {

      String oldUnique = null;
      String newUnique = null;
      boolean newAbsent = false;
      boolean oldAbsent = false;
      // An empty combined text means no constraint on that side. It is recorded as absent rather
      // than as an empty value, and revisitUniqueConstraints treats absence as a change.
      if (oldUniqueBuffer.length() > 0) {
        oldUnique = oldUniqueBuffer.toString();
      } else {
        oldAbsent = true;
      }
      if (newUniqueBuffer.length() > 0) {
        newUnique = newUniqueBuffer.toString();
      } else {
        newAbsent = true;
      }

      logger_.fine("Annotation detail unique changed: "
          + oldUnique + " -- " + newUnique);
      AnnotationDetailChange change =
          makeAnnotationDetailChange("unique",
              oldUnique, newUnique, oldAbsent, newAbsent);
      element.getPropertyChanges().add(change);
    }
  }

  /**
   * Compare the features of two EDataTypes and report any changes.
   * 
   * @param element
   *          The data type element for which the changes are reported.
   * @param oldObj
   *          The old data type.
   * @param newObj
   *          The upgraded data type.
   */
  private void compareDataTypeFeatures(DataTypeElement element,
                                       EDataType oldObj, EDataType newObj) {

    compareClassifierFeatures(element, oldObj, newObj);

    // Compare serializable property
    EAttribute serializableAttr = ECORE_PACKAGE.getEDataType_Serializable();
    boolean oldSerializable = oldObj.isSerializable();
    boolean newSerializable = newObj.isSerializable();
    if (oldSerializable == newSerializable) {
      logger_.fine("Property " + serializableAttr.getName()
          + " did not change: " + oldSerializable + " -- "
          + newSerializable);
    } else {
      logger_.fine("Property " + serializableAttr.getName()
          + " changed: " + oldSerializable + " -- " + newSerializable);
      AttributeChange change =
          makeAttributeChange(serializableAttr.getName(), Boolean
              .toString(oldSerializable), Boolean.toString(newSerializable));
      element.getPropertyChanges().add(change);
    }
    // No references or containees need comparison
  }

  /**
   * Compare the features of two EEnumLiterals and report any changes.
   * 
   * @param element
   *          The enumeration literal element for which the changes are
   *          reported.
   * @param oldObj
   *          The old enumeration literal.
   * @param newObj
   *          The upgraded enumeration literal.
   */
  private void compareEnumLiteralFeatures(EnumLiteralElement element,
                                          EEnumLiteral oldObj, EEnumLiteral newObj) {

    compareNamedElementFeatures(element, oldObj, newObj);

    // Compare value property
    EAttribute valueAttr = ECORE_PACKAGE.getEEnumLiteral_Value();
    int oldValue = oldObj.getValue();
    int newValue = newObj.getValue();
    if (oldValue == newValue) {
      logger_.fine("Property " + valueAttr.getName()
          + " did not change: " + oldValue + " -- " + newValue);

    } else {
      logger_.fine("Property " + valueAttr.getName()
          + " changed: " + oldValue + " -- " + newValue);
      AttributeChange change =
          makeAttributeChange(valueAttr.getName(), Integer.toString(oldValue),
              Integer.toString(newValue));
      element.getPropertyChanges().add(change);
    }

    // No References or containees need comparison
  }

  /**
   * Compare the features of two EAttributes and report any changes.
   * 
   * @param element
   *          The attribute element for which the changes are reported.
   * @param oldObj
   *          The old attribute.
   * @param newObj
   *          The upgraded attribute.
   */
  private void compareAttributeFeatures(AttributeElement element,
                                        EAttribute oldObj, EAttribute newObj) {
    compareStructuralFeatureFeatures(element, oldObj, newObj);

    // Compare ID property
    EAttribute idAttr = ECORE_PACKAGE.getEAttribute_ID();
    boolean oldId = oldObj.isID();
    boolean newId = newObj.isID();
    if (oldId == newId) {
      logger_.fine("Property " + idAttr.getName()
          + " did not change: " + oldId + " -- " + newId);
    } else {
      logger_.fine("Property " + idAttr.getName()
          + " changed: " + oldId + " -- " + newId);
      AttributeChange change =
          makeAttributeChange(idAttr.getName(), Boolean.toString(oldId),
              Boolean.toString(newId));
      element.getPropertyChanges().add(change);
    }
  }

  /**
   * Compare the features of two EReferences and report any changes.
   * 
   * @param element
   *          The reference element for which the changes are reported.
   * @param oldObj
   *          The old reference.
   * @param newObj
   *          The upgraded reference.
   */
  private void compareReferenceFeatures(ReferenceElement element,
                                        EReference oldObj, EReference newObj) {
    compareStructuralFeatureFeatures(element, oldObj, newObj);

    // Compare containment property
    EAttribute containmentAttr = ECORE_PACKAGE.getEReference_Containment();
    boolean oldContainment = oldObj.isContainment();
    boolean newContainment = newObj.isContainment();
    if (oldContainment == newContainment) {
      logger_.fine("Property " + containmentAttr.getName()
          + " did not change: " + oldContainment + " -- " + newContainment);
    } else {
      logger_.fine("Property " + containmentAttr.getName()
          + " changed: " + oldContainment + " -- " + newContainment);
      AttributeChange change =
          makeAttributeChange(containmentAttr.getName(), Boolean
              .toString(oldContainment), Boolean.toString(newContainment));
      element.getPropertyChanges().add(change);
    }

    // Compare resolveProxies property
    EAttribute resolveAttr = ECORE_PACKAGE.getEReference_ResolveProxies();
    boolean oldResolve = oldObj.isResolveProxies();
    boolean newResolve = newObj.isResolveProxies();
    if (oldResolve == newResolve) {
      logger_.fine("Property " + resolveAttr.getName()
          + " did not change: " + oldResolve + " -- " + newResolve);
    } else {
      logger_.fine("Property " + resolveAttr.getName()
          + " changed: " + oldResolve + " -- " + newResolve);
      AttributeChange change =
          makeAttributeChange(resolveAttr.getName(), Boolean
              .toString(oldResolve), Boolean.toString(newResolve));
      element.getPropertyChanges().add(change);
    }

    // Compare opposite reference
    EReference oppositeRef = ECORE_PACKAGE.getEReference_EOpposite();
    EReference oldOpposite = oldObj.getEOpposite();
    EReference newOpposite = newObj.getEOpposite();
    String oldOppositeName = oldOpposite == null
        ? null
        : oldOpposite.getName();
    String newOppositeName = newOpposite == null
        ? null
        : newOpposite.getName();
    // The opposite is compared through report elements, so an opposite that was renamed but
    // matched is not a change.
    ReferenceChange oppositeChange =
        compareReferencedModelElements(oppositeRef, oldOpposite, newOpposite,
                                       element);
    if (oppositeChange == null) {
      logger_.fine("Property " + oppositeRef.getName()
          + " did not change: " + oldOppositeName + " -- "
          + newOppositeName);
    } else {
      logger_.fine("Property " + oppositeRef.getName()
          + " changed: " + oldOppositeName + " -- " + newOppositeName);
      element.getPropertyChanges().add(oppositeChange);

    }

    // No containees comparison required
  }

  /**
   * Compare the features of two EStructuralFeatures and report any changes.
   * 
   * @param element
   *          The structural feature element for which the changes are reported.
   * @param oldObj
   *          The old structural feature.
   * @param newObj
   *          The upgraded structural feature.
   */
  private void compareStructuralFeatureFeatures(ModelElement element,
                                                EStructuralFeature oldObj,
                                                EStructuralFeature newObj) {
    compareTypedElementFeatures(element, oldObj, newObj);

    // Compare changeable property
    EAttribute changeableAttr =
        ECORE_PACKAGE.getEStructuralFeature_Changeable();
    boolean oldChangeable = oldObj.isChangeable();
    boolean newChangeable = newObj.isChangeable();
    if (oldChangeable == newChangeable) {
      logger_.fine("Property " + changeableAttr.getName()
          + " did not change: " + oldChangeable + " -- " + newChangeable);
    } else {
      logger_.fine("Property " + changeableAttr.getName()
          + " changed: " + oldChangeable + " -- " + newChangeable);
      AttributeChange change =
          makeAttributeChange(changeableAttr.getName(), Boolean
              .toString(oldChangeable), Boolean.toString(newChangeable));
      element.getPropertyChanges().add(change);
    }

    // Compare derived property
    EAttribute derivedAttr = ECORE_PACKAGE.getEStructuralFeature_Derived();
    boolean oldDerived = oldObj.isDerived();
    boolean newDerived = newObj.isDerived();
    if (oldDerived == newDerived) {
      logger_.fine("Property " + derivedAttr.getName()
          + " did not change: " + oldDerived + " -- " + newDerived);
    } else {
      logger_.fine("Property " + derivedAttr.getName()
          + " changed: " + oldDerived + " -- " + newDerived);
      AttributeChange change =
          makeAttributeChange(derivedAttr.getName(), Boolean
              .toString(oldDerived), Boolean.toString(newDerived));
      element.getPropertyChanges().add(change);
    }

    // Compare transient property
    EAttribute transientAttr = ECORE_PACKAGE.getEStructuralFeature_Transient();
    boolean oldTransient = oldObj.isTransient();
    boolean newTransient = newObj.isTransient();
    if (oldTransient == newTransient) {
      logger_.fine("Property " + transientAttr.getName()
          + " did not change: " + oldTransient + " -- " + newTransient);
    } else {
      logger_.fine("Property " + transientAttr.getName()
          + " changed: " + oldTransient + " -- " + newTransient);
      AttributeChange change =
          makeAttributeChange(transientAttr.getName(), Boolean
              .toString(oldTransient), Boolean.toString(newTransient));
      element.getPropertyChanges().add(change);
    }

    // Compare volatile property
    EAttribute volatileAttr = ECORE_PACKAGE.getEStructuralFeature_Volatile();
    boolean oldVolatile = oldObj.isVolatile();
    boolean newVolatile = newObj.isVolatile();
    if (oldVolatile == newVolatile) {
      logger_.fine("Property " + volatileAttr.getName()
          + " did not change: " + oldVolatile + " -- " + newVolatile);
    } else {
      logger_.fine("Property " + volatileAttr.getName()
          + " changed: " + oldVolatile + " -- " + newVolatile);
      AttributeChange change =
          makeAttributeChange(volatileAttr.getName(), Boolean
              .toString(oldVolatile), Boolean.toString(newVolatile));
      element.getPropertyChanges().add(change);
    }

    // Compare unsettable property
    EAttribute unsettableAttr = ECORE_PACKAGE.getEStructuralFeature_Unsettable();
    boolean oldUnsettable = oldObj.isUnsettable();
    boolean newUnsettable = newObj.isUnsettable();
    if (oldUnsettable == newUnsettable) {
      logger_.fine("Property " + unsettableAttr.getName()
          + " did not change: " + oldUnsettable + " -- " + newUnsettable);
    } else {
      logger_.fine("Property " + unsettableAttr.getName()
          + " changed: " + oldUnsettable + " -- " + newUnsettable);
      AttributeChange change =
          makeAttributeChange(unsettableAttr.getName(), Boolean
              .toString(oldUnsettable), Boolean.toString(newUnsettable));
      element.getPropertyChanges().add(change);
    }

    // Compare default value property
    EAttribute defaultValAttr =
        ECORE_PACKAGE.getEStructuralFeature_DefaultValueLiteral();
    String oldDefaultVal = oldObj.getDefaultValueLiteral();
    String newDefaultVal = newObj.getDefaultValueLiteral();
    if (XMetaUtils.isEquals(oldDefaultVal, newDefaultVal)) {
      logger_.fine("Property " + defaultValAttr.getName()
          + " did not change: " + oldDefaultVal + " -- "
          + newDefaultVal);
    } else {
      logger_.fine("Property " + defaultValAttr.getName()
          + " changed: " + oldDefaultVal + " -- "
          + newDefaultVal);
      AttributeChange change =
          makeAttributeChange(defaultValAttr.getName(), oldDefaultVal,
              newDefaultVal);
      element.getPropertyChanges().add(change);
    }

    // No containees need comparison
  }

  /**
   * Compare the features of two ETypedElements and report any changes.
   * 
   * @param element
   *          The typed element for which the changes are reported.
   * @param oldObj
   *          The old typed element.
   * @param newObj
   *          The upgraded typed element.
   */
  private void compareTypedElementFeatures(ModelElement element,
                                           ETypedElement oldObj,
                                           ETypedElement newObj) {
    compareNamedElementFeatures(element, oldObj, newObj);

    // Compare lower bound property
    EAttribute lowerBoundAttr = ECORE_PACKAGE.getETypedElement_LowerBound();
    int oldLowerBound = oldObj.getLowerBound();
    int newLowerBound = newObj.getLowerBound();
    if (oldLowerBound == newLowerBound) {
      logger_.fine("Property " + lowerBoundAttr.getName()
          + " did not change: " + oldLowerBound + " -- " + newLowerBound);

    } else {
      logger_.fine("Property " + lowerBoundAttr.getName()
          + " changed: " + oldLowerBound + " -- " + newLowerBound);
      AttributeChange change =
          makeAttributeChange(lowerBoundAttr.getName(), Integer
              .toString(oldLowerBound), Integer.toString(newLowerBound));
      element.getPropertyChanges().add(change);
    }

    // Compare upper bound property
    EAttribute upperBoundAttr = ECORE_PACKAGE.getETypedElement_UpperBound();
    int oldUpperBound = oldObj.getUpperBound();
    int newUpperBound = newObj.getUpperBound();
    if (oldUpperBound == newUpperBound) {
      logger_.fine("Property " + upperBoundAttr.getName()
          + " did not change: " + oldUpperBound + " -- " + newUpperBound);

    } else {
      logger_.fine("Property " + upperBoundAttr.getName()
          + " changed: " + oldUpperBound + " -- " + newUpperBound);
      AttributeChange change =
          makeAttributeChange(upperBoundAttr.getName(), Integer
              .toString(oldUpperBound), Integer.toString(newUpperBound));
      element.getPropertyChanges().add(change);
    }

    // Compare ordered property
    EAttribute orderedAttr = ECORE_PACKAGE.getETypedElement_Ordered();
    boolean oldOrdered = oldObj.isOrdered();
    boolean newOrdered = newObj.isOrdered();
    if (oldOrdered == newOrdered) {
      logger_.fine("Property " + orderedAttr.getName()
          + " did not change: " + oldOrdered + " -- " + newOrdered);

    } else {
      logger_.fine("Property " + orderedAttr.getName()
          + " changed: " + oldOrdered + " -- " + newOrdered);
      AttributeChange change =
          makeAttributeChange(orderedAttr.getName(), Boolean
              .toString(oldOrdered), Boolean.toString(newOrdered));
      element.getPropertyChanges().add(change);
    }

    // Compare unique property
    EAttribute uniqueAttr = ECORE_PACKAGE.getETypedElement_Unique();
    boolean oldUnique = oldObj.isUnique();
    boolean newUnique = newObj.isUnique();
    if (oldUnique == newUnique) {
      logger_.fine("Property " + uniqueAttr.getName()
          + " did not change: " + oldUnique + " -- " + newUnique);

    } else {
      logger_.fine("Property " + uniqueAttr.getName()
          + " changed: " + oldUnique + " -- " + newUnique);
      AttributeChange change =
          makeAttributeChange(uniqueAttr.getName(),
              Boolean.toString(oldUnique), Boolean.toString(newUnique));
      element.getPropertyChanges().add(change);
    }

    // Compare type reference
    EReference eTypeRef = ECORE_PACKAGE.getETypedElement_EType();
    EClassifier oldEtype = oldObj.getEType();
    EClassifier newEtype = newObj.getEType();
    String oldEtypeName = oldEtype == null
        ? null
        : oldEtype.getName();
    String newEtypeName = newEtype == null
        ? null
        : newEtype.getName();

    // Types are judged on their report elements. A type that was renamed and matched counts as
    // unchanged, while a type known only as a removal or an addition counts as changed.
    ReferenceChange change =
        compareReferencedModelElements(eTypeRef, oldEtype, newEtype, element);
    if (change == null) {
      logger_.fine("Property " + eTypeRef.getName()
          + " did not change: " + oldEtypeName + " -- " + newEtypeName);

    } else {
      logger_.fine("Property " + eTypeRef.getName()
          + " changed: " + oldEtypeName + " -- " + newEtypeName);
      element.getPropertyChanges().add(change);
    }
    // No containees need comparison
  }

  /**
   * Compare the features of two EOperations and report any changes.
   * 
   * @param element
   *          The operation element for which the changes are reported.
   * @param oldObj
   *          The old operation.
   * @param newObj
   *          The upgraded operation.
   */
  private void compareOperationFeatures(OperationElement element,
                                        EOperation oldObj, EOperation newObj) {
    compareTypedElementFeatures(element, oldObj, newObj);

    // Compare exceptions reference
    EReference exceptionsRef = ECORE_PACKAGE.getEOperation_EExceptions();
    EList oldExceptions = oldObj.getEExceptions();
    EList newExceptions = newObj.getEExceptions();
    // Exceptions are compared as an unordered set of report elements.
    ReferenceChange change =
        compareReferencedModelElements(exceptionsRef, oldExceptions,
                                       newExceptions, element);

    if (change == null) {
      logger_.fine("Property " + exceptionsRef.getName()
          + " did not change.");
    } else {
      logger_.fine("Property " + exceptionsRef.getName()
          + " changed.");
      element.getPropertyChanges().add(change);
    }

    // No containees need comparison
  }

  /* ===== Element containment comparison methods ===== */

  /**
   * Compare the containees of two EPackages and report any changes.
   * 
   * @param element
   *          The package element for which the changes are reported.
   * @param oldObj
   *          The old package.
   */
  private void comparePackageContainees(PackageElement element, EPackage oldObj)
      throws InvalidParameterException {

    // Call generic containment processor
    compareModelElementContainees(element, oldObj);

    // Process EClassifier containees as ClassifierElements
    EList oldClassifiers = oldObj.getEClassifiers();

    Iterator oldIter = oldClassifiers.iterator();
    while (oldIter.hasNext()) {
      EClassifier oldContaineeObj = (EClassifier) oldIter.next();
      ClassifierElement matchedClassifier =
          getMatchedClassifier(element, oldContaineeObj);
      // Null means no match in this container. The classifier then stays unmatched and is reported
      // as a removal later.
      if (matchedClassifier != null) {
        element.getChangedElements().add(matchedClassifier);
      }
    }

    // Process EPackage containees as PackageElements
    EList oldSubpackages = oldObj.getESubpackages();

    // Subpackages are processed after the classifiers of this package.
    oldIter = oldSubpackages.iterator();
    while (oldIter.hasNext()) {
      EPackage oldContaineeObj = (EPackage) oldIter.next();
      PackageElement matchedPackage =
          getMatchedPackage(element, oldContaineeObj);
      if (matchedPackage != null) {
        element.getChangedElements().add(matchedPackage);
      }
    }
  }

  /**
   * Compare the contents of two EAnnotations and report any changes.
   * 
   * @param element
   *          The EAnnotation element for which the changes are reported.
   * @param oldObj
   *          The old EAnnotation.
   * @param newObj
   *          The upgraded EAnnotation.
   */
  private void compareAnnotationContents(AnnotationElement element,
                                         EAnnotation oldObj, EAnnotation newObj) {

    String oldSource = oldObj.getSource();
    String newSource = newObj.getSource();

    // Warn if this is an EAnnotation with a non-empty contents list.
    // Identity definitions are compared separately instead.
    EReference contentsRef = ECORE_PACKAGE.getEAnnotation_Contents();
    List oldContents = oldObj.getContents();
    List newContents = newObj.getContents();
    // An annotation counts as an identity definition only when both sides have the identity
    // source. Its contents are then left to doCompareIdentityDefinitions, and no warning is raised
    // for them.
    boolean isIdentity =
        oldSource.equals(XMETA_IDENTITY_SOURCE) && newSource.equals(XMETA_IDENTITY_SOURCE);
    if (isIdentity) {
      identityDefinitionsPresent_ = true;

    } else if (oldContents.size() > 0 || newContents.size() > 0) {
      logger_.fine("Property \"" + contentsRef.getName() + "\" is not empty");
      // Contents of other annotations are not compared; having any contents on either side only
      // raises INCOMPARABLE_ANNOTATION_FEATURE.
      UpgradeWarning warning = UPGRADE_FACTORY.createUpgradeWarning();
      warning.setCode(INCOMPARABLE_ANNOTATION_FEATURE);
      warning.setMessage("Comparison of EAnnotations with non-empty"
          + " \"Contents\" lists is not supported.");
      element.getWarnings().add(warning);
    }
  }

  /**
   * Compare the details of two EAnnotations and report any changes.
   * 
   * @param element
   *          The EAnnotation element for which the changes are reported.
   * @param oldObj
   *          The old EAnnotation.
   * @param newObj
   *          The upgraded EAnnotation.
   */
  private void compareAnnotationDetails(AnnotationElement element,
                                        EAnnotation oldObj, EAnnotation newObj) {

    // A null side is read as an empty map; this is how a whole annotation that was removed or
    // added is reported detail by detail. oldObj is read only inside the loop over old keys, and
    // newObj only inside the loop over keys found only in the new map. So a null side is never
    // dereferenced, because its loop has nothing to iterate.
    Object oldDetails = oldObj != null
        ? oldObj.getDetails()
        : new BasicEMap();
    Object newDetails = newObj != null
        ? newObj.getDetails()
        : new BasicEMap();

    // Compare the old and new maps of details
    Set oldKeys = ((EMap) oldDetails).keySet();
    Set newKeys = ((EMap) newDetails).keySet();
    // unmatchedKeys starts with all new keys and loses each key also found in the old map. What
    // remains are keys present only in the new annotation.
    ArrayList matchedKeys = new ArrayList(oldKeys.size());
    ArrayList unmatchedKeys = new ArrayList(newKeys.size());
    unmatchedKeys.addAll(newKeys);
    Iterator oldKeysIter = oldKeys.iterator();
    while (oldKeysIter.hasNext()) {
      Object oldKey = oldKeysIter.next();
      if (!oldKey.getClass().equals(String.class)) {
        UpgradeWarning warning = UPGRADE_FACTORY.createUpgradeWarning();
        warning.setCode("KEY_NOT_STRING");
        warning.setMessage("Key of EAnnotation detail is not a String. "
            + "Only details whose keys are Strings will be compared.");
        continue;
      }
      if (((EMap) newDetails).containsKey(oldKey)) {
        matchedKeys.add(oldKey);
        unmatchedKeys.remove(oldKey);
      }

      // A key found only on the old side gives a null new value, which is reported as absent.
      Object oldValue = ((EMap) oldDetails).get(oldKey);
      Object newValue = ((EMap) newDetails).get(oldKey);

      // Unique constraint changes are already reported
      if (oldObj.getSource().equals(XMETA_ANNOTATION_SOURCE)
          && oldKey.equals("unique")) {
        // compareClassFeatures already reports XMeta unique with the supertypes' constraints
        // merged in, so reporting it here would duplicate it.
        continue;
      }

      // Detail value has not changed
      if (XMetaUtils.isEquals(oldValue, newValue)) {
        logger_.fine("Annotation detail " + oldKey
            + " did not change: " + oldValue + " -- " + newValue);
        continue;
      }

      // Report the change in detail value.
      String oldString = null;
      String newString = null;
      boolean oldAbsent = false;
      boolean newAbsent = false;
      if (oldValue != null) {
        oldString = oldValue.toString();
      } else {
        oldAbsent = true;
      }
      if (newValue != null) {
        newString = newValue.toString();
      } else {
        newAbsent = true;
      }
      logger_.fine("Annotation detail " + oldKey
          + " changed: " + oldString + " -- " + newString);
      // The absent flags separate a missing detail from a present one. Example: old value "x" with
      // no new key gives oldString "x", newString null and newAbsent true.
      AnnotationDetailChange change =
          makeAnnotationDetailChange((String) oldKey, oldString, newString,
                                     oldAbsent, newAbsent);
      element.getPropertyChanges().add(change);
    }

    // Report new keys added to new annotations, except for the specific unique
    // value expected in XMeta annotations.
    Iterator unmatchedIter = unmatchedKeys.iterator();
    while (unmatchedIter.hasNext()) {
      Object newKey = unmatchedIter.next();
      if (!newKey.getClass().equals(String.class)) {
        UpgradeWarning warning = UPGRADE_FACTORY.createUpgradeWarning();
        warning.setCode("KEY_NOT_STRING");
        warning.setMessage("Key of EAnnotation detail is not a String. "
            + "Only details whose keys are Strings will be compared.");
        continue;
      }
      Object newValue = ((EMap) newDetails).get(newKey);
      String newString = null;
      boolean newAbsent = false;
      if (newValue != null) {
        newString = newValue.toString();
      } else {
        newAbsent = true;
      }

      // Unique constraint changes are already reported
      if (newObj.getSource().equals(XMETA_ANNOTATION_SOURCE)
          && newKey.equals("unique")) {
        continue;
      }

      // Report the change in detail value.
      logger_.fine("Annotation detail " + newKey
          + " changed: null -- " + newString);
      // Keys present only on the new side always have the old side marked absent.
      AnnotationDetailChange change =
          makeAnnotationDetailChange((String) newKey, null, newString, true,
                                     newAbsent);
      element.getPropertyChanges().add(change);

    }
  }

  /**
   * Compare the containees of two EClasses and report any changes.
   * 
   * @param element
   *          The class element for which the changes are reported.
   * @param oldObj
   *          The old class.
   * @param newObj
   *          The new class.
   */
  private void compareClassContainees(ClassElement element, EClass oldObj,
                                      EClass newObj)
      throws InvalidParameterException {

    // Perform generic containment processing.
    compareModelElementContainees(element, oldObj);

    // Process EAttribute containees as AttributeElements
    EList oldAttributes = oldObj.getEAttributes();
    EList newAttributes = newObj.getEAttributes();

    // Own features are matched by name within this class only. A feature that moved to another
    // class has to be paired by a hint, or it is reported as removed and added.
    Iterator oldIter = oldAttributes.iterator();
    while (oldIter.hasNext()) {
      EAttribute oldContaineeObj = (EAttribute) oldIter.next();
      AttributeElement matchedContainee =
          getMatchedAttribute(element, oldContaineeObj);
      if (matchedContainee != null) {
        element.getChangedElements().add(matchedContainee);
      }
    }

    // Process inherited attributes
    EList oldAllAttributes = oldObj.getEAllAttributes();
    EList newAllAttributes = newObj.getEAllAttributes();

    // Inherited features are all features minus the class's own. A feature moved from a superclass
    // into this class leaves the inherited set and is reported through the own-feature matching
    // above instead.
    ArrayList oldInheritedAttributes =
        removeAll(oldAllAttributes, oldAttributes);
    ArrayList newInheritedAttributes =
        removeAll(newAllAttributes, newAttributes);

    // Each inherited old feature gets a removal whose inheritor is this class, and each inherited
    // new feature gets an addition. getReferencedOldElement and getReferencedNewElement resolve
    // one qualified name to one ModelElement on both sides. So a feature inherited before and
    // after yields a removal and an addition of the same element, and
    // revisitInheritedAddsAndRemoves later folds that pair into changedInheritedElements.
    oldIter = oldInheritedAttributes.iterator();
    while (oldIter.hasNext()) {
      EAttribute oldContaineeObj = (EAttribute) oldIter.next();
      String oldName = oldContaineeObj.getName();
      AttributeElement oldContaineeElem =
          (AttributeElement) getReferencedOldElement(oldContaineeObj, oldName);
      ElementRemoval removal = makeElementRemoval(oldContaineeElem);
      removal.setInheritor(element);
    }

    Iterator newIter = newInheritedAttributes.iterator();
    while (newIter.hasNext()) {
      EAttribute newContaineeObj = (EAttribute) newIter.next();
      String newName = newContaineeObj.getName();
      AttributeElement newContaineeElem =
          (AttributeElement) getReferencedNewElement(newContaineeObj, newName);
      ElementAddition addition = makeElementAddition(newContaineeElem);
      addition.setInheritor(element);
    }

    // Process EReference containees as ReferenceElements
    EList oldReferences = oldObj.getEReferences();
    EList newReferences = newObj.getEReferences();
    oldIter = oldReferences.iterator();
    while (oldIter.hasNext()) {
      EReference oldContaineeObj = (EReference) oldIter.next();
      ReferenceElement matchedContainee =
          getMatchedReference(element, oldContaineeObj);
      if (matchedContainee != null) {
        element.getChangedElements().add(matchedContainee);
      }
    }

    // Process inherited references
    EList oldAllReferences = oldObj.getEAllReferences();
    EList newAllReferences = newObj.getEAllReferences();

    ArrayList oldInheritedReferences =
        removeAll(oldAllReferences, oldReferences);
    ArrayList newInheritedReferences =
        removeAll(newAllReferences, newReferences);

    oldIter = oldInheritedReferences.iterator();
    while (oldIter.hasNext()) {
      EReference oldContaineeObj = (EReference) oldIter.next();
      String oldName = oldContaineeObj.getName();
      ReferenceElement oldContaineeElem =
          (ReferenceElement) getReferencedOldElement(oldContaineeObj, oldName);
      ElementRemoval removal = makeElementRemoval(oldContaineeElem);
      removal.setInheritor(element);
    }

    newIter = newInheritedReferences.iterator();
    while (newIter.hasNext()) {
      EReference newContaineeObj = (EReference) newIter.next();
      String newName = newContaineeObj.getName();
      ReferenceElement newContaineeElem =
          (ReferenceElement) getReferencedNewElement(newContaineeObj, newName);
      ElementAddition addition = makeElementAddition(newContaineeElem);
      addition.setInheritor(element);
    }

    // Process EOperation containees as OperationElements
    EList oldOperations = oldObj.getEOperations();
    EList newOperations = newObj.getEOperations();
    oldIter = oldOperations.iterator();
    while (oldIter.hasNext()) {
      EOperation oldContaineeObj = (EOperation) oldIter.next();
      OperationElement matchedContainee =
          getMatchedOperation(element, oldContaineeObj);
      if (matchedContainee != null) {
        element.getChangedElements().add(matchedContainee);
      }
    }

    // Process inherited operations
    EList oldAllOperations = oldObj.getEAllOperations();
    EList newAllOperations = newObj.getEAllOperations();

    ArrayList oldInheritedOperations =
        removeAll(oldAllOperations, oldOperations);
    ArrayList newInheritedOperations =
        removeAll(newAllOperations, newOperations);

    // Inherited operations are named by signature, the same way as the class's own operations.
    oldIter = oldInheritedOperations.iterator();
    while (oldIter.hasNext()) {
      EOperation oldContaineeObj = (EOperation) oldIter.next();
      String oldName = getName(oldContaineeObj);
      OperationElement oldContaineeElem =
          (OperationElement) getReferencedOldElement(oldContaineeObj, oldName);
      ElementRemoval removal = makeElementRemoval(oldContaineeElem);
      removal.setInheritor(element);
    }

    newIter = newInheritedOperations.iterator();
    while (newIter.hasNext()) {
      EOperation newContaineeObj = (EOperation) newIter.next();
      String newName = getName(newContaineeObj);
      OperationElement newContaineeElem =
          (OperationElement) getReferencedNewElement(newContaineeObj, newName);
      ElementAddition addition = makeElementAddition(newContaineeElem);
      addition.setInheritor(element);
    }
  }

  /**
   * Compare the containees of two EEnums and report any changes.
   * 
   * @param element
   *          The enum element for which the changes are reported.
   * @param oldObj
   *          The old enum.
   */
  private void compareEnumContainees(EnumElement element, EEnum oldObj)
      throws InvalidParameterException {

    // Perform generic containment processing.
    compareModelElementContainees(element, oldObj);

    // Process EEnumLiteral containees as EnumLiteralElements
    EList oldLiterals = oldObj.getELiterals();
    Iterator oldIter = oldLiterals.iterator();
    while (oldIter.hasNext()) {
      EEnumLiteral oldContaineeObj = (EEnumLiteral) oldIter.next();
      EnumLiteralElement matchedContainee =
          getMatchedEnumLiteral(element, oldContaineeObj);
      if (matchedContainee != null) {
        element.getChangedElements().add(matchedContainee);
      }
    }
  }

  /**
   * Compare the containees of two operations and report any changes.
   * 
   * @param element
   *          The operation for which the changes are reported.
   * @param oldObj
   *          The old operation.
   */
  private void compareOperationContainees(OperationElement element,
                                          EOperation oldObj)
      throws InvalidParameterException {

    // Perform generic containment processing.
    compareModelElementContainees(element, oldObj);

    // Process EParameter containees as ParameterElements.
    EList oldParameters = oldObj.getEParameters();
    Iterator oldIter = oldParameters.iterator();
    while (oldIter.hasNext()) {
      EParameter oldContaineeObj = (EParameter) oldIter.next();
      ParameterElement matchedContainee =
          getMatchedParameter(element, oldContaineeObj);
      if (matchedContainee != null) {
        element.getChangedElements().add(matchedContainee);
      }
    }
  }

  /**
   * Compare the containees of two EModelElements and report any changes.
   * 
   * @param element
   *          The model element for which the changes are reported.
   * @param oldObj
   *          The old model element.
   */
  private void compareModelElementContainees(ModelElement element,
                                             EModelElement oldObj)
      throws InvalidParameterException {

    // Process EAnnotation containees as AnnotationElements
    List<EAnnotation> oldAnnotations = oldObj.getEAnnotations();
    for (EAnnotation oldContaineeObj : oldAnnotations) {
      AnnotationElement matchedContainee =
          getMatchedAnnotation(element, oldContaineeObj);
      if (matchedContainee != null) {

        // Annotation details with XMeta and DataStage annotations should be
        // added to the owning model element report
        String source = oldContaineeObj.getSource();
        // XMeta and DataStage annotations are flattened. Their detail changes move onto the owning
        // element, and the annotation element itself is kept out of the changed list. Annotations
        // with any other source stay as changed child elements.
        if (source.equals(XMETA_ANNOTATION_SOURCE)
            || source.equals(DATASTAGE_ANNOTATION_SOURCE)) {

          EList details = matchedContainee.getPropertyChanges();
          element.getPropertyChanges().addAll(details);
          // The details are cleared once moved, so the same changes are not reported twice.
          details.clear();

          // Add other EAnnotations to the owning model element report
        } else {
          // Only annotations that found a match reach this point. Unmatched ones stay in the
          // unmatched maps and are reported as removals or additions later.
          element.getChangedElements().add(matchedContainee);
        }
      }
    }

    // No other types of containees exist for EModelElements
  }

  /* ===== Methods for creating containee summary elements ===== */

  /**
   * Create an unmatched package removal or addition. This method associates the
   * element with the old model or the new one depending on which collection of
   * unmatched elements is given.
   * 
   * @param container
   *          The container of the EPackage for which this element is
   *          instantiated, or null if this is a top-level package.
   * @param eObj
   *          The unmatched removal or addition package.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched PackageElement.
   */
  private PackageElement createUnmatchedPackage(PackageElement container,
                                                EPackage eObj,
                                                String pkgNsURI,
                                                Hashtable newOrOldElements) {
    // The side is chosen by comparing the map passed in against addedElements_ by identity. Only
    // this instance's own removedElements_ or addedElements_ may be passed.
    boolean isNew = (newOrOldElements == addedElements_);
    String name = eObj.getNsURI();
    String nameQualifier = "";
    // A top-level package has an empty qualifier, which matches the key doComparePackages removes.
    // A subpackage is qualified as "<parent nsURI>//<sub nsURI>".
    if (container != null) {
      nameQualifier = isNew
          ? ModelUpgradeUtils.getNewQualifiedName(container)
          : ModelUpgradeUtils.getOldQualifiedName(container);
      nameQualifier = nameQualifier + "//";
    }
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    PackageElement element = UPGRADE_FACTORY.createPackageElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);

    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getEClassifiers().iterator();
    // The whole tree below the package is registered as well, so that every containee can later be
    // matched or reported on its own.
    while (iter.hasNext()) {
      EClassifier eClassifier = (EClassifier) iter.next();
      ClassifierElement containee =
          createUnmatchedClassifier(element, eClassifier, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    iter = eObj.getEAnnotations().iterator();
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();

      // Don't try to process upgrade analysis annotations
      String source = eAnnotation.getSource();
      // Only on packages are upgrade analysis annotations skipped; annotations with that source on
      // other elements are registered like any other.
      if (source.equals(UPGRADE_ANALYSIS_ANNOTATION_SOURCE)) {
        continue;
      }

      // Process annotation as an element
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    iter = eObj.getESubpackages().iterator();
    while (iter.hasNext()) {
      EPackage ePackage = (EPackage) iter.next();
      PackageElement containee =
          createUnmatchedPackage(element, ePackage, pkgNsURI, newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  /**
   * Create an unmatched classifier removal or addition. This method associates
   * the element with the old model or the new one depending on which collection
   * of unmatched elements is given.
   * 
   * @param container
   *          The package containing the classifier to be created.
   * @param eObj
   *          The unmatched removal or addition classifier.
   * @param pkgNsURI
   *          The namespace URI of the package which owns containee-references.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched ClassifierElement.
   */
  private ClassifierElement createUnmatchedClassifier(
                                                PackageElement container,
                                                EClassifier eObj, 
                                                String pkgNsURI,
                                                Hashtable newOrOldElements) {
    ClassifierElement element = null;

    // Forward to removal creation method for the same type of classifier
    EClass eClass = eObj.eClass();
    if (eClass.equals(ECORE_PACKAGE.getEClass())) {
      element =
          createUnmatchedClass(container, (EClass) eObj, pkgNsURI,
                               newOrOldElements);
    } else if (eClass.equals(ECORE_PACKAGE.getEEnum())) {
      element =
          createUnmatchedEnum(container, (EEnum) eObj, pkgNsURI,
                              newOrOldElements);
    } else {
      element =
          createUnmatchedDataType(container, (EDataType) eObj, pkgNsURI,
                                  newOrOldElements);
    }
    return element;
  }

  /**
   * Create an unmatched class removal or addition. This method associates the
   * element with the old model or the new one depending on which collection of
   * unmatched elements is given.
   * 
   * @param container
   *          The package containing the class to be created.
   * @param eObj
   *          The unmatched removal or addition class.
   * @param pkgNsURI
   *          The namespace URI of the package which owns containee-references.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched ClassElement.
   */
  private ClassElement createUnmatchedClass(PackageElement container,
                                            EClass eObj, String pkgNsURI,
                                            Hashtable newOrOldElements) {
    boolean isNew = (newOrOldElements == addedElements_);
    String name = eObj.getName();
    String nameQualifier = isNew
        ? ModelUpgradeUtils.getNewQualifiedName(container)
        : ModelUpgradeUtils.getOldQualifiedName(container);
    // Classifiers are joined to their package with "//", for example "<nsURI>//Customer".
    nameQualifier = nameQualifier + "//";
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    ClassElement element = UPGRADE_FACTORY.createClassElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);
    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getEAttributes().iterator();
    // Only the class's own features are registered here; inherited ones are handled in
    // compareClassContainees.
    while (iter.hasNext()) {
      EAttribute eAttribute = (EAttribute) iter.next();
      AttributeElement containee =
          createUnmatchedAttribute(element, eAttribute, pkgNsURI,
                                   newOrOldElements);
      element.getChangedElements().add(containee);
    }

    iter = eObj.getEReferences().iterator();
    while (iter.hasNext()) {
      EReference eReference = (EReference) iter.next();
      ReferenceElement containee =
          createUnmatchedReference(element, eReference, pkgNsURI,
                                   newOrOldElements);
      element.getChangedElements().add(containee);
    }

    iter = eObj.getEOperations().iterator();
    while (iter.hasNext()) {
      EOperation eOperation = (EOperation) iter.next();
      OperationElement containee =
          createUnmatchedOperation(element, eOperation, pkgNsURI,
                                   newOrOldElements);
      element.getChangedElements().add(containee);
    }

    iter = eObj.getEAnnotations().iterator();
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();

      // Process annotation as an element
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  /**
   * Create an unmatched attribute removal or addition. This method associates
   * the element with the old model or the new one depending on which collection
   * of unmatched elements is given.
   * 
   * @param container
   *          The container of the attribute for which this element is
   *          instantiated.
   * @param eObj
   *          The unmatched removal or addition attribute.
   * @param pkgNsURI
   *          The namespace URI of the package which owns containee-references.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched AttributeElement.
   */
  private AttributeElement createUnmatchedAttribute(
                                              ClassElement container, 
                                              EAttribute eObj, 
                                              String pkgNsURI,
                                              Hashtable newOrOldElements) {
    boolean isNew = (newOrOldElements == addedElements_);
    String name = eObj.getName();
    String nameQualifier = isNew
        ? ModelUpgradeUtils.getNewQualifiedName(container)
        : ModelUpgradeUtils.getOldQualifiedName(container);
    // Features are joined to their class with "/", for example "<nsURI>//Customer/name".
    nameQualifier = nameQualifier + "/";
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    AttributeElement element = UPGRADE_FACTORY.createAttributeElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);
    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getEAnnotations().iterator();
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  /**
   * Create an unmatched reference removal or addition. This method associates
   * the element with the old model or the new one depending on which collection
   * of unmatched elements is given.
   * 
   * @param container
   *          The container of the reference for which this element is
   *          instantiated.
   * @param eObj
   *          The unmatched removal or addition reference.
   * @param pkgNsURI
   *          The namespace URI of the package which owns containee-references.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched ReferenceElement.
   */
  private ReferenceElement createUnmatchedReference(
                                              ClassElement container,
                                              EReference eObj, String pkgNsURI,
                                              Hashtable newOrOldElements) {
    boolean isNew = (newOrOldElements == addedElements_);
    String name = eObj.getName();
    String nameQualifier = isNew
        ? ModelUpgradeUtils.getNewQualifiedName(container)
        : ModelUpgradeUtils.getOldQualifiedName(container);
    nameQualifier = nameQualifier + "/";
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    ReferenceElement element = UPGRADE_FACTORY.createReferenceElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      // The required flag is recorded for each side, because mergeElements copies it from the
      // element of that side.
      element.setNewRequired(eObj.isRequired());
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);
    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      element.setOldRequired(eObj.isRequired());
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getEAnnotations().iterator();
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  /**
   * Create an unmatched operation removal or addition. This method associates
   * the element with the old model or the new one depending on which collection
   * of unmatched elements is given.
   * 
   * @param container
   *          The container of the operation for which this element is
   *          instantiated.
   * @param eObj
   *          The unmatched removal or addition operation.
   * @param pkgNsURI
   *          The namespace URI of the package which owns containee-references.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched OperationElement.
   */
  private OperationElement createUnmatchedOperation(
                                              ClassElement container,
                                              EOperation eObj, String pkgNsURI,
                                              Hashtable newOrOldElements) {
    boolean isNew = (newOrOldElements == addedElements_);
    // Operations are registered under their signature name, the same way getMatchedOperation looks
    // them up.
    String name = getName(eObj);
    String nameQualifier = isNew
        ? ModelUpgradeUtils.getNewQualifiedName(container)
        : ModelUpgradeUtils.getOldQualifiedName(container);
    nameQualifier = nameQualifier + "/";
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    OperationElement element = UPGRADE_FACTORY.createOperationElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);
    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getEParameters().iterator();
    while (iter.hasNext()) {
      EParameter eParameter = (EParameter) iter.next();
      ParameterElement containee =
          createUnmatchedParameter(element, eParameter, pkgNsURI,
                                   newOrOldElements);
      element.getChangedElements().add(containee);
    }

    iter = eObj.getEAnnotations().iterator();
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  /**
   * Create an unmatched parameter removal or addition. This method associates
   * the element with the old model or the new one depending on which collection
   * of unmatched elements is given.
   * 
   * @param container
   *          The container of the parameter for which this element is
   *          instantiated.
   * @param eObj
   *          The unmatched removal or addition parameter.
   * @param pkgNsURI
   *          The namespace URI of the package which owns containee-references.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched ParameterElement.
   */
  private ParameterElement createUnmatchedParameter(
                                              OperationElement container,
                                              EParameter eObj,
                                              String pkgNsURI,
                                              Hashtable newOrOldElements) {
    boolean isNew = (newOrOldElements == addedElements_);
    String name = eObj.getName();
    String nameQualifier = isNew
        ? ModelUpgradeUtils.getNewQualifiedName(container)
        : ModelUpgradeUtils.getOldQualifiedName(container);
    nameQualifier = nameQualifier + "/";
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    ParameterElement element = UPGRADE_FACTORY.createParameterElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);
    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getEAnnotations().iterator();
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  /**
   * Create an unmatched EAnnotation removal or addition. This method associates
   * the element with the old model or the new one depending on which collection
   * of unmatched elements is given.
   * 
   * @param container
   *          The container of the EAnnotation for which this element is
   *          instantiated.
   * @param eObj
   *          The unmatched removal or addition EAnnotation.
   * @param pkgNsURI
   *          The namespace URI of the package which owns containee-references.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched AnnotationElement.
   */
  private AnnotationElement createUnmatchedAnnotation(
                                              ModelElement container,
                                              EAnnotation eObj, 
                                              String pkgNsURI,
                                              Hashtable newOrOldElements) {
    boolean isNew = (newOrOldElements == addedElements_);
    String name = "@" + eObj.getSource();
    String nameQualifier = isNew
        ? ModelUpgradeUtils.getNewQualifiedName(container)
        : ModelUpgradeUtils.getOldQualifiedName(container);
    // For example, "<nsURI>//@XMeta" on a package and "<nsURI>//Customer/@XMeta" on a class.
    String separator =
        PackageElement.class.isInstance(container) ? "//" : "/";
    nameQualifier = nameQualifier + separator;
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    AnnotationElement element = UPGRADE_FACTORY.createAnnotationElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);
    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getEAnnotations().iterator();
    // Annotations nested in annotations are registered as well.
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  /**
   * Create an unmatched enumeration removal or addition. This method associates
   * the element with the old model or the new one depending on which collection
   * of unmatched elements is given.
   * 
   * @param container
   *          The package containing the enumeration to be created.
   * @param eObj
   *          The unmatched removal or addition enumeration.
   * @param pkgNsURI
   *          The namespace URI of the package which owns containee-references.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched EnumElement.
   */
  private EnumElement createUnmatchedEnum(PackageElement container,
                                          EEnum eObj, String pkgNsURI,
                                          Hashtable newOrOldElements) {
    boolean isNew = (newOrOldElements == addedElements_);
    String name = eObj.getName();
    String nameQualifier = isNew
        ? ModelUpgradeUtils.getNewQualifiedName(container)
        : ModelUpgradeUtils.getOldQualifiedName(container);
    // Enums sit in packages and use "//"; their literals are joined with "/".
    nameQualifier = nameQualifier + "//";
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    EnumElement element = UPGRADE_FACTORY.createEnumElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);
    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getELiterals().iterator();
    while (iter.hasNext()) {
      EEnumLiteral eEnumLiteral = (EEnumLiteral) iter.next();
      EnumLiteralElement containee =
          createUnmatchedEnumLiteral(element, eEnumLiteral, pkgNsURI,
                                     newOrOldElements);
      element.getChangedElements().add(containee);
    }

    iter = eObj.getEAnnotations().iterator();
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  /**
   * Create an unmatched enumeration literal removal or addition. This method
   * associates the element with the old model or the new one depending on
   * which collection of unmatched elements is given.
   * 
   * @param container
   *          The enumeration containing the literal for which this element is
   *          instantiated.
   * @param eObj
   *          The unmatched removal or addition enumeration literal.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched EnumLiteralElement.
   */
  private EnumLiteralElement createUnmatchedEnumLiteral(
                                              EnumElement container,
                                              EEnumLiteral eObj,
                                              String pkgNsURI, 
                                              Hashtable newOrOldElements) {
    boolean isNew = (newOrOldElements == addedElements_);
    String name = eObj.getName();
    String nameQualifier = isNew
        ? ModelUpgradeUtils.getNewQualifiedName(container)
        : ModelUpgradeUtils.getOldQualifiedName(container);
    nameQualifier = nameQualifier + "/";
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    EnumLiteralElement element = UPGRADE_FACTORY.createEnumLiteralElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);
    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getEAnnotations().iterator();
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  /**
   * Create an unmatched data type removal or addition. This method associates
   * the element with the old model or the new one depending on which collection
   * of unmatched elements is given.
   * 
   * @param container
   *          The package containing the data type to be created.
   * @param eObj
   *          The unmatched removal or addition data type.
   * @param pkgNsURI
   *          The namespace URI of the package which owns containee-references.
   * @param newOrOldElements
   *          The collection of unmatched new or old elements.
   * 
   * @return The unmatched DataTypeElement.
   */
  private DataTypeElement createUnmatchedDataType(
                                              PackageElement container,
                                              EDataType eObj,
                                              String pkgNsURI,
                                              Hashtable newOrOldElements) {
    boolean isNew = (newOrOldElements == addedElements_);
    String name = eObj.getName();
    String nameQualifier = isNew
        ? ModelUpgradeUtils.getNewQualifiedName(container)
        : ModelUpgradeUtils.getOldQualifiedName(container);
    nameQualifier = nameQualifier + "//";
    String qualifiedName = nameQualifier + name;

    // Create an unmatched removed or added element
    DataTypeElement element = UPGRADE_FACTORY.createDataTypeElement();
    if (isNew) {
      element.setNewName(name);
      element.setNewNameQualifier(nameQualifier);
      addedElements_.put(qualifiedName, element);
      addedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to new element lists: " + qualifiedName);
    } else {
      element.setOldName(name);
      element.setOldNameQualifier(nameQualifier);
      removedElements_.put(qualifiedName, element);
      removedObjects_.put(qualifiedName, eObj);
      logger_.fine("Added to old element lists: " + qualifiedName);
    }

    // Process containees
    Iterator iter = eObj.getEAnnotations().iterator();
    while (iter.hasNext()) {
      EAnnotation eAnnotation = (EAnnotation) iter.next();
      AnnotationElement containee =
          createUnmatchedAnnotation(element, eAnnotation, pkgNsURI,
                                    newOrOldElements);
      element.getChangedElements().add(containee);
    }

    return element;
  }

  // Report changes of the input Annotations as annotation detail changes of
  // the annotated model element; its changed elements are searched
  // recursively.
  private void addAnnotationsToModelElement(ModelElement modelElement) {
    // Old input annotations are looked up by the element's old name and new ones by its new name,
    // with keys shaped as validateAnnotations built them.
    String oldQualifiedName =
        ModelUpgradeUtils.getOldQualifiedName(modelElement);
    String newQualidiedName =
        ModelUpgradeUtils.getNewQualifiedName(modelElement);

    EList changedElements = modelElement.getChangedElements();
    if (changedElements != null) {
      for (int i = 0; i < changedElements.size(); i++) {
        ModelElement me = (ModelElement) changedElements.get(i);
        addAnnotationsToModelElement(me);
      }
    }

    if (!oldAnnotations_.containsKey(oldQualifiedName)
        && !newAnnotations_.containsKey(newQualidiedName)) {
      return;
    }

    Hashtable oldAnnotations =
        (Hashtable) oldAnnotations_.get(oldQualifiedName);
    Hashtable newAnnotations =
        (Hashtable) newAnnotations_.get(newQualidiedName);
    // When both sides have annotations, each name is compared across the two sides, and a name
    // found on one side only is reported with the other side absent. Example: old {a=1, b=2} and
    // new {a=1, c=3} give b: 2 to absent and c: absent to 3, while a is unchanged and dropped.
    if (oldAnnotations != null && newAnnotations != null) {

      Enumeration oldKeys = oldAnnotations.keys();
      while (oldKeys.hasMoreElements()) {
        String annotationName = (String) oldKeys.nextElement();
        Annotation oldAnnotation =
            (Annotation) oldAnnotations.get(annotationName);
        AnnotationDetailChange change =
            UPGRADE_FACTORY.createAnnotationDetailChange();
        change.setPropertyName(annotationName);
        change.setOldValue(oldAnnotation.getValue());
        change.setOldAbsent(false);
        if (newAnnotations.containsKey(annotationName)) {
          Annotation newAnnotation =
              (Annotation) newAnnotations.get(annotationName);
          change.setNewValue(newAnnotation.getValue());
          change.setNewAbsent(false);
          // Names handled in the first loop are removed from the new table, so the second loop
          // reports only names that are new to this element. This consumes the tables stored in
          // newAnnotations_ and oldAnnotations_.
          newAnnotations.remove(annotationName);
        } else {
          change.setNewValue(null);
          change.setNewAbsent(true);
        }
        // validateAnnotations rejects null values, so a missing side always compares unequal and
        // gets recorded.
        if (!change.getOldValue().equals(change.getNewValue())) {
          modelElement.getPropertyChanges().add(change);
        }
      }

      Enumeration newKeys = newAnnotations.keys();
      while (newKeys.hasMoreElements()) {
        String annotationName = (String) newKeys.nextElement();
        Annotation newAnnotation =
            (Annotation) newAnnotations.get(annotationName);
        AnnotationDetailChange change =
            UPGRADE_FACTORY.createAnnotationDetailChange();
        change.setPropertyName(annotationName);
        change.setNewValue(newAnnotation.getValue());
        change.setNewAbsent(false);
        if (oldAnnotations.containsKey(annotationName)) {
          Annotation oldAnnotation =
              (Annotation) oldAnnotations.get(annotationName);
          change.setOldValue(oldAnnotation.getValue());
          change.setOldAbsent(false);
          oldAnnotations.remove(annotationName);
        } else {
          change.setOldValue(null);
          change.setOldAbsent(true);
        }
        if (!change.getNewValue().equals(change.getOldValue())) {
          modelElement.getPropertyChanges().add(change);
        }
      }

    } else {

      // When only one side has annotations, every name is reported as removed or as added.
      if (oldAnnotations != null && oldAnnotations.size() > 0) {

        Enumeration oldKeys = oldAnnotations.keys();
        while (oldKeys.hasMoreElements()) {
          String annotationName = (String) oldKeys.nextElement();
          Annotation oldAnnotation =
              (Annotation) oldAnnotations.get(annotationName);
          AnnotationDetailChange change =
              UPGRADE_FACTORY.createAnnotationDetailChange();
          change.setPropertyName(annotationName);
          change.setOldValue(oldAnnotation.getValue());
          change.setOldAbsent(false);

          change.setNewValue(null);
          change.setNewAbsent(true);

          if (!change.getOldValue().equals(change.getNewValue())) {
            modelElement.getPropertyChanges().add(change);
          }
        }

      }

      if (newAnnotations != null && newAnnotations.size() > 0) {

        Enumeration newKeys = newAnnotations.keys();
        while (newKeys.hasMoreElements()) {
          String annotationName = (String) newKeys.nextElement();
          Annotation newAnnotation =
              (Annotation) newAnnotations.get(annotationName);
          AnnotationDetailChange change =
              UPGRADE_FACTORY.createAnnotationDetailChange();
          change.setPropertyName(annotationName);

          change.setOldValue(null);
          change.setOldAbsent(true);

          change.setNewValue(newAnnotation.getValue());
          change.setNewAbsent(false);

          if (!change.getNewValue().equals(change.getOldValue())) {
            modelElement.getPropertyChanges().add(change);
          }
        }

      }

    }
  }

  /**
   * Each reported package is walked, and addAnnotationsToModelElement descends through its changed
   * elements.
   */
  private void addAnnotationChanges(List report) {
    for (int i = 0; i < report.size(); i++) {
      PackageElement packageElement = (PackageElement) report.get(i);
      addAnnotationsToModelElement(packageElement);
    }
  }

  /** Start time for performance monitoring. */
  private final long startTime_ = System.currentTimeMillis();

  /** Model elements in the old model that were matched to new elements. */
  private final Hashtable matchedOldElements_ = new Hashtable(100);

  /** Model elements in the new model that were matched to old elements. */
  private final Hashtable matchedNewElements_ = new Hashtable(100);

  /** EObjects referenced by matched old elements. */
  private final Hashtable matchedOldObjects_ = new Hashtable(100);

  /** EObjects referenced by matched new elements. */
  private final Hashtable matchedNewObjects_ = new Hashtable(100);

  /** Removed model elements that could not be matched. */
  private final Hashtable removedElements_ = new Hashtable(100);

  /** EModelElements referenced by unmatched removals. */
  private final Hashtable removedObjects_ = new Hashtable(100);

  /** Added model elements that could not be matched. */
  private final Hashtable addedElements_ = new Hashtable(100);

  /** EModelElements referenced by unmatched additions. */
  private final Hashtable addedObjects_ = new Hashtable(100);

  /** Hints regarding packages or other objects to compare. */
  private final Hashtable hintMap_ = new Hashtable(10);

  /** Dependencies of old packages (key: nsURI, data: collection of nsURIs). */
  private final Hashtable oldDependencies_ = new Hashtable(10);

  /** Dependencies of the new packages. (key: nsURI, data: collection of nsURIs). */
  private final Hashtable newDependencies_ = new Hashtable(10);

  /** The old packages and their dependencies. */
  private final ResourceSet oldResourceSet_ = new ResourceSetImpl();

  /** The new packages and their dependencies. */
  private final ResourceSet newResourceSet_ = new ResourceSetImpl();

  /** The registry of old packages and their dependencies. */
  private final EPackage.Registry oldRegistry_ = oldResourceSet_.getPackageRegistry();

  /** Registry of new packages and their dependencies. */
  private final EPackage.Registry newRegistry_ = newResourceSet_.getPackageRegistry();

  /** Whether Identity definitions are present on the upgrade. */
  private boolean identityDefinitionsPresent_ = false;

  /** Validator for determining whether packages are EMF Eclipse compliant. */
  private final XMetaModelCompliance validator_ = new XMetaModelCompliance();
  
  /** Mapping between the names and Annotations in the old model. */
  private final Hashtable oldAnnotations_ = new Hashtable();

  /** Mapping between the names and Annotations in the new model. */
  private final Hashtable newAnnotations_ = new Hashtable();
}
