package com.ibm.xmeta.persistence.orm.ojb;

import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;

import java.util.Map;

/**
 * A callback interface to define a method that will be called by OjbBatchUtils
 *
 */
public 	interface IOjbBatchCallback {
    /**
     * This will be called by OjbBatchUtils for each batch
     * 
     * @param clazz
     * @param nameValueMap
     * @throws PersistentEObjectPersistenceException
     */
    public void doOjbCallback(Class<?> clazz, Map<?,?> nameValueMap) throws PersistentEObjectPersistenceException ;
}
