/*
 * Unchecked exception reporting that a second, different object was offered for a key already
 * cached; it carries the key, the cached object and the offered one, and its message shows all
 * three.
 */
package com.ibm.xmeta.cache;

import org.eclipse.emf.ecore.EObject;

public class InvalidCacheException extends RuntimeException {
	
	private static final long serialVersionUID = -7389241039083627919L;
	private final String key_;
	private final EObject inCache_;
	private final EObject phantom_;
	
	public InvalidCacheException (String key, EObject inCache, EObject phantom) {
		super ("Cache duplicate, existing (" + inCache + "), key=" + key + ", toCache=" + phantom);
		key_ = key;
		inCache_ = inCache;
		phantom_ = phantom;
	}
	
	public String getKey() { return key_; }
	
	public EObject getCachedObject() { return inCache_; }
	
	public EObject getPhantomObject() { return phantom_; }
}
