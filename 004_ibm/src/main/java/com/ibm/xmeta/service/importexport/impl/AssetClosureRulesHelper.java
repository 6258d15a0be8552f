package com.ibm.xmeta.service.importexport.impl;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.ModelRegistryUtil;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Implementation of the IAssetClosureHelper interface that uses
 * an AssetClosureRules object.
 */
public class AssetClosureRulesHelper implements IAssetClosureHelper {

    private static final XMetaImportExportFactory IMPORT_EXPORT_FACTORY = XMetaImportExportFactory.eINSTANCE;
    /**
     * Built-in global defaults: INCLUDE for contained and mandatory objects, LINKPOINT for other
     * references. This single static instance backs the fallback record of every helper that has
     * no supplied global rule.
     */
    private static final GlobalDefaultClosureRule DEFAULT_GLOBAL_DEFAULT =
            IMPORT_EXPORT_FACTORY.createGlobalDefaultClosureRule();

    static {
        DEFAULT_GLOBAL_DEFAULT.setContainedObjectDefault(ClosureAction.INCLUDE);
        DEFAULT_GLOBAL_DEFAULT.setMandatoryObjectDefault(ClosureAction.INCLUDE);
        DEFAULT_GLOBAL_DEFAULT.setReferencedObjectDefault(ClosureAction.LINKPOINT);
    }

    private static final Logger logger_ = Logger.getLogger(AssetClosureRulesHelper.class.getName());

    private Collection<AssetClosureRules> assetClosureRules_ = new ArrayList<AssetClosureRules>();
    private HashMap<EClass, ClassRecord> classRules_ = new HashMap<EClass, ClassRecord>(100);
    private Map<EPackage, Set<EClass>> packageOverrides_ = null;
    private HashMap<EClass, ClassClosureRule> classOverrides_ = null;
    private HashMap<EClass, Map<EReference, ClosureAction>> forwardReferenceOverrides_ = null;
    private HashMap<EClass, Map<EReference, ClosureAction>> inverseReferenceOverrides_ = null;
    private ClassRecord globalDefaultValues_ = null;
    private ISandboxClient sandbox_;
    private MandatoryAnnotationHelper mandatoryHelper_;
    private boolean discardExcludes_;
    private Collection<String> pkgsClosureRetrieved_ = new HashSet<String>();
    private Map<String, String> rulesVersions_ = null;
    private String ruleSetName_ = null;

