package com.ibm.xmeta.pm.load.impl;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.conversion.StringConverter;
import com.ibm.xmeta.util.serialization.impl.HashedArraySet;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Strings pool. Stores references to all strings used for converting data
 * during load, if enabled in settings, and rejects big strings (e.g. not caches
 * them).
 * <p>
 * By default, returns the same string.
 * 
 * 
 */
public abstract class SharedStringsPool {

	/**
	 * Strings pool with max string length, strings shorter than max length are
	 * cached.
	 * <p>
	 * Not thread-safe.
	 */
	protected static class LengthLimitedStringsPool extends SharedStringsPool {

		/** Collection of pooled user-defined String attribute names */
		private static HashedArraySet pooledUserAttributeNames_ = null;

		/** Collection of pooled user-defined String attributes */
		private static HashedArraySet pooledUserAttributes_ = null;

		/** Only keep strings shorter than this (or equal to) */
		private int maxLen_;

		/** Cache for strings */
		private HashedArraySet set_;

		/** Shared instance */
		private StringConverter converter_ = null;

		/**
		 * Create a new instance with specified length limit.
		 * 
		 * @param maxLen
		 *            only keep strings shorter than this (or equal to) when adding
		 */
		protected LengthLimitedStringsPool(int maxLen, int initialCapacity) {
			maxLen_ = maxLen;
			// A limit of 0 or less, also used when configuration cannot be read, leaves set_ null,
			// so get returns every string unchanged.
			if (maxLen > 0) {
				set_ = new HashedArraySet(initialCapacity);
			}
		}

		@Override
		public String get(String s) {
			// A string exactly maxLen_ long is pooled; with a limit of 32, a 32-character string
			// is pooled and a 33-character one is not.
			if (s == null || s.length() > maxLen_ || set_ == null) {
				return s;
			}
			// Per get's contract, an equal pooled instance may be returned in place of s.
			String fromSet = (String) set_.addUnique(s);
			return fromSet;
		}

		@Override
		public StringConverter getStringConverter(EStructuralFeature feat) {
			// Only base attributes and configured user attributes use the pooling converter; all
			// others get the no-op converter.
			if ( BaseAttributes.isBaseAttribute(feat) || isSharedUserAttribute(feat) ) {
				return getSharedConverterInstance();
			}
			return NoopSharedStringsPool.CONVERTER;
		}

		/**
		 * Get instance of the converter that put the strings in this pool.
		 * 
		 * @return converter instance, could still have strings processed outside
		 *         it
		 */
		private StringConverter getSharedConverterInstance() {
			// Created lazily, one per pool instance.
			if (converter_ == null) {
				converter_ = new StringConverter(this);
			}
			return converter_;
		}

		/**
		 * Check if feature is user-defined String attribute configured to be cached
		 * and initialize appropriate cache. returns true if user-defined String
		 * attribute.
		 * 
		 * @param attr
		 *           tested attribute
		 * @return true if user-defined String attribute
		 */
		private static boolean isSharedUserAttribute(EStructuralFeature attr) {
			// Both caches are static, shared by every pool and filled on first use, so the
			// attribute names are read from configuration only once; a read failure leaves the
			// name set empty and no user attribute is pooled.
			if ( pooledUserAttributeNames_ == null ) {
				Collection<String> attrNames;
				try {
					attrNames = RepositoryConfiguration.getInstance()
							.getLoaderStringCacheAttributeNames();
				} catch (RepositoryConfigurationException e) {
					attrNames = Collections.emptyList();
				}
				HashedArraySet set = new HashedArraySet(attrNames.size());
				set.addAll(attrNames);
				pooledUserAttributeNames_ = set;
			}
			// Features are matched by qualified name once and then remembered by feature object;
			// the first call only creates the set and skips the lookup.
			if ( pooledUserAttributes_ == null ) {
				pooledUserAttributes_ = new HashedArraySet(pooledUserAttributeNames_.size());
			} else {
				if ( pooledUserAttributes_.contains(attr) ) {
					return true;
				}
			}
			String featureName = XMetaUtils.getQualifiedName(attr);
			if ( pooledUserAttributeNames_.contains(featureName) ) {
				pooledUserAttributes_.add(attr);
				return true;
			}
			return false;
		}
	}

	/** Shared instance of the no-op [loader] strings pool */
	public static final SharedStringsPool NOOP_POOL = NoopSharedStringsPool.INSTANCE;

	/**
	 * Create a loader strings pool, based on current configuration.
	 * 
	 * @return new loader strings pool, based on current configuration.
	 */
	public static SharedStringsPool newInstance(int initialCapacity) {
		int maxLen;
		try {
			maxLen = RepositoryConfiguration.getInstance().getLoaderStringCacheMaxLength();
		} catch (RepositoryConfigurationException e) {
			// An unreadable configuration disables pooling instead of failing the load.
			maxLen = 0;
		}
		// Even with pooling disabled this returns a LengthLimitedStringsPool, not NOOP_POOL.
		return new LengthLimitedStringsPool(maxLen, initialCapacity);
	}

	/**
	 * Adds new string to the strings pool and retrieves the string in case
	 * if there was an instance of that string in the pool.
	 * 
	 * @param s
	 *            string
	 * @return equivalent string from the pool, can be the same string
	 */
	public abstract String get(String s);

	/**
	 * Get string converter for specified attribute. Returned instance may
	 * cache strings for future use, depending on the underlying repository configuration.
	 * <p>
	 * Note: using returned converter implies strings caching, e.g. get()
	 * won't be called normally in client code.
	 * 
	 * @param feat
	 *            EMF structural feature
	 * @return string converter that may cache the value, depending on the underlying
	 *         repository configuration
	 */
	public abstract StringConverter getStringConverter(EStructuralFeature feat);
}
