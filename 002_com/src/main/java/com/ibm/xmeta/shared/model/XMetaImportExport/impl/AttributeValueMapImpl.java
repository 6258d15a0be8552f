/*
 * Holds a list of old/new value pairs for attributes, with each value kept as a string.
 * addAttributeValuePair converts two values of an attribute's data type to text using the factory
 * of that type's package. It then builds a pair through the model factory and appends it to the
 * contained list. The list is created lazily on first access, and it is the only feature, ID 0,
 * that the reflective methods handle themselves.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class AttributeValueMapImpl
    extends EObjectImpl
    implements AttributeValueMap
{

	/**
	 * Stays null until getValuePairs first runs; eIsSet reads the field directly so it does not
	 * have to create the list.
	 */
	protected EList valuePairs = null;

   	protected AttributeValueMapImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaImportExportPackage.eINSTANCE.getAttributeValueMap();
	}

	public EList getValuePairs() {
		if (valuePairs == null) {
			// Containment list of AttributeValuePair elements at feature ID 0; adding a pair to a
			// containment list makes this map its container.
			valuePairs = new EObjectContainmentEList(attributeValuePairClass == null ? (attributeValuePairClass = classForName("com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair")) : attributeValuePairClass, this, 0);
		}
		return valuePairs;
	}

	/**
	 * attribute must not be null, because its type is read first. Each call appends a new pair
	 * without looking for an existing one, so two calls for the same attribute give two entries.
	 */
	public void addAttributeValuePair(Object oldValue, Object newValue, EAttribute attribute, boolean alias) throws InvalidUsageException {
	    EDataType dataType = attribute.getEAttributeType();
	    // To get a String representation of an instance of an EDataType, convert it using
	    // the factory of the data type's package.
	    if ( ! dataType.isSerializable() ) {
	    	// Non-serializable types are rejected before any pair is built, so the list is left
	    	// unchanged when this exception is thrown.
	    	throw new InvalidParameterException("EDataType " + dataType.getName() + " is not serializable");
	    }
	    else {
            EPackage dataTypePackage = dataType.getEPackage();
            EFactory eFactory = dataTypePackage.getEFactoryInstance();
            String oldString = eFactory.convertToString(dataType, oldValue);
            String newString = eFactory.convertToString(dataType, newValue);
            // The pair is fully filled in before it is added, so listeners on the list see a
            // complete pair.
            AttributeValuePair avPair = XMetaImportExportFactory.eINSTANCE.createAttributeValuePair();
            avPair.setOldValue(oldString);
            avPair.setNewValue(newString);
            avPair.setEAttribute(attribute);
            avPair.setAlias(alias);
            getValuePairs().add(avPair);
	    }
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		// Non-negative IDs name this object's own features. A negative ID denotes the link to its
		// container, which is cleared by setting the container to null.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0 :
					// basicRemove takes the pair out of the list without sending the inverse
					// removal back, because the other end is already being handled by the caller.
					return ((InternalEList) getValuePairs()).basicRemove(otherEnd, msgs);
				default :
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		else {
			return eBasicSetContainer(null, featureID, msgs);
		}
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return getValuePairs();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 : {
				// Replaces the contents by clearing the list and then adding all of newValue,
				// which must be a Collection of pairs.
				getValuePairs().clear();
				getValuePairs().addAll((Collection) newValue);
				return;
			}
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				getValuePairs().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				// Reports unset both for a list that was never created and for an empty one.
				return valuePairs != null && !valuePairs.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	 /**
	  * Caches the AttributeValuePair Class, loaded by name the first time the list is created.
	  */
	 static Class attributeValuePairClass;

	 static Class classForName(String className) {
	 		try {
	 			return Class.forName(className);
	 		}
	 		catch (ClassNotFoundException ex) {
	 			// Turns a missing class into an Error, so callers need not declare the checked
	 			// exception.
	 			throw new NoClassDefFoundError(ex.getMessage());
	 		}
	 }

}
