package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.crud.FeatureUpdateFactory;

import java.util.HashMap;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;

/**
 * The new values of attributes of one class, for the update-by-rid operation that applies them
 * to every object of the given rids.
 */
public class EAttributeValueMap {

	private final EClass eClass_;
	private final HashMap<String, IFeatureUpdate> nameValueMap_ = new HashMap<String, IFeatureUpdate>();

	/**
	 * @param eClass the class of the objects to update
	 */
	public EAttributeValueMap(EClass eClass) {
		eClass_ = eClass;
	}

	public EClass getEClass() {
		return eClass_;
	}

	/**
	 * Sets the new value of an attribute, replacing a value set before for the same attribute.
	 * The value is stored in its serializable form (an enumerator as its int value).
	 */
	public void setValue(EAttribute eAttribute, Object value) throws InvalidUsageException {
		nameValueMap_.put(eAttribute.getName(), FeatureUpdateFactory.createAttributeUpdate(value));
	}

	/**
	 * @return the updates keyed by attribute name; the map itself, not a copy
	 */
	public HashMap<String, IFeatureUpdate> getAsNameValueMap() {
		return nameValueMap_;
	}
}
