package com.ibm.xmeta.emf.util;

import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * This class provides programmatic access to the attributes in XMetaRepositoryObject.
 */
public final class BaseAttributes {
    
    /**
     * Touching eINSTANCE initializes the base package. Every static field below reads from it.
     */
    private static final XMetaBasePackage BASE = XMetaBasePackage.eINSTANCE;
    
    /** The meta model base text data type */
    public static final EDataType TYPE_TEXT;

    /** The name of the text data type. */
    public static final String XMETA_TEXT;
    
    /** The Name of the XMetaRepositoryObject Class */
    public static final String XMETA_REPOSITORY_OBJECT;
    
    /** The original package name of the XMetaBasePackage.
     */
    public static final String ORIGINAL_PACKAGE_NAME = "XMetaBasePackage";
    
    /** The name of the XMetaBasePackage package.
     */
    public static final String PACKAGE_NAME;
    
    /** The Name of the ModelObject Class */
    public static final String MODEL_OBJECT;
    /** The name of the InsertionObject Class */
    public static final String INSERTION_OBJECT;
    /** The name of the xmeta_repos_object_id attribute in ModelObject. */
    public static final String REPOSITORY_ID;
    public static final String CREATED_BY_USER;
    public static final String MODIFIED_BY_USER;
    public static final String CREATED_TIMESTAMP;
    public static final String MODIFIED_TIMESTAMP;
    public static final String OPTIMISTIC_LOCK_ID;
    /**
     * This name has no matching attribute in the base classes. It is recognized only by name, in
     * the name set and in isBaseAttribute.
     */
    public static final String LOCKING_ROOT = "_xmeta_lockingRoot";

    // The containment feature for containment, used only for runtime
    public static final String CONTAINER_RID = "containerRepositoryID_";
    public static final  EReference ECONTAINER_FEATURE;  

    /**
     * These two initializers are placed above the static block, so they run first. The block reads
     * ATTRIBUTE_RID and ATTRIBUTE_LOCK_ID and would see null if they were moved below it.
     */
    private static final EAttribute ATTRIBUTE_RID = BASE.getModelObject__xmeta_repos_object_id();
    private static final EAttribute ATTRIBUTE_LOCK_ID = BASE.getXMetaRepositoryObject__xmeta_optimistic_lock_id();
    public static final Set<String> XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES;


    static {
        // Names are read from the metamodel rather than written as literals, so they stay in step
        // with the package.
        REPOSITORY_ID = ATTRIBUTE_RID.getName();
        CREATED_BY_USER = BASE.getInsertionObject__xmeta_created_by_user().getName();
        MODIFIED_BY_USER = BASE.getXMetaRepositoryObject__xmeta_modified_by_user().getName();
        CREATED_TIMESTAMP = BASE.getInsertionObject__xmeta_creation_timestamp().getName();
        MODIFIED_TIMESTAMP = BASE.getXMetaRepositoryObject__xmeta_modification_timestamp().getName();
        
        OPTIMISTIC_LOCK_ID = ATTRIBUTE_LOCK_ID.getName();
        TYPE_TEXT = BASE.getXMetaText();
        XMETA_TEXT = TYPE_TEXT.getName();
        XMETA_REPOSITORY_OBJECT = BASE.getXMetaRepositoryObject().getName();
        MODEL_OBJECT = BASE.getModelObject().getName();
        INSERTION_OBJECT = BASE.getInsertionObject().getName();
        PACKAGE_NAME = BASE.getName();

        Set<String> allAttribs = new HashSet<String>();
        EClass eclass = BASE.getXMetaRepositoryObject();
        // getEAllAttributes also returns attributes inherited by XMetaRepositoryObject.
        Iterator<EAttribute> iter = eclass.getEAllAttributes().iterator();
        while (iter.hasNext()) {
            EAttribute attr = iter.next();
            allAttribs.add(attr.getName());
        }
        // These runtime-only names are not attributes of the class, so they are added by hand.
        allAttribs.add(CONTAINER_RID);
        allAttribs.add(LOCKING_ROOT);
        
        // The set is exposed read-only, and callers cannot change the system attribute names.
        XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES = Collections.unmodifiableSet(allAttribs);
        
        // Create one common reference for containment -- we use the same reference per containment.
        // These will only be used at run-time so we will match the forward containment reference with its opposite
        EReference ref = EcoreFactory.eINSTANCE.createEReference();
        // A single reference object is shared by all containments, so it is identified by this
        // fixed name.
        ref.setName(CONTAINER_RID);
        ref.setUpperBound(1);
        ref.setEType(EcorePackage.eINSTANCE.getEString());
        
        // Create the opposite (containment) reference and match it to ref.
        EReference eOpposite = EcoreFactory.eINSTANCE.createEReference();
        eOpposite.setUpperBound(1);
        eOpposite.setContainment(true);
        eOpposite.setName(CONTAINER_RID + "_eOpposite");
        eOpposite.setEType(EcorePackage.eINSTANCE.getEString());
        // Both sides are linked, so getEOpposite works from either reference.
        eOpposite.setEOpposite(ref);
        ref.setEOpposite(eOpposite);
        ECONTAINER_FEATURE = ref;

    }
    
    
    private BaseAttributes() {
    }
    
