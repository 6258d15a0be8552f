/*
 * Answers container-rid lookups from the EObject cache first: an inflated cached object yields its
 * eContainer's rid, or NULL_CONTAINER when it has no container. A missing or uninflated object
 * falls back to altCache_ when one is set; a null result means the rid is unknown to both.
 */
package com.ibm.xmeta.pm.util;

import com.ibm.xmeta.cache.ICache;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistenceException;

import org.eclipse.emf.ecore.EObject;

/** Provides container rid information through checking the eObject in cache. */
public class EObjectContainerRidCache implements IContainerRidCache {

    private final ICache eObjectCache_;
    private IContainerRidCache altCache_;

    public EObjectContainerRidCache(ICache eObjectCache, IContainerRidCache altCache) {
        eObjectCache_ = eObjectCache;
        altCache_ = altCache;
    }

    @Override
    public ContainerRidValue get(String rid) throws PersistenceException {
        ContainerRidValue containerRidValue = null;
        EObject eObject = eObjectCache_.get(rid);
        // Only inflated objects are read, because their eContainer is taken as the answer
        // directly.
        if (eObject != null && EObjectUtils.isInflated(eObject)) {
            EObject container = eObject.eContainer();
            if (container == null) {
                containerRidValue = ContainerRidValue.NULL_CONTAINER;
            } else {
                String containerRid = PersistenceUtils.getRid(container);
                containerRidValue = new ContainerRidValue(containerRid);
            }
        }
        // The alternative cache is asked only when the EObject cache gave no answer, and it may be
        // null.
        if (containerRidValue == null && altCache_ != null) {
            containerRidValue = altCache_.get(rid);
        }
        return containerRidValue;
    }
}
