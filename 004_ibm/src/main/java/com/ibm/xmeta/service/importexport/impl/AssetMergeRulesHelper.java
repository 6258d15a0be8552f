/*
 * Works out which MergeAction an import applies to each attribute, reference and inverse reference
 * of an EClass, by layering per-feature rules over per-class default rules over a global default
 * rule. Rules come from an AssetMergeRules handed to a constructor, or from rule sets fetched
 * lazily from the model registry, one package namespace URI at a time, when a rule set name is
 * given. When both are given, the handed-in rules are kept as overrides that win over the
 * registered ones. populateClassRulesMap fills the per-class cache one package at a time: class
 * rules first, then attribute rules, then reference rules, then values inherited along each
 * class's first supertype. The public getters read that cache, fall back to the nearest ancestor's
 * record, and finally to the record's default rule chosen by the feature's multiplicity and kind.
 */
package com.ibm.xmeta.service.importexport.impl;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.ModelRegistryUtil;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule;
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

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Helper class to process AssetMergeRules.
 *
 */

public class AssetMergeRulesHelper {
    
    private static final XMetaImportExportFactory IMPORT_EXPORT_FACTORY = XMetaImportExportFactory.eINSTANCE;
    /**
     * One shared instance, used by every helper that gets no global default rule. The static block
     * sets all six of its defaults to IMPORTED_DATA, so with no rules at all the attribute and
     * reference getters return IMPORTED_DATA, while the inverse-reference getter still returns
     * COMBINED_DATA.
     */
    private static final GlobalDefaultMergeRule DEFAULT_GLOBAL_DEFAULT = IMPORT_EXPORT_FACTORY.createGlobalDefaultMergeRule();
    static {
        DEFAULT_GLOBAL_DEFAULT.setPluralAttributeDefault(MergeAction.IMPORTED_DATA);
        DEFAULT_GLOBAL_DEFAULT.setPluralContainmentRefDefault(MergeAction.IMPORTED_DATA);
        DEFAULT_GLOBAL_DEFAULT.setPluralNonContainmentRefDefault(MergeAction.IMPORTED_DATA);
        DEFAULT_GLOBAL_DEFAULT.setSingularAttributeDefault(MergeAction.IMPORTED_DATA);
        DEFAULT_GLOBAL_DEFAULT.setSingularContainmentRefDefault(MergeAction.IMPORTED_DATA);
        DEFAULT_GLOBAL_DEFAULT.setSingularNonContainmentRefDefault(MergeAction.IMPORTED_DATA);
    }
    private static final Logger logger_ = Logger.getLogger(AssetMergeRulesHelper.class.getName());
    
    /**
     * Resolved records keyed by class, filled eagerly by the first constructor or lazily by
     * getClassValues. A class with no rules of its own may be mapped to the very record object of
     * an ancestor, or to globalDefaultValues_.
     */
    private Map<EClass, ClassRecord> classRules_;
    /**
     * Each package that has at least one override, mapped to its override classes. It seeds
     * populateClassRulesMap for that package and lets a package with no registered rules still get
     * its overrides applied.
     */
    private Map<EPackage, Set<EClass>> packageOverrides_ = null;
    /**
     * The three override maps are keyed by the rule's class and are filled only by
     * recordOverrides; the first two constructors leave them empty, so no override ever applies
     * there.
     */
    private Map<EClass, ClassMergeRule> classOverrides_ = null;
    private Map<EClass, Map<EAttribute, MergeAction>> attributeOverrides_ = null;
    private Map<EClass, Map<EReference, MergeAction>> referenceOverrides_ = null;
    private GlobalDefaultMergeRule globalDefaultRule_ = null;
    /**
     * Record at the top of every hierarchy, reached when a walk up the first-supertype chain
     * passes a class with no supertypes; its feature maps stay empty.
     */
    private ClassRecord globalDefaultValues_ = null;
    /**
     * Every rule set returned by the registry, in fetch order, exposed as the live list by
     * getRegisteredMergeRulesRetrieved.
     */
    private Collection<AssetMergeRules> registeredMergeRules_ = new ArrayList<AssetMergeRules>();
    private ISandboxClient sandbox_;
    /**
     * Namespace URIs already looked up. A URI is added before its rules are processed, so
     * recursive lookups for classes of the same package neither fetch again nor re-enter
     * populateClassRulesMap.
     */
    private Collection<String> pkgsRulesRetrieved_ = new HashSet<String>();
    /**
     * When null, getClassValues never consults the registry and only the rules passed at
     * construction are used.
     */
    private String ruleSetName_ = null;
    
    /**
     * Applies the given rules eagerly to classRules_, with no overrides and no registry lookups,
     * because ruleSetName_ stays null. A null argument leaves only the global default, so every
     * class resolves to the system defaults.
     */
    public AssetMergeRulesHelper(AssetMergeRules assetMergeRules) throws InvalidUsageException {
        classRules_ = new HashMap<EClass, ClassRecord>(100);
        if (assetMergeRules != null) {
            globalDefaultRule_ = assetMergeRules.getGlobalDefaultRule();
            if (globalDefaultRule_ == null) {
                // defaults weren't provided; use system defaults
                globalDefaultRule_ = DEFAULT_GLOBAL_DEFAULT;
            } else {
                // A supplied global default is rejected with InvalidParameterException if any of
                // its singular defaults is COMBINED_DATA.
                checkOptionsValidForDefaultRule(globalDefaultRule_);
            }
        } else {
            // defaults weren't provided; defaults must always be provided, so use system defaults
            globalDefaultRule_ = DEFAULT_GLOBAL_DEFAULT;
        }
        globalDefaultValues_ = new ClassRecord(globalDefaultRule_);
        packageOverrides_ = new HashMap<EPackage, Set<EClass>>();
        classOverrides_ = new HashMap<EClass, ClassMergeRule>();
        attributeOverrides_ = new HashMap<EClass, Map<EAttribute, MergeAction>>();
        referenceOverrides_ = new HashMap<EClass, Map<EReference, MergeAction>>();
        try {
            // With a null package, a null rule set returns at once, and a non-null set is
            // processed with no override classes seeded.
            populateClassRulesMap(assetMergeRules, null);
        } catch(DataAccessException e) {
            // unexpected
            String msg = "Unexpected attempt to access model registry.";
            // These exceptions are logged, not rethrown, so construction completes with whatever
            // records were stored before the failure.
            logger_.log(Level.SEVERE, msg, e);
        } catch(ServiceException e) {
            // unexpected
            String msg = "Unexpected attempt to access model registry.";
            logger_.log(Level.SEVERE, msg, e);
        }
    }
    
