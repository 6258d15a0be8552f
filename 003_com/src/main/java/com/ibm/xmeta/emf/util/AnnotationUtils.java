package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * Contains operations to get information from annotations.
 *
 */
public final class AnnotationUtils {
    
    /** Logger */
    private static final Logger logger_ = Logger.getLogger(AnnotationUtils.class.getName());
    
    /** URI of annotations used by XMeta. */
    public static final String SRC_URI = "XMeta";
    
    /** URI of dependencies list annotation */
    public static final String SRC_URI_DEPENDENCIES = "Dependencies";
    
    /** The name of the "description" annotation. */
    public static final String KEY_DESCRIPTION = "description";
    
    /** The name of the "internal" annotation. */
    public static final String KEY_INTERNAL = "internal";
    
    /** The name of the "required" annotation. */
    public static final String KEY_REQUIRED = "required";
    
    /** The name of the "system" annotation. */
    public static final String KEY_SYSTEM = "system";
    
    /** The name of the "index" annotation. */
    public static final String KEY_INDEXED = "index";

    /** The name of the "length" annotation. */    
    public static final String KEY_LENGTH = "length";

    /** The name of the "navigateOnly" annotation. */
    public static final String KEY_NAVIGATE_ONLY = "navigateOnly";    
    
    /** The name of the "intermediateTable" annotation. */
    public static final String KEY_INTERMEDIATE_TABLE = "intermediateTable";    
    
    /** The name of the "weakReference" annotation. */
    public static final String KEY_WEAK_REFERENCE = "weakReference";    
    
    /** The name of the attribute annotation that marks a displays attribute. */
    public static final String KEY_DISPLAYS = "displays"; 

    /** The name of the class annotation that points to a displays attribute. */
    public static final String KEY_CLASS_DISPLAYS = "displaysAttribute"; 

    /** The name of the "includes" annotation. */
    public static final String KEY_INCLUDES = "includes";
    
    /** The name of the "dependsOn" annotation. */
    public static final String KEY_DEPENDS_ON = "dependsOn";
    
    /** The name of the "usedBy" annotation. */
    public static final String KEY_USED_BY = "usedBy";
    
    /** The name of the "identifies" annotation. */
    public static final String KEY_IDENTIFIES = "identifies";
        
    /** The name of the attribute annotation used to identify optimistic lock id fields. */
    public static final String KEY_OPTIMISTIC_LOCK_ID = "optimisticLockId";
    
    /** The name of the "majorVersion" package annotation. */
    public static final String KEY_VERSION_MAJOR = "majorVersion";
    
    /** The name of the "minorVersion" package annotation. */
    public static final String KEY_VERSION_MINOR = "minorVersion";
    
    /** The name of the "basePackage" package annotation. */
    public static final String KEY_BASE_PACKAGE = "basePackage";
    
    /** The name of the "authoringTool" package annotation. */
    public static final String KEY_AUTHOR_TOOL_NAME = "authoringTool";

    /** The name of the "authoringToolVersion" package annotation. */
    public static final String KEY_AUTHOR_TOOL_VERSION = "authoringToolVersion";
    
    /** The name of the "xmetaEcoreVersion" package annotation. */
    public static final String KEY_XMETA_ECORE_VERSION = "xmetaEcoreVersion";

    /** The name of the "ridPart" annotation. */
    public static final String KEY_XMETA_RID_PART = "ridPart";
    
    /** The name of the "ridPrefix" annotation. */
    public static final String KEY_XMETA_RID_PREFIX = "ridPrefix";
    
    /** Tag to identify standard Ecore packages */
    public static final String STEREOTYPE_STANDARD_ECORE = "standardEcore";

    /**
     * The name of the set of deletion annotations set with extended Ecore.
     */
    public static final String DELETE_ANNOTATION_SET_NAME = "delete_rules";
    
    /**
     * The name of the "delete" annotation used within the deletion annotation set.
     * This annotation applies to an EReference.
     */
    public static final String DELETE_ANNOTATION_NAME = "delete";
    
    /**
     * The name of the "deleteOnInverse" annotation used within the deletion annotation set.
     * This annotation applies to an EReference.
     */
    public static final String DELETE_ON_INVERSE_ANNOTATION_NAME = "deleteOnInverse";

    /**
     * The name of the annotation used to mark EClasses as volatile.
     */
    public static final String KEY_ECLASS_VOLATILE = "volatileTable";
    
    /**
     * The name of the "lockedByRoot" annotation.
     */
    public static final String KEY_LOCKED_BY_ROOT = "lockedByRoot";
    
