package com.melreza.xmeta.identity.impl;

import com.melreza.xmeta.identity.IIdentityProvider;
import com.melreza.xmeta.identity.IdentityException;
import com.melreza.xmeta.identity.InvalidIdentityDefinitionException;
import com.melreza.xmeta.identity.UndefinedIdentityException;
import com.melreza.xmeta.model.XMetaIdentity.AttributeValue;
import com.melreza.xmeta.model.XMetaIdentity.IdentityComponent;
import com.melreza.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.melreza.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.melreza.xmeta.model.XMetaIdentity.ReferencedAttributeValue;
import com.melreza.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.melreza.xmeta.model.XMetaIdentity.SelectionOp;
import com.melreza.xmeta.model.XMetaIdentity.SortOp;
import com.melreza.xmeta.model.XMetaIdentity.XMetaIdentityFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * Utility methods to manage the various annotations associated 
 * with XMeta identity objects.
 */
public class IdentityUtil {

	/** Logger. */
	static private Logger logger_ = Logger.getLogger(IdentityUtil.class.getName());

	/**
	 * key type
	 */
	public static String IDENTITY_COMPONENT_TYPE = "componentType";
	/**
	 * key attributeName
	 */
	public static String ATTRIBUTE_NAME = "attributeName";
	/**
	 * key referenceName
	 */
	public static String REFERENCE_NAME = "referenceName";
	/**
	 * key referenceNames
	 */
	public static String REFERENCE_NAMES = "referenceNames";
	/**
	 * key multiValueSelection
	 */
	public static String MULTI_VALUE_SELECTION = "multiValueSelection";
	/**
	 * key multiValueSort
	 */
	public static String MULTI_VALUE_SORT = "multiValueSort";
	/**
	 * key referenceSelection
	 */
	public static String REFERANCE_SELECTION = "referenceSelection";

	
	/** type attributeValue */
	public static String ATTRIBUTE_VALUE_IDENTIRY = "AttributeValue";
	/**type referencedAttributeValue*/
	public static String REFERENCED_ATTRIBUTE_VALUE_IDENTITY = "ReferencedAttributeValue";
	/**type referencedIdentity*/
	public static String REFERENCEED_IDENTITY = "ReferencedIdentity";
	
	
	public static final String IDENTITY_OBJECT_FILE_EXTENSION = "xmetaidentity";
	/**
	 * Suffix for semantic identities: {@value #SEMANTIC_IDENTITY_SUFFIX}
	 */
	public static final String SEMANTIC_IDENTITY_SUFFIX = "semantic";
	
