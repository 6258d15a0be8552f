/*
 * Adapts a ConnectionProperties instance to the IConnectionInfoFactory interface, answering
 * database type and schema queries straight from it. getConnection records each opened connection
 * with the pool tracker for the given repository name and may wrap it for tracing.
 * releaseConnection should get that connection back, so it can unwrap it, close it and record the
 * close under the same repository name.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.ConnectionDebug;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.IConnectionInfoFactory;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.util.ConnectionPoolTracker;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
   Wrap ConnectionProperties
   with IConnectionInfoFactory
   interface
*/

public class ConnectionPropertyWrapper implements IConnectionInfoFactory
{
   private static final Logger logger_ = Logger.getLogger(ConnectionPropertyWrapper.class.getName());
   private ConnectionProperties props_;
   private String repositoryName_;

   public ConnectionPropertyWrapper(ConnectionProperties props, String repositoryName)
   {
      this.props_ = props;
      this.repositoryName_ = repositoryName;
   }
   
   /**
      Throws SQLException or InvalidUsageException if the system is misconfigured
   */
   public Connection getConnection()
   throws SQLException, InvalidUsageException
   {
      Connection conn = props_.getConnection();
      // record the open with the pool tracker
      ConnectionPoolTracker.getInstance(repositoryName_).recordOpen(conn, false);
      if (logger_.isLoggable(Level.FINE)) logger_.fine("returning " + conn);

      try
      {
         // A failure to read the configuration is only logged at FINER, and the connection is then
         // returned unwrapped, so the tracing setting cannot stop a connection from being handed
         // out.
         if (RepositoryConfiguration.getInstance().isEnableConnectionTrace())
         {
            // wrap for tracing; releaseConnection unwraps it again
            conn = ConnectionDebug.wrap(conn);
         }
      }
      catch(RepositoryConfigurationException e)
      {
         logger_.log(Level.FINER, "Error looking up debug trace setting", e);
      }
      
      return conn;
   }
 
   public DatabaseType getType()
   {
      DatabaseType type = props_.getDatabaseType();
      return type;
   }

   public String getCurrentDBSchema()
   {
      String schema = props_.getDefaultSchemaName();
      return schema;
   }

   public void releaseConnection(Connection conn)
   {
      // Unwrapping comes first because the tracker recorded the raw connection in getConnection,
      // so recordClose must receive that same object, not the trace wrapper.
      if (conn instanceof ConnectionDebug)
         conn = ((ConnectionDebug)conn).getWrappedConnection();
      if (logger_.isLoggable(Level.FINE)) logger_.fine("releasing " + conn);
      JdbcUtils.close(conn);
      ConnectionPoolTracker.getInstance(repositoryName_).recordClose(conn);
   }
}
