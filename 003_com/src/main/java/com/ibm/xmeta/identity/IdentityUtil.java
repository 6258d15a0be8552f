package com.ibm.xmeta.identity;

import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * Utility class with EMF specific support for identity definitions
 */
public final class IdentityUtil {

    private final static Logger logger_ = Logger.getLogger(IdentityUtil.class.getName());

    /**
     * Both lookup and creation key on this annotation source, so changing it stops existing
     * models' identity definitions from being found.
     */
    public static final String IDENTITY_ANNOTATION_SOURCE = "XMetaIdentityDefinition";

    public static final String IDENTITY_OBJECT_FILE_EXTENSION = "xmetaidentity";

    public static final String SEMANTIC_IDENTITY_SUFFIX = "semantic";

    private IdentityUtil() {};

    /**
     * Find the annotation instance containing the identity definition for a class.
     *
     * @param eClass
     * @param searchInherited
     *
     * @return the annotation instance containing the identity definition for a class
     */
    public static EAnnotation findIdentityDefAnnotation(EClass eClass,
            boolean searchInherited)
    {
        // An annotation on the class itself wins. Otherwise supertypes are searched depth-first in
        // declared order, and the first match is returned. With searchInherited false, only the
        // class itself is examined.
        EAnnotation result = eClass.getEAnnotation(IDENTITY_ANNOTATION_SOURCE);
        if (result == null &&
            searchInherited &&
            (eClass.getESuperTypes() != null))
        {
            for (EClass parentClass :eClass.getESuperTypes()) {
                result = findIdentityDefAnnotation(parentClass, searchInherited);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }
	//
	// Refer to findIdentityDefAnnotation(EClass, boolean)
	//
	public static EClass findEClassContainingIdentityDefAnnotation(
		EClass eClass)
	{
        // This always searches inherited definitions, in the same depth-first order as
        // findIdentityDefAnnotation(eClass, true). The class returned therefore owns the
        // annotation that method would return.
        EAnnotation annot = eClass.getEAnnotation(IDENTITY_ANNOTATION_SOURCE);
        if (annot != null) {
        	return eClass;
        }

		List<EClass> superTypes =
			eClass.getESuperTypes();
		if (superTypes != null &&
			superTypes.size() > 0) {
//
// There should only be one supertype that contains the
// annotation.
//
			Iterator<EClass> it =
				superTypes.iterator();
			while (it.hasNext()) {
				EClass parentClass = it.next();
				EClass resultClass =
					findEClassContainingIdentityDefAnnotation(
						parentClass);
				if (resultClass != null) {
					return resultClass;
				}
			}
		}
		return null;
	}

    /**
     * Obtain the identity definition object for a class. This may be either an 
     * IdentityDefinition or an IdentityDefinitionSet, and may or may not be 
     * attached to the class's superclass.
     *
     * @param eClass
     * @param searchInherited
     *
     * @return the identity definition object for a class, or null
     */
    public static Object getIdentityDefinitionObject(EClass eClass,
    												 boolean searchInherited)
    {
        EAnnotation annotation = findIdentityDefAnnotation(eClass, searchInherited);
        if (annotation == null) {
            return null;
        }

        List<EObject> contents= annotation.getContents();
        if (contents == null) {
            return null;
        }
        int size = contents.size();
        if (size == 0) {
            return null;
        }
        // Only the first content object is used; any extra ones are reported and ignored.
        if (size > 1) {
            logger_.warning(size +
                            " XMetaIdentity definition objects were found for " +
                            eClass.getName());
        }
        return contents.get(0);
    }

    /**
     * Pick the identity definition to use from an identity definition set. This
     * selection is based on the value of the specified selectionFeature in the
     * object being processed. By convention one IdentityDefinition will not
     * have a selectionFeature defined.  This results a default IdentityDefinition
     * used when no other IdentityDefinition matches.
     *
     * @param eobj
     * @param idSet
     *
     * @return the definition to use for the object being processed.
     */
    public static IdentityDefinition selectIdentityDefinition(EObject eobj,
                                                              IdentityDefinitionSet idSet)
    {
        // first check if we can find the identity definition
        List<IdentityDefinition> defns = idSet.getIdentityDefinitions();
        // A lone definition is returned without evaluating its selection feature, even if the
        // object would not match it.
        if (defns.size() == 1) {
            return defns.get(0);
        }
        
        // If the list is empty, no loop runs and null is returned.
        IdentityDefinition defaultDefn = null;
        IdentityDefinition effectiveDefn = null;
        Iterator<IdentityDefinition> iter = defns.iterator();
        while (iter.hasNext()) {
            IdentityDefinition idDef = iter.next(); 

            EStructuralFeature selectionFeature = idDef.getSelectionFeature();
            if (selectionFeature == null) {
                // When several definitions lack a selection feature, the last one becomes the
                // default.
                if (defaultDefn != null) {
                    logger_.warning(
                        "Multiple identity definitions found without a set selectionFeature for class " +
                        eobj.eClass().getName());
                }
                defaultDefn = idDef;
                continue;
            }

            final String selectionValue = idDef.getSelectionValue();

            Object featureValue = eobj.eGet(selectionFeature);
            // A null feature value never matches. A null selectionValue matches any non-null
            // value. Comparison uses toString, so selectionValue "3" matches an Integer 3. The
            // first matching definition in list order wins.
            if (featureValue != null &&
                (selectionValue == null ||
                 selectionValue.equals(featureValue.toString()))) {
                effectiveDefn = idDef;
                break;
            }
        }

        // Returns null when nothing matches and no default exists; the caller turns that into
        // UndefinedIdentityException.
        return (effectiveDefn == null) ? defaultDefn : effectiveDefn;
    }

    /**
     * Pick the IdentityDefinition to use for a particular object.
     * This is the most general interface.
     * <p>
     * If multiple definitions
     * are available then the defintion used is driven by the
     * selectionFeature and selectionValue attributes of each
     * definition.  If there is a single applicable identity
     * definition then it is returned.
     *
     * @param eobj to obtain an identity definition for
     *
     * @return definition used to define the identity for this object
     * @throws UndefinedIdentityException
     * @throws InvalidIdentityDefinitionException
     */
    public static IdentityDefinition getIdentityDefinition(EObject eobj)
        throws UndefinedIdentityException, InvalidIdentityDefinitionException
    {
        EClass eclazz = eobj.eClass();
        Object idDefnObj = getIdentityDefinitionObject(eclazz, true);
        if (idDefnObj == null) {
            throw new UndefinedIdentityException("No XMetaIdentity definition instance found for class " +
                                                 eclazz.getName() + " in package " +
                                                 eclazz.getEPackage().getNsURI());
        }

        IdentityDefinition result = null;
        if (idDefnObj instanceof IdentityDefinition) {
            result = (IdentityDefinition) idDefnObj;
        } else if (idDefnObj instanceof IdentityDefinitionSet) {
            IdentityDefinition identityDef =
                selectIdentityDefinition(eobj, (IdentityDefinitionSet) idDefnObj);
            if (identityDef == null) {
                throw new UndefinedIdentityException("Unique XMetaIdentity definition not found for object of class " +
                                                     eclazz.getName() + " in package " +
                                                     eclazz.getEPackage().getNsURI());
            }
            result = identityDef;
        } else {
            throw new UndefinedIdentityException("Class " + eclazz.getName() +
                                                 " contains an unexpected definition object of type " +
                                                 idDefnObj.getClass().getName());
        }

        // This rejects both a direct definition and a selected one if it has no components.
        if (result.getIdentityComponents().size() == 0) {
            throw new InvalidIdentityDefinitionException(
                "XMetaIdentity definition contains no IdentityComponents for class " +
                eclazz.getName() + " in package " +
                eclazz.getEPackage().getNsURI());
        }
        
        return result; 
    }
    /**
     * Adds the identity definition annotation instance to a EClass
     *
     *  @param eNamedElement for which identity definition is added
     *
     */
    public static void createIdentityDefinitionAnnotation(EClass eNamedElement) {   
    	 // No check is made for an existing identity annotation. EMF's getEAnnotation returns the
    	 // first annotation with this source, so lookups keep using an earlier one.
    	 EAnnotation eAnnotation = EcoreFactory.eINSTANCE.createEAnnotation();
         eAnnotation.setSource(IDENTITY_ANNOTATION_SOURCE);
         // The definition starts with no components, so getIdentityDefinition(EObject) rejects it
         // until the add...Component methods populate it. Those methods reach this definition
         // because it is first in the set.
         IdentityDefinition identityDef = XMetaIdentityFactory.eINSTANCE.createIdentityDefinition();
         IdentityDefinitionSet identityDefSet = XMetaIdentityFactory.eINSTANCE.
                                                                        createIdentityDefinitionSet();
         identityDefSet.setEClass(eNamedElement);
         identityDefSet.getIdentityDefinitions().add(identityDef);
         eAnnotation.getContents().add(identityDefSet);
         eNamedElement.getEAnnotations().add(eAnnotation);
    }

    /**
     * Obtain the identity definition for a class. If the class carries an
     * identity definition set, the first definition of the set is returned.
     * When a specific object is available, getIdentityDefinition(EObject)
     * or getIdentityDefinition(EClass, IIdentityProvider) is a better option.
     *
     * @param eClass class to obtain an identity definition for
     * @return identity definition used to define the identity for this class,
     * or null if there is none
     */
    public static IdentityDefinition getIdentityDefinition(EClass eClass)
    {
    	Object idDefnObj = getIdentityDefinitionObject(eClass, true);

        IdentityDefinition result = null;
        if (idDefnObj != null) {
	        // Unknown definition object types yield null here, whereas
	        // getIdentityDefinition(EObject) throws for them.
	        if (idDefnObj instanceof IdentityDefinition) {
	            result = (IdentityDefinition) idDefnObj;
	        } else if (idDefnObj instanceof IdentityDefinitionSet) {
	            // No object is available to drive selection, so the first definition of the set is
	            // taken.
	            IdentityDefinition identityDef = 
	            	((IdentityDefinitionSet) idDefnObj).getIdentityDefinitions().get(0);
	            result = identityDef;
	        }
        }

        return result;
    }

    /**
     * Obtain the identity definition for a class from an identity provider.
     * <p>
     * If the provider returns an identity definition set, it must contain
     * exactly one definition.
     *
     * @param eclass to obtain an identity definition for
     * @param provider the identity provider of class information
     *
     * @return definition used to define the identity for this class or null
     * if there is no identity definition for this class
     *
     * @throws InvalidIdentityDefinitionException
     * If the identity object is of an unsupported type or the set does not
     * contain exactly one identity definition.
     * @throws IdentityException
     * If any other exception occurs determining the identity definition.
     */
    public static IdentityDefinition getIdentityDefinition(EClass eclass,
    												    IIdentityProvider provider)
    	throws IdentityException
	{
    	Object identityObj =
    		provider.getIdentityDefinitionObject(eclass, true);
    	IdentityDefinition identityDefn;
    	// A missing definition is reported as null, not as an exception.
    	if (identityObj == null) {
    		identityDefn = null;
    	}
    	else if (identityObj instanceof IdentityDefinition) {
    		identityDefn = (IdentityDefinition) identityObj;
    	}
    	else if (identityObj instanceof IdentityDefinitionSet) {
    		IdentityDefinitionSet set = (IdentityDefinitionSet) identityObj;
    		// A set is accepted only with exactly one definition, because no object is available
    		// to choose between several.
    		if (set.getIdentityDefinitions().size() == 1) {
    			identityDefn = 
    				set.getIdentityDefinitions().get(0);
    		}
    		else {
    			throw
    				new InvalidIdentityDefinitionException(
    					"Unsupported number of identity definitions " +
    					set.getIdentityDefinitions().size() +
    					" for " + eclass.getName());
    		}
    	}
    	else {
    		throw
    			new InvalidIdentityDefinitionException(
    				"Unsupported identity object " +
    				identityObj);
    	}
    	return identityDefn;
	}

    /**
     * Return the referenced identity components defined for this class.
     *
     * @param eclass
     * @param provider
     *
     * @return the referenced identity components defined for this class
     */
    public static List<ReferencedIdentity> getReferencedIdentityComponents(EClass eclass,
    																		IIdentityProvider provider)
		throws IdentityException
	{

		// Forwards to the client IdentityUtil method of the same name.
		return
			com.ibm.iis.xmeta.client.identity.IdentityUtil.
				getReferencedIdentityComponents(
					eclass,
					provider);
	}

    /**
     * Return the referenced identity components defined for an identity
     * definition.
     *
     * @param defn identity definition
     *
     * @return the referenced identity components defined for an identity
     * definition
     */
    public static ReferencedIdentity[] getReferencedIdentityComponents(IdentityDefinition defn) {
    	// Forwards to the client IdentityUtil method of the same name.
    	return
    		com.ibm.iis.xmeta.client.identity.IdentityUtil.
    			getReferencedIdentityComponents(
    				defn);
    }

    /**
     * Return the attribute value identity components defined for an identity definition.
     *
     * @param defn identity definition
     *
     * @return the attribute value identity components defined for an identity definition
     */
    public static AttributeValue[] getAttributeValueComponents(IdentityDefinition defn) {
        // Components keep their definition order. Non-AttributeValue components are skipped, and
        // an empty array is returned if none match.
        List<AttributeValue> list = new ArrayList<AttributeValue>(1);
        Iterator<IdentityComponent> it = defn.getIdentityComponents().iterator();
        while (it.hasNext()) {
            IdentityComponent ic = it.next();
            if (ic instanceof AttributeValue) {
                list.add((AttributeValue)ic);
            }
        }
        return list.toArray(new AttributeValue[list.size()]);
    }
    
    /**
     * Get the identity attributes of a class as an array of EAttribute
     *
     * @param defn of the class/object
     *
     * @return the identity attributes
     */
    public static EAttribute[] getIdentityAttributes(IdentityDefinition defn) {
    	// Forwards to the client IdentityUtil method of the same name.
    	return
    		com.ibm.iis.xmeta.client.identity.IdentityUtil.
    			getIdentityAttributes(defn);
    }

    /**
     * Get the identity portion of the object as a simple string.
     *
     * @param eobj to generate the identity string.
     *
     * @param provider is the identity provider of class information
     *        to generate identity information.
     *
     * @return the identity attributes as a simple string
     */
    public static String getAbbrevIdentityString(EObject eobj,
                                                 IIdentityProvider provider)
		throws IdentityException
		{
    		// Returns null when the provider has no definition. It returns "" when the definition
    		// holds only non-attribute components.
    		IdentityDefinition defn =
        		provider.getIdentityDefinition(eobj);
        	if (defn != null) {
                // Every value, including the first, is prefixed with ':'. Values A and 2 give
                // ":A:2", unlike the array and list overloads. A null value is appended as "null".
                StringBuilder sb = new StringBuilder();
                Iterator<?> it = defn.getIdentityComponents().iterator();
                while (it.hasNext()) {
                    Object comp = it.next();
                    if (comp instanceof AttributeValue) {
                        EAttribute attr = ((AttributeValue)comp).getEAttribute();
                        sb.append(':').append(eobj.eGet(attr));
                    }
                }
                return sb.toString();
            }

            return null;
		}

    /**
     * Get the identity attributes of an object as a simple string
     *
     * @param eobj to generate the identity string for
     * @param attrs the attributes to generate identity string for
     *
     * @return the identity attributes of the object as a simple string
     */
    public static String getAbbrevIdentityString(EObject eobj, EAttribute[] attrs) {
        // No attributes yields "", never null.
        if (attrs == null || attrs.length == 0) {
            return "";
        } else if (attrs.length == 1) {
            Object val = eobj.eGet(attrs[0]);
            return (val == null) ? "null" : val.toString();
        }

        StringBuilder sbuf = new StringBuilder();

        // The first value has no leading ':'. Values A and 2 give "A:2", and a null value appears
        // as "null".
        sbuf.append(eobj.eGet(attrs[0]));
        for (int i = 1; i < attrs.length; i++) {
            sbuf.append(':').append(eobj.eGet(attrs[i]));
        }

        return sbuf.toString();
    }

    /**
     * Get the identity attributes of an object as a simple string
     *
     * @param eobj to generate the identity string for
     * @param attrs the attributes to generate identity string for
     *
     * @return the identity attributes of the object as a simple string
     */
    public static String getAbbrevIdentityString(EObject eobj, List<EAttribute> attrs) {
        // No attributes yields "", never null.
        if (attrs == null || attrs.size() == 0) {
            return "";
        } else if (attrs.size() == 1) {
            Object val = eobj.eGet(attrs.get(0));
            return (val == null) ? "null" : val.toString();
        }

        StringBuilder sbuf = new StringBuilder();

        // The first value has no leading ':'. Values A and 2 give "A:2", and a null value appears
        // as "null".
        sbuf.append(eobj.eGet(attrs.get(0)));
        for (int i = 1; i < attrs.size(); i++) {
            sbuf.append(':').append(eobj.eGet(attrs.get(i)));
        }

        return sbuf.toString();
    }

	/**
	 * These are the keys and type tags of the maps built by getIdentityComponentsDetail.
	 */
	public static String IDENTITY_COMPONENT_TYPE = "componentType";
	public static String ATTRIBUTE_NAME = "attributeName";
	public static String REFERENCE_NAME = "referenceName";
	public static String REFERENCE_NAMES = "referenceNames";
	public static String MULTI_VALUE_SELECTION = "multiValueSelection";
	public static String REFERANCE_SELECTION = "referenceSelection";
	public static String ATTRIBUTE_VALUE_IDENTIRY = "AttributeValue";
	public static String REFERENCED_ATTRIBUTE_VALUE_IDENTITY = "ReferencedAttributeValue";
	public static String REFERENCEED_IDENTITY = "ReferencedIdentity";
    /**
     * Return the idComponent objects defined for the identity definition of a class.
     *
     * @param eClass
     *
     * @return List of maps for the identityComponents
     */
	public static List<Map<String, Object>> getIdentityComponentsDetail(EClass eClass) {
		// This uses the class-level lookup, so for a definition set only the first definition is
		// described. No definition yields an empty list.
		IdentityDefinition idDefnObj = getIdentityDefinition(eClass);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		if (idDefnObj != null) {
	    	List<IdentityComponent> components = idDefnObj.getIdentityComponents();
	    	
	    	for (Iterator<IdentityComponent> it = components.iterator(); it.hasNext();) {
	    		IdentityComponent idComponent = it.next();
	    		Map<String, Object> map = new HashMap<String, Object>();
	    		// Selection operators are stored as the decimal string of their integer value, not
	    		// as the enum itself.
	    		map.put(MULTI_VALUE_SELECTION, Integer.toString(idComponent.getMultiValueSelection().getValue()));
	    		// Components other than the two handled types get only the multi-value selection
	    		// entry.
	    		if(idComponent instanceof AttributeValue) {
	    			map.put(IDENTITY_COMPONENT_TYPE, ATTRIBUTE_VALUE_IDENTIRY);
	    			EAttribute attr = ((AttributeValue)idComponent).getEAttribute();
	    			map.put(ATTRIBUTE_NAME, (attr == null) ? null : attr.getName());
	    		}else if(idComponent instanceof ReferencedIdentity) {
	    			map.put(IDENTITY_COMPONENT_TYPE, REFERENCEED_IDENTITY);
	    			
					// Names are kept in the order of getEReferences. The map value is a String[],
					// not a String.
					String refNames[] = new String[((ReferencedIdentity) idComponent).getEReferences().size()];
					int i = 0;
					for (Iterator<EReference> itr = ((ReferencedIdentity)idComponent).getEReferences().iterator(); itr.hasNext();) {
						EReference eReference = itr.next();
						refNames[i] = eReference.getName();
						i++;
					}
					map.put(REFERENCE_NAMES, refNames);
					map.put(REFERANCE_SELECTION,Integer.toString(((ReferencedIdentity)idComponent).getRefSelection().getValue()));
    			}
	    		list.add(map);
	    	}
    	}
		return list;
	}
    public static void addAttributedIdentityComponent(EClass eClass, String attributeName, int selectionValue, int valueSort) {
    	// The component goes into the first definition of a set. The call does nothing if the
    	// class has no identity definition.
    	IdentityDefinition idDefnObj = getIdentityDefinition(eClass); 
    	if (idDefnObj != null) {
    		AttributeValue av = XMetaIdentityFactory.eINSTANCE.createAttributeValue();
    		// The search includes inherited attributes, and the first attribute with the given
    		// name is used.
    		for (Iterator<EAttribute> it = eClass.getEAllAttributes().iterator(); it.hasNext();) {
    			EAttribute attrib = it.next();
    			if(attrib.getName().equals(attributeName)) {
    				av.setEAttribute(attrib);
    				break;
    			}
    		}
    		// The component is still added with no attribute, so isValidIdentityDefinition will
    		// then return false for this definition.
    		if(av.getEAttribute() == null) {
    			logger_.severe("Unable to find XMetaIdentity attribute " + attributeName + " for class " + eClass.getName());
    		}
    		av.setMultiValueSelection(SelectionOp.get(selectionValue));	
			idDefnObj.getIdentityComponents().add(av);
    	}
	}
	
    public static void addReferencedIdentityComponent(EClass eClass, String[] referenceNames, int selectionValue, int valueSort, int refSelectionValue) {
    	// The component goes into the first definition of a set. The call does nothing if the
    	// class has no identity definition.
    	IdentityDefinition idDefnObj = getIdentityDefinition(eClass); 
    	if (idDefnObj != null) {
    		ReferencedIdentity referencedID = XMetaIdentityFactory.eINSTANCE.createReferencedIdentity();
			referencedID.setMultiValueSelection(SelectionOp.get(selectionValue));
			try{
				referencedID.setRefSelection(SelectionOp.get(refSelectionValue));
			}catch (NumberFormatException e) {
				referencedID.setRefSelection(SelectionOp.get(SelectionOp.NONE.getValue()));
			}
			
			
			// Null names produce a component with no references.
			if(referenceNames != null ) {
				List<EReference> allReferences = eClass.getEAllReferences();
				// References are added in the order of the names. Each name is matched against all
				// references, including inherited ones, and the first match is used.
				for(int i=0; i<referenceNames.length; i++){
					boolean found=false;
					Iterator<EReference> it = allReferences.iterator();
					String refName = referenceNames[i];
					while (it.hasNext()) {
	        			EReference reference = it.next();
	        			if (reference.getName().equals(refName)) {
	        				referencedID.getEReferences().add(reference);
	        				found=true;
	        				break;
		    			}
	        		}
	        		// A missing name is only logged. Matching names are still added, and the
	        		// component is added even if none matched.
	        		if(found==false) {
	        			logger_.severe("Unable to find all reference " + refName + " in referenced XMetaIdentity in class " + eClass.getName());
	        		}
				}
    		}
			idDefnObj.getIdentityComponents().add(referencedID);
    	}
	}
	
    /**
     * check if the identity definition is valid, an invalid example is, 
     * 1. AttributeValue without a named EAttribute.
     * 2. ReferencedIdentity with an unnamed EReference.
     *
     * @param identityDefinition
     *
     * @return if the identity definition is valid
     */
	public static boolean isValidIdentityDefinition(IdentityDefinition identityDefinition){
		// A definition with no components counts as valid here, although
		// getIdentityDefinition(EObject) rejects it.
		boolean isValid = true;
		Iterator<IdentityComponent> it = identityDefinition.getIdentityComponents().iterator();
		while (it.hasNext()) {
    		IdentityComponent idComponent = it.next();
    		
    		if(idComponent instanceof AttributeValue){
    			EAttribute attr = ((AttributeValue)idComponent).getEAttribute();
        		if(attr == null || attr.getName() == null){
        			isValid = false;
        		}
    		}else if (idComponent instanceof ReferencedIdentity) {
    			List<EReference> refList = ((ReferencedIdentity)idComponent).getEReferences();
				
    			Iterator<EReference> iter = refList.iterator();
	    		while (iter.hasNext()) {
	    			String ref = iter.next().getName();
	    			if(ref == null){
	        			isValid = false;
	        			// Only the inner loop ends here; the remaining components are still
	        			// visited, though the result stays false.
	        			break;
	        		}
	    		}
			}
    	}
		return isValid;
	}
    /**
     * Partition the list of objects by EClass
     *
     * @param eobjs the list of objects to partition
     *
     * @return EClass keyed map of lists of objects by EClass
     */
    public static Map<EClass, Collection<EObject>> partitionByClass(Collection<EObject> eobjs) {
        // Keys are exact classes, so subclasses get separate entries. Each list keeps input order.
        // Empty input gives an empty map, and a null element throws NullPointerException.
        Map<EClass, Collection<EObject>> result = new HashMap<EClass, Collection<EObject>>();
        for (EObject eobj : eobjs) {
            EClass eclass = eobj.eClass();
            Collection<EObject> coll = result.get(eclass);
            if (coll == null) {
                coll = new ArrayList<EObject>();
                result.put(eclass, coll);
            }
            coll.add(eobj);
        }
        return result;
    }
}