	/**
	 * Finds the XMetaIdentity annotation defined on a given EClass.
	 * 
	 * If <tt>checkInheritedTypes</tt> is true and the class itself has no
	 * such annotation, this method will search all inherited classes and
	 * return the first found Identity annotation.
	 * 
	 * If no Identity annotation is found, then null is returned.
	 *
	 * @param eClazz Class to be searched for identity definitions.
	 * @param  checkInheritedTypes If true, then repeated searches of each of
	 * this eClazz's superclasses are made for identity definitions as well.
	 * @return the XMetaIdentity annotation, or null if none was found.
	 */
	public static EAnnotation findIdentityDefAnnotation(EClass eClazz, 
								boolean checkInheritedTypes) {
		EAnnotation identityDefinitionAnnotation = eClazz.getEAnnotation(
			"XMetaIdentityDefinition");

		// look inherited superclasses
		if(identityDefinitionAnnotation == null && checkInheritedTypes) {
			if (eClazz.getESuperTypes() != null) {
				Iterator ih = eClazz.getESuperTypes().iterator();
				while(ih.hasNext()) {
					EClass parentClass = (EClass)ih.next();
					// Supertypes are searched depth first in declared order, so the first
					// supertype's whole ancestry is tried before the second supertype.
					// findEClassContainingIdentityDefAnnotation walks in the same order, so both
					// agree on which class supplies the annotation.
					identityDefinitionAnnotation = findIdentityDefAnnotation(
						parentClass, checkInheritedTypes);
					if(identityDefinitionAnnotation != null) 
						break;
				}
			}
		}

		return identityDefinitionAnnotation;
	}
	/**
	 * Finds the {@link EClass} carrying the XMetaIdentity annotation,
	 * starting with the given class and then searching its superclasses
	 * recursively.
	 * 
	 * @param classXML class at which the search starts.
	 * 
	 * @return the class holding the annotation, or null if none was found.
	 */
	public static EClass findEClassContainingIdentityDefAnnotation(EClass classXML) {
		
		// check if annotation exists in classXML
		EAnnotation annot = classXML.getEAnnotation(
				"XMetaIdentityDefinition");		
		
		if(annot!=null) {
			return classXML;
		}		

		// search superclasses
		List superTypes = classXML.getESuperTypes();
		if (superTypes != null && superTypes.size()>0){
			
			Iterator superIT = superTypes.iterator();
			while(superIT.hasNext()) {
				EClass parentClass = (EClass)superIT.next();
				
				// search the parent class recursively
				EClass resultClass = findEClassContainingIdentityDefAnnotation(parentClass);
				if(resultClass != null) {
					return resultClass;
				}
			}
		}
		
		// none found
		return null;
	}		
	/**
	 * Gets the annotated IdentityDefinition/IdentityDefinitionSet associated with the given 
	 * EClass.  
	 * Object may either be an IdentityDefinition or an IdentityDefinitionSet.
	 * If no such annotation can be found, null is returned.
	 * 
	 * If inherited is true, the search will include all superclasses.
	 * 
	 * @param eClazz The EClass from which the lookup is to be performed.
	 * @param inherited If true, the search will include all inherited
	 * classes.
	 * @return IdentityDefinition instance or an IdentityDefinitionSet instance.
	 */
	public static Object getIdentityDefinitionObject(EClass eClazz, boolean inherited) {
		//first find an annotation with a key that is of type IdentityDefinition
		EAnnotation eAnnotation = findIdentityDefAnnotation(eClazz, inherited);

		if(eAnnotation == null) {
			return null;
		}

		//we have found an annotation with the key 'IdentityDefinition'.
		//find the identity annotation instance and return it.

		List contents = eAnnotation.getContents();
		if(contents == null) {
			return null;
		}

		int size = contents.size();
		if(size == 0) {
			return null;
		}

		if(size > 1) {
			logger_.warning(size + " XMetaIdentity definition objects were found for " + eClazz.getName());
		}

		// Only the first content object is used; any further ones are ignored after the warning.
		return contents.get(0);
	}
	/**
	 * Selects a matching identity definition from the given
	 * definition set based on the EObject's actual attribute values.
	 * 
	 * The definitions that do not have a feature defined are
	 * treated as the DEFAULT.  If more than one is found a warning
	 * will be issued.
	 * 
	 * All definitions with defined features will be inspected for
	 * a matching required attribute value and the first match is returned.
	 * 
	 * @param eobj
	 * @param idSet
	 * @return the matching definition, the default one if none matches,
	 * or null
	 */
	public static IdentityDefinition selectIdentityDefinition(EObject eobj, IdentityDefinitionSet idSet) {
		EList defns = idSet.getIdentityDefinitions();
		
		// use only definition
		if (defns.size()==1){
			// A lone definition is returned without testing its selection feature, so it applies
			// even when the object's feature value would not match.
			return (IdentityDefinition)defns.get(0);
		}
		
		// verify only one default
		IdentityDefinition defaultDefn = null;
		IdentityDefinition effectiveDefn = null;
		for(Iterator iter = defns.iterator(); iter.hasNext();) {
			IdentityDefinition idDef = (IdentityDefinition)iter.next();
			EStructuralFeature selectionFeature = idDef.getSelectionFeature();
			// Definitions without a selection feature are defaults. When several exist, a warning
			// is logged and the last one in list order is kept.
			if(selectionFeature == null) {
				// the last default definition found is used
				if(defaultDefn != null) {
					logger_.warning("Multiple identity definitions found without a set " +
						 "selectionFeature for class " + eobj.eClass().getName());
				}
				defaultDefn = idDef;
			}
			else {
				String selectionValue = idDef.getSelectionValue();
				Object featureValue = eobj.eGet(selectionFeature);
				// A definition matches only when the object's feature value is non-null and its
				// toString() equals the selection value. A null selection value matches any
				// non-null feature value. For example, selection value "2" matches an Integer
				// feature holding 2.
				if(featureValue != null
						&&
						(selectionValue==null 
								|| selectionValue.equals(featureValue.toString()))) {
					
					// first defined feature wins
					effectiveDefn = idDef;
					break;
				}
			}
		}
		// An empty set yields null here, as does a set whose definitions all have a selection
		// feature and none matches. getIdentityDefinition(EObject) turns that null into
		// UndefinedIdentityException.
		return effectiveDefn == null ? defaultDefn : effectiveDefn;
	}	
	/**
	 * Gets the {@link IdentityDefinition} for an {@link EObject}.
	 * 
	 * This method searches the class tree of an {@link EObject} instance
	 * and, for definition sets, additionally considers the selection
	 * feature values of the EObject itself.
	 * 
	 * 
	 * @param eobj The EObject instance for which an IdentityDefinition is 
	 * to be sought.
	 * 
	 * @return An IdentityDefinition instance.
	 * 
	 * @throws InvalidIdentityDefinitionException if the definition has no
	 * identity components
	 * @throws UndefinedIdentityException if no definition could be found
	 */
	public static IdentityDefinition getIdentityDefinition(EObject eobj) throws UndefinedIdentityException, InvalidIdentityDefinitionException  {

		EClass eclazz = eobj.eClass();

		//get annotation with either IdentityDefinitionSet or IdentityDefinition value
		Object idDefnObj = IdentityUtil.getIdentityDefinitionObject(eclazz, true);
		// Reached when no class in the hierarchy carries the annotation, or when the annotation
		// found has no content.
		if(idDefnObj == null) {
			
			String emsg = "No XMetaIdentity definition instance found for class " +
				eclazz.getName() + " in package " +
				eclazz.getEPackage().getNsURI();
		
			 throw new UndefinedIdentityException(emsg);
		}

		IdentityDefinition result = null;
		
		
		if(idDefnObj instanceof IdentityDefinition) {
			result = (IdentityDefinition)idDefnObj;
		}
		
		else if(idDefnObj instanceof IdentityDefinitionSet) {
			IdentityDefinition identityDef = selectIdentityDefinition(eobj,(IdentityDefinitionSet)idDefnObj);
			if(identityDef == null) {
				String msg = "Unique XMetaIdentity definition not found for object of " +
				"class " + eclazz.getName() +
				" in package " +
				eclazz.getEPackage().getNsURI();

				throw new UndefinedIdentityException(msg);
			}

			// return the selected definitions
			result = identityDef;
		}
		else {
			String msg = "Class " + eclazz.getName() +
				" contains an unexpected definition object of type " +
				idDefnObj.getClass().getName();
			throw new UndefinedIdentityException(msg);
		}
		
		// verify the definition
		if(result.getIdentityComponents().size() == 0) {
			 String emsg = "XMetaIdentity definition contains no IdentityComponents for class " +
				eclazz.getName() + " in package " +
				eclazz.getEPackage().getNsURI();

			 throw new InvalidIdentityDefinitionException(emsg);
		}
		return result;
		
	}	
	/**
	 * create identity annotation for a given class
	 * @param eNamedElement
	 */
	public static void createIdentityDefinitionAnnotation(ENamedElement eNamedElement){
		EAnnotation eAnnotation = EcoreFactory.eINSTANCE.createEAnnotation();
		// The source must stay "XMetaIdentityDefinition" so the lookup methods in this class find
		// the annotation.
		eAnnotation.setSource("XMetaIdentityDefinition");
		IdentityDefinition identityDef = XMetaIdentityFactory.eINSTANCE.createIdentityDefinition();
		IdentityDefinitionSet identityDefSet = XMetaIdentityFactory.eINSTANCE.createIdentityDefinitionSet();
		((IdentityDefinitionSet)identityDefSet).setEClass((EClass)eNamedElement);
		// The new set holds one definition with no components. getIdentityDefinition(EObject)
		// rejects it until components are added through the add methods below, which all target
		// this first definition.
		identityDefSet.getIdentityDefinitions().add((IdentityDefinition)identityDef);
		eAnnotation.getContents().add(identityDefSet); 
		eNamedElement.getEAnnotations().add(eAnnotation);
	}	
	
