/*
 * Static helpers for the admin command-line tool turn parsed option objects into JDBC connection
 * properties, DDL settings, output directories and registry schema names, read argument files, and
 * log the runtime environment. getConnectionAndRegistrySchema chains getConnectionProperties,
 * ConnectionProperties.getConnection and getRegistrySchema, so a schema given on the command line
 * wins over the connection's default. getOptionsType uses reflection on an action's exec object to
 * find which Options subclass its run method accepts. createBasePackageArchive builds a
 * persistence model from the base metadata package by serializing a copy of it to XMI and wrapping
 * that in a model archive. The class keeps no state of its own besides its logger.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.util.FileUtils;
import com.ibm.iis.xmeta.util.IModelArchive;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.admin.option.DDLOptions;
import com.ibm.xmeta.admin.option.DirectoryOptions;
import com.ibm.xmeta.admin.option.JdbcOptions;
import com.ibm.xmeta.admin.option.Options;
import com.ibm.xmeta.admin.option.TableSchemaOptions;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.DdlOptions;
import com.ibm.xmeta.sdk.common.ModelArchiveFactory;
import com.ibm.xmeta.sdk.common.ModelArtifactFactory;
import com.ibm.xmeta.util.config.BasicLogFormatter;
import com.ibm.xmeta.util.version.XMetaVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The <code>AdminUtils</code> class contains some static utility methods used by the
 * admin tool.  This class is intended for internal use only.
 */
public final class AdminUtils
{
	/**
	 * Shared by all methods; its FINE and FINER levels decide how much detail logEnvInfo and the
	 * file and directory helpers write.
	 */
	private static final Logger logger_ = Logger.getLogger( AdminUtils.class.getName() );

	private AdminUtils() {}

  /**
   * Writes one FINE summary line, then at FINER adds JVM, OS, host, user and miscellaneous system
   * properties; a property that is not set appears as the text "null" through string
   * concatenation.
   */
  protected static void logEnvInfo()
  {
    String xmetaVersion = XMetaVersion.getVersionLabel();
    String timestamp = XMetaVersion.getBuildTimeLabel();

    Runtime rt = Runtime.getRuntime();
    // Shifting right by 10 divides bytes by 1024 and drops the remainder, so 5242880 free bytes
    // log as "free:5120K".
    logger_.fine( "== Admin " + xmetaVersion + " (" + timestamp + ") == "
                +  "free:" + ( rt.freeMemory() >> 10 ) + "K "
                + "total:" + ( rt.totalMemory() >> 10 ) + "K "
                + "max:" + ( rt.maxMemory() >> 10 ) + "K "
                + "p:" + rt.availableProcessors() + " =="  );

    // The guard skips building the many FINER strings when that level is off.
    if ( logger_.isLoggable(Level.FINER) )
    {
      // When java.fullversion is absent, java.vm.info is used instead.
      String vmInfo = System.getProperty( "java.fullversion" );
      if ( vmInfo == null )
        vmInfo = System.getProperty( "java.vm.info" );
      String vmName = System.getProperty( "java.vm.name" );
      logger_.finer( "Java version: " + vmInfo + " : " + vmName );

      String javaHome = System.getProperty( "java.home" );
      logger_.finer( "Java home: " + javaHome );

      String classPath = System.getProperty( "java.class.path" );
      logger_.finer( "Java classpath: " + classPath );

      String libPath = System.getProperty( "java.library.path" );
      logger_.finer( "Lib path: " + libPath );

      String os = System.getProperty( "os.name" )
                  + " (" + System.getProperty( "os.arch" ) + ") "
                  + System.getProperty( "os.version" ) + ", "
                  + System.getProperty( "sun.os.patch.level" );
      logger_.finer( "OS: " + os );

      // A local host that cannot be resolved only drops the host line; the exception is swallowed
      // so environment logging never stops the tool.
      try {
        String hostName = InetAddress.getLocalHost().getHostName();
        String hostAddress = InetAddress.getLocalHost().getHostAddress();
        logger_.finer( "Host:" + hostName +"("+hostAddress+")"  );
      } catch ( UnknownHostException ignore ) {}

      String user = System.getProperty( "user.name" )
                    + ", lang=" + System.getProperty( "user.language" )
                    + ", cnt="  + System.getProperty( "user.country" )
                    + ", tz="   + System.getProperty( "user.timezone" )
                    + ", dir="  + System.getProperty( "user.dir" )
                    + ", home=" + System.getProperty( "user.home" );
      logger_.finer( "User: " + user );

      String misc =
                    "classVer=" + System.getProperty( "java.class.version" )
                    + ", comp=" + System.getProperty( "java.compiler" )
                    + ", data=" + System.getProperty( "sun.arch.data.model" )
                    + " (" + System.getProperty( "com.ibm.vm.bitmode" ) + ")"
                    + ", fileEnc=" + System.getProperty( "file.encoding" )
                    + ", boot=" + System.getProperty( "sun.boot.library.path" )
                    + ", ext=" + System.getProperty( "java.ext.dirs" )
                    + ", tmp=" + System.getProperty( "java.io.tmpdir" );
      logger_.finer( misc );
    }
  }