    /**
     * Builds nothing up front: the first getter call for a class of each package fetches that
     * package's rules named after ruleSetName and caches the result.
     */
    public AssetMergeRulesHelper(String ruleSetName, ISandboxClient sandbox) throws InvalidUsageException
    {
        ruleSetName_ = ruleSetName;
        classRules_ = new HashMap<EClass, ClassRecord>(100);
        // Registered rule sets cannot supply a global default here; the system default always sits
        // at the top of each hierarchy.
        globalDefaultRule_ = DEFAULT_GLOBAL_DEFAULT;
        globalDefaultValues_ = new ClassRecord(globalDefaultRule_);
        packageOverrides_ = new HashMap<EPackage, Set<EClass>>();
        classOverrides_ = new HashMap<EClass, ClassMergeRule>();
        attributeOverrides_ = new HashMap<EClass, Map<EAttribute, MergeAction>>();
        referenceOverrides_ = new HashMap<EClass, Map<EReference, MergeAction>>();
        sandbox_ = sandbox;
    }
    
    /**
     * assetMergeRules must be non-null, since it is dereferenced at once. Its rules are only
     * validated and recorded here as overrides. They take effect when a package's registered rules
     * are loaded: populateClassRulesMap seeds processing with that package's override classes, and
     * the fill methods skip any registered rule that an override already covers.
     */
    public AssetMergeRulesHelper(AssetMergeRules assetMergeRules, String ruleSetName, ISandboxClient sandbox) throws InvalidUsageException
    {
        ruleSetName_ = ruleSetName;
        classRules_ = new HashMap<EClass, ClassRecord>(100);
        sandbox_ = sandbox;
        globalDefaultRule_ = assetMergeRules.getGlobalDefaultRule();
        if (globalDefaultRule_ == null) {
            // defaults weren't provided; defaults must always be provided, so use system defaults
            globalDefaultRule_ = DEFAULT_GLOBAL_DEFAULT;
        } else {
            checkOptionsValidForDefaultRule(globalDefaultRule_);
        }
        globalDefaultValues_ = new ClassRecord(globalDefaultRule_);
        // Every rule is validated inside recordOverrides, so an invalid or duplicated class rule
        // makes this constructor throw.
        recordOverrides(assetMergeRules);
    }
    
    /**
     * A null rule set, for example a package with no registered rules, adds only the package's
     * overrides.
     */
    private void populateClassRulesMap(AssetMergeRules assetMergeRules,
                                       EPackage ePackage)
                                       throws InvalidUsageException, DataAccessException,
                                       ServiceException
    {
        // A package with overrides but no registered rules gets an empty rule set, so the steps
        // below still apply its overrides.
        if (assetMergeRules == null) {
            if ((ePackage == null) || (packageOverrides_ == null)
                || !packageOverrides_.containsKey(ePackage))
                return;
            assetMergeRules = IMPORT_EXPORT_FACTORY.createAssetMergeRules();
        }
        
        // controlling list of classes that need to be processed
        Set<EClass> classesSpecified = new HashSet<EClass>(50);

        // initialize to any overrides in the same package (model) as the given ePackage
        if ((packageOverrides_ != null) && (packageOverrides_.size() > 0) && (ePackage != null)) {
            // Only override classes of this exact package are seeded; overrides in other packages
            // wait until that package is loaded.
            Set<EClass> overrideClasses = packageOverrides_.get(ePackage);
            if (overrideClasses != null)
                classesSpecified.addAll(overrideClasses);
        }

        // Class rules must run first. The attribute and reference steps create a record for an
        // unseen class by copying the default rule of its nearest recorded ancestor, so an
        // ancestor's class rule has to be stored by then. For example, if B has a class rule and C
        // extends B has only an attribute rule, C takes B's defaults rather than the global ones.
        fillInClassRules(assetMergeRules, classesSpecified);

        fillInAttributeRules(assetMergeRules, classesSpecified);

        fillInReferenceRules(assetMergeRules, classesSpecified);
        
        // while building the classValues, this list will keep track of which classes still
        // need to be processed to find inherited feature rules
        List<EClass> remainingToProcess = new ArrayList<EClass>(classesSpecified);

        // classesSpecified now holds every class touched by this rule set. The recursion also
        // finishes supertypes and drops them from remainingToProcess, so a later visit to a
        // finished class returns at once.
        for (EClass eClass : classesSpecified) {
            fillInInheritedFeatureRules(eClass, remainingToProcess);
        }
    }

