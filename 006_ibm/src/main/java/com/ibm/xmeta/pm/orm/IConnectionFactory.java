package com.ibm.xmeta.pm.orm;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An interface to defer to which supplies connections to its context of an ORM database.
 *
 */
public interface IConnectionFactory
{
  /**
   * Gets a connection from the connection provider.
   * Note that in the case of connections handled by an application-server they be reused or cached;
   * this method <i>does not</i> implement such caching, but instead relies on the connection-manager
   * which implements the DataSource.
   * @return JDBC connection valid for a single transaction.
   * @throws SQLException
   * @throws InvalidUsageException
   */
  public Connection getConnection()
    throws SQLException, InvalidUsageException;

  /**
   * Releases a connection back to the connection-provider.  Note that this must be done to end the life of the connection.
   * @param conn is the connection being released.
   */
  public void releaseConnection(Connection conn);

}
