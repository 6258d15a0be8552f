/*
 * Narrows MergingEObjectFactory so that no reference data is applied: every containment and
 * reference callback is overridden to do nothing, and unset references are never requested. The
 * remaining callbacks keep the parent's behaviour, so only non-reference values reach the objects.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.util.serialization.exception.SerializationException;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class MergingEObjectAttributesFactory extends MergingEObjectFactory {

	/**
	 * All four arguments go unchanged to MergingEObjectFactory.
	 */
	public MergingEObjectAttributesFactory(IDeserializeEObjectLookup objLookup, boolean mergeWithExisting, boolean mergeSysAttributes, IProxyResolver proxyResolver) {
		super(objLookup, mergeWithExisting, mergeSysAttributes, proxyResolver);
	}

	/**
	 * Empty, so the container's reference is left as it was and no EStore container is set on the
	 * object.
	 */
	@Override
	public void applyEContainerReferenceValue(byte serializedType,
			EObject container, EReference containingRef, EObject eobj, boolean eobjIsInflating)
			throws SerializationException {
	}

	
	/**
	 * Empty, like the list variant below, so no single or many-valued reference is written.
	 */
	@Override
	public void applyReferenceValue(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref, EObject value) throws SerializationException {
	}

	@Override
	public void applyReferenceValues(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref, List<EObject> values) throws SerializationException {
	}

	/**
	 * With false here and applyUnsetReferences also empty, no reference is ever cleared through
	 * this factory.
	 */
	@Override
	public boolean isApplyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating) throws SerializationException {
		return false;
	}

	@Override
	public void applyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating, Collection<String> setRefNames) throws SerializationException {
	}

}