    /**
     * The name of the root of locking annotation.
     */
    public static final String KEY_ROOT_OF_LOCKING = "rootOfLocking";

    /**
     * The name of the unique constraint annotation.
     */
    public static final String KEY_UNIQUE_CONSTRAINT = "unique";
    
    /** The value of the true annotation. */
    public static final String VALUE_TRUE = "true";
    
    /**
     * Prevent instantiation of this class
     */
    private AnnotationUtils() { }

    /**
     * Gets the description of a named element.
     * @param element the element with the description
     * @return the description, or null if none exists
     */
    public static String getDescription(ENamedElement element) {
        // Every getter reads the detail map of the one annotation whose source is SRC_URI. Null
        // means either that annotation or the key is missing.
        return getAnnotationValue(element, KEY_DESCRIPTION);
    }
    
    /**
     * Determines whether a package is required or not.
     * @param ePackage the package to check
     * @return true if the package is required, false otherwise
     */
    public static boolean isPackageRequired(EPackage ePackage) {
        // Only the exact string "true" counts. "TRUE", "yes" or a missing key all give false.
        return getAnnotationBoolean(ePackage, KEY_REQUIRED);
    }

    /**
     * Determines whether a packages is from a standard ecore
     * @param aPackage package to check
     * @return true if the package is standard ecore
     */
    public static boolean isStandardEcore(EPackage aPackage) {
        // The stereotype is stored as a detail key of the XMeta annotation, like the other flags.
        return getAnnotationBoolean(aPackage, STEREOTYPE_STANDARD_ECORE);
    }

    /**
     * Determines whether the package is a system package or not.
     * @param ePackage the package to check
     * @return true if the package is a system package, false otherwise
     */
    public static boolean isPackageSystem(EPackage ePackage) {
        return getAnnotationBoolean(ePackage, KEY_SYSTEM);
    }

    /**
     * Set the ridPart annotation value for a class or attribute
     * @param eobject the object to get the ridPart key
     * @param ridPart the value of ridPart attached to the object
     */
    public static void setRidPart(EModelElement eobject, String ridPart)
    {
        // This creates the XMeta annotation if the element has none, and replaces any earlier
        // ridPart value.
        setAnnotation(eobject, AnnotationUtils.KEY_XMETA_RID_PART, ridPart);
    }
    
    /**
     * Gets the major version of an EPackage.
     * @param ePackage the package to get the major version of
     * @return the major version, or null if none exists
     */
    public static String getPackageMajorVersion(EPackage ePackage) {
        return getAnnotationValue(ePackage, KEY_VERSION_MAJOR);
    }
    
    /**
     * Gets the minor version of an EPackage.
     * @param ePackage the package to get the minor version of
     * @return the minor version, or null if none exists
     */
    public static String getPackageMinorVersion(EPackage ePackage) {
        return getAnnotationValue(ePackage, KEY_VERSION_MINOR);
    }
    
    /**
     * Gets the base package an EPackage.
     * @param ePackage the package to get the base package of
     * @return the base package, or null if none exists
     */
    public static String getPackageBasePackage(EPackage ePackage) {
        return getAnnotationValue(ePackage, KEY_BASE_PACKAGE);
    }
    
    /**
     * Gets the name of the tool used to author an EPackage.
     * @param ePackage the package to get the author tool name of
     * @return the author tool name, or null if none exists
     */
    public static String getPackageAuthorToolName(EPackage ePackage) {
        return getAnnotationValue(ePackage, KEY_AUTHOR_TOOL_NAME);
    }
    
    /**
     * Gets the version of the tool used to author an EPackage.
     * @param ePackage the package to get the author tool version of
     * @return the author tool version, or null if none exists
     */
    public static String getPackageAuthorToolVersion(EPackage ePackage) {
        return getAnnotationValue(ePackage, KEY_AUTHOR_TOOL_VERSION);
    }
    
    /**
     * Determines whether a reference is navigate only or not.
     * @param eReference the element to check
     * @return true if the reference is navigate only, false otherwise
     */
    public static boolean isReferenceNavigateOnly(EReference eReference) {
        return getAnnotationBoolean(eReference, KEY_NAVIGATE_ONLY);
    }
    
    /** 
     * Determines whether or not a reference is intermediate table or not.
     * @param eReference the reference to check
     * @return true if the reference is intermediate table, false otherwise
     */
    public static boolean isReferenceIntermediateTable(EReference eReference) {
        return getAnnotationBoolean(eReference, KEY_INTERMEDIATE_TABLE);
    }
    
