package com.ibm.xmeta.pm.orm;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.IConnectionInfo.Datasource;
import com.ibm.iis.xmeta.client.IConnectionInfo.Environment;
import com.ibm.iis.xmeta.client.IConnectionInfo.JDBC;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ConnectionUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.util.CommonConfiguration;
import com.ibm.xmeta.util.config.AbstractConfiguration;
import com.ibm.xmeta.util.encryption.IEncryptor;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Represents the key parameters required to establish a database connection.
 */
abstract public class ConnectionProperties
{
  private static final Logger logger_ = Logger.getLogger(ConnectionProperties.class.getName());

  /** Defines the type of connections: POJO or MANAGED. */
  private Environment envType_;
  /** One-time persistence of the database type discovered on first connection. **/
  private DatabaseType dbType_ = null;
  /** One-time persistence of the default database schema discovered on first connection. **/
  private String defaultSchema_ = null;
  /** Controls whether extended JDBC connection information is written to the log. **/
  private boolean logConnInfoOnce_ = true;

  protected ConnectionProperties(Environment envType)
  {
    this.envType_ = envType;
  }

  /**
   * Obtains a connection.
   * @return connection to the repository.
   * @throws InvalidUsageException
   * @throws SQLException
   */
  public final Connection getConnection()
    throws SQLException, InvalidUsageException
  {
    // Every call opens a fresh connection through the subclass; the caller has to close it.
    Connection conn = openConnection();
    boolean ready = false;
    try {
    // Obtain connection information only when the log-level is FINE or finer.
    if (logConnInfoOnce_ && logger_.isLoggable(Level.FINE)) {
      // Connection details are logged at most once per instance, on the first call and only at
      // FINE. getMetaData sits outside the try, so a failure there reaches the caller instead of
      // being logged as a warning.
      DatabaseMetaData dmd = conn.getMetaData();
      try {
        logger_.fine(getDbConnectionMessage(dmd));
        logger_.fine(getJdbcVersionMessage(dmd));
      }
      catch (SQLException e) {
        JdbcUtils.logSqlErrorCode(e);
        logger_.log(Level.WARNING, "Encountered error obtaining connection information", e);
      }
    }
    // Database type and default schema come from the first connection only and are kept for the
    // life of this object.
    if (dbType_ == null) {
      dbType_ = DefUtils.getDerivedDatabaseType(conn);
      defaultSchema_ = DefUtils.getDefaultSchema(conn, dbType_);
      if (logConnInfoOnce_ && logger_.isLoggable(Level.FINE))
        logger_.fine("Connected to RDBMS " + dbType_ + ", default schema " + defaultSchema_);
    }
    // Cleared after the first call even when FINE was off, so raising the log level later logs
    // nothing further.
    logConnInfoOnce_ = false;
    ready = true;
    }
    finally {
      if (!ready)
        JdbcUtils.close(conn);
    }
    return conn;
  }

  /** Obtain the JDBC version message for the connection. */
  static public String getJdbcVersionMessage(DatabaseMetaData dmd) throws SQLException
  {
    // E.g. JDBC 4.2 with driver 11.5 gives "JDBC 4.2 driver: <name> (<version> / 11.5)". The char
    // '.' is appended as text because the left operand is already a String.
    return "JDBC " + dmd.getJDBCMajorVersion() + '.' + dmd.getJDBCMinorVersion() + " driver: " +
        dmd.getDriverName() + " (" + dmd.getDriverVersion() + " / " + dmd.getDriverMajorVersion() + '.' +
        dmd.getDriverMinorVersion() + ')';
  }

  /** Obtain the connection version message for the database engine. */
  static public String getDbConnectionMessage(DatabaseMetaData dmd) throws SQLException
  {
    String dbConnectionMsg = "Connected as user=" + dmd.getUserName() + " to " + dmd.getDatabaseProductName() +
        " (" + dmd.getDatabaseMajorVersion() + '.' + dmd.getDatabaseMinorVersion() + ") " +
        dmd.getDatabaseProductVersion();
    return dbConnectionMsg;
  }

  /**
   * Opens a connection.  Variants may be caching managed connections or creating
   * a new connection.
   * @return connection to the repository.
   * @throws InvalidUsageException
   * @throws SQLException
   */
  protected abstract Connection openConnection() throws SQLException, InvalidUsageException;

  /** Returns the user-context for the connection. **/
  public abstract String getUserContext();

  /** Gets the ORM/OJB platform type for this connection. **/
  public String getDbmsPlatformType()
  {
    // Null until a connection has been opened through getConnection.
    if (dbType_ == null)
      return null;
    return dbType_.getOjbPlatform();
  }

  public DatabaseType getDatabaseType()
  {
    return dbType_;
  }

