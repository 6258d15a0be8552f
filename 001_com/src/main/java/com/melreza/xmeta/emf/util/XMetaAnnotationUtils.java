package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * <p>Provides functionality for getting and setting XMeta annotation details on EModelElements.  XMeta
 * annotations can be added to any EModelElement.  They are manipulated as key-value pairs in an
 * EAnnotation object with a source URI of <i>XMeta</i>.</p>
 * 
 * <p>This class provides methods to read the following XMeta annotations:
 * <ul>
 * <li><b>description</b><br>An EModelElement annotation holding a textual description of a model element.</li>
 * <li><b>hidden</b><br>A boolean EPackage annotation indicating that the package is hidden.</li>
 * <li><b>system</b><br>A boolean EPackage annotation indicating that the package is a system level
 *                      package.</li>
 * <li><b>majorVersion</b><br>A string EPackage annotation with the major version of the package.</li>
 * <li><b>minorVersion</b><br>A string EPackage annotation with the minor version of the package.</li>
 * <li><b>basePackage</b><br>A string EPackage annotation with the base package for the package.</li>
 * </ul>
 */
public class XMetaAnnotationUtils {
  private static Logger logger_ = Logger.getLogger(
      XMetaAnnotationUtils.class.getName());

  /**
   * All getters here read only the annotation whose source is exactly this string, and look up its
   * details by key.
   */
  public static final String SRC_URI                      = "XMeta";
  public static final String KEY_DESCRIPTION              = "description";
  /**
   * These detail keys share one annotation. The value "index" is the same detail that
   * XMetaAttributeAnnotation.INDEXED writes.
   */
  public static final String KEY_INTERNAL                 = "internal";       
  public static final String KEY_HIDDEN                   = "hidden";
  public static final String KEY_REQUIRED                 = "required";
  public static final String KEY_SYSTEM                   = "system";
  public static final String KEY_INDEXED                  = "index";
  /**
   * Read by getLength. Its value must be a decimal integer string.
   */
  public static final String KEY_LENGTH                   = "length";
  public static final String KEY_NAVIGATE_ONLY            = "navigateOnly";
  public static final String KEY_INTERMEDIATE_TABLE       = "intermediateTable";
  public static final String KEY_WEAK_REFERENCE           = "weakReference";
  public static final String KEY_INCLUDES                 = "includes";
  public static final String KEY_OPTIMISTIC_LOCK_ID       = "optimisticLockId";
  public static final String KEY_VERSION_MAJOR            = "majorVersion";
  public static final String KEY_VERSION_MINOR            = "minorVersion";
  public static final String KEY_BASE_PACKAGE             = "basePackage";
  public static final String KEY_AUTHOR_TOOL_NAME         = "authoringTool";
  public static final String KEY_AUTHOR_TOOL_VERSION      = "authoringToolVersion";
  public static final String KEY_XMETA_ECORE_VERSION      = "xmetaEcoreVersion";
  public static final String KEY_XMETA_RID_PART           = "ridPart";

  /**
   * Looked up as a detail key under SRC_URI, just like the KEY_ constants.
   */
  public static final String STEREOTYPE_STANDARD_ECORE           = "standardEcore";

  public static String getDescription(ENamedElement element) {
    return getAnnotationString(element, KEY_DESCRIPTION);
  }

  public static boolean isPackageHidden(EPackage ePackage) {
    Object value = getAnnotationValue(ePackage, KEY_HIDDEN);
    // Only the exact, case-sensitive string "true" counts. "TRUE", "yes" and a missing detail all
    // give false.
    return ("true".equals(value));
  }

  public static boolean isPackageRequired(EPackage ePackage) {
    return getAnnotationBoolean(ePackage, KEY_REQUIRED);
  }

  public static boolean isStandardEcore(EPackage ePackage) {
    return getAnnotationBoolean(ePackage, STEREOTYPE_STANDARD_ECORE);
  }

  public static boolean isPackageSystem(EPackage ePackage) {
    return getAnnotationBoolean(ePackage, KEY_SYSTEM);
  }

  public static String getPackageMajorVersion(EPackage ePackage) {
    return getAnnotationString(ePackage, KEY_VERSION_MAJOR);
  }

  /**
   * This is the same detail that getCodeForClass and getCodeForPackage require.
   */
  public static String getRidPart(EModelElement element) {
    return getAnnotationString(element, KEY_XMETA_RID_PART);
  }
  
  public static void setRidPart(EModelElement element, String value) {
		// Creates the XMeta annotation if it is absent and overwrites any existing ridPart.
		setCustomAnnotation(element, SRC_URI, KEY_XMETA_RID_PART, value);
	}  

  public static String getPackageMinorVersion(EPackage ePackage) {
    return getAnnotationString(ePackage, KEY_VERSION_MINOR);
  }

  public static String getPackageBasePackage(EPackage ePackage) {
    return getAnnotationString(ePackage, KEY_BASE_PACKAGE);
  }

  public static String getPackageAuthorToolName(EPackage ePackage) {
    return getAnnotationString(ePackage, KEY_AUTHOR_TOOL_NAME);
  }

  public static String getPackageAuthorToolVersion(EPackage ePackage) {
    return getAnnotationString(ePackage, KEY_AUTHOR_TOOL_VERSION);
  }

  public static boolean isReferenceNavigateOnly(EReference eReference) {
    return getAnnotationBoolean(eReference, KEY_NAVIGATE_ONLY);
  }

  public static boolean isReferenceIntermediateTable(EReference eReference) {
    return getAnnotationBoolean(eReference, KEY_INTERMEDIATE_TABLE);
  }

