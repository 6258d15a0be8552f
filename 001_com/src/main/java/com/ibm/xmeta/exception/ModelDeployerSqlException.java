/*
 * Reports a failed SQL statement during deployment as a data-access error, keeping the thrown
 * failure as the cause and quoting the statement text.
 */
package com.ibm.xmeta.exception;

public class ModelDeployerSqlException extends ModelDeployerDataAccessException {
	
	private static final long serialVersionUID = 4795196523562239945L;
	
	private final String sql_;
	
	public ModelDeployerSqlException(String sql, Throwable e) {
		super(e);
		sql_ = sql;
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
			sql_
		};
	}

	protected String getMessageFormat() {
		return "Error occurred running sql statement: \"{0}\"";
	}

}
