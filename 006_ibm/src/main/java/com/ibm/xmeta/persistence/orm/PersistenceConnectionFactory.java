/*
 * Adapts an IPersistentEObjectPersistence to the IConnectionInfoFactory interface. Connections are
 * borrowed from and returned to the persistence layer's broker wrapper, while the database type
 * and schema are fixed values given at construction. getConnection wraps the connection in a
 * ConnectionDebug when connection tracing is enabled, and releaseConnection unwraps it before
 * handing it back, so callers must release exactly the object getConnection gave them. Log detail
 * grows as the logger level gets finer.
 */
package com.ibm.xmeta.persistence.orm;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.ConnectionDebug;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.orm.IConnectionInfoFactory;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.util.DebugUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class that implements generic dynamic connection factory interface
 * with underlying use of persistence connection pool.
 */
public class PersistenceConnectionFactory implements IConnectionInfoFactory
{
  private static final Logger logger_ = Logger.getLogger(PersistenceConnectionFactory.class.getName());
  
  private IPersistentEObjectPersistence persistence_;
  private DatabaseType dbType_;
  private String dbSchema_;

  /**
   * Initializes instance using the given persistence layer and database type.
   */
  public PersistenceConnectionFactory(IPersistentEObjectPersistence persistence, DatabaseType dbType, String currentSchema)
  {
    persistence_ = persistence; 
    dbType_ = dbType;
    dbSchema_ = currentSchema;
  }
  
  @Override
  public DatabaseType getType() 
  {
    return dbType_;
  }
  
  @Override
  public String getCurrentDBSchema()
  {
    return dbSchema_;
  }


  @Override
  public Connection getConnection() throws SQLException, InvalidUsageException 
  {
    // The broker wrapper is fetched anew on each call rather than kept in a field, and
    // releaseConnection does the same.
    IPersistentEObjectPersistence.IBrokerWrapper wrapper = persistence_.getBrokerWrapper();
    Connection conn;
    try
    {
      conn = wrapper.getConnection();
    }
    catch (PersistenceException e)
    {
      logger_.log(Level.SEVERE, "Error establishing " + dbType_ +" connection", e);
      // The PersistenceException is logged, then rethrown as the SQLException the interface
      // declares, kept as its cause.
      throw new SQLException(e);
    }
    if (logger_.isLoggable(Level.FINE))
    {
      // From FINER down, the connection's state is queried before logging, and isValid may block
      // for up to 10 seconds.
      if (logger_.isLoggable(Level.FINER))
      {
        boolean closed = conn.isClosed();
        boolean readOnly = conn.isReadOnly();
        boolean valid = conn.isValid(10);
        StringBuilder sb = new StringBuilder("returning ").append(conn);
        sb.append(" (closed=").append(closed).append(", valid=").append(valid);
        sb.append(", readOnly=").append(readOnly).append(')');
        // At FINEST the full call stack is appended; at FINER only the calling location is.
        if (logger_.isLoggable(Level.FINEST))
        {
          String stack = DebugUtil.getCallStackString(Thread.currentThread().getStackTrace(),
            PersistenceConnectionFactory.class.getName());
          sb.append(" stack=").append(stack);
        }
        else
        {
          String caller = DebugUtil.getXmetaCallerInfo();
          sb.append(" caller=").append(caller);
        }
        logger_.fine(sb.toString());
      }
      else
      {
        logger_.fine("returning " + conn );
      }
    }
    try
    {
      // Trace wrapping happens after logging, so the log shows the unwrapped connection; if the
      // setting can't be looked up, the wrap is skipped and the plain connection is returned.
      if (RepositoryConfiguration.getInstance().isEnableConnectionTrace())
      {
        conn = ConnectionDebug.wrap(conn);
      }
    }
    catch (RepositoryConfigurationException e)
    {
      logger_.log(Level.FINER, "Error looking up debug trace setting", e);
    }
    return conn;
  }

  @Override
  public void releaseConnection(Connection conn) 
  {
    // A null connection is ignored, so releasing after a failed getConnection does nothing.
    if (conn != null)
    {
      // Unwrapping makes the broker wrapper get back the connection it handed out, not the debug
      // wrapper.
      if (conn instanceof ConnectionDebug)
      {
        conn = ((ConnectionDebug)conn).getWrappedConnection();
      }
      if (logger_.isLoggable(Level.FINE))
      {
        StringBuilder sb = new StringBuilder("releasing ").append(conn);
        if (logger_.isLoggable(Level.FINEST))
        {
          String stack = DebugUtil.getCallStackString(Thread.currentThread().getStackTrace(),
            PersistenceConnectionFactory.class.getName());
          sb.append(" stack=").append(stack);
        }
        else if (logger_.isLoggable(Level.FINER))
        {
          String caller = DebugUtil.getXmetaCallerInfo();
          sb.append(" caller=").append(caller);
        }
        logger_.fine(sb.toString());
      }
      IPersistentEObjectPersistence.IBrokerWrapper wrapper = persistence_.getBrokerWrapper();
      wrapper.releaseConnection(conn);
    }
  }
}
