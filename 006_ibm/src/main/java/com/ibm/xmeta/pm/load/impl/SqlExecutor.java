package com.ibm.xmeta.pm.load.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.platform.IForUpdateHandler;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.util.Batcher;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Performs SQL executions.
 *  & manage SQL results (ResultSet) via {@link ISqlRowProcessor} (callback)
 * 
 */
public class SqlExecutor {

  private static final Logger logger_ = Logger.getLogger(SqlExecutor.class.getName());

  private SqlExecutor() {
  }


  /**
   * Returns the given rids in sorted order, without duplicates.
   * @param rids
   * @return sorted list of the rids
   */
  static public List<String> sortRids(Collection<String> rids) {      
      // Natural String ordering sorts the rids and drops duplicates. A null rid makes the TreeSet
      // throw NullPointerException.
      Collection<String> sortedRids = new TreeSet<String>(rids);
      return new ArrayList<String>(sortedRids);
  }
  /**
   * Executes the query in batches of rids, using the configured batch size.
   * @param conn
   * @param processor
   * @param initialSql
   * @param forUpdateHandler
   * @param rids
   * @throws PersistenceException
   * @throws DataAccessException
   * @throws ServiceException
   * @throws InvalidUsageException
   */
  public static void prepareAndExecuteSql(Connection conn, ISqlRowProcessor processor, String initialSql,
  	IForUpdateHandler forUpdateHandler, List<String> rids) 
          throws PersistenceException,
          DataAccessException, ServiceException, InvalidUsageException {
      // The batch size comes from repository configuration and caps the number of rid placeholders
      // per statement.
      int ridsBatchSize = RepositoryConfiguration.getInstance().getLoaderMaxRidsPerSqlQuery();
      prepareAndExecuteSql(conn, processor, initialSql, forUpdateHandler, rids, ridsBatchSize);
  }
  
  /**
   * Executes the query in batches of rids of the given size.
   * @param conn
   * @param processor
   * @param initialSql
   * @param forUpdateHandler
   * @param rids
   * @param ridsBatchSize
   * @throws DataAccessException
   * @throws ServiceException
   * @throws InvalidUsageException
   * @throws PersistenceException
   */
  protected static void prepareAndExecuteSql(Connection conn, ISqlRowProcessor processor, String initialSql,
          IForUpdateHandler forUpdateHandler, List<String> rids, int ridsBatchSize)
              throws DataAccessException, ServiceException, InvalidUsageException, PersistenceException {
    PreparedStatement stmt = null;
    Batcher<String> batcher = new Batcher<String>(rids, ridsBatchSize);
    // Only batches before the last can share a statement. With 3 batches this starts at 1: batch 1
    // builds and keeps the statement, batch 2 reuses and then closes it, and batch 3 builds its
    // own. With 1 or 2 batches nothing is reused.
    int numBatchReuse = batcher.getBatchCount() - 2; // the last batch may differ in size, so it gets its own statement
    try {
      while (batcher.hasNext()) {
        List<String> subList = batcher.next();
        String sql;
        // A null statement means none was built yet, or the previous call closed it (end of reuse
        // or a failed reset). New SQL is then built for this batch's size.
        if (stmt == null || numBatchReuse < 0) { // time to build prepared statement
          sql = getParameterizedSql(initialSql, subList.size(), forUpdateHandler);
        } else {
          sql = null; // existing statement is reused
        }
        // Saving is requested only while a later batch will still reuse the statement. The last
        // batch is never saved, so stmt is null after a normal loop.
        stmt = executeSqlQuery(conn, processor, sql, subList, stmt, numBatchReuse > 0);
        numBatchReuse--;
      }
    } finally {
      // Closes a statement still held from a saved batch when an exception ends the loop early.
      JdbcUtils.close(stmt);
    }
  }

  /**
   * Executes the update in batches of rids.
   * @param conn
   * @param initialSql
   * @param rids must always be provided
   * @return total number of rows updated
   * @throws PersistenceException
   * @throws DataAccessException
   * @throws ServiceException
   * @throws InvalidUsageException
   */
  public static int prepareAndExecuteSqlUpdate(Connection conn, String initialSql,
          List<String> rids)
              throws PersistenceException, DataAccessException, ServiceException, InvalidUsageException {
      int totalRowCount = 0;
      int ridsBatchSize = RepositoryConfiguration.getInstance().getLoaderMaxRidsPerSqlQuery();
      // If the batcher yields no batches, no SQL runs and 0 is returned.
      Batcher<String> batcher = new Batcher<String>(rids, ridsBatchSize);    
      // Note: no reuse of prepared statements (or grouping of statements) for updates
      while (batcher.hasNext()) {
          List<String> subList = batcher.next();
          // A null handler means no FOR UPDATE clause is ever appended to updates.
          String sql = getParameterizedSql(initialSql, subList.size(), null);
          // All batches run on the same connection with no commit or rollback here, so transaction
          // boundaries belong to the caller.
          int rowCount = executeSqlUpdate(conn, sql, subList);
          totalRowCount += rowCount;
      }
      return totalRowCount;
  }

