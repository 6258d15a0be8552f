package com.ibm.iis.xmeta.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.util.Collection;

import org.eclipse.emf.ecore.EPackage;

/**
 * Repository lookups on EPackage objects.
 *
 */
public interface IEPackageLookup extends IEPackageFetcher {

    /**
     * Returns whether a model with the given namespace URI has been loaded.
     * @param nsUri Namespace URI of the model to load.
     * @return whether a model with the given namespace URI has been loaded
     * @throws ServiceException
     * @throws InvalidUsageException
     * @throws DataAccessException
     */
    public boolean isModelRegistered(String nsUri)
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Returns a collection of all registered EPackages 
     * @return Collection of EPackages
     * @throws ServiceException
     * @throws InvalidUsageException
     * @throws DataAccessException
     */
    public Collection<EPackage> getAllRegisteredModels()
        throws ServiceException, InvalidUsageException, DataAccessException;
    
}
