package com.ibm.xmeta.emf.xmetaecore.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * Static helpers that read and write the details map of the annotation whose source is SRC_URI on
 * Ecore model elements.
 */
public class XMetaEcoreUtil {
	
    public static final String PACKAGE_MODEL_TYPE_HUB = "hub";
    public static final String PACKAGE_MODEL_TYPE_INTERNAL = "internal";
    public static final String PACKAGE_MODEL_TYPE_TOOL = "tool";
    public static final String PACKAGE_MODEL_TYPE_UNKNOWN = "unknown";
    public static final String PACKAGE_MODEL_TYPE_UNMAPPED = "unmapped";
    public static final String PACKAGE_MODEL_TYPE_VIEW = "view";
    

    /**
     * This is the source that every getter here looks up. EANNOTATION_SOURCE carries the same
     * value.
     */
    public static final String  SRC_URI = "XMeta";

    public static final String  UNIQUE_CONSTRAINT_KEY = "unique";
    public static final String  EANNOTATION_IDENTIFIES = "identifies";
    public static final String  EANNOTATION_INDEX = "index";
    public static final String  EANNOTATION_MODEL_TYPE = "modelType";
    public static final String  EANNOTATION_NAVIGATE_ONLY = "navigateOnly";
    public static final String  EANNOTATION_INTERMEDIATE_TABLE = "intermediateTable";
	public static final String EANNOTATION_VALUE_TRUE = "true";
	public static final String EANNOTATION_SOURCE = "XMeta";
 
	
	/**
	 * This is a utility method which return true if a given XMeta Identifier/EAnnotation element is defined as the specified key and the value of this key is true. 
	 * 
	 * @param element EModelElement
	 * @param key String
	 * @return boolean - true if one of the above conditions is met otherwise return false
	 */
	
	public static boolean getAnnotationBoolean(EModelElement element, String key) {
		Object value = getAnnotationValue(element, key);
		// Only the exact string "true" counts. "True", any other value, or a missing annotation or
		// key all give false.
		return EANNOTATION_VALUE_TRUE.equals(value);
	}
	
	/**
	 * Verifies whether an annotation is set for on EModelElement
	 * 
	 * @param element a model element that is to be checked
	 * @param key of the annotation
	 * @return true if the annotation is set on the {@link EModelElement}
	 */
	public static boolean isAnnotationSet(EModelElement element, String key) 
	{
		boolean result = false;
		EAnnotation annotation = element.getEAnnotation(SRC_URI);
		if (annotation != null)
		{
			// A key present with a null value still counts as set, while getAnnotationValue
			// returns null for it just as for an absent key.
			result = annotation.getDetails().containsKey(key);
		}		
		return result;
	}
	
	/**
	 * Return the value of an EAnnotation defined by a key on the EModelElement
	 * 
	 * @param element a model element
	 * @param key - the information that this is to look for i.e. is it unique? is the property read only? 
	 * @return Object - the value, or null if it is not set 
	 */	
	public static Object getAnnotationValue(EModelElement element, String key) 
	{
		Object val = null;
		EAnnotation annotation = element.getEAnnotation(SRC_URI);
		if (annotation != null)
		{
			 val = annotation.getDetails().get(key);
		}
		return val;
	}

 	/**
	 * Return the string representation of the value of an EAnnotation defined by a key on the EModelElement
	 * 
	 * @param element - EModelElement
	 * @param key - String
	 * @return value - String
	 */	
	public static String getAnnotationString(EModelElement element, String key) 
	{
		Object value = getAnnotationValue(element,key);
		return value == null ? null : value.toString();
	}

 	/**
 	 * Creates the annotation with the given source when it is absent, and replaces any existing
 	 * value for the key. The getters above do not see values stored under a source other than
 	 * SRC_URI.
 	 */
 	public static void setCustomAnnotation(EModelElement element, String srcURI, String key, String value) 
 	{
 		EAnnotation annotation = element.getEAnnotation(srcURI);
 		if (annotation == null)
 		{
 		    annotation = EcoreFactory.eINSTANCE.createEAnnotation();
 		    annotation.setSource(srcURI);
 		    element.getEAnnotations().add(annotation);
 		}
 		annotation.getDetails().put(key, value);
 	}

	/**
	 * isSuperTypeOf also holds for the class itself, so eClass is in the result when it belongs to
	 * ePackage. Only classifiers directly in the package are checked, not nested packages, and
	 * they come back in package order.
	 */
	public Collection getSubClassesInPackage(EClass eClass, EPackage ePackage)
 {
        Collection result = new ArrayList();
        EList classifiers = ePackage.getEClassifiers();
        Iterator it = classifiers.iterator();
        while (it.hasNext()) {
            EClassifier eClassifier = (EClassifier)it.next();
            if (eClassifier instanceof EClass) {
                EClass testClass = (EClass)eClassifier;
                if (eClass.isSuperTypeOf(testClass)) {
                    result.add(testClass);
                }
            }
        }
        return result;
    }

 }