    /**
     * Class overrides are stored first, so a registered rule for the same class is skipped by the
     * containsKey test below. A class already resolved by an earlier package load is skipped as
     * well, which keeps the first record stored for a class.
     */
    private void fillInClassRules(AssetMergeRules assetMergeRules,
                                  Set<EClass> classesSpecified)
                                  throws InvalidUsageException {
        EClass eClass = null;
        Iterator<EClass> eClassItr = classesSpecified.iterator();
        while (eClassItr.hasNext()) {
            eClass = eClassItr.next();
            if (this.classOverrides_ != null) {
                ClassMergeRule override = classOverrides_.get(eClass);
                if (override != null) {
                    ClassRecord classValues = new ClassRecord(override);
                    this.classRules_.put(eClass, classValues);
                }
            }
        }
        Iterator<ClassMergeRule> classIter = assetMergeRules.getClassRules().iterator();
        while (classIter.hasNext()) {
            ClassMergeRule classRule = classIter.next();
            validateRule(classRule);
            eClass = classRule.getEClass();
            if (!classRules_.containsKey(eClass)) {
                if (eClass == null) {
                    // overridden rule should have contained the EClass
                    String msg = "ClassMergeRule does not specify an EClass";
                    logger_.severe(msg);
                    throw new InvalidParameterException(msg);
                } else {
                    ClassRecord classValues = new ClassRecord(classRule);
                    classRules_.put(eClass, classValues);
                    // Registering the class here puts it through the attribute, reference and
                    // inheritance steps of this pass.
                    classesSpecified.add(eClass);
                }
            }
        }
    }
    
    /**
     * Every ClassMergeRule must name its class, and its singular defaults may not be
     * COMBINED_DATA; both checks throw InvalidParameterException.
     */
    private void validateRule(ClassMergeRule rule)
                            throws InvalidParameterException {
        EClass eClass = rule.getEClass();
        if (eClass == null) {
            // overridden rule should have contained the EClass
            String msg = "ClassMergeRule does not specify an EClass";
            logger_.log(Level.SEVERE, "", msg);
            throw new InvalidParameterException(msg);
        }

        checkOptionsValidForDefaultRule(rule);
    }
    
    /**
     * Attribute overrides for this package's override classes are written first. Registered
     * attribute rules then go into the same per-class maps, except where an override exists for
     * the same class and attribute, so an override always wins.
     */
    private void fillInAttributeRules(AssetMergeRules assetMergeRules,
                                      Set<EClass> classesSpecified)
                                      throws InvalidParameterException, DataAccessException,
                                      ServiceException
    {
        EAttribute eAtt;
        EClass eClass;
        ClassRecord classValues;
        ClassRecord superClassValues;
        
        // populate with any overrides in the same package (model)
        for (EClass overrideClass : classesSpecified) {
            Map<EAttribute,MergeAction> eAttOverrides = attributeOverrides_.get(overrideClass);
            if (eAttOverrides != null) {
                for(Map.Entry<EAttribute,MergeAction> entry : eAttOverrides.entrySet()) {
                    eAtt = entry.getKey();
                    MergeAction targetAction = entry.getValue();
                    // The class is in this package, which is already marked as looked up, so this
                    // only reads the cache.
                    classValues = getClassValues(overrideClass);
                    if (classValues == null) {
                        // The new record copies only the nearest ancestor's default rule; the
                        // ancestor's feature maps are merged in later by
                        // fillInInheritedFeatureRules.
                        superClassValues = getNextSuperClassValues(overrideClass);
                        classValues = new ClassRecord(superClassValues);
                        classRules_.put(overrideClass, classValues);
                        // The class comes from the set being iterated, so this add leaves the set
                        // unchanged.
                        classesSpecified.add(overrideClass);
                    }
                    Map<EAttribute, MergeAction> attributeActions = classValues.getAttributeActions();
                    attributeActions.put(eAtt, targetAction);
                }
            }
        }

        List<AttributeMergeRule> rules = assetMergeRules.getAttributeRules();
        AttributeMergeRule rule;
        boolean ignoreRule;
        for (int ndx = 0; ndx < rules.size(); ndx++) {
            rule = rules.get(ndx);
            // Note that any override for this rule has already been stored.
            ignoreRule = validateRule(rule);
            if (ignoreRule) {
                // attribute could not be resolved in the model
                continue;
            }
            eClass = rule.getEClass();
            boolean hasOverride = false;
            // The override test matches on both the class and the attribute; an override for the
            // same attribute on another class does not block this rule.
            if (attributeOverrides_ != null && attributeOverrides_.size() > 0) {
                Map<EAttribute,MergeAction> classOverrides = attributeOverrides_.get(eClass);
                if (classOverrides != null) {
                    MergeAction override = classOverrides.get(rule.getEAttribute());
                    if (override != null)
                        hasOverride = true;
                }
            }
            if (!hasOverride) {
                classValues = getClassValues(eClass);
                if (classValues == null) {
                    // class hasn't been seen yet
                    // find the rules inherited by this class from the super class
                    superClassValues = getNextSuperClassValues(eClass);
                    classValues = new ClassRecord(superClassValues);
                    classRules_.put(eClass, classValues);
                    classesSpecified.add(eClass);
                }
                Map<EAttribute, MergeAction> attributeActions = classValues.getAttributeActions();
                attributeActions.put(rule.getEAttribute(), rule.getMergeAction());
            }
        }
    }
    