    /** 
     * Determines whether or not a reference is weak reference or not.
     * @param eReference the reference to check
     * @return true if the reference is weak reference, false otherwise
     */
    public static boolean isReferenceWeakReference(EReference eReference) {
        return getAnnotationBoolean(eReference, KEY_WEAK_REFERENCE);
    }    
    
    /**
     * Determines whether or not a reference is include or not.
     * @param eReference the reference to check
     * @return true if the reference is include, false otherwise
     */
    public static boolean isReferenceIncludes(EReference eReference) {
        return getAnnotationBoolean(eReference, KEY_INCLUDES);
    }
    
    /**
     * Determines whether or not an attribute is an optimistic lock id attribute.
     * 
     * @param eAttribute the attribute to check
     * @return true if the attribute is an optimistic lock id attribute, false otherwise
     */
    public static boolean isAttributeOptimisticLockId(EAttribute eAttribute) {
        return getAnnotationBoolean(eAttribute, KEY_OPTIMISTIC_LOCK_ID);
    }
    
    /**
     * Gets the maximum length annotation from an attribute.
     * @param attribute the attribute to get the length of
     * @return the maximum length annotation as an integer, or -1 if there is
     *         no maximum length annotation or if it is not a valid integer
     */
    public static int getLength(EAttribute attribute) {
        String value = getAnnotationValue(attribute, KEY_LENGTH);
        if (value != null) {
            try {
                // parseInt accepts a sign, so "-5" comes back as -5. Surrounding spaces, as in "
                // 10", throw, and the method then returns -1.
                return Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                logger_.log(Level.WARNING, "Invalid length annotation on attribute " + attribute.getName() + ": " + value, nfe);
                return -1;
            }
        }
        // A missing annotation and an unparsable one both give -1, so callers cannot tell them
        // apart.
        return -1;
    }

    /**
     * Gets whether a feature is indexed or not.
     * @param feature the feature to check
     * @return true if the feature is marked as indexed, false otherwise
     */
    public static boolean isIndexed(EStructuralFeature feature) {
        return getAnnotationBoolean(feature, KEY_INDEXED);
    }
    
    /**
     * Get unique Class code based on ridPart value 
     */
    public static String getCodeForClass(EClass eClass) throws ModelComplianceException
    {
        String code = getAnnotationValue(eClass, AnnotationUtils.KEY_XMETA_RID_PART);
        // An empty ridPart is rejected the same way as a missing one.
        if (code == null || code.length() == 0)
            throw new ModelComplianceException("Class '" + eClass.getName() + "' does not have a ridPart.");
        return code;
    }

    /**
     * Get package prefix (namespace)  of Class code based on ridPrefix value, 
     * if ridPrefix is not specified the property is:
     *    <<package_ridPart_value>>.<<class_ridPart_value>>
     */
    public static String getPrefixForClass(EClass eClass) throws ModelComplianceException
    {
        String prefix = null;
        // A null class yields null here, but getCodeForClass and getCodeForPackage have no null
        // check.
        if (eClass == null)
            return null;
        prefix = getAnnotationValue(eClass, AnnotationUtils.KEY_XMETA_RID_PREFIX);
        // Example: a package ridPart "PK" and a class ridPart "C1" give the prefix "PK.C1". An
        // explicit non-empty ridPrefix is returned unchanged.
        if (prefix == null || prefix.length() == 0) {
            // The class code is read before the package code, so when both are missing the
            // exception names the class.
            String clsCode = getCodeForClass(eClass);
            String pkgCode = getCodeForPackage(eClass.getEPackage());
            prefix = pkgCode + '.' + clsCode;            
        }
        return prefix; 
    }

    /**
     * Get unique Package Code based on ridPart value
     */
    public static String getCodeForPackage(EPackage ePackage) throws ModelComplianceException
    {
        String code = getAnnotationValue(ePackage, AnnotationUtils.KEY_XMETA_RID_PART);
        if (code == null || code.length() == 0)
            throw new ModelComplianceException("The package '" + ePackage.getNsURI() + "' does not have a ridPart.");
        return code;
    }

    /**
     * Get list of packages being depended on by EPackage 
     * @param ePackage the package to check
     * @return list of packages being depended on by EPackage
     */
    public static Collection<String> getDependencies(EPackage ePackage)
    {
        // Dependencies are the detail keys of the separate "Dependencies" annotation, not of the
        // XMeta one. Their values are ignored.
        return getAnnotationList(ePackage, SRC_URI_DEPENDENCIES);
    }
    
