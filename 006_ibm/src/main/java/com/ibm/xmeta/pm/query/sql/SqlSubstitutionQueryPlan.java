package com.ibm.xmeta.pm.query.sql;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.query.sql.graph.SqlExpression;
import com.ibm.xmeta.pm.query.sql.graph.SqlObject;
import com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory;
import com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactoryException;
import com.ibm.xmeta.pm.query.sql.graph.SqlProjection;
import com.ibm.xmeta.pm.query.sql.graph.SqlSelect;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.impl.engine.BasicRetrievalQueryPlan;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class implementing the query plan based on SQL, where table name aliases
 * are substituted with each combination of possible table names.
 */
public class SqlSubstitutionQueryPlan extends BasicRetrievalQueryPlan {

    /**
     * A SQL query.
     */
    private SqlSelect graph_;

    /**
     * The 'map' of substitution variables.
     */
    private HashMap<String, List<DbTableName>> substitutions_;

    private ISqlExecuter executer_;
    
    private IORMapping mapping_ = null;

    /**
     * Create the query plan object.
     * 
     * @param graph
     *            The SQL query
     * @param substitutions
     * @param executer
     * @param numberOfColumns
     * @param mapping
     */
    public SqlSubstitutionQueryPlan(SqlSelect graph, HashMap<String, List<DbTableName>> substitutions,
                                    ISqlExecuter executer, int numberOfColumns, IORMapping mapping) {
        graph_ = graph;
        // The map is held by reference; crossProduct() works on clones and never removes entries
        // from it.
        substitutions_ = substitutions;
        executer_ = executer;
        mapping_ = mapping;
        originalNumberOfColumns_ = numberOfColumns;
    }

    @Override
    public List<Object[]> execute(Connection conn, int rowStart, int rowEnd) throws QueryException,
        InvalidUsageException, DataAccessException {

        // The execution of the query will be the union of the executions
        // of the query using each possible combination of substitutions.
        List<Object[]> result = new ArrayList<Object[]>();

        // One SQL execution per combination, equal to the product of the candidate list sizes; for
        // example, 2 and 3 candidates give 6 executions. An empty map, or any alias with no
        // candidates, gives no combinations and an empty result.
        List<Map<String, DbTableName>> crossProduct = crossProduct(substitutions_);

        Iterator<Map<String, DbTableName>> cps = crossProduct.iterator();
        // Without pagination, the sub-results are concatenated in cross-product order.
        if (rowStart == 1 && rowEnd == -1) {
            while (cps.hasNext()) {
                Map<String, DbTableName> subst = cps.next();
                List<Object[]> subResults = executeOne(conn, subst);
                result.addAll(subResults);
            }
        } else {
            // Support for Paging we have to start executing at rowstart-th row and end at rowEnd-th row
            int row = 1;
            int rowsRemaining = rowEnd;
            boolean noRowEnd = (rowEnd == -1);
            // Each sub-result is fetched in full, and the row range is applied here in memory.
            // Once the counter passes rowEnd, the remaining combinations are not executed.
            while (cps.hasNext() && (noRowEnd || row <= rowEnd)) {
                Map<String, DbTableName> subst = cps.next();
                List<Object[]> subResult = executeOne(conn, subst);
                int size = subResult.size();
                // If the whole sub-result lies within the requested range, copy the rows into result collection
                if (row >= rowStart && (noRowEnd || (row + size <= rowEnd))) {
                    result.addAll(subResult);
                    row += size; 
                } else {
                    // A sub-result that only partly overlaps the range is handled by getRange(),
                    // which returns the counter to continue from.
                    row = getRange(rowStart, rowEnd, result, subResult.iterator(), row);
                }
                if(!noRowEnd) {
                    rowsRemaining -= row;
                    rowsRemaining++;
                }
            }
        }
        return result;
    }

