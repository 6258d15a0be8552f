package com.ibm.xmeta.util;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.estore.proxy.NullProxyResolver;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectFactoryException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.emf.util.XMetaEObjectFactory;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Deep-copies EObjects along with everything they reference or are contained in. Copying is done
 * in two passes: objects and attributes first, then references.
 */
public final class ObjectCopier {

	private ObjectCopier() {
		/** prevents instantiation */
	}

	/**
	 * Copies the given objects together with everything they reference or are contained in.
	 * 
	 * @param <T> the type of input EObjects.  We are dealing with XMeta so
	 *        all EObjects will be EMF generated but no all EObjects will
	 *        be model objects.
	 */
	public static <T extends EObject> List<T> copyObjects(List<T> eObjects, boolean retainRIDs)
			throws InvalidUsageException {
		// Maps each original to its copy and also serves as the visited set, so cycles and shared
		// targets are copied only once.
		Map<EObject, EObject> map = new HashMap<EObject, EObject>();
		Collection<EObject> proxies = new ArrayList<EObject>();
		try {
			copyWithoutReferences(eObjects, map, retainRIDs, proxies);
		} catch (EObjectFactoryException e) {
			throw new InvalidParameterException("Unsupported input objects for copy", e);
		} catch (IdAttributeNotFoundException e) {
			throw new InvalidParameterException("Unsupported input objects for copy", e);
		}
		// References can only be set once every reachable target has a copy in the map.
		setReferences(map);

		// Proxy copies stay INFLATING with a null resolver while the graph is built, and only
		// become PROXY once copying is finished.
		for (EObject proxy : proxies) {
			XMetaEStoreImpl xmetaEStore = EObjectUtils.getXMetaEStore(proxy);
			xmetaEStore.setState(XMetaEStoreState.PROXY);
		}

		// Results keep input order and size. Duplicate inputs share one copy, and a null input
		// gives a null entry, because nulls are never put in the map.
		List<T> result = new ArrayList<T>(eObjects.size());
		for (EObject eobj : eObjects) {
			@SuppressWarnings("unchecked")
			T copy = (T)map.get(eobj);
			result.add(copy);
		}

		return result;
	}

	/**
	 * Copies objects and attributes but not references.
	 * 
	 * @param eObjects objects to copy (of any type, may be containment roots or model objects)
	 * @param map map of copied objects (original object to copy)
	 * @param retainRIDs whether the copies keep the RIDs of the originals
	 */
	@SuppressWarnings("unchecked")
	private static <T extends EObject> void copyWithoutReferences(Collection<T> eObjects, Map<EObject, EObject> map, boolean retainRIDs,
	                                                              Collection<EObject> proxies)
			throws EObjectFactoryException, IdAttributeNotFoundException {
		// Breadth-first: each round copies its objects and collects their reference targets and
		// containers for the next round. It ends when a round finds nothing new, because copied
		// objects are skipped.
		while (eObjects.size() > 0) {
			Collection<T> nextColl = new ArrayList<T>();

			for (T eobj : eObjects) {
				// Skip nulls and objects that were already copied.
				if ((eobj != null) && !map.containsKey(eobj)) {
					EObject copy;
					EClass eclass = eobj.eClass();
					EPackage epkg = eclass.getEPackage();
					String rid = retainRIDs ? EObjectUtils.getEObjectId(eobj) : null;

					if (EObjectUtils.isProxy(eobj)) {
						// A proxy is copied as a proxy only: its attributes, references and
						// container are not followed.
						copy = XMetaEObjectFactory.createEObjectProxy(rid, epkg, eclass, ForUpdate.NONE);
                        // Set inflating state
                        // Set NULL resolver
                        XMetaEStoreImpl xmetaEStore = EObjectUtils.getXMetaEStore(copy);
                        xmetaEStore.setState(XMetaEStoreState.INFLATING);
                        xmetaEStore.setProxyResolver(NullProxyResolver.INSTANCE);
                        // Remember the proxy for future
                        proxies.add(copy);            
					} else {
						copy = XMetaEObjectFactory.createEObject(rid, epkg, eclass);
					    // Copy attributes
					    for (EStructuralFeature feat :
					         (List<EStructuralFeature>)eobj.eClass().getEAllStructuralFeatures()) {
					    	// The RID attribute is set only when retaining RIDs; otherwise the
					    	// copy gets whatever the factory assigns.
					    	if (BaseAttributes.isRidAttribute(feat)) {
					    		if (rid != null) {
					    			copy.eSet(feat, rid);
					    		}
					    	} else if (feat == BaseAttributes.getLockIdAttribute()) {
					    		// We do not copy locks
					    		continue;
					    	} else if (feat instanceof EReference) {
					    		// Only the targets are queued here; the reference itself is set
					    		// later in setReferences.
					    		addReferenced(eobj, (EReference)feat, nextColl);
					    	} else if (! feat.getName().equals("_xmeta_lockingRoot")) {
					    		copyAttribute(eobj, (EAttribute)feat, copy);
					    	}
					    }
						EObject eContainer = eobj.eContainer();
						if (eContainer != null) {
							// Containers are queued so the whole containment chain up to the root
							// is copied as well.
							nextColl.add((T)eContainer);
						}
					}

					map.put(eobj, copy);
				}
			}

			eObjects = nextColl;
		}
	}