    /**
     * Returns true when the rule should be ignored because its attribute is a proxy that cannot be
     * resolved through the sandbox. Throws InvalidParameterException when the rule has no
     * attribute, uses COMBINED_DATA on a single-valued attribute, or names a class lacking the
     * attribute.
     */
    private boolean validateRule(AttributeMergeRule rule)
                            throws InvalidParameterException
    {
        EAttribute eAtt = rule.getEAttribute();
        if (eAtt == null) {
            // overridden rule should have contained the EAttribute
            String msg = "AttributeMergeRule does not specify an EAttribute";
            logger_.log(Level.SEVERE, "", msg);
            throw new InvalidParameterException(msg);
        }
        if (eAtt.eIsProxy()) {
            // proxy rules can be resolved if they were intended for a version
            // being loaded along with the package
            EAttribute resolvedAtt = EObjectUtils.resolveModelElement(eAtt, sandbox_);
            // Both a null result and a result that is still a proxy count as unresolved.
            if (resolvedAtt == null || resolvedAtt.eIsProxy()) {
                // the model package version doesn't carry the feature
                logger_.fine("Ignoring AttributeMergeRule for attribute " + eAtt);
                return true;
            }
            // use the resolved object from here on
            eAtt = resolvedAtt;
        }
        
        MergeAction mergeAction = rule.getMergeAction();
        // Attribute rules are never inverse, so COMBINED_DATA is refused for any single-valued
        // attribute.
        checkOptionValidForFeature(eAtt, mergeAction, false);

        EClass eClass = rule.getEClass();
        EClass attClass = eAtt.getEContainingClass();
        if (eClass == null) {
            // default missing eClass to attributes class
            eClass = attClass;
            // This changes the caller's rule object, so later readers of the same rule see the
            // filled-in class.
            rule.setEClass(eClass);
        } else {
            // EMF's isSuperTypeOf also holds for the class itself. For example, with an attribute
            // owned by A, a rule on A or on C extends A passes, and a rule on an unrelated D
            // throws.
            if (!attClass.isSuperTypeOf(eClass)) {
                // rule must apply to an EClass that has the Attribute
                String msg = "EClass specified in AttributeMergeRule does not have the attribute.";
                logger_.log(Level.SEVERE, "", msg);
                throw new InvalidParameterException(msg);
            }
        }

        return false;
    }
    
    /**
     * Works like fillInAttributeRules, except that each action goes into either the forward or the
     * inverse reference map of the class record.
     */
    private void fillInReferenceRules(AssetMergeRules assetMergeRules,
                                      Set<EClass> classesSpecified)
                                      throws InvalidParameterException, DataAccessException,
                                      ServiceException
    {
        EReference eRef;
        EClass eClass;
        Map<EReference, MergeAction> referenceActions;
        ClassRecord classValues;
        ClassRecord superClassValues;
        
        // populate with any overrides in the same package (model)
        for (EClass overrideClass : classesSpecified) {
            Map<EReference,MergeAction> eRefOverrides = referenceOverrides_.get(overrideClass);
            if (eRefOverrides != null) {
                for(Map.Entry<EReference,MergeAction> entry : eRefOverrides.entrySet()) {
                    eRef = entry.getKey();
                    MergeAction targetAction = entry.getValue();
                    classValues = getClassValues(overrideClass);
                    if (classValues == null) {
                        superClassValues = getNextSuperClassValues(overrideClass);
                        classValues = new ClassRecord(superClassValues);
                        classRules_.put(overrideClass, classValues);
                        classesSpecified.add(overrideClass);
                    }
                    referenceActions = null;
                    EClass refClass = eRef.getEContainingClass();
                    // The rule is inverse when the reference's owning class is not the rule's
                    // class or one of its supertypes, which means it is stated from the target
                    // end.
                    boolean isInverseRule = !refClass.isSuperTypeOf(overrideClass);
                    if (isInverseRule)
                        referenceActions = classValues.getInverseReferenceActions();
                    else
                        referenceActions = classValues.getReferenceActions();
                    referenceActions.put(eRef, targetAction);
                }
            }
        }

        List<ReferenceMergeRule> rules = assetMergeRules.getReferenceRules();
        ReferenceMergeRule rule;
        boolean ignoreRule;
        for (int ndx = 0; ndx < rules.size(); ndx++) {
            rule = rules.get(ndx);
            // Note that any override for this rule has already been stored.
            ignoreRule = validateRule(rule);
            if (ignoreRule) {
                continue;
            }
            eClass = rule.getEClass();
            boolean hasOverride = false;
            // Unlike the attribute step, this checks only that the map is non-null; an empty map
            // finds no entry either, so the outcome is the same.
            if (referenceOverrides_ != null) {
                Map<EReference,MergeAction> classOverrides = referenceOverrides_.get(eClass);
                if (classOverrides != null) {
                    MergeAction override = classOverrides.get(rule.getEReference());
                    if (override != null)
                        hasOverride = true;
                }
            }
            if (!hasOverride) {
                classValues = getClassValues(eClass);
                if (classValues == null) {
                    // class hasn't been seen yet
                    // find the rules inherited by this class from the super class
                    superClassValues = getNextSuperClassValues(eClass);
                    classValues = new ClassRecord(superClassValues);
                    classRules_.put(eClass, classValues);
                    classesSpecified.add(eClass);
                }
                referenceActions = null;
                EClass refClass = rule.getEReference().getEContainingClass();
                // Decided the same way as the inverse test in validateRule, so a rule accepted
                // there as inverse lands in the inverse map here.
                boolean isInverseRule = !refClass.isSuperTypeOf(eClass);
                if (isInverseRule)
                    referenceActions = classValues.getInverseReferenceActions();
                else
                    referenceActions = classValues.getReferenceActions();
                referenceActions.put(rule.getEReference(), rule.getMergeAction());
            }
        }
    }

