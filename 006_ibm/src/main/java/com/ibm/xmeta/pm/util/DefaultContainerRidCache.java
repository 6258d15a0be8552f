/*
 * Keeps rid-to-container lookups in an in-memory map; put stores the shared NULL_CONTAINER marker
 * for a null container, so get returns that marker for "no container" and null only for unknown
 * rids.
 */
package com.ibm.xmeta.pm.util;

import com.ibm.xmeta.persistence.PersistenceException;

import java.util.HashMap;

public class DefaultContainerRidCache implements IContainerRidCache {

    private HashMap<String, ContainerRidValue> cache_ = new HashMap<String, ContainerRidValue>();

    @Override
    public ContainerRidValue get(String rid) throws PersistenceException {
        return cache_.get(rid);
    }

    public void put(String rid, String containerRid) {
        if (containerRid == null) {
            cache_.put(rid, ContainerRidValue.NULL_CONTAINER);
        } else {
            cache_.put(rid, new ContainerRidValue(containerRid));
        }        
    }

}
