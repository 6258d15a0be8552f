package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.pm.conversion.ValueConverter;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base class that an SQL Object Factory. Each DBMS has its own SQL Object
 * Factory that can produce various SQL Graph objects that are used to validate
 * and generate DBMS specific SQL code. Note, the design of this class is to
 * assume there can be many different types of the object factories at the same
 * time.
 */
public abstract class SqlObjectFactory {

  public static SqlObjectFactory getFactory(DatabaseType type) throws SqlObjectFactoryException {
    // The first matching database type wins. Any other type throws SqlObjectFactoryException.
    if (type.isSQLServer())
      return SqlServerSqlObjectFactory.INSTANCE;
    else if (type.isDB2())
      return Db2SqlObjectFactory.INSTANCE;
    else if (type.isDerby())
      return DerbySqlObjectFactory.INSTANCE;
    else if (type.isOracle())
      return OracleSqlObjectFactory.INSTANCE;

    throw new SqlObjectFactoryException("Unrecognized database " + type);
  }


  /**
   * Create a representation of a SQL SELECT query.
   * 
   * @param isDistinct
   * @param projection
   * @param from
   * @param where
   * @param groupby
   * @param having
   * @param orderBy
   * @param forUpdate
   * @return
   * @throws QueryException
   */
  public SqlSelect createSqlSelect(
      boolean isDistinct,
      Collection<SqlProjection> projection,
      Collection<JoinNode> from,
      SqlCondition where,
      Collection<SqlPathExpression> groupby,
      SqlCondition having,
      Collection<SqlOrderByItem> orderBy,
      boolean forUpdate) throws QueryException {
    // createForUpdate may return null on a database without 'select for update', so forUpdate can
    // have no effect.
    SqlForUpdate sqlForUpdate = forUpdate ? this.createForUpdate() : null;

    return new SqlSelect(isDistinct, projection, from, where, groupby, having, orderBy, sqlForUpdate);
  }

  /**
   * Create a DBMS specific length SQL function call.
   * 
   * @param arguments
   *          A list of SQL expressions that makeup the arguments to the length function.
   * @return A SqlFunctionCallExpression that represents the length (...) SQL function
   * @see com.ibm.xmeta.pm.query.sql.graph.SqlFunctionCallExpression
   */
  public abstract SqlFunctionCallExpression createLengthFunction(List<SqlExpression> arguments);

  /**
   * Create a SQL aggregate AVG expression for int types.
   * 
   * @param isDistinct
   * @param theExpr
   * @return
   */
  public abstract SqlAggregateFunction createAverageFunctionForInts(boolean isDistinct, SqlExpression theExpr);

  /**
   * Find out if the DBMS supports more than one row in a VALUES clause.
   * <p>
   * eg, INSERT INTO P(DID,NAME) VALUES (1,'str1'),(2,'str2')
   * 
   * @return
   */
  public abstract boolean supportsMultiRowValuesClause();

  /**
   * Create a SQL literal expression.
   * @param value The value for the created expression.
   * @param jdbcType The JDBC type of the value.
   * @return An instance of SqlLiteralExpression
   * @see com.ibm.xmeta.pm.query.sql.graph.SqlLiteralExpression
   */
  public SqlLiteralExpression createSqlLiteralExpression(Object value, int jdbcType) {
    return new SqlLiteralExpression(value, jdbcType);
  }

  /**
   * Creates a SqlForUpdate object if the DBMS database supports 'select for update'. In DBMS' where 'select
   * for update' is not supported, this method should return null.
   * @return a 'select for update' representation object.
   */
  public abstract SqlForUpdate createForUpdate();

  /**
   * Returns the escape string for special characters. Default implementation of this method returns the specified
   * string as is. However the derived classes may modify this behavior to escape the characters if necessary.
   * 
   * @param s the string that needs to be escaped for special characters.
   * @return the escaped string if any, just the string passed as argument is returned.
   */
  public String escapeForLikePattern(String s) {
    // Default Implementation returns the string as is.
    return s;
  }

