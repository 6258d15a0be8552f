/*
 * A named, typed query parameter that carries one value. It both writes its placeholder SQL and
 * hands itself to the context as the value to bind.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

public class SqlParameter extends AbstractSqlParameter implements ISqlExecuter.ISqlParameterValue
{
   private Object value_;

   public SqlParameter(String parameterName, int jdbcType, Object parameterValue)
   {
      super(parameterName, jdbcType);
      value_ = parameterValue;
   }
   
   public Object getValue()
   {
      return value_;
   }
   @Override
   public void generateSql(SqlGenerationContext context)
   {
      // The superclass writes the parameter's SQL first. This object is then registered, so the
      // order of registration follows the order of the SQL output.
      super.generateSql(context);
      context.addSqlParameterValue(this);
   }

   /**
    * The value can be replaced after construction, for example to reuse the same graph node with a
    * new binding.
    */
   public void setValue(Object parameterValue)
   {
      value_ = parameterValue;
   }

   @Override
   public String toString()
   {      
      String msgFormat = "[name:{0} value:{1}]";
      // MessageFormat formats numbers by locale; for example, name p1 with value 12345 gives
      // "[name:p1 value:12,345]" in an English locale.
      return MessageFormat.format(msgFormat, getName(), value_);
   }

   public List<Object> getValues()
   {
     return Collections.singletonList(value_);
   }

}
