package com.ibm.xmeta.pm.update;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DuplicateReferenceValueException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.data.UniqueConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.orm.mapping.IIntermediateTableInfo;
import com.ibm.xmeta.pm.query.sql.graph.SqlDelete;
import com.ibm.xmeta.pm.query.sql.graph.SqlInsert;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Represents references inserts & deletes to be made on an intermediate
 * table.  It also supports resetting all references for a source rid
 * by saving source rids on which reference clear needs to take place.
 */
public class IntermediateTableModifications implements BatchedSqlStatementHandler.IBatchHandlerCallbacks {
  
  /** Class logger. */
  private static final Logger logger_ = Logger.getLogger(IntermediateTableModifications.class.getName());

  /**
   * Lookup data for the intermediate table; every statement built below is translated from this
   * object.
   */
  private final IIntermediateTableInfo tableInfo_;

  /**
   * Collection of source and target rid string arrays.  [sourceRid, targetRid].
   * This collection is just the rows to insert into the Intermediate table.
   */
  private List<String[]> rowsToInsert_;
  
  /**
   * Collection of source and target rid string arrays.  [sourceRid, targetRid].
   * This collection is the rows to delete from the Intermediate table.
   */
  private List<String[]> rowsToDelete_;

  /**
   * List of source rid strings for which all rows of the intermediate table must 
   * be cleared out.
   */
  private List<String> sourceRidsForReferenceClear_;

  /**
   * Need the RID resolver for re-mapping rids back to EClasses for error handling.
   */
  private IRIDResolver ridResolver_;

  /**
   * Need the eReference for error handling (to report on the feature).
   */
  private EReference eReference_;

  /**
   * Names bound on each clear, delete and insert statement below, so they must match the parameter
   * names those statements carry.
   */
  public static final String TARGET_RID_PARAM_NAME = "targetRid"; 
  public static final String SOURCE_RID_PARAM_NAME = "sourceRid"; 

  /**
   * Constructs an instance.
   * @param tableInfo info about the intermediate table.  Cannot be null.
   */
  public IntermediateTableModifications(IIntermediateTableInfo tableInfo, IRIDResolver ridResolver, EReference eReference) {
    tableInfo_ = tableInfo;
    ridResolver_ = ridResolver;
    eReference_ = eReference;
  }
  /**
   * Returns info about the intermediate table.
   * @return table info, never null.
   */
  public IIntermediateTableInfo getTableInfo() {
    return tableInfo_;
  }

  /**
   * Adds an insert.
   * @param sourceRid source object rid.
   * @param targetRid target object rid.
   */
  public void addInsert(String sourceRid, String targetRid) {
    String[] row = new String[2];
    row[0] = sourceRid;
    row[1] = targetRid;
    if (rowsToInsert_ == null) 
      rowsToInsert_ = new ArrayList<String[]>();
    rowsToInsert_.add(row);
  }

  /**
   * Schedules removal of the single row [sourceRid, targetRid]; like the other lists, this one is
   * created on first use, so the getters return an empty list until something is added.
   */
  public void addReferenceDelete(String sourceRid, String targetRid) {
    String[] row = new String[2];
    row[0] = sourceRid;
    row[1] = targetRid;
    if (rowsToDelete_ == null) 
      rowsToDelete_ = new ArrayList<String[]>();
    rowsToDelete_.add(row);
  }
  /**
   * Schedules a reference clear.  
   * @param sourceRid the source object rid.
   */
  public void addReferenceClear(String sourceRid) {
    if (sourceRidsForReferenceClear_ == null) 
      sourceRidsForReferenceClear_ = new ArrayList<String>();
    sourceRidsForReferenceClear_.add(sourceRid);
  }

  /**
   * Returns a list of String arrays upon which to do inserts to an intermediate 
   * table.  Each array holds [sourceRid, targetRid].
   * @return an empty list if there are no values, never null.
   */
  public List<String[]> getRowsToInsert() {
    if (rowsToInsert_ == null)
      return Collections.emptyList();
    return rowsToInsert_;
  }

  /**
   * Returns a list of String arrays upon which to do deletes to an intermediate 
   * table.  Each array holds [sourceRid, targetRid].
   * @return an empty list if there are no values, never null.
   */
  public List<String[]> getRowsToDelete() {
    if (rowsToDelete_ == null)
      return Collections.emptyList();
    return rowsToDelete_;
  }
  
