package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:
 *   Internal options associated with a query by RID call.
 *
 */
public class InternalQueryByRidOptions extends InternalQueryOptions
    implements Serializable
{
    /**
     * The version ID for serialization across LAN.
     */
    private static final long serialVersionUID = 2466714703871213497L;

    /**
     * A map of rids to persistent locking ids that can be used to verify versions in the middleware database.
     */
    private HashMap<String, Integer> ridToLockIdMap_ = new HashMap<String, Integer> ();

    /**
     * The for-update option of the query.
     */
    private ForUpdateOption forUpdate_ = ForUpdateOption.NONE;

    /**
     * Construction using a base options object.  The settings of the base options are
     * copied to the new object.
     *
     * @param baseOptions The base options
     */
    public InternalQueryByRidOptions (InternalQueryOptions baseOptions)
    {
        // Only the listed base settings are taken over. The RID-to-lock-id map starts empty and
        // forUpdate starts at NONE. A null baseOptions throws.
        setAcquireLocks (baseOptions.isAcquireLocks ());
        setProxyStrategy (baseOptions.getProxyStrategy ());
        setProxyOptions (baseOptions.getProxyOptions ());
        setFetchSize(baseOptions.getFetchSize());
        setRowStart(baseOptions.getRowStart());
        setRowEnd(baseOptions.getRowEnd());
        setXmql(baseOptions.getXmql());
    }
    
    /**
     * Construction using all default values. 
     */
    public InternalQueryByRidOptions ()
    {
        // Defaults come from a freshly built InternalQueryOptions.
        this (new InternalQueryOptions());
    }

    /**
     * Return the map of RID to lock id.
     *
     * @return The map of RID to lock id
     */
    public Map<String, Integer> getRidToLockIdMap ()
    {
        // Returns the live map. Callers fill it in place with RID to lock id pairs.
        return ridToLockIdMap_;
    }
    
    public void setForUpdate (ForUpdateOption forUpdate)
    {
        forUpdate_ = forUpdate;
    }

    public ForUpdateOption getForUpdate ()
    {
        return forUpdate_;
    }

}
