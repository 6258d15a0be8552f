package com.ibm.iis.xmeta.client.util;

import com.ibm.xmeta.util.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <code>Settings</code> holds validated string key/value properties.
 *
 */
public class Settings implements Serializable {
	
	private static final long serialVersionUID = -2589881755299748939L;

	/**
	 * Inclusive maxima: a key of 1024 characters or a value of 2000 is accepted, one more is
	 * rejected.
	 */
	public static final int LENGTH_PROPERTY_KEY = 1024;
	public static final int LENGTH_PROPERTY_VALUE = 2000;
		
	private Map<String,String> props_;

	/**
	 * Constructs an empty instance
	 */
	public Settings() {
		this.props_ = new HashMap<String,String>();
	}
	
   /**
    * Returns the value for the given property key; may return null if the key
    * is not found
    * @param key
    * @return property value; may be null
    */
	public String get(String key) {
        // Only null and empty keys are rejected here. Longer or otherwise invalid keys simply find
        // no entry.
        if (key == null) throw new IllegalArgumentException("Null key");
        if (key.length() == 0) throw new IllegalArgumentException("Blank key");
		return this.props_.get(key);
	}

	/**
	 * Sets the value of the specified key to the specified value, overwriting
	 * any existing value for the key
	 * @param key
	 * @param value - may be null
	 */
	public void set(String key, String value) {
		validateKey(key);
		validateValue(value);
		this.props_.put(key, value);
	}

	/**
	 * Returns true if the specified key has an entry in this
	 * <code>Settings</code>.
	 * @param key
	 * @return true if the setting key exists
	 */
	public boolean hasKey(String key) {
		// No validation, so a null key just returns false.
		return this.props_.containsKey(key);
	}

	/**
	 * Returns the keys of this <code>Settings</code>.
	 * @return Set of keys in this <code>Settings</code>
	 */
	public Set<String> keys() {
		// This is the map's live key view, not a copy.
		return this.props_.keySet();
	}

	/**
	 * Returns the entries of this <code>Settings</code>.
	 * @return Set of entries in this <code>Settings</code>
	 */
	public Set<Map.Entry<String,String>> entries() {
		return this.props_.entrySet();
	}
	
	/**
	 * Returns the number of entries in this <code>Settings</code>.
	 * @return number of entries
	 */
	public int getNumEntries() {
		return this.props_.size();
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		// Perform the default serialization for all non-<code>transient</code>,
		// non-<code>static</code> fields
		s.defaultWriteObject();
		SerializationUtils.serializeHashMap(this.props_, s);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// Perform the default deserialization for all non-<code>transient</code>,
		// non-<code>static</code> fields
		s.defaultReadObject();
		// Must read in the same order writeObject wrote: default fields first, then the map.
		this.props_ = SerializationUtils.deserializeHashMap(s);
	}
	
	public static void validateKey(String key) {
        if (key == null) throw new IllegalArgumentException("Null key");
        if (key.length() == 0) throw new IllegalArgumentException("Blank key");
		// Rules in order: not null, not empty, at most 1024 characters, no whitespace at either
		// end. Inner spaces are allowed, so "a b" passes and " a" fails.
		if (key.length() > LENGTH_PROPERTY_KEY)
			throw new IllegalArgumentException("Key length exceeds maximum: " + key.length());
		if (Character.isWhitespace(key.charAt(0))) throw new IllegalArgumentException("Key contains leading whitespace");
		if (Character.isWhitespace(key.charAt(key.length() - 1)))
			throw new IllegalArgumentException("Key contains trailing whitespace");
		for (int i = key.length() - 1; i >= 0; i--) {
			// Only characters 0 to 126 are accepted. DEL (127) and everything above are rejected.
			if (key.charAt(i) >= 127) {
				throw new IllegalArgumentException("Non-ASCII character '" + key.charAt(i) + "' found in key '" + key + "'");
			}
		}
	}
	
	public static void validateValue(String value) {
		// A null value is allowed and stored as a mapping to null.
		if (value != null && value.length() > LENGTH_PROPERTY_VALUE) {
			throw new IllegalArgumentException("Property length exceeds maximum: " + value.length());
		}
	}
}