  /**
   * Create representation for paginated query
   * @param sqlSelect the SQL select object
   * @param start the first row in the paginated result
   * @param end the last row in the paginated result
   * @param ormapping the ormapping instance
   * @return the sql select paginated object
   * @throws QueryException an exception happens during the operation
   */
  public SqlPaginatedSelect createPaginatedQuery(
    SqlSelect sqlSelect,
    int start,
    int end,
    IORMapping ormapping) throws QueryException {
    // The row number sets the order that the page bounds count against, so it takes the query's
    // ORDER BY.
    SqlRowNumberFunction rnf = new SqlRowNumberFunction();
    if (sqlSelect.getOrderBy() != null)
      rnf.setOrderBy_(sqlSelect.getOrderBy());
    else { 
      // if query has no order by then paginated query will need
      // to order by something, if not ordered the order is unstable
      // as each page could produce different results on multiple queries
      // possibly yielding rows started on one page get repeated in the next or vice versa
      
      JoinNode jn = sqlSelect.getFrom().iterator().next();
      String alias = jn.getFirstTableAlias();

      String ridAttrName = BaseAttributes.REPOSITORY_ID;
      String xmetaRepositoryObjectClassName = XMetaBasePackage.eINSTANCE.getXMetaRepositoryObject().getName();
      String xmetaBasePackageNSUri = XMetaBasePackage.eINSTANCE.getNsURI();
      String ridColName;
      try {
        // Looks up the column name of REPOSITORY_ID through the mapping of the base repository
        // object class. Mapping errors are rethrown as QueryException.
        IClassInfo classInfo = ormapping.getClassInfoByName(xmetaRepositoryObjectClassName, xmetaBasePackageNSUri);
        ridColName = classInfo.getFeatureInfo(ridAttrName).getColumnName();
      }
      catch (ORMappingException e) {
        throw new QueryException(e);
      }

      SqlPathExpression col = new SqlPathExpression(alias, ridColName);
      // Ascending.
      SqlOrderByItem obi = new SqlOrderByItem(false, col);

      List<SqlOrderByItem> orderByClause = new ArrayList<SqlOrderByItem>();
      orderByClause.add(obi);

      rnf.setOrderBy_(orderByClause);
    }

    // Counted before the row number is added, so it covers only the original columns.
    int numCols = sqlSelect.getProjectionSize();
    // A copy, so the caller's projection does not get the row number column.
    List<SqlProjection> newProjection = new ArrayList<SqlProjection>(sqlSelect.getProjection());
    newProjection.add(new SqlProjection(rnf, null));
    // The inner query drops ORDER BY and is not DISTINCT. The row number carries the ordering, and
    // because it differs on every row DISTINCT could not remove anything there.
    SqlSelect queryWithRNF = createSqlSelect(
      false,
      newProjection,
      sqlSelect.getFrom(),
      sqlSelect.getWhere(),
      sqlSelect.getGroupBy(),
      sqlSelect.getHaving(),
      null, // ORDER BY is removed
      sqlSelect.isForUpdate());

    // The derived table columns are renamed c0..c(n-1) plus rn, so the outer query does not depend
    // on the original column names. For example, three columns give c0, c1, c2, rn.
    List<String> columns = new ArrayList<String>();
    for (int i = 0; i < numCols; i++)
      columns.add("c" + String.valueOf(i));
    String rowNumCol = "rn";
    columns.add(rowNumCol);

    String alias = "X";
    SqlDerivedTable derivedQuery = new SqlDerivedTable(queryWithRNF, alias, columns);

    List<SqlProjection> projection = new ArrayList<SqlProjection>();
    // Only c0..c(n-1) are projected, so rn is not returned to the caller.
    for (int i = 0; i < numCols; i++) {
      SqlPathExpression col = new SqlPathExpression(alias, columns.get(i));
      projection.add(new SqlProjection(col, null));
    }

    List<JoinNode> fromClause = new ArrayList<JoinNode>();
    fromClause.add(derivedQuery);

    SqlExpression rowNumExpr = new SqlPathExpression(alias, rowNumCol);
    SqlSimpleComparison startCheck = null;
    SqlSimpleComparison endCheck = null;
    // Row numbers start at 1, so start <= 1 needs no lower bound. The bound is written inline
    // because of LITERAL_ONLY_TYPE.
    if (start > 1) {
      SqlExpression low = createSqlLiteralExpression(start, SqlLiteralExpression.LITERAL_ONLY_TYPE);
      // rn >= start
      startCheck = new SqlSimpleComparison(SqlSimpleComparison.NOT_LESS, rowNumExpr, low);
    }
    // end <= 0 means no upper bound. For example, start 11 and end 20 give "rn >= 11 AND rn <=
    // 20". With neither bound, where stays null.
    if (end > 0) {
      SqlExpression hi = createSqlLiteralExpression(end, SqlLiteralExpression.LITERAL_ONLY_TYPE);
      // rn <= end
      endCheck = new SqlSimpleComparison(SqlSimpleComparison.NOT_GREATER, rowNumExpr, hi);
    }
    SqlCondition where = null;
    if (startCheck == null)
      where = endCheck;
    else {
      if (endCheck == null)
        where = startCheck;
      else
        where = new SqlAndCondition(startCheck, endCheck);
    }

    // The outer query is ordered by rn only when the original query had an ORDER BY.
    List<SqlOrderByItem> orderByClause = null;
    if (sqlSelect.orderBy_ != null) {
      orderByClause = new ArrayList<SqlOrderByItem>();
      SqlOrderByItem obi = new SqlOrderByItem(false, rowNumExpr);
      orderByClause.add(obi);
    }

    // DISTINCT is kept only when the original query has no ORDER BY.
    boolean distinct = sqlSelect.orderBy_ == null ? sqlSelect.isDistinct_ : false;

    SqlSelect resultQuery = createSqlSelect(
      distinct,
      projection,
      fromClause,
      where,
      null, // group by
      null, // having
      orderByClause,
      false);

    // start and end appear only in the WHERE clause. The wrapper keeps its default row start and
    // row end.
    SqlPaginatedSelect sqlPaginatedSelect = new SqlPaginatedSelect(resultQuery);

    return sqlPaginatedSelect;
  }

