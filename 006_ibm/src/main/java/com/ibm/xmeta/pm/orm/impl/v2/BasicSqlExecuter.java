/*
 * Runs one SQL query over a caller-owned JDBC connection and returns its rows as object arrays.
 * executeQuery binds the parameters through setParameterValues, reads each column's JDBC type
 * once, then walks the result set and converts each cell with getObjectFromColumn, which uses
 * readBytes for long binary streams. Only the rows in the window set by rowStart and rowEnd are
 * kept; earlier rows are read past and dropped. The result set and statement go to JdbcUtils.close
 * on every path; the connection is not closed here.
 */
package com.ibm.xmeta.pm.orm.impl.v2;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.query.QueryException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Executes SQL for query graphs on plain JDBC; the same work as the OJB-based
 * executer of the persistence layer, without an OJB platform.
 */
public class BasicSqlExecuter implements ISqlExecuter {

    private static final Logger logger_ = Logger.getLogger(BasicSqlExecuter.class.getName());

    @Override
    public List<Object[]> executeQuery(Connection conn, String sqlQueryString,
                                       List<ISqlParameterValue> parameterValues,
                                       int rowStart, int rowEnd)
       throws DataAccessException, QueryException
    {
        // At FINEST the row window and parameters are logged too; at FINE only the SQL text.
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
            // A null or empty parameter list binds nothing, which suits SQL without placeholders.
            if (parameterValues != null && parameterValues.size() > 0) {
                setParameterValues(ps, parameterValues);
            }
            rs = ps.executeQuery();

            ResultSetMetaData rsmd = rs.getMetaData();
            int numColumns = rsmd.getColumnCount();
            // Column types are read from the metadata once, so every row uses the same getter
            // without asking the metadata per cell; JDBC columns are 1-based, hence i + 1.
            int[] jdbcTypes = new int[numColumns];
            for (int i = 0; i < numColumns; i++) {
                jdbcTypes[i] = rsmd.getColumnType(i + 1);
            }

            // Row range: rowStart 0 or 1 starts at the first row, rowEnd 0 reads to the last;
            // rowEnd is the absolute last row, not a count.
            int start = rowStart > 1 ? rowStart - 1 : 0;
            // A negative rowEnd also becomes -1 and reads every row; a rowStart above rowEnd gives
            // an empty list.
            int end = rowEnd > 0 ? rowEnd : -1;

            result = new ArrayList<Object[]>();
            // next() is called before the limit is tested. Example: rowStart 3 and rowEnd 5 give
            // start 2 and end 5; counters 0 and 1 are skipped and counters 2 to 4, the third to
            // fifth rows, are kept. At counter 5, next() still advances once before the limit ends
            // the loop.
            for (int counter = 0; rs.next() && ((end == -1) || counter < end); counter++) {
                if (counter >= start) {
                    Object[] row = new Object[numColumns];
                    for (int i = 0; i < numColumns; i++) {
                        row[i] = getObjectFromColumn(rs, jdbcTypes[i], i + 1);
                    }
                    result.add(row);
                }
            }
        }
        catch (SQLException e) {
            // The error code is logged and the exception handed to the deadlock check before being
            // wrapped, with the failing SQL, in a QueryException.
            JdbcUtils.logSqlErrorCode(e);
            PersistenceUtils.checkForDatabaseDeadlockException(e);

            throw new QueryException("Error when executing query: " + sqlQueryString, e);
        }
        finally {
            JdbcUtils.close(rs);
            JdbcUtils.close(ps);
        }

