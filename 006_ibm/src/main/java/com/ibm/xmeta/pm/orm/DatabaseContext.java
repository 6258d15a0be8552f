package com.ibm.xmeta.pm.orm;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * The DatabaseContext holds connectivity information to access an ORM repository,
 * together with the database type and current schema of the relational database platform.
 */
public class DatabaseContext
{

  /** Column null-sort behavior, as returned by JDBC metadata: nullsAreSortedXxx(). **/
  public enum NullSortOrder { NULL_IS_HIGH, NULL_IS_LOW, NULL_IS_FIRST, NULL_IS_LAST }

  private IConnectionFactory factory_;
  private DatabaseType dbType_;
  private String dbSchema_;

  public DatabaseContext(IConnectionFactory factory, DatabaseType dbType, String currentSchema)
  {
    this.factory_ = factory;
    this.dbType_ = dbType;
    this.dbSchema_ = currentSchema;
  }

  /**
   * Gets the database type.
   * @return database type.
   */
  public DatabaseType getDatabaseType()
  {
    return this.dbType_;
  }

  /**
   * Gets a connection from the connection provider.
   * @return JDBC connection.
   * @throws SQLException
   */
  public Connection getConnection()
    throws SQLException
  {
    try {
      return factory_.getConnection();
    }
    catch (InvalidUsageException e) {
      // Wrapped so callers deal with SQLException only.
      throw new SQLException("Error establishing connection", e);
    }
  }

  /** Release connection and return it to its source. **/
  public void releaseConnection(Connection conn)
  {
    // Must be called for each connection obtained, to end its life.
    factory_.releaseConnection(conn);
  }

  /**
   * Gets the current schema name.
   * @return current schema name.
   */
  public String getCurrentSchema()
  {
    return this.dbSchema_;
  }

  /*
   * Determines where NULL sorts in the database relative to other non-null values.
   */
  public NullSortOrder getNullSortOrder()
  throws SQLException
  {
    // Returned when the driver reports none of the four behaviours.
    NullSortOrder order = NullSortOrder.NULL_IS_HIGH;
    Connection conn = null;
    try {
      conn = getConnection();
      DatabaseMetaData md = conn.getMetaData();
      // Fixed end and start positions are checked first; high and low depend on sort direction.
      if (md.nullsAreSortedAtEnd())
        order = NullSortOrder.NULL_IS_LAST;
      else
        if (md.nullsAreSortedAtStart())
          order = NullSortOrder.NULL_IS_FIRST;
        else
          if (md.nullsAreSortedHigh())
            order = NullSortOrder.NULL_IS_HIGH;
          else
            if (md.nullsAreSortedLow())
              order = NullSortOrder.NULL_IS_LOW;
    }
    finally {
      // Also runs when getConnection threw, with conn still null, so the factory's
      // releaseConnection has to accept null.
      releaseConnection(conn);
    }
    return order;
  }
}
