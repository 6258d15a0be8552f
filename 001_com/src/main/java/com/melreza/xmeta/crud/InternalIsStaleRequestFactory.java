package com.melreza.xmeta.crud;

import com.melreza.xmeta.cache.IClientCache;
import com.melreza.xmeta.exception.ServiceException;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * Factory for InternalIsStaleRequest objects.
 *
 */
public class InternalIsStaleRequestFactory
{
    /**
     * One factory instance keeps only the request it built most recently. Each call to
     * createInternalIsStaleRequest replaces it, so a factory shared between threads can hand the
     * wrong request back.
     */
    private IClientCache clientCache_;
    private InternalIsStaleRequest request_;
    
    public InternalIsStaleRequestFactory (IClientCache clientCache)
    {
        clientCache_ = clientCache;
    }
    
    /**
     * This factory method builds a request to check each object in the given collection of EObjects for staleness.
     * Each object is added to the request as an objectToBeChecked.
     *
     * @param objectsToCheckForStaleness A collection of EMF objects
     * @param options The IsStale options for the request
     * @return An InternalIsStaleRequest
     * @throws ServiceException
     * @throws InternalIsStaleRequestFactoryException
     */
    public InternalIsStaleRequest createInternalIsStaleRequest (Collection<? extends EObject> objectsToCheckForStaleness, InternalIsStaleOptions options)
        throws ServiceException, InternalIsStaleRequestFactoryException
    {
        request_ = new InternalIsStaleRequest ();
        
        for (EObject eObject : objectsToCheckForStaleness)
        {
            // let the client cache handle the object if it is a phantom
            clientCache_.checkPhantom(eObject);
            
            request_.addRequestEntry (eObject);
        }
        
        // Options are set only after all entries are added. A null options argument is stored as
        // null.
        request_.setInternalOptions(options);
        
        return request_;
    }
}