  /**
   * Packs user, password, driver and URL from the options into a POJO connection properties
   * object; getConnectionAndRegistrySchema then asks it for a live Connection.
   */
  public static ConnectionProperties getConnectionProperties( JdbcOptions jdbcOpt )
  {
    IConnectionInfo.JDBC jdbc = new IConnectionInfo.JDBC( jdbcOpt.getJdbcUser(),
        jdbcOpt.getJdbcPassword(), jdbcOpt.getJdbcDriver(), jdbcOpt.getJdbcUrl() );
    return new ConnectionProperties.PojoConnectionProperties( jdbc );
  }

  /**
   * Get the type of options object for the specified action.  The action's exec
   * must have exactly one non-bridge method with the signature:
   *
   * run( XXXOptions opts )
   *
   * where XXXOptions is the class for the options object parameter and is
   * a class that extends com.ibm.xmeta.admin.option.Options.
   *
   * This method is for internal use only.
   *
   * Returns null if the action has no exec.  Will throw RuntimeException if no
   * matching exec method or more than one is found.
   */
  protected static Class<? extends Options> getOptionsType( AdminAction action )
  {
    // A null exec means the action takes no options, which callers see as a null type rather than
    // an error.
    AdminCommand.Exec<?> ex = action.getExec();
    if ( ex == null ) return null;

    Class<? extends Options> resultType = null;
    // getMethods returns only public methods, inherited ones included, so a run method that is not
    // public is never found.
    Method[] methods = ex.getClass().getMethods();
    for ( Method m : methods )
    {
      if ( m.getName().equals( "run" ) )
      {
        Class<?>[] paramTypes = m.getParameterTypes();
        if ( paramTypes != null && paramTypes.length == 1 )
        {
          Class<?> paramType = paramTypes[0];
          // Bridge methods are excluded because a class implementing a generic run also exposes a
          // bridge whose parameter is the erased type; if that type is itself assignable to
          // Options, it would otherwise count as a second match.
          if ( Options.class.isAssignableFrom( paramType ) && !m.isBridge() )
          {
            // A second qualifying run method is an internal error, since the options type would be
            // ambiguous.
            if ( resultType != null )
              throw new RuntimeException( "Internal error: multiple non-bridge "
                  + "exec methods found for action '" + action.getLabel() + "'" );
            else
              resultType = paramType.asSubclass( Options.class );
          }
        }
      }
    }

    // An exec whose run methods take no Options parameter fails here; null is kept only for the
    // case of no exec.
    if ( resultType == null )
    {
      throw new RuntimeException( "Internal error: no compatible "
          + "exec method found for action '" + action.getLabel() + "'" );
    }

    return resultType;
  }