  /**
   * Indicates whether there are row inserts to make to an intermediate table.
   * @return true if row inserts to make, false if not.
   */
  public boolean hasInserts() {
    return getRowsToInsert().size() > 0;
  }

  /**
   * Indicates whether there are references that need to be deleted.
   * @return true if references to delete, false if not.
   */
  public boolean hasReferenceDeletes() {
    return getRowsToDelete().size() > 0;
  }

  /**
   * Indicates whether there are references to clear.
   * @return true if references to clear, false if not.
   */
  public boolean hasReferenceClears() {
    return getSourceRidsForReferenceClear().size() > 0;
  }

  /**
   * Performs the clears, deletes and inserts as needed.  If there 
   * are no clears, deletes or inserts nothing is done.  Operates on
   * an intermediary table.
   * @param sqlTranslator translator for source operations, never null.
   * @param connection the connection, never null.
   * @throws DataAccessException if there is a unique key constraint violation
   * or a generic error.
   * @throws PersistenceException if the statements cannot be executed.  
   * @throws InvalidUsageException if unsupported attribute types (associations) are being updated.
   */
  public void applyModifications(UpdateByRidSqlTranslator sqlTranslator, Connection connection) 
  throws DataAccessException, PersistenceException, InvalidUsageException {
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Updating interm");
    // Order matters: clears run first so they cannot remove rows inserted in this same call, and
    // deletes run before inserts so a pair can be removed and re-added without hitting the unique
    // constraint.
    if (hasReferenceClears())
      applyReferenceClears(sqlTranslator, connection);
    if (hasReferenceDeletes())
      applyReferenceDeletes(sqlTranslator, connection);
    if (hasInserts())
      applyInserts(sqlTranslator, connection);
  }
  
  /**
   * Performs the clearing of source rids.
   * @param sqlTranslator translator for source operations, never null.
   * @param connection the connection, never null.
   * @throws InvalidUsageException if unsupported attribute types (associations) are being updated.
   */
  private void applyReferenceClears(UpdateByRidSqlTranslator sqlTranslator, Connection connection) throws PersistenceException, DataAccessException, InvalidUsageException {    
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Deleting rows from intermediate table " + tableInfo_.getTableName() + " for source rid(s) " + sourceRidsForReferenceClear_);
      // One statement is translated for the whole clear and executed once per source rid through
      // the batch handler.
      SqlDelete sqlDelete = sqlTranslator.translateIntermediateTableReferenceClear(this);
      BatchedSqlStatementHandler batchHandler;
      batchHandler = new BatchedSqlStatementHandler(connection, sqlDelete);
      try {
        for (String sourceRid: sourceRidsForReferenceClear_) {
          batchHandler.setParameterUsingPersistentValue(SOURCE_RID_PARAM_NAME, sourceRid);
          batchHandler.finishParameterSet(0, connection);
        }
      }
      finally {
        // Closed in finally so the statement is released even when a batch fails part way.
        batchHandler.close(connection);        
      }
      // Cleared only after the batch succeeds; if an exception escapes, the scheduled rids stay
      // and a later applyModifications would run them again.
      sourceRidsForReferenceClear_.clear();
  }

  /**
   * Performs the deleting of references.
   * @param sqlTranslator translator for source operations, never null.
   * @param connection the connection, never null.
   * @throws InvalidUsageException if unsupported attribute types (associations) are being updated.
   */
  private void applyReferenceDeletes(UpdateByRidSqlTranslator sqlTranslator, Connection connection) 
  throws PersistenceException, InvalidAttributeValueException, DataAccessException, InvalidUsageException {
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Deleting " + rowsToDelete_.size() + " rows from intermediate table " + tableInfo_.getTableName());
    SqlDelete sqlDelete = sqlTranslator.translateIntermediateTableReferenceDelete(this);
    BatchedSqlStatementHandler batchHandler;
    batchHandler = new BatchedSqlStatementHandler(connection, sqlDelete);
    try {
      for (String[] row: rowsToDelete_) {
        batchHandler.setParameterUsingPersistentValue(SOURCE_RID_PARAM_NAME, row[0]);
        batchHandler.setParameterUsingPersistentValue(TARGET_RID_PARAM_NAME, row[1]);
        batchHandler.finishParameterSet(0, connection);
      }
    }
    finally {
      batchHandler.close(connection);
    }
    // As with clears, the list is emptied only after a successful run.
    rowsToDelete_.clear();
  }

