package com.ibm.xmeta.pm.orm.impl.db.def;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.orm.impl.constants.IndexSequenceType;
import com.ibm.xmeta.pm.orm.impl.db.DbNameGenerator;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SqlVariant {

    private static final Logger logger_ = Logger.getLogger( SqlVariant.class.getName() );

    /**
     * A zero-length array has no elements to change, so this one instance is returned to every
     * caller with no extra DDL.
     */
    public static final String[] EMPTY_STR_ARR = new String[0];

    public SqlVariant() {
        super();
    }//end constructor

    /*+
     * Returns the database type for signed ints.
     */
    public String getInt() {
        return "INTEGER";
    }

    /*+
     * Returns the database type for smallints (16-bit).
     * Should return signed 16-bit integers if there aren't any smallints.
     */
    public String getSmallInt() {
        return "SMALLINT";
    }

    /*+
     * Returns the database type for longs (64-bit).
     */
    public abstract String getLong();

    /*+
     * Returns the database type for single bytes (8-bit).
     * If there are none available, will return the smallest available integer
     * type.
     */
    public abstract String getByte();

    /*+
     * Returns the database type for IEEE float (32-bit)
     */
    public abstract String getFloat();

    /*+
     * Returns the database type for IEEE double-precision (64-bit)
     * In all databases where there are no doubles, should return the floats
     * type.
     */
    public abstract String getDouble();

    /*+
     * Returns the database type for arbitrary byte arrays.
     * Can be implemented by returning a blob type.
     */
    public String getByteArray() {
        // Falls back to the blob type unless a variant overrides it.
        return getBlob();
    }

    /*+
     * Returns the column type for java bits
     */
    public abstract String getBit();

    /**
     * Returns true if the specified database column
     * info denotes a BIT column.
     */
    public abstract boolean isBitColumn( int colType, String colTypeName,
                                         int colSize, int colDecDigits,
                                         int colRadix, int colCharBytesLen );

    /*+
     * Returns the database type for a java date mapped to a 64-bit long.
     */
    public String getJDate() {
        // Because this is derived from getLong, changing a variant's long type also changes its
        // JDate column type and every JDate check that compares against getJDate.
        return getLong();
    }

    /**
     * Returns true if the specified database column
     * info denotes a DATE column.
     */
    public abstract boolean isJDateColumn( int colType, String colTypeName,
                                           int colSize, int colDecDigits,
                                           int colRadix, int colCharBytesLen );

    /*+
     * Returns the database type for a date/datetime dates.
     */
    public abstract String getDateTime();

    /**
     * Returns true if the specified database column
     * info denotes a DATETIME column.
     */
    public abstract boolean isDateTimeColumn( int colType, String colTypeName,
                                         int colSize, int colDecDigits,
                                         int colRadix, int colCharBytesLen );

    /*+
     * Returns the database type for times.
     */
    public abstract String getTime();

    /**
     * Returns true if the specified database column
     * info denotes a TIME column.
     */
    public abstract boolean isTimeColumn( int colType, String colTypeName,
                                         int colSize, int colDecDigits,
                                         int colRadix, int colCharBytesLen );

    /*+
     * Returns the type string for a character column with 1-byte encoding.
     */
    public abstract String get1ByteString();


    /*+
     * Returns the type string for a character column with 2-byte encoding.
     */
    public abstract String get2ByteString();

    /*+
     * Returns the column type for clob fields.
     */
    public abstract String getClob();

    /**
     * Returns true if the specified database column
     * info denotes a CLOB column.
     */
    public abstract boolean isClobColumn( int colType, String colTypeName,
                                           int colSize, int colDecDigits,
                                           int colRadix, int colCharBytesLen );
    /*+
     * Returns the column type for blob fields.
     */
    public abstract String getBlob();

    /**
     * Returns true if the specified database column
     * info denotes a BLOB column.
     */
    public abstract boolean isBlobColumn( int colType, String colTypeName,
                                          int colSize, int colDecDigits,
                                          int colRadix, int colCharBytesLen );

    /**
     * Db2 is the only variant shown that returns true.
     */
    public boolean isVolatileTableSupported() {
        return false;
    }//end isVolatileTableSupported

    /**
     * Returns null here. Of the variants shown, only Db2 reports volatile support and builds a
     * statement.
     */
    public String generateSetVolatileTableDDL( String dbTableSchema,
                                               String dbTableName ) {
        return null;
    }//end generateSetVolatileTableDDL

    public String getDeleteTableSql( DbTableName table, boolean useTruncate ) {
        // Example: true gives "TRUNCATE TABLE " followed by the table text from addToBuffer, and
        // false gives "DELETE FROM " followed by it. Db2, Db2_95 and Derby always pass false.
        final String sqlPrefix = ( useTruncate ) ? "TRUNCATE TABLE " :
                                                   "DELETE FROM ";
        StringBuilder sb = new StringBuilder( sqlPrefix );
        table.addToBuffer( sb );
        return sb.toString();
    }//end getDeleteTableSql

    /**
     * Returns true if this database version value catalog lookups using
     * upper-case names, and should therefore upper-case names before doing a
     * catalog query.  If false, the variant assumes that the names were already
     * fixed up.
     */
    public boolean isUsesUpperCaseNamesCatalogSearches() {
        // Db2, Oracle and Derby return true.
        return false;
    }//end isUsesUpperCaseNamesCatalogSearches

    /**
     * If false, the variant does not use the table name qualifier as an
     * implicit index name qualifier.  Set to false for Sql Server because
     * the index name is required to be unqualified.
     */
    public boolean isQualifyIndexWithSchemaName() {
        return true;
    }//end isQualifyIndexWithSchemaName


    /**
     * Returns true if the specified exception SQL exception
     * denotes an 'object already exists' error.
     * @param e The exception to check.
     */
    public abstract boolean isObjectAlreadyExistsError( SQLException e );

    /**
     * Returns true if the specified exception SQL exception
     * denotes an 'non-existent object' error.
     * @param e The exception to check.
     */
    public abstract boolean isNonExistentObjectError( SQLException e );

    /**
     * Adds any table-specific options schema information is needed for.
     * @param sb StringBuilder to append the resulting options to.
     * @param table The table def being processed.
     * @param options The set of DDL options.
     */
    public abstract void addTableOptions( StringBuilder sb,
                                          TableDef table,
                                          DdlOptions options )
                                              throws InvalidUsageException;

    /**
     * Adds the junk need to make a column automatically generate it's values.
     */
    public abstract void addAutogenColumnOption( StringBuilder sb );

    /**
     * Returns an array of any additional SQL to be executed on the new table.
     */
    public String[] getCustomDdl( TableDef tableDef ) {
        return EMPTY_STR_ARR;
    }//end getCustomDdl

    /**
     * Generates the primary key constraint string.
     */
    public String generatePKConstraintDDL( boolean intermediateTable,
                                           List<ColumnDef> primaryKey,
                                           ColumnDef[] columns )
                                throws InvalidUsageException {
        StringBuilder sb = new StringBuilder( "PRIMARY KEY (" );
        if ( intermediateTable ) {
            // For intermediate tables the constraint covers both columns with the key column
            // first. The unique index from createIntermediateTableIndex uses the reverse order, so
            // each column leads one index. Example: PRIMARY KEY (id, ref) plus a unique index on
            // (ref, id).
            final List<ColumnDef> pkCols =
                getIntermediateTableColumnOrdering( primaryKey,columns,true );
            TableDef.appendColumnNames( sb, pkCols );
        }//endif intermediate table
        else {
            TableDef.appendColumnNames( sb, primaryKey );
        }//end else
        sb.append( ")" );
        return sb.toString();
    }//end generatePKConstraintDDL

    /**
     * Generates any additional 'create index' statements that need to be
     * generated due to the presence of a primary key in an intermediate table.
     */
    public IndexDef[] createIntermediateTableIndex( DbTableName tableName,
                                               DbNameGenerator nameGen,
                                               List<ColumnDef> primaryKey,
                                               ColumnDef[] columns )
                                    throws InvalidUsageException {
        // Passing false puts the non-key column first, the reverse of the primary key constraint.
        // The pair is already unique under that constraint, so marking the index unique holds.
        // Each call takes a fresh name from nameGen.
        final List<ColumnDef> idxCols =
            getIntermediateTableColumnOrdering(primaryKey,columns,false);
        IndexDef index = new IndexDef( nameGen.getNextIndexName(), idxCols );
        index.setUnique( true );
        return new IndexDef[] { index };
    }//end createIntermediateTableIndex

    /**
     * Adds an index organization option to the specified sb, if needed.
     */
    public void addOrganizationIndexString( StringBuilder sb ) {
    }//end addOrganizationIndexString

    /**
     * Returns the maximum supported length of a varchar column.
     */
    public abstract int getMaximumVarcharLength();


    /**
     * Returns the default database schema.
     */
    public abstract String getDefaultSchema( Connection conn )
                  throws InvalidUsageException;

    /**
     * Returns true if the specified catalog/schema name matches one of the
     * default system schema's.
     */
    public abstract boolean isSystemSchema( String qualifier );

    // --------------------------------------------------------------------

    /*+
     * Database types for SQL Server
     */
    static public class SqlServer extends SqlVariant {
        public SqlServer() {
        }//end constructor()

        public String getBit() {
            return "BIT";
        }

        public boolean isBitColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            return colType == Types.BIT;
        }

        public String getLong() {
            return "BIGINT";
        }

        public String getByte() {
            return "SMALLINT";
        }

        /* Use floats */
        public String getFloat() {
            return "REAL";
        }

        public String getDouble() {
            // FLOAT without a size is double precision in SQL Server, while REAL holds the
            // single-precision values.
            return "FLOAT";
        }

        public boolean isJDateColumn( int colType, String colTypeName,
                                      int colSize, int colDecDigits,
                                      int colRadix, int colCharBytesLen ) {
            // Also true when the reported name is BIGINT, the type getJDate returns through
            // getLong.
            return ( colType == Types.BIGINT ||
                     getJDate().equalsIgnoreCase( colTypeName ) );
        }

        public String getDateTime() {
            return "DATETIME";
        }

        public boolean isDateTimeColumn( int colType, String colTypeName,
                                         int colSize, int colDecDigits,
                                         int colRadix, int colCharBytesLen ) {
            boolean retval = false;
            if ( colType == Types.VARCHAR || colType == Types.NVARCHAR ||
                     colType == Types.TIMESTAMP )
            {
                // A size of at least 23 with 3 fractional digits matches DATETIME, whose text form
                // yyyy-mm-dd hh:mm:ss.fff is 23 characters. VARCHAR and NVARCHAR type codes pass
                // the type test as well as TIMESTAMP.
                if ( colSize >= 23 && colDecDigits == 3 )
                    retval = true;
            }
            return retval;
        }

        /**
         * isTimeColumn recognizes exactly size 38 with 7 decimal digits, so the numbers here and
         * there must change together.
         */
        public String getTime() {
            //Create it as numeric 38 with scale 7
            return "NUMERIC("+38+","+7+")";
        }

        public boolean isTimeColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            boolean retval = false;
            if ( colType == Types.NUMERIC ) {
                if ( colSize == 38 && colDecDigits == 7 )
                    retval = true;
            }
            return retval;
        }

        public String get1ByteString() {
            return "VARCHAR";
        }

        public String get2ByteString() {
            return "NVARCHAR";
        }

        public String getClob() {
            return "NTEXT";
        }

        public boolean isClobColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            // Recognized only by the name NTEXT. The type code is not consulted.
            return getClob().equalsIgnoreCase( colTypeName );
        }

        public String getBlob() {
            return "IMAGE";
        }

        public boolean isBlobColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            // Accepted by BLOB or LONGVARBINARY type code, or by the type name IMAGE in any case.
            if ( colType == Types.BLOB ||
                 colType == Types.LONGVARBINARY ||
                 getBlob().equalsIgnoreCase( colTypeName ) )
            {
                return true;
            }//end if
            else {
                return false;
            }//end else
        }

        /**
         * Adds the filegroups for the table data and its text/image data.
         */
        public void addTableOptions( StringBuilder sb,
                                     TableDef table,
                                     DdlOptions options ) {
            // Filegroup names are wrapped in square brackets. Example: regular FG1 and LOB FG2 on
            // a table with a LOB column give " ON [FG1] TEXTIMAGE_ON [FG2]". The TEXTIMAGE_ON part
            // is left out for tables without a LOB column even when a name is set.
            if ( options.getTablespaceTableRegular() != null ) {
                sb.append( " ON [" );
                sb.append( options.getTablespaceTableRegular() );
                sb.append( ']' );
            }//end if
            if ( table.hasLobColumn() &&
                 options.getTablespaceLobs() != null )
            {
                sb.append( " TEXTIMAGE_ON [" );
                sb.append( options.getTablespaceLobs() );
                sb.append( ']' );
            }//end if

        }//end addTableOptions

        public void addAutogenColumnOption( StringBuilder sb ) {
            // Values start at 1 and step by 1, and the column is also declared UNIQUE.
            sb.append( " identity(1,1) UNIQUE" );
        }

        public boolean isObjectAlreadyExistsError( SQLException e ) {
            // Object 'table name already exists' or
            // Object 'name already exists in database'
            int errorCode = e.getErrorCode();
            return ( errorCode == 2714 || errorCode == 1913 );
        }

        public boolean isNonExistentObjectError( SQLException e ) {
            // Can not drop the table 'name' because it doesn't exist
            // or does not exist in this database.
            int errorCode = e.getErrorCode();
            return ( errorCode == 3701 || errorCode == 208 );
        }

        public String generatePKConstraintDDL( boolean intermediateTable,
                                               List<ColumnDef> primaryKey,
                                               ColumnDef[] columns )
                                    throws InvalidUsageException {
            String retval = null;
            // Only intermediate-table keys are CLUSTERED. All others use the base "PRIMARY KEY
            // (...)" form.
            if ( intermediateTable ) {
                // Intermediate table primary keys are created clustered.
                final List<ColumnDef> pkCols =
                    getIntermediateTableColumnOrdering(primaryKey,columns,true);
                StringBuilder sb =
                    new StringBuilder( "PRIMARY KEY CLUSTERED (" );
                TableDef.appendColumnNames( sb, pkCols );
                sb.append( ")" );
                retval = sb.toString();
            }//endif intermediate table
            else {
                retval = super.generatePKConstraintDDL(intermediateTable,
                                                       primaryKey,columns);
            }//end else
            return retval;
        }//end generatePKConstraintDDL

        public int getMaximumVarcharLength() {
            return 8000;
        }

        public String getDefaultSchema( Connection conn )
            throws InvalidUsageException
        {
            return execSingleStringQuery( conn, "SELECT SCHEMA_NAME()" );
        }//end getDefaultSchema

        public boolean isSystemSchema( String qualifier ) {
            // The constant is compared against the qualifier case-insensitively, so a null
            // qualifier gives false rather than throwing. The other variants follow the same
            // pattern.
            return ( "sys".equalsIgnoreCase( qualifier ) ||
                     "INFORMATION_SCHEMA".equalsIgnoreCase( qualifier ) );
        }//end isSystemSchema

        public boolean isQualifyIndexWithSchemaName() {
            // Index names are not schema-qualified in SQL Server.
            return false;
        }//end isQualifyIndexWithSchemaName

    }//end class SqlServer

    // --------------------------------------------------------------------

    /*+
     * Database types for Sql Server 2008
     */
    static public class SqlServer2008 extends SqlServer {
        public String getDateTime() {
            return "DATETIME2";
        }

        public boolean isDateTimeColumn( int colType, String colTypeName,
                                         int colSize, int colDecDigits,
                                         int colRadix, int colCharBytesLen ) {
            boolean retval = false;
            if ( colType == Types.VARCHAR || colType == Types.NVARCHAR ||
                    colType == Types.TIMESTAMP )
            {
                // Only a size of exactly 27 with 0 decimal digits is accepted here, so a column
                // with size 23 and 3 digits, which the SqlServer check accepts, is not recognized
                // by this variant. 27 is the length of yyyy-mm-dd hh:mm:ss.fffffff.
                if ( colSize == 27 && colDecDigits == 0 )
                    retval = true;
            }
            return retval;
        }
    }//end class SqlServer2008

    // --------------------------------------------------------------------

    /*+
     * Database types for Db2.
     */
    static public class Db2 extends SqlVariant {

        /**
         * Db2 warnings go to a logger named after Db2, not the outer class's logger.
         */
        private static final Logger logger_ = Logger.getLogger( Db2.class.getName() );

        public String getBit() {
            return "SMALLINT";
        }

        public boolean isBitColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            // getByte also returns SMALLINT, so byte columns pass this check too.
            return colType == Types.SMALLINT;
        }

        public String getLong() {
            return "BIGINT";
        }

        public String getByte() {
            return "SMALLINT";
        }

        /* Use floats */
        public String getFloat() {
            return "REAL";
        }

        public String getDouble() {
            return "FLOAT";
        }

        public boolean isJDateColumn( int colType, String colTypeName,
                                      int colSize, int colDecDigits,
                                      int colRadix, int colCharBytesLen ) {
            return colType == Types.BIGINT;
        }

        public String getDateTime() {
            return "TIMESTAMP";
        }

        public boolean isDateTimeColumn( int colType, String colTypeName,
                                         int colSize, int colDecDigits,
                                         int colRadix, int colCharBytesLen ) {
            return colType == Types.TIMESTAMP;
        }

        public String getTime() {
            return "BIGINT";
        }

        public boolean isTimeColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            // getTime and getJDate both yield BIGINT, and both checks test BIGINT, so a BIGINT
            // column passes both. The caller's order of tests decides which kind it is.
            return colType == Types.BIGINT;
        }

        public String get1ByteString() {
            return "VARCHAR";
        }

        public String get2ByteString() {
            return "VARGRAPHIC";
        }

        public String getClob() {
            return "DBCLOB(512M)";
        }

        public boolean isClobColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            return colType == Types.CLOB;
        }

        public String getBlob() {
            return "BLOB(1G)";
        }

        public boolean isBlobColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            return colType == Types.BLOB;
        }

        public boolean isUsesUpperCaseNamesCatalogSearches() {
            return true;
        }

        public void addTableOptions( StringBuilder sb,
                                     TableDef table,
                                     DdlOptions options )
                                         throws InvalidUsageException {
            // The large tablespace is used when the table needs one or needs a page larger than
            // 16K. If that holds but no large name is set, no IN clause is written at all. Medium
            // and regular are not tried, and only a warning is logged.
            if ( Db2Utils.needsLargeTablespace( table ) ||
                 Db2Utils.needsLargerPagesize( table,
                                               Db2Utils.PageSize._16K ) ) {
                if ( options.getTablespaceTableLarge() != null ) {
                    sb.append( " IN " ).
                       append( options.getTablespaceTableLarge() );
                }//end if
                else {
                    logger_.warning( "No large tablespace name found for " +
                                     table.getName() );
                }//end else
            }//end if
            else if ( options.getTablespaceTableMedium() != null ) {
                sb.append( " IN " ).
                   append( options.getTablespaceTableMedium() );
            } //end else
            else if ( options.getTablespaceTableRegular() != null ) {
                sb.append( " IN " ).
                   append( options.getTablespaceTableRegular() );
            }//end else
            // The index and LOB clauses do not depend on the tablespace chosen above. The LOB
            // clause also needs a LOB column. Example: medium TSM, index TSI and LOB TSL on a
            // table with a LOB column give " IN TSM INDEX IN TSI LONG IN TSL".
            if ( options.getTablespaceIndex() != null ) {
                sb.append( " INDEX IN " ).
                   append( options.getTablespaceIndex() );
            }//end if
            if ( table.hasLobColumn() &&
                 options.getTablespaceLobs() != null )
            {
                sb.append( " LONG IN " ).
                   append( options.getTablespaceLobs() );
            }//end if
        }//end addTableOptions

        public void addAutogenColumnOption( StringBuilder sb ) {
            sb.append( " GENERATED AS IDENTITY " +
                       "(START WITH 1 INCREMENT BY 1)" );
        }

        /**
         * Produces the same "ALTER TABLE ... VOLATILE" statement as generateSetVolatileTableDDL,
         * built from the TableDef name instead of separate schema and table strings. Non-volatile
         * tables get the shared empty array.
         */
        public String[] getCustomDdl( TableDef tableDef ) {
            if ( tableDef.isVolatile() ) {
                StringBuilder sb =
                        new StringBuilder( "ALTER TABLE " );
                tableDef.getName().addToBuffer( sb );
                sb.append( " VOLATILE" );
                return new String[] { sb.toString() };
            }//end if
            else {
                return EMPTY_STR_ARR;
            }//end else
        }//end getCustomDdl

        public boolean isObjectAlreadyExistsError( SQLException e ) {
            // "NAME identifies an object that exists"
            return e.getErrorCode() == -601;
        }

        public boolean isNonExistentObjectError( SQLException e ) {
            // "NAME is an undefined name"
            return  e.getErrorCode() == -204;
        }

        public boolean isVolatileTableSupported() {
            return true;
        }

        public String generateSetVolatileTableDDL( String schemaName,
                                                   String tableName ) {
            StringBuilder sb =
                    new StringBuilder( "ALTER TABLE " );
            DefUtils.addTableName( sb, schemaName, tableName );
            sb.append( " VOLATILE" );
            return sb.toString();
        }//end generateSetVolatileTableDDL

        public String getDeleteTableSql( DbTableName table,
                                         boolean useTruncate ) {
            // Always uses DELETE, whatever useTruncate says.
            return super.getDeleteTableSql( table, false );
        }//end getDeleteTableSql

        public int getMaximumVarcharLength() {
            return 8128;
        }//end getMaximumVarcharLength

        public String getDefaultSchema( Connection conn )
            throws InvalidUsageException
        {
            return execSingleStringQuery(
                           conn, "select current_schema from sysibm.sysdummy1");
        }//end getDefaultSchema

        public boolean isSystemSchema( String qualifier ) {
            return ( "SYSIBM".equalsIgnoreCase( qualifier ) ||
                     "SYSCAT".equalsIgnoreCase( qualifier ) ||
                     "SYSFUN".equalsIgnoreCase( qualifier ) ||
                     "SYSSTAT".equalsIgnoreCase( qualifier ) );
        }//end isSystemSchema

    }//end class Db2

    /**
     * Database types for Db2 9.5.
     */
    static public class Db2_95 extends Db2 {
        public Db2_95() {
        }//end constructor

        public String getDeleteTableSql( DbTableName table,
                                         boolean useTruncate ) {
            // Always uses DELETE, whatever useTruncate says.
            return super.getDeleteTableSql( table, false );
        }//end getDeleteTableSql

    }//end class Db2_95

    // --------------------------------------------------------------------

    /*+
     * Database types for Oracle.
     */
    static public class Oracle extends SqlVariant {
        public Oracle() {
        }

        public String getBit() {
            return "NUMBER(1)";
        }
        
        public String getInt() {
            return "NUMBER(10)";
        }

        public String getSmallInt() {
            return "NUMBER(5)";
        }

        public String getByte() {
            return "NUMBER(3)";
        }
        
        /* Use floats */
        public String getFloat() {
            // Float and double both map to unscaled NUMBER, so the two are not told apart in
            // Oracle.
            return "NUMBER";
        }

        public String getDouble() {
            return "NUMBER";
        }

        public boolean isBitColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            String expectedTypeStr = getBit();
            // Example: name NUMBER with size 1 gives "NUMBER(1)" and matches. A NUMBER(3) byte
            // column gives "NUMBER(3)" and is rejected.
            String returnedTypeStr = colTypeName + "(" + colSize + ")";
            return expectedTypeStr.equalsIgnoreCase( returnedTypeStr );
        }

        public String getLong() {
            return "NUMBER(38)";
        }

        public boolean isJDateColumn( int colType, String colTypeName,
                                      int colSize, int colDecDigits,
                                      int colRadix, int colCharBytesLen ) {
            String expected = getJDate();
            // Example: name NUMBER with size 38 gives "NUMBER(38)", the value of getJDate. A
            // NUMBER(38,7) time column also builds "NUMBER(38)" and passes this check, so the
            // order in which callers try the checks decides its kind.
            String returned = colTypeName + "(" + colSize + ")";
            return ( expected.equalsIgnoreCase( returned ) );
        }

        public String getDateTime() {
            return "TIMESTAMP";
        }

        public boolean isDateTimeColumn( int colType, String colTypeName,
                                         int colSize, int colDecDigits,
                                         int colRadix, int colCharBytesLen ) {
            return colType == Types.TIMESTAMP;
        }

        public String getTime() {
            return "NUMERIC(38,7)";
        }

        public boolean isTimeColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            // Oracle reports NUMERIC columns under the type name NUMBER. This check matches the
            // type getTime creates only while its 38 and 7 agree with getTime. colTypeName must
            // not be null.
            return ( colTypeName.equalsIgnoreCase( "NUMBER" ) &&
                     colSize == 38 && colDecDigits == 7 );
        }

        public String get1ByteString() {
            return "VARCHAR2";
        }

        public String get2ByteString() {
            return "NVARCHAR2";
        }

        public String getClob() {
            return "NCLOB";
        }

        public boolean isClobColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            // Only NCLOB matches, compared case-insensitively. colTypeName must not be null here,
            // because the method is called on it.
            return colTypeName.equalsIgnoreCase( getClob() );
            
        }


        public String getBlob() {
            return "BLOB";
        }

        public boolean isBlobColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            return colType == Types.BLOB;
        }

        public void addTableOptions( StringBuilder sb,
                                     TableDef table,
                                     DdlOptions options ) {
            // NOTE: Do nothing.
        }//end addTableOptions

        public void addAutogenColumnOption( StringBuilder sb ) {
            // NOTE: Do nothing
        }

        public boolean isObjectAlreadyExistsError( SQLException e ) {
            int errorCode = e.getErrorCode();
            // "NAME already exists"
            return ( errorCode == 955 || errorCode == 1408 );
        }

        public boolean isNonExistentObjectError( SQLException e ) {
            int errorCode = e.getErrorCode();

            // "table or view does not exist"
            return ( errorCode == 2289 || errorCode == 942 );
        }
        
        public boolean isUsesUpperCaseNamesCatalogSearches() {
            return true;
        }

        public void addOrganizationIndexString( StringBuilder sb ) {
            sb.append( " ORGANIZATION INDEX " );
        }//end addOrganizationIndexString

        public int getMaximumVarcharLength() {
            return 4000;
        }

        public String getDefaultSchema( Connection conn )
            throws InvalidUsageException
        {
            return execSingleStringQuery(
                           conn, "select sys_context( 'userenv', 'current_schema' ) from dual" );
        }//end getDefaultSchema

        public boolean isSystemSchema( String qualifier ) {
            return ( "SYS".equalsIgnoreCase( qualifier ) ||
                     "SYSTEM".equalsIgnoreCase( qualifier ) );
        }//end isSystemSchema

    }//end class Oracle

    /*+
     * Database types for Derby.
     */
    static public class Derby extends SqlVariant {
        public Derby() {
        }//end constructor

        public String getBit() {
            return "SMALLINT";
        }

        public boolean isBitColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            // getByte also returns SMALLINT, so byte columns pass this check too.
            return colType == Types.SMALLINT;
        }

        public String getLong() {
            return "BIGINT";
        }

        public String getByte() {
            return "SMALLINT";
        }

        /* Use floats */
        public String getFloat() {
            return "REAL";
        }

        public String getDouble() {
            return "FLOAT";
        }

        public boolean isJDateColumn( int colType, String colTypeName,
                                      int colSize, int colDecDigits,
                                      int colRadix, int colCharBytesLen ) {
            return colType == Types.BIGINT;
        }

        public String getDateTime() {
            return "TIMESTAMP";
        }

        public boolean isDateTimeColumn( int colType, String colTypeName,
                                         int colSize, int colDecDigits,
                                         int colRadix, int colCharBytesLen ) {
            return colType == Types.TIMESTAMP;
        }

        public String getTime() {
            return "BIGINT";
        }

        public boolean isTimeColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            // As in Db2, time and JDate columns are both BIGINT and cannot be told apart by these
            // checks.
            return colType == Types.BIGINT;
        }

        public String get1ByteString() {
            return "VARCHAR";
        }

        public String get2ByteString() {
            // Derby uses VARCHAR for both the 1-byte and 2-byte widths.
            return "VARCHAR";
        }

        public String getClob() {
            return "CLOB";
        }

        public boolean isClobColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            return colType == Types.CLOB;
        }

        public String getBlob() {
            return "BLOB(1G)";
        }

        public boolean isBlobColumn( int colType, String colTypeName,
                                     int colSize, int colDecDigits,
                                     int colRadix, int colCharBytesLen ) {
            return colType == Types.BLOB;
        }

        public boolean isUsesUpperCaseNamesCatalogSearches() {
            return true;
        }

        public void addTableOptions( StringBuilder sb,
                                     TableDef table,
                                     DdlOptions options ) {
            // NOTE: Do nothing.
        }//end addTableOptions

        public void addAutogenColumnOption( StringBuilder sb ) {
            // GENERATED ALWAYS has Derby supply every value of the column.
            sb.append( " GENERATED ALWAYS AS IDENTITY " +
                        "(START WITH 1, INCREMENT BY 1)" );
        }

        public String[] getCustomDdl( TableDef tableDef ) {
            return EMPTY_STR_ARR;
        }//end getCustomDdl

        public boolean isObjectAlreadyExistsError( SQLException e ) {
            // Derby errors are recognized by SQLState, not by the vendor error code the other
            // variants test. A null state gives false.
            return "X0Y32".equals( e.getSQLState() );
        }

        public boolean isNonExistentObjectError( SQLException e ) {
            // SQL states reported for missing objects
            String exceptionState = e.getSQLState();
            return ( "42Y55".equals(exceptionState) ||
                     "42X65".equals(exceptionState) ||
                     "X0X05".equals(exceptionState) ||
                     "X0X81".equals(exceptionState) ||
                     "X0X99".equals(exceptionState) ||
                     "42X05".equals(exceptionState) ||
                     "42X94".equals(exceptionState) ||
                     "42Y07".equals(exceptionState) );
        }

        public String getDeleteTableSql( DbTableName table,
                                         boolean useTruncate ) {
            // Ignores useTruncate and always builds a DELETE FROM statement, as Db2 does.
            return super.getDeleteTableSql( table, false );
        }//end getDeleteTableSql

        public int getMaximumVarcharLength() {
            return 32672;
        }//end getMaximumVarcharLength

        public String getDefaultSchema( Connection conn )
            throws InvalidUsageException
        {
            return execSingleStringQuery(
                           conn, "select CURRENT SCHEMA from sysibm.sysdummy1");
        }//end getDefaultSchema

        public boolean isSystemSchema( String qualifier ) {
            return "SYS".equalsIgnoreCase( qualifier );
        }//end isSystemSchema

    }//end class Derby


    // --------------------------------------------------------------------

    /**
     * Executes a single-column, single-row query and returns the single
     * return value.  This method must only be used to return single
     * attributes (such as the current database name).
     */
    static protected String execSingleStringQuery( Connection conn, String sql )
        throws InvalidUsageException
    {
        try {
            String str = JdbcUtils.executeSingleResultQuery(
                               conn, sql, String.class );
            return str;
        }
        catch ( Exception e ) {
            // Any failure, including a driver error, is logged at SEVERE and rethrown as
            // InvalidParameterException whose message contains the SQL. Every getDefaultSchema
            // reports its errors this way.
            final String msg = "Error running query: "+sql;
            logger_.log( Level.SEVERE, msg, e );
            throw new InvalidParameterException( msg, e );
        } 
    }//end execSingleStringQuery

    /**
     * Returns the two columns of an intermediate table, with the primary key
     * column first if primaryOrdering is true, otherwise last.
     */
    private static List<ColumnDef> getIntermediateTableColumnOrdering(
                                       List<ColumnDef> primaryKey,
                                       ColumnDef[] columns,
                                       boolean primaryOrdering
                                       )
                                      throws InvalidUsageException {
        // pre-check - make sure there is exactly one primary key column
        // and only one other column.
        if( primaryKey == null )
            throw new InvalidParameterException( "Null primary key column" );
        // The key must be exactly one column. An empty or multi-column key throws, and the message
        // gives the count, e.g. "2 columns marked as primary in intermediate table".
        if( primaryKey.size() != 1 ) {
            throw new InvalidParameterException( primaryKey.size() +
                                        " columns marked as primary in " +
                                        "intermediate table" );
        }//end if primaryKey.size() != 1
        final ColumnDef primaryCol = primaryKey.get( 0 );
        ColumnDef notPrimaryCol = null;
        for( ColumnDef c : columns ) {
            // Columns are matched to the key column by reference, not by equals, so the key entry
            // must be the very object held in columns. Every other column counts as the non-key
            // one, and a second such column throws with both names in the message.
            if( c != primaryCol ) {
                if( notPrimaryCol != null ) {
                    throw new InvalidParameterException( "Multiple columns in intermediate " +
                        "table marked as non-primary: " +
                                                         c.getName() + ", "
                                    + notPrimaryCol.getName() );
                }//end if notPrimaryCol !=null
                notPrimaryCol = c;
            }//end if
        }//end for
        // If columns holds nothing besides the key column, notPrimaryCol is still null here and
        // goes into the returned list as it is.
        if ( primaryOrdering ) {
            // Example: key id and columns {id, ref} give [id, ref] when primaryOrdering is true
            // and [ref, id] when it is false. Arrays.asList returns a fixed-size list.
            return Arrays.asList( primaryCol, notPrimaryCol );
        }//end if primary ordering
        else {
            return Arrays.asList( notPrimaryCol, primaryCol );
        }//end else
    }

    /**
     * Common method to generate a 'create index' ddl.
     */
    protected static String generateCreateIndexDdl( DbTableName tableName,
                                                 IndexDef indexDef,
                                                 SqlVariant variant ) {
        final StringBuilder sb =
            new StringBuilder( indexDef.isUnique() ? "CREATE UNIQUE INDEX " :
                                                    "CREATE INDEX " );
        // The schema prefix goes on the index name only when the table has a schema and the
        // variant allows it. SQL Server turns it off.
        if ( tableName.getSchemaName() != null &&
                variant.isQualifyIndexWithSchemaName() )
        {
            sb.append( tableName.getSchemaName() ).append( '.' );
        }//end if
        sb.append( indexDef.getName() );
        sb.append( " ON " );
        tableName.addToBuffer( sb );
        sb.append( '(' );
        List<ColumnDef> cols = indexDef.getColumns();
        // Column i is paired with getColumnSequence(i), so sequences must follow column order.
        // Only IndexSequenceType.DESC adds a suffix. Example: unique index IX in schema S on a,
        // then b descending, gives "CREATE UNIQUE INDEX S.IX ON " then the table text, then "(a, b
        // DESC)".
        for( int i =0; i < cols.size() ; i++ ) {
            final ColumnDef col = cols.get( i );
            if ( i > 0 )
                sb.append( ", " );
            sb.append( col.getName() );
            if( indexDef.getColumnSequence( i ) == IndexSequenceType.DESC ) {
                sb.append( " DESC" );
            }//end if
        }//end for
        sb.append( ')' );
        return sb.toString();
    }//end generateCreateIndexDdl

}//end class SqlVariant
