package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.service.SandboxRepository;
import com.ibm.xmeta.client2.RemoteSandboxClient;
import com.ibm.xmeta.util.CommonConfiguration;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates the right remote client.
 */
public final class RemoteClientFactory {

    /** Logger */
    private static final Logger logger_ = Logger.getLogger(RemoteClientFactory.class.getName());
    
    /**
     * Do not allow for instances since this class is a utility class
     * that only allows static methods
     */
    private RemoteClientFactory(){
        super();
    }
    
    /**
     * Create the default repository client using all of the default objects
     * (as located by {@link CommonConfiguration})
     * @return a workspace repository client
     * @throws ServiceException if there is an internal error in the service
     */
    public static ISandboxClient createDefaultClient() throws ServiceException{
        
        Class<?> serviceClass = CommonConfiguration.locateClass("com.ibm.iis.xmeta.service.SandboxRepositoryService",
                                                            SandboxRepository.class);
        
        // Get the service factory, create the service using the factory
        Class<?> factoryClass = CommonConfiguration.locateClass("com.ibm.iis.isf.service.ServiceFactory",
                                                            null);
        
        SandboxRepository service = null;
        
        // The service factory is accessed via reflection so that there is no
        // compile time dependency on it.
        try{
            Method getInstanceMethod = factoryClass.getMethod("getInstance");
            Object factoryInstance = getInstanceMethod.invoke(null); 
            
            if (logger_.isLoggable(Level.FINE)){
                logger_.fine("Factory instance: "+factoryInstance);
            }
            
            Class<?> factoryInstanceClass = factoryInstance.getClass();
            Method getServiceMethod = factoryInstanceClass.getMethod("getService", Class.class);
            Object serviceObject = getServiceMethod.invoke(factoryInstance,serviceClass );
            
            if (logger_.isLoggable(Level.FINE)){
                logger_.fine("Service instance: "+serviceObject);
            }
            service = (SandboxRepository)serviceObject;
        }
        catch(Exception e) {
            String msg = "Error instantiating service instance caused by: "+e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg);
        }
        
        // Create the client now using the selected service
        return createClient(service);
    }
    
    /**
     * Create the client for the service passed in. The service passed in does not have to be 
     * default service
     * @param service for which to wrap in a client
     * @return the workspace repository client for the service instance passed in 
     * @throws ServiceException if there is an internal error in the default repository service
     */
    public static ISandboxClient createClient(SandboxRepository service) throws ServiceException{
        try {
            return new RemoteSandboxClient(service);
        } catch (InvalidUsageException e) {
            String msg = "Error creating client wrapper for " + service;
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }
    }
    
}
