package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotInitializedException;
import com.ibm.xmeta.client2.PojoValueReadOnlySandboxClient;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.pm.orm.RepositoryRegistry;
import com.ibm.xmeta.service.InitializationSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory for {@link IValueSandboxClient}.
 */
public final class ValueSandboxClientFactory {
  
  private static final Logger logger_ = Logger.getLogger(ValueSandboxClientFactory.class.getName());

  static {
    // Runs once when the class loads; a failure is only logged, so loading the class still
    // succeeds.
    try {
      InitializationSupport.preInitializeServerRuntime();
    }
    catch (ServiceException e) {
      logger_.log(Level.WARNING, "Error in initialization", e);
    }
  }

  /**
   * No instances
   */
  private ValueSandboxClientFactory() {
  }

  /**
   * Creates and / or initializes a connection to the default repository to be used in a managed environment
   * through a {@link ISandboxClient}. The connection is assumed to be already initialized from server
   * configuration data.
   * @param options configuration options
   * @return the created {@link IValueReadOnlySandboxClient}
   * @exception InvalidUsageException the requested connection is not supported or could not be created
   * @exception ServiceException
   */
  public static IValueReadOnlySandboxClient createValueReadOnlySandboxClient(SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
    // Unlike SandboxClientFactory, no ConnectionInitializer step runs. Default properties must
    // already be registered, e.g. through SandboxConnectionRegistry, or NotInitializedException is
    // thrown. The V2 repository is checked and initialized separately from the OJB one.
    if (!RepositoryRegistry.isDefaultV2RepositoryInitialized()) {
      if (!ConnectionRegistry.hasDefaultConnectionProperties()) {
        throw new NotInitializedException("default connection");
      }
      RepositoryRegistry.initDefaultV2Repository();
    }
    // The null name here pairs with the default V2 repository initialized above.
    PojoValueReadOnlySandboxClient client = new PojoValueReadOnlySandboxClient(null);
    return client;
  }

  /**
   * Creates and / or initializes a connection to a repository to be used in a managed environment
   * through a {@link ISandboxClient}. The connection is assumed to be already initialized from server
   * configuration data.
   * @param repositoryName repository name
   * @param options configuration options
   * @return the created {@link IValueReadOnlySandboxClient}
   * @exception InvalidUsageException the requested connection is not supported or could not be created
   * @exception ServiceException
   */
  public static IValueReadOnlySandboxClient createValueReadOnlySandboxClient(String repositoryName, SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
    // Same rule as the default case: the named connection must already be registered before the V2
    // repository is initialized.
    if (!RepositoryRegistry.isV2RepositoryInitialized(repositoryName)) {
      if (!ConnectionRegistry.hasConnectionProperties(repositoryName)) {
        throw new NotInitializedException(repositoryName + " connection");
      }
      RepositoryRegistry.initV2Repository(repositoryName);
    }
    PojoValueReadOnlySandboxClient client = new PojoValueReadOnlySandboxClient(repositoryName);
    return client;
  }
  
  /**
   * Creates and / or initializes a connection to the default repository to be used outside a managed environment
   * through a {@link ISandboxClient}. The connection is assumed to be already initialized from settings.
   * @param options configuration options
   * @return the created {@link IValueSandboxClient}
   * @exception InvalidUsageException the requested connection is not supported or could not be created
   * @exception ServiceException
   * @see #createValueSandboxClient(String, SandboxClientOptions)
   */
  public static IValueSandboxClient createValueSandboxClient(SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
    // Checks the OJB repository, the one createEObjectClient uses, not the V2 repository of the
    // read-only methods.
    if (!RepositoryRegistry.isDefaultOjbRepositoryInitialized()) {
      if (!ConnectionRegistry.hasDefaultConnectionProperties()) {
        throw new NotInitializedException("default connection");
      }
      RepositoryRegistry.initDefaultOjbRepository();
    }
    // Options are passed on unchanged and may be null; createEObjectClient then adds no
    // transaction wrapper.
    return SandboxClientFactory.createEObjectClient(null, options);
  }
  
  /**
   * Creates and / or initializes a connection to a repository to be used outside a managed environment
   * through a {@link ISandboxClient}. The connection is assumed to be already initialized from settings.
   * @param repositoryName repository name
   * @param options configuration options
   * @return the created {@link IValueSandboxClient}
   * @exception InvalidUsageException the requested connection is not supported or could not be created
   * @exception ServiceException
   * @see #createValueSandboxClient(SandboxClientOptions)
   */
  public static IValueSandboxClient createValueSandboxClient(String repositoryName, SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
    if (!RepositoryRegistry.isOjbRepositoryInitialized(repositoryName)) {
      if (!ConnectionRegistry.hasConnectionProperties(repositoryName)) {
        throw new NotInitializedException(repositoryName + " connection");
      }
      RepositoryRegistry.initOjbRepository(repositoryName);
    }
    return SandboxClientFactory.createEObjectClient(repositoryName, options);
  }
}
