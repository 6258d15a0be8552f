/*
 * Defines a string-keyed store of EObjects supporting insertion, lookup, removal, clearing and
 * listing of keys and values.
 */
package com.ibm.xmeta.cache;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

public interface ICache {
	EObject put(String key, EObject value);
	
	EObject get(String key);
	
	boolean containsKey(String key);
	
	Collection<String> getKeys();
	
	EObject remove(String key);
	
	void clear();
	
	Collection<EObject> values();
}
