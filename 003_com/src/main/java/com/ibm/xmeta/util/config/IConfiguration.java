package com.ibm.xmeta.util.config;

import java.io.File;
import java.util.Collection;

/**
 * Every typed getter looks up the key the same way getEntryAsString does. For key "foo", a system
 * property "foo" or "com.melreza.xmeta.foo" takes precedence over the implementation's own
 * entries.
 */
public interface IConfiguration{
	
	/**
	 * The retrieval methods supported by the <code>IConfiguration</code> implementations all begin by searching for a system property
	 * whose name is identical to the entry key whose value is desired, or which is this same key with the 
	 * {@link #SYSTEM_PROPERTY_PREFIX} prepended to it.  If the search is successful then this method returns the corresponding
	 * system property.  If the search is unsuccessful then the <code>IConfiguration</code> implementation seeks the requested entry.  
	 * The behavior of the implementation in cases where the requested entry is not found a defined by its implementation, or as
	 * indicated at the level of this interface by the description of the type of exception thrown in the case that the requested
	 * entryis not found.</p>
	 * 
	 * @associates "get an entry as"...
	 * @return The value of the entry accessed using the entry <code>key</code>, as a <code>String</code>.
	 * @throws ConfigurationException
	 * @throws EntryNotFoundException 
	 */
	public String 					getEntryAsString(
			String key)
			throws ConfigurationException, EntryNotFoundException;
	
	/**
	 * The prefix that is prepended to the <code>key</code> supplied to the
	 * retrieval methods in the case that the key alone does not identify a system
	 * property, to now search for a system property having this modified key as
	 * its name, instead of seeking to access the entry using the unmodified key.
	 * 
	 * @see #getEntryAsString(String key)
	 */
	public final static String	SYSTEM_PROPERTY_PREFIX	= "com.melreza.xmeta.";
	
	/**
	 * AbstractConfiguration splits the value on ';' and drops empty tokens.
	 */
	public Collection				getEntryAsStringCollection(
			String key)
			throws ConfigurationException, EntryNotFoundException,
			EntryValueFormatException;
	
	public Class						getEntryAsClass(
			String key)
			throws ConfigurationException, EntryNotFoundException,
			EntryValueFormatException;
	
	/**
	 * The class named by the entry must implement every listed interface, and each array element
	 * must itself be an interface.
	 */
	public Class 						getEntryAsClass(
			String key, 
			Class[] interfaces)
			throws ConfigurationException, EntryNotFoundException,
			EntryValueFormatException;
	
	public File 						getEntryAsFile(
			String key)
			throws ConfigurationException, EntryNotFoundException,
			EntryValueFormatException;
	
	/**
	 * AbstractConfiguration accepts only Y or N, ignoring case.
	 */
	public boolean 					getEntryAsBoolean(
			String key)
			throws ConfigurationException, EntryNotFoundException,
			EntryValueFormatException;
	
	public int						getEntryAsInteger(
			String key)
			throws ConfigurationException, EntryNotFoundException,
			EntryValueFormatException;

	/**
	 * Gets the entry as a class that implements or extends <code>type</code>.
	 * @return the class named by the entry, or <code>defaultClass</code> when there is no entry.
	 * @throws ConfigurationException when the class cannot be loaded or is not a <code>type</code>.
	 */
	public <T> Class<? extends T>	getEntryAsClass(
			String key,
			Class<T> type,
			Class<? extends T> defaultClass)
			throws ConfigurationException;
}