  /**
   * Performs the inserts.
   * @param sqlTranslator translator for source operations, never null.
   * @param connection the connection, never null.
   * @throws InvalidUsageException if unsupported attribute types (associations) are being updated.
   */
  private void applyInserts(UpdateByRidSqlTranslator sqlTranslator, Connection connection) throws DataAccessException, PersistenceException, InvalidUsageException {
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Inserting " + rowsToInsert_.size() + " rows into intermediate table " + tableInfo_.getTableName());
    SqlInsert insert = sqlTranslator.translateIntermediateTableInserts(this);
    BatchedSqlStatementHandler batchHandler = new BatchedSqlStatementHandler(connection, insert);
    // Only the insert batch registers this object for callbacks, so handleBatchException only ever
    // sees insert failures, which is why it indexes rowsToInsert_.
    batchHandler.setCallbacks(this);
    try {
      for (String[] row: rowsToInsert_) {
        batchHandler.setParameterUsingPersistentValue(SOURCE_RID_PARAM_NAME, row[0]);
        batchHandler.setParameterUsingPersistentValue(TARGET_RID_PARAM_NAME, row[1]);
        batchHandler.finishParameterSet(1, connection);
      }
    }
    finally {
      batchHandler.close(connection);
    }
    // Must stay after the loop and close: handleBatchException reads rowsToInsert_ by failed row
    // index while the batch runs.
    rowsToInsert_.clear();
  }
  /**
   * Returns a list of source rids upon which references must be reset.
   * @return if there are no values, returns an empty list, never null.
   */
  private List<String> getSourceRidsForReferenceClear() {
    if (sourceRidsForReferenceClear_ == null) {
      return Collections.emptyList();
    }
    return sourceRidsForReferenceClear_;
  }
  
  /**
   * Required by the callback interface; inserts need no preparation before a batch runs.
   */
  @Override
  public void beforeExecuteBatch(Connection conn) throws DataAccessException, PersistenceException {
    // intentionally blank
  }

  /**
   * Row count mismatches on inserts are deliberately not reported.
   */
  @Override
  public void handleRowCountError(List<Object> diagnostics, List<Integer> failedRows, Connection conn) throws DataAccessException, InvalidUsageException, PersistenceException {
    // intentionally blank
  }
  
  /**
   * Translates a batch failure. Any exception from handleSqlException other than
   * UniqueConstraintViolationException propagates unchanged, and if it returns normally this
   * method does too.
   */
  @Override
  public void handleBatchException(BatchUpdateException bue, List<Object> diagnostics, List<Integer> failedRows) throws DataAccessException, InvalidUsageException, PersistenceException {
    try {
      PersistenceUtils.handleSqlException(bue, null, true);
    }
    catch (UniqueConstraintViolationException e) {
      // convert the exception to a duplicate reference one, using the object rids 
      // to convey the error.
      String[] failedRefValue = rowsToInsert_.get(failedRows.get(0));
      String sourceRid = failedRefValue[0];
      // The EClasses are resolved only to name the objects in the log and the exception.
      EClass sourceEClass = ridResolver_.getEClassFromRid(sourceRid);
      String targetRid = failedRefValue[1];
      EClass targetEClass = ridResolver_.getEClassFromRid(targetRid);
      String sourceEClassName = XMetaUtils.getQualifiedName(sourceEClass);
      String targetEClassName = XMetaUtils.getQualifiedName(targetEClass);
      logger_.severe("Attempted add of existing reference value to intermediate table "  + tableInfo_.getTableName() 
        + " for reference " + XMetaUtils.getQualifiedName(eReference_) + " sourceObject=" + sourceEClassName + ":" + sourceRid + " targetObject=" + targetEClassName + ":" + targetRid);
      // The log uses the qualified reference name, while the exception carries only the short
      // name.
      throw new DuplicateReferenceValueException(sourceEClassName, sourceRid, eReference_.getName(), targetEClassName, targetRid);
    }
  }
}
