/*
 * Holds the repository name, database, current database schema and version given to the
 * constructor, and each getter returns its value unchanged. No setters exist, so the values stay
 * fixed after construction, and the object can be serialized.
 */
package com.ibm.iis.xmeta.client.result;

import java.io.Serializable;

public class RepositoryMetadata implements Serializable {

  private static final long serialVersionUID = -1940853392012291344L;

  private String repositoryName_;
  private String database_;
  private String dbSchema_;
  private String version_;

  public RepositoryMetadata(String name, String db, String schema, String ver) {
    this.repositoryName_ = name;
    this.database_ = db;
    this.dbSchema_ = schema;
    this.version_ = ver;
  }

  public String getRepositoryName() {
    return repositoryName_;
  }

  /**
   * @return the database_
   */
  public String getDatabase() {
    return database_;
  }

  public String getCurrentDBSchema() {
    return dbSchema_;
  }

  /**
   * @return the version_
   */
  public String getVersion() {
    return version_;
  }
}