    /**
     * Get the indexes for a given class. This may be a list of attributes
     * or a list of list of attributes.
     * @param eClass the class to get the indexes for
     * @return the lists of indexes for the class
     */
    public static List<List<EStructuralFeature>> getIndexes(EClass eClass) {
        String values = getAnnotationValue(eClass, KEY_INDEXED);
        if (values != null) {
            // Example: "a,b;c" gives [[a, b], [c]], one inner list per index.
            return parseAttributeListAnnotation(eClass, values);
        } else {
            // Collections.emptyList is immutable, so callers must not add to the result.
            return Collections.emptyList();
        }
    }
    
    /**
     * Get the unique constraints for a given class. This may be a list of attributes
     * or a list of list of attributes.
     * @param eClass the class to get the unique constraints for
     * @return the lists of unique constraints for the class
     */
    public static List<List<EStructuralFeature>> getUniqueConstraints(EClass eClass) {
        String values = getAnnotationValue(eClass, KEY_UNIQUE_CONSTRAINT);
        if (values != null) {
            return parseAttributeListAnnotation(eClass, values);
        } else {
            return Collections.emptyList();
        }
    }
    
    /**
     * Returns the VOLATILE value of the given class.
     * <p>
     * The class is volatile if it carries the volatile annotation, whatever its value.
     * By default, if annotation value is not found, false value will be returned.
     *  
     * @param eClass  the class to check value
     * @return true if the class has the volatile annotation; false otherwise.
     */    
    public static boolean getVolatileValue(EClass eClass) {
        boolean volatileValue = false;
        String value = getAnnotationValue(eClass, KEY_ECLASS_VOLATILE);
        // Only the presence of the key matters. A value of "false" still marks the class volatile.
        if (value != null) {
            volatileValue = true;
        }
        return volatileValue;
    }

    /**
     * Returns the VOLATILE value of the given reference.
     * <p>
     * By default, if annotation value is not found, false value will be returned.
     * 
     * @param reference  the reference to check value
     * @return true if the reference has the volatile annotation; false otherwise.
     */
    public static boolean getVolatileValue(EReference reference) {
        boolean volatileValue = false;
        // References use the same key as classes.
        String value = getAnnotationValue(reference, KEY_ECLASS_VOLATILE);
        if (value != null) {
            volatileValue = true;
        }    
        return volatileValue;
    }

    /**
     * Gets true if the object is declared lockedByRoot or inherits this property from a parent class.
     */
    public static boolean isLockedByRoot(EClass eClass) {
        // Any ancestor set to "true" makes the class locked by root. A subclass cannot turn the
        // flag off again.
        return classOrSuperClassHasBooleanAnnotation(eClass, KEY_LOCKED_BY_ROOT);
    }
    
    /**
     * Gets true if the object is declared lockedByRoot or inherits this property from a parent class.
     */
    public static boolean isLockedByRoot(EObject eObject) {
        // The object must be non-null, because its eClass is dereferenced.
        return isLockedByRoot(eObject.eClass());
    }
    
    /**
     * Returns true if the object is a root of locking.
     * Returns true if the object is marked as a root of locking, or if a super class is marked as a root of locking; otherwise false.
     */
    public static boolean isRootOfLocking(EClass eClass) {        
        return classOrSuperClassHasBooleanAnnotation(eClass, KEY_ROOT_OF_LOCKING);
    }
    
    /**
     * Returns true if the object is a root of locking.
     * Returns true if the object is marked as a root of locking, or if a super class is marked as a root of locking; otherwise false.
     */
    public static boolean isRootOfLocking(EObject eObject) {
        return isRootOfLocking(eObject.eClass());
    }

    /**
     * Gets the EAttribute on the given class that is annotated as
     * the "displays" attribute.
     * 
     * @param clazz The class containing the "displays" attribute.
     * @return The "displays" attribute, or null if none is found.
     */
    public static EAttribute getDisplaysEAttribute(EClass clazz) {
        EAnnotation annotation = getEAnnotation(clazz);
        
        // The "displays" attribute is specified in the KEY_CLASS_DISPLAYS annotation of the EClass.
        if (annotation != null) {
            // A class-level pointer takes precedence over displays flags on attributes.
            Object val = annotation.getDetails().get(KEY_CLASS_DISPLAYS);
            if (val instanceof String) {
                String attribName = (String) val;
                EStructuralFeature feature = clazz.getEStructuralFeature(attribName);
                // If the named feature is missing or is a reference, the lookup falls through to
                // the attribute scan below.
                if (feature instanceof EAttribute) {
                    return (EAttribute) feature;
                }
            }
        }
        
        // Otherwise the "displays" attribute is annotated as displays="true" on the EAttribute.
        Iterator<EAttribute> iter = clazz.getEAllAttributes().iterator();
        while (iter.hasNext()) {
            EAttribute attribute = iter.next();
            if (getAnnotationBoolean( attribute, KEY_DISPLAYS)) {
                return attribute;
            }
        }
        return null;
    }