    /**
     * Returns true when an unresolvable proxy reference means the rule must be ignored, and false
     * once the rule passes. A rule whose class is neither the owner nor a subclass of it is
     * accepted only as an inverse rule: the reference has no opposite, and the class is the
     * reference's target type or a subclass of it.
     */
    private boolean validateRule(ReferenceMergeRule rule) throws InvalidParameterException
    {
        EReference eRef = rule.getEReference();
        if (eRef == null) {
            // overridden rule should have contained the EReference
            String msg = "ReferenceMergeRule does not specify an EReference";
            logger_.log(Level.SEVERE, "", msg);
            throw new InvalidParameterException(msg);
        }
        // Both a null result and a result that is still a proxy cause the rule to be skipped.
        if (eRef.eIsProxy()) {
            // proxy rules can be resolved if they were intended for a version
            // being loaded along with the package
            EReference resolvedRef = EObjectUtils.resolveModelElement(eRef, sandbox_);
            if (resolvedRef == null || resolvedRef.eIsProxy()) {
                // the model package version doesn't carry the feature
                logger_.fine("Ignoring ForwardReferenceRule for reference " + eRef);
                return true;
            }
            // use the resolved object from here on
            eRef = resolvedRef;
        }
        
        MergeAction mergeAction = rule.getMergeAction();
        boolean isInverseRule = false;
        EClass eClass = rule.getEClass();
        EClass refClass = eRef.getEContainingClass();
        // As with attributes, a missing class is written back to the rule as the reference's
        // owning class.
        if (eClass == null) {
            // default missing eClass to the reference's class
            eClass = refClass;
            rule.setEClass(eClass);
        } else {
            // in attribute processing, there was a one-to-one relation between classes the rule
            // is defined over and owning classes.  This is not the case for references.
            if (!refClass.isSuperTypeOf(eClass)) {
                // rule may be specified from the other end, if the reference has no opposite
                if (eRef.getEOpposite() != null) {
                    // rule must apply to an EClass that has the Reference
                    String msg = "EClass specified in ReferenceMergeRule does not have the reference.";
                    logger_.log(Level.SEVERE, "", msg);
                    throw new InvalidParameterException(msg);
                } else {
                    // check if rule is from other end
                    EClass targetClass = eRef.getEReferenceType();
                    // For example, for a reference A.items of type Item, a rule on Item or a
                    // subclass of Item becomes an inverse rule, and a rule on any other class
                    // throws.
                    if (!targetClass.isSuperTypeOf(eClass)) {
                        // rule must apply to an EClass that has the Reference
                        String msg = "EClass specified in ReferenceMergeRule does not have the reference.";
                        logger_.log(Level.SEVERE, "", msg);
                        throw new InvalidParameterException(msg);
                    }
                    isInverseRule = true;
                }
            }
        }

        // Passing the inverse flag lets an inverse rule use COMBINED_DATA even on a single-valued
        // reference.
        checkOptionValidForFeature(eRef, mergeAction, isInverseRule);

        return false;
    }
    
    /**
     * Only COMBINED_DATA on a single-valued feature fails, and only for a rule that is not
     * inverse; every action is accepted for many-valued features.
     */
    private void checkOptionValidForFeature(EStructuralFeature feat, MergeAction action,
                                            boolean inverseRuleOnRef)
                                            throws InvalidParameterException
    {
        boolean invalid = false;
        
        // cannot combine data for a single value feature, unless the rule is given from
        // the other end of the reference
        if (!feat.isMany() && !inverseRuleOnRef) {
            if (action.equals(MergeAction.COMBINED_DATA))
                invalid = true;
        }
            
        if (invalid) {
            // The message names the feature as owningClass.feature, for example Table.name, and
            // uses "-" in place of the class when there is no owning class.
            String msg = "Invalid merge action " + action.getName() + " specified for -"
                + '.' + feat.getName();
            if (feat.getEContainingClass() != null) {
                msg = "Invalid merge action " + action.getName() + " specified for "
                    + feat.getEContainingClass().getName() + '.' + feat.getName();
            }
            logger_.log(Level.SEVERE, "", msg);
            throw new InvalidParameterException(msg);
        }
    }

    /**
     * Only the three singular defaults are checked; the plural defaults accept any action,
     * including COMBINED_DATA.
     */
    private void checkOptionsValidForDefaultRule(DefaultMergeRule defaultRule)
                                                  throws InvalidParameterException
    {
        String ruleIdentification = "global default merge rule.";
        // Class rules are named by their class in the message, for example "class Table.", and
        // anything else is called the global default merge rule.
        if (ClassMergeRule.class.isInstance(defaultRule))
            ruleIdentification = "class " + ((ClassMergeRule)defaultRule).getEClass().getName() + '.';
            
        if (defaultRule.getSingularAttributeDefault().equals(MergeAction.COMBINED_DATA)) {
            String msg = "Invalid merge action " + defaultRule.getSingularAttributeDefault().getName()
                + " specified for singular attributes of " + ruleIdentification;
            logger_.log(Level.SEVERE, "", msg);
            throw new InvalidParameterException(msg);
        }
        
        if (defaultRule.getSingularContainmentRefDefault().equals(MergeAction.COMBINED_DATA)) {
            String msg = "Invalid merge action " + defaultRule.getSingularContainmentRefDefault().getName()
                + " specified for singular containment references of " + ruleIdentification;
            logger_.log(Level.SEVERE, "", msg);
            throw new InvalidParameterException(msg);
        }
        
        if (defaultRule.getSingularNonContainmentRefDefault().equals(MergeAction.COMBINED_DATA)) {
            String msg = "Invalid merge action " + defaultRule.getSingularNonContainmentRefDefault().getName()
                + " specified for singular non-containment references of " + ruleIdentification;
            logger_.log(Level.SEVERE, "", msg);
            throw new InvalidParameterException(msg);
        }
    }
    
