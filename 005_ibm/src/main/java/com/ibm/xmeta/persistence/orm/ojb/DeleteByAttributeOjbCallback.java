/*
 * Adapts a batched delete to the callback that OjbBatchUtils.doBatch calls once per batch, handing
 * each class and one-entry attribute-to-values map to
 * OjbObjectPersistence.deleteObjectsByAttribute.
 */
package com.ibm.xmeta.persistence.orm.ojb;

import com.ibm.xmeta.persistence.orm.ObjectStorageException;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;

import java.util.Map;

class DeleteByAttributeOjbCallback implements IOjbBatchCallback {

    private OjbObjectPersistence objectPersistence_;

    public DeleteByAttributeOjbCallback(OjbObjectPersistence objectPersistence)
    {
        objectPersistence_ = objectPersistence;
    }

	public void doOjbCallback(Class<?> clazz, Map<?,?> nameValueMap) throws PersistentEObjectPersistenceException 
    {
        try
        {
            objectPersistence_.deleteObjectsByAttribute(clazz, nameValueMap);
        }
        catch (ObjectStorageException e)
        {
            // Wraps the storage failure with a null first argument so the batch loop only sees the
            // exception type the callback interface declares.
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }
}
