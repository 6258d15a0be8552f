package com.ibm.xmeta.pm.query;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.xmeta.query.QueryException;

import java.sql.Connection;
import java.util.List;

/**
 * Interface used to do the actual execution of SQL statements. 
 */
public interface ISqlExecuter {
    /**
     * Execute the SQL in a JDBC environment.
     * @param connection open jdbc connection
     * @param sql SQL text
     * @param parameters list of parameter values
     * @param startRow First row for results
     * @param endRow Last row for results
     * @return result rows
     * @throws QueryException 
     * @throws DataAccessException 
     */
    public List<Object[]> executeQuery(Connection connection, String sql, List<ISqlParameterValue> parameters, int startRow, int endRow) throws DataAccessException, QueryException;
   
   /**
    * Definition of the SQL parameter values
    */
    public interface ISqlParameterValue 
   {
      public Object getValue();
      /**
       * List form of the value, for a parameter that carries several values at once.
       */
      public List<Object> getValues();
      /**
       * JDBC type code for the parameter, as in the java.sql.Types constants.
       */
      public int getJdbcType();
   }
}