    // finds any inherited rules for this class, its super class and all sucessive superclasses
    private ClassRecord fillInInheritedFeatureRules(EClass eClass, List<EClass> remainingToProcess)
                                                    throws DataAccessException, ServiceException
    {
        // note that values from the ClassRecord for a class are set up in classRules_ map
        // before this record is processed so that it is stored in the base class as needed
        ClassRecord classValues = getClassValues(eClass);
        // A record that exists but is still in remainingToProcess has only its own rules so far;
        // it still needs its ancestors' entries merged in, so it is not returned here.
        if ((classValues != null) && (!remainingToProcess.contains(eClass))) {
            // we have already done class, its super class and all of its successive super classes
            return classValues;
        }

        // Only the first supertype is followed. For example, with C extends B extends A and rules
        // on B and C, A resolves to globalDefaultValues_, B gains any of A's entries it lacks,
        // then C gains B's merged entries for features it does not set itself.
        List<EClass> superClasses = eClass.getESuperTypes();
        if (superClasses.size() == 0) {
            // no super classes, no inherited rules to pick up, just use global default 
            if (classValues == null)
                classValues = globalDefaultValues_;
        } else {
            EClass superClass = superClasses.get(0);
            // combine super classes inherited info with info specified on this ones class
            ClassRecord superClassValues = fillInInheritedFeatureRules(superClass, remainingToProcess);
            // A class with no record yet can still have overrides when its package has them, since
            // the caller's rules are not limited to classes named in the registered set.
            if ((classValues == null) && (packageOverrides_ != null)
                && packageOverrides_.containsKey(eClass.getEPackage())) {
                // check for overrides, there are merge rules in package for this version
                classValues = createClassValuesFromOverrides(eClass, superClassValues);
            }
            if (classValues == null) {
                // The class is then mapped to the very record object of its supertype, not to a
                // copy.
                classValues = superClassValues;
            } else {
                // combine the two sets of inherited values for any attributes not already given on
                // this class
                Set<Map.Entry<EAttribute, MergeAction>> attEntrySet =
                    superClassValues.getAttributeActions().entrySet();
                // Entries set on this class are kept; only features missing here take the
                // supertype's action.
                for (Map.Entry<EAttribute, MergeAction> entry : attEntrySet) {
                    EAttribute eAtt = entry.getKey();
                    MergeAction action = classValues.getAttributeActions().get(eAtt);
                    if (action == null) {
                        MergeAction superAction = entry.getValue();
                        classValues.getAttributeActions().put(eAtt, superAction);
                    }
                }
                // combine the two sets of inherited values for any references not already given on
                // this class
                Set<Map.Entry<EReference, MergeAction>> refEntrySet =
                    superClassValues.getReferenceActions().entrySet();
                for (Map.Entry<EReference, MergeAction> entry : refEntrySet) {
                    EReference eRef = entry.getKey();
                    MergeAction action = classValues.getReferenceActions().get(eRef);
                    if (action == null) {
                        MergeAction superAction = entry.getValue();
                        classValues.getReferenceActions().put(eRef, superAction);
                    }
                }
                // combine the two sets of inherited values for any inverse references not already
                // given on this class
                refEntrySet = superClassValues.getInverseReferenceActions().entrySet();
                for (Map.Entry<EReference, MergeAction> entry : refEntrySet) {
                    EReference eRef = entry.getKey();
                    MergeAction action = classValues.getInverseReferenceActions().get(eRef);
                    if (action == null) {
                        MergeAction superAction = entry.getValue();
                        classValues.getInverseReferenceActions().put(eRef, superAction);
                    }
                }
            }
        }
        // Records are stored and marked done after their supertypes, so each ancestor is finished
        // before any class that inherits from it.
        classRules_.put(eClass, classValues);
        remainingToProcess.remove(eClass);
        return classValues;
    }
    
    /**
     * Returns null when the class has no class, attribute or reference override. Otherwise it
     * builds a record whose default rule is the class override, or else the supertype record's
     * default rule. Reference overrides are split into forward and inverse entries by the same
     * owner test used in the fill methods.
     */
    private ClassRecord createClassValuesFromOverrides(EClass eClass, ClassRecord superClassValues)
    {
        ClassRecord classValues = null;
        ClassMergeRule classOverride =
            classOverrides_.get(eClass);
        Map<EAttribute,MergeAction> attributeOverrides = attributeOverrides_.get(eClass);
        Map<EReference,MergeAction> referenceOverrides = referenceOverrides_.get(eClass);
        if ((classOverride != null) || (attributeOverrides != null)
            || (referenceOverrides != null)) {
            DefaultMergeRule classRule = null;
            if (classOverride == null)
                classRule = superClassValues.getClassDefaultActions();
            else
                classRule = classOverride;
            classValues = new ClassRecord(classRule);
            if (attributeOverrides != null) {
                Set<Map.Entry<EAttribute,MergeAction>> entrySet= attributeOverrides.entrySet();
                Map<EAttribute, MergeAction> attributeActions = classValues.getAttributeActions();
                for (Map.Entry<EAttribute,MergeAction> entry : entrySet)
                    attributeActions.put(entry.getKey(), entry.getValue());
            }
            if (referenceOverrides != null) {
                Set<Map.Entry<EReference,MergeAction>> entrySet = referenceOverrides.entrySet();
                Map<EReference, MergeAction> referenceActions = classValues.getReferenceActions();
                Map<EReference, MergeAction> inverseReferenceActions =
                    classValues.getInverseReferenceActions();
                for (Map.Entry<EReference,MergeAction> entry : entrySet) {
                    EReference ref = entry.getKey();
                    EClass refClass = ref.getEContainingClass();
                    if (refClass.isSuperTypeOf(eClass))
                        referenceActions.put(ref, entry.getValue());
                    else
                        inverseReferenceActions.put(ref, entry.getValue());
                }
            }

        }
        
        return classValues;
    }
    
