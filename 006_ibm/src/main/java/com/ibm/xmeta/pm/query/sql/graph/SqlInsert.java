/*
 * Models an SQL INSERT statement and renders it as text. The constructor stores the table, the
 * optional column list and the VALUES clause, then calls the inherited generateParameterMap.
 * generateSql then writes the table, the column list and the values, in that order, into the
 * shared generation context.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

public class SqlInsert extends BatchableSqlStatement
{
   private List<SqlPathExpression> columns_;
   private SqlValuesClause valuesClause_;
   
   public SqlInsert(TableName tableName,
                    List<SqlPathExpression> columns,
                    SqlValuesClause valuesClause) throws InvalidUsageException
   {
      // generateParameterMap runs only after all three fields are assigned, so anything it reads
      // from this object is already in place.
      tableName_ = tableName;
      columns_   = columns;
      valuesClause_ = valuesClause;
      generateParameterMap();
   }

   @Override
   public void generateSql(SqlGenerationContext context)
   {
      context.appendSql("INSERT INTO ");
      
      tableName_.generateSql(context);
      // A null column list leaves out the parenthesised list; for example, columns [x.A, x.B]
      // produce "INSERT INTO <table>(x.A, x.B) " before the VALUES clause.
      if (columns_ != null) {
         context.appendSql("(");
         SqlQueryGraph.outputCommaList(columns_, context);
         context.appendSql(") ");
      }
      valuesClause_.generateSql(context);
   }

   public List<SqlPathExpression> getSqlPathExpressions() {
     return columns_;
   }
}
