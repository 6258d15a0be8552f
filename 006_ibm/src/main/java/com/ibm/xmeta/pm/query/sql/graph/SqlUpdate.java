package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A SQL update.
 * 
 */
public class SqlUpdate extends BatchableSqlStatement {
    private Collection<SqlAssignment> sqlAssignments_;
    private SqlCondition              where_;
    private Map<String,SqlAssignment> sqlAssignmentsMap_;

    /**
     * Constructor. This constructor will have batchCount default to 10.
     * 
     * @param tableName
     *            The table name to be updated.
     * @param sqlAssignments
     *            The SQL assignments.
     * @param where
     *            The SQL condition.
     * @throws InvalidUsageException
     */
    public SqlUpdate(TableName tableName, Collection<SqlAssignment> sqlAssignments, SqlCondition where) throws InvalidUsageException {
        // Defaults batchCount to 10.
        this(tableName, sqlAssignments, where, 10);
    }
    
    /**
     * Constructor. 
     * 
     * @param tableName
     *            The table name to be updated.
     * @param sqlAssignments
     *            The SQL assignments.
     * @param where
     *            The SQL condition.
     * @param batchCount
     *            The optimal batch size in executing a batch of update statements.
     *            This parameter is used to help determine the optimal parameter batch size (see {@link BatchableSqlStatement}) of this statement.
     * @throws InvalidUsageException
     */
    public SqlUpdate(TableName tableName, Collection<SqlAssignment> sqlAssignments, SqlCondition where, int batchCount) throws InvalidUsageException {
        super(batchCount);
        tableName_ = tableName;
        sqlAssignments_ = sqlAssignments;
        where_ = where;
        // Runs after tableName_, sqlAssignments_ and where_ are assigned, so it sees the final
        // values.
        generateParameterMap();
    }

    public void generateSql(SqlGenerationContext context) {
        context.appendSql("UPDATE ");
        tableName_.generateSql(context);
        context.appendSql(" SET ");
        // Assignments are joined with ", " in the collection's iteration order.
        Iterator<SqlAssignment> it = sqlAssignments_.iterator();
        while (it.hasNext()) {
            SqlAssignment sqlAssignment = it.next();
            sqlAssignment.generateSql(context);
            if (it.hasNext()) {
                context.appendSql(", ");
            }
        }
        // WHERE is always printed, so where_ must be non-null; this class does not generate an
        // update of every row.
        context.appendSql(" WHERE ");
        where_.generateSql(context);
    }

    /**
     * Get the table name to be updated.
     */
    public TableName getTableName() {
        return tableName_;
    }

    /**
     * Get the SQL assignments.
     */
    public Collection<SqlAssignment> getSqlAssignments() {
        return sqlAssignments_;
    }

    /**
     * Get the SQL condition.
     */
    public SqlCondition getWhere() {
        return where_;
    }
    
    /**
     * Only the WHERE condition contributes path expressions; the assignments are not searched.
     */
    public List<SqlPathExpression> getSqlPathExpressions() {
        List<SqlPathExpression> list1 = new ArrayList<SqlPathExpression>(where_.getSqlPathExpressions().size());
        list1.addAll(where_.getSqlPathExpressions());
        return list1;
    }
    
    /**
     * Get a map from column name to SQL assignment.
     */
    public Map<String, SqlAssignment> getSqlAssignmentsMap() {
        // The map is built once and cached; later changes to sqlAssignments_ are not reflected in
        // it.
        if (sqlAssignmentsMap_ != null) {
            return sqlAssignmentsMap_;
        }
        sqlAssignmentsMap_ = new HashMap<String, SqlAssignment>(sqlAssignments_.size());
        for (SqlAssignment sa : sqlAssignments_) {
            // If two assignments target the same column name, the later one in iteration order
            // replaces the earlier one.
            sqlAssignmentsMap_.put(sa.getColumn().getColumnName(), sa);
        }
        return sqlAssignmentsMap_;
    }
}