  /** Gets the default schema name for accessing the repository. **/
  public String getDefaultSchemaName()
  {
    // Opens and at once closes a connection only so getConnection records the schema; on failure a
    // warning is logged and null is returned.
    if (defaultSchema_ == null) {
      Connection conn = null;
      try {
        conn = getConnection();
      }
      catch (Exception e) {
        logger_.log(Level.WARNING, "Error opening connection", e);
      }
      finally {
        JdbcUtils.close(conn);
      }
    }
    return defaultSchema_;
  }

  /**
   * Returns the environment type of this configuration, e.g. POJO or MANAGED.
   * @return environment of this configuration.
   */
  public Environment getEnvType()
  {
    return this.envType_;
  }

  /**
   * Converts this object into name=value pairs that ConnectionUtils will understand.
   * @return name=value pairs representing this object.
   */
  abstract public Properties convertToProperties();
  public String convertToPropertiesString() throws ServiceException
  {
    Properties p = convertToProperties();
    Writer w = new StringWriter();
    try {
      // With a null comment, store writes only a "#" timestamp line ahead of the pairs.
      p.store(w, null);
    }
    catch (IOException e) {
      // Only the StringWriter can fail here; the IOException is not attached as cause.
      throw new ServiceException("Error converting: " + p);
    }
    String s = w.toString();
    // Remove first line which is timestamp
    if (s.startsWith("#")) {
      // Cuts through the first line delimiter; without one the string is kept whole.
      String delim = AbstractConfiguration.getLineDelimiter();
      int idx = s.indexOf(delim);
      if (idx != -1)
        s = s.substring(idx+delim.length());
    }
    return s;
  }

  /**
   * Connection parameters for a POJO (Plain Old Java Object) environment.
   */
  public static class PojoConnectionProperties extends ConnectionProperties
  {

    private JDBC jdbc_;

    public PojoConnectionProperties(JDBC jdbc)
    {
      super(Environment.POJO);
      this.jdbc_ = jdbc;
    }

    /**
     * @return database user under which the connection will be established.
     */
    public String getDbUser()
    {
      return jdbc_.getUser();
    }

    /**
     * @return database password for the database user which connects the schema.
     */
    public String getDbPassword()
    {
      return jdbc_.getPassword();
    }

    /**
     * @return JDBC driver.
     */
    public String getJdbcDriver()
    {
      return jdbc_.getDriver();
    }

    /**
     * @return JDBC connection url.
     */
    public String getJdbcUrl()
    {
      return jdbc_.getUrl();
    }

    @Override
   protected Connection openConnection()
      throws SQLException, InvalidUsageException
    {
      String jdbcDriver = getJdbcDriver();
      try {
        // Loading the driver class lets it register itself with DriverManager before the URL
        // lookup.
        Class.forName(jdbcDriver);
      }
      catch (ClassNotFoundException e) {
        String msg = "Driver not found: " + jdbcDriver;
        logger_.log(Level.SEVERE, msg, e);
        throw new InvalidParameterException(msg, e);
      }
      String url = getJdbcUrl();
      String username = getDbUser();
      if (logger_.isLoggable(Level.FINER))
        logger_.finer("Open connection (" + jdbcDriver + " as " + username + " to " + url);
      // No pooling here: each call makes a new physical connection.
      Connection conn = DriverManager.getConnection(url, username, getDbPassword());
      return conn;
    }

    @Override
   public String getUserContext()
    {
      return getDbUser();
    }

    @Override
   public int hashCode()
    {
      // Equality and hash follow the JDBC info only; the discovered type and schema are not part
      // of them.
      return jdbc_.hashCode();
    }

    @Override
   public boolean equals(Object o)
    {
      if (o instanceof PojoConnectionProperties) {
        PojoConnectionProperties other = (PojoConnectionProperties)o;
        return XMetaUtils.isEquals(this.jdbc_, other.jdbc_);
      }
      return false;
    }

    @Override
   public String toString()
    {
      return jdbc_.toString();
    }

    @Override
    public Properties convertToProperties()
    {
      Properties p = new Properties();
      p.setProperty("driver", this.getJdbcDriver());
      p.setProperty("url", this.getJdbcUrl());
      String username = getDbUser();
      String userPwd = getDbPassword();
      IEncryptor enc = CommonConfiguration.getEncryptor();
      // Credentials are encrypted only when an encryptor is configured; otherwise they are written
      // as given.
      if (enc != null) {
        if (username != null)
          username = enc.encrypt(username);
        if (userPwd != null)
          userPwd = enc.encrypt(userPwd);
      }
      // Properties rejects null values, so driver, url, user and password must all be non-null
      // here.
      p.setProperty("user", username);
      p.setProperty("password", userPwd);
      return p;
    }
  }
  /**
   * Connection parameters for a MANAGED (application server by way of DataSource) environment.
   */
  public static class ManagedConnectionProperties extends ConnectionProperties
  {

    private Datasource ds_;
    private DataSource dataSource_ = null;

    public ManagedConnectionProperties(Datasource ds)
    {
      super(ds.getEnvironment());
      this.ds_ = ds;
    }

    public String getDbUser()
    {
      return ds_.getUser();
    }