  /**
   * Create an SQL parameter
   * @param parameterName
   * @param jdbcType
   * @param parameterValue
   * @return a SqlParameter object
   */
  public SqlParameter createSqlParameter(String parameterName, int jdbcType, Object parameterValue) {
    return new SqlParameter(parameterName, jdbcType, parameterValue);
  }

  /**
   * Create an batched parameter, meaning it will be associated with a set of values, one for each row being inserted.
   * @param parameterName
   * @param jdbcType
   * @param converter can be null
   * @return a BatchedSqlParameter object
   */
  public static BatchedSqlParameter createBatchedSqlParameter(String parameterName, int jdbcType, ValueConverter converter) {
    // Static, so no database-specific factory is needed. converter may be null.
    return new BatchedSqlParameter(parameterName, jdbcType, converter);
  }

  /**
   * Tells whether the given value has to be written as a SQL literal in a like pattern instead of being bound
   * as a parameter of a prepared statement.
   * @param dataObject - can be null
   * @return false if always happy being turned into parameter
   */
  public boolean likePatternRequiresSqlLiteral(Object dataObject) {
    // The default always allows binding. Subclasses override this for values that must be inlined.
    return false;
  }

  /**
   * Create an SQL assignment object.
   * 
   * @param pathExpr
   * @param valueExpr
   * @return a {@link SqlAssignment} representation object.
   */
  public SqlAssignment createSqlAssignment(SqlPathExpression pathExpr, SqlExpression valueExpr) {
    return new SqlAssignment(pathExpr, valueExpr);
  }

