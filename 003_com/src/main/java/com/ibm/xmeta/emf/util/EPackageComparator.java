/*
 * Walks two Ecore package graphs side by side and returns a message for the first difference
 * found, or null when none is found. checkEPackages is the only public entry: it compares package
 * attributes and annotations, pairs classifiers by name and subpackages by namespace URI, and
 * recurses into subpackages. Classifiers fan out to class, data type and enum checks, classes to
 * feature and operation checks, and features to attribute or reference checks. Types named by
 * features, operations and parameters are compared by name only, through checkEClassifiersShallow,
 * so the walk descends only through packages, classifiers, features and operations. Some
 * annotation differences are only logged and never fail the comparison.
 */
package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;
import com.ibm.iis.xmeta.util.XMetaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EParameter;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * This class is a utility to check equality between EPackage object graphs.
 */
public final class EPackageComparator
{   
    /** The logger for debug logging. */
    private static final Logger logger_ = 
        Logger.getLogger(EPackageComparator.class.getName());
                          
    /**
     * Constructor is private.
     */
    private EPackageComparator()
    {
        // Constructor is private for utility class
    }
             
    /**
     * Method checks for equality of two EPackage objects and all their
     * nested subobjects recursively.
     * @param pckg1 the first EPackage
     * @param pckg2 the second EPackage
     * @return a string message on failure, null on success
     */
    public static String checkEPackages(EPackage pckg1, EPackage pckg2)
    {
        // Identity covers both arguments being null and a package being compared with itself, so
        // either case returns at once without walking anything.
        if (pckg1 == pckg2)
        {
            return null;
        }

        // Past the identity test, at most one side can be null here, and the message prints that
        // side as null.
        if ((pckg1 == null) || (pckg2 == null))
        {
            String msg = "package null " + pckg1 + ", " + pckg2;
            logger_.fine(msg);
            return msg;
        }
        
        // Name, namespace prefix and namespace URI are compared in that order, and the first
        // difference ends the whole comparison, so later checks never run.
        if (!XMetaUtils.isEquals(pckg1.getName(), pckg2.getName()))
        {
            String msg = "package name " + pckg1.getName() + ", " + pckg2.getName();
            logger_.fine(msg);
            return msg;
        }
        
        if (!XMetaUtils.isEquals(pckg1.getNsPrefix(), pckg2.getNsPrefix()))
        {
            String msg = "package NS prefix " + 
                pckg1.getNsPrefix() + ", " + pckg2.getNsPrefix();
            logger_.fine(msg);
            return msg;
        }
        
        if (!XMetaUtils.isEquals(pckg1.getNsURI(), pckg2.getNsURI()))
        {
            String msg = "package NS URI " + pckg1.getNsURI() + ", " + pckg2.getNsURI();
            logger_.fine(msg);
            return msg;
        }
        
        // A major version that is present on both sides and differs is a failure. When either
        // side's value is null, the difference is only logged at info level and the walk goes on;
        // for example 2 against 3 fails, while 2 against null is only logged.
        String ver1 = AnnotationUtils.getPackageMajorVersion(pckg1);
        String ver2 = AnnotationUtils.getPackageMajorVersion(pckg2);
        if (!XMetaUtils.isEquals(ver1, ver2))
        {
            if ((ver1 == null) || (ver2 == null))
            {
                logger_.info("Missing major version annotation: " + 
                    pckg1 + "=" + ver1 + ", " + pckg2 + "=" + ver2);
            }
            else
            {
                String msg = "package majorVersion " + ver1 + ", " + ver2;
                logger_.fine(msg);
                return msg;
            }
        }
        // Minor versions never fail the comparison; a difference is only logged at fine level.
        ver1 = AnnotationUtils.getPackageMinorVersion(pckg1);
        ver2 = AnnotationUtils.getPackageMinorVersion(pckg2);
        if (!XMetaUtils.isEquals(ver1, ver2))
        {
            logger_.fine("package minorVersion " + ver1 + ", " + ver2);
        }
        
        // Base package follows the same rule as the major version: a null on either side is logged
        // at info level, and two differing present values fail.
        String basePkg1 = AnnotationUtils.getPackageBasePackage(pckg1);
        String basePkg2 = AnnotationUtils.getPackageBasePackage(pckg2);
        if (!XMetaUtils.isEquals(basePkg1, basePkg2))
        {
            if ((basePkg1 == null) || (basePkg2 == null))
            {
                logger_.info("Missing base package annotation: " + 
                    pckg1 + "=" + basePkg1 + ", " + pckg2 + "=" + basePkg2);
            }
            else
            {
                String msg = "package basePackage " + basePkg1 + ", " + basePkg2;
                logger_.fine(msg);
                return msg;
            }
        }
        
        boolean system1 = AnnotationUtils.isPackageSystem(pckg1);
        boolean system2 = AnnotationUtils.isPackageSystem(pckg2);
        // Exclusive or is true just when the flags differ, as with true against false; two trues
        // or two falses pass.
        if (system1 ^ system2)
        {
            String msg = "mismatched system annotation for " + pckg1.getName() + 
                ": " + system1 + ", " + system2;
            logger_.fine(msg);
            return msg;
        }
        
        boolean required1 = AnnotationUtils.isPackageRequired(pckg1);
        boolean required2 = AnnotationUtils.isPackageRequired(pckg2);
        if (required1 ^ required2)
        {
            String msg = "mismatched required annotation for " + pckg1.getName() + 
                ": " + required1 + ", " + required2;
            logger_.fine(msg);
            return msg;
        }
        
        // The counts are compared first because the lookups below only go from pckg1 to pckg2;
        // with equal counts and distinct names, an extra classifier in pckg2 shows up as one of
        // pckg1's classifiers missing from pckg2.
        List <EClassifier> classifiers = pckg1.getEClassifiers();
        if (classifiers.size() != pckg2.getEClassifiers().size())
        {
            String msg = "mismatched number classifiers for " + pckg1.getName() + 
                ": " + classifiers.size() + ", " + pckg2.getEClassifiers().size();
            logger_.fine(msg);
            return msg;
        }
            
        Iterator <EClassifier> iterClassifiers = classifiers.iterator();
        while (iterClassifiers.hasNext())
        {
            EClassifier classifier1 = iterClassifiers.next();
            // EPackage.getEClassifier looks the classifier up by name and returns null when pckg2
            // has none of that name, so classifiers are paired by name regardless of list order.
            EClassifier classifier2 = 
                pckg2.getEClassifier(classifier1.getName());
            if (classifier2 == null)
            {
                String msg = "missing classifier " + classifier1.getName() + 
                    " for " + pckg1.getName();
                logger_.fine(msg);
                return msg;
            }
            
            // A nested failure message is passed up unchanged, so the caller sees the innermost
            // reason, such as a mismatched lower bound on one feature deep inside a class.
            String result = checkEClassifiers(classifier1, classifier2);
            if (result != null)
            {
                logger_.fine(result);
                return result;
            }
        }
        
        // The package description is compared only after every classifier passes, so a classifier
        // mismatch is reported in preference to a description mismatch.
        String checkDescription = checkDescriptions(pckg1, pckg2);
        if (checkDescription != null)
        {
            logger_.fine(checkDescription);
            return checkDescription;
        }
        
        // Subpackages are paired by namespace URI, not by name or position. pckg1's subpackages go
        // into a map keyed by URI, and each subpackage of pckg2 removes its partner, so any entry
        // left afterwards belongs only to pckg1. If two subpackages of pckg1 share a URI, the
        // later one replaces the earlier in the map.
        Iterator <EPackage> iterSubpkgs1 = pckg1.getESubpackages().iterator();
        HashMap<String, EPackage> map1 = new HashMap <String, EPackage>();
        
        while (iterSubpkgs1.hasNext())
        {
            EPackage subpkg1 = iterSubpkgs1.next();
            map1.put(subpkg1.getNsURI(), subpkg1);
        }
        
        Iterator <EPackage> iterSubpkgs2 = pckg2.getESubpackages().iterator();
        while (iterSubpkgs2.hasNext())
        {
            EPackage subpackage2 = iterSubpkgs2.next();
            // Removing rather than getting lets the size check after the loop find subpackages
            // that pckg2 lacks. A second pckg2 subpackage with the same URI then finds nothing and
            // fails here.
            EPackage subpackage1 = map1.remove(subpackage2.getNsURI());
            if (subpackage1 == null)
            {
                String msg = "mismatched subpackage " + subpackage2.getName() + " in " + 
                    pckg1.getName();
                logger_.fine(msg);
                return msg;
            }
            
            // Recursion goes one level down per subpackage. A failure in the nested call is logged
            // there and logged again here at each enclosing level.
            String result = checkEPackages(subpackage1, subpackage2);
            if (result != null)
            {
                logger_.fine(result);
                return result;
            }
        }
        
        // For example, if pckg1 has subpackages with URIs A and B and pckg2 has only A, then A is
        // removed in the loop, B remains, and the message lists [B].
        if (map1.size() != 0)
        {
            String msg = "mismatched subpackages in " + pckg1.getName() + 
                ": " + map1.keySet();
            logger_.fine(msg);
            return msg;
        }
        
        return null;
    }
    
    
    /**
     * Method tests two EAttributes for equality.
     * @param  attr1 attr2
     * @return a string message on failure, null on success
     */
    private static String checkEAttributes(EAttribute attr1, EAttribute attr2)
    {
        String result;
        
        // Called only from checkEStructuralFeatures after the shared feature checks pass, so it
        // compares just the attribute-specific properties: the ID flag, then the optimistic lock
        // annotation, then the length annotation.
        if (attr1.isID() != attr2.isID())
        {
            result = "mismatched isid " + XMetaUtils.getQualifiedName(attr1) + 
                ": " + attr1.isID() + ", " + attr2.isID();
            return result;
        }
        
        boolean lock1 = AnnotationUtils.isAttributeOptimisticLockId(attr1);
        boolean lock2 = AnnotationUtils.isAttributeOptimisticLockId(attr2);
        if (lock1 != lock2)
        {
            result = "mismatched optimisticLockId on " + 
                XMetaUtils.getQualifiedName(attr1) + ": " + lock1 + ", " + lock2;
            return result;
        }
        
        // Lengths are compared as ints, so a difference such as 64 against 128 fails.
        int length1 = AnnotationUtils.getLength(attr1);
        int length2 = AnnotationUtils.getLength(attr2);
        if (length1 != length2)
        {
            result = "mismatched length on " + XMetaUtils.getQualifiedName(attr1) + 
                ": " + length1 + ", " + length2;
            return result;
        }
        
        return null;
    }

    
    /**
     * Method tests two EReferences for equality.
     * @param  ref1 ref2
     * @return a string message on failure, null on success
     */
    private static String checkEReferences(EReference ref1, EReference ref2)
    {
        String result;
        // Reference targets are compared by class name only, as returned by EObjectUtils.getType,
        // so two targets with the same name in different packages count as equal.
        EClass class1 = EObjectUtils.getType(ref1);
        EClass class2 = EObjectUtils.getType(ref2);
        if (!XMetaUtils.isEquals(class1.getName(), class2.getName()))
        {
            result = "mismatched referencetype on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + class1 + ", " + class2;
            return result;
        }
        
        // Container and containment are checked separately: in EMF, isContainer is true when the
        // opposite reference is a containment, so both ends of a containment pair are covered.
        if (ref1.isContainer() != ref2.isContainer())
        {
            result = "mismatched iscontainer on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + ref1.isContainer() + ", " + ref2.isContainer();
            return result;
        }
        
        if (ref1.isContainment() != ref2.isContainment())
        {
            result = "mismatched iscontainment on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + ref1.isContainment() + ", " + ref2.isContainment();
            return result;
        }
        
        // The remaining checks read boolean annotations through AnnotationUtils. Any difference
        // fails, except volatile, which is only logged.
        boolean navOnly1 = AnnotationUtils.isReferenceNavigateOnly(ref1);
        boolean navOnly2 = AnnotationUtils.isReferenceNavigateOnly(ref2);
        if (navOnly1 != navOnly2)
        {
            result = "mismatched navigateOnly on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + navOnly1 + ", " + navOnly2;
            return result;
        }
        
        boolean intermed1 = AnnotationUtils.isReferenceIntermediateTable(ref1);
        boolean intermed2 = AnnotationUtils.isReferenceIntermediateTable(ref2);
        if (intermed1 != intermed2)
        {
            result = "mismatched intermediateTable on " + 
                XMetaUtils.getQualifiedName(ref1) + ": " + intermed1 + ", " + intermed2;
            return result;
        }
        
        boolean vol1 = AnnotationUtils.getVolatileValue(ref1);
        boolean vol2 = AnnotationUtils.getVolatileValue(ref2);
        if (vol1 != vol2)
        {
            logger_.fine("mismatched volatile on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + vol1 + ", " + vol2);
        }
        
        boolean weak1 = AnnotationUtils.isReferenceWeakReference(ref1);
        boolean weak2 = AnnotationUtils.isReferenceWeakReference(ref2);
        if (weak1 != weak2)
        {
            result = "mismatched weakReference on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + weak1 + ", " + weak2;
            return result;
        }
        
        boolean includes1 = AnnotationUtils.isReferenceIncludes(ref1);
        boolean includes2 = AnnotationUtils.isReferenceIncludes(ref2);
        if (includes1 != includes2)
        {
            result = "mismatched includes on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + includes1 + ", " + includes2;
            return result;
        }
        
        // identifies, dependsOn and usedBy are read by key through the generic
        // getAnnotationBoolean. The three checks run in this order, so the first key that differs
        // is the one named in the message.
        boolean identifies1 = 
            AnnotationUtils.getAnnotationBoolean(ref1, "identifies");
        boolean identifies2 = 
            AnnotationUtils.getAnnotationBoolean(ref2, "identifies");
        if (identifies1 != identifies2)
        {
            result = "mismatched identifies on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + identifies1 + ", " + identifies2;
            return result;
        }
        
        boolean depends1 = 
            AnnotationUtils.getAnnotationBoolean(ref1, "dependsOn");
        boolean depends2 = 
            AnnotationUtils.getAnnotationBoolean(ref2, "dependsOn");
        if (depends1 != depends2)
        {
            result = "mismatched dependsOn on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + depends1 + ", " + depends2;
            return result;
        }
        
        boolean usedBy1 = 
            AnnotationUtils.getAnnotationBoolean(ref1, "usedBy");
        boolean usedBy2 = 
            AnnotationUtils.getAnnotationBoolean(ref2, "usedBy");
        if (usedBy1 != usedBy2)
        {
            result = "mismatched usedBy on " + XMetaUtils.getQualifiedName(ref1) + 
                ": " + usedBy1 + ", " + usedBy2;
            return result;
        }
        
        return null;
    }

    
    /**
     * Method tests two EStructuralFeatures for equality.
     * @param feat1 feat2
     * @return a string message on failure, null on success
     */
    private static String checkEStructuralFeatures(EStructuralFeature feat1, 
        EStructuralFeature feat2)
    {
        // Enum-valued defaults are compared through checkEnumerators, by literal name and value
        // rather than by object equality, so literals from separately loaded packages can still
        // match. If only one side is an Enumerator, the plain equality branch handles it.
        Object default1 = feat1.getDefaultValue();
        Object default2 = feat2.getDefaultValue();
        String result;
        
        if ((default1 instanceof Enumerator) && 
            (default2 instanceof Enumerator))
        {
            String failMsg = checkEnumerators((Enumerator) default1, 
                (Enumerator) default2);
            if (failMsg != null)
            {
                return failMsg;
            }
        }
        else if (!XMetaUtils.isEquals(default1, default2))
        {
            result = "mismatched defaultvalue on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + default1 + ", " + default2;
            return result;
        }
        
        // The default value literal is the string form held by the feature, and it is compared
        // separately from the default value object above.
        if (!XMetaUtils.isEquals(feat1.getDefaultValueLiteral(), 
            feat2.getDefaultValueLiteral()))
        {
            result = "mismatched defaultvalueliteral on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.getDefaultValueLiteral() + ", " + 
                feat2.getDefaultValueLiteral();
            return result;
        }
        
        String checkDescription = checkDescriptions(feat1, feat2);
        if (checkDescription != null)
        {
            return checkDescription;
        }
        
        // Only the type names are compared, so feature types are not walked into here. An unset
        // type on one side fails, and two unset types pass.
        if (!checkEClassifiersShallow(feat1.getEType(), feat2.getEType()))
        {
            result = "mismatched etype on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.getEType() + ", " + feat2.getEType();
            return result;
        }
        
        // An upper bound of -1 means unbounded in EMF, so 1 against -1 fails at the upper bound
        // check even when the lower bounds agree.
        if (feat1.getLowerBound() != feat2.getLowerBound())
        {
            result = "mismatched lowerbound on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.getLowerBound() + ", " + feat2.getLowerBound();
            return result;
        }
        
        if (feat1.getUpperBound() != feat2.getUpperBound())
        {
            result = "mismatched upperbound on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.getUpperBound() + ", " + feat2.getUpperBound();
            return result;
        }
        
        // The flag checks below run in a fixed order and stop at the first difference, so the
        // message names only the first flag that differs.
        if (feat1.isChangeable() != feat2.isChangeable())
        {
            result = "mismatched ischangeable on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.isChangeable() + ", " + feat2.isChangeable();
            return result;
        }     
        
        if (feat1.isDerived() != feat2.isDerived())
        {
            result = "mismatched isderived on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.isDerived() + ", " + feat2.isDerived();
            return result;
        }
        
        if (feat1.isMany() != feat2.isMany())
        {
            result = "mismatched ismany on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.isMany() + ", " + feat2.isMany();
            return result;
        }
        
        if (feat1.isOrdered() != feat2.isOrdered())
        {
            result = "mismatched isordered on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.isOrdered() + ", " + feat2.isOrdered();
            return result;
        }
        
        if (feat1.isRequired() != feat2.isRequired())
        {
            result = "mismatched isrequired on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.isRequired() + ", " + feat2.isRequired();
            return result;
        }
        
        if (feat1.isTransient() != feat2.isTransient())
        {
            result = "mismatched istransient on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.isTransient() + ", " + feat2.isTransient();
            return result;
        }
        
        if (feat1.isUnique() != feat2.isUnique())
        {
            result = "mismatched isunique on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.isUnique() + ", " + feat2.isUnique();
            return result;
        }
        
        if (feat1.isUnsettable() != feat2.isUnsettable())
        {
            result = "mismatched isunsettable on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.isUnsettable() + ", " + feat2.isUnsettable();
            return result;
        }
        
        if (feat1.isVolatile() != feat2.isVolatile())
        {
            result = "mismatched isvolatile on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + feat1.isVolatile() + ", " + feat2.isVolatile();
            return result;
        }
        
        // A mismatch in the indexed annotation is only logged, not reported.
        boolean indexed1 = AnnotationUtils.isIndexed(feat1);
        boolean indexed2 = AnnotationUtils.isIndexed(feat2);
        if (indexed1 != indexed2)
        {
            logger_.fine("mismatched indexed on " + XMetaUtils.getQualifiedName(feat1) + 
                ": " + indexed1 + ", " + indexed2);
        }
        
        // The kind-specific check is chosen by feat1 alone. An attribute or reference on the first
        // side requires the same kind on the second, and a feature of neither kind passes once the
        // shared checks above have passed.
        if (feat1 instanceof EAttribute)
        {
            if (!(feat2 instanceof EAttribute))
            {
                result = "mismatched attribute " + XMetaUtils.getQualifiedName(feat1);
                return result;
            }

            EAttribute attr1 = (EAttribute) feat1;
            EAttribute attr2 = (EAttribute) feat2;
            return checkEAttributes(attr1, attr2);
        } 
        else if (feat1 instanceof EReference)
        {
            if (!(feat2 instanceof EReference))
            {
                result = "mismatched reference " + XMetaUtils.getQualifiedName(feat1);
                return result;
            }

            EReference ref1 = (EReference) feat1;
            EReference ref2 = (EReference) feat2;
            return checkEReferences(ref1, ref2);
        } 

        return null;
    }

    
    /**
     * Method tests two EOperations for equality.
     * @param  op1 op2
     * @return true if equal, false if not
     */
    private static boolean isEqualEOperations(EOperation op1, EOperation op2)
    {
        // Returns a boolean rather than a message because checkEClasses uses it to search class2's
        // operations for a partner; false only means that this candidate does not match.
        if (!XMetaUtils.isEquals(op1.getName(), op2.getName()))
        {
            return false;
        }
        
        // The containing class name is compared because getEAllOperations includes inherited
        // operations, so an inherited operation matches only one declared on a class of the same
        // name.
        if (!XMetaUtils.isEquals(op1.getEContainingClass().getName(), 
            op2.getEContainingClass().getName()))
        {
            return false;
        }
        
        String checkDescription = checkDescriptions(op1, op2);
        if (checkDescription != null)
        {
            return false;
        }
        
        if (!checkEClassifiersShallow(op1.getEType(), op2.getEType()))
        {
            return false;
        }
        
        if (op1.getLowerBound() != op2.getLowerBound())
        {
            return false;
        }
        
        if (op1.getUpperBound() != op2.getUpperBound())
        {
            return false;
        }
        
        // Exceptions and parameters are compared position by position, so the same parameters in
        // another order do not match. Sizes are checked first, so the second iterator's next()
        // cannot run out.
        List <EClassifier> exceptions1 = op1.getEExceptions();
        List <EClassifier> exceptions2 = op2.getEExceptions();
        if (exceptions1.size() != exceptions2.size())
        {
            return false;
        }
        
        Iterator <EClassifier> iterEx1 = exceptions1.iterator();
        Iterator <EClassifier> iterEx2 = exceptions2.iterator();
        while (iterEx1.hasNext())
        {
            EClassifier ex1 = iterEx1.next();
            EClassifier ex2 = iterEx2.next();
            if (!XMetaUtils.isEquals(ex1.getName(), 
                ex2.getName()))
            {
                return false;
            }
        }
        
        List <EParameter> params1 = op1.getEParameters();
        List <EParameter> params2 = op2.getEParameters();
        if (params1.size() != params2.size())
        {
            return false;
        }
        
        Iterator <EParameter> iterParams1 = params1.iterator();
        Iterator <EParameter> iterParams2 = params2.iterator();
        while (iterParams1.hasNext())
        {
            EParameter param1 = iterParams1.next();
            EParameter param2 = iterParams2.next();
            // Each parameter pair must agree on name and on type name; for example (String a, int
            // b) against (String a, long b) fails on b.
            if (!XMetaUtils.isEquals(param1.getName(), 
                param2.getName()))
            {
                return false;
            }
            
            if (!checkEClassifiersShallow(param1.getEType(), param2.getEType()))
            {
                return false;
            }
        }
        
        return true;
    }

    
    /**
     * Method checks two EClasses for equality.
     * @param class1 class2
     * @return a string message on failure, null on success
     */
    private static String checkEClasses(EClass class1, EClass class2)
    {
        String result;
        // A ModelComplianceException while reading a prefix is swallowed and leaves the prefix
        // null. Two classes that both throw therefore compare as equal here, while one exception
        // against a real prefix is reported as a mismatch.
        String prefix1 = null;
        try
        {
            prefix1 = AnnotationUtils.getPrefixForClass(class1);
        }
        catch (ModelComplianceException ignore)
        {
        }
        
        String prefix2 = null;
        try
        {
            prefix2 = AnnotationUtils.getPrefixForClass(class2);
        }
        catch (ModelComplianceException ignore)
        {
        }
        
        if (!XMetaUtils.isEquals(prefix1, prefix2))
        {
            result = "mismatched prefix on " + XMetaUtils.getQualifiedName(class1) + 
                ": " + prefix1 + ", " + prefix2;
            return result;
        }
        
        if (class1.isAbstract() != class2.isAbstract())
        {
            result = "mismatched isabstract on " + XMetaUtils.getQualifiedName(class1) + 
                ": " + class1.isAbstract() + ", " + class2.isAbstract();
            return result;
        }
        
        if (class1.isInterface() != class2.isInterface())
        {
            result = "mismatched isinterface on " + XMetaUtils.getQualifiedName(class1) + 
                ": " + class1.isInterface() + ", " + class2.isInterface();
            return result;
        }
        
        // A volatile difference on the class is only logged, as it is for references.
        boolean vol1 = AnnotationUtils.getVolatileValue(class1);
        boolean vol2 = AnnotationUtils.getVolatileValue(class2);
        if (vol1 != vol2)
        {
            logger_.fine("mismatched volatile on " + XMetaUtils.getQualifiedName(class1) + 
                ": " + vol1 + ", " + vol2);
        }
        
        boolean locked1 = AnnotationUtils.isLockedByRoot(class1);
        boolean locked2 = AnnotationUtils.isLockedByRoot(class2);
        if (locked1 != locked2)
        {
            result = "mismatched lockedByRoot on " + XMetaUtils.getQualifiedName(class1) + 
                ": " + locked1 + ", " + locked2;
            return result;
        }
        
        locked1 = AnnotationUtils.isRootOfLocking(class1);
        locked2 = AnnotationUtils.isRootOfLocking(class2);
        if (locked1 != locked2)
        {
            result = "mismatched rootOfLocking on " + XMetaUtils.getQualifiedName(class1) + 
                ": " + locked1 + ", " + locked2;
            return result;
        }
        
        // getEAllStructuralFeatures includes inherited features, so two classes with the same own
        // features but different inherited ones can fail the count here. The count test plus the
        // name lookup below pair the features by name.
        List <EStructuralFeature> features = class1.getEAllStructuralFeatures();
        if (class2.getEAllStructuralFeatures().size() != features.size())
        {
            result = "mismatched number features on " + XMetaUtils.getQualifiedName(class1) + 
                ": " + features.size() + ", " + class2.getEAllStructuralFeatures().size();
            // The two feature lists are built into strings only when finer logging is enabled.
            if (logger_.isLoggable(Level.FINER))
            {
                logger_.finer("Features1 of " + class1 + " : " + features);
                logger_.finer("Features2 of " + class2 + " : " +
                    class2.getEAllStructuralFeatures());
            }
            return result;
        }
            
        Iterator <EStructuralFeature> iterFeatures1 =  features.iterator();
        while (iterFeatures1.hasNext())
        {
            EStructuralFeature feature1 = iterFeatures1.next();
            // EClass.getEStructuralFeature searches all features, including inherited ones, and
            // returns null when class2 has none of that name.
            EStructuralFeature feature2 = 
                class2.getEStructuralFeature(feature1.getName());
            if (feature2 == null)
            {
                result = "missing feature " + feature1.getName() + " on " + 
                    XMetaUtils.getQualifiedName(class1);
                return result;
            }
            
            result = checkEStructuralFeatures(feature1, feature2);
            if (result != null)
            {
                return result;
            }
        }
        
        List <EOperation> operations1 = class1.getEAllOperations();
        List <EOperation> operations2 = class2.getEAllOperations();
        if (operations1.size() != operations2.size())
        {
            result = "mismatched number operations on " + 
                XMetaUtils.getQualifiedName(class1) + 
                ": " + operations1.size() + ", " + 
                operations2.size();
            return result;
        }
        
        // Each operation of class1 is searched for linearly among all of class2's, so the cost
        // grows with the product of the two counts. Operation order does not matter here, unlike
        // parameter order.
        Iterator <EOperation> iterOps1 = operations1.iterator();
        while (iterOps1.hasNext())
        {
            EOperation op1 = iterOps1.next();
            boolean foundMatch = false;
            Iterator <EOperation> iterOps2 = operations2.iterator();
            while (iterOps2.hasNext())
            {
                EOperation op2 = iterOps2.next();
                if (isEqualEOperations(op1, op2))
                {
                    foundMatch = true;
                    break;
                }
            }
            
            if (!foundMatch)
            {
                result = "missing operation " + op1.getName() + " on " + 
                    XMetaUtils.getQualifiedName(class2);
                return result;
            }
        }
        
        // Indexes and unique constraints are compared as ordered lists of ordered feature names;
        // see checkAttributeLists.
        List <List<EStructuralFeature>> indexes1 = 
            AnnotationUtils.getIndexes(class1);
        List <List<EStructuralFeature>> indexes2 = 
            AnnotationUtils.getIndexes(class2);
        if (!checkAttributeLists(indexes1, indexes2))
        {
            result = "mismatched indexes on " + 
                XMetaUtils.getQualifiedName(class1);
            return result;
        }
        
        List <List<EStructuralFeature>> unique1 = 
            AnnotationUtils.getUniqueConstraints(class1);
        List <List<EStructuralFeature>> unique2 = 
            AnnotationUtils.getUniqueConstraints(class2);
        if (!checkAttributeLists(unique1, unique2))
        {
            result = "mismatched unique constraints on " + 
                XMetaUtils.getQualifiedName(class1);
            return result;
        }

        // The displays attribute passes when both sides return the same object or both are null.
        // Otherwise both must be present with equal names, so null against an attribute fails.
        EAttribute displays1 = AnnotationUtils.getDisplaysEAttribute(class1);
        EAttribute displays2 = AnnotationUtils.getDisplaysEAttribute(class2);
        if (displays1 != displays2)
        {
            if ((displays1 == null) || (displays2 == null) ||
                !displays1.getName().equals(displays2.getName()))
            {
                result = "mismatched displays on " + 
                    XMetaUtils.getQualifiedName(class1) + ": " + displays1 +
                    ", " + displays2;
                return result;
            }
        }

        return null;
    }
    
    /**
     * Method converts a list of annotation attribute definitions to
     * a list of attribute names for comparison.
     * @param annotations list of EStructuralFeatures
     * @return list of list of strings
     */
    private static List<List <String>> getAnnotationFields
        (List<List <EStructuralFeature>> annotations)
    {
        // Each inner list of features becomes a list of their names in the same order, so [[id,
        // name], [code]] becomes [[id, name], [code]] as strings. Comparing names rather than
        // feature objects lets features from different packages match.
        List<List <String>> result = new ArrayList <List <String>> ();
        for (List <EStructuralFeature> annList : annotations)
        {
            List <String> names = new ArrayList <String> ();
            for (EStructuralFeature attr : annList)
            {
                String name = attr.getName();
                names.add(name);
            }
            result.add(names);
        }
        return result;
    }
    
    /**
     * Method converts two lists of EStructuralFeature attributes and
     * compares them for sameness.
     * @param a1 a2
     * @return true if the same, false if not
     */
    private static boolean checkAttributeLists
        (List<List <EStructuralFeature>> a1, List<List <EStructuralFeature>> a2)
    {
        // The comparison is order-sensitive at both levels through List.equals: [[a, b]] against
        // [[b, a]] fails, and so does [[a], [b]] against [[b], [a]].
        List <List <String>> names1 = getAnnotationFields(a1);
        List <List <String>> names2 = getAnnotationFields(a2);
        if (names1.size() != names2.size())
        {
            return false;
        }
        
        for (int i=0; i < names1.size(); i++)
        {
            List <String> s1 = names1.get(i);
            List <String> s2 = names2.get(i);
            if (!s1.equals(s2))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Method compares two enumeration objects for equality.
     * @param lit1 lit2
     * @return a string message on failure, null on success
     */
    private static String checkEnumerators(Enumerator lit1, Enumerator lit2)
    {
        String result;
        // Identity covers two null literals and the same literal object. When only one side is
        // null, the message names the other, since that is the only name available.
        if (lit1 != lit2)
        {
            if (lit1 == null)
            {
                result = "mismatched literal " + lit2.getName();
                return result;
            }
            
            if (lit2 == null)
            {
                result = "mismatched literal " + lit1.getName();
                return result;
            }
            
            if (!XMetaUtils.isEquals(lit1.getName(), lit2.getName()))
            {
                result = "mismatched literal name " + lit1.getName() + ", " +
                    lit2.getName();
                return result;
            }
            
            // Values are ints compared numerically, so two literals with the same name but values
            // 1 and 2 fail here.
            if (lit1.getValue() != lit2.getValue())
            {
                result = "mismatched literal value on " + lit1.getName() + 
                    ": " + lit1.getValue() + ", " + lit2.getValue();
                return result;
            }
        }
        
        return null;
    }
    
    
    /**
     * Method compares two EEnums for equality.
     * @param enum1 enum2
     * @return a string message on failure, null on success
     */
    private static String checkEEnums(EEnum enum1, EEnum enum2)
    {
        // Literals are paired by name. getEEnumLiteral returns null when enum2 has no literal of
        // that name, and checkEnumerators then reports a mismatched literal that names literal1.
        // With equal counts and distinct names, this also catches literals that only enum2 has.
        List <EEnumLiteral> literals1 = enum1.getELiterals();
        if (literals1.size() != enum2.getELiterals().size())
        {
            String msg = "mismatched number literals on " + enum1.getName() + 
                ": " + literals1.size() + ", " + enum2.getELiterals().size();
            return msg;
        }
        
        Iterator <EEnumLiteral> literals = literals1.iterator();
        while (literals.hasNext())
        {
            Enumerator literal1 = literals.next();
            Enumerator literal2 = enum2.getEEnumLiteral(literal1.getName());
            String failMsg = checkEnumerators(literal1, literal2);
            if (failMsg != null)
            {
                return failMsg;
            }
        }
        
        return null;
    }       
    
    
    /**
     * Method tests two EDataTypes for equality.
     * @param  type1 type2
     * @return a string message on failure, null on success
     */
    private static String checkEDataTypes(EDataType type1, EDataType type2)
    {
        String result;
        
        // Serializability is checked for every data type. Only enums go on to a literal-by-literal
        // comparison; other data types pass after this check.
        if (type1.isSerializable() != type2.isSerializable())
        {
            result = "mismatched serializable " + type1.getName() + 
                ": " + type1.isSerializable() + ", " + type2.isSerializable();
            return result;
        }
        
        if (type1 instanceof EEnum)
        {
            if (!(type2 instanceof EEnum))
            {
                result = "mismatched enums " + type1.getName();
                return result;
            }
            
            return checkEEnums((EEnum) type1, (EEnum) type2);
        }
        
        return null;
    }
    
    
    /**
     * Method tests two EClassifiers for equality.
     * @param  cls1 cls2
     * @return a string message on failure, null on success
     */
    private static String checkEClassifiers(EClassifier cls1, EClassifier cls2)
    {
        String result;
        // An instance class name difference fails only when both sides have one. A name on one
        // side against null on the other is tolerated, and the walk goes on.
        String instanceClass1 = cls1.getInstanceClassName();
        String instanceClass2 = cls2.getInstanceClassName();
        if (!XMetaUtils.isEquals(instanceClass1, instanceClass2))
        {
            if ((instanceClass1 != null) && (instanceClass2 != null))
            {
                result = "mismatched instance class on " + 
                    XMetaUtils.getQualifiedName(cls1) + 
                    ": " + instanceClass1 + ", " + instanceClass2;
                return result;
            }
        }
        
        String checkDescription = checkDescriptions(cls1, cls2);
        if (checkDescription != null)
        {
            return checkDescription;
        }
        
        // Default values get the same Enumerator-aware comparison as structural features, so an
        // enum default whose literal has the same name and value on both sides passes.
        Object default1 = cls1.getDefaultValue();
        Object default2 = cls2.getDefaultValue();
        if ((default1 instanceof Enumerator) && 
            (default2 instanceof Enumerator))
        {
            String failMsg = checkEnumerators((Enumerator) default1, (Enumerator) default2);
            if (failMsg != null)
            {
                return failMsg;
            }
        }
        else if (!XMetaUtils.isEquals(default1, default2))
        {
            result = "mismatched default value " + XMetaUtils.getQualifiedName(cls1) + 
                ": " + default1 + ", " + default2;
            return result;
        }
        
        // Dispatch follows cls1's kind, and cls2 must be of the same kind. A classifier that is
        // neither a class nor a data type passes once the shared checks above have passed.
        if (cls1 instanceof EClass)
        {
            if (!(cls2 instanceof EClass))
            {
                result = "mismatched classifiers " + XMetaUtils.getQualifiedName(cls1) + ": " + cls2;
                return result;
            }
            
            return checkEClasses((EClass) cls1, (EClass) cls2);
        }
        else if (cls1 instanceof EDataType)
        {
            if (!(cls2 instanceof EDataType))
            {
                result = "mismatched datatypes " + XMetaUtils.getQualifiedName(cls1) + ": " + cls2;
                return result;
            }
            
            return checkEDataTypes((EDataType) cls1, (EDataType) cls2);
        }
        
        return null;
    }

    
    /**
     * Method returns true if two EClassifiers have the same name, or if
     * both are null.
     * @param cls1 cls2
     * @return true if two EClassifiers are the same name
     */
    private static boolean checkEClassifiersShallow(EClassifier cls1, 
        EClassifier cls2)
    {
        if ((cls1 == null) || (cls2 == null))
        {
            // For example, two nulls return true, and null against a type returns false; two
            // non-null types both named EString return true even when they are different objects.
            return (cls1 == null) && (cls2 == null);
        }
        
        return XMetaUtils.isEquals(cls1.getName(), cls2.getName());
    }
    

    /**
     * Method gets descriptions from both objects and compares them.
     * @param elem1 elem2
     * @return a string message on failure, null on success
     */    
    private static String checkDescriptions(ENamedElement elem1, ENamedElement elem2)
    {
        // Used for packages, classifiers, features and operations. The message names only elem1,
        // because the callers have already paired the two elements by name, or, for packages,
        // compared their names.
        String desc1 = AnnotationUtils.getDescription(elem1);
        String desc2 = AnnotationUtils.getDescription(elem2);
        if (!XMetaUtils.isEquals(desc1, desc2))
        {
            String msg = "mismatched descriptions on " + elem1.getName() + ":" + desc1 + ", " + desc2;
            return msg;
        }
        
        return null;
    }
}