	/**
	 * Empty lists and null single values are left unset, so the copy keeps its feature defaults.
	 */
	private static void copyAttribute(EObject orig, EAttribute feat, EObject copy) {
		if (feat.isMany()) {
			Collection vals = (Collection)orig.eGet(feat);
			if (vals.size() > 0) {
				copy.eSet(feat, vals);
			}
		} else {
			Object val = orig.eGet(feat);
			if (val != null) {
				copy.eSet(feat, val);
			}
		}
	}

	/**
	 * Many-valued targets may repeat or already be copied; copyWithoutReferences skips these.
	 */
	private static <T extends EObject> void addReferenced(EObject orig, EReference ref, Collection<T> coll) {
		if (ref.isMany()) {
			Collection targets = (Collection)orig.eGet(ref);
			coll.addAll(targets);
		} else  {
			T target = (T)orig.eGet(ref);
			if (target != null) {
				coll.add(target);
			}
		}
	}

	/**
	 * @param map map of copied objects (original object to copy)
	 */
	@SuppressWarnings("unchecked")
	private static void setReferences(Map<EObject, EObject> map) {
		for (Map.Entry<EObject, EObject> entry : map.entrySet()) {
			EObject orig = entry.getKey();
			// Leave proxy in proxy state
			if (EObjectUtils.isProxy(orig)) {
				// Proxy copies get no references, which matches their targets never being queued.
				continue;
			}
			EObject copy = entry.getValue();
			// Copy references
			for (EReference feat : (List<EReference>)orig.eClass().getEAllReferences()) {
				if (feat.isMany()) {
					Collection<EObject> origTargets = (Collection<EObject>)orig.eGet(feat);
					if (origTargets.size() == 0) {
						continue;
					}
					Collection<EObject> copyTargets = getObjectCopies(origTargets, map);
					copy.eSet(feat, copyTargets);
				}
				else  {
					EObject origTarget = (EObject)orig.eGet(feat);
					if (origTarget != null) {
						// Every target of a non-proxy object was queued in the first pass, so the
						// map has its copy.
						EObject copyTarget = map.get(origTarget);
						copy.eSet(feat, copyTarget);
					}
				}
			}
		}
	}

	/**
	 * Keeps the order of the original list.
	 */
	private static Collection<EObject> getObjectCopies(Collection<EObject> eobjs, Map<EObject, EObject> map) {
		Collection<EObject> copies = new ArrayList<EObject>(eobjs.size());
		for (EObject eobj : eobjs) {
			copies.add(map.get(eobj));
		}

		return copies;
	}

}
