package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotInitializedException;
import com.ibm.xmeta.client2.ClientWrapper;
import com.ibm.xmeta.client2.ConnectionInitializer;
import com.ibm.xmeta.client2.EObjectSandboxClient;
import com.ibm.xmeta.client2.SandboxClientInternal;
import com.ibm.xmeta.client2.TransactionalSandboxClient;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.pm.orm.RepositoryRegistry;
import com.ibm.xmeta.service.InitializationSupport;
import com.ibm.xmeta.util.DebugUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory for {@link ISandboxClient} and {@link ITransactionalClient}.
 */
public class SandboxClientFactory {
  
  private static final Logger logger_ = Logger.getLogger(SandboxClientFactory.class.getName());

  static {
    // Runs once when the class loads. A failure is only logged at WARNING, so loading the class
    // still succeeds.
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
  private SandboxClientFactory() {
  }

  /**
   * Creates and / or initializes to connections:
   *  a) A local client side stubbing connection.
   *  b) A server connection based on the given connection properties object.
   * @param options options for the client currently used in internal class code
   * @return a newly created {@link ISandboxClient} object
   * @exception InvalidUsageException if the specified options contain configuration
   * information needed for initialization if the repository, but the given option is not ready yet
   * @exception ServiceException
   */
  public static ISandboxClient createSandboxClient(SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
  	
    // A null options argument means an unmanaged client with no extension point provider and no
    // automatic transactions.
    if (options == null) {
      options = SandboxClientOptions.UNMANAGED_POJO;
    }
    // Setup happens only while the default repository is uninitialized; once it is initialized,
    // later calls skip this whole block.
    if (!RepositoryRegistry.isDefaultOjbRepositoryInitialized()) {
      // Gives the options a chance to supply default connection properties before they are checked
      // below.
      ConnectionInitializer.initializeDefault(options);
      // if still not initialize then there is no info
      // take it from the ojb repository configurations
      if (!ConnectionRegistry.hasDefaultConnectionProperties()) {
        // No default properties were registered beforehand and the initializer supplied none, so
        // no repository can be set up.
        throw new NotInitializedException("default connection");
      }
      RepositoryRegistry.initDefaultOjbRepository();
    }
    return createEObjectClient(null, options);
  }

  /**
   * Creates and / or initializes to connections:
   *  a) A local client side stubbing connection.
   *  b) A server connection based on the given connection properties object.
   * @param repositoryName name of the repository.
   * @param options options for the client currently used in internal class code
   * @return a newly created {@link ISandboxClient} object
   * @exception InvalidUsageException if the specified options contain configuration
   * information needed for initialization if the repository, but the given option is not ready yet
   * @exception ServiceException
   */
  public static ISandboxClient createSandboxClient(String repositoryName, SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
    if (options == null) {
      options = SandboxClientOptions.UNMANAGED_POJO;
    }
    // A null name falls back to the default repository, so this overload then behaves exactly like
    // the one without a name.
    if (repositoryName == null) {
    	return createSandboxClient(options);
    }
    if (!RepositoryRegistry.isOjbRepositoryInitialized(repositoryName)) {
      // Named repositories are initialized from settings by name alone; the options play no part
      // in this step.
      ConnectionInitializer.initializeFromSettings(repositoryName);
      // if still not initialize then there is no info
      // take it from the ojb repository configurations
      if (!ConnectionRegistry.hasConnectionProperties(repositoryName)) {
        throw new NotInitializedException(repositoryName + " connection");
      }
      RepositoryRegistry.initOjbRepository(repositoryName);
    }
    return createEObjectClient(repositoryName, options);
  }
      
	/**
	 * This method should normally be called to obtain
	 * a {@link IReadOnlySandboxClient} connection to the default repository.
	 * @param options options for the client currently used in internal class code
	 * @return a newly created {@link IReadOnlySandboxClient} to the default repository
	 * according to the options specified
	 * @exception InvalidUsageException if the specified options contain configuration
	 * information needed for initialization but the given option is not ready yet
	 * @exception ServiceException
	 */
  public static IReadOnlySandboxClient createReadOnlySandboxClient(SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
    if (options == null) {
      options = SandboxClientOptions.UNMANAGED_POJO;
    }
    // Same setup as createSandboxClient; the ISandboxClient from createEObjectClient is returned
    // through the read-only interface.
    if (!RepositoryRegistry.isDefaultOjbRepositoryInitialized()) {
      ConnectionInitializer.initializeDefault(options);
      // if still not initialize then there is no info
      // take it from the ojb repository configurations
      if (!ConnectionRegistry.hasDefaultConnectionProperties()) {
        throw new NotInitializedException("default connection");
      }
      RepositoryRegistry.initDefaultOjbRepository();
    }
    return createEObjectClient(null, options);
  }
  
	/**
	 * This method should normally be called to obtain a newly created {@link IReadOnlySandboxClient}.
	 * @param repositoryName name of the repository; if not provided the default repository is assumed
	 * @param options options for the client currently used in internal class code
	 * @return {@link IReadOnlySandboxClient} connection to the repository
	 * @exception InvalidUsageException if the specified options contain configuration
	 * information needed for initialization but the given option is not ready yet
	 * @exception ServiceException
	 */
  public static IReadOnlySandboxClient createReadOnlySandboxClient(String repositoryName, SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
    if (options == null) {
      options = SandboxClientOptions.UNMANAGED_POJO;
    }
    if (repositoryName == null) {
    	return createReadOnlySandboxClient(options);
    }
    if (!RepositoryRegistry.isOjbRepositoryInitialized(repositoryName)) {
      ConnectionInitializer.initializeFromSettings(repositoryName);
      // if still not initialize then there is no info
      // take it from the ojb repository configurations
      if (!ConnectionRegistry.hasConnectionProperties(repositoryName)) {
        throw new NotInitializedException(repositoryName + " connection");
      }
      RepositoryRegistry.initOjbRepository(repositoryName);
    }
    return createEObjectClient(repositoryName, options);
  }
  
  
  /**
	 * This method should normally be called to obtain a newly created {@link ITransactionalSandboxClient}
	 * to the default repository.
	 * @param options options for the client currently used in internal class code
	 * @return {@link ITransactionalSandboxClient} connection to the default repository according to the options specified
	 * @exception InvalidUsageException if the specified options contain configuration
	 * information needed for initialization if the repository, but the given option is not ready yet
	 * @exception ServiceException
	 */
  public static ITransactionalSandboxClient createTransactionalSandboxClient(SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
    if (options == null) {
      options = SandboxClientOptions.UNMANAGED_POJO;
    }
    // Same default-repository setup as createSandboxClient, but the client is built by
    // createTransactionalClient.
    if (!RepositoryRegistry.isDefaultOjbRepositoryInitialized()) {
      ConnectionInitializer.initializeDefault(options);
      // if still not initialize then there is no info
      // take it from the ojb repository configurations
      if (!ConnectionRegistry.hasDefaultConnectionProperties()) {
        throw new NotInitializedException("default connection");
      }
      RepositoryRegistry.initDefaultOjbRepository();
    }
    return createTransactionalClient(null, options);
  }

  /**
	 * This method should normally be called to obtain
	 * a {@link ITransactionalSandboxClient} connection to a repository.
	 * @param repositoryName name of the repository; if not provided the default repository is assumed
	 * @param options options for the client currently used in internal class code
	 * @return a newly created {@link ITransactionalSandboxClient} connection to the repository
	 * @exception InvalidUsageException if the specified options contain configuration
	 * information needed for initialization if the repository, but the given option is not ready yet
	 * @exception ServiceException
	 */
  public static ITransactionalSandboxClient createTransactionalSandboxClient(String repositoryName, SandboxClientOptions options)
    throws InvalidUsageException, ServiceException {
    if (options == null) {
      options = SandboxClientOptions.UNMANAGED_POJO;
    }
    if (repositoryName == null) {
    	return createTransactionalSandboxClient(options);
    }
    if (!RepositoryRegistry.isOjbRepositoryInitialized(repositoryName)) {
      ConnectionInitializer.initializeFromSettings(repositoryName);
      // if still not initialize then there is no info
      // take it from the ojb repository configurations
      if (!ConnectionRegistry.hasConnectionProperties(repositoryName)) {
        throw new NotInitializedException(repositoryName + " connection");
      }
      RepositoryRegistry.initOjbRepository(repositoryName);
    }
    return createTransactionalClient(repositoryName, options);
  }

  /**
   * Gets whether the client should check for multithreaded
   * access.
   * @return true if client should check for multithreaded
   * access, false otherwise
   */
  private static boolean isCheckThreading() {
    // If the setting cannot be read, thread checking stays on.
    boolean check = true;
    try {
      check = RepositoryConfiguration.getInstance().isCheckClientMultithreaded();
    } catch (RepositoryConfigurationException e) {
      logger_.log(Level.FINE, "Error accessing thread check setting", e);
    }
    return check;
  }
  
  /**
   * Gets whether the client is SPY logging enabled
   * @return logging the requests and responses from the client
   */  
  private static boolean isSpyClient() {
    // If the setting cannot be read, spy logging stays off.
    boolean spy = false;
    try {
      spy = RepositoryConfiguration.getInstance().isClientSpyLogging();
    } catch (RepositoryConfigurationException e) {
      logger_.log(Level.FINE, "Error accessing spy logging setting", e);
    }
    return spy;
  }

  /**
   * Constructs an {@link ISandboxClient} object.
   * @param name repository name
   * @param options specified options
   * @return the client, wrapped according to the options and configuration settings
   * @exception InvalidUsageException if the specified options contain configuration
   * information needed for initialization of the client and a repository with the given name
   * is not configured
   * @exception ServiceException
   */
  protected static ISandboxClient createEObjectClient(String name, SandboxClientOptions options)
    throws ServiceException, InvalidUsageException {
    EObjectSandboxClient client = new EObjectSandboxClient();
    initialize(client, name, options);    
    SandboxClientInternal result = client;
    // Options may be null here because ValueSandboxClientFactory passes its argument unchanged;
    // null means no transaction wrapper. Wrapping order is transaction innermost, then thread
    // check, then spy outermost, so the spy wrapper receives each call first.
    if (options != null && options.isAutoTX()) {
      result = ClientWrapper.createTransactionWrapper(result);
    }
    if (isCheckThreading()) {
      result = ClientWrapper.createThreadCheckWrapper(result);
    }
    
    if (isSpyClient()) {
      result = ClientWrapper.createSpyWrapper(result); 
    }
    
    // When any wrapper was applied, the inner client is given the outermost wrapper, the same
    // object returned to the caller.
    if (result != client) {
      client.setClientDelegate(result);
    }
    return result;
  }

  /**
   * Initializes the client.
   * @param client client instance
   * @param name repository name
   * @param options specified options
   * @exception ServiceException
   */
  private static void initialize(EObjectSandboxClient client, String name, SandboxClientOptions options)
    throws ServiceException, InvalidUsageException {
    client.initialize(name, options);
    
    // The isLoggable checks avoid building caller info when FINE is off. FINEST logs a call stack
    // string, while FINE logs only caller info.
    if (logger_.isLoggable(Level.FINE)) {
      if (logger_.isLoggable(Level.FINEST)) {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        String s = DebugUtil.getCallStackString(ste, SandboxClientFactory.class.getName());
        logger_.finest("created " + client + ", stack: " + s);
      }
      else {
        String info = DebugUtil.getXmetaCallerInfo(); 
        logger_.fine("created " + client + ", " + info);
      }
    }
  }

  /**
   * Constructs an {@link ITransactionalSandboxClient} object.
   * @param name repository name
   * @return the transactional client in a wrapper according to output of {@link #isCheckThreading()}
   * @throws ServiceException
   */
  private static ITransactionalSandboxClient createTransactionalClient(String name, SandboxClientOptions options) 
    throws ServiceException, InvalidUsageException {
    // No transaction wrapper is added here; transactions on this client are driven through
    // ITransactionalClient. The casts below require the wrappers from ClientWrapper to implement
    // ITransactionalSandboxClient, or a ClassCastException follows.
    TransactionalSandboxClient client = new TransactionalSandboxClient();
    initialize(client, name, options);    
    ITransactionalSandboxClient result = client;
    if (isCheckThreading()) {
      result = (ITransactionalSandboxClient) ClientWrapper.createThreadCheckWrapper(client);
    }
    if (isSpyClient()) {
      result = (ITransactionalSandboxClient) ClientWrapper.createSpyWrapper((SandboxClientInternal) result); 
    }    
    if (result != client) {
      client.setClientDelegate((SandboxClientInternal) result);
    }
    return result;
  }
}
