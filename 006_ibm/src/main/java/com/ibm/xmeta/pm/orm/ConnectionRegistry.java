package com.ibm.xmeta.pm.orm;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotInitializedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides store of connection properties for various repositories.
 * Registering of connection properties is globalized within the ORM model.
 */
public final class ConnectionRegistry
{
  private static final Logger logger_ = Logger.getLogger(ConnectionRegistry.class.getName());

  /**
   * Null repository names map to this single default entry, kept apart from the named map and read
   * without locking.
   */
  private static ConnectionProperties defaultConnProps_;
  /**
   * Created on the first named registration; null means no named repository yet.
   */
  private static Map<String, ConnectionProperties> connProps_ = null;



  /** Private non-instantiable constructor. **/
  private ConnectionRegistry()
  {
    // Do Nothing
  }

  /** Establish the default ConnectionProperties. **/
  public static void setDefaultConnectionProperties(ConnectionProperties props)
  {
    defaultConnProps_ = props;
    if (logger_.isLoggable(Level.FINER))
      logger_.finer("set default connection " + props);
  }

  /** Determines whether a default ConnectionProperties has been registered. **/
  public static boolean hasDefaultConnectionProperties()
  {
    return defaultConnProps_ != null;
  }

  /** Obtain the default ConnectionProperties for a repository. **/
  public static ConnectionProperties getDefaultConnectionProperties()
  {
    // Null when no default has been set.
    return defaultConnProps_;
  }

  /** Register the ConnectionProperties for a repository. **/
  static public synchronized void setConnectionProperties(String repositoryName, ConnectionProperties props)
  {
    if (repositoryName == null)
      setDefaultConnectionProperties(props);
    else {
      if (connProps_ == null) {
        connProps_ = new HashMap<String, ConnectionProperties>();
      }
      // A later registration under the same name replaces the earlier one. A null props value is
      // kept as given, so hasConnectionProperties reports true while getConnectionProperties
      // throws.
      connProps_.put(repositoryName, props);
      if (logger_.isLoggable(Level.FINER))
        logger_.finer("set " + repositoryName + " connection " + props);
    }
  }

  /** Determines whether a specified repository has a ConnectionProperties registered. **/
  static public synchronized boolean hasConnectionProperties(String repositoryName)
  {
    if (repositoryName == null)
      return hasDefaultConnectionProperties();
    if (connProps_ == null)
      return false;
    return connProps_.containsKey(repositoryName);
  }

  /**
   * Obtain the ConnectionProperties for a repository.
   * @throws InvalidUsageException
   */
  static public synchronized ConnectionProperties getConnectionProperties(String repositoryName)
    throws InvalidUsageException
  {
    // Programmer null signifies the standard connection
    if (repositoryName == null)
      return getDefaultConnectionProperties();
    else {
      // Unknown names throw instead of falling back to the default entry.
      if (connProps_ == null)
        throw new NotInitializedException(repositoryName);
      ConnectionProperties props = connProps_.get(repositoryName);
      if (props == null) {
        throw new NotInitializedException(repositoryName);
      }
      else
        return props;
    }
  }

  /** Obtains a list of the registered repository names. **/
  static public synchronized Collection<String> getRepositoryNames()
  {
    if (connProps_ == null)
      return Collections.emptyList();
    // Copied so callers can iterate outside the lock; later registrations are not reflected.
    return new ArrayList<String>(connProps_.keySet());
  }


}
