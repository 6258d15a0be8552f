package com.melreza.xmeta.emf.util;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Reads class-level settings through XMetaAnnotationUtils. The locking flags are looked up on the
 * class and on every supertype, while unique constraints, indexes and the volatile flag are read
 * from the class alone.
 */
public class XMetaClassAnnotationUtils
{

    // Used for unique constraints
    public static final String UNIQUE_CONSTRAINT_KEY = "unique";
    public static final String CLASS_INDEX_KEY = "index";
    public static final String ROOT_OF_LOCKING_KEY = "rootOfLocking";
    public static final String LOCKED_BY_ROOT_KEY = "lockedByRoot";
    public static final String ECLASS_VOLATILE_KEY = "volatileTable";       
           
    
    
    /**
     * Check if a class or one of its super classes has the annotation rootOfLocking = true
     */
    public static boolean isRootOfLocking(EObject eObject)
    {
        return isRootOfLocking(eObject.eClass()); 
    }            
            
    /**
     * Check if a class or one of its super classes has the annotation rootOfLocking = true
     */    
    public static boolean isRootOfLocking(EClass eClass)
    {  
        return classOrSuperClassHasBooleanAnnotation(eClass, ROOT_OF_LOCKING_KEY);  
    }  
    
    /**
     * Check if a class or one of its super classes has the annotation lockedByRoot = true
     */    
    public static boolean isLockedByRoot(EObject eObject)
    {
        return isLockedByRoot(eObject.eClass()); 
    }          
    
    /**
     * Check if a class or one of its super classes has the annotation lockedByRoot = true
     */    
    public static boolean isLockedByRoot(EClass eClass)
    {
        return classOrSuperClassHasBooleanAnnotation(eClass, LOCKED_BY_ROOT_KEY); 
    }    
    
    
    /**  
     * Check if a class or any of its super classes has the annotation for a specific key
     */    
    private static boolean classOrSuperClassHasBooleanAnnotation(EClass eClass, String annotationName)
    {
        if (classHasBooleanAnnotation(eClass, annotationName))
        {
            return true;
        }

        // getEAllSuperTypes covers every ancestor, so a flag set true anywhere up the hierarchy
        // applies to all subclasses. A subclass cannot turn it off.
        return superClassHasAnnotation(eClass, annotationName);
    }    
    
    /**  
     * Check if a class has the annotation for a specific key
     */         
    private static boolean classHasBooleanAnnotation( EClass eClass, String annotationName )
    {
        return XMetaAnnotationUtils.getAnnotationBoolean(eClass, annotationName);
    }
    
   /**  
     * Check if any of the super types of the class have a keyAnnotation
     */        
    @SuppressWarnings({ "rawtypes" })
    private static boolean superClassHasAnnotation(EClass eClass, String keyAnnotation)
    {
        EList superClasses = eClass.getEAllSuperTypes();
        
        for (Iterator i = superClasses.iterator(); i.hasNext();)
        {
            EClass superClass = (EClass) i.next();
            
            if (classHasBooleanAnnotation(superClass, keyAnnotation))
            {
                return true;
            }
        }
        
        return false;
    }
    
    
    
    
    
    /**
     * Get the unique constraints for the specified EClass. Returns an array of
     * AttributeListAnnotations corresponding to each unique constraint
     * (bioId;typeId for example).
     * 
     * @param eClass must not be null
     * @return AttributeListAnnotation[]
     */
    public static AttributeListAnnotation[] getUniqueConstraints(EClass eClass)
    {
        // Starts as an empty array so callers never receive null when the class has no unique
        // annotation.
        AttributeListAnnotation[] ret = new AttributeListAnnotation[0];
        String values = XMetaAnnotationUtils.getAnnotationString(eClass, UNIQUE_CONSTRAINT_KEY);
        if (values != null)
        {
            ret = parseAttributeListAnnotation(eClass, values);
        }
        return ret;
    }

    /**
     * Returns true if the volatileTable annotation is present on the class.
     * @param eClass
     * @return boolean
     */
    public static boolean getVolatileValue(EClass eClass)
    {
        boolean volatileValue = false;
        String value = XMetaAnnotationUtils.getAnnotationString(eClass, ECLASS_VOLATILE_KEY);
        // Only presence counts. Any value, including "false" or an empty string, makes this return
        // true.
        if (value != null)
        {
            volatileValue = true;
        }     
        return volatileValue;
    }

    
    
    /**
     * Get the indexes for the specified EClass. Returns an array of
     * AttributeListAnnotations corresponding to each index if any exist.
     * Indexes provide hints as to how the data should be ordered for optimal
     * retrieval performance.
     * 
     * @param eClass
     * @return AttributeListAnnotation[]
     */
    public static AttributeListAnnotation[] getIndexes(EClass eClass)
    {
        // Starts as an empty array so callers never receive null when the class has no index
        // annotation.
        AttributeListAnnotation[] ret = new AttributeListAnnotation[0];
        String values = XMetaAnnotationUtils.getAnnotationString(eClass, CLASS_INDEX_KEY);
        if (values != null)
        {
            ret = parseAttributeListAnnotation(eClass, values);
        }
        return ret;
    }

    private static AttributeListAnnotation[] parseAttributeListAnnotation(EClass eClass, String values)
    {
        // Groups are separated by ';' and names inside a group by ','. For example "a,b;c" gives
        // two entries: [a, b] and [c]. Names are not trimmed, so "a, b" looks up a feature called
        // " b".
        String[] groups = values.split(";");
        AttributeListAnnotation[] ret = new AttributeListAnnotation[groups.length];
        for (int i = 0; i < groups.length; i++)
        {
            ret[i] = parseAttributeListValue(eClass, groups[i]);
        }
        return ret;
    }

    // Parse a single group of the annotation value into an AttributeListAnnotation.
    // The attribute names within a group are delimited by a ,
    private static AttributeListAnnotation parseAttributeListValue(EClass eClass, String fields)
    {
        AttributeListAnnotation ret = new AttributeListAnnotation();
        String[] attrNames = fields.split(",");
        for (int i = 0; i < attrNames.length; i++)
        {
            EStructuralFeature feature = eClass.getEStructuralFeature(attrNames[i]);
            // A name matching neither an attribute nor a reference is written to standard error
            // and skipped. The group is still returned, with fewer entries, or none at all.
            if (feature instanceof EAttribute)
            {
                ret.addAttribute((EAttribute) feature);
            }
            else if (feature instanceof EReference)
            {
                ret.addAttribute((EReference) feature);
            }
            else
            {
                System.err.println(feature);
                if (feature != null)
                {
                    System.err.println(feature.getClass());
                }
            }
        }
        return ret;
    }
}
