package com.ibm.xmeta.pm.orm;

import com.ibm.xmeta.sdk.common.DatabaseType;

/**
 * An interface to defer to which supplies connections to its context of an ORM database.
 *
 */
public interface IConnectionInfoFactory extends IConnectionFactory
{

  /**
   * Gets the database type.
   * @return database type.
   */
  public DatabaseType getType();

  /**
   * Gets the current schema name.
   * @return current schema name.
   */
  public String getCurrentDBSchema();
}