        // Never null here: any SQL failure has left through the exception above.
        return result;
    }

    /**
     * Binds the parameters in order: a null value as SQL NULL of its JDBC type, a Character for a
     * CHAR or VARCHAR as its string, a string for a
     * LONGVARCHAR as a character stream, DECIMAL and NUMERIC values untyped, others typed.
     */
    private void setParameterValues(PreparedStatement ps, List<ISqlParameterValue> parameterValues)
       throws SQLException
    {
        // Parameters are bound in list order, so list index i fills placeholder i + 1.
        for (int i = 0; i < parameterValues.size(); i++) {
            ISqlParameterValue p = parameterValues.get(i);

            Object value = p.getValue();
            int jdbcType = p.getJdbcType();
            // Converted before the null test, e.g. 'Y' for a CHAR becomes "Y" and is then bound
            // with its type.
            if (value instanceof Character && (jdbcType == Types.CHAR || jdbcType == Types.VARCHAR)) {
                value = value.toString();
            }
            if (value == null) {
                // setNull needs an SQL type, so a null is bound with the type its parameter
                // declares.
                ps.setNull(i + 1, jdbcType);
            }
            else if (jdbcType == Types.LONGVARCHAR && value instanceof String) {
                String s = (String) value;
                // The string length is given with the reader so the driver knows how many
                // characters to read.
                ps.setCharacterStream(i + 1, new StringReader(s), s.length());
            }
            else if (jdbcType == Types.DECIMAL || jdbcType == Types.NUMERIC) {
                // No type is passed, so the driver chooses the mapping from the Java value.
                ps.setObject(i + 1, value);
            }
            else {
                ps.setObject(i + 1, value, jdbcType);
            }
        }
    }

    /**
     * Reads a column with the getter of its JDBC type; SQL NULL gives null. Types without a
     * getter of their own are read with getObject.
     */
    private static Object getObjectFromColumn(ResultSet rs, int jdbcType, int column)
       throws SQLException
    {
        Object value;
        switch (jdbcType) {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            // getString and getBigDecimal already give null for SQL NULL, so these cases return at
            // once.
            return rs.getString(column);
        case Types.NUMERIC:
        case Types.DECIMAL:
            return rs.getBigDecimal(column);
        case Types.BIT:
        case Types.BOOLEAN:
            // Primitive getters give false or 0 for SQL NULL, so these cases break out to the
            // wasNull test; an INTEGER NULL reads as 0 and is turned into null there.
            value = Boolean.valueOf(rs.getBoolean(column));
            break;
        case Types.TINYINT:
            value = Byte.valueOf(rs.getByte(column));
            break;
        case Types.SMALLINT:
            value = Short.valueOf(rs.getShort(column));
            break;
        case Types.INTEGER:
            value = Integer.valueOf(rs.getInt(column));
            break;
        case Types.BIGINT:
            value = Long.valueOf(rs.getLong(column));
            break;
        case Types.REAL:
            value = Float.valueOf(rs.getFloat(column));
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            value = Double.valueOf(rs.getDouble(column));
            break;
        case Types.BINARY:
        case Types.VARBINARY:
            return rs.getBytes(column);
        case Types.LONGVARBINARY:
            // The stream is read fully into a byte array.
            return readBytes(rs.getBinaryStream(column));
        case Types.DATE:
            return rs.getDate(column);
        case Types.TIME:
            return rs.getTime(column);
        case Types.TIMESTAMP:
            return rs.getTimestamp(column);
        case Types.CLOB:
            // Clob and Blob also go through the wasNull test.
            value = rs.getClob(column);
            break;
        case Types.BLOB:
            value = rs.getBlob(column);
            break;
        case Types.ARRAY:
            return rs.getArray(column);
        case Types.REF:
            return rs.getRef(column);
        case Types.DATALINK:
            return rs.getURL(column);
        default:
            // Types without a case of their own use the driver's default mapping.
            return rs.getObject(column);
        }
        return rs.wasNull() ? null : value;
    }

    /** Reads a binary stream to its end; a null stream gives null. */
    private static byte[] readBytes(InputStream is) throws SQLException {
        // A null stream, for SQL NULL, gives null like the other getters.
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Data is copied in 4096-byte chunks until read returns -1.
            byte[] buf = new byte[4096];
            int numRead;
            while ((numRead = is.read(buf)) != -1) {
                bos.write(buf, 0, numRead);
            }
            return bos.toByteArray();
        }
        catch (IOException e) {
            // An I/O error becomes an SQLException, so executeQuery's handler turns it into a
            // QueryException.
            throw new SQLException("Error reading binary column: " + e.getMessage(), e);
        }
        finally {
            try {
                // A failure to close is ignored, so the bytes read or the first exception is what
                // the caller sees.
                is.close();
            }
            catch (IOException ignore) {
            }
        }
    }
}
