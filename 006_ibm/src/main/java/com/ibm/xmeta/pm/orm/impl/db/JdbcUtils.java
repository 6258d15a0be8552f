package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.MissingDataException;
import com.ibm.iis.xmeta.client.exception.ServiceException;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Common JDBC utility methods.
 */
public final class JdbcUtils
{
   /**
    * Column and row separators written by dumpTableAsText.
    */
   public static final char TEXT_COL_DELIMITER = '\t';
   public static final char TEXT_ROW_DELIMITER = '\n';

   private static final Logger logger_ = Logger.getLogger(JdbcUtils.class.getName());
      
   //***********************************************************

   /**
    * Private constructor. Only static methods are provided.
    */
   private JdbcUtils()
   {
      // Nothing to do
   }
   
   //***********************************************************

   /**
    * Closes supplied {@link Connection}, ignoring null
    * values and {@link SQLException}.
    * @param conn {@link Connection} to close; may be null
    */
   public static void close(Connection conn)
   {
      if (conn != null) {
         try {
            conn.close();
         } catch (SQLException e) {
            // A failure to close a connection is logged at FINE only, while result sets and
            // statements use WARNING.
            logger_.log(Level.FINE, "Error closing connection", e);
         }
      }
   }

   //***********************************************************

   /**
    * Closes supplied {@link ResultSet}, ignoring null
    * values and {@link SQLException}.
    * @param rs {@link ResultSet} to close; may be null
    */
   public static void close(ResultSet rs)
   {
      if (rs != null) {
         try {
            rs.close();
         } catch (SQLException e) {
            logger_.log(Level.WARNING, "Error closing result set", e);
         }
      }
   } // End close()

   //***********************************************************

   /**
    * Closes supplied {@link Statement}, ignoring null
    * values and {@link SQLException}.
    * @param s {@link Statement} to close; may be null
    */
   public static void close(Statement s)
   {
      if (s != null) {
         try {
            s.close();
         } catch (SQLException e) {
            logger_.log(Level.WARNING, "Error closing statement", e);
         }
      }
   }
   
   //***********************************************************

   /**
    * If sufficiently low logging level set, log state and
    * error code detail from the given {@link SQLException}.   
    * @param e {@link SQLException} to log details from
    */
   public static void logSqlErrorCode(SQLException e)
   {
      // Guarded so the message is built only when FINER is enabled.
      if (logger_.isLoggable(Level.FINER)) {
         logger_.finer("SQL errorcode=" + e.getErrorCode() + " state=" + e.getSQLState());
      }
   }
   
   //***********************************************************

   /**
    * Executes supplied query which is expected to return one
    * result (of specified type) and returns that result.
    * @param conn {@link Connection} to query
    * @param sql query SQL
    * @param expected expected result class (see also
    * {@link #readSingleResultQuery(ResultSet, String, Class, boolean)}
    * @return result value for query; type of this value is the
    * same as supplied <code>expected</code>
    * @throws SQLException on SQL error
    * @throws ServiceException 
    */
   public static <T> T executeSingleResultQuery(Connection conn, String sql,
                                                Class<T> expected) throws SQLException,
                                                                          ServiceException
   {
      if (logger_.isLoggable(Level.FINE)) {
         logger_.fine("Exec: " + sql);
      }
      // errorIfMissing is false here, so an empty result returns null. readSingleResultQuery
      // closes the result set; the statement is closed here even if the read throws.
      Statement stmt = null;
      T result = null;
      try {
         stmt = conn.createStatement();
         result = readSingleResultQuery(stmt.executeQuery(sql), sql, expected, false);
      } finally {
         close(stmt);
      }
      return result;
   }
   
   //***********************************************************

   /**
    * Reads result of query which is expected to return one single
    * result row. Closes supplied result.   
    * @param rs result set to read; it is closed by this method
    * @param sql original SQL executed to generate <code>rs</code>
    * @param expected expected result class such as
    * {@link String}.class or {@link Long}.class; if <code>null</code>
    * value is returned from database, <code>null</code> info is
    * passed back
    * @param errorIfMissing <code>true</code> to throw
    * {@link MissingDataException}; <code>false</code> to
    * return <code>null</code> if result returned is empty
    * @return result from returned row
    * @throws SQLException 
    * @throws ServiceException 
    */
   public static <T> T readSingleResultQuery(ResultSet rs, String sql, Class<T> expected,
                                             boolean errorIfMissing) throws SQLException,
                                                                            ServiceException
   {
      // Every row is read. With several rows a message is logged and the last value is returned. A
      // SQL NULL still counts as a row, so it returns null without raising MissingDataException.
      T result = null;
      boolean missing = true;
      try {
         while (rs.next()) {
            Object o = rs.getObject(1);
            missing = false;
            // The type is checked before the cast, so a mismatch raises ServiceException carrying
            // the query text rather than ClassCastException.
            if (o != null && !expected.isInstance(o)) {
               String msg = "Query result '" + o + "' not of expected type " + expected;
               throw new ServiceException(msg + " (Query=" + sql + ")");
            }
            if (result != null) {
               String msg = "Unexpected multiple query result rows: " + result + ", " + o;
               if (logger_.isLoggable(Level.FINER)) {
                  logger_.finer(msg + " (Query=" + sql + ")");
               }
               else {
                  logger_.warning(msg);
               }               
            }
            result = expected.cast(o);
         }
      } finally {
         // The result set is closed on every path, including the type-mismatch throw.
         close(rs);
      }
      if (missing && errorIfMissing) {
         String msg = "No result rows for query: " + sql;
         throw new MissingDataException(msg);
      }
      return result;
   }
   