    /**
     * Constructor that initializes the helper with closure rules
     * provided in an AssetClosureRules object.
     * @param assetClosureRules an AssetClosureRules object; if null, use the default set of
     *                          closure rules.
     * @param mandatoryHelper instance of the MandatoryAnnotationHelper class, used to determine
     *                        if non-containment references are mandatory
     * @param sandbox the ISandboxClient
     * @param discardExcludes whether excluded associations/references should be discarded
     * @throws InvalidUsageException if argument sandbox is invalid
     * @throws ServiceException if assetClosureRules contains an invalid value
     */
    public AssetClosureRulesHelper(AssetClosureRules assetClosureRules,
                                   MandatoryAnnotationHelper mandatoryHelper,
                                   ISandboxClient sandbox, boolean discardExcludes)
    throws InvalidUsageException, ServiceException {
        assetClosureRules_.add(assetClosureRules);
        mandatoryHelper_ = mandatoryHelper;
        sandbox_ = sandbox;
        if (assetClosureRules != null && assetClosureRules.getGlobalDefaultRule() != null) {
            globalDefaultValues_ = new ClassRecord(assetClosureRules.getGlobalDefaultRule());
            // Any DEFAULT in the supplied global rule is replaced by the built-in value, so the
            // global record never answers DEFAULT. The change touches only the record's fields;
            // getClassDefaultRule still returns the supplied rule.
            if (globalDefaultValues_.getDefaultContained().equals(ClosureAction.DEFAULT)) {
                globalDefaultValues_.setDefaultContained(DEFAULT_GLOBAL_DEFAULT.getContainedObjectDefault());
            }
            if (globalDefaultValues_.getDefaultMandatory().equals(ClosureAction.DEFAULT)) {
                globalDefaultValues_.setDefaultMandatory(DEFAULT_GLOBAL_DEFAULT.getMandatoryObjectDefault());
            }
            if (globalDefaultValues_.getDefaultReferenced().equals(ClosureAction.DEFAULT)) {
                globalDefaultValues_.setDefaultReferenced(DEFAULT_GLOBAL_DEFAULT.getReferencedObjectDefault());
            }
        }
        else {
            // not specified, use default
            globalDefaultValues_ = new ClassRecord(DEFAULT_GLOBAL_DEFAULT);
        }
        try {
            // packageOverrides_ is still null in this constructor, so no override seeding happens
            // and every class rule is stored directly.
            populateClassRulesMap(assetClosureRules, null);
        }
        catch (DataAccessException e) {
            // Both failure kinds are rethrown as ServiceException with the same prefixed message.
            String msg = "Error processing closure rules: " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg);
        }
        catch (ServiceException e) {
            String msg = "Error processing closure rules: " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg);
        }
        // Set after population; populating the maps does not read this flag.
        discardExcludes_ = discardExcludes;
    }

    /**
     * Constructor that initializes the helper with closure rules
     * retrieved from the MDR for each EPackage as needed.
     * @param ruleSetName the name of the artifact to retrieve; if null, use the default set of
     *                          closure rules.
     * @param mandatoryHelper instance of the MandatoryAnnotationHelper class, used to determine
     *                        if non-containment references are mandatory
     * @param sandbox the ISandboxClient to use for metadata I/O and work
     * @param discardExcludes whether excluded associations/references should be discarded
     * @throws ServiceException if an error occurs
     */
    public AssetClosureRulesHelper(String ruleSetName,
                                   MandatoryAnnotationHelper mandatoryHelper,
                                   ISandboxClient sandbox, boolean discardExcludes)
    throws ServiceException {
        mandatoryHelper_ = mandatoryHelper;
        sandbox_ = sandbox;
        // No rules are read here; getClassValues loads them per package from ruleSetName_ on first
        // use.
        globalDefaultValues_ = new ClassRecord(DEFAULT_GLOBAL_DEFAULT);
        // save this in case we need it later
        ruleSetName_ = ruleSetName;
        discardExcludes_ = discardExcludes;
    }

    /**
     * Constructor that initializes the helper with closure rules
     * retrieved from the MDR for each EPackage as needed, with the rules of
     * the given AssetClosureRules object used as overrides.
     * @param assetClosureRules an AssetClosureRules object; if null, use the default set of
     *                          closure rules.
     * @param ruleSetName the name of the artifact to retrieve; if null, use the default set of
     *                          closure rules.
     * @param mandatoryHelper instance of the MandatoryAnnotationHelper class, used to determine
     *                        if non-containment references are mandatory
     * @param sandbox the ISandboxClient to use for metadata I/O and work
     * @param discardExcludes whether excluded associations/references should be discarded
     * @throws ServiceException if an error occurs
     * @throws InvalidParameterException if assetClosureRules contains an invalid value
     */
    public AssetClosureRulesHelper(AssetClosureRules assetClosureRules, String ruleSetName,
                                   MandatoryAnnotationHelper mandatoryHelper,
                                   ISandboxClient sandbox, boolean discardExcludes)
    throws ServiceException, InvalidParameterException {
        assetClosureRules_.add(assetClosureRules);
        mandatoryHelper_ = mandatoryHelper;
        sandbox_ = sandbox;
        // The supplied rules are not stored in classRules_ directly. recordOverrides keeps them as
        // overrides that apply whenever a package's stored rules are loaded.
        if (assetClosureRules != null && assetClosureRules.getGlobalDefaultRule() != null) {
            globalDefaultValues_ = new ClassRecord(assetClosureRules.getGlobalDefaultRule());
            if (globalDefaultValues_.getDefaultContained().equals(ClosureAction.DEFAULT)) {
                globalDefaultValues_.setDefaultContained(DEFAULT_GLOBAL_DEFAULT.getContainedObjectDefault());
            }
            if (globalDefaultValues_.getDefaultMandatory().equals(ClosureAction.DEFAULT)) {
                globalDefaultValues_.setDefaultMandatory(DEFAULT_GLOBAL_DEFAULT.getMandatoryObjectDefault());
            }
            if (globalDefaultValues_.getDefaultReferenced().equals(ClosureAction.DEFAULT)) {
                globalDefaultValues_.setDefaultReferenced(DEFAULT_GLOBAL_DEFAULT.getReferencedObjectDefault());
            }
        }
        else {
            // not specified, use default
            globalDefaultValues_ = new ClassRecord(DEFAULT_GLOBAL_DEFAULT);
        }
        // save this in case we need it later
        ruleSetName_ = ruleSetName;
        discardExcludes_ = discardExcludes;
        // Runs last so that validateRule can use sandbox_ to resolve proxy references.
        if (assetClosureRules != null) {
            recordOverrides(assetClosureRules);
        }
    }

    /**
     * Store overrides in maps to quickly access when needed.
     * Overridden classes are also recorded by package.
     * @param rules the AssetClosureRules object containing overrides to record
     * @throws InvalidParameterException when invalid overrides are detected.
     */
    private void recordOverrides(AssetClosureRules rules) throws InvalidParameterException {
        // initialize override data objects
        packageOverrides_ = new HashMap<EPackage, Set<EClass>>();
        classOverrides_ = new HashMap<EClass, ClassClosureRule>();
        forwardReferenceOverrides_ = new HashMap<EClass, Map<EReference, ClosureAction>>();
        inverseReferenceOverrides_ = new HashMap<EClass, Map<EReference, ClosureAction>>();
        // save all class rules
        List<ClassClosureRule> classRules = rules.getClassRules();
        List<ForwardReferenceRule> forwardReferenceRules = rules.getForwardReferenceRules();
        List<InverseReferenceRule> inverserReferenceRules = rules.getInverseReferenceRules();
        for (ClassClosureRule rule : classRules) {
            // validateRule fills in a missing EClass, so it must run before getEClass on the next
            // line. Both validateRule overloads throw InvalidParameterException for a missing
            // EClass or EReference.
            validateRule(rule);
            EClass eClass = rule.getEClass();
            // A second class rule for the same EClass is rejected.
            ClassClosureRule previousEntry = classOverrides_.put(eClass, rule);
            if (previousEntry != null) {
                String msg = "Multiple ClassClosureRule provided for EClass " + eClass.getName();
                logger_.log(Level.SEVERE, "", msg);
                throw new InvalidParameterException(msg);
            }
        }
        for (ForwardReferenceRule rule : forwardReferenceRules) {
            // For reference rules with no EClass, validateRule sets it to the reference's
            // containing class; rules it reports as to be ignored are skipped.
            if (validateRule(rule)) {
                continue;
            }
            EClass eClass = rule.getEClass();
            Map<EReference, ClosureAction> classEntry = forwardReferenceOverrides_.get(eClass);
            if (classEntry == null) {
                classEntry = new HashMap<EReference, ClosureAction>();
                forwardReferenceOverrides_.put(eClass, classEntry);
            }
            // Keyed by the resolved EReference. A later rule for the same
            // class and reference replaces an earlier one without error.
            EReference eRef = rule.getEReference();
            if (eRef.eIsProxy()) {
                eRef = EObjectUtils.resolveModelElement(eRef, sandbox_);
            }
            classEntry.put(eRef, rule.getTargetObjectAction());
        }
        for (InverseReferenceRule rule : inverserReferenceRules) {
            if (validateRule(rule)) {
                continue;
            }
            EClass eClass = rule.getEClass();
            Map<EReference, ClosureAction> classEntry = inverseReferenceOverrides_.get(eClass);
            if (classEntry == null) {
                classEntry = new HashMap<EReference, ClosureAction>();
                inverseReferenceOverrides_.put(eClass, classEntry);
            }
            // Keyed by the resolved EReference, as for forward rules.
            EReference eRef = rule.getEReference();
            if (eRef.eIsProxy()) {
                eRef = EObjectUtils.resolveModelElement(eRef, sandbox_);
            }
            classEntry.put(eRef, rule.getSourceObjectAction());
        }
        // Grouping override classes by package lets populateClassRulesMap seed them when that
        // package's rules are loaded.
        addToPackageOverrides(classOverrides_.keySet());
        addToPackageOverrides(forwardReferenceOverrides_.keySet());
        addToPackageOverrides(inverseReferenceOverrides_.keySet());
    }

    /**
     * Validate that a class closure rule specifies an EClass.
     * @param rule the class closure rule to validate
     */
    private void validateRule(ClassClosureRule rule) throws InvalidParameterException {
        EClass eClass = rule.getEClass();
        if (eClass == null) {
            String msg = "ClassClosureRule does not specify an EClass";
            logger_.log(Level.SEVERE, "", msg);
            throw new InvalidParameterException(msg);
        }
    }

    /**
     * Validate a reference closure rule and, if it has no EClass, set it to the
     * containing class of its reference.
     * @param rule the reference closure rule to validate and process
     * @return true if this rule should be ignored; false if it can be processed normally
     */
    private boolean validateRule(Object rule) throws InvalidParameterException {
        ForwardReferenceRule forwardrule = null;
        InverseReferenceRule inverserRule = null;
        EReference eRef = null;
        if (rule instanceof ForwardReferenceRule) {
            forwardrule = (ForwardReferenceRule)rule;
            eRef = forwardrule.getEReference();
        }
        else {
            inverserRule = (InverseReferenceRule)rule;
            eRef = inverserRule.getEReference();
        }
        if (eRef == null) {
            String msg = "Rule does not specify an EReference";
            logger_.log(Level.SEVERE, "", msg);
            throw new InvalidParameterException(msg);
        }
        if (eRef.eIsProxy()) {
            // value is supplied as uriFragment;
            // resolve to object via MDR
            EReference resolvedRef = EObjectUtils.resolveModelElement(eRef, sandbox_);
            // A proxy that cannot be resolved is reported by returning true, and the rule itself
            // is left unchanged.
            if (resolvedRef == null || resolvedRef.eIsProxy()) {
                logger_.fine("Ignoring Rule for reference " + eRef);
                // should be ignored
                return true;
            }
            eRef = resolvedRef;
        }
        EClass eClass = null;
        // Only a missing EClass is filled in; an EClass the rule already names is kept as given.
        eClass = (forwardrule == null) ? inverserRule.getEClass() : forwardrule.getEClass();
        EClass refClass = eRef.getEContainingClass();
        if (eClass == null) {
            eClass = refClass;
            if (forwardrule != null) {
                forwardrule.setEClass(eClass);
            }
            else {
                inverserRule.setEClass(eClass);
            }
        }
        return false;
    }

    /**
     * Update the saved rules for each package to which the specified set of classes belong.
     * Classes are assumed to be validated.
     * @param classes the Set of classes to be categorized by package
     */
    private void addToPackageOverrides(Set<EClass> classes) {
        for (EClass eClass : classes) {
            EPackage ePackage = eClass.getEPackage();
            Set<EClass> recordedClasses = packageOverrides_.get(ePackage);
            if (recordedClasses == null) {
                recordedClasses = new HashSet<EClass>();
                packageOverrides_.put(ePackage, recordedClasses);
            }
            recordedClasses.add(eClass);
        }
    }
    
    /**
     * Holds no resources, so release does nothing.
     */
    @Override
    public void release()
    throws ServiceException {
        // this implementation has no resources to release
    }

    /**
     * Get the rules for 'forward' references of the given object.
     * Given object is assumed to be retrieved with Load So options.
     * 
     * @param eobj the EObject for which rules are needed
     * @param origSet
     * 
     * @return a map of EReference to ClosureAction
     * 
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    @Override
    public Map<EReference, ClosureAction> getForwardReferenceRules(EObject eobj, boolean origSet)
    throws DataAccessException, ServiceException {
        Map<EReference, ClosureAction> result = new HashMap<EReference, ClosureAction>();
        EClass eClass = eobj.eClass();
        ClassRecord classValues = getClassValues(eClass);
        if (classValues == null) {
            // no entry for this class; need to
            // add an entry before returning rule values
            classValues = getNextSuperClassValues(eClass);
            // needs to be added for sibling classes
            // having multiple inheritance
            classRules_.put(eClass, classValues);
        }
        Map<EReference, ClosureAction> forwardRefRules = classValues.getForwardRefActions();
        // The reference set is the set of all forward references for class of the given object.
        for (Iterator<EReference> it = eClass.getEAllReferences().iterator(); it.hasNext();) {
            EReference ref = it.next();
            ClosureAction closureAction = forwardRefRules.get(ref);
            // A reference with no explicit action takes the class default for its kind.
            // Containment is tested first, so a containment reference that is also mandatory uses
            // the contained default.
            if (closureAction == null) {
                // no value for this particular EReference in hash map,
                // default to the default value for its type
                if (ref.isContainment()) {
                    closureAction = classValues.getDefaultContained();
                }
                else if (mandatoryHelper_.isMandatoryReference(eClass, ref)) {
                	closureAction = classValues.getDefaultMandatory();
                }
                else {
                    closureAction = classValues.getDefaultReferenced();
                }
            }
            if (ClosureAction.DEFAULT.equals(closureAction)) {
            	closureAction = resolveDefaultForwardAction(eClass, ref);
            	// save value for future use
            	forwardRefRules.put(ref, closureAction);
            }
            // EXCLUDE actions are left out of the result only when discardExcludes_ is set;
            // otherwise they are returned so the caller sees them.
            if (discardExcludes_ && ClosureAction.EXCLUDE.equals(closureAction) ) {
                // save overhead of resolving unwanted items...
                continue;
            }
            // add to results...
            result.put(ref, closureAction);
        }
        return result;
    }

    /**
     * Get the rules for 'inverse' references of the given object.
     * Given object is assumed to be retrieved with Load So options.
     * Bi-directional associations form the reference set.
     * 
     * @param eClass the EClass for which rules are needed
     * @param origSet if true then rules are returned for use with the "original set" of objects (where the order of
     *        retrieval is is the reverse of that used with the "new set" of objects).
     * 
     * @return a map of EReference to ClosureAction describing what should happen
     * 
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    @Override
    public Map<EReference, ClosureAction> getInverseReferenceRules(EClass eClass, boolean origSet)
    throws DataAccessException, ServiceException {
        ClassRecord classValues = getClassValues(eClass);
        if (classValues == null) {
            // no entry for this class; need to
            // add an entry before returning rule values
            classValues = getNextSuperClassValues(eClass);
            // needs to be added for sibling classes having multiple inheritance
            classRules_.put(eClass, classValues);
        }
        Map<EReference, ClosureAction> inverseRefRules = classValues.getInverseRefActions();
        // This is the record's live map, not a copy; a caller that changes it changes the cached
        // rules for every class sharing the record. It holds only explicitly set inverse actions
        // and has no per-kind defaults.
        return inverseRefRules;
    }

    /**
     * Get the AssetClosureRules objects currently in use by this helper (if any).
     * @return Collection of AssetClosureRules
     */
    public Collection<AssetClosureRules> getAllAssetClosureRules() {
        return assetClosureRules_;
    }

    /**
     * Add the details (versions) of all CD assets involved in this helper.
     * @param  descriptor an AssetDataDescriptor to update
     * @throws ServiceException if an error occurs while adding a detail
     */
    @Override
    public void addAssetDetails(AssetDataDescriptor descriptor) throws ServiceException {
        // Null when no package rules were loaded from the registry, as with directly supplied
        // rules.
        if (rulesVersions_ == null) {
            // no CD asset dependency (user provided AssetClosureRules directly)
            return;
        }
        // add an AssetDetail for each CD asset used
        for (Iterator<Map.Entry<String, String>> it = rulesVersions_.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            String detailName = entry.getKey();
            String detailValue = entry.getValue();
            AssetUtils.addAssetDetail(descriptor, detailName, detailValue);
        }
    }

    /**
     * Traverse a set of AssetClosureRules and populate the classRules_ map with the appropriate
     * supplied or default values for each reference and/or class.
     *
     * @param assetClosureRules the AssetClosureRules object to process
     * @throws InvalidUsageException if an invalid model is supplied
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    private void populateClassRulesMap(AssetClosureRules assetClosureRules, EPackage ePackage)
    throws InvalidUsageException, DataAccessException, ServiceException {
        // A package with no stored rules adds only its overrides, so its other classes resolve
        // through supertypes or the global defaults.
        if (assetClosureRules == null) {
            // could occur if retrieved from MDR...
            if (ePackage == null || packageOverrides_ == null || !packageOverrides_.containsKey(ePackage)) {
                return;
            }
            assetClosureRules = IMPORT_EXPORT_FACTORY.createAssetClosureRules();
        }
        // Keep track of new classes that get added. We use this for
        // the inheritReferenceRules method below.
        ArrayList<EClass> newClassRules = new ArrayList<EClass>(50);
        // Override classes of this package are seeded first. saveClassRules then stores overrides
        // before the package's own rules, and line 510 keeps the overrides.
        if (packageOverrides_ != null && ePackage != null) {
            Set<EClass> overrideClasses = packageOverrides_.get(ePackage);
            if (overrideClasses != null) {
                newClassRules.addAll(overrideClasses);
            }
        }
        // Class rules must be stored before reference rules, because the reference steps read the
        // class records to copy their defaults.
        saveClassRules(assetClosureRules, newClassRules);
        saveForwardReferenceRules(assetClosureRules, newClassRules);
        saveInverseReferenceRules(assetClosureRules, newClassRules);
        // We carried the set of new classes forward so we
        // only cycle through those classes which are not
        // yet inherited.
        // For null entries in the map the inherit method will lookup super values.
        Iterator<EClass> iter = newClassRules.iterator();
        List<EClass> remainingToProcess = new ArrayList<EClass>(newClassRules);
        while (iter.hasNext()) {
        	EClass eClass = iter.next();
        	inheritReferenceRules(eClass,remainingToProcess);
        }
    }

    /**
     * Traverse a set of AssetClosureRules and populate the classRules_ map with the class level rules.
     *
     * @param assetClosureRules the AssetClosureRules object to process
     * @param newClassRules the list of classes for which values are needed
     * @throws InvalidUsageException if an invalid model is supplied
     */
    private void saveClassRules(AssetClosureRules assetClosureRules, List<EClass> newClassRules)
    throws InvalidUsageException {

        EClass eClass = null;

        // save any overrides
        for (Iterator<EClass> eClassItr = newClassRules.iterator(); eClassItr.hasNext();) {
            // We carried the set of new classes forward from the declared package closure rules
        	// so we only cycle through those classes which override closure rules.
            eClass = eClassItr.next();
            if (classOverrides_ != null) {
                ClassClosureRule override = classOverrides_.get(eClass);
                if (override != null) {
                    ClassRecord classValues = new ClassRecord(override);
                    classRules_.put(eClass, classValues);
                }
            }
        }

        // traverse through all specified classes
        for (Iterator<ClassClosureRule> classIter = assetClosureRules.getClassRules().iterator();
             classIter.hasNext();) {
            ClassClosureRule classRule = classIter.next();
            eClass = classRule.getEClass();
            // Skips classes that already have a record, whether from an override or from an
            // earlier package load. The first stored record is never overwritten.
            if (classRules_.containsKey(eClass)) {
                continue;  // already saved values for this class; won't overwrite
            }
            if (eClass == null) {
                String msg = "ClassClosureRule does not specify an EClass";
                logger_.severe(msg);
                throw new InvalidParameterException(msg);
            }
            ClassRecord classValues = new ClassRecord(classRule);
            // add entry for this class
            classRules_.put(eClass, classValues);
            // and track for reference inheritance later
            newClassRules.add(eClass);
        } // for (classIter...
    }

    /**
     * Traverse a set containing of AssetClosureRules and update the classRules_ member variable
     * with information about any ForwardReferenceActions.
     *
     * @param assetClosureRules the AssetClosureRules object to process
     * @param newClassRules the list of classes for which values are needed
     * @throws InvalidParameterException if an invalid model is supplied
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    private void saveForwardReferenceRules
    (AssetClosureRules assetClosureRules, List<EClass> newClassRules)
    		throws InvalidParameterException, DataAccessException, ServiceException {

        // save any remaining overrides
        for (Iterator<EClass> eClassItr = newClassRules.iterator(); eClassItr.hasNext();) {
            EClass eClass = eClassItr.next();
            if (forwardReferenceOverrides_ != null) {
                Map<EReference, ClosureAction> actionsMap = forwardReferenceOverrides_.get(eClass);
                if (actionsMap != null) {
                    Iterator<EReference> actionKeySet = actionsMap.keySet().iterator();
                    EReference eRef = null;
                    while (actionKeySet.hasNext()) {
                        eRef = actionKeySet.next();
                        ClosureAction targetAction = actionsMap.get(eRef);
                        // May trigger loading another package's rules through getClassValues.
                        ClassRecord classValues = getClassValues(eClass);
                        if (classValues == null) {
                        	ClassRecord superClassValues = getNextSuperClassValues(eClass);
                            // The copy takes only the default fields; the reference maps start
                            // empty and are filled by inheritance later.
                            classValues = new ClassRecord(superClassValues);
                            // add entry for this class (already tracked in newClassRules)
                            classRules_.put(eClass, classValues);
                        }

                        Map<EReference, ClosureAction> forwardRefActions = classValues.getForwardRefActions();
                        forwardRefActions.put(eRef, targetAction);
                    }
                }
            }
        }

        // traverse through forward reference rules
        for (Iterator<ForwardReferenceRule> iter = assetClosureRules.getForwardReferenceRules().iterator();
             iter.hasNext();) {

            ForwardReferenceRule rule = iter.next();
            EReference eRef = rule.getEReference();
            if (eRef == null) {
                String msg = "ForwardReferenceRule does not specify an EReference";
                logger_.severe(msg);
                throw new InvalidParameterException(msg);
            }
            if (eRef.eIsProxy()) {
                // value is supplied as uriFragment;
                // resolve to object via MDR
                EReference resolvedRef = EObjectUtils.resolveModelElement(eRef, sandbox_);
                if (resolvedRef == null || resolvedRef.eIsProxy()) {
                    logger_.fine("Ignoring ForwardReferenceRule for reference " + eRef);
                    // should be ignored
                    continue;
                }
                eRef = resolvedRef;
            }
            EClass eClass = rule.getEClass();
            EClass refClass = eRef.getEContainingClass();
            // A resolved reference must have an owner; one without is treated as an error rather
            // than skipped.
            if (refClass == null) {
                // something is wrong!
                throw new ServiceException("Unable to obtain containing class for " + eRef);
            }
            else if (refClass.eIsProxy()) {
                // value is supplied as uriFragment;
                // resolve to object via MDR
                EClass resolvedClass = EObjectUtils.resolveModelElement(refClass, sandbox_);
                if (resolvedClass == null || resolvedClass.eIsProxy()) {
                    // should be ignored
                    logger_.fine("Ignoring ForwardReferenceRule for reference class " + refClass);
                    continue;
                }
                refClass = resolvedClass;
            }
            if (eClass == null) {
                eClass = refClass;
            }
            else if (!refClass.isSuperTypeOf(eClass)) {
                // class specified is not owner of this reference
                EClass targetClass = (EClass)eRef.getEType();
                String msg = "ForwardReferenceRule specifies EClass " + eClass.getName()
                             + ", which is not the owner of EReference " + eRef.getName()
                             + " to " + targetClass.getName() + ".";
                logger_.severe(msg);
                throw new InvalidParameterException(msg);
            }
            boolean hasOverride = false;
            // An override for this class and reference takes precedence,
            // so the rule is then skipped
            if (forwardReferenceOverrides_ != null) {
                Map<EReference, ClosureAction> classOverrides = forwardReferenceOverrides_.get(eClass);
                if (classOverrides != null) {
                    // Looks up by the resolved reference.
                    // This matches how recordOverrides keyed the override map.
                    ClosureAction override = classOverrides.get(eRef);
                    if (override != null) {
                        hasOverride = true;
                    }
                }
            }
            if (!hasOverride) {
                ClassRecord classValues = getClassValues(eClass);
                if (classValues == null) {
                	ClassRecord superClassValues = getNextSuperClassValues(eClass);
                	classValues = new ClassRecord(superClassValues);
                    // add entry for this class
                    classRules_.put(eClass, classValues);
                    // and keep track for reference inheritance later
                    newClassRules.add(eClass);
                }
                ClosureAction targetAction = rule.getTargetObjectAction();
                // A DEFAULT action is not stored, so the reference later takes the supertype's
                // value or the class kind default. The class record is still created.
                if (!ClosureAction.DEFAULT.equals(targetAction)) {
                    Map<EReference, ClosureAction> forwardRefActions = classValues.getForwardRefActions();
                    forwardRefActions.put(eRef, targetAction);
                }
            }
        }  // for iter
    }

    /**
     * Traverse a set containing of AssetClosureRules and update the classRules_ member variable
     * with information about any InverseReferenceActions.
     *
     * @param assetClosureRules the AssetClosureRules object to process
     * @param newClassRules the list of classes for which values are needed
     * @throws InvalidParameterException if an invalid model is supplied
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    private void saveInverseReferenceRules(AssetClosureRules assetClosureRules, List<EClass> newClassRules)
    		throws InvalidParameterException, DataAccessException, ServiceException {

        // save any remaining overrides
        for (Iterator<EClass> eClassItr = newClassRules.iterator(); eClassItr.hasNext();) {
            EClass eClass = eClassItr.next();
            if (inverseReferenceOverrides_ != null) {
                Map<EReference, ClosureAction> actionsMap = inverseReferenceOverrides_.get(eClass);
                if (actionsMap != null) {
                    Iterator<EReference> actionKeySet = actionsMap.keySet().iterator();
                    EReference eRef = null;
                    while (actionKeySet.hasNext()) {
                        eRef = actionKeySet.next();
                        ClosureAction targetAction = actionsMap.get(eRef);
                        ClassRecord classValues = getClassValues(eClass);
                        if (classValues == null) {
                        	ClassRecord superClassValues = getNextSuperClassValues(eClass);
                            classValues = new ClassRecord(superClassValues);
                            // add entry for this class (already tracked in newClassRules)
                            classRules_.put(eClass, classValues);
                        }
                        Map<EReference, ClosureAction> referenceActions = classValues.getInverseRefActions();
                        referenceActions.put(eRef, targetAction);
                    }
                }
            }
        }

        // traverse through reference rules
        for (Iterator<InverseReferenceRule> iter = assetClosureRules.getInverseReferenceRules().iterator();
             iter.hasNext();) {

            InverseReferenceRule rule = iter.next();
            EReference eRef = rule.getEReference();
            if (eRef == null) {
                String msg = "InverseReferenceRule does not specify an EReference";
                logger_.severe(msg);
                throw new InvalidParameterException(msg);
            }
            // Proxy references, and targets that cannot be resolved, cause the rule to be skipped
            // with a fine-level log instead of failing.
            if (eRef.eIsProxy()) {
                // value is supplied as uriFragment;
                // resolve to object via MDR
                EReference resolvedRef = EObjectUtils.resolveModelElement(eRef, sandbox_);
                if (resolvedRef == null || resolvedRef.eIsProxy()) {
                    logger_.fine("Ignoring InverseReferenceRule for reference " + eRef);
                    // should be ignored
                    continue;
                }
                eRef = resolvedRef;
            }
            // get the class at the inverse end of the indicated EReference
            EClass eClass = rule.getEClass();
            // For inverse rules the default class is the reference's target type, since the rule
            // applies to objects at the far end.
            EClass refClass = (EClass)eRef.getEType();
            if (refClass == null) {
                // something is wrong!
                throw new ServiceException("No target class type for " + eRef
                                           + " from inverse rule for " + eClass);
            }
            else if (refClass.eIsProxy()) {
                // value is supplied as uriFragment;
                // resolve to object via MDR
                EClass resolvedClass = EObjectUtils.resolveModelElement(refClass, sandbox_);
                if (resolvedClass == null || resolvedClass.eIsProxy()) {
                    logger_.fine("Ignoring InverseReferenceRule for reference " + refClass);
                    // should be ignored
                    continue;
                }
                refClass = resolvedClass;
            }

            if (eClass == null) {
                eClass = refClass;
            }
            else {
                if (eClass.eIsProxy()) {
                    // value is supplied as uriFragment;
                    // resolve to object via MDR
                    EClass resolvedClass = EObjectUtils.resolveModelElement(eClass, sandbox_);
                    if (resolvedClass == null || resolvedClass.eIsProxy()) {
                        logger_.fine("Ignoring InverseReferenceRule for reference class " + eClass);
                        // should be ignored
                        continue;
                    }
                    eClass = resolvedClass;
                }
                // The rule's class must be the target type or a subclass of it.
                if (!refClass.isSuperTypeOf(eClass)) {
                    // class specified is not target of this reference
                    EClass ownerClass = (EClass)eRef.eContainer();
                    String msg = "InverseReferenceRule specifies EClass " + eClass.getName()
                                 + ", which is not a target of EReference " + eRef.getName()
                                 + " from " + ownerClass.getName() + ".";
                    logger_.severe(msg);
                    throw new InvalidParameterException(msg);
                }
            }
            boolean hasOverride = false;
            // An override for this class and reference takes precedence,
            // so the rule is then skipped
            if (inverseReferenceOverrides_ != null) {
                Map<EReference, ClosureAction> classOverrides = inverseReferenceOverrides_.get(eClass);
                if (classOverrides != null) {
                    // Looks up by the resolved reference, as recordOverrides keyed it.
                    ClosureAction override = classOverrides.get(eRef);
                    if (override != null) {
                        hasOverride = true;
                    }
                }
            }
            if (!hasOverride) {
                ClassRecord classValues = getClassValues(eClass);
                if (classValues == null) {
                	ClassRecord superClassValues = getNextSuperClassValues(eClass);
                	classValues = new ClassRecord(superClassValues);
                    // add entry for this class
                    classRules_.put(eClass, classValues);
                    // and keep track for reference inheritance later
                    newClassRules.add(eClass);
                }
                ClosureAction sourceAction = rule.getSourceObjectAction();
                // DEFAULT source actions are not stored, leaving the entry to inheritance.
                if (!ClosureAction.DEFAULT.equals(sourceAction)) {
                    Map<EReference, ClosureAction> referenceActions = classValues.getInverseRefActions();
                    referenceActions.put(eRef, sourceAction);
                }
            }
        }  // for iter
    }

    /**
     * Propagate the forward and inverse reference rules from super classes down an inheritance hierarchy.
     *
     * @param eClass the class for which values are needed
     * @param remainingToProcess classes whose values have not yet been inherited
     * @return the ClassRecord appropriate for the current class
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    private ClassRecord inheritReferenceRules(EClass eClass, List<EClass> remainingToProcess)
    		throws DataAccessException, ServiceException {
        // Maybe inherited even though with override.
        ClassRecord classValues = getClassValues(eClass);
        // A class with a record that is not in remainingToProcess was already merged, possibly in
        // an earlier package pass, so it is returned untouched. This also stops repeated recursion
        // through a shared supertype.
        if (classValues != null &&  !remainingToProcess.contains(eClass)) {
        	// already inherited.
        	return classValues;
        }
        // Map for this class not yet created or not yet inherited
        // check for the assumed always single inheritance
        List<EClass> superClasses = eClass.getESuperTypes();
        // A root class with no record shares globalDefaultValues_ itself. A root class with its
        // own record keeps it, and nothing is merged into it.
        if (superClasses.size() == 0) {
            // A class with no super and no defined rule
            // uses the globalDefaultValues.
            if (classValues == null) {
                // Just put entry for this class
                classValues = globalDefaultValues_;
                classRules_.put(eClass, classValues);
            }
        }
        else {
            EClass superClass = superClasses.get(0);
            // Recursing on the supertype first means its maps are already merged. Copying from it
            // therefore carries values down the whole chain.
            ClassRecord superClassValues = inheritReferenceRules(superClass, remainingToProcess);
            // Check for applicable overrides from packages.
            // If overrides exist, a class entry will be created.
            if (classValues == null
                && packageOverrides_ != null
                && packageOverrides_.containsKey(eClass.getEPackage())) {
                // defined some overrides for the package of this class.
                classValues = createClassValuesFromOverrides(eClass, superClassValues);
                // classValues == null if no overrides apply to this class.
            }
            if (classValues == null) {
                // Nothing special with this class.
                classValues = superClassValues;
            }
            else {
                // Merge from super and add the hash map objects lacked,
                // but do not create duplicate entries
                Map<EReference, ClosureAction> forwardRefActions = classValues.getForwardRefActions();
                Map<EReference, ClosureAction> inverseRefActions = classValues.getInverseRefActions();
                // Copy the entries from the parent if this class does not already
                // have a value, or if its value is DEFAULT.
                Map<EReference, ClosureAction> superForwardRefActions = superClassValues.getForwardRefActions();
                Map<EReference, ClosureAction> superInverseRefActions = superClassValues.getInverseRefActions();
                Set<Map.Entry<EReference, ClosureAction>> entrySet;
                ClosureAction action;
                EReference eRef;
                ClosureAction superAction;

                entrySet = superForwardRefActions.entrySet();
                for (Iterator<Map.Entry<EReference, ClosureAction>> iter = entrySet.iterator(); iter.hasNext();) {
                    Map.Entry<EReference, ClosureAction> entry = iter.next();
                    eRef = entry.getKey();
                    action = forwardRefActions.get(eRef);
                    // Only missing or DEFAULT entries are filled from the supertype; explicit
                    // values in this class win. Example: super {r1: INCLUDE}, class {r1: DEFAULT,
                    // r2: EXCLUDE} gives {r1: INCLUDE, r2: EXCLUDE}.
                    if (action == null || ClosureAction.DEFAULT.equals(action)) {
                        superAction = entry.getValue();
                        forwardRefActions.put(eRef, superAction);
                    }
                }
                entrySet = superInverseRefActions.entrySet();
                for (Iterator<Map.Entry<EReference, ClosureAction>> iter = entrySet.iterator(); iter.hasNext();) {
                    Map.Entry<EReference, ClosureAction> entry = iter.next();
                    eRef = entry.getKey();
                    action = inverseRefActions.get(eRef);
                    if (action == null || ClosureAction.DEFAULT.equals(action)) {
                        superAction = entry.getValue();
                        inverseRefActions.put(eRef, superAction);
                    }
                }
            }
        }
        // put it in the map
        classRules_.put(eClass, classValues);
        // Marks the class as merged so later calls take the early return at 797.
        remainingToProcess.remove(eClass);
        return classValues;
    }

    /**
     * Check for the existence of closure rule overrides for this class.
     * If found, create the ClassRecord for the current class, based upon provided (or inherited)
     * class level rule, and reference level overrides for this class.
     *<p><b>This method assumes that it is called only if there are defined override rules</b>
     * for this class' package.</p>
     * 
     * @param eClass the class for which values are needed
     * @param superClassValues the values of the super class
     * 
     * @return the new ClassRecord, or null if no override rule exists for this class.
     * 
     */
    private ClassRecord createClassValuesFromOverrides(EClass eClass, ClassRecord superClassValues) {
        ClassRecord classValues = null;
        // Get all defined overrides rules for this class
        ClassClosureRule classOverride = classOverrides_.get(eClass);
        Map<EReference, ClosureAction> forwardReferenceOverrides = forwardReferenceOverrides_.get(eClass);
        Map<EReference, ClosureAction> inverseReferenceOverrides = inverseReferenceOverrides_.get(eClass);
        if (classOverride != null || forwardReferenceOverrides != null || inverseReferenceOverrides != null) {
            DefaultClosureRule classRule = null;
            // With only reference overrides, the class-level defaults come from the supertype's
            // DefaultClosureRule object. They do not come from the supertype's possibly adjusted
            // default fields.
            if (classOverride == null) {
                // inherit it from the super.
                classRule = superClassValues.getClassDefaultRule();
            }
            else {
                classRule = classOverride;
            }
            // The new record starts with empty maps; supertype reference actions are merged in
            // afterwards by inheritReferenceRules.
            classValues = new ClassRecord(classRule);
            // Cycle for possible reference overrides for this class
            Set<Map.Entry<EReference, ClosureAction>> entrySet;
            // get forward reference actions
            if (forwardReferenceOverrides != null) {
                entrySet = forwardReferenceOverrides.entrySet();
                Map<EReference, ClosureAction> referenceActions = classValues.getForwardRefActions();
                for (Iterator<Map.Entry<EReference, ClosureAction>> iter = entrySet.iterator(); iter.hasNext();) {
                    Map.Entry<EReference, ClosureAction> entry = iter.next();
                    referenceActions.put(entry.getKey(), entry.getValue());
                }
            }
            // get inverse reference actions
            if (inverseReferenceOverrides != null) {
                entrySet = inverseReferenceOverrides.entrySet();
                Map<EReference, ClosureAction> inverseReferenceActions = classValues.getInverseRefActions();
                for (Iterator<Map.Entry<EReference, ClosureAction>> iter = entrySet.iterator(); iter.hasNext();) {
                    Map.Entry<EReference, ClosureAction> entry = iter.next();
                    inverseReferenceActions.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return classValues;
    } // createClassValuesFromOverrides

    /**
     * Get the ClassRecord for the nearest super class for which a value has previously been created.
     *
     * @param eClass the class for which the super class info is needed.
     * @return the ClassRecord appropriate for the current class
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    private ClassRecord getNextSuperClassValues(EClass eClass)
    		throws DataAccessException, ServiceException {
        // Follows only the first supertype. The walk always ends at globalDefaultValues_, so it
        // never returns null for a finite hierarchy.
        ClassRecord superClassValues = null;
        List<EClass> superClasses = eClass.getESuperTypes();
        if (superClasses.size() > 0) {
            // check for the assumed always single inheritance
            EClass superClass = superClasses.get(0);
            // Each step may load rules for the supertype's package.
            superClassValues = getClassValues(superClass);
            if (superClassValues == null) {
            	superClassValues = getNextSuperClassValues(superClass);
            }
        }
        else {
        	// No super class, so use the global defaults.
        	superClassValues = globalDefaultValues_;
        }
        return superClassValues;
    } // end getNextSuperClassValues

    /**
     * Get the ClassRecord for the specified class.
     *
     * @param eClass the class for which the info is needed.
     * @return the ClassRecord for the specified class, or null if not defined.
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    private ClassRecord getClassValues(EClass eClass)
    		throws DataAccessException, ServiceException {
        // Rules are loaded lazily, one package at a time, and only when a rule set name was given.
        // Without one, unknown classes return null and callers fall back to supertype or global
        // values.
        ClassRecord classValues = classRules_.get(eClass);
        if (classValues == null) {
            String pkgNsUri = eClass.getEPackage().getNsURI();
            if (ruleSetName_ != null
                && !pkgsClosureRetrieved_.contains(pkgNsUri)) {
                AssetClosureRules rules =
                    lookupClosureRules(pkgNsUri);
                pkgsClosureRetrieved_.add(pkgNsUri);
                if (rules != null) {
                    // save CD version info so that it can
                    // be reported back to the user if this
                    // helper is used with any other
                    // metadata
                    String versionInfo = AssetUtils.getVersionString(rules);
                    if (rulesVersions_ == null) {
                        rulesVersions_ = new HashMap<String, String>();
                    }
                    // The key is "version:closure:" followed by the package nsURI; addAssetDetails
                    // later copies these entries into the descriptor.
                    rulesVersions_.put("version:closure:" + pkgNsUri,
                                       versionInfo);
                }
                try {
                    // Populating one package can call getClassValues for supertypes in other
                    // packages, which loads those packages recursively.
                    populateClassRulesMap(rules, eClass.getEPackage());
                }
                catch (InvalidUsageException e) {
                    // should not happen;
                    // user could not provide input for AssetClosureRules object
                    // from cd package
                    String msg = "Unexpected invalid asset closure rules in model registry.";
                    // Logged only; the method continues and returns whatever records were stored
                    // before the failure.
                    logger_.log(Level.SEVERE, msg, e);
                }
                // Can still be null when the package has no stored rules or no rule for this
                // class.
                classValues = classRules_.get(eClass);
            }
        }
        return classValues;
    }
    
    /**
     * Get the ClosureAction for the Forward reference action of the given reference and class.
     *
     * @param eClass the class for which the action is needed.
     * @param eRef the reference for which the action is needed.
     * @return the ClosureAction for given class and reference
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    private ClosureAction resolveDefaultForwardAction(EClass eClass, EReference eRef)
    throws DataAccessException, ServiceException {
    	
    	// The parent options might not contain the forward action directly.
    	// Contained and mandatory still should be considered and will be the 
    	// returned value if no direct action is defined.
    	// Go up and search for a forward reference action.
		ClosureAction action;
    	ClosureAction classAction = null;
    	ClassRecord classValues;
    	EClass currClass = eClass;
    	// The walk starts at the first supertype, not at eClass, and follows only
    	// getESuperTypes().get(0). The first explicit non-DEFAULT forward action found wins, even
    	// over a nearer superclass's kind default. Example: B extends A extends R, A's referenced
    	// default is EXCLUDE and R maps the reference to INCLUDE; B gets INCLUDE.
    	while (currClass != null) {
    		// There is always single inheritance
    		List<EClass> superClasses = currClass.getESuperTypes();
    		if (superClasses.size() > 0) {
    			currClass = superClasses.get(0);  // Next super
    			classValues = getClassValues(currClass);
    			if (classValues != null) {
    				action = classValues.getForwardRefActions().get(eRef);
    				if (action != null && !ClosureAction.DEFAULT.equals(action) ) {
    					// Found.
    					return action;
    				}
    				if (classAction == null) {
    					// Save the contained/mandatory if no forward yet.
    					if (eRef.isContainment()) {
    						action = classValues.getDefaultContained();
    					}
    					else { 
    						// The mandatory test uses the class that was asked about, not
    						// currClass, so every level is judged by the same answer.
    						if (mandatoryHelper_.isMandatoryReference(eClass, eRef)) {
    							action = classValues.getDefaultMandatory();
    						}
    						else {
    							action = classValues.getDefaultReferenced();
    						}
    					}
    					if (action != null && !ClosureAction.DEFAULT.equals(action) ) {
    						classAction = action;
    					}
    				}
    			}
    		}
    		else {
    			// No super class left.
    			currClass = null;  // this to exit the while loop
    		}
    	}
    	// A kind default is used only when no superclass maps the reference explicitly. It comes
    	// from the nearest superclass whose record has a non-DEFAULT value for the reference's
    	// kind.
    	if (classAction != null) {
    		return classAction;
    	}
    	// Reached the global defaults, which always exist.
        if (eRef.isContainment()) {
            return globalDefaultValues_.getDefaultContained();
        }
        if (mandatoryHelper_.isMandatoryReference(eClass, eRef)) {
            return globalDefaultValues_.getDefaultMandatory();
        }
	    return globalDefaultValues_.getDefaultReferenced();
    }

    /**
     * Lookup closure rules for a particular package from the Model Registry.
     * The rules are also added to assetClosureRules_.
     *
     * @param pkgNsUri the URI of the package for which rules are needed.
     * @return AssetClosureRules or null if not found
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     * @throws ServiceException 
     */
    private AssetClosureRules lookupClosureRules(String pkgNsUri)
    		throws DataAccessException, ServiceException {
        if (pkgsClosureRetrieved_.contains(pkgNsUri)) {
            // already checked
            return null;
        }
        pkgsClosureRetrieved_.add(pkgNsUri);
        // ruleSetName_ is non-null here because getClassValues only calls this when a rule set
        // name was given.
        String artifactName = "xmeta_asset_closure_" + ruleSetName_;
        AssetClosureRules rules = null;
        // Look up CD for specified package
        // and artifact of appropriate type
        try {
            rules = ModelRegistryUtil.retrieveClosureRules(pkgNsUri,
                                                           artifactName,
                                                           sandbox_);
        }
        catch (InvalidUsageException e) {
            // should never occur
            String msg =
            "Invalid Usage Exception thrown for " + " pkgNsUri=" + pkgNsUri + " and artifactName="
            + artifactName;
            logger_.log(Level.SEVERE, "", msg);
            // The original exception is kept as the cause.
            throw new ServiceException(msg, e);
        }

        // Added even when nothing was found, so getAllAssetClosureRules can contain null.
        assetClosureRules_.add(rules);
        return rules;
    } // end of lookupClosureRules method

    /**
     * Check the inverse reference rules of the given class and add the source class
     * of each such reference to the inverseRefRulesMap.
     *
     * @param eClass the class to be examined for inverse reference closure rules
     * @param classesAlreadyChecked HashSet of classes for which we've already done this
     * @param inverseRefRulesMap
     * @throws ServiceException 
     * @throws DataAccessException if an error occurs trying to retrieve model objects from MDR
     */
    public void checkClassForInverseRefs(EClass eClass, HashSet<EClass> classesAlreadyChecked,
    		Map<EClass, Set<EReference>> inverseRefRulesMap)
    		throws DataAccessException, ServiceException {
        if (!classesAlreadyChecked.contains(eClass)) {
            // Recorded before the lookup so a class is examined at most once per shared set.
            classesAlreadyChecked.add(eClass);
            // The origSet flag is not read by getInverseReferenceRules.
            Map<EReference, ClosureAction> rules = getInverseReferenceRules(eClass, true);
            // Cycle through the set of inverse references.
            Map.Entry<EReference, ClosureAction> entry;
            Iterator<Map.Entry<EReference, ClosureAction>> refIter = rules.entrySet().iterator();
            while (refIter.hasNext()) {
                entry = refIter.next();
                EReference ref = entry.getKey();
                // Entries are grouped by the class that owns the reference, that is, the source
                // side of the inverse relation.
                EClass sourceClass = ref.getEContainingClass();
                Set<EReference> inverseEntry = inverseRefRulesMap.get(sourceClass);
                if (inverseEntry == null) {
                    inverseEntry = new HashSet<EReference>();
                    inverseRefRulesMap.put(sourceClass, inverseEntry);
                }
                inverseEntry.add(ref);
            }
        }
    } // end checkClassForInverseRefs

    /** Class to represent the effective ClosureRules for a given class.
    */
    static class ClassRecord {
        private ClosureAction defaultContained_;
        private ClosureAction defaultMandatory_;
        private ClosureAction defaultReferenced_;
        private Map<EReference, ClosureAction> forwardRefActions_;
        private Map<EReference, ClosureAction> inverseRefActions_;
        private DefaultClosureRule defaultRule_;

        /**
         * Constructor.
         * @param defaultRule the DefaultClosureRule on which to base the rules for the class.
         */
        public ClassRecord(DefaultClosureRule defaultRule) {
            // Values are read once; later changes to defaultRule do not reach this record, though
            // getClassDefaultRule returns the same object.
            defaultContained_ = defaultRule.getContainedObjectDefault();
            defaultMandatory_ = defaultRule.getMandatoryObjectDefault();
            defaultReferenced_ = defaultRule.getReferencedObjectDefault();
            forwardRefActions_ = new HashMap<EReference, ClosureAction>();
            inverseRefActions_ = new HashMap<EReference, ClosureAction>();
            defaultRule_ = defaultRule;
        }

        /**
         * Copy constructor.
         * @param rule the ClassRecord whose default values are to be copied.
         */
        public ClassRecord(ClassRecord rule) {
            // Only the defaults are copied; the reference action maps start empty.
            defaultRule_ = rule.getClassDefaultRule();
            // The copied defaults include any substitutions made on the source record, which may
            // differ from its DefaultClosureRule.
            defaultContained_ = rule.defaultContained_;
            defaultMandatory_ = rule.defaultMandatory_;
            defaultReferenced_ = rule.defaultReferenced_;
            forwardRefActions_ = new HashMap<EReference, ClosureAction>();
            inverseRefActions_ = new HashMap<EReference, ClosureAction>();
        }

        /**
         * Getter for defaultContained_.
         */
        public ClosureAction getDefaultContained() {
            return defaultContained_;
        }

        /**
         * Setter for defaultContained_.
         */
        public void setDefaultContained(ClosureAction action) {
            defaultContained_ = action;
        }

        /**
         * Getter for defaultMandatory_.
         */
        public ClosureAction getDefaultMandatory() {
            return defaultMandatory_;
        }

        /**
         * Setter for defaultMandatory_.
         */
        public void setDefaultMandatory(ClosureAction action) {
            defaultMandatory_ = action;
        }

        /**
         * Getter for defaultReferenced_.
         */
        public ClosureAction getDefaultReferenced() {
            return defaultReferenced_;
        }

        /**
         * Setter for defaultReferenced_.
         */
        public void setDefaultReferenced(ClosureAction action) {
            defaultReferenced_ = action;
        }

        /**
         * Getter for forwardRefActions_ hash map.
         */
        public Map<EReference, ClosureAction> getForwardRefActions() {
            return forwardRefActions_;
        }

        /**
         * Getter for inverseRefActions_ hash map.
         */
        public Map<EReference, ClosureAction> getInverseRefActions() {
            return inverseRefActions_;
        }

        /**
         * Obtain the classRule value for this class.
         * @returns the DefaultClosureRule for this class
         */
        public DefaultClosureRule getClassDefaultRule() {
            return defaultRule_;
        }
        
        /**
         * Set the default closure rule for the indicated class.
         */
        public void setClassDefaultRule(DefaultClosureRule defaultRule) {
        	defaultRule_ = defaultRule;
        }
    }
}
