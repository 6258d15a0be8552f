package com.ibm.xmeta.service;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.orm.RepositoryRegistry;
import com.ibm.xmeta.pm.orm.impl.ClassLoaderOjbBridge;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A factory from which instances of SandboxSupport instances are
 * obtained, which encapsulates some common operation support for
 * DataOperation instances.
 * 
 */
public final class SandboxSupportFactory
{

    private static final Logger logger_ = Logger.getLogger( SandboxSupportFactory.class.getName() );
    /**
     * Private constructor.
     */
    private SandboxSupportFactory() {
        //not used
    }


    /**
     * Obtain an instance of the sandbox support object.
     * 
     * @param repositoryName the repository name (instance name) for this server instance, or null for default instance name
     * @return an instance of the sandbox support object
     */
    public static SandboxServiceSupport getSandboxSupport(String repositoryName) throws ServiceException {

        try {
            ClassLoaderOjbBridge bridge = RepositoryRegistry.getOjbBridge(repositoryName);
            ISandbox sandbox = bridge.createSandbox();
            IModelRegistry modelRegistry = bridge.createModelRegistry();
            SandboxServiceSupport support = new SandboxServiceSupport(sandbox, modelRegistry);
            return support;
        } catch (InvalidUsageException e) {
            logger_.log( Level.SEVERE, "Error instantiating sandbox support instance", e );
            // An InvalidUsageException from any of these steps is logged and wrapped, with the
            // original kept as the cause.
            throw new ServiceException(e);

        }
    }
}