    /**
     * Accesses the repository id EAttribute from the ModelObject class.
     * @return the repository id attribute.
     */
    public static EAttribute getRidAttribute() {
        return ATTRIBUTE_RID;
    }
    
    /**
     * Returns true if the feature is the repository id attribute, otherwise false.
     */
    public static boolean isRidAttribute(EStructuralFeature feat) {
        // This compares identity, so an equal attribute from another instance of the package does
        // not match.
        return feat == ATTRIBUTE_RID;
    }
    
    /**
     * Accesses the lock id EAttribute from the XMetaRepositoryObject class.
     * @return the lock id attribute.
     */
    public static EAttribute getLockIdAttribute() {
        return ATTRIBUTE_LOCK_ID;
    }

    /**
     * Returns true if feature is a base attribute.
     * Note the _xmeta_lockingRoot attribute is included as a base attribute even though it does
     * not appear in code. 
     * Returns false if feature is null or does not hold a base attribute.
     */
    public static boolean isBaseAttribute(Object feature) {
        if (feature instanceof EAttribute) {
            // The six standard attributes are matched by identity. LOCKING_ROOT is matched by
            // name, so any EAttribute with that name counts.
            if (feature == ATTRIBUTE_RID ||
                feature == ATTRIBUTE_LOCK_ID ||
                feature == BASE.getInsertionObject__xmeta_created_by_user() ||
                feature == BASE.getXMetaRepositoryObject__xmeta_modified_by_user() ||
                feature == BASE.getInsertionObject__xmeta_creation_timestamp() ||
                feature == BASE.getXMetaRepositoryObject__xmeta_modification_timestamp()) {
                return true;
            }
            String name = ((EAttribute) feature).getName();
            if (LOCKING_ROOT.equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Determines whether a given attribute is a system date attribute.
     * @param attr the attribute to check
     * @return true if it's a system date attribute, false otherwise
     */
    public static boolean isSystemDateAttribute(EStructuralFeature attr) {
        
        if (attr == BASE.getInsertionObject__xmeta_creation_timestamp() ||
            attr == BASE.getXMetaRepositoryObject__xmeta_modification_timestamp()) {
            
            return true;
        }
        return false;
    }
    
    /**
     * Checks whether an attribute label refers to one of the special system
     * attributes.
     * @param name the attribute label to check
     * @return true if the label refers to a system attribute, false otherwise
     */
    public static boolean isSystemAttributeName(String name) {
        return XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES.contains(name);
    }

    /**
     * Determines if the package is the XMetaBasePackage.
     */
    public static boolean isBasePackage(EPackage pkg) {
    	if (pkg == XMetaBasePackage.eINSTANCE) {
    		return true;
    	}
    	// The nsURI fallback also accepts a different instance of the same package, for example
    	// one loaded from a resource.
    	return isBasePackage(pkg.getNsURI());
    }

    /**
     * Determines if the class is part of the Base package.
     */
    public static boolean isBasePackage(EClass eclass) {
    	return isBasePackage(eclass.getEPackage());
    }

    /**
     * Checks if a namespace URI is the one of the Base package.
     */
    public static boolean isBasePackage(String pkgNsUri) {
    	// The literal is compared first, so a null URI gives false. A null EPackage passed to the
    	// overload above still throws.
    	return "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore".equals(pkgNsUri);
    }
    
}
