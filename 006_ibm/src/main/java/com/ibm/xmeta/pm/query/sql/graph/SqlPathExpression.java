/*
 * A column reference, optionally qualified by a table alias. It has value-based equality and
 * hashing, and setters that can rename it inside an existing query graph, for example through
 * replaceColumn.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

public class SqlPathExpression extends SqlExpression
{
   protected String alias;
   protected String columnName;
   
   public SqlPathExpression(String alias, String columnName)
   {
      this.alias = alias;
      this.columnName = columnName;
   }

   @Override
   public void generateSql(SqlGenerationContext context)
   {
      // A null alias writes the bare column name; otherwise the output is, for example, "T1.NAME".
      if ( alias != null )
      {
         context.appendSql(alias);
         context.appendSql(".");
      }
      context.appendSql(columnName);
   }

   @Override
   public int hashCode()
   {
      // The result is the alias hash times 17 plus the column hash, and a null part contributes 0.
      // Equal alias and column pairs therefore hash alike, matching equals.
      int result = (alias == null) ? 0 : alias.hashCode() * 17;
      if ( columnName != null )
      {
         result += columnName.hashCode();
      }
      return result;
   }

   @Override
   public boolean equals(Object obj) 
   {
      if ( obj instanceof SqlPathExpression )
      {
         SqlPathExpression path2 = (SqlPathExpression)obj;
         boolean aliasEquals = (this.alias == null && path2.alias == null) || (this.alias != null && this.alias.equals(path2.alias));
         // The aliases must both be null or be equal strings, and the column names must be equal.
         return aliasEquals && this.columnName.equals(path2.columnName);
      }
      return false;
   }

   /**
   * @return the alias
   */
   public String getAlias()
   {
      return alias;
   }

   /**
   * @return the columnName
   */
   public String getColumnName()
   {
      return columnName;
   }

   /**
    * Changing the alias or column changes hashCode, so an instance already stored in a hash-based
    * collection will no longer be found there.
    */
   public void setAliasAndColumnName(String newAlias, String newColumnName) {
	   this.alias = newAlias;
       this.columnName = newColumnName;	   
   }
   
   /**
    * The text is split at its first dot: "T1.NAME" gives alias T1 and column NAME, and "A.B.C"
    * gives A and "B.C". Input with no dot makes substring(0, -1) throw
    * StringIndexOutOfBoundsException.
    */
   public void setAliasAndColumnName(String fullColumnName) {
	   int index = fullColumnName.indexOf('.');
	   String alias = fullColumnName.substring(0, index);
	   String columnName = fullColumnName.substring(index + 1);
	   
	   setAliasAndColumnName(alias, columnName);
   }

   /**
    * The match is made on the whole "alias.column" text; for example, alias T1 and column ID with
    * replaceColumn("T1.ID", "T2.RID") become T2 and RID.
    */
   public void replaceColumn(String oldColumn, String newOlderColumn) {
	   String fullColumnName = alias + "." + columnName;	   
	   if (fullColumnName.equals(oldColumn))
		   setAliasAndColumnName(newOlderColumn);
   }
   
   /**
    * The list contains this object itself, not a copy, so changes made through it alter the graph.
    */
   public List<SqlPathExpression> getSqlPathExpressions() {
     List<SqlPathExpression> expressions = new ArrayList<SqlPathExpression>(1);
     expressions.add(this);
   
     return expressions;
   }

}