    /**
     * Tag an attribute as the displays attribute for a given class.
     * @param clazz The class containing the attribute.
     * @param attribute The displays attribute.
     * @return True if the displays attribute was set to the specified attribute.
     */
    public static boolean setDisplaysAttribute(EClass clazz, String attribute) {
        EStructuralFeature feature = clazz.getEStructuralFeature(attribute);
        // Unknown names and references are rejected here. They are only logged at FINE level.
        if (feature != null && feature instanceof EAttribute) {
            EAttribute prevAttribute = getDisplaysEAttribute(clazz);
            if (prevAttribute != null) {
                // If the attribute is already the displays attribute, no annotation is touched.
                if (attribute.equals(prevAttribute.getName())) {
                    return true;
                }
                // The previous attribute may be inherited. In that case the flag is removed from
                // the superclass's attribute, which every subclass shares.
                unsetAnnotation(prevAttribute, KEY_DISPLAYS);
            }
            // The attribute flag and the class pointer are both written, so either lookup path in
            // getDisplaysEAttribute finds the new attribute.
            setAnnotation(feature, KEY_DISPLAYS, VALUE_TRUE);
            // This overwrites any earlier class pointer, so the old value needs no separate unset.
            setAnnotation(clazz, KEY_CLASS_DISPLAYS, attribute);            
            return true;
        }
        logger_.fine("No attribute named " + attribute + " in class " + clazz.getName());
        return false;
    }

    /**
     * Get a List of values for an annotation with we are expecting a list
     * @param element the element with the annotation
     * @param uri the URI of the annotation
     * @return List of the detail keys of the given annotation (returns empty list if the annotation not found).
     */
    private static Collection<String> getAnnotationList(EModelElement element, String uri)
    {
        // The shared immutable empty list is returned when the annotation is absent. A fresh
        // ArrayList is made only when the annotation exists.
        Collection<String> returnList = Collections.emptyList();
        
        EAnnotation annotation = element.getEAnnotation(uri);
        if (annotation != null) {
            @SuppressWarnings("unchecked")
            EMap<String, String> map = annotation.getDetails();
            returnList = new ArrayList<String>(map.size());
            Set<Map.Entry<String, String>> set = map.entrySet();
            if (set != null) {
                for (Map.Entry<String, String> entry : set) {
                    returnList.add(entry.getKey());
                }
            }
        }
        return returnList;
    }

    /**
     * Gets whether an annotation value of an element is "true".
     * 
     * @param element the element with the annotation
     * @param key the key of the annotation within the source
     * @return true if the annotation value is "true", false otherwise.
     */
    public static boolean getAnnotationBoolean(EModelElement element, String key) {
        String value = getAnnotationValue(element, key);
        // The constant is compared first, so a null value gives false instead of a
        // NullPointerException.
        return VALUE_TRUE.equals(value); 
    }
    
    /**
     * Gets an annotation value for an element
     * @param element the element with the annotation
     * @param key the key of the annotation within the source
     * @return the annotation value, or null if none exists
     */
    public static String getAnnotationValue(EModelElement element, String key) {
        EAnnotation annotation = element.getEAnnotation(SRC_URI);
        if (annotation != null) {
            // Detail values are Strings, so the cast holds. A missing key yields null.
            return annotation.getDetails().get(key);
        }
        return null;
    }

    
    /**
     * Sets a string annotation on an element with the given URI.
     * @param element the element to annotate
     * @param key the key of the annotation within the source
     * @param value the value of the annotation to set
     */
    public static void setAnnotation(EModelElement element, String key, String value) {        
        EAnnotation annotation = getOrCreateEAnnotation(element);
        annotation.getDetails().put(key, value);
    }
       
    /** 
     * Gets the XMeta EAnnotation from the given element.
     * 
     * @param element the element with the annotation
     * @return the XMeta EAnnotation, or null if it was not found
     */
    protected static EAnnotation getEAnnotation(EModelElement element) {
        return element.getEAnnotation(SRC_URI);
    }

