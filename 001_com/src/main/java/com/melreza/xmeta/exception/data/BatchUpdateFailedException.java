/*
 * Carries what is known about a failed batch update: the SQL text, a lower-level message, a count
 * of parameter sets attempted before the batch, and a list of Integer update entries. The message
 * is built from the SQL and the lower-level text through the format and argument pair.
 */
package com.melreza.xmeta.exception.data;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import java.util.List;

public class BatchUpdateFailedException extends DataAccessException {

	private static final long serialVersionUID = 5508020402642124965L;

	private String sqlStatement_;
    private int parameterSetsAttemptedBeforeBatch_ ;
    private List<Integer> failedUpdates_ ;
    private String message_;
    
    /**
     * The message is kept in message_ rather than passed to the superclass, so it reaches the
     * reader only as argument {1}.
     */
    public BatchUpdateFailedException(String message, String sql, int parameterSetsAttemptedBeforeBatch, List<Integer> failedUpdates)
    {
         this.message_ = message;
         this.sqlStatement_ = sql;
         this.parameterSetsAttemptedBeforeBatch_ = parameterSetsAttemptedBeforeBatch;
         // The caller's list is stored by reference, so later changes to it show through
         // getFailedUpdates.
         this.failedUpdates_ = failedUpdates;
    }
    public BatchUpdateFailedException(String message, String sql, int parameterSetsAttemptedBeforeBatch, List<Integer> failedUpdates, Throwable cause)
    {
    	super(cause);
         this.message_ = message;
         this.sqlStatement_ = sql;
         this.parameterSetsAttemptedBeforeBatch_ = parameterSetsAttemptedBeforeBatch;
         this.failedUpdates_ = failedUpdates;
    }

    public List<Integer> getFailedUpdates() {
        return failedUpdates_;
    }
    
    public int getParameterSetsAttemptedBeforeBatch() {
        return parameterSetsAttemptedBeforeBatch_;
    }
    
    public String getSql() {
        return sqlStatement_;
    }
        
    @Override
    protected Object[] getMessageArgs()
    {
        // Array order must follow the placeholder numbers in getMessageFormat.
        return new Object[] { this.sqlStatement_, this.message_ };
    }

    @Override
    protected String getMessageFormat()
    {
        // Error message parameters are:
        // 0: SQL statement
        // 1: Lower level error message
        return "Execution of {0} failed: {1}";
    }

}
