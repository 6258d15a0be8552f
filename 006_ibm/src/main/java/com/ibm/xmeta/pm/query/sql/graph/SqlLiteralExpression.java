/*
 * Holds one constant value together with its JDBC type. It either binds that value as a "?"
 * parameter or writes it straight into the SQL text, and it also serves as the parameter value
 * object that the executor reads.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.emf.util.DataType;
import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SqlLiteralExpression extends SqlExpression implements ISqlExecuter.ISqlParameterValue {
   public static final int LITERAL_ONLY_TYPE = -200000; // SQL type indicating the literal is SQL text, not a
                                                        // parameter value

   protected Object value_;
   /**
    * This is compared with the string JDBC type to decide whether the value is bound or written
    * inline.
    */
   private int jdbcType_;

   public SqlLiteralExpression(Object value, int jdbcType) {
      value_ = value;
      jdbcType_ = jdbcType;
   }

   @Override
   public void generateSql(SqlGenerationContext context) {
      // String values of string type are bound as parameters, everything else is written inline
      if ((value_ instanceof String) && DataType.STRING.getJdbcType() == jdbcType_) {
         // The literal registers itself with the context, so each placeholder lines up with the
         // value added at the same point in the output.
         context.appendSql("?");
         context.addSqlParameterValue(this);
      } else
         context.appendSql(printValue());
   }

   protected String printValue() {
      // Each embedded single quote is doubled; for example, O'Brien is written as 'O''Brien'.
      if (value_ instanceof String)
         return "'" + doubleSingleQuotes((String)value_) + "'";
      // A Character is wrapped in quotes as it is, without the doubling that strings get.
      if (value_ instanceof Character)
         return "'" + value_ + "'";
      // Anything else, such as the Integer row bounds built with LITERAL_ONLY_TYPE, is written
      // through toString; for example, 11 becomes 11.
      return value_.toString();
   }

   private String doubleSingleQuotes(String value) {
      StringBuilder result = new StringBuilder();

      char[] input = value.toCharArray();
      for (int i = 0; i < input.length; i++) {
         char c = input[i];
         if (c == '\'')
            result.append("''");
         else
            result.append(c);
      }
      return result.toString();
   }

   @Override
   public Object getValue() {
      return value_;
   }

   @Override
   public int getJdbcType() {
      return jdbcType_;
   }

   /**
    * A literal holds no columns. A new mutable list is returned on each call, so callers such as
    * SqlOrCondition may add to it.
    */
   @Override
   public List<SqlPathExpression> getSqlPathExpressions() {
      return new ArrayList<SqlPathExpression>();
   }


   /**
    * The list returned here is an immutable single-element list.
    */
   public List<Object> getValues()
   {
     return Collections.singletonList(value_);
   }
}