  public static boolean isReferenceWeakReference(EReference eReference) {
    return getAnnotationBoolean(eReference, KEY_WEAK_REFERENCE);
  }

  public static boolean isReferenceIncludes(EReference eReference) {
    return getAnnotationBoolean(eReference, KEY_INCLUDES);
  }

  public static boolean isAttributeOptimisticLockId(EAttribute eAttribute) {
    return getAnnotationBoolean(eAttribute, KEY_OPTIMISTIC_LOCK_ID);
  }

  /**
   * Returns -1 when the detail is missing or not a String. "255" gives 255, and "-5" is passed
   * through as -5.
   */
  public static int getLength(EAttribute attribute) {
    Object value = getAnnotationValue(attribute, KEY_LENGTH);
    if (value == null)
      return -1;
    else if (value instanceof String) {
      try {
        return Integer.parseInt((String) value);
      }
      catch (NumberFormatException nfe) {
        // Unparsable text such as "abc" is logged as a warning and treated as missing.
        logger_.log(Level.WARNING, "Invalid length annotation on " +
                                   "attribute " + attribute.getName() +
                                   ": " + value, nfe);
        return -1;
      }
    }
    else
      return -1;
  }

  public static boolean isIndexed(EStructuralFeature feature) {
    return getAnnotationBoolean(feature, KEY_INDEXED);
  }

  public static String getCodeForClass(EClass eClass)
      throws ModelComplianceException {
    String code = getAnnotationString(eClass, KEY_XMETA_RID_PART);
    // An empty code is rejected the same way as a missing one.
    if ((code == null) || (code.length() == 0))
      throw new ModelComplianceException("The class '" + eClass.getName() +
          "' does not have a " + KEY_XMETA_RID_PART + '.');

    return code;
  }

  public static String getCodeForPackage(EPackage ePackage)
      throws ModelComplianceException {
    String code = getAnnotationString(ePackage, KEY_XMETA_RID_PART);
    // An empty code is rejected the same way as a missing one. The message names the package by
    // its namespace URI.
    if ((code == null) || (code.length() == 0))
      throw new ModelComplianceException("The package '" + ePackage.getNsURI() +
          "' does not have a " + KEY_XMETA_RID_PART + '.');

    return code;
  }

  /**
   * Gets and converts the boolean XMeta annotation for the given key.
   * 
   * @param element to examine
   * @param key of the annotation to get
   * @return the boolean value of the annotation 
   */
  protected static boolean getAnnotationBoolean(EModelElement element, String key) {
    Object value = getAnnotationValue(element, key);
    // equals is null-safe, so an absent annotation or key gives false.
    return ("true".equals(value));
  }

  /**
   * Gets the string value for the XMeta annotation for the given key. If the underlying
   * annotation has a non-string value the return value is the string form of the object.
   * 
   * @param element to examine
   * @param key of the annotation to get
   * @return the string representation or null if no annotation or value for the key
   */
  protected static String getAnnotationString(EModelElement element, String key) {
    Object value = getAnnotationValue(element, key);
    // Returns null only when the annotation or the key is absent. A non-string value goes through
    // toString.
    return (value == null)
           ? null
           : value.toString();
  }

  /**
   * Reads the XMeta annotation details of an EModelElement to determine the value of an
   * annotation with  a given key.
   * 
   * @param element to examine
   * @param key of the annotation value to retrieve
   * @return the value of the annotation or null if no value exists
   */
  protected static Object getAnnotationValue(EModelElement element, String key) {
    Object val = null;
    // Details under any other annotation source are ignored.
    final EAnnotation annotation = element.getEAnnotation(SRC_URI);
    if (annotation != null)
      val = annotation.getDetails().get(key);
    return val;
  }

  /**
	 * Reads the details of an EModelElement to determine the value of an annotation with a
	 * given key.  If the annotation does not exist or is does not have the specified key
	 * null is returned.
	 *
	 * @param eModelElement to examine
	 * @param srcURI for the annotation
	 * @param key of the annotation details
	 * @return the value of the annotation or null if no value exists
	 * @see org.eclipse.emf.ecore.EAnnotation
	 * @see org.eclipse.emf.ecore.EModelElement
	 */
	protected static String getCustomAnnotation(
			EModelElement eModelElement, String srcURI, String key) {
		// Same as getAnnotationString, except that the caller chooses the annotation source.
		String annotationString = null;

		final EAnnotation annotation = eModelElement.getEAnnotation(srcURI);
		if (annotation != null) {
			Object val = annotation.getDetails().get(key);
			annotationString = (val == null) ? null : val.toString();
		}

		return annotationString;
	}

	/**
	 * Adds an annotation detail to an EModelElement.  If an annotation with the specified
	 * source URI is not found on the EModelElement one is added. If the annotation details
	 * already has a value for the specified key its value is overwritten.
	 *
	 * @param eModelElement to modify
	 * @param srcURI for the annotation
	 * @param key of the annotation details
	 * @param value to set on the annotation details
	 * @see org.eclipse.emf.ecore.EAnnotation
	 * @see org.eclipse.emf.ecore.EModelElement
	 */
	protected static void setCustomAnnotation(
			EModelElement eModelElement, String srcURI, String key,
			String value) {
		// Creates and attaches the annotation on first use. After that, later puts overwrite the
		// key.
		EAnnotation annotation = eModelElement.getEAnnotation(srcURI);
		if (annotation == null) {
			annotation = EcoreFactory.eINSTANCE.createEAnnotation();
			annotation.setSource(srcURI);
			eModelElement.getEAnnotations().add(annotation);
		}
		annotation.getDetails().put(key, value);
	}
}