    /**
     * Walks the first-supertype chain until getClassValues yields a record. This may load the
     * rules of an ancestor's package on the way, and it returns globalDefaultValues_ past the top,
     * so the result is never null.
     */
    private ClassRecord getNextSuperClassValues(EClass eClass)
                                                throws DataAccessException, ServiceException
    {
        ClassRecord superClassValues = null;
        List<EClass> superClasses = eClass.getESuperTypes();
        if (superClasses.size() > 0) {
            EClass superClass = superClasses.get(0);
            superClassValues = getClassValues(superClass);
            if (superClassValues == null)
                superClassValues = getNextSuperClassValues(superClass);
        } else {
            // reached the top of the hierarchy
            superClassValues = globalDefaultValues_;
        }
        return superClassValues;
    }
    
    /**
     * Reading a class's record may load its package's rules from the registry once. That load can
     * recurse through populateClassRulesMap into other packages' lookups before the record is read
     * again.
     */
    private ClassRecord getClassValues(EClass eClass)
                                       throws DataAccessException, ServiceException
    {
        ClassRecord classValues = classRules_.get(eClass);
        String pkgNsUri = null;
        if (classValues == null) {
            pkgNsUri = eClass.getEPackage().getNsURI();
            // A package is looked up at most once, even if its lookup returned no rules, so a
            // later miss for the same package just returns null.
            if (ruleSetName_ != null && !pkgsRulesRetrieved_.contains(pkgNsUri)) {
                AssetMergeRules rules = lookupMergeRules(pkgNsUri);
                // The URI is already marked by lookupMergeRules; adding it again leaves the set
                // unchanged.
                pkgsRulesRetrieved_.add(pkgNsUri);
                try {
                    // A null rule set applies only the package's overrides, or nothing if it has
                    // none.
                    populateClassRulesMap(rules, eClass.getEPackage());
                } catch(InvalidUsageException e) {
                    // unexpected
                    String msg = "Unexpected invalid asset closure rules in model registry.";
                    logger_.log(Level.SEVERE, msg, e);
                }
                // Still null when neither the registry nor the overrides mention the class;
                // callers then fall back to getNextSuperClassValues.
                classValues = classRules_.get(eClass);
            }
        }
        return classValues;
    }

    // expects there are no overrides specified for the same feature more than once
    // also expects that any merge rules specified for the same feature more than once are exact
    // repeats or forward references
    private void recordOverrides(AssetMergeRules rules)
                                 throws InvalidParameterException
    {
        // Fresh maps replace any existing ones. Each rule is validated as it is read, so a missing
        // class on a feature rule is filled in before it is used as a map key.
        packageOverrides_ = new HashMap<EPackage, Set<EClass>>();
        classOverrides_ = new HashMap<EClass, ClassMergeRule>();
        attributeOverrides_ = new HashMap<EClass, Map<EAttribute, MergeAction>>();
        referenceOverrides_ = new HashMap<EClass, Map<EReference, MergeAction>>();
        
        List<ClassMergeRule> classRules = rules.getClassRules();
        List<AttributeMergeRule> attributeRules = rules.getAttributeRules();
        List<ReferenceMergeRule> referenceRules = rules.getReferenceRules();
        EClass eClass;
        for (ClassMergeRule rule : classRules) {
            validateRule(rule);
            eClass = rule.getEClass();
            // A second ClassMergeRule for the same class is an error, thrown after the second rule
            // has already replaced the first in the map.
            ClassMergeRule previousEntry = classOverrides_.put(eClass, rule);
            if (previousEntry != null) {
                // at most one class entry allowed per class
                String msg = "Multiple ClassMergeRules provided for EClass " + eClass.getName();
                logger_.log(Level.SEVERE, "", msg);
                throw new InvalidParameterException(msg);
            }
        }
        for (AttributeMergeRule rule : attributeRules) {
            // The result is ignored here, so an attribute rule that cannot be resolved is still
            // recorded as an override.
            validateRule(rule);
            eClass = rule.getEClass();
            Map<EAttribute,MergeAction> classEntry = attributeOverrides_.get(eClass);
            if (classEntry == null) {
                classEntry = new HashMap<EAttribute,MergeAction>();
                attributeOverrides_.put(eClass, classEntry);
            }
            // allows for duplicating forwards
            classEntry.put(rule.getEAttribute(), rule.getMergeAction());
        }
        for (ReferenceMergeRule rule : referenceRules) {
            validateRule(rule);
            eClass = rule.getEClass();
            Map<EReference,MergeAction> classEntry = referenceOverrides_.get(eClass);
            if (classEntry == null) {
                classEntry = new HashMap<EReference,MergeAction>();
                referenceOverrides_.put(eClass, classEntry);
            }
            classEntry.put(rule.getEReference(), rule.getMergeAction());
        }
        // record which packages have overrides
        addToPackageOverrides(classOverrides_.keySet());
        // Classes that have only attribute or reference overrides are registered too, so their
        // packages also count as having overrides.
        addToPackageOverrides(attributeOverrides_.keySet());
        addToPackageOverrides(referenceOverrides_.keySet());
    }
    
