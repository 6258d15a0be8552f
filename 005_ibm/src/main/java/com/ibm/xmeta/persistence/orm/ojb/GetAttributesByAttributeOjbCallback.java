/*
 * Collects the requested attributes of matching rows across the batches that OjbBatchUtils.doBatch
 * feeds it. The attribute list and ForUpdate mode are fixed at construction and reused for every
 * batch, and getResults is read once the batch loop ends.
 */
package com.ibm.xmeta.persistence.orm.ojb;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.persistence.orm.ObjectStorageException;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class GetAttributesByAttributeOjbCallback implements IOjbBatchCallback {

    /**
     * Rows from every batch pile up here in batch order and are never cleared, so reusing an
     * instance for a second run appends to the first run's rows.
     */
    private Collection results_ = new ArrayList();
    private ForUpdate forUpdate_;
    private List attributesToFetch_;
    private OjbObjectPersistence objectPersistence_;

    public GetAttributesByAttributeOjbCallback(final List attributesToFetch, 
                                               final ForUpdate forUpdate,
                                               OjbObjectPersistence objectPersistence){
    	
        attributesToFetch_ = attributesToFetch;
        forUpdate_ = forUpdate;
        objectPersistence_ = objectPersistence;

    }

    public void doOjbCallback(Class clazz, Map nameValueMap)
            throws PersistentEObjectPersistenceException {
        try {
            final Collection fetched;
            fetched = objectPersistence_.getAttributesByAttribute(clazz, 
                                                                  attributesToFetch_, 
                                                                  nameValueMap, 
                                                                  forUpdate_);
            // Copies the fetched rows instead of keeping the name-value map, because doBatch
            // clears and reuses that map after each call.
            results_.addAll(fetched);
        } catch (ObjectStorageException e) {
            // Turns the storage failure into the exception type the callback interface declares,
            // which stops the batch loop.
            throw new PersistentEObjectPersistenceException(null, e);
        }

    }

    public Collection getResults() {
        return results_;
    }
}
