package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.AlreadyInitializedException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.service.InitializationSupport;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Supports initializing a connection to an XMETA repository.
 * <p/>
 * A client can be connected to different
 * repositories at the same time. Depending on the concrete repository accessed,
 * within a client, the repositories can be the same repository in different configurations,
 * or different repositories.
 * <p/>
 * The client connections are initialized by the client code using a connection info object.
 * The object used to identify the connection is a concrete implementation of the 
 * {@link IConnectionInfo} interface. The responsibility to get the information
 * required to populate the fields of the object implementing {@link IConnectionInfo} is
 * left to the client code.
 * <p/>
 * Current implementations of {@link IConnectionInfo} are:
 *  <ul>
 *   <li> {@link IConnectionInfo.JDBC}: defines a JDBC connection with a user and password
 *        to access the repository as driven by the given driver on the given URL.
 *   <li> {@link IConnectionInfo.Datasource}: defines a datasource connection with a set of 
 *        credentials to be used in an environment.  The authentication credentials
 *        are optional.
 *  </ul>
 * <p/>
 * There can be only one default repository. There can be one or more named repositories,
 * one per name. Once a repository connection is defined, it cannot be
 * redefined for another configuration. 
 * <p/>
 * Also, the default repository is only one and it is the repository used by API 
 * methods that accept no repository names.
 */
public final class SandboxConnectionRegistry {
  
  private static final Logger logger_ = Logger.getLogger(SandboxConnectionRegistry.class.getName());
  
  private SandboxConnectionRegistry() {
  }
  
  /**
   * Sets the connection properties for the default repository.
   * <p/>
   * If a default connection is already registered, the API fails.
   * @param info connection object
   * @exception InvalidUsageException a default repository is already registered
   * @exception ServiceException
   */
  public static void setDefaultConnection(IConnectionInfo info) throws InvalidUsageException, ServiceException {
    // The default connection can be set only once; a second call fails even with identical info.
    // The check runs before runtime initialization, so a rejected call does no further work.
    if (ConnectionRegistry.hasDefaultConnectionProperties()) {
      throw new AlreadyInitializedException("default connection");
    }
    InitializationSupport.preInitializeServerRuntime();
    // At FINEST the info's toString is logged, which shows the password length but not its text;
    // otherwise only the event is logged.
    if (logger_.isLoggable(Level.FINEST)) {
      logger_.finest("Set default connection " + info);
    } else {
      logger_.fine("Set default connection");
    }
    // The info is converted to ConnectionProperties only after the checks above have passed.
    ConnectionProperties props = ConnectionProperties.getProperties(info);
    ConnectionRegistry.setDefaultConnectionProperties(props);
  }

  /**
   * Asks for information about whether the client connections are initialized.
   * @return true if default connection is initialized, false otherwise
   * @exception ServiceException
   */
  public static boolean hasDefaultConnection() throws ServiceException {
    return ConnectionRegistry.hasDefaultConnectionProperties();
  }

  /**
   * Adds information for a named connection. If a connection with the given name
   * is already initialized, throws {@link AlreadyInitializedException}.
   * @param repositoryName repository name, cannot be null
   * @param info connection object
   * @exception InvalidUsageException the name is null or already in use for another connection
   * @exception ServiceException
   */
  public static void addConnection(String repositoryName, IConnectionInfo info) 
    throws InvalidUsageException, ServiceException {
    // Named connections need a non-null key; the default connection is set through
    // setDefaultConnection instead.
    if (repositoryName == null) {
      throw new InvalidParameterException("Null repository name");
    }
    // Once a name is registered it cannot be redefined, even with the same info.
    if (ConnectionRegistry.hasConnectionProperties(repositoryName)) {
      throw new AlreadyInitializedException(repositoryName + " connection");
    }
    InitializationSupport.preInitializeServerRuntime();
    if (logger_.isLoggable(Level.FINEST)) {
      logger_.finest("Add " + repositoryName + " connection " + info);
    } else {
      logger_.fine("Add " + repositoryName + " connection");
    }
    ConnectionProperties props = ConnectionProperties.getProperties(info);
    ConnectionRegistry.setConnectionProperties(repositoryName, props);
  }

  /**
   * Tests for the presence of a connection identified by repository name.
   * @param repositoryName unique name identifying the repository
   * @exception ServiceException
   * @return true if the repository has been defined, false otherwise
   */
  public static boolean hasConnection(String repositoryName) throws ServiceException {
    return ConnectionRegistry.hasConnectionProperties(repositoryName);
  }
  
  /**
   * Gets the symbolic names identifying the repositories.
   * @return collection of repository names
   */
  public static Collection<String> getRepositoryNames() {
    return ConnectionRegistry.getRepositoryNames();
  }
}
