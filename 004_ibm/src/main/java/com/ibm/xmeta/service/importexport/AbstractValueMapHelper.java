package com.ibm.xmeta.service.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Assists with mapping attribute values during import.
 */
public abstract class AbstractValueMapHelper {

	private static final Logger logger_ = Logger.getLogger(AbstractValueMapHelper.class.getName());

	protected AbstractIdentityHelper identityHelper_ = null;
	/**
	 * These sets cache hasMapping(EClass) results and are never invalidated. They assume the
	 * attribute map does not change after construction.
	 */
	protected Set<EClass> classesNoMappedValues_;
	protected Set<EClass> classesWithMappedValues_;
	/**
	 * For each attribute, maps an old value to its pair. An attribute gets an inner map only when
	 * a pair for it exists.
	 */
	protected Map<EAttribute, Map<String, AttributeValuePair>> mapAttributesToValuePairs_;

	/**
	 * Creates a new AbstractValueMapHelper for the specified AttributeValueMap.
	 * An IdentityHelper is also specified.
	 * 
	 * @param map the AttributeValueMap
	 * @param identityHelper the identity helper
	 */
	public AbstractValueMapHelper(AttributeValueMap map, AbstractIdentityHelper identityHelper) throws InvalidUsageException {
		identityHelper_ = identityHelper;
		mapAttributesToValuePairs_ = new HashMap<EAttribute, Map<String, AttributeValuePair>>();
		classesNoMappedValues_ = new HashSet<EClass>();
		classesWithMappedValues_ = new HashSet<EClass>();

		// A null map gives an empty helper, and every hasMapping call then returns false.
		if (map == null) return;

		StringBuilder logBuffer = new StringBuilder("AttributeValuePairs:");
		Iterator<AttributeValuePair> it = map.getValuePairs().iterator();

		while (it.hasNext()) {
			AttributeValuePair avp = it.next();
			EAttribute attr = avp.getEAttribute();
			// A pair without an attribute fails construction; it has no attribute to map.
			if (attr == null) {
	    		String msg = "No attribute specified for AttributeValuePair in AttributeValueMap";
	    		logger_.severe(msg);
	            throw new InvalidParameterException(msg);				
			}
			EDataType dataType = attr.getEAttributeType();
			EDataType stringType = EcorePackage.eINSTANCE.getEString();
			EDataType textType =  XMetaBasePackage.eINSTANCE.getXMetaText();
   			// Only EString, XMetaText or enum attributes are accepted, because pairs are looked up
   			// by the old value as a string.
   			if (!dataType.equals(stringType) && !dataType.equals(textType) && !(dataType instanceof EEnum)) {
    			String msg = "Attribute " + attr.getName() + " is of type " + dataType.getName() +
    					". Only attributes of type " + stringType.getName() + " or " + textType.getName() +
    					" or EEnum can be in an AttributeValueMap.";
    			logger_.severe(msg);
                throw new InvalidParameterException(msg);
    		}
   			// The type must also be serializable, since values go through the factory's string
   			// conversions.
   			if (!dataType.isSerializable()) {
    			String msg = "Attribute " + attr.getName() + " is of type " + dataType.getName() +
    					". Only seralizable attributes can be in an AttributeValueMap.";
    			logger_.severe(msg);
                throw new InvalidParameterException(msg);
   			}
   			// Detail text is built only at FINE. The summary line below is still passed to fine(),
   			// which does its own level check.
   			if (logger_.isLoggable(Level.FINE)) {
   				logBuffer.append("\n" + attr.getContainerClass().getName() + "." + attr.getName() + " : <");
   				logBuffer.append(avp.getOldValue() + "> <" + avp.getNewValue() + ">");
   			}
   			Map<String, AttributeValuePair> pairs = mapAttributesToValuePairs_.get(attr);
   			
   			if (pairs == null) {
   				pairs = new HashMap<String, AttributeValuePair>();
   				mapAttributesToValuePairs_.put(attr, pairs);
   			}
   			// Keyed by old value. A later pair with the same old value for the same attribute
   			// replaces the earlier one.
   			pairs.put(avp.getOldValue(), avp);   			
		}
		
		logger_.fine(logBuffer.toString());
	}
	
	/**
	 * Checks if there is an AttributeValuePair that maps old to new value for any attribute of the specified EClass.
	 * 
	 * @param eclass the metamodel EClass of the objects to check
	 * @return true if there is an AttributeValuePair for a value that exists on any attribute of the specified EClass
	 */
	public boolean hasMapping(EClass eclass) {
		// Cached answers are returned first, so each EClass scans its attributes only once.
		if (classesNoMappedValues_.contains(eclass)) return false;
		if (classesWithMappedValues_.contains(eclass)) return true;
		
		boolean foundMapping = false;
		
		// getEAllAttributes includes inherited attributes, so a mapping on a supertype attribute
		// counts.
		for (EAttribute attr : eclass.getEAllAttributes()) {
			if (hasMapping(attr)) {
				foundMapping = true;
				break;
			}
		}
		
		if (foundMapping) {
			classesWithMappedValues_.add(eclass);
		}
		else {
			classesNoMappedValues_.add(eclass);
		}
		
		return foundMapping;
	}
	
	/**
	 * Checks if there is an AttributeValuePair that maps old to new value for the specified attribute.
	 * 
	 * @param attr the attribute
	 * @return true if there is an AttributeValuePair for a value that exists on the specified attribute
	 */
	public boolean hasMapping(EAttribute attr) {
		return mapAttributesToValuePairs_.get(attr) != null;
	}

	/**
	 * Maps values for set of objects during import.
	 * 
	 * @param objs collection of AbstractAssetImportObjects whose values are mapped
	 * @param mappedObjects the list of mapped objects
	 * @throws ServiceException
	 */
	public void mapValues(Collection<EObject> objs, Collection<EObject> mappedObjects) throws ServiceException {

		for (EObject eobj : objs) {
			// Each element must also be an AbstractAssetImportObject; any other element throws
			// ClassCastException.
			AbstractAssetImportObject aio = (AbstractAssetImportObject) eobj;
			mapValues(aio, mappedObjects);
		}
	}

	/**
	 * Maps values for a single object during import.
	 * 
	 * @param assetImportObject - the object with attributes to check
	 * @param mappedObjects the list of mapped objects
	 * @throws ServiceException
	 */
	public abstract void mapValues(AbstractAssetImportObject assetImportObject, Collection<EObject> mappedObjects)
	throws ServiceException;

	/**
	 * Creates an instance of the Instance object specified by the EDataType and the literal value.
	 */
	protected Object createFromString(EDataType dataType, String literalValue) {
		// The factory of the data type's own package does the conversion, so enum and custom types
		// use their registered literals.
		EFactory eFactory = dataType.getEPackage().getEFactoryInstance();
		return eFactory.createFromString(dataType, literalValue);
	}
	
	/**
	 * Returns the literal value of an instance value specified by the EDataType and the instance value.
	 */
	protected String convertToString(EDataType dataType, Object instanceValue) {
		EFactory eFactory = dataType.getEPackage().getEFactoryInstance();
		String stringValue = eFactory.convertToString(dataType, instanceValue);
		return stringValue;
	}
}