    public String getDbPassword()
    {
      return ds_.getPassword();
    }

    /**
     * @return data-source name under which an application-server data-source is known
     */
    public String getDataSourceName()
    {
      return ds_.getDataSourceName();
    }

    @Override
   protected Connection openConnection()
      throws SQLException, InvalidUsageException
    {
      // The data source is looked up lazily on first open; initializeDataSource re-checks under
      // its lock.
      if (dataSource_ == null)
        initializeDataSource();

      String user = getDbUser();
      if (logger_.isLoggable(Level.FINER))
        logger_.finer("Open connection " + getDataSourceName() + " (" + user + ")");

      Connection conn;
      // Without a configured user the data source's own credentials apply.
      if (user != null)
        conn = dataSource_.getConnection(user, getDbPassword());
      else
        conn = dataSource_.getConnection();
      return conn;
    }

    private synchronized void initializeDataSource()
      throws InvalidUsageException
    {
      // Re-checked under the lock so concurrent first callers do a single lookup.
      if (dataSource_ != null)
        return;

      String dataSourceName = getDataSourceName();
      // Diagnostics
      if (logger_.isLoggable(Level.FINER))
        logger_.finer("Initializing datasource " + dataSourceName + "...");

      InitialContext context = null;
      try {
        context = new InitialContext();
        if (logger_.isLoggable(Level.FINER))
          logger_.finer("Obtained " + context);
        Object dsObj = context.lookup(dataSourceName);
        if (logger_.isLoggable(Level.FINER))
          logger_.finer("Context lookup " + dataSourceName + " = " + dsObj);
        // A null lookup result fails this test too and is reported as an invalid parameter.
        if (dsObj instanceof DataSource)
          dataSource_ = (DataSource)dsObj;
        else {
          String msg = "Error obtaining datasource named " + dataSourceName + "; found " + dsObj;
          logger_.severe(msg);
          throw new InvalidParameterException(msg);
        }
      }
      catch (NamingException e) {
        String msg = "Error obtaining datasource named " + dataSourceName;
        logger_.log(Level.SEVERE, msg, e);
        throw new InvalidParameterException(msg, e);
      }
      finally {
        // The context is closed on every path; a close failure is logged at FINE only, so it never
        // hides the lookup outcome.
        if (context != null) {
          try {
            context.close();
          }
          catch (NamingException e) {
            logger_.log(Level.FINE, "Error closing naming context", e);
          }
        }
      }
    }

    @Override
   public String getUserContext()
    {
      return getDbUser();
    }

    @Override
   public int hashCode()
    {
      return ds_.hashCode();
    }

    @Override
   public boolean equals(Object o)
    {
      if (o instanceof ManagedConnectionProperties) {
        ManagedConnectionProperties other = (ManagedConnectionProperties)o;
        return XMetaUtils.isEquals(this.ds_, other.ds_);
      }
      return false;
    }

    @Override
   public String toString()
    {
      return ds_.toString();
    }

    @Override
    public Properties convertToProperties()
    {
      Properties p = new Properties();
      p.setProperty("datasource", this.getDataSourceName());
      String username = getDbUser();
      String userPwd = getDbPassword();
      // Credentials are optional here, but if one is set the other must be too, since Properties
      // rejects null values.
      if (username != null || userPwd != null) {
        IEncryptor enc = CommonConfiguration.getEncryptor();
        if (enc != null) {
          if (username != null)
            username = enc.encrypt(username);
          if (userPwd != null)
            userPwd = enc.encrypt(userPwd);
        }
        p.setProperty("user", username);
        p.setProperty("password", userPwd);
      }
      return p;
    }
  }

  public static ConnectionProperties getProperties(IConnectionInfo info)
  {
    // Any other IConnectionInfo type, or null, yields null.
    if (info instanceof JDBC)
      return new PojoConnectionProperties((JDBC)info);
    if (info instanceof Datasource)
      return new ManagedConnectionProperties((Datasource)info);
    return null;
  }

  /**
   * Instantiates a ConnectionProperties from a properties string.
   * @param propsString is string representation of Properties.
   * @return a suitable instance.
   * @throws InvalidUsageException
   */
  public static ConnectionProperties create(String propsString)
    throws InvalidUsageException
  {
    Properties props = ConnectionUtils.createProperties(propsString);
    return create(props);
  }

  /**
   * Instantiates a ConnectionProperties from a set of Properties.
   * @param props are properties to build ConnectionProperties from.
   * @return a suitable instance.
   * @throws InvalidUsageException
   */
  public static ConnectionProperties create(Properties props)
    throws InvalidUsageException
  {
    IConnectionInfo ci;
    try {
      ci = ConnectionUtils.convert(props);
    }
    catch (IOException e) {
      // Conversion failure is reported as an invalid parameter. The result can still be null when
      // getProperties knows neither type.
      throw new InvalidParameterException("Unsupported connection properties: " + props);
    }
    return getProperties(ci);
  }
}
