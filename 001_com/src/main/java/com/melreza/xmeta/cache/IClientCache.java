package com.melreza.xmeta.cache;

import com.ibm.iis.xmeta.util.IEObjectVisitor;
import com.ibm.iis.xmeta.client.exception.ServiceException;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * Interface for managing a collection of EObjects. Implementations decide how the object are cached
 * and the rules followed when caching EObjects.
 *
 */
public interface IClientCache
{
    /**
     * Returns the EObjects currently in the cache. The collection of EObjects returned is not
     * guaranteed to be thread safe.
     *
     * @return Collection of EObjects currently in the cache.
     */
    public Collection<EObject> getCachedEObjects();

    /**
     * Returns the current collection of RIDs associated with EObjects in the cache. The collection
     * of RIDs returned is not guaranteed to be thread safe.
     *
     * @return Collection of RIDs currently in the cache.
     */
    public Collection<String> getCachedRids();

    /**
     * Empties the cache.
     */
    public void clear();

    /**
     * Gets the EObject associated with the RID.
     *
     * @param rid The RID associated with the EObject to return.
     * @return The EObject associated with the rid or null if no EObject is found.
     */
    public EObject get( String rid );

    /**
     * Puts the EObject in the cache. The implementation of the cache decides the way the EObject is
     * cached.
     *
     * @param eObject The EObject to put in the cache.
     * @throws com.ibm.iis.xmeta.client.exception.ServiceException If an error occurs caching the EObject.
     */
    public void put( EObject eObject )
        throws ServiceException;

    /**
     * Checks a phantom object with all the objects in the proxy on the client side. If the phantom
     * already exists in the cache, it will be discarded.
     *
     * @param phantom The phantom to check
     * @throws ServiceException if error occurs checking for phantom.
     */
    public void checkPhantom(EObject phantom) throws ServiceException;

    /**
     * Removes the EObject associated with the RID.
     *
     * @param rid The RID of the EObject to remove from the cache.
     * @return EObject for the RID removed.
     */
    public EObject remove( String rid );

     /**
      * Removes the collection of EObjects associated with the specified RIDs.
      *
      * @param rids Collection of String RIDs to remove.
      * @return Collection of EObjects removed corresponding with the RIDs specified.
      */
    public Collection<EObject> removeObjectsByRid( Collection<String> rids );

    /**
     * Visits each EObject in the client cache, executing the IEObjectVisitor supplied.
     *
     * @param visitor The EObject visitor to execute for each EObject in the cache.
     * @throws ServiceException If an error occurs processing the EObjects in the cache.
     */
    public void visitCachedEObjects( final IEObjectVisitor visitor )
        throws ServiceException;
}