    /**
     * Build cross products of the mapped tables. A map is given as an argument
     * which maps table name aliases into a list of possible table names to
     * substitute for that alias. This method will return a list of all possible
     * combinations of table name substitutions for aliases.
     * 
     * 
     * @param map
     * @return
     */
    protected List<Map<String, DbTableName>> crossProduct(HashMap<String, List<DbTableName>> map) {
        // Recursive: the first entry in HashMap iteration order is expanded, and the rest are
        // combined recursively. For example, {a:[t1,t2], b:[u1]} yields {a:t1,b:u1} and
        // {a:t2,b:u1}, in iteration order.
        List<Map<String, DbTableName>> result = new ArrayList<Map<String, DbTableName>>();
        
        Set<Map.Entry<String, List<DbTableName>>> substEntries = map.entrySet();
        
        int numberOfEntries = substEntries.size();
        if (numberOfEntries == 0) {
            return result;
        }
        
        Map.Entry<String, List<DbTableName>> entry = substEntries.iterator().next();
        String variable = entry.getKey();
        List<DbTableName> names = entry.getValue();

        // Shallow clone: removing the variable leaves the caller's map intact, while the candidate
        // lists stay shared and are only read.
        HashMap<String, List<DbTableName>> mapRest = (HashMap) map.clone();
        mapRest.remove(variable);
        Iterator<DbTableName> namesIter = names.iterator();
        if (numberOfEntries == 1) {

            while (namesIter.hasNext()) {
                DbTableName name = namesIter.next();
                HashMap<String, DbTableName> varNameMap = new HashMap<String, DbTableName>();
                varNameMap.put(variable, name);

                result.add(varNameMap);
            }

        } else {
            while (namesIter.hasNext()) {
                DbTableName name = namesIter.next();

                // The recursion is recomputed for each name because the put below mutates the
                // returned maps; sharing one result would leave every map holding the last name.
                List<Map<String, DbTableName>> recursiveResult = crossProduct(mapRest);
                // Now add name as the substitution for variable in the
                // list of maps

                for (Map<String, DbTableName> varNameMap : recursiveResult) {
                    varNameMap.put(variable, name);
                }
                result.addAll(recursiveResult);
            }

        }

        return result;
    }

    /**
     * Execute the query against a single substitution map.
     * 
     * @param conn
     * @param substitutions
     * @return
     * @throws DataAccessException
     * @throws QueryException
     */
    protected List<Object[]> executeOne(Connection conn, Map<String, DbTableName> substitutions) throws DataAccessException,
        QueryException {
        List<Object[]> result = new ArrayList<Object[]>();

        // Substitution is applied to graph_ itself rather than to a copy.
        for (Map.Entry<String, DbTableName> entry : substitutions.entrySet()) {
            String alias = entry.getKey();
            DbTableName newTableName = entry.getValue();
            graph_.substituteTableName(newTableName, alias);
        }
        
        SqlGenerationContext context = generateSql();
        
        // The full range is always requested here, since execute() applies any row window across
        // the combined sub-results.
        List<Object[]> subResult = executer_.executeQuery(conn, context.getSqlStatement(), context
            .getSqlParameters(), 1, -1);
        result.addAll(subResult);

        return result;
    }

    @Override
    public int[] addColumnsToQuery(Collection columns) throws QueryException {
        /*
         * A new projection is created by appending the new columns to the
         * existing ones, and the query is rebuilt with this projection.
         */
        int numberOfCols = columns.size();
        int[] result = new int[numberOfCols];

        int attrSize = graph_.getProjectionSize();
        List newProjection = new ArrayList(graph_.getProjection());

        Iterator it = columns.iterator();
        int i = 0;
        while (it.hasNext()) {
            SqlObject col = (SqlObject) it.next();
            if (col instanceof SqlExpression) {
                col = new SqlProjection((SqlExpression) col, null);
            }
            newProjection.add(col);
            result[i] = attrSize + i;
            i++;
        }

        try {
        	SqlObjectFactory factory=SqlObjectFactory.getFactory(mapping_.getRdbmsType());
			// Only the projection changes; every other clause is carried over from the current
			// select.
			graph_ = factory.createSqlSelect(graph_.isDistinct(), 
					   newProjection, 
					   graph_.getFrom(), 
					   graph_.getWhere(), graph_.getGroupBy(), graph_.getHaving(), graph_.getOrderBy(), graph_.isForUpdate());
		} catch (SqlObjectFactoryException e) {
			throw new QueryException(e);
		}
        addedColumns_ = true;
        
        return result;
    }

    
    @Override
    public String getTranslatedQueryString() {
        SqlGenerationContext context = generateSql();
        return context.getSqlStatement();
    }

    private SqlGenerationContext generateSql() {
        SqlGenerationContext context = new SqlGenerationContext();
        graph_.generateSql(context);
        return context;
    }

    /**
     * This plan holds nothing that needs releasing.
     */
    @Override
    public void release() throws QueryException {
    }

}
