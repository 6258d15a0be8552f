package com.ibm.xmeta.repository;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.util.BaseConfiguration;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;

/**
 * Factory to create various repository objects, including ISandbox and IModelRegistry.
 */
public final class RepositoryFactory {

    private static final String SANDBOX_IMPL = "Repository.sandboxImpl";

    private RepositoryFactory() {
        super();
    }

    /**
     * Create an implementation of the interface ISandbox.
     * 
     * @return an implementation of the interface class, ISandbox.
     * @throws SandboxException
     */

    public static ISandbox createSandbox() throws SandboxException {
        try {
            IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
            // The class named under this key must implement ISandbox. DefaultSandbox is used when
            // no class is configured.
            Class<ISandbox> implClass = BaseConfiguration.getConfigEntryAsClass(cfg, SANDBOX_IMPL, ISandbox.class,
                    DefaultSandbox.class);
            // Creates a new instance on every call, which needs an accessible no-argument
            // constructor. Exceptions thrown by that constructor are not wrapped in
            // SandboxException.
            return implClass.newInstance();
        } catch (ConfigurationException e) {
            throw new SandboxException("Error initializing implementation class for ISandbox", e);
        } catch (InstantiationException e) {
            throw new SandboxException("Error creating an instance of the implementation class for ISandbox", e);
        } catch (IllegalAccessException e) {
            throw new SandboxException("Error creating an instance of the implementation class for ISandbox", e);
        }
    }

    /**
     * Create an implementation of the interface IModelRegistry.
     * 
     * @return an implementation of the interface class, IModelRegistry.
     * @throws InvalidUsageException
     * @throws DataAccessException
     */
    public static IModelRegistry createModelRegistry() throws InvalidUsageException, DataAccessException {
        // A new BasicModelRegistry on every call; unlike the sandbox, the class cannot be
        // configured.
        IModelRegistry reg = new BasicModelRegistry();
        return reg;
    }

}
