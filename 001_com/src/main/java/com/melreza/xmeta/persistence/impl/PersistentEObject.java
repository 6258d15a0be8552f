package com.melreza.xmeta.persistence.impl;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Encapsulates data that is necessary to support the creation of instances
 * of business objects.  This class contains information about the Java
 * class to implement and the EPackage to filter on, and contains the
 * RepositoryID values.  This class should be considered as the class
 * that will be used by persistence frameworks.
 */
public class PersistentEObject
{
	/**
	 * Holds the exact name of the private field containerRepositoryID_. Renaming that field
	 * without updating this constant breaks the match.
	 */
	public static final String CONTAINER_RID_FIELD_NAME = "containerRepositoryID_";

    public String
	      _xmeta_repos_object_id;

    /**
     * Both key fields are public, so writes that bypass the setters are still what the getters
     * return.
     */
    public Integer
    	_xmeta_optimistic_lock_id;

    private String
		containerRepositoryID_;

    private String
		className_,
		classPackageNsUri_;

    /**
     * Intermediate objects keyed by the reference name followed by the rid, or, when added as a
     * set, by the reference name paired with the object itself.
     */
	private Map intermediateObjectMap_ = new HashMap();

	/**
	 * Transient fields are skipped by Java serialization, so a deserialized instance reports
	 * isNewObject() as false until the flag is set again.
	 */
	private transient boolean newObject_;

	private PersistentEObject containerObject_ = null;

	/**
	 * Retrieves the Repository Id (used for a universally-unique key value within the system)
	 * @return The Repository Id
	 */
	public String getRepositoryID()
	{
	    return _xmeta_repos_object_id;
	}

	/**
	 * Sets the Repository Id (used for a universally-unique key value within the system)
	 * @param v
	 */
	public void setRepositoryID(String v)
	{
	    this._xmeta_repos_object_id = v;
	}

	public String getContainerRepositoryID()
	{
		return this.containerRepositoryID_;
	}

	public void setContainerRepositoryID(String rid)
	{
		this.containerRepositoryID_ = rid;
	}

	/**
	 * Retrieves the Class Name for this implementation data.
	 * @return The Class Name
	 */
	public String getClassName()
	{
	    return className_;
	}

	/**
	 * Sets the Class Name for this implementation data.
	 * @param v
	 */
	public void setClassName(String v)
	{
	    className_ = v;
	}

	/**
	 * @return The Package Name for this implementation data.
	 */
	public String getClassPackageNsUri()
	{
		return classPackageNsUri_;
	}

	/**
	 * Sets the Package Name for this implementation data.
	 * @param packageNsUri The namespace uri of the package
	 */
	public void setClassPackageNsUri(String packageNsUri)
	{
		this.classPackageNsUri_ = packageNsUri;
	}

	/**
	 * Sets an indicator to describe if this object is a new or existing object
	 * @param b true for new objects
	 */
	public void setNewObject(boolean b)
	{
		this.newObject_ = b;
	}

	/**
	 * @return if this object is a new object
	 */
	public boolean isNewObject()
	{
		return this.newObject_;
	}

	/**
	 * @return a PersistentEObject that is considered to be the parent of this PersistentEObject
	 */
	public PersistentEObject getContainerObject()
	{
		return this.containerObject_;
	}

	/**
	 * @return the value of the optimistic lock flag
	 */
	public Integer get_xmeta_optimistic_lock_id()
	{
		return _xmeta_optimistic_lock_id;
	}

	/**
	 * @param _xmeta_optimistic_lock_id the value of the optimistic lock flag to be set
	 */
	public void set_xmeta_optimistic_lock_id(Integer _xmeta_optimistic_lock_id)
	{
		this._xmeta_optimistic_lock_id = _xmeta_optimistic_lock_id;
	}

	/**
	 * Adds an intermediate object to this implementation data.
	 * @param rid The key value of the corresponding data to be processed
	 * @param refName The key name of the corresponding data to be processed
	 * @param intermediateObject The intermediate object to be contained within
	 * this intermediate object
	 */
	public void addIntermediateObject(String rid, String refName, Object intermediateObject)
	{
		// The key is a plain concatenation: refName "owner" and rid "42" give "owner42". Adding
		// again with the same pair replaces the earlier object. A null part concatenates as the
		// text "null".
		String key = refName + rid;
		intermediateObjectMap_.put(key, intermediateObject);
	}

	/**
	 * Adds a set of intermediateObjects to this implementation data.
	 * @param refName
	 * @param intermediateObjects
	 */
	public void addIntermediateObjects(String refName, Collection intermediateObjects)
	{
		String key = refName;
		for (Iterator it = intermediateObjects.iterator(); it.hasNext();)
		{
			Object intermediateObject = it.next();
			intermediateObjectMap_.put(Arrays.asList(new Object[] { key, intermediateObject }), intermediateObject);
		}
	}

	/**
	 * @param rid
	 * @param refName
	 */
	public void removeIntermediateObject(String rid, String refName)
	{
		// Must build the key exactly as addIntermediateObject does, or the entry stays in the map.
		String key = refName + rid;
		intermediateObjectMap_.remove(key);
	}

	/**
	 * Retrieves all of the IntermediateObject instances that are stored
	 * within this implementation data.
	 * @return A collection of intermediate objects containing
	 * additional processing data
	 */
	public Collection getIntermediateObjects()
	{
		// This is a read-only view backed by the live map, so later adds and removes show through
		// it. Callers cannot modify the map through it.
		return Collections.unmodifiableCollection(intermediateObjectMap_.values());
	}

}
