package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 *  An iterator which merges both the client side cache and the
 *  change set into a single iteration.  Objects in the change set with an
 *  existing rid are not included in the iteration to prevent doubles due to 
 *  dirty update objects.
 */
public class ClientCacheIterator implements Iterator<EObject> {

    Iterator<EObject> theIterator_ = null;
    /** 
     * Constructor for the cache iterator.
     * @param client      the client to get items from
     */ 
    @SuppressWarnings("unchecked")
	public ClientCacheIterator(DefaultSandboxClient client) throws ServiceException {
    	// This is a snapshot taken at construction. Objects cached or changed later are not seen,
    	// and callers may modify references while iterating.
    	List<EObject> list = new ArrayList<EObject>(client.getCachedObjects());
        Collection<? extends EObject> changeSet = client.getChangeSet();
        for (EObject objectInChangeSet : changeSet) {
            // only add the rid-less objects as ones with a rid are in
            // the cache which is being iterated.
            if (!EObjectUtils.hasRidValue(objectInChangeSet)) {
               list.add(objectInChangeSet);
            }
        }
        theIterator_ = list.iterator();
    }
    /** 
     * Is there another object in the cache iterator.
     * @return       is there another object 
     */ 
    @Override
    public boolean hasNext() {
        return theIterator_.hasNext();
    }
    /** 
     * Retrieve the next object from the cache iterator.
     * @return       next object
     */ 
    @Override
    public EObject next() {
        return theIterator_.next();
    }

    /** 
     * Support for remove is not available.  
     * Always throws UnsupportedOperationException.
     */ 
    @Override
    public void remove() { 
       // Removing an item would only affect the private copy, not the cache.
       throw new UnsupportedOperationException("This iterator does not support remove()"); //$NON-NLS-1$
     }
}