  /**
   * Copies schema and tablespace names one to one; only the large-table tablespace gets a default,
   * so the other settings may stay null or empty.
   */
  protected static DdlOptions getDdlOptions( DDLOptions cmdOptions )
  {
    DdlOptions ddlOptions = new DdlOptions();
    ddlOptions.setSchemaTables( cmdOptions.getSchemaTables() );
    ddlOptions.setSchemaViews( cmdOptions.getSchemaViews() );
    ddlOptions.setTablespaceTableRegular( cmdOptions.getTablespaceTablesRegular() );
    ddlOptions.setTablespaceTableMedium( cmdOptions.getTablespaceTablesMedium() );

    String largeTblSpace = cmdOptions.getTablespaceTablesLarge();
    // Null or empty becomes "XMETA"; any other value, such as "BIGTS", passes through unchanged.
    if ( largeTblSpace == null || largeTblSpace.length() == 0 )
      largeTblSpace = "XMETA";
    ddlOptions.setTablespaceTableLarge( largeTblSpace );

    ddlOptions.setTablespaceIndex( cmdOptions.getTablespaceIndexes() );
    ddlOptions.setTablespaceLobs( cmdOptions.getTablespaceLOBs() );
    return ddlOptions;
  }

  /**
   * @throws ServiceException if problem converting the base model or creating the model archive
   */
  public static PModel createBasePackageArchive() throws ServiceException
  {
    // The runtime is initialized before the package instance is touched.
    XMetaUtils.initializeXMetaRuntime();
    EPackage eINSTANCE = XMetaBasePackage.eINSTANCE;
    byte[] baseXmi;
    try {
      // A copy: saving puts what it saves into a new resource, and the generated package is frozen
      baseXmi = XMetaUtils.convertEObjectsToXmi( Collections.singletonList( EcoreUtil.copy( eINSTANCE ) ) );
    } catch ( EmfUtilityException e ) {
      throw new ServiceException( "Error converting base model", e );
    }
    // The artifact is named after the package with an ".ecore" suffix and holds the XMI of the
    // copy, while PModel receives the original package together with the archive.
    ModelArtifact artifact = ModelArtifactFactory.createModel( eINSTANCE.getName() + ".ecore", baseXmi );
    try {
      IModelArchive archive = ModelArchiveFactory.createModelArchive( artifact );
      return new PModel( eINSTANCE, archive );
    } catch ( ModelArchiveException e ) {
      throw new ServiceException( "Error creating base model archive", e );
    }
  }

  protected static DateFormat getBasicDateFormatter()
  {
    return BasicLogFormatter.getBasicDateFormatter();
  }

  /**
   * Each colon, hyphen, slash and backslash becomes a dot, so "C:\tmp/a-b" turns into
   * "C..tmp.a.b"; spaces and other characters stay as they are, and a null name throws
   * NullPointerException.
   */
  protected static String makeFilenameSafe( String filename )
  {
    filename = filename.replace( ':', '.' );
    filename = filename.replace( '-', '.' );
    filename = filename.replace( '/', '.' );
    filename = filename.replace( '\\', '.' );
    return filename;
  }

  /**
   * Returns an existing directory as is; otherwise creates it along with any missing parents and
   * announces this on standard output. If mkdirs returns false, for example because the path is an
   * existing plain file, the call fails with InvalidParameterException.
   */
  private static File ensureDirectoryExists( String path )
      throws InvalidUsageException
  {
    File f = new File( path );
    if ( f.isDirectory() )
    {
      logger_.fine( "Found existing directory: " + f.getAbsolutePath() );
      return f;
    }

    System.out.println( "Creating directory " + f.getAbsolutePath() + " ..." );
    boolean created = f.mkdirs();
    if ( !created ) throw new InvalidParameterException( "Error creating " + f.getAbsolutePath() );

    logger_.fine( "Created directory: " + f.getAbsolutePath() );
    return f;
  }

