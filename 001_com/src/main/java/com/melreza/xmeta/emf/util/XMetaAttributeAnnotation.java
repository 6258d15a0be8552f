package com.melreza.xmeta.emf.util;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * XMetaAttributeAnnotation is purely a convenience type class to encapsulate annotations on
 * EAttributes.
 */
public class XMetaAttributeAnnotation implements Serializable {
  private static final long serialVersionUID = -6268892537891999715L;
  
  private static Logger logger_ = Logger.getLogger(XMetaAttributeAnnotation.class.getName());
  
  /**
   * This is the same source string as XMetaAnnotationUtils.SRC_URI, so these flags share one
   * annotation with the other XMeta keys.
   */
  private static final String ANNOTATION_SRC_URI = "XMeta";
  public static final String PROPERTY_SET_VALUE = "true";
  
  public static final String CLASS_DISPLAYS_ATTRIBUTE = "displaysAttribute";
  
  /**
   * These values alone drive equals, hashCode and getByInt, so they must stay distinct.
   */
  static final int VALUE_DISPLAYS = 1;
  static final int VALUE_INDEXED = 2;
  static final int VALUE_IDENTIFIES = 3;
  
  public static final String NAME_DISPLAYS = "displays";
  public static final String NAME_INDEXED = "index";
  public static final String NAME_IDENTIFIES = "identifies";
  
  /**
   * The name is the detail key written on the attribute. It must match the NAME_ constants.
   */
  public static final XMetaAttributeAnnotation DISPLAYS = new XMetaAttributeAnnotation(VALUE_DISPLAYS, "displays");
  public static final XMetaAttributeAnnotation INDEXED = new XMetaAttributeAnnotation(VALUE_INDEXED, "index");
  public static final XMetaAttributeAnnotation IDENTIFIES = new XMetaAttributeAnnotation(VALUE_IDENTIFIES, "identifies");
  
  private static final XMetaAttributeAnnotation[] VALUES_ARRAY = new XMetaAttributeAnnotation[] {
    DISPLAYS,
    INDEXED,
    IDENTIFIES
  };
  
  private static final Map MAP_LITERALS;
  
  private int value_;
  private String name_;
  