    /**
     * Gets the XMeta EAnnotation of the given element. If it was not found,
     * a new one is created and added to the given element.
     * 
     * @param element the element with the annotation
     * @return the existing or newly created XMeta EAnnotation
     */
    protected static EAnnotation getOrCreateEAnnotation(EModelElement element) {
        EAnnotation annotation = getEAnnotation(element);
        
        if (annotation == null) {
            // Unlike the getters, this adds a new annotation to the element and so changes the
            // model.
            annotation = EcoreFactory.eINSTANCE.createEAnnotation();
            annotation.setSource(SRC_URI);
            element.getEAnnotations().add(annotation);
        }
        return annotation;
    }
    
    /**
     * Removes an EMF annotation from an element. If the annotation does not exist, nothing will happen.
     * @param element the element to remove the EMF annotation from
     * @param key the key of the annotation within the source
     */
    public static void unsetAnnotation(EModelElement element, String key) {
        EAnnotation annotation = element.getEAnnotation(SRC_URI);
        if (annotation != null) {
            // The annotation itself stays on the element even after its last key is removed.
            annotation.getDetails().remove(key);
        }
    }
    
    /**
     * Determines whether a class has a boolean annotation set to true, and if not
     * checks whether any super classes have it set to true.
     * @param eClass the class to check
     * @param annotationName the key of the annotation
     * @return true if the annotation on the class or any super class was true, false otherwise
     */
    private static boolean classOrSuperClassHasBooleanAnnotation(EClass eClass, String annotationName) {
        // The class's own flag is checked first. getEAllSuperTypes then covers all ancestors, not
        // just direct supertypes.
        if (getAnnotationBoolean(eClass, annotationName)) {
            return true;
        } else {
            return superClassHasAnnotation(eClass, annotationName);
        }        
    }
    
    /**
     * Checks whether any superclass of an eclass has a boolean annotation set to true.
     * @param eClass the class to check
     * @param annotationName the key of the annotation
     * @return true if any super class of the class has the annotation set to true, false otherwise
     */
    private static boolean superClassHasAnnotation(EClass eClass, String annotationName) {
        for (EClass superClass : eClass.getEAllSuperTypes()) {
            if (getAnnotationBoolean(superClass, annotationName)) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Parses an index annotation for a class, and returns the parsed value. The format of
     * the index string is a semicolon separated list of groups, each group being a comma
     * separated list of attributes.
     * @param eClass the class to get the index from
     * @param values the raw index annotation
     * @return a list of indexes, where each index is a list of attributes
     */
    private static List<List<EStructuralFeature>> parseAttributeListAnnotation(EClass eClass, String values) {
        // split drops trailing empty strings, so "a,b;" gives one group. "a;;b" gives three
        // groups, and the empty middle group parses to an empty list with a logged error.
        String[] groups = values.split(";");
        List<List<EStructuralFeature>> ret = new ArrayList<List<EStructuralFeature>>(groups.length);
        
        for (String group : groups) {
            List<EStructuralFeature> l = parseAttributeListValue(eClass, group);
            ret.add(l);
        }
        return ret;
    }
    
    /**
     * Parses an index annotation with a single list of attributes.  Both of the following
     * are valid:
     * "MASTER_ENVIRONMENT_REGION_ID, SOURCE_ID, SOURCE_KEY"
     * "MASTER_ENVIRONMENT_REGION_ID,SOURCE_ID,SOURCE_KEY"
     * @param eClass the class owning the attributes
     * @param fields a string that specifies a list of attributes
     * @return the list of features found in the class
     */
    private static List<EStructuralFeature> parseAttributeListValue(EClass eClass, String fields) {
        // Names are trimmed, so spaces after commas are allowed. Matching is by exact,
        // case-sensitive feature name, including inherited features.
        String[] attrNames = fields.split(",");
        List<EStructuralFeature> ret = new ArrayList<EStructuralFeature>(attrNames.length);
        for (String attrName : attrNames) {
            EStructuralFeature feature = eClass.getEStructuralFeature(attrName.trim());
            if (feature != null) {
                ret.add(feature);
            } else {
                // Unknown names are logged and skipped rather than thrown. A group can therefore
                // come back shorter than written, or empty.
                logger_.severe("Invalid field " + attrName + " for " + eClass + " (" + fields + ")");
            }
        }
        return ret;
    }
}