    /**
     * Groups classes by their package, creating each package's set on first use; repeated classes
     * add nothing.
     */
    private void addToPackageOverrides(Set<EClass> classes)
    {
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
     * The result is the class's explicit action for the attribute, including any inherited entry,
     * or else the class record's default for singular or plural attributes. For example, with only
     * the system defaults, any attribute yields IMPORTED_DATA.
     */
    public MergeAction getAttributeMergeRule(EClass eClass, EAttribute eAtt)
                                             throws DataAccessException, ServiceException
    {
        ClassRecord classValues = getClassValues(eClass);
        if (classValues == null) {
            // Caching the ancestor's record under this class makes later calls for the class skip
            // the lookup and the walk.
            classValues = getNextSuperClassValues(eClass);
            classRules_.put(eClass, classValues);
        }
        DefaultMergeRule classRule = classValues.getClassDefaultActions();
        Map<EAttribute, MergeAction> attributeRules = classValues.getAttributeActions();
        MergeAction mergeAction = attributeRules.get(eAtt);
        if (mergeAction == null) {
            if (eAtt.isMany())
                mergeAction = classRule.getPluralAttributeDefault();
            else
                mergeAction = classRule.getSingularAttributeDefault();
        }
        return mergeAction;
    }

    /**
     * Same lookup order as getAttributeMergeRule, using the forward reference map. The default is
     * picked from four options by multiplicity and by whether the reference is containment or
     * container, versus neither.
     */
    public MergeAction getReferenceMergeRule(EClass eClass, EReference eRef)
                                             throws DataAccessException, ServiceException
    {
        ClassRecord classValues = getClassValues(eClass);
        if (classValues == null) {
            classValues = getNextSuperClassValues(eClass);
            classRules_.put(eClass, classValues);
        }
        DefaultMergeRule classRule = classValues.getClassDefaultActions();
        Map<EReference, MergeAction> referenceRules = classValues.getReferenceActions();
        MergeAction mergeAction = referenceRules.get(eRef);
        if (mergeAction == null) {
            if (eRef.isMany()) {
                // containment defaults are used for both containment and container references
                if (eRef.isContainment() || eRef.isContainer())
                    mergeAction = classRule.getPluralContainmentRefDefault();
                else
                    mergeAction = classRule.getPluralNonContainmentRefDefault();
            } else {
                if (eRef.isContainment() || eRef.isContainer())
                    mergeAction = classRule.getSingularContainmentRefDefault();
                else
                    mergeAction = classRule.getSingularNonContainmentRefDefault();
            }
        }
        return mergeAction;
    }
    
    /**
     * Only the inverse map is consulted; the class default rule plays no part, so a missing entry
     * always gives COMBINED_DATA.
     */
    public MergeAction getInverseReferenceMergeRule(EClass eClass, EReference eRef)
                                                    throws DataAccessException, ServiceException
    {
        ClassRecord classValues = getClassValues(eClass);
        if (classValues == null) {
            classValues = getNextSuperClassValues(eClass);
            classRules_.put(eClass, classValues);
        }
        Map<EReference, MergeAction> inverseReferenceRules = classValues.getInverseReferenceActions();
        MergeAction mergeAction = inverseReferenceRules.get(eRef);
        if (mergeAction == null) {
            // inverse rules default to combining the data
            mergeAction = MergeAction.COMBINED_DATA;
        }
        return mergeAction;
    }
    
    /**
     * Returns the internal list itself, so it grows as further packages are loaded.
     */
    public Collection<AssetMergeRules> getRegisteredMergeRulesRetrieved()
    {
        return registeredMergeRules_;
    }
    
    /**
     * Returns null when the URI was already looked up. Otherwise it fetches the rule set named
     * after ruleSetName_ for that namespace URI through the sandbox and records the result.
     */
    private AssetMergeRules lookupMergeRules(String pkgNsUri) throws DataAccessException,
                                                                   ServiceException
    {
        if (pkgsRulesRetrieved_.contains(pkgNsUri))
            return null;
        
        pkgsRulesRetrieved_.add(pkgNsUri);
        // For example, a rule set name of "default" gives the artifact name
        // xmeta_asset_merge_default.
        String artifactName = "xmeta_asset_merge_" + ruleSetName_;
        AssetMergeRules rules;
        try {
            rules = ModelRegistryUtil.retrieveMergeRules(pkgNsUri, artifactName, sandbox_);
        } catch(InvalidUsageException ue) {
            // Usage errors from the registry are rethrown as ServiceException; the URI stays
            // marked, so it is not fetched again.
            throw new ServiceException("Error retrieving " + ruleSetName_
                                       + " merge rules for " + pkgNsUri, ue);
        }
        registeredMergeRules_.add(rules);
        return rules;
    }
    
    /**
     * Resolved merge settings for one class: a default rule for features with no explicit entry,
     * plus explicit actions for attributes, forward references and inverse references.
     */
    static class ClassRecord {
        private DefaultMergeRule classDefaultActions_;
        private Map<EAttribute, MergeAction> attributeActions_;
        private Map<EReference, MergeAction> referenceActions_;
        private Map<EReference, MergeAction> inverseReferenceActions_;
        
        public ClassRecord(DefaultMergeRule defaultRule)
        {
            classDefaultActions_ = defaultRule;
            attributeActions_ = new HashMap<EAttribute, MergeAction>();
            referenceActions_ = new HashMap<EReference, MergeAction>();
            inverseReferenceActions_ = new HashMap<EReference, MergeAction>();
        }
        
        /**
         * Copies only the default rule; all three maps start empty, so the source's feature
         * entries are not carried over.
         */
        public ClassRecord(ClassRecord rule)
        {
            classDefaultActions_ = rule.classDefaultActions_;
            attributeActions_ = new HashMap<EAttribute, MergeAction>();
            referenceActions_ = new HashMap<EReference, MergeAction>();
            inverseReferenceActions_ = new HashMap<EReference, MergeAction>();
        }
        
        public DefaultMergeRule getClassDefaultActions()
        {
            return classDefaultActions_;
        }
        
        public void setClassDefaultActions(DefaultMergeRule rule)
        {
            classDefaultActions_ = rule;
        }
        
        public Map<EAttribute, MergeAction> getAttributeActions()
        {
            return attributeActions_;
        }

        public Map<EReference, MergeAction> getReferenceActions()
        {
            return referenceActions_;
        }
        
        public Map<EReference, MergeAction> getInverseReferenceActions()
        {
            return inverseReferenceActions_;
        }
    }

}