  static {
    // Runs after VALUES_ARRAY is assigned because it comes later in the text.
    Map map = new HashMap();
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      // Keys are bare names such as "displays", not toString() values.
      // getByString("displays") therefore returns DISPLAYS.
      map.put(VALUES_ARRAY[i].getName(), VALUES_ARRAY[i]);
    }
    MAP_LITERALS = Collections.unmodifiableMap(map);
  }

  private XMetaAttributeAnnotation(int value, String name) {
    value_ = value;
    name_ = name;
  }

  int getValue() {
    return value_;
  }

  public String getName() {
    return name_;
  }
  
  public void setOnEAttribute(EAttribute attribute) {
    EAnnotation annotation = attribute.getEAnnotation(ANNOTATION_SRC_URI);
    if (annotation == null) {
      annotation = EcoreFactory.eINSTANCE.createEAnnotation();
      annotation.setSource(ANNOTATION_SRC_URI);
      attribute.getEAnnotations().add(annotation);
    }
    // isOnEAttribute accepts only this exact value, "true".
    annotation.getDetails().put(getName(), PROPERTY_SET_VALUE);
  }
  
  public void unsetOnEAttribute(EAttribute attribute) {
    EAnnotation annotation = attribute.getEAnnotation(ANNOTATION_SRC_URI);
    // Only the detail is removed. The annotation stays on the attribute even when it ends up
    // empty.
    if (annotation != null)
      annotation.getDetails().remove(getName());
  }
  
  public boolean isOnEAttribute(EAttribute attribute) {
    EAnnotation annotation = attribute.getEAnnotation(ANNOTATION_SRC_URI);
    if (annotation != null) {
      Object val = annotation.getDetails().get(getName());
      return PROPERTY_SET_VALUE.equals(val);
    }
    return false;
  }

  /**
   * Hash and equality both depend only on value_, which keeps them consistent.
   */
  public int hashCode() {
    return getValue();
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    
    if (obj instanceof XMetaAttributeAnnotation) {
      int objValue = ((XMetaAttributeAnnotation) obj).getValue();
      return (objValue == getValue());
    }
    
    return false;
  }

  public String toString() {
    return getName() + ':' + PROPERTY_SET_VALUE;
  }
  
  public static void setOnEAttribute(EAttribute attribute, XMetaAttributeAnnotation property) {
    property.setOnEAttribute(attribute);
  }
  
  public static boolean isOnEAttribute(EAttribute attribute, XMetaAttributeAnnotation property) {
    return property.isOnEAttribute(attribute);
  }
  
  static XMetaAttributeAnnotation getByInt(int value) {
    // Returns null for a value that matches no constant, for example 4.
    for (int i = VALUES_ARRAY.length - 1; i >= 0; --i) {
      if (VALUES_ARRAY[i].getValue() == value) {
        return VALUES_ARRAY[i];
      }
    }
    return null;
  }
  
  public static XMetaAttributeAnnotation getByString(String name) {
    return (XMetaAttributeAnnotation) MAP_LITERALS.get(name);
  }
  
  /**
   * Returns the EAttribute with the XMetaAttributeAnnotation#DISPLAYS annotation for the
   * specified EClass, or null if one does not exist.
   * 
   * @param clazz to search for the displays EAttribute
   * @return the EAttribute with displays annotation or null if not found
   */
  public static EAttribute getDisplaysEAttribute(EClass clazz) {
    EAnnotation annotation = clazz.getEAnnotation(ANNOTATION_SRC_URI);
    if (annotation != null) {
      // The class-level detail takes precedence. If it names no EAttribute of the class, the
      // search falls back to the first flagged attribute in getEAllAttributes order.
      Object val = annotation.getDetails().get(CLASS_DISPLAYS_ATTRIBUTE);
      if (val instanceof String) {
        String attribName = (String) val;
        EStructuralFeature feature = clazz.getEStructuralFeature(attribName);
        if (feature instanceof EAttribute)
          return (EAttribute) feature;
      }
    }
    
    for (Iterator iter = clazz.getEAllAttributes().iterator(); iter.hasNext(); ) {
      EAttribute attribute = (EAttribute) iter.next();
      if (DISPLAYS.isOnEAttribute(attribute))
        return attribute;
    }
    
    return null;
  }
  
  /**
   * Returns the value of the displays attribute for the specified EObject.  This method
   * will fall back on the ID attribute if one does not exist with the displays annotation.
   * 
   * @param eobject to retrieve the value of its displays attribute
   * @return the value of the displays (or ID) attribute, or null if there is neither
   */
  public static Object getDisplaysValue(EObject eobject) {
    EClass clazz = eobject.eClass();
    EAttribute displaysAttribute = getDisplaysEAttribute(clazz);
    if (displaysAttribute == null) {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("No displays attribute found for class " + clazz.getName() +
                     "; falling back on ID attribute");
      // Falls back to the ID attribute. If there is neither, the result below is null.
      displaysAttribute = clazz.getEIDAttribute();
    }
    
    return (displaysAttribute == null)
            ? null
            : eobject.eGet(displaysAttribute);
  }
  
  /**
   * Retrieves the specified EAttribute and annotates it appropriately.  The previous
   * displays attribute is cleared of its annotation.
   * 
   * @param clazz to specify which attribute is the displays attribute
   * @param attribute to set as the displays attribute
   * @return true if successful annotation was set
   */
  public static boolean setDisplaysAttribute(EClass clazz, String attribute) {
    EStructuralFeature feature = clazz.getEStructuralFeature(attribute);
    if (feature == null || !(feature instanceof EAttribute)) {
      logger_.fine("No attribute named " + attribute + " in class " + clazz.getName());
      return false;
    }
    
    EAttribute prevAttribute = getDisplaysEAttribute(clazz);
    if (prevAttribute != null) {
      // If the attribute is already the displays attribute, return without writing anything. This
      // holds even when it was found only through the attribute flag.
      if (attribute.equals(prevAttribute.getName()))
        return true;
      
      // Clearing the old flag keeps only one attribute marked as displays.
      DISPLAYS.unsetOnEAttribute(prevAttribute);
    }
    
    // Annotate the new displays attribute
    DISPLAYS.setOnEAttribute((EAttribute) feature);
    
    // Add the class annotation
    EAnnotation annotation = clazz.getEAnnotation(ANNOTATION_SRC_URI);
    if (annotation == null) {
      annotation = EcoreFactory.eINSTANCE.createEAnnotation();
      annotation.setSource(ANNOTATION_SRC_URI);
      clazz.getEAnnotations().add(annotation);
    }
    // getDisplaysEAttribute checks this detail before it scans the attributes.
    annotation.getDetails().put(CLASS_DISPLAYS_ATTRIBUTE, attribute);
    return true;
  }
  
  public static Set getAnnotationsOnAttribute(EAttribute attribute) {
    // Holds only the three constants. An attribute whose "displays" and "index" details are both
    // "true" gives {DISPLAYS, INDEXED}.
    Set result = new HashSet();
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      if (VALUES_ARRAY[i].isOnEAttribute(attribute)) {
        result.add(VALUES_ARRAY[i]);
      }
    }
    return result;
  }
  
  public static int getLengthAnnotationOnAttribute(EAttribute attribute) {
    return XMetaAnnotationUtils.getLength(attribute);
  }
}
