package com.ibm.xmeta.pm.platform;

/**
 * Platform-specific handlers for table locking.
 */
public interface IForUpdateHandler {
	/**
	 * Given the query string, appends the platform-specific locking 
	 * mechanism to table(s) used in the query and returns the new 
	 * string.
	 * @param query the SQL query to be modified for locking
	 * @return query the input string, modified to include locking 
	 *          clause(s) 
	 */
	public String applyForUpdate(String query);
	
	/**
	 * Takes the specified string buffer as the input query and modifies 
	 * it to include the platform-specific locking 
	 * mechanism to table(s) used in the query. The contents
	 * of this string buffer will be modified as the result.
	 * @param queryBuf the SQL query to be modified for locking, if applicable
	 */
	public void applyForUpdate(StringBuilder queryBuf);
	
	/**
	 * Appends the table lock hint, suitable for inclusion in the flattened
	 * locking queries, to the specified string builder. Example of a 
	 * lock hint for SQL Server is <code>WITH (UPDLOCK)</code>. If this
	 * interface does not have a supported table lock "hint", the 
	 * string builder will be left unmodified.
	 * @param sb the string builder where to append the table lock hint
	 */
	public void appendTableHint(StringBuilder sb);
	
}