	/**
	 * Gets the annotated IdentityDefinition associated with the given 
	 * EClass.  The EClass may inherit the identity from a parent class
	 * (which is what the search will include).
	 * If no such annotation can be found, null is returned.  
	 * 
	 * If the annotation holds an IdentityDefinitionSet, its first
	 * IdentityDefinition is returned.
	 * 
	 * @param eClass The EClass from which the lookup is to be performed.
	 * @return IdentityDefinition instance or null.
	 */	
	public static IdentityDefinition getIdentityDefinition(EClass eClass) {
		IdentityDefinition result = null;

		//find the annotation in question and return its value
		Object idDefnObj = IdentityUtil.getIdentityDefinitionObject(eClass, true);
		if(idDefnObj != null) {
			if (idDefnObj instanceof IdentityDefinition){
				result = (IdentityDefinition)idDefnObj;
				
			}else if(idDefnObj instanceof IdentityDefinitionSet) {
				// A definition set always yields its first definition here, without the per-object
				// selection done by selectIdentityDefinition. An empty set makes get(0) throw
				// IndexOutOfBoundsException.
				IdentityDefinition identityDef = (IdentityDefinition)((IdentityDefinitionSet)idDefnObj).getIdentityDefinitions().get(0);
				result = identityDef;
			}
		}
		
		return result;
	}	
	/**
	 * Gets the {@link IdentityDefinition} for a class using the given
	 * identity provider.
	 * 
	 * If none of the class types have an XMetaIdentity defined, then a null
	 * is returned.
	 * 
	 * @param eclass class for which Identity definition is to be sought.
	 * @param provider Encapsulation of Identity Definition 
	 * 
	 * @return IdentityDefinition instance or null
	 * @throws InvalidIdentityDefinitionException if the identity object is
	 * unsupported or a definition set does not hold exactly one definition
	 */
	public static IdentityDefinition getIdentityDefinition(EClass eclass, IIdentityProvider provider) throws IdentityException {
		IdentityDefinition identityDefn;
		Object identityObj;
		
		identityObj = provider.getIdentityDefinitionObject(eclass, true);
		if (identityObj == null){
			identityDefn = null;
		}else if (identityObj instanceof IdentityDefinition){
			identityDefn = (IdentityDefinition)identityObj;
		}else if (identityObj instanceof IdentityDefinitionSet){
			IdentityDefinitionSet set = (IdentityDefinitionSet)identityObj;
			// This path has no object to select with, so only sets holding exactly one definition
			// are accepted.
			if(set.getIdentityDefinitions().size()!=1)
				throw new InvalidIdentityDefinitionException(
					"Unsupported number of identity definitions "+
					set.getIdentityDefinitions().size()+" for "+eclass.getName());
			identityDefn = (IdentityDefinition)set.getIdentityDefinitions().get(0);
		}else{
			throw new InvalidIdentityDefinitionException("Unsupported identity object "+identityObj);
		}
		return identityDefn;
	}	
	/**
	 * Collects the referenced identity components of the class's definition as supplied by the
	 * provider.
	 */
	public static ReferencedIdentity[] getReferencedIdentityComponents(EClass eclass, IIdentityProvider provider) throws IdentityException{
		IdentityDefinition defn = getIdentityDefinition(eclass,provider);
		// Null here means the provider has no definition. A definition without referenced
		// identities gives an empty array instead.
		if (defn==null)
			return null;

		return getReferencedIdentityComponents(defn);
	}
	/**
	 * Returns the referenced identity components in component order; the result is never null.
	 */
	public static ReferencedIdentity[] getReferencedIdentityComponents(IdentityDefinition defn){
		List<ReferencedIdentity> list = new ArrayList<ReferencedIdentity>(1);
		Iterator<IdentityComponent> it = defn.getIdentityComponents().iterator();
		while (it.hasNext()){
			IdentityComponent ic = it.next();
			if (ic instanceof ReferencedIdentity){
				list.add((ReferencedIdentity)ic);
			}
		}
		return list.toArray(new ReferencedIdentity[list.size()]);

	}
	/**
	 * Collects the attribute value components of a definition.
	 * @param defn
	 * @return the attribute value components
	 */
	public static AttributeValue[] getAttributeValueComponents(IdentityDefinition defn){
		List<AttributeValue> list = new ArrayList<AttributeValue>(1);
		Iterator<IdentityComponent> it = defn.getIdentityComponents().iterator();
		while (it.hasNext()){
			IdentityComponent ic = it.next();
			if (ic instanceof AttributeValue){
				list.add((AttributeValue)ic);
			}
		}
		return list.toArray(new AttributeValue[list.size()]);
	}
	public static EAttribute[] getIdentityAttributes(IdentityDefinition defn){
		List<EAttribute> attrs = new ArrayList<EAttribute>();
		for(Iterator it = defn.getIdentityComponents().iterator();it.hasNext();){
			Object comp = it.next();
			if (comp instanceof AttributeValue){
				EAttribute attr = ((AttributeValue)comp).getEAttribute();
				// A component whose attribute is unset contributes a null entry, so the array
				// keeps one slot per attribute value component.
				attrs.add(attr);
			}
		}
		return (EAttribute[])attrs.toArray(new EAttribute[attrs.size()]);
	}
	/**
	 * Gets an (often human-readable) string representing the identity
	 * of the given EObject.  The returned string may or may not be
	 * decomposable into the object's identity.  It is merely
	 * intended to provide a convenient way to display an identity.
	 * 
	 * The result is equal to the following example: :ID_1:ID_2:ID_3...:ID_N
	 * 
	 * Only attribute value components are considered.
	 * 
	 * @return An identity string, or null if the provider has no definition.
	 * @param eobj The object whose identity is to be represented as a
	 * string.
	 * @param provider Provides the identity definition
	 * @throws IdentityException 
	 */
	public static String getAbbrevIdentityString(EObject eobj, IIdentityProvider provider) throws IdentityException {
		IdentityDefinition defn = provider.getIdentityDefinition(eobj);
		if(defn != null) {
			StringBuilder sb = new StringBuilder();
			for(Iterator it = defn.getIdentityComponents().iterator();it.hasNext();){
				Object comp = it.next();
				if (comp instanceof AttributeValue){
					EAttribute attr = ((AttributeValue)comp).getEAttribute();
					// Each value is prefixed by ':' and a null value appends "null". For
					// attributes holding "orders" and 3 the result is ":orders:3". A definition
					// with no attribute value components gives an empty string.
					sb.append(':').append(eobj.eGet(attr));
				}
			}
			return sb.toString();
		}
		else {
			return null;
		}

	}	
	/**
	 * Same format as the provider variant, using the given attributes in array order. A null array
	 * gives an empty string rather than null.
	 */
	public static String getAbbrevIdentityString(EObject eobj, EAttribute[] attrs){

		if(attrs == null) {
			return ""; 
		}

		StringBuilder sbuf = new StringBuilder();
		for(int i = 0; i<attrs.length; i++) {
			sbuf.append(':'). append(eobj.eGet(attrs[i]));
		}

		return sbuf.toString();
	}
	/**
	 * get detailed list of IdentityComponents for a class.
	 * zero or more IdentityDefinitions can be defined for a class.
	 * In case of more than one, the components of the first one are listed
	 * @param eClass
	 * @return one map of component details per identity component
	 */
	public static List<Map<String,Object>> getIdentityComponentsDetail (EClass eClass){
		IdentityDefinition idDefnObj = IdentityUtil.getIdentityDefinition(eClass);
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		if (idDefnObj!=null){
			EList components = idDefnObj.getIdentityComponents();
			for(Iterator<IdentityComponent> it = components.iterator();it.hasNext();)
			{
				IdentityComponent idComponent = it.next();
				Map<String,Object> map =new HashMap<String,Object>();
				// Selection and sort are stored by their integer value as decimal strings. Only
				// REFERENCE_NAMES holds a String[] rather than a String.
				map.put(MULTI_VALUE_SELECTION,Integer.toString(idComponent.getMultiValueSelection().getValue()));
				map.put(MULTI_VALUE_SORT,Integer.toString(idComponent.getMultiValueSort().getValue()));
				
				if (idComponent instanceof AttributeValue){
					map.put(IDENTITY_COMPONENT_TYPE,ATTRIBUTE_VALUE_IDENTIRY);
					map.put(ATTRIBUTE_NAME, ((AttributeValue) idComponent).getEAttribute().getName());
				}else if (idComponent instanceof ReferencedAttributeValue){
					map.put(IDENTITY_COMPONENT_TYPE,REFERENCED_ATTRIBUTE_VALUE_IDENTITY);
					map.put(REFERENCE_NAME, ((ReferencedAttributeValue) idComponent).getEReference().getName());
					map.put(ATTRIBUTE_NAME, ((ReferencedAttributeValue) idComponent).getEAttribute().getName());
				}else if (idComponent instanceof ReferencedIdentity){
					map.put(IDENTITY_COMPONENT_TYPE,REFERENCEED_IDENTITY);
					Iterator<EReference> itr = ((ReferencedIdentity)idComponent).getEReferences().iterator();
					String[] refNames = new String[((ReferencedIdentity)idComponent).getEReferences().size()];
					int i=0;
					while(itr.hasNext()){
						EReference eReference = (EReference)itr.next();
						refNames[i]= eReference.getName();
						i++;
					}
					map.put(REFERENCE_NAMES, refNames);
					map.put(REFERANCE_SELECTION,Integer.toString(((ReferencedIdentity) idComponent).getRefSelection().getValue()));

				}
				// A component of any other type still gets a map, carrying only the two
				// multi-value keys.
				list.add(map);
				
			}
		}
		return list;
	}
	/**
	 * adds an attribute value identity component to the identity
	 * definition of the class, if the class has one
	 * @param eClass
	 * @param attributeName
	 * @param selectionValue
	 * @param valueSort
	 */
	public static void addAttributedIdentityComponent(EClass eClass, String attributeName, int selectionValue, int valueSort) {
		// For a definition set the component goes to its first definition. A class without any
		// definition is left unchanged.
		IdentityDefinition idDefnObj = IdentityUtil.getIdentityDefinition(eClass); 
		if (idDefnObj!=null){
			AttributeValue av = XMetaIdentityFactory.eINSTANCE.createAttributeValue();;
			
			// search all attributes, including inherited ones
			List attrList = eClass.getEAllAttributes();
			Iterator it = attrList.iterator();
			while(it.hasNext()){
				EAttribute attrib = (EAttribute) it.next();
				if(attrib.getName().equals(attributeName)){
					// The first attribute with the name wins, inherited ones included.
					av.setEAttribute(attrib);
					break;
				}
			}
			// A missing attribute is only logged; the component is still added with its attribute
			// unset.
			if (av.getEAttribute()==null){
				logger_.severe("Unable to find XMetaIdentity attribute "+attributeName+" for class "+eClass.getName());
			}
			av.setMultiValueSelection(SelectionOp.get(selectionValue));
			av.setMultiValueSort(SortOp.get(valueSort));
			idDefnObj.getIdentityComponents().add(av);
		}	
	}	
	/**
	 * Adds a referenced identity component built from the named references, in the given order, to
	 * the class's definition. Unknown names are logged and skipped, and a null array leaves the
	 * component without references.
	 */
	public static void addReferencedIdentityComponent(EClass eClass, String[] referenceNames, int selectionValue, int valueSort, int refSelectionValue) {
		IdentityDefinition idDefnObj = IdentityUtil.getIdentityDefinition(eClass);
		if (idDefnObj!=null){
			ReferencedIdentity referencedID = XMetaIdentityFactory.eINSTANCE.createReferencedIdentity();
			referencedID.setMultiValueSelection(SelectionOp.get(selectionValue));
			referencedID.setMultiValueSort(SortOp.get(valueSort));
			try{
				referencedID.setRefSelection(SelectionOp.get(refSelectionValue));
			}catch(NumberFormatException e){
				referencedID.setRefSelection(SelectionOp.get(1));
			}
			if (referenceNames!=null){
				List<EReference> allReferences = eClass.getEAllReferences();  // use all the reference including inherited ones
				for(int i=0;i< referenceNames.length; i++){
					boolean found=false;
					Iterator<EReference> it = allReferences.iterator();
					String refName = referenceNames[i];
					while (it.hasNext()){
						EReference reference = it.next();
						if (reference.getName().equals(refName)){
							referencedID.getEReferences().add(reference);
							found= true;
							break;
						}
					}
					if (found==false){
						logger_.severe("Unable to find all reference "+refName+" in referenced XMetaIdentity in class "+eClass.getName());
					}
				}
			}
			idDefnObj.getIdentityComponents().add(referencedID);
		}
	}
	public static void addRefAttribValueIdentityComponent(EClass eClass, String attributeName, String refName, int selectionValue, int valueSort) {
		IdentityDefinition idDefnObj = IdentityUtil.getIdentityDefinition(eClass);
		if (idDefnObj!=null){
			ReferencedAttributeValue referencedAttributeValue = XMetaIdentityFactory.eINSTANCE.createReferencedAttributeValue();
			
			Iterator<EReference> refs = eClass.getEAllReferences().iterator();
			while(refs.hasNext()){
				EReference ref  = refs.next();
				if (ref.getName().equals(refName)){
					referencedAttributeValue.setEReference(ref);
					EClass targetType = (ref).getEReferenceType();
					// The attribute is looked up on the reference's target type, inherited
					// attributes included, not on eClass.
					Iterator<EAttribute> attrs = targetType.getEAllAttributes().iterator();

					while(attrs.hasNext()){
						EAttribute attr  = attrs.next();
						if (attr.getName().equals(attributeName)){
							referencedAttributeValue.setEAttribute(attr);
							break;
						}
					}
					// The search stops at the first reference with the name, whether or not its
					// target type has the attribute.
					break;
				}
			}			
			// When the reference is not found, both messages are logged, since the attribute is
			// never looked up. The component is added either way.
			if (referencedAttributeValue.getEReference()==null){
				logger_.severe("Unable to find reference "+refName+" in referenced attribute XMetaIdentity for class "+eClass.getName());
			}
			if(referencedAttributeValue.getEAttribute()==null){
				logger_.severe("Unable to find referenced attribute "+attributeName+" in referenced attribute XMetaIdentity " +
						"for class "+eClass.getName());
			}

			referencedAttributeValue.setMultiValueSelection(SelectionOp.get(selectionValue));
			referencedAttributeValue.setMultiValueSort(SortOp.get(valueSort));
			idDefnObj.getIdentityComponents().add(referencedAttributeValue);
		}
	}
	/**
	 * Reports false when any component's attribute or reference name is null, or when an attribute
	 * value component has no attribute. Referenced components must have their attribute and
	 * references set, since getName is called on them directly.
	 */
	public static boolean isValidIdentityDefinition(IdentityDefinition identityDefinition){
		boolean isValid=true;
		Iterator<IdentityComponent> it = identityDefinition.getIdentityComponents().iterator();

		while (it.hasNext()){
			IdentityComponent idComponent = it.next();
			
			if (idComponent instanceof AttributeValue){
				EAttribute attribute = ((AttributeValue)idComponent).getEAttribute();
				String name = attribute == null ? null : attribute.getName();
				if(name==null)
					isValid=false;

			}else if (idComponent instanceof ReferencedAttributeValue){
				String attrName = ((ReferencedAttributeValue)idComponent).getEAttribute().getName();
				String refName = ((ReferencedAttributeValue)idComponent).getEReference().getName();
				if (attrName==null || refName==null){
					isValid=false;
				}
			}else if (idComponent instanceof ReferencedIdentity){
				List<EReference> refList = ((ReferencedIdentity)idComponent).getEReferences();
				Iterator<EReference> iter = refList.iterator();
				while(iter.hasNext()){
					String name = iter.next().getName();
					if (name==null){
						isValid=false;
						break;
					}
				}
			}
		}
		return isValid;
	}
	
	/**
	 * breaks up a set of EObject instances into a map with
	 * EClass keys and a list of EObjects instances of its class.
	 * 
	 * @param eobjs The collection of EObject instances to be 
	 * broken up.
	 * @return map from each EClass to the instances of that class
	 */
	public static Map<EClass,Collection<EObject>> partitionByClass(
										Collection<EObject> eobjs) {
		Map<EClass,Collection<EObject>> result = new HashMap<EClass,Collection<EObject>>();

		// Grouping is by exact EClass, so instances of a subclass get their own entry. Order
		// within each list follows the input's iteration order, and an empty input gives an empty
		// map.
		for (Iterator<EObject> it = eobjs.iterator(); it.hasNext(); ){
			EObject eobj = it.next();
			EClass eclass = eobj.eClass();
			Collection<EObject> coll = result.get(eclass);
			if(coll == null) {
				coll = new ArrayList<EObject>();
				result.put(eclass, coll);
			}
			coll.add(eobj);
		}

		return result;

	}	
}