   //***********************************************************

   /**
    * Retrieves all results from the format result set as Strings
    * and returns them.
    * @param rs {@link ResultSet} to retrieve results from;
    * it is not closed by this method
    * @return all strings from first column of <code>rs</code>
    * @throws SQLException 
    */
   public static List<String> getSingleStringColumnResult(ResultSet rs) throws SQLException
   {
      // Reads the first column only; SQL NULLs are kept as null entries. The caller still has to
      // close rs.
      List<String> result = new ArrayList<String>();   
      while (rs.next()) {
         String s = rs.getString(1);
         result.add(s);
      }
      return result;
   }
   
   //***********************************************************

   /**
    * Dumps supplied table contents as tab-delimited text.
    * If BLOB/binary columns exists, they are returned.
    * @param conn The DB connection
    * @param table The table to dump
    * @param w The writer to dump to
    * @return BLOB/binary data (may be empty list but not null)
    * @throws IOException 
    * @throws SQLException 
    */
   public static List<byte[]> dumpTableAsText(Connection conn, DbTableName table,
                                              Writer w) throws IOException, SQLException
   {
      // The table name is appended without quotes, as addToBuffer writes it.
      StringBuilder sb = new StringBuilder("select * from ");
      table.addToBuffer(sb);
      List<byte[]> blobs = new ArrayList<byte[]>();
      Statement stmt = null;
      ResultSet rset = null;
      try {
         stmt = conn.createStatement();
         rset = stmt.executeQuery(sb.toString());
         ResultSetMetaData rsmd = rset.getMetaData();
         int numCols = rsmd.getColumnCount();
         
         // extData[i-1] marks binary columns; metadata columns are 1-based while the array is
         // 0-based.
         boolean[] extData = new boolean[numCols];
         for (int i = 1; i <= numCols; i++) {
            if (i > 1) {
               w.append(TEXT_COL_DELIMITER);
            }
            String lbl = rsmd.getColumnLabel(i);
            w.append(lbl);
            int colType = rsmd.getColumnType(i);
            extData[i-1] = (colType == Types.BINARY ||
                            colType == Types.BLOB ||
                            colType == Types.LONGVARBINARY ||
                            colType == Types.VARBINARY);
         }
         // The first line holds the column labels; each data row follows on its own line.
         w.append(TEXT_ROW_DELIMITER);
         int numRows = 0;
         while (rset.next()) {
            for (int i = 1; i <= numCols; i++) {
               if (i > 1) {
                  w.append(TEXT_COL_DELIMITER);
               }
               String str;
               if (extData[i-1]) {
                  byte[] bytes = rset.getBytes(i);
                  blobs.add(bytes);
                  // Binary values become a placeholder numbered by their 1-based position in the
                  // returned list. The second binary value from SCH.T gives [[SCH.T_2]] and is
                  // blobs.get(1).
                  str = "[[" + table + "_" + blobs.size() + "]]";   
               }
               else {
                  str = rset.getString(i);
               }
               // A null value leaves an empty field between delimiters.
               if (str != null) {
                  w.append(str);
               }
            }
            w.append(TEXT_ROW_DELIMITER);
            numRows++;
         }
         logger_.fine("Wrote " + numRows + " rows for " + table);
      } finally {
         close(rset);
         close(stmt);
      }
      return blobs;
   } // End dumpTableAsText() 
   
   //***********************************************************

   /**
    * Returns count (number of rows) for supplied table.
    * @param conn source {@link Connection}
    * @param table  table which to get row count
    * @return row count for supplied table
    * @throws SQLException on database error
    */
   public static int getRowCount(Connection conn, DbTableName table) throws SQLException
   {
      StringBuilder sb = new StringBuilder("select count(*) from ");
      table.addToBuffer(sb);
      Statement stmt = null;
      ResultSet rset = null;
      int count = 0;
      try {
         stmt = conn.createStatement();
         rset = stmt.executeQuery(sb.toString());
         // count(*) yields one row; if none comes back, 0 is returned.
         while (rset.next()) {
            count = rset.getInt(1);
         }
      } finally {
         close(rset);
         close(stmt);
      }
      return count;
   }
   
   
} // End class JdbcUtils