  /**
   * Removes exactly one pair of matching outer quotes: "\"abc\"" and "'abc'" give abc, "\"abc'" is
   * returned unchanged, and "\"\"" gives an empty string. Null and one-character strings come back
   * as they are.
   */
  public static String unquoteArg( String arg )
  {
    if ( arg != null && arg.length() > 1 )
    {
      int last = arg.length() - 1;
      if ( ( arg.charAt( 0 ) == '"' ) && ( arg.charAt( last ) == '"' ) )
        return arg.substring( 1, last );
      else if ( ( arg.charAt( 0 ) == '\'' ) && ( arg.charAt( last ) == '\'' ) )
        return arg.substring( 1, last );
    }

    return arg;
  }

  /**
   * Only builds the File; reading and error reporting are done by FileUtils.loadProperties.
   */
  public static Properties loadProperties( String filename )
      throws InvalidUsageException
  {
    File f = new File( filename );
    return FileUtils.loadProperties( f );
  }

  /**
   * Returns the file's lines in order, skipping empty lines but keeping lines that hold only
   * whitespace; FileReader decodes with the platform default charset.
   */
  public static String[] loadStringsFromFile( String filename )
      throws InvalidUsageException
  {
    List<String> strs = new ArrayList<String>();

    File f = new File( filename );
    logger_.fine( "Loading strings " + f.getAbsolutePath() );

    BufferedReader br;
    try {
      br = new BufferedReader( new FileReader( f ) );
    } catch ( FileNotFoundException e ) {
      // A missing file is reported as a parameter error with the absolute path, not as an I/O
      // exception.
      throw new InvalidParameterException( "File not found: " + f.getAbsolutePath() );
    }

    try {
      String line;
      while ( (line=br.readLine()) != null )
      {
        if ( line.length() > 0 ) strs.add( line );
      }
    } catch ( IOException e ) {
      throw new InvalidParameterException( "Error reading: " + f.getAbsolutePath(), e );
    } finally {
      // Closing in finally releases the reader even when a read fails; an error on close is
      // ignored so it cannot hide the read result.
      try { br.close(); } catch ( IOException ignore ) {}
    }

    String[] lines = strs.toArray( new String[strs.size()] );
    logger_.fine( "Loaded " + lines.length + " lines" );
    return lines;
  }

  public static File getDirectory( DirectoryOptions opts )
      throws InvalidUsageException
  {
    String dirPath = opts.getDirectory();
    // A null or empty directory option falls back to the current working directory ".".
    File dir = ensureDirectoryExists( (dirPath == null || dirPath.length() == 0) ? "." : dirPath );
    return dir;
  }

  /**
   * Returns the table schema from the options, or the connection's default schema name when that
   * option is null or empty, and logs which of the two was chosen.
   */
  public static String getRegistrySchema( TableSchemaOptions opts, ConnectionProperties props )
  {
    // cmd schema overrides jdbc schema
    String registrySchema = opts.getSchemaTables();
    if ( registrySchema == null || registrySchema.length() == 0 )
    {
      registrySchema = props.getDefaultSchemaName();
      logger_.fine( "Using default registry schema '" + registrySchema + "'" );
    }
    else
    {
      logger_.fine( "Using registry schema '" + registrySchema + "'" );
    }

    return registrySchema;
  }

  /**
   * Only carries an open JDBC connection together with the schema to use on it; it never closes
   * the connection, so that is left to whoever receives it.
   */
  static class ConnectionAndSchema
  {
    private Connection conn_;
    private String schema_;

    public ConnectionAndSchema( Connection conn, String schema )
    {
      conn_ = conn;
      schema_ = schema;
    }

    public Connection getConnection()
    {
      return conn_;
    }

    public String getSchema()
    {
      return schema_;
    }
  }

  /**
   * TableSchemaOptions is passed straight to getConnectionProperties, so it must be a JdbcOptions.
   * The connection is opened before the schema is resolved, and any SQLException from opening it
   * reaches the caller.
   */
  public static ConnectionAndSchema getConnectionAndRegistrySchema( TableSchemaOptions cmdOptions )
      throws InvalidUsageException, SQLException
  {
    ConnectionProperties props = getConnectionProperties( cmdOptions );

    Connection conn = props.getConnection();
    String registrySchema = getRegistrySchema( cmdOptions, props );

    return new ConnectionAndSchema( conn, registrySchema );
  }
}
