/*
 * Runs a semicolon-separated SQL script over a JDBC connection. executeScript trims the script and
 * splits it into statements, leaving semicolons inside single-quoted literals in place. executeSql
 * then runs each statement in order through execute, which opens a new Statement each time. When
 * ignoreErrors is set, only errors the database variant classifies as a missing object are
 * swallowed; any other SQLException ends the run.
 */
package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SqlScriptExecutor {
	
	private static final Logger logger_ = Logger.getLogger(SqlScriptExecutor.class.getName());
	
	/**
	 * Statements longer than this many characters are cut off in FINE logging, but are logged in
	 * full when FINER is enabled.
	 */
	private static final int DEFAULT_DBG_SQL_STR_LIM = 8000;
	
	private DatabaseType dbType_;
	
	public SqlScriptExecutor(DatabaseType dbType) {
		dbType_ = dbType;
	}
	
	public void executeScript(Connection conn, String sqlScript, boolean ignoreErrors) throws SQLException {
		sqlScript = sqlScript.trim();
		if (sqlScript.length() == 0) {
			return;
		}
		
		List<String> sqls = getSqlStatements(sqlScript);
		executeSql(conn, sqls, ignoreErrors);
	}
	
	public void executeSql(Connection conn, List<String> sqls, boolean ignoreErrors) throws SQLException {
		for (String sql : sqls) {
			execute(conn, sql, dbType_, ignoreErrors);
		}
	}
	
	private static List<String> getSqlStatements(String sqlScript) {
		List<String> retArray = new ArrayList<>();
		// split by ; and rejoin pieces with unbalanced quotes,
		// since their ; was part of a string literal
		
		String[] sqlStatements = sqlScript.split(";");
		String prevStatement=null;
		for (String sql : sqlStatements) {
			if (prevStatement != null) {
				sql = prevStatement + sql;
			}
			
			if (isCorrect(sql)) {
				retArray.add(sql.trim());
				prevStatement = null;
			} else {
				prevStatement = sql + ';';
			}
		}
		// A literal still open at the end of the script is returned anyway, without the ';' that
		// was appended while holding it.
		if (prevStatement != null) {
			retArray.add(prevStatement.substring(0, prevStatement.length() - 1).trim());
		}
		
		return retArray;
	}
	
	
	private void execute(Connection conn, String sql, DatabaseType dbType, boolean ignoreErrors) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			
			int count = stmt.executeUpdate(sql);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Updated " + count + ": " + getTruncatedSql(sql));
			}
		}
		catch (SQLException e) {
			JdbcUtils.logSqlErrorCode(e);
			
			boolean rethrowError = true;
			// With ignoreErrors false, or for any other kind of error, the original exception
			// propagates; the finally block closes the Statement on both paths.
			if (ignoreErrors) {
				SqlVariant sv = DefUtils.getVariant(dbType);
				if (sv.isNonExistentObjectError(e)) {
					rethrowError = false;
				}
			}
			if (rethrowError) {
				throw e;
			}
			else {
				if (logger_.isLoggable(Level.FINER)) {
					logger_.log(Level.FINER, "Ignoring error running: " + sql, e);
				}
				else if (logger_.isLoggable(Level.FINE)) {
					logger_.log(Level.FINE, "Ignoring error: " + e.getMessage());
				}
			}
		} finally {
			JdbcUtils.close(stmt);
		}
	}
	
	private static String getTruncatedSql(String sql) {
		if (sql != null && sql.length() > DEFAULT_DBG_SQL_STR_LIM && ! logger_.isLoggable(Level.FINER)) {
			return sql.substring(0, DEFAULT_DBG_SQL_STR_LIM) + "...";
		}
		else {
			return sql;
		}
	}
	
	/**
	 * Returns true when the text holds an even number of single quotes, meaning no literal is left
	 * open. A doubled quote inside a literal counts twice and keeps the balance.
	 */
	private static boolean isCorrect(String sql) {
		char[] charArray = sql.toCharArray();
		boolean correct=true;
		for (char c : charArray) {
			if (c == '\'') {
				correct = ! correct;
			}
		}

		return correct;		
	}

}
