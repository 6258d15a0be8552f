package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A objects of this class represent SQL statement that allow parameters to be batched using
 * the JDBC PreparedStatemement.addBatch and pstmt.executBatch methods.
 */
public abstract class BatchableSqlStatement
  extends SqlObject {

  /**
   * Table name to operate I/O on
   */
  protected TableName tableName_;

  /**
   * Map used internally to retrieve parameters for the setter methods
   */
  private Map<String, BatchedSqlParameter> parameterMap_;

  /**
   * Parameter values per batch, indexed by the jdbc parameter number minus one.
   */
  private List<Object[]> parameterBatches_;

  /**
   * Holds the #of batches added. The current batch to be modified is the
   * parameterBatches_[ batchCount_ ]
   */
  private int batchCount_;

  /**
   * Constructor.
   *
   * @throws InvalidUsageException
   *           if the statement cannot be created.
   */
  public BatchableSqlStatement()
    throws InvalidUsageException {
    // Ten is only the initial capacity of the batch list; rows are added as values are set.
    this(10);
  }

  /**
   * Constructor.
   *
   * @param parameterBatchSize hint to the number of batch parameters to cache
   * @throws InvalidUsageException
   *           if the statement cannot be created.
   */
  public BatchableSqlStatement(int parameterBatchSize)
    throws InvalidUsageException {
    parameterBatches_ = new ArrayList<Object[]>(parameterBatchSize);
    batchCount_ = 0;
  }

  /**
   * Retrieves a persistent parameter value at a particular batch level
   *
   * @param parameter parameter to return the value for
   * @param batchNumber batch number (start at 0)
   * @return a persistent value
   */
  public Object getPersistentParameterValue(BatchedSqlParameter parameter, int batchNumber) {
    // JDBC numbers start at 1, so parameter #1 sits at index 0. A batch with no row yet throws
    // IndexOutOfBoundsException; a slot that was never set gives null.
    int index = parameter.getJdbcParameterNumber() - 1;
    Object[] row = parameterBatches_.get(batchNumber);
    Object parameterValue = row[index];
    return parameterValue;
  }

  /**
   * Adds a non-persistent parameter value to the current batch of parameter values.  The value
   * will be translated to the persistent datatype using the persistent parameter's converter.
   *
   * @param name name of the parameter (unique between SQL fragments in a single statement
   * @param feature feature
   * @param value new parameter value
   * @throws InvalidAttributeValueException if the value cannot be converted correctly
   * @throws InvalidUsageException if there is no parameter with the given name
   */
  public void addNonPersistentParameterValue(String name, EStructuralFeature feature, Object value)
    throws InvalidAttributeValueException, InvalidUsageException {
    // parameterMap_ is created only by generateParameterMap, and only when the SQL has parameters;
    // until then it is null here.
    BatchedSqlParameter parameter = parameterMap_.get(name);
    if (parameter == null) {
      throw new InvalidParameterException("No such parameter: " + name);
    }
    Object persistentValue = null;
    // A null value is stored as null without calling the converter.
    if (value != null) {
      persistentValue = parameter.convertToPersistentValue(value);
    }

    setParameterValue(parameter, persistentValue);
  }

  /**
   * Adds a persistent parameter value to the current batch of parameter values.
   *
   * @param name name of the parameter to set
   * @param value new parameter value
   * @throws InvalidUsageException if there is no parameter with the given name
   */
  public void addPersistentParameterValue(String name, Object value)
    throws InvalidUsageException {
    // Same lookup rule as above, but the value is stored without conversion.
    BatchedSqlParameter parameter = parameterMap_.get(name);
    if (parameter == null) {
      throw new InvalidParameterException("No such parameter: " + name);
    }
    setParameterValue(parameter, value);
  }

  /**
   * Adds a (persistent valued) parameter value to the current batch being accumulated in parameterBatches_
   *
   * @param parameter parameter to set
   * @param persistentValue new parameter value
   */
  private void setParameterValue(BatchedSqlParameter parameter, Object persistentValue) {
    // We have the parameter, now find the position in the array that we need to stick it in to
    int parameterIndex = parameter.getJdbcParameterNumber() - 1;

    // Now check the parameter batches array and create as many Object[] values
    // as we need to hold the value for this parameter in the proper place, for the parameter set
    allocateParameterBatchIfNeeded();

    // Now retrieve the parameter batch we need to set this new parameter value
    // into and set the value.
    Object[] parameterBatch = parameterBatches_.get(batchCount_);

    // Setting the same parameter twice in one batch overwrites the earlier value.
    parameterBatch[parameterIndex] = persistentValue;
  }

  /**
   * If there is no Object[] array yet in the parameterBatches_ list for the
   * current batch of parameters (indexed by batchCount_), then make a new one and add it to the list.
   */
  private void allocateParameterBatchIfNeeded() {
    // If the current parameter batch has not been initialized yet, do so now.
    while (parameterBatches_.size() < batchCount_ + 1) {
      // The loop fills every index up to batchCount_, so a batch left empty by consecutive
      // addBatch calls still gets an all-null row.
      Object[] parameterSet = new Object[parameterMap_.size()];
      parameterBatches_.add(parameterSet);
    }
  }

  /**
   * Increments the batch count, so that following parameter values are added to a new batch.
   */
  public void addBatch() {
    // No row is created here; the next row appears when the first value of the new batch is set.
    // With values set for batches 0 and 1 and addBatch called after each, getBatchCount returns 2.
    batchCount_++;
  }

  /**
   * @return number of batches of updates to perform.
   */
  public int getBatchCount() {
    return batchCount_;
  }

  /**
   * Called to generate the parameter map, and assign each parameter a valid positional index.
   *
   * @throws InvalidUsageException
   *           if a parameter has no name
   */
  protected void generateParameterMap()
    throws InvalidUsageException {

    // Generate the SQL to collect the batched parameters.
    SqlGenerationContext context = new SqlGenerationContext();
    // The SQL is generated so that each BatchedSqlParameter registers itself with the context; the
    // text is not kept.
    generateSql(context);

    // Now use the context to figure out what parameters we need to deal with.
    List<BatchedSqlParameter> parameterList = context.getBatchedSqlParameters();

    // JDBC parameter numbers are +1 offset because of index 1 versus 0 base of the vector
    int parameterNumber = 1;
    // With no parameters the map stays unset and no numbers are assigned.
    if (parameterList.size() > 0) {
      parameterMap_ = new HashMap<String, BatchedSqlParameter>();
      for (Iterator<BatchedSqlParameter> p = parameterList.iterator(); p.hasNext();) {
        BatchedSqlParameter param = p.next();
        // A name of only whitespace counts as missing. Parameters before the failing one are
        // already numbered and in the map.
        if (param.getName() == null || param.getName().trim().equals("")) {
          throw new InvalidParameterException("All parameters must have a name");
        }
        // Assign each parameter an absolute position, to correctly set/reset parameters on a ? based sql
        // statement.
        param.setJdbcParameterNumber(parameterNumber);
        // A repeated name replaces the earlier map entry, while both parameters keep their own
        // numbers.
        parameterMap_.put(param.getName(), param);
        parameterNumber++;
      }
    }
  }
}
