package com.ibm.xmeta.persistence.query;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.query.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.metadata.JdbcConnectionDescriptor;
import org.apache.ojb.broker.metadata.JdbcTypesHelper;
import org.apache.ojb.broker.platforms.Platform;
import org.apache.ojb.broker.platforms.PlatformFactory;

/**
 * Executes SQL for query graphs using OJB.
 */
public class OjbSqlExecuter implements ISqlExecuter {

    private static final Logger logger_ = Logger.getLogger(OjbSqlExecuter.class.getName());

    private String ojbPlatform_;
    
    /**
     * Creates an <tt>OjbSqlExecuter</tt> to use the specified OJB platform 
     * to execute SQL queries. 
     * @param ojbPlatform the OJB platform name, used to look up the 
     * {@link Platform} when parameter values are set. 
     * 
     * 
     * @see org.apache.ojb.broker.platforms.Platform
     */
    public OjbSqlExecuter(String ojbPlatform)
    {
        this.ojbPlatform_ = ojbPlatform;
    }

    @Override
    public List<Object[]> executeQuery(Connection conn, String sqlQueryString, 
                                       List<ISqlParameterValue> parameterValues,
                                       int rowStart, int rowEnd) 
       throws DataAccessException, QueryException
    {
        // At FINEST the row range and parameters are logged as well. At FINE only the SQL text is
        // logged.
        if (logger_.isLoggable(Level.FINEST)) {
            logger_.fine("SQL: " + sqlQueryString + " start=" + rowStart + " end=" + rowEnd + " params=" + parameterValues);
        }
        else if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("SQL: " + sqlQueryString);
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        
        List<Object[]> result = null;
        try {
            ps = conn.prepareStatement(sqlQueryString);
            // Parameters are bound only when present. A null or empty list runs the statement
            // without binding anything.
            if (parameterValues != null && parameterValues.size() > 0) {
                setParameterValues(ps, parameterValues);
            }
            rs = ps.executeQuery();
            
            // From the result set metadata, get the jdbc types of the columns expected
            ResultSetMetaData rsmd = rs.getMetaData();
            int numColumns = rsmd.getColumnCount();
            // Column types are read once before iterating. JDBC columns are 1-based, hence i + 1.
            Integer[] jdbcTypes = new Integer[numColumns];
            for (int i = 0; i < numColumns; i++) {
                jdbcTypes[i] = rsmd.getColumnType(i + 1);
            }
            
            // Apply row range parameter logic:
            //    0 means all rows returned, > 0 defines end row
            //    1 means start from first row, > 1 defines start row
            int start = rowStart > 1 ? rowStart - 1 : 0;
            // rowEnd is the absolute last row, not a count. For example, rowStart=3 and rowEnd=5
            // give start=2 and end=5, which returns rows 3, 4 and 5.
            int end = rowEnd > 0 ? rowEnd : -1;
            
            result = new ArrayList<Object[]>();
            // The counter counts every row read. Rows before start are still fetched from the
            // cursor and skipped, and reading stops after row end.
            for (int counter = 0; rs.next() && ((end == -1) ||  counter < end); counter++) {
                if (counter >= start) {
                    Object[] row = new Object[numColumns];
                    for (int i = 0; i < numColumns; i++) {
                        row[i] = JdbcTypesHelper.getObjectFromColumn(rs, jdbcTypes[i], i + 1);
                    }
                    result.add(row);
                }
            }
        }
        catch (SQLException e) {
            // The error code is logged and the deadlock check runs before the generic
            // QueryException is thrown.
            JdbcUtils.logSqlErrorCode(e);
            PersistenceUtils.checkForDatabaseDeadlockException(e);

            throw new QueryException("Error when executing query: " + sqlQueryString, e);
        }
        finally {
            // Runs on success and failure alike. The result set is closed before its statement.
            JdbcUtils.close(rs);
            JdbcUtils.close(ps);
        }
        
        return result;
    }

    private void setParameterValues(PreparedStatement ps, List<ISqlParameterValue> parameterValues) 
       throws QueryException, SQLException
    {
        // The platform is looked up on every call, by the dbms name of a descriptor. An unknown
        // platform stops the call before any parameter is set.
        JdbcConnectionDescriptor jcd = new JdbcConnectionDescriptor();
        jcd.setDbms(ojbPlatform_);
        Platform pf = PlatformFactory.getPlatformFor(jcd);
        if (pf == null) {
            throw new QueryException("Error initializing for platform " + ojbPlatform_);
        }

        for (int i = 0; i < parameterValues.size(); i++) {
            ISqlParameterValue p = parameterValues.get(i);
            
            Object value = p.getValue();
            int jdbcType = p.getJdbcType();
            // Null values are set through setNullForStatement with the declared JDBC type.
            // Parameter indexes are 1-based.
            if (value == null) {
                pf.setNullForStatement(ps, i + 1, jdbcType);
            }
            else {
                pf.setObjectForStatement(ps, i + 1, value, jdbcType);
            }
        }
    }
}
