package com.ibm.iis.xmeta.client.exception.data;

import java.util.List;

/**
 * Exception used when batch execution of sql fails.
 */
public class BatchUpdateFailedException extends DataAccessException
{
	// Serialization version identifier
	private static final long serialVersionUID = 5508020402642124965L;

	private String sqlStatement_;
	private int parameterSetsAttemptedBeforeBatch_;
	private List<Integer> failedUpdates_;
	private String message_;

	/**
	 * Instantiates a new exception.
	 */
	public BatchUpdateFailedException(String message, String sql, int parameterSetsAttemptedBeforeBatch, List<Integer> failedUpdates)
	{
		message_ = message;
		sqlStatement_ = sql;
		parameterSetsAttemptedBeforeBatch_ = parameterSetsAttemptedBeforeBatch;
		// Keeps the caller's list itself, not a copy, so later changes to it show through
		// getFailedUpdates.
		failedUpdates_ = failedUpdates;
	}
	
	/**
	 * Instantiates a new exception.
	 * @param cause the cause
	 */
	public BatchUpdateFailedException(String message, String sql, int parameterSetsAttemptedBeforeBatch, List<Integer> failedUpdates, Throwable cause)
	{
		// Same as the other constructor, but also records the underlying cause.
		super(cause);
		message_ = message;
		sqlStatement_ = sql;
		parameterSetsAttemptedBeforeBatch_ = parameterSetsAttemptedBeforeBatch;
		failedUpdates_ = failedUpdates;
	}

	/**
	 * Returns the list of failed updates.
	 */
	public List<Integer> getFailedUpdates()
	{
		return failedUpdates_;
	}
	
	/**
	 * Returns the number of parameter sets added to the batch before
	 * the batch was executed.
	 */
	public int getParameterSetsAttemptedBeforeBatch()
	{
		return parameterSetsAttemptedBeforeBatch_;
	}
	
	/**
	 * Returns the sql statement that caused the error.
	 */
	public String getSql()
	{
		return sqlStatement_;
	}
	
	@Override
	protected Object[] getMessageArgs() 
	{
		// Order must match the format: {0} is the SQL text and {1} the message, e.g. "Execution of
		// DELETE FROM t failed: timeout".
		return new Object[] {sqlStatement_, message_};
	}
	
	@Override
	protected String getMessageFormat()
	{
		return "Execution of {0} failed: {1}";
	}
}
