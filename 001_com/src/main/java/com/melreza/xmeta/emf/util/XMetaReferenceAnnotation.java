package com.melreza.xmeta.emf.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EReference;

/**
 * Provides XMeta-defined annotation names (as strings and Java constants)
 * which can be used directly with the generic annotation API of
 * XMetaAnnotationUtils or those in this class. Can also be used as a
 * typesafe enumeration.
 * 
 * @see XMetaAnnotationUtils
 */
public class XMetaReferenceAnnotation
        implements Serializable
{

    private static final long serialVersionUID = -3994598080941764888L;

    /**
     * Source key of the EAnnotation holding built-in flags on an EReference. It is also the first
     * part of every built-in toString.
     */
    protected static final String XMETA_SRC_URI = "XMeta";
	private static Logger logger_ = Logger.getLogger(XMetaReferenceAnnotation.class.getName());
	private static final String ANNOTATION_SET_VALUE = "true";
	private static final String ANNOTATION_NOT_SET_VALUE = "false";		
    private static final String VOLATILE_TABLE_KEY = "volatileTable";
	
    /**
     * toString joins source and name with this character, e.g. "XMeta:dependsOn". That full
     * string, not the bare name, is the key used by getByString.
     */
    public static final char DELIMITER = ':';
    
    
    // BEGIN name constants
    /* values */
    static final int VALUE_CUSTOM_ANNOTATION = -1;
    
    /**
     * Built-in values must stay unique and must not be -1. Equality between built-ins compares
     * only these numbers, and -1 marks a custom annotation.
     */
    static final int VALUE_DEPENDS_ON = 1;
    static final int VALUE_USED_BY = 2;
    static final int VALUE_INCLUDES = 3;
    static final int VALUE_IDENTIFIES = 4;
    /* containment properties are grouped below */
    static final int VALUE_CONTAINS = 5;
    static final int VALUE_CONTAINED_IN = 6;
    
    /* names */
    public static final String NAME_DEPENDS_ON = "dependsOn";
    public static final String NAME_USED_BY = "usedBy";
    public static final String NAME_INCLUDES = "includes";
    public static final String NAME_IDENTIFIES = "identifies";
    public static final String NAME_CONTAINS = "contains";   
    public static final String NAME_CONTAINED_IN = "containedIn";
    // END name constants
    
    
    
    // BEGIN the static instances
    public static final XMetaReferenceAnnotation DEPENDS_ON = new XMetaReferenceAnnotation(XMETA_SRC_URI, VALUE_DEPENDS_ON, NAME_DEPENDS_ON);
    public static final XMetaReferenceAnnotation USED_BY = new XMetaReferenceAnnotation(XMETA_SRC_URI, VALUE_USED_BY, NAME_USED_BY);
    public static final XMetaReferenceAnnotation INCLUDES = new XMetaReferenceAnnotation(XMETA_SRC_URI, VALUE_INCLUDES, NAME_INCLUDES);
    public static final XMetaReferenceAnnotation IDENTIFIES = new XMetaReferenceAnnotation(XMETA_SRC_URI, VALUE_IDENTIFIES, NAME_IDENTIFIES);   
    /**
     * The containment pair never reads annotation details. It reflects the EReference's own
     * containment flags.
     */
    public static final XMetaReferenceAnnotation CONTAINS = new XMetaContainmentReferenceAnnotation(VALUE_CONTAINS, NAME_CONTAINS, true);   
    public static final XMetaReferenceAnnotation CONTAINED_IN = new XMetaContainmentReferenceAnnotation(VALUE_CONTAINED_IN, NAME_CONTAINED_IN, false);
    
    // NOTE: it's not possible to add new instances to these enum instances
    private static final XMetaReferenceAnnotation[] VALUES_ARRAY = new XMetaReferenceAnnotation[]
	  	{
          DEPENDS_ON,
          USED_BY,
          INCLUDES ,
          IDENTIFIES,
          CONTAINS,
          CONTAINED_IN
		};

    
    private static final Map MAP_LITERALS;
    /**
     * Must stay after the instance constants and VALUES_ARRAY. Static initialisers run in textual
     * order, and moving this block up would fill the map with null entries.
     */
    static
	{
		Map map = new HashMap();
	    for (int i = 0; i < VALUES_ARRAY.length; ++i)
	    {
		    map.put(VALUES_ARRAY[i].toString(), VALUES_ARRAY[i]);
	    }
	    MAP_LITERALS = Collections.unmodifiableMap(map);
	    
	    // record all inverse relationships on all common instances
	    CONTAINS.setInverse(CONTAINED_IN);
	    CONTAINED_IN.setInverse(CONTAINS);
	}    
    // END the static instances
    
    
    
    
    // member vars

    private int value_;
    private String name_;
    private String srcURI_;
    
    private XMetaReferenceAnnotation inverse_ = null;
    

    
	protected XMetaReferenceAnnotation(String srcURI, int value, String name)
	{
	    srcURI_ = srcURI;
		value_ = value;
		name_ = name;
	}
    
    
    
    /**
     * Get the source URI for this annotation/ property. For built-in
     * annotations this is always "XMeta" (XMetaReferenceAnnotation.XMETA_SRC_URI)
     * but for user-created ones this might be any string.
     * @return String
     */
    public String getSourceURI()
    {
        return srcURI_;
    }

    
	/**
	 * @return int
	 */
	int getValue()
	{
		return value_;
	}

	
	/**
	 * @return String
	 */
	public String getName()
	{
		return name_;
	}
	
    
    /**
     * If this annotation also records an inverse reference property, then return
     * the inverse. Null otherwise.
     * @return XMetaReferenceAnnotation
     */    
    public XMetaReferenceAnnotation getInverse()
    {
        return inverse_;
    }
	
	
    
    public void setOnEReference(EReference ref)
    {
        // A built-in is stored as detail name -> "true". Unset writes "false" instead of removing
        // the entry, and both "false" and a missing entry read as not set.
        XMetaAnnotationUtils.setCustomAnnotation(ref, getSourceURI(), getName(), ANNOTATION_SET_VALUE);
    }
    
    
    public void unsetOnEReference(EReference ref)
    {
        XMetaAnnotationUtils.setCustomAnnotation(ref, getSourceURI(), getName(), ANNOTATION_NOT_SET_VALUE);
    }
	
	
	public boolean isOnEReference(EReference ref)
	{
        EAnnotation annotation = ref.getEAnnotation(getSourceURI());
        if (annotation != null)
        {
            EMap annotationMap = annotation.getDetails();
            if (isSetOnEAnnotationMap(ref, annotationMap))
            {
                return true;
            }
        }
        return false;		
	}
	

	
    /**
     * Check if this annotation is user-defined, i.e. whether it is an
     * XMetaCustomReferenceAnnotation.
     * @return boolean
     */    
    public boolean isUserDefined()
    {
        return (getValue() == VALUE_CUSTOM_ANNOTATION);
    }
    
	
	public int hashCode() 
	{
		return toString().hashCode();
	}
	
	
	public boolean equals(Object obj) 
	{
		if(this == obj)
			return true;
		
		if(obj instanceof XMetaReferenceAnnotation) 
		{
			XMetaReferenceAnnotation other = (XMetaReferenceAnnotation) obj;
			int objValue = other.getValue();
			// A custom argument is delegated to isEqualAnnotations so the result matches the
			// custom side's equals. A built-in and a custom annotation are never equal, whichever
			// side is called.
			if (objValue == VALUE_CUSTOM_ANNOTATION)
			{
			    return XMetaCustomReferenceAnnotation.isEqualAnnotations((XMetaCustomReferenceAnnotation)other, this);
			}
			else
			{
			    // Built-ins compare by numeric value only; source and name are not compared.
			    return objValue == getValue();
			}
		} 
		else
		{
			return false;
		}
	}
	
	
	public String toString()
	{
	    return getSourceURI() + DELIMITER + getName();
	}

	
	// static convenience methods
	
	public static void setOnEReference(EReference ref, XMetaReferenceAnnotation property)
	{
		property.setOnEReference(ref);
	}

	
	public static boolean isOnEReference(EReference ref, XMetaReferenceAnnotation property)
	{
		return property.isOnEReference(ref);
	}
	
   
    // package accessors
    
    /**
     * @param value
     * @return XMetaReferenceAnnotation
     */
    static XMetaReferenceAnnotation getByInt(int value)
    {
    	// VALUE_CUSTOM_ANNOTATION is not in the array, so -1 returns null.
    	for (int i = VALUES_ARRAY.length - 1; i >= 0; i--)
        {
        	if (VALUES_ARRAY[i].getValue() == value) return VALUES_ARRAY[i];
        }
        return null;    
    }
    
    
    /**
     * Get the XMetaReferenceAnnotation which has a string representation 
     * which exactly matches the specified string. May be user-defined.
     * @param str
     * @return XMetaReferenceAnnotation
     * @exception UnsupportedOperationException
     * @see XMetaReferenceAnnotation#toString()
     * @see XMetaReferenceAnnotation#getByInt(int)
     */    
    public static XMetaReferenceAnnotation getByString(String str)
	{
		// Built-ins are matched first. Otherwise the string is parsed as "source:name:value", e.g.
		// "MySrc:owns:yes". A two-part string that is not a built-in, such as "XMeta:unknown",
		// fails the parse and throws.
		XMetaReferenceAnnotation annot = (XMetaReferenceAnnotation) MAP_LITERALS.get(str);
        if (annot == null)
        {
            annot = XMetaCustomReferenceAnnotation.create(str);
            if (annot != null)
            {
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine("Treating " + str + " as user-defined annotation");
                }
            }
        }
        if (annot == null)
        {
            String msg = "Unrecognized reference annotation: " + str;
			logger_.severe(msg);
			throw new UnsupportedOperationException(msg);
        }
		return annot;
	}

	
    /**
     * Given a Collection of XMetaReferenceAnnotation's, return 
     * the literal string representation of each as a Collection. 
     * Where the XMetaReferenceAnnotation is a user-defined 
     * annotation, the "MapValue" for that annotation is also 
     * included (since it may be arbitrary). 
     * @param literalObjs must be a Collection of XMetaReferenceAnnotation's
     * @return Collection
     * @exception ClassCastException
     */          
    public static Collection getLiteralStrings(Collection literalObjs)
	{
		// Custom annotations include their map value in toString, so the strings returned here can
		// be fed back through getLiteralObjects.
		Iterator iter = literalObjs.iterator();
		Collection result = new ArrayList();
		while (iter.hasNext())
		{
		    XMetaReferenceAnnotation ann = (XMetaReferenceAnnotation) iter.next();
		    result.add(ann.toString());
		}
		return result; 
	}
	

    /**
     * Given a Collection of literal string representations, return 
     * the corresponding XMetaReferenceAnnotation instances.
     * @param literalStrings must be a Collection of, valid string representations
     * @return Collection
     * @exception UnsupportedOperationException
     * @exception ClassCastException
     */      	
	public static Collection getLiteralObjects(Collection literalStrings)
	{
		Iterator iter = literalStrings.iterator();
		Collection result = new ArrayList();
		while (iter.hasNext())
		{
		    // The first unrecognised string throws, and no partial collection is returned.
		    String ann = (String) iter.next();
		    Object obj = getByString(ann);
		    result.add(obj);
		}
		return result; 
	}
    
    
    /**
     * Get all XMetaReferenceAnnotations set on the specified reference.
     * @param reference
     * @return Set
     */    
    public static Set getAnnotationsOnReference(EReference reference)
    {
        Set result = new HashSet();
        // Only built-ins are reported, and only when the reference carries an XMeta annotation. A
        // containment reference without one yields no CONTAINS entry.
        EAnnotation annotation = reference.getEAnnotation(XMETA_SRC_URI);
        if (annotation != null)
        {
            EMap details = annotation.getDetails();
            for (int i = VALUES_ARRAY.length-1; i >= 0; i--)
            {
                if (VALUES_ARRAY[i].isSetOnEAnnotationMap(reference, details))
                {
                    result.add(VALUES_ARRAY[i]);
                }
            }
        }
        return result;
    }    
	
    /**
     * Returns true if the volatileTable annotation is present on the reference.
     * @param reference
     * @return boolean
     */
    public static boolean getVolatileValue(EReference reference)
    {
        boolean volatileValue = false;
        // As for classes, only presence counts; any value makes this true.
        String value = XMetaAnnotationUtils.getAnnotationString(reference, VOLATILE_TABLE_KEY);
        if (value != null)
        {
            volatileValue = true;
        }     
        return volatileValue;
    }    
    
    
    /**
     * Check whether this annotation is registered in the supplied
     * EMap for the given EReference. The EReference is also supplied
     * (but not necessarily used) since some implementations may
     * require it.
     * @param annotationMap
     * @return boolean
     */
    protected boolean isSetOnEAnnotationMap(EReference ref, EMap annotationMap)
    {
        return ANNOTATION_SET_VALUE.equals( annotationMap.get(getName()) );
    }
    
    
    /**
     * Set the inverse of this annotated reference/property
     * @param inverse
     */
    private void setInverse(XMetaReferenceAnnotation inverse)
    {
        inverse_ = inverse;
    }
    
    
    /**
     * Two nulls are equal; null never equals a non-null value.
     */
    private static boolean isNullableEquals(String val1, String val2)
    {
        if (val1 != null && val2 != null)
        {
            return val1.equals(val2);
        }
        else
        {
            return val1 == null && val2 == null;
        }
    }
    
    
    /**
     * Class representing a EAnnotation Map entry of the following form:
     * <source>:<key>,<value>
     * e.g.
     * XMeta:identifies,true
     */
    public static class XMetaCustomReferenceAnnotation extends XMetaReferenceAnnotation
        implements Serializable
    {

        private static final long serialVersionUID = 1666434953893088656L;
        private static Logger logger_ = Logger.getLogger(XMetaCustomReferenceAnnotation.class.getName());
        public static final String DELIMITER_STR = String.valueOf(XMetaReferenceAnnotation.DELIMITER);      
        
        
        /**
         * The detail value expected under the name key. Unlike built-ins, it is not fixed to
         * "true".
         */
        private String mapValue_;   // i.e. 'value' for EMap
        
        
        /*
         * private constructor
         */
        private XMetaCustomReferenceAnnotation(String srcURI, String name, String mapValue)
        {
            super(srcURI, VALUE_CUSTOM_ANNOTATION, name);
            mapValue_ = mapValue;
        }
        
        
        /*
         * get the value of this custom indicator at the EAnnotation detail level.
         */
        public String getMapValue()
        {
            return mapValue_;
        }
        

        /* (non-Javadoc)
         * @see com.melreza.xmeta.emf.util.XMetaReferenceAnnotation#setOnEReference(org.eclipse.emf.ecore.EReference)
         */
        public void setOnEReference(EReference ref)
        {
            XMetaAnnotationUtils.setCustomAnnotation(ref, getSourceURI(), getName(), getMapValue());
        }
        

        /* (non-Javadoc)
         * @see com.melreza.xmeta.emf.util.XMetaReferenceAnnotation#unsetOnEReference(org.eclipse.emf.ecore.EReference)
         */
        public void unsetOnEReference(EReference ref)
        {
            // Removes the detail entry, but only when it holds this annotation's map value.
            // Entries with a different value are left unchanged.
            EAnnotation annotation = ref.getEAnnotation(getSourceURI());
            if (annotation != null)
            {
                Object val = annotation.getDetails().get(getName());
                if (getMapValue().equals(val))
                {
                    annotation.getDetails().remove(getName());
                }
            }
        }
        

        /* (non-Javadoc)
         * @see com.melreza.xmeta.emf.util.XMetaReferenceAnnotation#isOnEReference(org.eclipse.emf.ecore.EReference)
         */
        public boolean isOnEReference(EReference ref)
        {
            EAnnotation annotation = ref.getEAnnotation(getSourceURI());
            if (annotation != null)
            {
                EMap annotationMap = annotation.getDetails();
                if (isSetOnEAnnotationMap(ref, annotationMap))
                {
                    return true;
                }
            }
            return false;
        }
        
        
        /*
         * (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        public int hashCode()
        {
            return toString().hashCode();
        }
        
        
        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object obj)
        {
            if (obj instanceof XMetaReferenceAnnotation)
            {
                return isEqualAnnotations(this, (XMetaReferenceAnnotation)obj);
            }
            else
            {
                return false;
            }
        }
        

        /*
         * (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        public String toString()
        {
            // Three parts, e.g. "MySrc:owns:yes"; it must be parseable again by create.
            return getSourceURI() + DELIMITER_STR + getName() + DELIMITER_STR + getMapValue();
        }
        

        /*
         * (non-Javadoc)
         * @see com.melreza.xmeta.emf.util.XMetaReferenceAnnotation#isSetOnEAnnotationMap(org.eclipse.emf.ecore.EReference, org.eclipse.emf.common.util.EMap)
         */
        protected boolean isSetOnEAnnotationMap(EReference ref, EMap annotationMap)
        {
            return getMapValue().equals( annotationMap.get(getName()) );
        }
        
        
        
        /*
         * An instance of this class can only equal a custom reference
         * annotation.
         */
        protected static boolean isEqualAnnotations(XMetaCustomReferenceAnnotation custom, XMetaReferenceAnnotation other)
        {
            // A custom annotation equals only another custom one with the same source, name and
            // map value. The hash is built from the same three parts through toString.
            if (custom == other)
    		{
    			return true;
    		}
    		
    		if(!(other instanceof XMetaCustomReferenceAnnotation)) 
    		{
    			return false;
    		}
    		if (!isNullableEquals(custom.getSourceURI(), other.getSourceURI()))
    		{
    		    return false;
    		}
    		if (!isNullableEquals(custom.getName(), other.getName()))
    		{
    		    return false;
    		}
    		if (!isNullableEquals(custom.getMapValue(), ((XMetaCustomReferenceAnnotation)other).getMapValue()))
    		{
    		    return false;
    		}
    		return true;
        }
        

        /*
         * Parse a <source>:<name>:<value> string into a custom annotation,
         * or return null if it does not have exactly 3 non-empty components.
         */
        protected static XMetaCustomReferenceAnnotation create(String str)
        {
            // StringTokenizer skips empty tokens, so "a::b:c" still yields a, b and c. A value
            // that itself contains ':' produces four tokens and is rejected.
            StringTokenizer st = new StringTokenizer(str, DELIMITER_STR);
            List tokens = new ArrayList(3);
            while (st.hasMoreTokens()) 
            {
                String token = st.nextToken();
                if (token.length() > 0)
                {
                    tokens.add(token);
                }
            }
            // Null means "not a custom annotation". getByString turns that into an exception.
            if (tokens.size() != 3)
            {
                logger_.fine("Annotation string " + str + " does not contain expected 3 components");
                return null;
            }
            String srcURI = (String) tokens.get(0);
            String name = (String) tokens.get(1);
            String val = (String) tokens.get(2);
            return new XMetaCustomReferenceAnnotation(srcURI, name, val);
        }
        
    }

    
    
    /**
     * A read-only view of EMF containment. CONTAINS is true for a containment reference,
     * CONTAINED_IN for its opposite container reference.
     */
    public static class XMetaContainmentReferenceAnnotation extends XMetaReferenceAnnotation
        implements Serializable
    {

        private static final long serialVersionUID = -3373063016194056980L;

        private boolean containment_ = false;
        
        
        XMetaContainmentReferenceAnnotation(int value, String name, boolean containment)
        {
            super(XMETA_SRC_URI, value, name);
            containment_ = containment;
        }

        /*
         * Unsupported
         */
        public void setOnEReference(EReference ref)
        {
            // Containment belongs to the reference itself, so there is no detail entry this
            // utility could write or remove.
            throw new UnsupportedOperationException("Setting of the containment property is not supported by this utility class");
        }


        /*
         * Unsupported
         */        
        public void unsetOnEReference(EReference ref)
        {
            throw new UnsupportedOperationException("Unsetting of the containment property is not supported by this utility class");
        }


        public boolean isOnEReference(EReference ref)
        {
            if (containment_)
            {
                return ref.isContainment();
            }
            else
            {
                return ref.isContainer();
            }
        } 
        
        
        /*
         * Check whether this property is registered.
         */
        protected boolean isSetOnEAnnotationMap(EReference ref, EMap annotationMap)
        {
            // The annotation map is ignored; the result depends only on the reference's flags.
            return isOnEReference(ref);
        }
        
        
    }
    
    
}