  /**
   * Invoke SQL updates for a set of rids 
   * @param conn
   * @param sql
   * @param rids
   * @return number of rows updated
   * @throws DataAccessException
   * @throws PersistenceException
   */
  private static int executeSqlUpdate(Connection conn, String sql, List<String> rids)
          throws DataAccessException, PersistenceException {
      if (logger_.isLoggable(Level.FINE)) {
          logger_.fine("Executing SQL: " + sql + " using rid parameters " + rids);
      }
      PreparedStatement stmt = null;
      int rowCount = 0;
      try {
          stmt = conn.prepareStatement(sql);
          for (int i = 0; i < rids.size(); i++) {
              String rid = rids.get(i);
              // JDBC parameter indexes are 1-based. The rid count must equal the placeholder count
              // built for this sublist.
              stmt.setString(i + 1, rid);
          }
          rowCount = stmt.executeUpdate();
      } catch (SQLException e) {
          // log error & SQL error code if available
          JdbcUtils.logSqlErrorCode(e);
          // This runs before the generic wrap, so any exception it raises takes precedence over
          // the PersistenceException.
          PersistenceUtils.checkForKnownExceptions(e, null, null);
          throw new PersistenceException(e);
      } finally {
          JdbcUtils.close(stmt);
      }
      return rowCount;
  }

    /**
   * Returns the executable version of the SQL statement, with the rid
   * condition ("=?" or IN list) appended.
   * @param sql - SQL statement ending with the column the rids are matched against
   * @param numRids - number of RIDs for which to retrieve rows
   * @param forUpdateHandler
   * @return SQL statement to pass to database engine
   */
  private static String getParameterizedSql(String sql, int numRids, IForUpdateHandler forUpdateHandler) {
      // The capacity is only a sizing hint: two characters per placeholder plus some slack. The
      // builder grows if the FOR UPDATE text is longer.
      StringBuilder sb = new StringBuilder(sql.length() + numRids * 2 + 32); // + guess on FOR UPDATE
      sb.append(sql);
      // 1 rid gives "col=?" and 3 rids give "col in (?,?,?)". numRids must be at least 1, because
      // 0 would still emit one placeholder with no value bound.
      if (numRids == 1) {
          sb.append("=?");
      } else {
          sb.append(" in (?");
          for (int i=1; i<numRids; i++) {
              sb.append(",?");
          }
          sb.append(')');
      }
      if (forUpdateHandler != null) {
    	  // Applied last, so the locking clause follows the rid condition.
    	  forUpdateHandler.applyForUpdate(sb);
      }
      return sb.toString();
  }

  /**
   * 
   * @param conn
   * @param processor
   * @param sql
   *                - SQL string; only used when no existing statement is supplied
   * @param rids - the rids to do the query for
   * @param existingStatement
   *                - if non-null, this is a preexisting statement which should
   *                be used
   * @param saveStatement
   *                - if true, then statement can be saved rather than closed
   * @return the statement for reuse, or null if it was closed
   * @throws PersistenceException
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException 
   */
  private static PreparedStatement executeSqlQuery(Connection conn, ISqlRowProcessor processor, String sql, 
		  	List<String> rids, PreparedStatement existingStatement, boolean saveStatement)
          throws PersistenceException, DataAccessException, ServiceException, InvalidUsageException {
      int fetchSize = RepositoryConfiguration.getInstance().getLoaderResultSetPrefetchSize();
      if (logger_.isLoggable(Level.FINE)) {
          // avoids computing tons of strings
          if (logger_.isLoggable(Level.FINEST)) {
              // debugging aid: log SQL with params
              logger_.finest("Exec SQL: " + sql + " ; params=" + rids);
          } else {
              logger_.fine("Exec SQL: " + sql);
          }
      }
      PreparedStatement stmt = existingStatement;
      ResultSet rset = null;
      boolean completed = false;
      try {
          if (stmt == null) {
        	 stmt = conn.prepareStatement(sql);
          } 
          // On a reused statement these values replace the parameters cleared after the previous
          // batch.
          for (int i = 0; i < rids.size(); i++) { 
              String rid = rids.get(i);
              stmt.setString(i + 1, rid);
          }
          // Fetch size is set on every execution, including on reused statements.
          stmt.setFetchSize(fetchSize);
          rset = stmt.executeQuery();
          // Either this loop advances the cursor, or the processor gets the ResultSet once and
          // must advance it itself.
          if (processor.isInvokerAdvanceRow()) {
        	  while (rset.next()) {
        		  processor.processRow(rset);
        	  }
          } else {
        	  processor.processRow(rset);
          }
          completed = true;
      } catch (SQLException e) {
          // log error & SQL error code if available
          JdbcUtils.logSqlErrorCode(e);
          PersistenceUtils.checkForKnownExceptions(e, null, null);
          throw new PersistenceException(e);
      } finally {
          // The result set is always closed before the statement is reset or closed.
          JdbcUtils.close(rset);
          if (saveStatement && (completed || stmt == existingStatement)) { // if saving, ensure failed statements closed
              if (stmt != null) {
                  try {
                      // reset for reuse
                      stmt.clearParameters();
                      stmt.clearWarnings(); // or else each warning will be accumulated
                  } catch (SQLException e) {
                      // A statement that cannot be reset is closed and null is returned, so the
                      // caller rebuilds the SQL for the next batch.
                      logger_.log(Level.WARNING, "Error resetting statement", e);
                      JdbcUtils.close(stmt);
                      stmt = null; // closed, not reusable
                  }
              }
          } else { // not saving
              JdbcUtils.close(stmt);
              stmt = null; // returned statement to inside loop will be null
          }
      }
      return stmt;
  }
  
  /**
   * Interface to process the returned rows from a SQL statement. 
   * If isInvokerAdvanceRow() is true, the invoker advances the ResultSet
   * and calls processRow() once per row.  If false is returned, processRow()
   * is called once with the ResultSet and the handler must advance the
   * rows itself. 
   *
   */
  public static interface ISqlRowProcessor {

  	/**
  	 * Called once per row or once in total, depending on isInvokerAdvanceRow().
  	 */
  	void processRow(ResultSet resultSet) throws ServiceException, 
  		DataAccessException, SQLException, PersistenceException, InvalidUsageException;

  	boolean isInvokerAdvanceRow();
  }
}
