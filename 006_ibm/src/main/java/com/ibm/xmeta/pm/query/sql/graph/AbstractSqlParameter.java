package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.Collections;
import java.util.List;

/**
 * Represents a parameter in a SQL statement
 */
public abstract class AbstractSqlParameter extends SqlExpression {
	/**
	 * Token used when generating a parameter in SQL like "?".
	 */
	public final static String SQL_PARAMETER_MARKER = "?";

	/**
	 * The JDBC type
	 */
	private int jdbcType_;

	/**
	 * The parameter name.
	 */
	private String name_;

	/**
	 * Constructor.
	 *
	 * @param parameterName
	 *            Any name that can be used within a map. Used as a map entry key.
	 * @param jdbcType
	 *            One of the {@link java.sql.Types} Java constants.
	 */
	public AbstractSqlParameter(String parameterName, int jdbcType) {
		// The name is not checked here; BatchableSqlStatement.generateParameterMap rejects null or
		// blank names.
		name_ = parameterName;
		jdbcType_ = jdbcType;
	}

	@Override
	public void generateSql(SqlGenerationContext context) {
		appendSql(context);
	}

	/**
	 * Template design pattern. Call appendSql to append the parameter marker to
	 * the sql generation context. This is a separate method to allow sub-classes to
	 * override the parameter place holder used in sql.
	 * 
	 * @param context
	 *            THe sql generation context
	 */
	protected void appendSql(SqlGenerationContext context) {
		// Every parameter writes the same marker, so JDBC can tell parameters apart only by their
		// order in the generated SQL.
		context.appendSql(SQL_PARAMETER_MARKER);
	}

	/**
	 * @return Returns the JDBC type to create this nodes parameter in.
	 */
	public int getJdbcType() {
		return jdbcType_;
	}

	/**
	 * @return Returns the name of the parameter.
	 */
	public String getName() {
		return name_;
	}

	@Override
	public List<SqlPathExpression> getSqlPathExpressions() {
		// A parameter refers to no path, so it adds nothing when path expressions are collected.
		return Collections.emptyList();
	}
}
