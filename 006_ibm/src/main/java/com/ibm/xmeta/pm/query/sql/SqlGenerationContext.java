/*
 * Collects the output of SQL translation in one mutable object. The SQL text grows through
 * appendSql, and the two parameter lists grow through their add methods in the order the
 * translator calls them, so that order must match the placeholders in the text. It also carries
 * the SQL Server FOR UPDATE strategy.
 */
package com.ibm.xmeta.pm.query.sql;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.query.sql.graph.BatchedSqlParameter;
import com.ibm.xmeta.pm.query.sql.graph.NoopForUpdate;
import com.ibm.xmeta.pm.query.sql.graph.SqlForUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes SQL statement elements that are generated during SQL translation.
 */
public class SqlGenerationContext {
    
    private StringBuilder sqlStatement_ = new StringBuilder();
        
    private List<ISqlExecuter.ISqlParameterValue> sqlParameterValues_ = new ArrayList<ISqlExecuter.ISqlParameterValue>();
    private List<BatchedSqlParameter> batchedSqlParameters_ = new ArrayList<BatchedSqlParameter>();
    
   /**
    * Starts as NoopForUpdate, so the getter returns a usable object even if the setter is never
    * called.
    */
   private SqlForUpdate sqlServerForUpdate_ = new NoopForUpdate();
    
    public void appendSql(String sqlSyntax) {
        sqlStatement_.append(sqlSyntax);
    }

    /**
     * Appends the table name directly to the statement buffer.
     */
    public void appendSql(DbTableName table) {
       // The table writes its own name into the shared buffer instead of going through a String.
       table.addToBuffer(sqlStatement_);
    }
    
    public String getSqlStatement() {
        return sqlStatement_.toString();
    }
    
    public void addSqlParameterValue(ISqlExecuter.ISqlParameterValue parameter) {
        sqlParameterValues_.add(parameter);
    }
    
    public void addBatchedSqlParameter(BatchedSqlParameter parameter) {
        batchedSqlParameters_.add(parameter);
     }
    
    public List<BatchedSqlParameter> getBatchedSqlParameters() {
        // Returns the live list, not a copy, so changes made by callers show up in this context.
        return batchedSqlParameters_;
    }
    
    public List<ISqlExecuter.ISqlParameterValue> getSqlParameters() {
        return sqlParameterValues_;
    }
    
    /**
    * SQL Server specific manner of implementing FOR UPDATE.
    */
   public void setSqlServerForUpdate(SqlForUpdate forUpdate)
      {
      sqlServerForUpdate_ = forUpdate;
      }
   
   /**
    * SQL Server specific manner of implementing FOR UPDATE.
    */
   public SqlForUpdate getSqlServerForUpdate()
      {
      return sqlServerForUpdate_;
      }
}
