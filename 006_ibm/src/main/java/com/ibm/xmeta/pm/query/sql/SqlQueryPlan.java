/*
 * Runs a retrieval query held as an SqlSelect graph. execute may wrap the select in a paginated
 * form built by the SqlObjectFactory for the mapping's RDBMS type, renders it to SQL text and
 * parameters through an SqlGenerationContext, and passes both to the ISqlExecuter.
 * addColumnsToQuery replaces the held select with a rebuilt one whose projection has extra columns
 * appended, so later execute and getTranslatedQueryString calls see the wider projection. release
 * holds nothing and does nothing.
 */
package com.ibm.xmeta.pm.query.sql;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.query.sql.graph.SqlExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlObject;
import com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory;
import com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactoryException;
import com.ibm.xmeta.pm.query.sql.graph.SqlPaginatedSelect;
import com.ibm.xmeta.pm.query.sql.graph.SqlProjection;
import com.ibm.xmeta.pm.query.sql.graph.SqlSelect;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.impl.engine.BasicRetrievalQueryPlan;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The plan for executing retrieval query based on SQL.
 * 
 */
public class SqlQueryPlan extends BasicRetrievalQueryPlan {

    private static final Logger logger_ = Logger.getLogger(SqlQueryPlan.class.getName());

    /**
     * The engine to execute the SQL statement.
     */
    protected ISqlExecuter executer_;
    
    /**
     * A SQL query.
     */
    private SqlSelect query_;
    
    /**
     * Supplies the RDBMS type that selects the SqlObjectFactory, used both for pagination and for
     * rebuilding the projection.
     */
    private IORMapping mapping_;
    
    /**
     * Create the query plan object.
     * 
     * @param query
     *            The SQL query
     * @param executer
     *          The engine to execute the SQL statement.
     * @param numberOfColumns
     * @param mapping
     */
    public SqlQueryPlan(SqlSelect query, ISqlExecuter executer, int numberOfColumns,IORMapping mapping) {
        query_ = query;
        executer_ = executer;
        // Inherited field that records the projection width given at construction, before any
        // columns are appended by addColumnsToQuery.
        originalNumberOfColumns_ = numberOfColumns;
        mapping_ = mapping;
    }
    
   

    @Override
    public List<Object[]> execute(Connection conn, int rowStart, int rowEnd) throws QueryException,
            InvalidUsageException, DataAccessException {
        // A local copy is used so that pagination never replaces query_, and each call starts
        // again from the unpaginated select.
        SqlSelect query = query_;
        int start = rowStart;
        int end = rowEnd;
        if (query == null) {
            throw new QueryException("No compiled query graph to execute");
        }
        // The pair 1 and -1 means every row; any other range goes through the factory, whose
        // paginated select supplies the SQL and the start and end bounds that the executer then
        // receives in place of the caller's values.
        if (rowStart != 1 || rowEnd != -1) {
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("query start=" + rowStart + " end=" + rowEnd +" PAGINATED");
            }
        
            try {
                SqlPaginatedSelect sqlPaginatedSelect = SqlObjectFactory.getFactory(mapping_.getRdbmsType()).createPaginatedQuery(query, rowStart, rowEnd,mapping_);
                start = sqlPaginatedSelect.getRowStart();
                end = sqlPaginatedSelect.getRowEnd();
                query = sqlPaginatedSelect.getSqlSelect();
            } catch (SqlObjectFactoryException e) {
                String msg = "Error executing paginated query";
                logger_.log(Level.SEVERE, msg, e);
                throw new QueryException(msg, e);
            }
        }
        // SQL is generated afresh on each call, so columns added by addColumnsToQuery are
        // included.
        SqlGenerationContext context = generateSql(query);
        return executer_.executeQuery(conn, context.getSqlStatement(), context.getSqlParameters(), start, end);
    }

    private SqlGenerationContext generateSql(SqlSelect query) {
        SqlGenerationContext context = new SqlGenerationContext();
        query.generateSql(context);
        return context;
    }

    @Override
    public String getTranslatedQueryString() {
        // Renders query_ itself, so the string never shows the pagination that execute may apply.
        SqlGenerationContext context = generateSql(query_);
        return context.getSqlStatement();
    }

    @Override
    public int[] addColumnsToQuery(Collection columns) throws QueryException {
        /*
         * A new projection is created by appending the new columns to the
         * existing ones, and the query is rebuilt with this projection.
         */
        int numberOfCols = columns.size();
        // Each entry is the 0-based position of an appended column; with a 3-column projection and
        // 2 new columns, the result is {3, 4}.
        int[] result = new int[numberOfCols];

        int attrSize = query_.getProjectionSize();
        List newProjection = new ArrayList(query_.getProjection());

        Iterator it = columns.iterator();
        int i = 0;
        while (it.hasNext()) {
            SqlObject col = (SqlObject) it.next();
            // A bare expression is wrapped as a projection with a null alias, while any other
            // SqlObject is appended as it is.
            if (col instanceof SqlExpression) {
                col = new SqlProjection((SqlExpression) col, null);
            }
            newProjection.add(col);
            result[i] = attrSize + i;
            i++;
        }
        try {
        	// The select is rebuilt because only its projection changes; distinct, from, where,
        	// group by, having, order by and for-update are copied from the current query_.
        	query_ = SqlObjectFactory.getFactory(mapping_.getRdbmsType()).createSqlSelect(query_.isDistinct(), 
        				     newProjection, 
        				     query_.getFrom(), 
        				     query_.getWhere(), query_.getGroupBy(), query_.getHaving(), query_.getOrderBy(), query_.isForUpdate());
        } catch (SqlObjectFactoryException e) {
        	throw new QueryException(e);
        }
        // Inherited flag marking that the projection now holds more than the original columns.
        addedColumns_ = true;
        
        return result;
    }

    
    
    /**
     * The plan keeps no resources of its own, so there is nothing to free.
     */
    @Override
    public void release() throws QueryException {
    }

}
