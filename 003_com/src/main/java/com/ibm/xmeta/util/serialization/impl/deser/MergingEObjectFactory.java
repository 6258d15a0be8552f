package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * EObject factory implementation that supports merge of deserialized data
 * with existing (already inflated) EObjects.
 *
 */
public class MergingEObjectFactory extends DefaultEObjectFactory {

	/**
	 * Skip logging is built only when FINE is enabled, because the messages concatenate objects
	 * and value lists.
	 */
	private static final Logger logger_ = Logger.getLogger(MergingEObjectFactory.class.getName());

	private IDeserializeEObjectLookup objLookup_;

	/**
	 * When false, objects that already existed before deserialization keep their attributes,
	 * references and container. Only objects this factory created get the input data.
	 */
	private boolean mergeExisting_ = false;

	/**
	 * Initializes new instance.
	 * @param objLookup the object lookup providing new objects or matching existing objects that are to be used during deserialization.
	 * @param mergeWithExisting if true the deserialized data are merged with already inflated objects (resolved through the 'objLookup').
	 * @param mergeSysAttributes if true the system attributes (ID/IID/etc.) are deserialized from input data, otherwise they are ignored.
	 * @param proxyResolver the proxy resolver utility.
	 */
	public MergingEObjectFactory(IDeserializeEObjectLookup objLookup, boolean mergeWithExisting, boolean mergeSysAttributes, IProxyResolver proxyResolver) {
		super(proxyResolver, mergeSysAttributes);
		objLookup_ = objLookup;
		mergeExisting_ = mergeWithExisting;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#getEObject(byte, int, org.eclipse.emf.ecore.EPackage, org.eclipse.emf.ecore.EClass, java.lang.String, java.lang.String, com.ibm.iis.xmeta.util.ProxyStrategy, com.ibm.iis.xmeta.util.ProxyStrategyOptions, com.ibm.iis.xmeta.util.ForUpdate, com.ibm.xmeta.util.serialization.impl.deser.DeserializationContext)
	 */
	@Override
	public EObject getEObject(byte objType, int objNumber, EPackage model, EClass eclass, String proxyUri, String rid, ProxyStrategy proxyStrat,
			ProxyStrategyOptions proxyOpts, ForUpdate forUpd, DeserializationContext context) throws SerializationException {
		// first, try lookup of the object
		EObject eobj = objLookup_.getEObject(objType, objNumber, model, eclass, proxyUri, rid);
		// Only a lookup miss falls back to the superclass. An object returned by the lookup is
		// used as is, even if it already exists.
		if (eobj == null) {
			// if could not find lookup provide new one
			if (logger_.isLoggable(Level.FINE)) logger_.fine("existing object ("+objType+","+objNumber+","+(proxyUri != null ? proxyUri : rid)+") not found in lookup");
			eobj = super.getEObject(objType, objNumber, model, eclass, proxyUri, rid, proxyStrat, proxyOpts, forUpd, context);
		}
		return eobj;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#isApplyAttributeValues(byte, int, org.eclipse.emf.ecore.EObject, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean isApplyAttributeValues(byte objType, int objNumber, EObject eobj, String proxyUri, String rid) {
		// Objects created during this run always get their attribute values. Objects that already
		// existed get them only when merging is enabled.
		if (!mergeExisting_ && !isCreatedEObject(eobj)) {
			if (logger_.isLoggable(Level.FINE)) logger_.fine("isApplyAttributeValues "+objType+", "+objNumber+", "+eobj+", "+(proxyUri != null ? proxyUri : rid)+" : false");
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#applyAttributeValue(byte, org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EAttribute, java.lang.Object)
	 */
	@Override
	public void applyAttributeValue(byte serializedType, EObject eobj, EAttribute attr, Object value) {
		// ignore all unset values, this could be overridden through [objId,iid] reference
		if (serializedType == SerializerUtil.OBJ_TYPE_XMETA_PROXY) {
			// OBJ_TYPE_XMETA_PROXY is skipped whatever the merge setting is, so it never overwrites a value on
			// the object.
			if (logger_.isLoggable(Level.FINE)) logger_.fine("applyAttributeValue skip "+serializedType+", "+eobj+", "+attr.getName()+", "+value);
			return;
		}
		super.applyAttributeValue(serializedType, eobj, attr, value);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#applyAttributeValues(byte, org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EAttribute, java.util.List)
	 */
	@Override
	public void applyAttributeValues(byte serializedType, EObject eobj, EAttribute attr, List<Object> values) {
		// ignore all unset values, this could be overridden through [objId,iid] reference
		if (serializedType == SerializerUtil.OBJ_TYPE_XMETA_PROXY) {			
			if (logger_.isLoggable(Level.FINE)) logger_.fine("applyAttributeValues skip "+serializedType+", "+eobj+", "+attr.getName()+", "+values);
			return;
		}
		super.applyAttributeValues(serializedType, eobj, attr, values);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#applyEContainerReferenceValue(byte, org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EReference, org.eclipse.emf.ecore.EObject, boolean)
	 */
	@Override
	public void applyEContainerReferenceValue(byte serializedType, EObject container, EReference containingRef, EObject eobj, boolean eobjIsInflating) throws SerializationException {
		// disable EContainer reference if the object we are trying to create the container for
		// is already inflated (existing) or the container in which we are trying to add the object
		// we are trying to create (existing object).
		if (!mergeExisting_ && (isInflatedExisting(container) || (!eobjIsInflating && isInflatedExisting(eobj)))) {
			if (logger_.isLoggable(Level.FINE)) logger_.fine("applyEContainerReferenceValue skip "+serializedType+", "+container+", "+containingRef.getName()+", "+eobj+", "+eobjIsInflating);
			return;
		}
		super.applyEContainerReferenceValue(serializedType, container, containingRef, eobj, eobjIsInflating);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#applyReferenceValue(byte, org.eclipse.emf.ecore.EObject, boolean, org.eclipse.emf.ecore.EReference, org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public void applyReferenceValue(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref, EObject value) throws SerializationException {
		// ignore all unset values, this could be overridden through [objId,iid] reference
		if (serializedType == SerializerUtil.OBJ_TYPE_XMETA_PROXY || (!mergeExisting_ && isInflatedExisting(eobj))) {
			// The parent check comes before the containment check: an existing parent is left
			// untouched for every reference kind.
			if (logger_.isLoggable(Level.FINE)) logger_.fine("applyReferenceValue skip1 "+serializedType+", "+eobj+", "+eobjIsInflating+", "+ref.getName()+", "+value);
			return;
		}
		
		// 1. Disable updates of containment or opposite references when the referred object of the parent reference has been inflated already. An eobjIsInflating indicates the new object.
		if (!mergeExisting_ && !eobjIsInflating && (ref.isContainment() || ref.getEOpposite() != null)) {			
			// With EMF, setting a containment reference moves the value out of its old container,
			// and setting a reference with an opposite updates the value's other end. Either would
			// change an existing object, so the update is dropped.
			if (isInflatedExisting(value)) { // 1.1, if the value is null, then we are unsetting some child from existing parent
				if (logger_.isLoggable(Level.FINE)) logger_.fine("applyReferenceValue skip2 "+serializedType+", "+eobj+", "+eobjIsInflating+", "+ref.getName()+", "+value);
				return;
			}
		}

		super.applyReferenceValue(serializedType, eobj, eobjIsInflating, ref, value);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#applyReferenceValues(byte, org.eclipse.emf.ecore.EObject, boolean, org.eclipse.emf.ecore.EReference, java.util.List)
	 */
	@Override
	public void applyReferenceValues(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref, List<EObject> values) throws SerializationException {
		// ignore all unset values, this could be overridden through [objId,iid] reference
		if (serializedType == SerializerUtil.OBJ_TYPE_XMETA_PROXY || (!mergeExisting_ && isInflatedExisting(eobj))) {
			if (logger_.isLoggable(Level.FINE)) logger_.fine("applyReferenceValues skip1 "+serializedType+", "+eobj+", "+eobjIsInflating+", "+ref.getName()+", "+values);
			return;
		}
		
		// 1. Disable updates of containment or opposite references when the referred object of the parent reference has been inflated already. An eobjIsInflating indicates the new object.
		if (!mergeExisting_ && !eobjIsInflating && (ref.isContainment() || ref.getEOpposite() != null)) {
			// Targets already present are kept, so they are not dropped from the list. New targets
			// that already exist elsewhere are filtered out. The order of 'values' is kept.
			List<EObject> currTargets = (List<EObject>)eobj.eGet(ref);
			List<EObject> newValues = new ArrayList<EObject>();
			for(Iterator<EObject> it = values.iterator(); it.hasNext(); ) {
				EObject target = it.next();
				if (currTargets.contains(target)) {
					// 1.2, update for existing target, no change, just copy from values
					newValues.add(target);
				} else if (!isInflatedExisting(target)) {					
					// 1.3, add if the target is not inflated existing
					newValues.add(target);
				}
			}
			// A new list is passed on, so the caller's 'values' list is never modified.
			values = newValues;
		}

		super.applyReferenceValues(serializedType, eobj, eobjIsInflating, ref, values);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#isApplyUnsetReferences(byte, org.eclipse.emf.ecore.EObject, boolean)
	 */
	@Override
	public boolean isApplyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating) throws SerializationException {
		// do not apply unsets when deserializing null object
		// do not apply unsets for existing objects if 'mergeExisting_' is disabled
		boolean skipUnset = (serializedType == SerializerUtil.OBJ_TYPE_XMETA_PROXY) || (!mergeExisting_ && isInflatedExisting(eobj));
		if (logger_.isLoggable(Level.FINE)) logger_.fine("applyUnsetReferences skip "+skipUnset+" "+serializedType+", "+eobj+", "+eobjIsInflating);
		return !skipUnset;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory#applyUnsetReferences(byte, org.eclipse.emf.ecore.EObject, boolean, java.util.Collection)
	 */
	@Override
	public void applyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating, Collection<String> setRefNames) throws SerializationException {
		// unset references that were not set
		for(Iterator<EReference> it = eobj.eClass().getEAllReferences().iterator(); it.hasNext(); ) {
			EReference ref = it.next();
			// If we are trying to unset reference for object that already has been inflated, then we should not affect its parent.
			if (ref.isContainer()) continue;
			if (setRefNames.contains(ref.getName())) continue;
			
			if (!mergeExisting_) {
				if (ref.isMany()) {
					List<EObject> targets = (List<EObject>)eobj.eGet(ref);
					// A single existing target leaves the whole list untouched. This holds even if
					// every other target was created by this factory.
					if (hasInflatedExisting(targets)) {
						continue; // 1. Skip child unset if some of its referred objects is existing inflated (not created)
					}
				} else {
					EObject target = (EObject)eobj.eGet(ref);
					if (isInflatedExisting(target)) {
						continue; // 2. Skip child unset if its existing inflated (not created)
					}
				}
			}
			if (ref.isMany()) {
				// A snapshot of the targets is passed, so it stays independent of the live EMF
				// list that unsetting changes.
				List<EObject> targets = new ArrayList<EObject>((List<EObject>)eobj.eGet(ref));
				EObjectUtils.unsetReferenceWithoutInflating(eobj, ref, targets);
			} else {
				// The target may be null. It is passed on unchanged.
				EObject target = (EObject)eobj.eGet(ref);
				EObjectUtils.unsetReferenceWithoutInflating(eobj, ref, target);
			}
		}
	}
	
	/**
	 * Null and proxies never count as existing. An object counts as existing only if it is
	 * resolved and was not created by this factory.
	 */
	private boolean isInflatedExisting(EObject eobj) {
		if (eobj == null) return false;
		if (!isCreatedEObject(eobj) && !EObjectUtils.isProxy(eobj)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Stops at the first existing object. An empty collection gives false.
	 */
	private boolean hasInflatedExisting(Collection<EObject> objs) {
		for(Iterator<EObject> it = objs.iterator(); it.hasNext(); ) {
			EObject eobj = it.next();
			if (isInflatedExisting(eobj)) return true;
		}
		return false;
	}
	
}
