/*
 * Gathers whole objects of a class that match each batch of attribute values passed by
 * OjbBatchUtils.doBatch. Each batch's results are appended to one list, which getResults returns
 * after the loop.
 */
package com.ibm.xmeta.persistence.orm.ojb;

import com.ibm.xmeta.persistence.orm.ObjectStorageException;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

class GetObjectsByAttributeOjbCallback implements IOjbBatchCallback {

    private Collection results_ = new ArrayList();
    private OjbObjectPersistence objectPersistence_;

    public GetObjectsByAttributeOjbCallback(OjbObjectPersistence objectPersistence )
    {
        
        objectPersistence_ = objectPersistence;

    }

    public void doOjbCallback(Class clazz, Map nameValueMap)
            throws PersistentEObjectPersistenceException {
        try {
            final Collection fetched;
            fetched = objectPersistence_.getObjectsByAttribute(clazz, nameValueMap);
            // Appends this batch's objects. Nothing clears results_, so the list grows over every
            // call made on this instance.
            results_.addAll(fetched);
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }

    }

    public Collection getResults() {
        return results_;
    }
}