  public SqlIncrementExpression createSqlIncrementExpression(SqlPathExpression pathExpr) {
    return new SqlIncrementExpression(pathExpr);
  }

  /**
   * Creates a SqlConcatenationExpression based on vendor specific functionality.
   * 
   * @param arguments SQL args to concatenate together
   * @return AbstractSqlConcatenationExpression vendor specific concatenatation expression objec
   * @throws QueryException if SQL concatenation expression cannot be created
   */
  public abstract AbstractSqlConcatenationExpression createConcatenationExpression(List<SqlExpression> arguments) throws QueryException;

  /**
   * Creates a vendor specific SQL substring function call.
   * 
   * @param arguments SQL args - see definition
   * @return SqlFunctionCallExpression vendor specific substring function expression
   * @throws QueryException if a substring function expression cannot be created
   */
  public abstract SqlFunctionCallExpression createSubstrExpression(List<SqlExpression> arguments) throws QueryException;
  
  /**
   * Creates a vendor specific SQL Locate function call.
   * 
   * @param arguments SQL args - see definition
   * @return SqlFunctionCallExpression vendor specific locate function expression
   * @throws QueryException if a locate function expression cannot be created
   */
  public abstract SqlFunctionCallExpression createLocateExpression(List<SqlExpression> arguments) throws QueryException;

  /**
   * Creates a vendor specific SQL RTRIM function call.
   * 
   * @param arguments SQL args - see definition
   * @return SqlFunctionCallExpression vendor specific RTRIM function expression
   * @throws QueryException if a RTRIM function expression cannot be created
   */
  public abstract SqlFunctionCallExpression createRtrimExpression(List<SqlExpression> arguments) throws QueryException;

  /**
   * Creates a vendor specific SQL LTRIM function call.
   * 
   * @param arguments SQL args - see definition
   * @return SqlFunctionCallExpression vendor specific LTRIM function expression
   * @throws QueryException if a LTRIM function expression cannot be created
   */
  public abstract SqlFunctionCallExpression createLtrimExpression(List<SqlExpression> arguments) throws QueryException;

  /**
   * Creates a vendor specific SQL REPLACE function call.
   * 
   * @param arguments SQL args - see definition
   * @return SqlFunctionCallExpression vendor specific REPLACE function expression
   * @throws QueryException if a REPLACE function expression cannot be created
   */
  public abstract SqlFunctionCallExpression createReplaceExpression(List<SqlExpression> arguments) throws QueryException;

  /**
   * Creates a vendor specific SQL COALESCE function call.
   * 
   * @param arguments SQL args - see definition
   * @return SqlFunctionCallExpression vendor specific COALESCE function expression
   * @throws QueryException if a COALESCE function expression cannot be created
   */
  public abstract SqlFunctionCallExpression createCoalesceExpression(List<SqlExpression> arguments) throws QueryException;
  
  /**
   * Creates a vendor specific SQL index() function call.
   * 
   * @param arguments SQL args - see definition
   * @return SqlFunctionCallExpression index(xpath)
   * @throws QueryException if the index function expression cannot be created
   */
  public abstract SqlFunctionCallExpression createIndexExpression(List<SqlExpression> arguments) throws QueryException;
  
  /**
   * Returns a database specific column type for strings.
   * @return the column type accepted by the database.
   */
  public abstract String getStringDataType();
  
  /**
   * Returns the vendor specific get timestamp function.
   * 
   * @param parameter string arguments for DB specific timestamp function
   * @return vendor specific get_current_timestamp function string
   * @throws QueryException if the current_timestamp function expression cannot be created
   */
  public abstract String getTimestampFunction(String parameter) throws QueryException;

  
  public SqlCaseExpression createSqlCaseExpression(SqlExpression node, List conditions, List values, SqlExpression elseExpression) {
    return new SqlCaseExpression(node, conditions, values,elseExpression);
  }
}
