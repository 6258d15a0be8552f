/*
 * Checks that a TemporaryMagicCache agrees with the object graph it holds. validateCache visits
 * each cached object, and validateObject walks depth-first through every reference of each
 * non-proxy object it reaches. For each reachable EObject, the id must map in the cache to that
 * same instance. A shared set of visited objects stops the walk from repeating work or looping on
 * cycles, and the first mismatch ends the run with an InvalidCacheException.
 */
package com.melreza.xmeta.cache.impl;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Validate that the cache matches the EObjects.
 */

public class CacheValidator {
	
	private static Logger logger_ = Logger.getLogger(CacheValidator.class.getName());
	
	public static void validateCache(TemporaryMagicCache cache) throws InvalidCacheException  {
		Map cacheMap = cache.getMap();
		Set validatedObjects = new HashSet();
		Set keys = cacheMap.keySet();
		Set keySet = new HashSet();
		keySet.addAll(keys);   // So the map can be modified while we are looping.
		
		for (Iterator it = keySet.iterator(); it.hasNext();) {
			Object key = it.next();
			// cache.get can return null when the referent has been collected, and validateObject
			// treats null as nothing to check.
			EObject object = (EObject)cache.get(key);
			validateObject(cache, object, validatedObjects);
		}
	}

	private static void validateObject(TemporaryMagicCache cache, EObject eObject, Set validatedObjects) throws InvalidCacheException {
		if (validatedObjects.contains(eObject)) {
			return;
		}
		if (eObject == null) {
			return;
		}
		String rid;
		try {
			rid = ECoreUtils.getEObjectId(eObject);
		} catch (IdAttributeNotFoundException e) {
			throw new InvalidCacheException(e);
		}
		// The lookup must return the identical instance. For example, if a reference leads to an
		// object with id "r1" but the cache maps "r1" to another instance, the cache holds a
		// duplicate and validation fails.
		EObject fromMap = (EObject)cache.get(rid);
		if (fromMap == null) {
			String msg = "Object is referenced by object in map, but is not in map. " + rid  + " eObject = " + eObject + "; fromMap: " + fromMap;
			throw new InvalidCacheException(rid, fromMap, eObject, msg);
		}
		if (eObject != fromMap) {
			String msg = "Object is referenced by object in map, but is not in map. " + rid  + " eObject = " + eObject + "; fromMap: " + fromMap;
			throw new InvalidCacheException(rid, fromMap, eObject, msg);
		}
		validatedObjects.add(eObject);
		
		// A proxy passes once its id matches, but its references are not followed.
		if (ECoreUtils.isProxy(eObject)) {
			return;
		}
		EList refs = eObject.eClass().getEAllReferences();
		for (Iterator it = refs.iterator(); it.hasNext();) {
			EReference ref = (EReference)it.next();
			Object o = eObject.eGet(ref);
			if (o instanceof EObject) {
				validateObject(cache, (EObject)o, validatedObjects);
			} else if (o instanceof Collection) {
				for (Iterator it2 = ((Collection)o).iterator(); it2.hasNext();) {
					validateObject(cache, (EObject)it2.next(), validatedObjects);
				}
			}
		}
	}	
}
