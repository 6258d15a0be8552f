package com.ibm.xmeta.util.serialization;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.deser.DeserializationContext;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Interface implemented by clients that want to customize various aspects of a deserialization.
 * During deserialization (e.g. {@link EObjectDeserializer}), the implementation will be
 * consulted to perform various steps of the process, such as getting an actual EObject,
 * applying attribute and reference values, etc.
 *
 */
public interface IDeserializationEObjectHelper {
	/**
	 * The parameters carry the header data written for one object, including its class and its
	 * proxy resolution and for-update settings.
	 */
	public EObject getEObject(byte objType, int index, EPackage ePackage, EClass eClass, String nsUri,
						String idUri, ProxyStrategy proxyStrategy, ProxyStrategyOptions proxyOptions, ForUpdate forUpdate,
		  				DeserializationContext context) throws SerializationException;

	/**
	 * Whether to apply attribute values to the passed object.
	 */
	public boolean isApplyAttributeValues(byte objType, int index,EObject eobj, String id, String value);

	public boolean isApplySysAttributeValues();

	/**
	 * Single-valued attribute. The plural form below receives all values of a many-valued
	 * attribute at once.
	 */
	public void applyAttributeValue(byte objType, EObject eobj, EAttribute attr, Object value) throws SerializationException;
	public void applyAttributeValues(byte objType, EObject eobj, EAttribute attr, List<Object> values) throws SerializationException;

	/**
	 * Applies the container link that the serializer writes ahead of an object's ordinary
	 * references.
	 */
	public void applyEContainerReferenceValue(byte objType, EObject eobj, EReference feature, EObject container, boolean isRef) throws SerializationException;
    /**
     * Single-valued reference. applyReferenceValues receives a target list that may be shorter
     * than the source had, because unconverted targets are dropped.
     */
    public void applyReferenceValue(byte objType, EObject eobj, boolean isSet, EReference ref, EObject target) throws SerializationException;
    public void applyReferenceValues(byte objType, EObject eobj, boolean isSet, EReference ref, List<EObject> targets) throws SerializationException;


    /**
     * Whether to unset the references of the passed object that are not set in the serialization.
	 * @param objType
	 * @param eobj
	 * @param isSet
	 * @return
	 */
	public boolean isApplyUnsetReferences(byte objType, EObject eobj, boolean isSet) throws SerializationException;
	/**
	 * Called for references that are absent from the serialization. Features named in
	 * ignoredFeatureNames are passed along so they can be left alone.
	 */
	public void applyUnsetReferences(byte objType, EObject eobj, boolean isSet, Collection<String> ignoredFeatureNames)
			throws SerializationException;
	
	public Collection<EObject> getCreatedEObjects();
}
