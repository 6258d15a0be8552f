package com.ibm.xmeta.deploy;

import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Object containing info about the caller context for metadata modifications
 */
public class OperationContext {
  public static final String UNKNOWN = "UNKNOWN";
  private static final Logger logger_ = Logger.getLogger(OperationContext.class.getName());
  private String user_;
  private String location_;
  private String processId_;
  private DatabaseType dbType_;
  private Timestamp timestamp_;
  
  /**
   * @param connProps the connection properties, which may include the user context
   */
  public OperationContext(ConnectionProperties connProps) {
    // The timestamp stays null here, so setParameters uses the current time.
    user_ = connProps.getUserContext();
    location_ = getHostAddress();
    processId_ = getProcessName();
    dbType_ = connProps.getDatabaseType();
  }
  
  /**
   * Full constructor
   * @param user the user
   * @param location the computer location
   * @param procId the process running
   * @param dbType the database type
   */
  public OperationContext(String user, String location, String procId, DatabaseType dbType) {
    user_ = user;
    location_ = location;
    processId_ = procId;
    dbType_ = dbType;
  }
  
  /**
   * Extract data from the conn object, if possible
   * @param conn the connection
   */
  public OperationContext(Connection conn) {    
    // If getUserName succeeds but deriving the DB type fails, the user is kept and dbType stays
    // null.
    try {
      DatabaseMetaData dmd = conn.getMetaData();
      user_ = dmd.getUserName();
      dbType_ = DefUtils.getDerivedDatabaseType(dmd);
    }
    catch (Exception e) { // connection metadata not available
      logger_.log(Level.FINE, "Error inspecting connection metadata", e);
      // Only a thrown exception triggers UNKNOWN. A null user name returned without error stays
      // null until setParameters replaces it.
      if (user_ == null)
        user_ = UNKNOWN;
    }
    location_ = getHostAddress();
    processId_ = getProcessName();
  }
  
  /**
   * @return the user for context operation
   */
  public String getUser() { return user_; }
  
  /**
   * @return the location for the context operation
   */
  public String getLocation() { return location_; }
  
  /**
   * @return the process id for the context operation
   */
  public String getProcessId() { return processId_; }
  
  /**
   * @return name of the database type, or null if unknown
   */
  public String getDatabaseType() { 
    DatabaseType dbType = getDbType();
    return dbType == null ? null : dbType.toString(); 
  }
  
  /**
   * @return DB type
   */
  public DatabaseType getDbType() { return dbType_; }
  
  /**
   * @return timestamp for the operation, or null to use current time
   */
  public Timestamp getTimestamp() { return timestamp_; }
  
  /**
   * @param ts timestamp for the operation
   */
  public void setTimestamp(Timestamp ts) {
    timestamp_ = ts;
  }
  
  /**
   * @return the host address if possible, otherwise {@link #UNKNOWN}
   */
  public static String getHostAddress() {
    try {
      // Returns the numeric address, not the host name.
      return InetAddress.getLocalHost().getHostAddress();            
    } catch (UnknownHostException e) {
      logger_.log(Level.FINE, "Error resolving localhost", e); 
    }
    return UNKNOWN;
  }
  
  /**
   * @return the name of the process
   */
  public static String getProcessName() {
    // JVM runtime name; its format depends on the JVM.
    return ManagementFactory.getRuntimeMXBean().getName();
  }
  
  /**
   * Set parameters for the modified by fields in a prepared statement
   * @param ps of the prepared statement
   * @param offset of the first modified by parameter
   * @return next offset
   * @throws SQLException if an error occurs 
   */
  public int setParameters(PreparedStatement ps, int offset) throws SQLException {
    // Binds four parameters in the column order of addColumnNames. Null fields are bound as
    // UNKNOWN, and a null timestamp becomes the time of this call. For example, offset 3 binds
    // parameters 3 to 6 and returns 7.
    String user = getUser();
    if (user == null)
        user = OperationContext.UNKNOWN;
    String location = getLocation();
    if (location == null)
        location = OperationContext.UNKNOWN;
    String processId = getProcessId();    
    if (processId == null)
        processId = OperationContext.UNKNOWN;
    Timestamp ts = getTimestamp();
    if (ts == null)
        ts = new Timestamp(System.currentTimeMillis());

    ps.setString(offset++, user);
    ps.setString(offset++, location);
    ps.setString(offset++, processId);
    ps.setTimestamp(offset++, ts);
    return offset;
  }
  
  /**
   * Add column names or parameter markers to a table update / insert statement
   * @param sb the buffer for the SQL update
   * @param updateSql if true add ? parameter markers
   * @return number of columns added
   */
  public static int addColumnNames(StringBuilder sb, boolean updateSql) {
    // For updates this gives "mod_user = ?, mod_location = ?, mod_process = ?, mod_time = ?"; for
    // inserts, only the names. The returned 4 must match the parameter count bound by
    // setParameters.
    sb.append("mod_user");
    if (updateSql) sb.append(" = ?");
    sb.append(", ").append("mod_location"); //$NON-NLS-1$
    if (updateSql) sb.append(" = ?"); //$NON-NLS-1$
    sb.append(", ").append("mod_process"); //$NON-NLS-1$
    if (updateSql) sb.append(" = ?"); //$NON-NLS-1$
    sb.append(", ").append("mod_time"); //$NON-NLS-1$
    if (updateSql) sb.append(" = ?");
    return 4;
  }
}
