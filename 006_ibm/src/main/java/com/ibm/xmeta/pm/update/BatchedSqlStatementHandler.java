package com.ibm.xmeta.pm.update;

import com.ibm.iis.xmeta.client.exception.data.BatchUpdateFailedException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;
import com.ibm.xmeta.pm.query.sql.graph.BatchableSqlStatement;
import com.ibm.xmeta.pm.query.sql.graph.BatchedSqlParameter;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchedSqlStatementHandler 
{
  /**
   * When set, row-count mismatches and BatchUpdateExceptions go to these callbacks instead of
   * being thrown as BatchUpdateFailedException.
   */
  public interface IBatchHandlerCallbacks
  {
    void beforeExecuteBatch(Connection connection) 
      throws DataAccessException, PersistenceException;
    
    /**
     * Called if the number of rows affected does not equal the expected
     * value(s).
     * 
     * @param diagnostics
     * @param failedUpdates
     * @param conn
     *          The database connection currently being used to perform
     *          batch updates.
     * @throws DataAccessException
     * @throws InvalidUsageException
     * @throws PersistenceException
     */
    void handleRowCountError(List<Object> diagnostics, List<Integer> failedUpdates, Connection conn)
      throws DataAccessException, InvalidUsageException, PersistenceException;

    /**
     * failedUpdates holds zero-based indexes within the current batch only. diagnostics holds only
     * the non-null diagnostics, so its positions match set indexes only when every set supplied
     * one.
     */
    void handleBatchException(BatchUpdateException bue, List<Object> diagnostics,
        List<Integer> failedUpdates)
      throws DataAccessException, InvalidUsageException, PersistenceException;
  }
  
  private static final Logger logger_ = Logger.getLogger(BatchedSqlStatementHandler.class.getName());
  
  private static final String JDBC_BATCH_SIZE_PROPERTY = "BatchedSqlStatementHandler.jdbcBatchSize";
  private static final int DEFAULT_JDBC_BATCH_SIZE = 1000;
  
  /**
   * Read once when the class loads and shared by every handler.
   */
  private static int jdbcBatchSize_;
  
  private PreparedStatement statement_;
  private int currentBatchSize_ = 0;
  private int totalParameterSetsExecuted_;  
  private int totalUpdateCount_;
  /**
   * Holds one entry per finished set in the current batch. Entry i is compared with the i-th
   * update count.
   */
  private List<Integer> expectedRowCountsForCurrentBatch_ = new ArrayList<Integer>();
  private String sql_;
  private Map<String, BatchedSqlParameter> parameterMap_;
  
  /**
   * JDBC parameter numbers bound since the last finished set. Any parameter missing from here is
   * bound to NULL before addBatch.
   */
  private Set<Integer> parametersAssignedInCurrentSet_ = null;
  
  private List<Object> diagnostics_ = new ArrayList<Object>();
  private IBatchHandlerCallbacks callbacks_;
  private ParameterMetaData parameterMetaData_;
  
  // Specifies whether SQLWarnings with SQL States of 02000 ("No Data Found", 
  // which specified by the SQL spec as a warning rather than an error) should
  // be logged.
  private boolean logNoDataFoundWarnings_ = false;
  
  private String databaseDriverName_;
  
  static {
    // Any exception from the configuration lookup leaves this default of 1000 in place.
    jdbcBatchSize_ = DEFAULT_JDBC_BATCH_SIZE;
    
    try {
      IConfiguration config = ConfigurationFactory.getGlobalConfiguration();
      jdbcBatchSize_ = config.getEntryAsInteger(JDBC_BATCH_SIZE_PROPERTY);     
    }
    catch (Exception e){
      if (logger_.isLoggable(Level.FINE)){
        logger_.fine(JDBC_BATCH_SIZE_PROPERTY + " property not found - using default " + DEFAULT_JDBC_BATCH_SIZE);
      }
    }
  }
  
  /**
   * Constructor
   * 
   * @param connection
   *          the connection to use when reading the database metadata
   * @param sqlStmtGraph
   *          the SQL statement to execute.
   * @throws PersistenceException
   */
  public BatchedSqlStatementHandler(Connection connection, BatchableSqlStatement sqlStmtGraph)
    throws PersistenceException 
  {
    // Generate the SQL for the statement.
    SqlGenerationContext context = new SqlGenerationContext();
    sqlStmtGraph.generateSql(context);
    sql_ = context.getSqlStatement();
    List<BatchedSqlParameter> parameters = context.getBatchedSqlParameters();
        
    // Create a map of SqlParameter names to SqlParameter.
    parameterMap_ = new HashMap<String, BatchedSqlParameter>(parameters.size());
    // Renumbers the parameters 1..n in the order SQL generation returned them, replacing any
    // number set earlier, for example by the translator. The map is keyed by name, so if two
    // parameters share a name only the last is kept.
    int paramNum = 1;
    for (BatchedSqlParameter p : parameters){
      p.setJdbcParameterNumber(paramNum++);
      parameterMap_.put(p.getName(), p);
    }
    
    parametersAssignedInCurrentSet_ = new HashSet<Integer>(parameters.size());
    
    // Read the JDBC driver name.
    try {
      DatabaseMetaData dmd = connection.getMetaData();
      databaseDriverName_ = dmd.getDriverName();
    }
    catch (SQLException e) {
      JdbcUtils.logSqlErrorCode(e);
      logger_.warning("Error getting database metadata: " + e.getMessage());
      throw new PersistenceException(e);
    }
    
    // Initialize a PreparedStatement to execute the query.
    try {
      statement_ = connection.prepareStatement(sql_);
      parameterMetaData_ = statement_.getParameterMetaData();
    } catch (SQLException e) {
      JdbcUtils.logSqlErrorCode(e);
      logger_.warning("Error initializing SQL parameter metadata: " + e.getMessage());
      // The statement may already be prepared when getParameterMetaData fails, so it is closed
      // before rethrowing.
      JdbcUtils.close(statement_);
      throw new PersistenceException(e);
    }
  }

  /**
   * Sets a parameter value.
   * 
   * @param parameterName
   *          the parameter name.
   * @param featureValue
   *          the EMF feature value, converted before being set.
   * @throws InvalidAttributeValueException
   * @throws PersistenceException
   */
  public void setParameterUsingFeatureValue(String parameterName, Object featureValue)
    throws InvalidAttributeValueException, PersistenceException 
  {
    // Set value for the BatchedSqlParameter.
    BatchedSqlParameter parameter = parameterMap_.get(parameterName);
    // Unknown names fail here instead of binding a value to no parameter.
    if (parameter == null){
      throw new PersistenceException("SQL parameter '" + parameterName + "' not found");
    }
    Object persistentValue = parameter.convertToPersistentValue(featureValue);
    setParameterValue(parameter, persistentValue);
  }
  
  public boolean hasParameter(String parameterName){
    return parameterMap_.containsKey(parameterName);
  }

  /**
   * Sets a parameter value.
   * 
   * @param parameterName
   *          the parameter name.
   * @param value
   *          the persistent value.
   * @throws PersistenceException
   */
  public void setParameterUsingPersistentValue(String parameterName, Object value)
    throws PersistenceException 
  {
    // No need to convert - value specifies the named parameter's
    // value and parameterName is the SQLParameter's name.
    BatchedSqlParameter parameter = parameterMap_.get(parameterName);
    setParameterValue(parameter, value);
  }

  /**
   * Called once the parameters values are set and the statement is ready
   * to be executed.
   * 
   * @param expectedUpdates
   *          the number of rowsPerSet expected to be affected by this set
   *          of parameter values
   * @param conn
   *          The database connection currently being used to perform
   *          batch updates.
   * @throws PersistenceException
   * @throws DataAccessException
   * @throws InvalidUsageException
   */
  public void finishParameterSet(int expectedUpdates, Connection conn) 
    throws PersistenceException, DataAccessException, InvalidUsageException 
  {
    finishParameterSet(expectedUpdates, null, conn);
  }
  
  /**
   * Finishes the current parameter set and adds it to the batch.
   * 
   *  @param expectedUpdates
   *          the number of rowsPerSet expected to be affected by this set
   *          of parameter values
   * @param diagnostic
   *          an object containing information that should be displayed
   *          when the row returned for the parameter set does not match
   *          rowsPerSet.
   * @param conn
   *          The database connection currently being used to perform
   *          batch updates.
   * @throws PersistenceException
   * @throws InvalidUsageException
   * @throws DataAccessException
   */
  public void finishParameterSet(int expectedUpdates, Object diagnostic, Connection conn)
    throws PersistenceException, DataAccessException, InvalidUsageException 
  {
    // For any parameters that were not set, set them to NULL.
    for (BatchedSqlParameter p : parameterMap_.values())
    {
      // A PreparedStatement keeps bound values after addBatch, so a parameter left unset here
      // would reuse the previous set's value. Binding NULL makes each set independent of the one
      // before it.
      if (!parametersAssignedInCurrentSet_.contains(p.getJdbcParameterNumber())){
        try {
          statement_.setNull(p.getJdbcParameterNumber(), p.getJdbcType());
        }
        catch (SQLException e) {
          JdbcUtils.logSqlErrorCode(e);
          throw new PersistenceException("Error when setting null value for parameter #" +
              p.getJdbcParameterNumber() + "(" + p.getName() + ") in SQL statement '" + sql_ + "'",
              e);
        }
      }
    }

    // Add the most recent parameter set as a batch.
    expectedRowCountsForCurrentBatch_.add(expectedUpdates);
    
    try 
    {  
      statement_.addBatch();    
    } 
    catch (SQLException e) 
    {
      JdbcUtils.logSqlErrorCode(e);
      throw new PersistenceException("Could not add a parameter batch to the SQL statement '" +
                                     sql_ + "'", e);
    }
    
    // Reset the set of parameters which have been assigned in the current parameter set
    parametersAssignedInCurrentSet_.clear();
    // Null diagnostics are not stored, so diagnostics_ can be shorter than the batch.
    if (diagnostic != null) {
      diagnostics_.add(diagnostic);
    }
    currentBatchSize_ ++;

    // If we have reached the batch size for the JDBC batch, execute it.
    if (currentBatchSize_ >= jdbcBatchSize_){
      executeBatch(conn);
    }
  }

  /**
   * Closes the statement, executing any remaining batches and freeing any 
   * resources associated with the statement.
   * 
   * @throws PersistenceException
   * @throws InvalidUsageException
   * @throws DataAccessException  
   */
  public void close(Connection conn)
      throws PersistenceException, DataAccessException, InvalidUsageException {
    try {      
      // Pending sets are flushed first. The statement is closed even if that flush throws.
      if (currentBatchSize_ > 0) executeBatch(conn);
    } finally {
      try {        
        statement_.close();
      } catch (SQLException e) {
        throw new PersistenceException("Error closing JDBC prepared statement", e);
      }
      statement_ = null;        
    }
  }

  /**
   * Returns the SQL statement for this set.
   * 
   * @return the SQL statement for this set.
   */
  public String getSql() {
    return sql_;
  }

  /**
   * Returns the total number of parameter sets executed in this batch
   * @return the number of parameter sets executed.
   */
  public int getTotalParameterSetsExecuted() {
    return totalParameterSetsExecuted_;
  }
  
  /**
   * Returns the total number of matched or inserted rows.   
   * 
   * @return the total number of matched or inserted rows.
   */
  public int getTotalRowCount(){
    return totalUpdateCount_;
  }

  public void setCallbacks(IBatchHandlerCallbacks callbacks){
    callbacks_ = callbacks;
  }


  
  /** 
   * True if SQL Warning log messages are to be output for "No Data Found"
   * warnings.
   * This flag defaults to false.
   * 
   * @return Returns the logNoDataFoundWarnings_.
   */
  public boolean isLogNoDataFoundWarnings() {
    return logNoDataFoundWarnings_;
  }

  /** 
   * Set this flag to true to enable SQL Warning log messages to be output when
   * a "No Data Found" warning is returned.  By default this flag is false.

   * @param logNoDataFoundWarnings True if log messages should be output when a
   *  "No Data Found" warning is returned.
   */
  public void setLogNoDataFoundWarnings(boolean logNoDataFoundWarnings) {
    logNoDataFoundWarnings_ = logNoDataFoundWarnings;
  }

  /**
   * Sets a named parameter on the prepared SqlStatement to the specified
   * value.
   * 
   * @param parameter
   *          the parameter to set.
   * @param value
   *          the value to set it to.
   * @throws PersistenceException
   */
  private void setParameterValue(BatchedSqlParameter parameter, Object value)
      throws PersistenceException {
    
    // Log parameter values if FINE logging enabled.
    if (logger_.isLoggable(Level.FINE)){
      logParameterValue(parameter, value);
    }
    
    // Set the parameter's value.
    try {
      if (value == null) {
        statement_.setNull(parameter.getJdbcParameterNumber(), parameter.getJdbcType());
      } else {
        // Special cases:
        // 1. If the jdbcType is java.sql.Types.TINYINT and the value is a
        // Short, it is passed in as java.sql.Types.SMALLINT.
        int jdbcType = parameter.getJdbcType();
        if (jdbcType == java.sql.Types.TINYINT && value instanceof Short) {
          statement_.setObject(parameter.getJdbcParameterNumber(), value, java.sql.Types.SMALLINT);
          // 2. If the driver is the Derby network driver and the jdbcType is
          // java.sql.Types.CLOB, String values are passed in using setString().
        } else if (jdbcType == java.sql.Types.CLOB && value instanceof String && 
            databaseDriverName_.contains("Derby Network")) {
          statement_.setString(parameter.getJdbcParameterNumber(), (String) value);
        } else { 
          statement_.setObject(parameter.getJdbcParameterNumber(), value, jdbcType);
        }
      }
    } catch (SQLException e) {
      JdbcUtils.logSqlErrorCode(e);
      throw new PersistenceException("Error when setting value for parameter #" +
          parameter.getJdbcParameterNumber() + "(" + parameter.getName() + ") in SQL statement '" +
          sql_ + "'", e);
    }
    // Recorded only after a successful bind, so a failed bind leaves the parameter to be
    // NULL-filled in finishParameterSet.
    parametersAssignedInCurrentSet_.add(parameter.getJdbcParameterNumber());    
  }
  
  private void logParameterValue(BatchedSqlParameter parameter, Object value) {

    // An empty assigned set marks the first value of a new set, so this header is logged once per
    // set. The number shown is the zero-based position within the current batch.
    if (parametersAssignedInCurrentSet_.isEmpty()){
      logger_.fine("Starting parameter value set #" + currentBatchSize_ + " for SQL statement: " + sql_);
    }
    
    // Get the name of the parameter type
    String parameterTypeName = Integer.toString(parameter.getJdbcType());
    // Falls back to the numeric java.sql.Types code when the metadata is absent or the lookup
    // fails.
    if (parameterMetaData_ != null) {
      try {
        parameterTypeName = parameterMetaData_.getParameterTypeName(parameter.getJdbcParameterNumber());
      } catch (SQLException e) {
        JdbcUtils.logSqlErrorCode(e);
        logger_.warning("Unable to get SQL parameter type name for parameter " + 
                        parameter.getJdbcParameterNumber() + "(" + parameter.getName() + "): " + e.getMessage());
      }
    }
    logger_.fine("parameter " + parameter.getJdbcParameterNumber() + 
                 ": name=" + parameter.getName() + 
                 " type=" + parameterTypeName + 
                 " value=" + value);
  }

  /**
   * Executes the prepared statement using the batch of parameters that
   * have been added.
   * 
   * @param conn
   *          The database connection currently being used to perform
   *          batch updates.
   * @throws InvalidUsageException
   * @throws DataAccessException
   * @throws PersistenceException 
   */
  private void executeBatch(Connection conn) 
    throws DataAccessException, InvalidUsageException, PersistenceException
  {
    
    if (callbacks_ != null) {
      // Runs before every execution, including the flush from close.
      callbacks_.beforeExecuteBatch(conn);
    }
    
    if (logger_.isLoggable(Level.FINE)) {
      logger_.fine("Executing SQL statement batch with " + currentBatchSize_ + 
                   " parameter set(s) - SQL: " + sql_);
    }
    
    // Captured before execution so that failures can report this batch's offset within the whole
    // run. For example, after two batches of 1000, failed index 5 is overall set 2005.
    int totalParameterSetsExecutedBeforeBatch = totalParameterSetsExecuted_;
    try {
      int[] numUpdates = statement_.executeBatch();
      processExecuteBatchResults(conn, totalParameterSetsExecutedBeforeBatch, numUpdates);
      checkWarnings(statement_);
    }
    catch (BatchUpdateException bue){
      JdbcUtils.logSqlErrorCode(bue);     
      List<Integer> failedUpdates = new ArrayList<Integer>();
      // With callbacks set, failed indexes come only from the returned counts plus the sets that
      // have no count.
      processRowCounts(bue.getUpdateCounts(), failedUpdates);
      if (callbacks_ != null){
        callbacks_.handleBatchException(bue, diagnostics_, failedUpdates);
      }
      else {
        handleBatchUpdateException(totalParameterSetsExecutedBeforeBatch, bue);
      }

    } catch (SQLException e) {
      JdbcUtils.logSqlErrorCode(e);
      // If handleSqlException returns, every set in the batch is reported as failed.
      PersistenceUtils.handleSqlException(e, null, false);
      // Treat every parameter set in the batch as failed.
      List<Integer> failedUpdates = new ArrayList<Integer>();
      for (int i=0; i<expectedRowCountsForCurrentBatch_.size(); i++){
        failedUpdates.add(i);
      }
      throw new BatchUpdateFailedException("Batch update failed", sql_, 
            totalParameterSetsExecutedBeforeBatch,
            failedUpdates,
            e);

    } finally {
      // Reset parameter set counter and expected row counts 
      currentBatchSize_ = 0;
      // Cleared in finally so a failed batch never carries its expected counts or diagnostics into
      // the next batch, even when the exception propagates.
      expectedRowCountsForCurrentBatch_.clear();
      diagnostics_.clear();
    }
  }

  /**
   * A BatchUpdateException was received - process the update counts and 
   * throw a BatchUpdateFailedException.
   * 
   * @param totalParameterSetsExecutedBeforeBatch
   *        the total number of parameter sets already executed before
   *        the current batch.
   * @param bue
   *        the exception.
   * @throws BatchUpdateFailedException
   *        always thrown.
   */
  private void handleBatchUpdateException(int totalParameterSetsExecutedBeforeBatch,
      BatchUpdateException bue) throws BatchUpdateFailedException {
    int[] updateCounts = bue.getUpdateCounts();

    int totalExpectedUpdates = computeTotalExpectedUpdates();
    List<Integer> failedUpdates = new ArrayList<Integer>();
    int totalUpdates = processRowCounts(updateCounts, failedUpdates);

    // If the update counts array is shorter than the number of
    // batched statements, then the rest of the statements in the batch were
    // all skipped.  Treat these all as failed updates.
    int expectedBatchCount = expectedRowCountsForCurrentBatch_.size();
    for (int i = updateCounts.length; i < expectedBatchCount; i++){
      if (!failedUpdates.contains(i)){
        failedUpdates.add(i);
      }
    }
    
    throw new BatchUpdateFailedException("Some updates failed: expected updates=" +
            totalExpectedUpdates + ", totalUpdates=" + totalUpdates, sql_,
            totalParameterSetsExecutedBeforeBatch, failedUpdates, bue);
  }

  /**
   * process the result row counts for the execute batch.
   * @param conn
   *          The database connection currently being used to perform
   *          batch updates.
   * 
   * @param rowCounts
   *          an array of number of rows affected (inserted, deleted or
   *          updated) per parameter set in the batch.  This is returned
   *          by the executeBatch() method.
   * @throws PersistenceException
   */
  private void processExecuteBatchResults(Connection conn, int totalParameterSetsExecutedBeforeBatch, int[] rowCounts)
    throws DataAccessException, InvalidUsageException, PersistenceException 
  {
    // Advanced before the checks below, so it already includes this batch when a mismatch is
    // thrown.
    totalParameterSetsExecuted_ += rowCounts.length;
    assert rowCounts.length == expectedRowCountsForCurrentBatch_.size();
    
    List<Integer> failedUpdates = new ArrayList<Integer>();
    int updatedRows = processRowCounts(rowCounts, failedUpdates);

    if (logger_.isLoggable(Level.FINE)){
      logger_.fine("executeBatch() processed " + rowCounts.length + " parameter set(s) - updated " +
                   updatedRows + " row(s)");
    }
    
    // Do something with failures.
    if (failedUpdates.size() > 0){
      if (callbacks_ == null){
        int expectedUpdates = computeTotalExpectedUpdates();      
        throw new BatchUpdateFailedException("Some updates failed: expected updates=" +
                expectedUpdates + ", actual updates=" + updatedRows, sql_,
                totalParameterSetsExecutedBeforeBatch, failedUpdates);
      }
      else {
        callbacks_.handleRowCountError(diagnostics_, failedUpdates, conn);
      }
    }

    // Reached only if no exception was thrown. With callbacks set, the rows are added even when
    // mismatches were reported.
    totalUpdateCount_ += updatedRows;
  }

  /**
   * Given the current batches of expectedRowCountsForCurrentBatch_, return
   * the combined expected number of rows updated total. 
   * 
   * @return total number of rows expected to be updated.
   */
  private int computeTotalExpectedUpdates() {
    int total = 0;
    for (int i : expectedRowCountsForCurrentBatch_){
      total += i;
    }
    return total;
  }

  /**
   * Process the number of rows updated by the batch, checking to see 
   * if each set's number of rows updated matches the expected number
   * of rows updated that set.
   *   
   * @param rowCounts
   * @param failedUpdates
   * @return the total number of rows updated.
   */
  private int processRowCounts(int[] rowCounts, List<Integer> failedUpdates) {

    // An empty count array reports only index 0 as failed, whatever the batch size, and gives a
    // total of 0.
    if (rowCounts.length == 0){
      // No row counts returned: report the first parameter set as failed.
      failedUpdates.add(0);
      return 0;
    }
    int totalUpdates = 0;
    
    int parameterSetIndex;
    for (parameterSetIndex=0; parameterSetIndex<rowCounts.length; parameterSetIndex++){
      int rowCount = rowCounts[parameterSetIndex];
      int expectedRowCount = expectedRowCountsForCurrentBatch_.get(parameterSetIndex);
      
      if (updateFailed(rowCount, expectedRowCount)){
        failedUpdates.add(parameterSetIndex);
      }

      // If the row count value is a legitimate value, add it to the running total. 
      if (rowCount > 0){
        totalUpdates += rowCount;
      }
    }
    
    // If the update counts array is shorter than the number of
    // batched statements, then the rest of the statements in the batch were
    // all skipped.  Treat these all as failed updates.
    if (rowCounts.length < expectedRowCountsForCurrentBatch_.size()){
      while (parameterSetIndex < expectedRowCountsForCurrentBatch_.size()){
        failedUpdates.add(parameterSetIndex);
        parameterSetIndex++;
      }
    }
    return totalUpdates;
  }
  
  
  /**
   * Returns true if the update failed unexpectedly.
   * 
   * @param updateCount
   *        the number of updated rows or one of the Statement.SUCCESS_NO_INFO
   *        or Statement.EXECUTE_FAILED constants.
   * @param expectedUpdateCount
   *        the number of updated rows expected.
   * @return true if the updated row count returned does not match the
   *         expected row count.
   */
  private boolean updateFailed(int updateCount, int expectedUpdateCount)
  {
    boolean result = false;
    
    // An expected count of 0 or less turns the check off, so any non-negative count passes. For
    // example, expected 1 and got 0 fails, but expected 0 and got 3 passes.
    if (updateCount >= 0) {
      result = (expectedUpdateCount > 0 && 
                expectedUpdateCount != updateCount);
    } else if (updateCount == Statement.EXECUTE_FAILED) {
      result = true;
    } else if (updateCount != Statement.SUCCESS_NO_INFO) {
      logger_.warning("Encounted unexpected update count: " + updateCount +
          ".  Assuming success.");
    }

    return result;
  }

  /**
   * Checks the statement warnings and log warnings if found.
   * We don't check the connection warnings since they are reported for every
   * statement and strictly speaking aren't specific to this statement.  
   * 
   * @param stmt the statement to check for warnings
   */
  private void checkWarnings(PreparedStatement stmt) {
    try {
      // Warnings are fetched only when WARNING logging is enabled.
      if (logger_.isLoggable(Level.WARNING)) {
        SQLWarning warning = stmt.getWarnings();
        if (warning != null) {
          for (SQLWarning currentWarning=warning; currentWarning != null; 
               currentWarning=currentWarning.getNextWarning()) {
            
            // SQL State 02000 is "No Data Found"; these warnings are only
            // logged when logNoDataFoundWarnings_ is set.
            if (!"02000".equals(currentWarning.getSQLState()) ||
                this.logNoDataFoundWarnings_){
              logger_.log(Level.WARNING, "Warning generated while executing " + sql_ +
                          ": " + currentWarning.getMessage());
            }
          }
        }
      }
    } catch (SQLException e) {
      logger_.log(Level.WARNING, "Could not check statement for warnings", e);
    }
  }
  
  // @see java.lang.Object#equals(Object)
  @Override
  public boolean equals(Object other) 
  {
    if (!(other instanceof BatchedSqlStatementHandler)) return false;
    
    BatchedSqlStatementHandler otherStmt = (BatchedSqlStatementHandler)other;
    
    assert getSql() != null;
    // Equality and hashCode use only the SQL text, so handlers for the same SQL are equal whatever
    // their pending state.
    return getSql().equals(otherStmt.getSql());
  }
  
  // @see java.lang.Object#hashCode()
  @Override
  public int hashCode() {
    return sql_.hashCode();
  }
  
  // @see java.lang.Object#toString()
  @Override
  public String toString() 
  {
    StringBuilder sb = new StringBuilder(sql_);
    sb.append(" batch size: ").append(jdbcBatchSize_);
    sb.append(" current parameter set: ").append(currentBatchSize_);
    sb.append(" parameters: ").append(parameterMap_);
    return sb.toString();
  }

}
