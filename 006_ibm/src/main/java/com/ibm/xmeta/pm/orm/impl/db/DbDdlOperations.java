/*
 * Static JDBC helpers that create tables, indexes, Oracle sequences and a Derby function, and that
 * drop views or tables or delete matching rows. createTable runs the generated DDL. When the
 * database reports that the table or an index already exists, the helpers can check the existing
 * object against its definition through DatabaseMetaData. Existing indexes are read by
 * getIndexesForTable and compared with the wanted ones, and any that don't match are recreated
 * under new generated names. Statements and result sets are closed in finally blocks through
 * JdbcUtils. Only the SQL errors each method explicitly tolerates are absorbed, and all others are
 * rethrown.
 */
package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.SequenceNotDefinedException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.deploy.DeployerUtils;
import com.ibm.xmeta.pm.orm.impl.constants.IndexSequenceType;
import com.ibm.xmeta.pm.orm.impl.db.def.ColumnDef;
import com.ibm.xmeta.pm.orm.impl.db.def.DdlOptions;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.IndexDef;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.orm.impl.db.def.TableDef;
import com.ibm.xmeta.pm.platform.DBNameGenerator;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DbDdlOperations
{
    private static final Logger logger_ = Logger.getLogger(DbDdlOperations.class.getName());
    
    private DbDdlOperations() {
    	// Just a util class. Don't use constructor.
    }

    /**
     * Executes DDL to create the specified table and indexes.
     * @param conn
     * @param tbl
     * @param dbType
     * @param options
     * @param verifyExisting
     * @return Whether the table was created in the db
     * @throws SQLException
     * @throws ServiceException
     * @throws InvalidUsageException
     */
    public static boolean createTable(Connection conn, TableDef tbl, 
            DatabaseType dbType, DdlOptions options, boolean verifyExisting) 
        throws SQLException, ServiceException, InvalidUsageException
    {
        // The variant chosen from dbType decides both how the DDL is rendered and which
        // SQLExceptions count as "object already exists".
        SqlVariant sv = DefUtils.getVariant(dbType);
        
        boolean newlyCreatedTable = false;
        String[] ddl = tbl.generateTableDDL(sv, options);
        // A null DDL array means there is nothing to create, so the method returns false and index
        // creation is skipped as well.
        if (ddl == null) {
            logger_.finer("Empty DDL for " + tbl.getName());
            return newlyCreatedTable;
        }
                
        boolean checkExistingTable = false;
        
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            // The statements run in array order on one Statement. If one fails partway, the
            // earlier ones stay applied and newlyCreatedTable remains false.
            for (String sql: ddl) {
                logger_.fine("Exec DDL: " + sql);
                int updated = stmt.executeUpdate(sql);
                logger_.finer("Exec result: " + updated);
            }
            logger_.info("Created table " + tbl.getName());
            newlyCreatedTable = true;
        }
        catch (SQLException e)
        {
            JdbcUtils.logSqlErrorCode(e);
            
            // An already-exists error is tolerated. With verifyExisting the existing table must
            // then match the definition; without it the table is accepted unchecked. Any other
            // error is rethrown after the statement is closed.
            if (sv.isObjectAlreadyExistsError(e)) {
                if (verifyExisting) {
                    logger_.fine("Found existing object " + tbl.getName());
                    checkExistingTable = true;
                } else {
                    logger_.info("Table " + tbl.getName() + " not created; already exists");
                }
            } else {
                logger_.log(Level.FINE, "Error creating " + tbl.getName(), e);
                throw e;
            }
        } finally {
            JdbcUtils.close(stmt);
        }
        // This runs after the finally block, so the DDL statement is already closed before
        // metadata is queried. It throws ServiceException unless exactly one compatible table is
        // found.
        if (checkExistingTable) {
            verifyExistingTable(conn.getMetaData(), sv, tbl);
        }
                
        // Indexes are attempted whether the table was just created or already existed, so indexes
        // missing on an existing table get added.
        List<IndexDef> indexes = tbl.getIndexes();
        createTableIndexes(conn, sv, tbl, indexes, verifyExisting);
        
        return newlyCreatedTable;
    }
    

    /**
     * Creates the indexes in list order. With verifyExisting, indexes that already exist are
     * collected and checked together afterwards, and unmatched ones are recreated. Without it the
     * list stays null, and createTableIndex then always returns null, so nothing is ever added to
     * it.
     */
    public static void createTableIndexes(Connection conn,
            SqlVariant sv,
            TableDef tbl, List<IndexDef> indexes, boolean verifyExisting)
            throws InvalidUsageException, SQLException, ServiceException {
        List<IndexDef> indexesToVerify = verifyExisting ? new ArrayList<IndexDef>() : null;
        for (IndexDef index: indexes) {
            IndexDef toVerify = createTableIndex(conn, sv, tbl, index, verifyExisting);
            if (toVerify != null) {
                indexesToVerify.add(toVerify);
            }
        }
        
        if (indexesToVerify != null && indexesToVerify.size() > 0) {
            verifyExistingIndexes(conn, sv, tbl, indexesToVerify, true);
        }        
    }
    /**
     * Returns the index itself only when it already exists and verifyExisting is true, which tells
     * the caller to compare it with the database. After a successful create, or a tolerated
     * duplicate without verification, it returns null.
     */
    private static IndexDef createTableIndex(Connection conn, SqlVariant sv, TableDef tbl, IndexDef index, boolean verifyExisting) 
        throws SQLException, InvalidUsageException
    {
        IndexDef indexToVerify = null;
        String sql = tbl.generateIndexDDL(sv, index);
        Statement stmt = null;
        try
        {
            stmt = conn.createStatement();
            
            logger_.fine("Exec DDL: " + sql);
            int updated = stmt.executeUpdate(sql);
            logger_.finer("Exec result: " + updated);
            
            logger_.info("Created index " + index.getName());
        }
        catch (SQLException e)
        {
            JdbcUtils.logSqlErrorCode(e);
            
            if (sv.isObjectAlreadyExistsError(e)) {
                if (verifyExisting) {
                    logger_.fine("Found existing object " + index.getName());
                    indexToVerify = index;
                } else {
                    logger_.info("Index " + index.getName() + " not created; already exists");
                }
            } else {
                logger_.log(Level.FINE, "Error creating " + index.getName());
                throw e;
            }
        }
        finally
        {
            JdbcUtils.close(stmt);
        }
        return indexToVerify;
    }

    /**
     * Compares the catalog's column metadata for the table name with the definition. It succeeds
     * only when exactly one database table has every defined column in a compatible form; extra
     * database columns are allowed.
     */
    public static void verifyExistingTable(DatabaseMetaData dmd, SqlVariant sv, TableDef tbl) 
        throws SQLException, ServiceException
    {
        ResultSet rs = null;
        int numTablesMatched = 0;
        try
        {
            String tableSchema = tbl.getName().getSchemaName();
            String tableName = tbl.getName().getTableName();
            
            if (tableName == null) {
                throw new ServiceException("Unexpected null table name");
            }
            
            // Some databases keep unquoted names in upper case, so the search names are
            // upper-cased to find them in the catalog.
            if (sv.isUsesUpperCaseNamesCatalogSearches()) {
                tableName = tableName.toUpperCase();
                if (tableSchema != null) {
                    tableSchema = tableSchema.toUpperCase();
                }
            }
            
            String currCatalog = null;
            String currSchema = null;
            String currTable = null;
            
            Map<String, ColumnDef> columnsByName = null;            
            Collection<ColumnDef> notMatched = null;            
            Collection<String> extraColumns = null;
            
            // getColumns treats schema and table as search patterns, with a null schema not
            // narrowing the search. It returns rows ordered by catalog, schema and table, so each
            // table's columns arrive together, but several tables can come back.
            rs = dmd.getColumns(null, tableSchema, tableName, null);
            while (rs.next()) {
                // Column positions follow the JDBC getColumns layout: 1-3 catalog, schema and
                // table; 4 column name; 5 SQL type; 6 type name; 7 size; 9 decimal digits; 10
                // radix; 11 nullability; 16 char octet length.
                String dbCatalog = rs.getString(1);
                String dbSchema = rs.getString(2);
                String dbTableName = rs.getString(3);
                String colName = rs.getString(4);
                int colType = rs.getInt(5);
                String colTypeName = rs.getString(6);
                int colSize = rs.getInt(7);
                int colDecDigits = rs.getInt(9);
                int colRadix = rs.getInt(10);
                int colNullable = rs.getInt(11);
                int colCharBytesLen = rs.getInt(16);
                
                // A change of catalog, schema or table ends the previous group. That group's
                // result is tallied, and fresh tracking collections are built for the new table.
                if (! (XMetaUtils.isEquals(currCatalog, dbCatalog)
                    && XMetaUtils.isEquals(currSchema, dbSchema)
                    && XMetaUtils.isEquals(currTable, dbTableName)
                    )) {
                    if (columnsByName != null) {
                        numTablesMatched += processTableMatch(currCatalog, 
                                currSchema, currTable, 
                                columnsByName, notMatched,
                                extraColumns);
                    }
                    
                    currCatalog = dbCatalog;
                    currSchema = dbSchema;
                    currTable = dbTableName;
                    if (logger_.isLoggable(Level.FINE)) {
                        StringBuilder sb = new StringBuilder("Checking catalog=").append(dbCatalog); 
                        sb.append(" schema=").append(dbSchema);
                        sb.append(" table=").append(dbTableName);
                        logger_.fine(sb.toString());
                    }
                    // Each table needs a new map because matched columns are removed from it.
                    // Whatever remains once the group ends is the set of missing columns.
                    columnsByName = mapColumnsByName(tbl.getColumns(), true);
                    notMatched = new ArrayList<ColumnDef>();
                    extraColumns = new ArrayList<String>();
                }
                
                // The lookup ignores case because both sides are upper-cased. A database column
                // not in the definition is recorded as extra, not treated as an error.
                ColumnDef def = columnsByName.remove(colName.toUpperCase());
                if (def == null) {
                    extraColumns.add(colName);
                } else {
                    if (!def.isCompatible(sv, 
                            colType, colTypeName, colSize, colDecDigits, colRadix, colNullable, colCharBytesLen)) {
                        logger_.fine("Col " + colName + " [" + def.getType() + "] not compatible, " +
                                "type=" + colType +
                                " typeName=" + colTypeName +
                                " size=" + colSize +
                                " decDigits=" + colDecDigits +
                                " radix=" + colRadix +
                                " nullable=" + colNullable + 
                                " charbytes=" + colCharBytesLen);                        
                        notMatched.add(def);
                    }
                }
            }
            
            // The last group has no following row to trigger its tally, so it is processed here.
            // columnsByName is still null only when the query returned no rows.
            if (columnsByName != null) {
                numTablesMatched += processTableMatch(currCatalog, currSchema, currTable, 
                        columnsByName, notMatched, extraColumns);
            }
            
        } finally {
            JdbcUtils.close(rs);
        }
        
        // Zero covers both "no table found" and "only incompatible tables found". More than one
        // means the name pattern hit several compatible tables, so the choice would be ambiguous.
        if (numTablesMatched == 0) {
            throw new ServiceException("Existing compatible " + tbl.getName() + " not found");
        }
        if (numTablesMatched > 1) {
            throw new ServiceException("Existing " + numTablesMatched + " compatible " + tbl.getName() + " instances found; expecting 1");
        }
    }
    
    // Return 1 if found a fully matching table 
    public static int processTableMatch(String dbCatalog, String dbSchema, String dbTableName,             
            Map<String, ColumnDef> columnsByName, 
            Collection<ColumnDef> notMatched,
            Collection<String> extraColumns) {
        
        // A table matches when every defined column was found, which leaves the map empty, and
        // none was incompatible. Extra columns only show up in the log. Returning 0 or 1 lets the
        // caller add up the matches.
        if (columnsByName.size() == 0 && notMatched.size() == 0) {            
            if (logger_.isLoggable(Level.INFO)) {
                StringBuilder sb = new StringBuilder("Found matching ");
                sb.append(dbSchema).append('.').append(dbTableName);
                if (extraColumns.size() > 0) {
                    sb.append("; additional columns: ").append(extraColumns);
                }
                logger_.info(sb.toString());
            }
            return 1;
        } else {
            if (logger_.isLoggable(Level.INFO)) {
                StringBuilder sb = new StringBuilder("Found non-matching ");
                sb.append(dbCatalog).append('.').append(dbSchema).append('.').append(dbTableName);
                if (columnsByName.size() > 0) {
                    sb.append("; missing columns: ");
                    sb.append(ColumnDef.getColumnNames(columnsByName.values()));
                }
                if (notMatched.size() > 0) {
                    sb.append("; incompatible columns: ");
                    sb.append(ColumnDef.getColumnNames(notMatched));
                }
                logger_.info(sb.toString());
            }
            
            return 0;
        }        
    }
    /**
     * Reads the index metadata for a table and rebuilds one IndexDef per index, with its columns
     * and their sort directions. Statistic rows are skipped, and so are indexes in system schemas
     * unless includeSys is set.
     */
    public static Collection<IndexDef> getIndexesForTable(DatabaseMetaData dmd, DbTableName table, boolean includeSys) 
        throws SQLException, InvalidUsageException
    {
        SqlVariant sv = DefUtils.getDerivedVariant(dmd);
        
        Collection<IndexDef> foundIndexes;
        ResultSet rs = null;
        try
        {
            Map<DbTableName, List<ColumnDef>> mapIdxCols = 
                new HashMap<DbTableName, List<ColumnDef>>();
            
            Map<DbTableName, List<IndexSequenceType>> mapIdxAscDesc = 
                new HashMap<DbTableName, List<IndexSequenceType>>();
            
            String tableSchema = table.getSchemaName();
            String tableName = table.getTableName();
            
            // The null check runs only in upper-case mode, where toUpperCase would otherwise be
            // called on null.
            if (sv.isUsesUpperCaseNamesCatalogSearches()) {
                if (tableName == null) {
                    throw new InvalidParameterException("Unexpected null table name");
                }
                
                tableName = tableName.toUpperCase();
                if (tableSchema != null) {
                    tableSchema = tableSchema.toUpperCase();
                }
            }
            // unique=false asks for all indexes, not just unique ones; approximate=false asks for
            // accurate values.
            rs = dmd.getIndexInfo(null, tableSchema, tableName, false, false);
            
            boolean noIndexFound = true;
            while (rs.next()) {
                noIndexFound = false;
                
                // Positions follow the JDBC getIndexInfo layout: 4 non-unique; 5 index qualifier;
                // 6 index name; 7 type; 8 ordinal position; 9 column; 10 ASC_OR_DESC; 11
                // cardinality; 12 pages; 13 filter condition.
                String dbCatalog = rs.getString(1);
                String dbSchema = rs.getString(2);
                String dbTableName = rs.getString(3);
                boolean dbNonUnique = rs.getBoolean(4);
                String dbIdxQualifier = rs.getString(5);
                String dbIdxName = rs.getString(6);
                short dbIdxType = rs.getShort(7);
                short dbOrdPos = rs.getShort(8);
                String dbColName = rs.getString(9);
                String dbAscDesc = rs.getString(10);
                int dbCardinality = rs.getInt(11);
                int dbPages = rs.getInt(12);
                String dbCondition = rs.getString(13);
                
                // tableIndexStatistic rows describe the table's statistics rather than an index
                // column, so they are not part of any index.
                if (dbIdxType == DatabaseMetaData.tableIndexStatistic) {
                    continue;
                }
                
                if (logger_.isLoggable(Level.FINE)) {
                    StringBuilder sb = new StringBuilder("Checking catalog=").append(dbCatalog);
                    sb.append(" schema=").append(dbSchema);
                    sb.append(" table=").append(dbTableName);
                    sb.append(" nonUniq=").append(dbNonUnique);
                    sb.append(" qualif=").append(dbIdxQualifier);
                    sb.append(" name=").append(dbIdxName);
                    sb.append(" type=").append(dbIdxType);
                    sb.append(" pos=").append(dbOrdPos);
                    sb.append(" colName=").append(dbColName);
                    sb.append(" ascdesc=").append(dbAscDesc);
                    sb.append(" card=").append(dbCardinality);
                    sb.append(" pages=").append(dbPages);
                    sb.append(" cond=").append(dbCondition);
                    logger_.fine(sb.toString());
                }
                if (!includeSys && sv.isSystemSchema(dbIdxQualifier)) {
                    if (logger_.isLoggable(Level.FINER)) {
                        logger_.finer("Skip sys index " + dbIdxName);
                    }
                    continue;
                }

                // Qualifier plus index name form the key of both maps. The column list and the
                // direction list are created together and appended together, so position i in one
                // matches position i in the other.
                DbTableName idxName = new DbTableName(dbIdxQualifier, dbIdxName);
                List<ColumnDef> idxCols = mapIdxCols.get(idxName);
                List<IndexSequenceType> idxAscDesc = mapIdxAscDesc.get(idxName);
                if (idxCols == null) {
                    idxCols = new ArrayList<ColumnDef>();
                    mapIdxCols.put(idxName, idxCols);
                    
                    idxAscDesc = new ArrayList<IndexSequenceType>();
                    mapIdxAscDesc.put(idxName, idxAscDesc);
                }
                
                // JDBC orders an index's rows by ordinal position, so appending keeps the index's
                // column order.
                idxCols.add(new ColumnDef(dbColName));
                // ASC_OR_DESC is "A", "D", or null when the database doesn't report a sort order.
                // Any value not starting with A is taken as descending.
                if (dbAscDesc == null) {
                    idxAscDesc.add(IndexSequenceType.UNSUPPORTED);
                } else if (dbAscDesc.toUpperCase().startsWith("A")) {
                    idxAscDesc.add(IndexSequenceType.ASC);
                } else {
                    idxAscDesc.add(IndexSequenceType.DESC);
                }
            }
            if (noIndexFound) {
                logger_.fine("No index found for " + tableSchema + " " + tableName);
            }
            
            // Only the index name, held in the key's table-name slot, goes into IndexDef, and the
            // qualifier is dropped. Because the result is a set, definitions that are equal under
            // IndexDef's equality collapse into one.
            foundIndexes = new HashSet<IndexDef>(mapIdxCols.size());
            for (Map.Entry<DbTableName, List<ColumnDef>> entry: mapIdxCols.entrySet()) {
                DbTableName indexName = entry.getKey();
                List<ColumnDef> cols = entry.getValue();
                List<IndexSequenceType> ascDesc = mapIdxAscDesc.get(indexName);
                
                IndexDef def = new IndexDef(indexName.getTableName(), cols, ascDesc);
                foundIndexes.add(def);
            }
            
        } finally {
            JdbcUtils.close(rs);
        }
        return foundIndexes;
    }
    
    /**
     * Matches each wanted index against the table's database indexes using IndexDef equality, not
     * just the name. A matched index is removed from the found set, so one database index can
     * satisfy at most one wanted definition.
     */
    private static void verifyExistingIndexes(Connection conn, SqlVariant sv, 
            TableDef tbl, Collection<IndexDef> indexesToCheck, boolean createMissing) 
        throws SQLException, ServiceException, InvalidUsageException
    {
        DatabaseMetaData dmd = conn.getMetaData();
        Collection<IndexDef> foundIndexes = getIndexesForTable(dmd, tbl.getName(), false);
        
        Collection<IndexDef> missingIndexes = new ArrayList<IndexDef>();
        
        for (IndexDef toCheck: indexesToCheck) {
            boolean found = foundIndexes.remove(toCheck);
            if (found) {
                logger_.fine("Found matching index " + toCheck);
            } else {
                missingIndexes.add(toCheck);
            }
        }
        
        if (missingIndexes.size() == 0) {
            return;
        }
        if (!createMissing) {
            throw new ServiceException("Index(es) not matched: " + missingIndexes);
        }
        
        // Names of database indexes left unmatched are reserved, so a recreated index cannot reuse
        // one of them.
        Collection<String> usedNames = new HashSet<String>();
        for (IndexDef def: foundIndexes) {
            usedNames.add(def.getName());
        }
        
        DatabaseType dbType = DefUtils.getDerivedDatabaseType(dmd);
        DBNameGenerator gen = new DBNameGenerator(dbType);
        // A missing index's original name is already taken by a non-matching index, so it gets
        // name_N shortened by DBNameGenerator. For example, IDX_A tries IDX_A_0, then IDX_A_1, and
        // so on. Suffixes 0 through 128, 129 names in all, are tried before giving up.
        for (IndexDef def: missingIndexes) {
            int idx = 0;
            for (;;) {
                if (idx > 128) {
                    throw new ServiceException("Unexpected error: could not derive new generated name for index " + def);
                }
                String idxName = gen.shortenJdbcIndexName(def.getName() + "_" + idx++);
                // add returns false for a name already used, which skips that suffix. If the
                // database still reports the new name as existing, createTableIndex returns the
                // copy and the loop moves on to the next suffix.
                if (usedNames.add(idxName)) {
                    logger_.info("Recreating missing index " + def + " as '" + idxName + "'");
                    IndexDef copy = new IndexDef(idxName, def.getColumns(), def.getColumnsSequence());
                    IndexDef toVerify = createTableIndex(conn, sv, tbl, copy, true);
                    if (toVerify == null) {
                        // All went well
                        break;
                    }                    
                }
            }
        }
    }
    
    /**
     * Builds a new map from column name to definition, upper-casing the names when asked. With
     * duplicate names, such as "id" and "ID" when upper-casing, the later column wins.
     */
    public static Map<String, ColumnDef> mapColumnsByName(ColumnDef[] columns, boolean upperCaseName) {
        Map<String, ColumnDef> result = new HashMap<String, ColumnDef>();
        for (ColumnDef c: columns) {
            String name = c.getName();
            if (upperCaseName) {
                name = name.toUpperCase();
            }
            result.put(name, c);
        }
        return result;
    }

    /**
     * Drops every view that DbOperations lists for the registry schema, ignoring errors on
     * individual views, then clears the XMetaMViews table in that schema.
     */
    public static void dropAllExistingViews(Connection conn, String registrySchema) throws SQLException
    {
        Collection<DbTableName> viewNames = DbOperations.loadAllViewNames(conn, registrySchema);
                  
        dropViews(conn, viewNames, true);
        
        DbTableName viewsTable = new DbTableName(registrySchema, "XMetaMViews");
        DbOperations.dropAllFromTables(conn,
                Collections.singletonList(viewsTable), 
                false);
    }
    
    /**
     * One Statement serves all the drops. Each failure is logged, and with ignoreError the loop
     * continues to the next view instead of stopping.
     */
    public static void dropViews(Connection conn, Collection<DbTableName> viewNames, boolean ignoreError) 
        throws SQLException
    {
        Statement stmt = null;
        try
        {
            stmt = conn.createStatement();
            for (DbTableName view: viewNames) {
                StringBuilder sb = new StringBuilder("DROP VIEW ");                
                view.addToBuffer(sb);
                
                String sql = sb.toString();
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Executing: " + sql);
                }
                try {
                    int updated = stmt.executeUpdate(sql);
                    
                    if (logger_.isLoggable(Level.FINE)) {
                        logger_.fine("Drop view: " + updated);
                    }
                } catch (SQLException e) {
                    JdbcUtils.logSqlErrorCode(e);
                    logger_.log(Level.FINE, "Error dropping " + view, e);
                    if (!ignoreError) {
                        throw e;
                    }
                }
            }
        }
        finally
        {
            JdbcUtils.close(stmt);
        }
    }

    /**
     * Drops schema.tableName, or the bare table name when the schema is null or empty. With
     * ignoreNotExistError, a does-not-exist error as classified by the dbType variant is
     * swallowed; any other error is rethrown.
     */
    public static void dropTable(Connection conn, DatabaseType dbType, String schemaName,String tableName, boolean ignoreNotExistError) throws SQLException
    {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(buildTableName(schemaName, tableName));
        String sql  = sb.toString();
        
        logger_.info("SQL : "+ sql);
        
        Statement stmt = null;
        try
        {
            stmt = conn.createStatement();
            
            logger_.fine("Exec SQL: " + sql);
            stmt.executeUpdate(sql);
        }
        catch (SQLException se)
        {
            // The variant is needed only to classify the error, so it is looked up only on
            // failure.
            SqlVariant sv = DefUtils.getVariant(dbType);
            
            if (ignoreNotExistError && sv.isNonExistentObjectError(se)) {
                logger_.fine("Table "+ buildTableName(schemaName, tableName) +" does not exist. Ignore");
                return;
            }
            
            throw se;
        }
        finally
        {
            JdbcUtils.close(stmt);
        }
    }
    
    /**
     * For each PClass, deletes the rows of its schema and table in which any listed column
     * contains any of that column's listed fragments.
     */
    public static void deleteLIKERowsFromTables(Connection conn, HashMap<PClass, HashMap<String, List<String>>> tablesMap) throws SQLException
    {
        for(Map.Entry<PClass, HashMap<String, List<String>>> entry: tablesMap.entrySet())
        {
            PClass pClass = entry.getKey();
            String schemaName = pClass.getDbTableSchema();
            String tableName = pClass.getDbTableName();
            Map<String, List<String>> columnsMap = entry.getValue();
                      
            deleteLIKERowsFromTable(conn,schemaName,tableName,columnsMap);
        }
    }

    /**
     * Builds one DELETE with an OR of LIKE conditions, one per column/fragment pair. For example,
     * {C1:[a,b], C2:[x]} gives "C1 LIKE ? OR C1 LIKE ? OR C2 LIKE ?" bound to %a%, %b% and %x%.
     */
    private static void deleteLIKERowsFromTable(Connection conn, String schemaName, String tableName, Map<String, List<String>> columnsMap) throws SQLException
    {     
        StringBuilder sb = new StringBuilder();
        
        sb.append("DELETE FROM ");
        sb.append(buildTableName(schemaName, tableName));
        sb.append(" WHERE ");
                
        // LIKE patterns are bound as parameters
        List<String> patterns = new ArrayList<String>();
        boolean first = true;
        for(Map.Entry<String, List<String>> entry: columnsMap.entrySet())
        {
            String columnName = entry.getKey();
            for(String classRidPart: entry.getValue())
            {
                if(!first)
                {
                    sb.append(" OR ");
                }
               
                sb.append(columnName);
                sb.append(" LIKE ?");
                // The patterns are collected in the same loop that writes the placeholders, so the
                // i-th pattern always binds to the i-th "?", whatever order the map iterates in.
                patterns.add("%" + classRidPart + "%");
                
                first = false;
            }
        }  
        
        String sql  = sb.toString();
        
        logger_.info("SQL : "+ sql);
        
        PreparedStatement stmt = conn.prepareStatement(sql);
        try
        {           
            for (int i = 0; i < patterns.size(); i++)
            {
                // JDBC parameter indexes start at 1, hence i + 1.
                stmt.setString(i + 1, patterns.get(i));
            }
            logger_.fine("Exec SQL: " + sql);
            stmt.execute();
        }
        finally
        {
            JdbcUtils.close(stmt);
        }        
    }
    
    /**
     * ("S", "T") gives "S.T", while a null or empty schema gives just "T".
     */
    private static String buildTableName(String schema, String tableName)
    {
        StringBuilder sb = new StringBuilder();        
        if (schema != null && schema.length() > 0) 
        {
            sb.append(schema).append('.');
        }
        sb.append(tableName);
        
        return sb.toString();
    }
    
    /**
     * Executes DDL to create a sequence for the oracle table.
     * It will only work for oracle tables.
     * @param conn
     * @param tbl
     * @param tableCreated True if the table was created.
     * @throws SequenceNotDefinedException 
     * @throws SQLException 
     */
    public static void createOracleSequence(
                                  Connection conn, TableDef tbl, boolean tableCreated)        
        throws SequenceNotDefinedException, SQLException
    {
        DbTableName dbNameTblName = tbl.getName();
        String schemaName = dbNameTblName.getSchemaName();
        String tableName = dbNameTblName.getTableName();
        
        // Find out if needed by checking if any autogen columns.      
        // But only create one sequence for the table if it's needed.
        String sequenceName = null; 
        
        ColumnDef[] columns = tbl.getColumns();
        // The sequence is per table, so only the first autogen column matters, and the loop stops
        // there. The name is looked up by table name; if none is predefined, the exception names
        // that column.
        for (ColumnDef column : columns) {            
            if (column.isAutoGen()) {
                // Autogen column found, find out sequence name for it.
                sequenceName = DbOperations.getOracleSequenceNameByTable(tableName);
                
                if (sequenceName == null) {                    
                    String msg = "Sequence name is not predefined for table : " +
                        tableName + ", column : " + column.getName();
                    throw new SequenceNotDefinedException(msg);
                }
            
                break;
            }
        }
        
        // No need to create if not necessary.
        if (sequenceName == null) {
            return;
        }
                
        // Drop any existing sequence when the table was newly created.
        if (tableCreated) {
            // A newly created table should number from 1, so any leftover sequence is dropped
            // first. A does-not-exist error here is expected and ignored.
            StringBuilder sbDrop = new StringBuilder();
            sbDrop.append("DROP SEQUENCE ");
            DeployerUtils.addSequenceName(sbDrop, 
                    schemaName,
                    sequenceName);
            String sql = sbDrop.toString();
            
            logger_.fine("SQL : "+ sql);     
                                    
            Statement stmtDrop = conn.createStatement();
            try
            {            
                stmtDrop.execute(sql);       
            } 
            catch (SQLException se)
            {                
                // Errors are classified with the Oracle variant no matter which connection is
                // used, since this method targets Oracle tables only.
                SqlVariant sv = DefUtils.getVariant(DatabaseType.ORACLE);
                
                if (! sv.isNonExistentObjectError(se)) {
                    throw se;
                }
                
                logger_.fine("Sequence " + sequenceName + "( schema : " + schemaName + ") does not exist. Ignore");
            }
            finally
            {
                JdbcUtils.close(stmtDrop);
            }            
        }
                
        // Create new sequence.
        StringBuilder sbCreate = new StringBuilder();
        sbCreate.append("CREATE SEQUENCE ");
        DeployerUtils.addSequenceName(sbCreate, 
                                 schemaName,
                                 sequenceName);
        // NOCACHE makes Oracle hand out values one at a time rather than preallocating a block.
        sbCreate.append(" START WITH 1 INCREMENT BY 1 NOCACHE");
        String sql = sbCreate.toString();
        
        logger_.fine("SQL : "+ sql);     
                                
        Statement stmtCreate = conn.createStatement();
        try
        {
            stmtCreate.execute(sql);
        } 
        catch (SQLException se)
        {                
            SqlVariant sv = DefUtils.getVariant(DatabaseType.ORACLE);
            
            // When the table already existed, no drop was done, so an already-exists error here
            // keeps the current sequence and its position.
            if (! sv.isObjectAlreadyExistsError(se)) {
                throw se;
            }
            
            logger_.fine("Sequence " + sequenceName + "( schema : " + schemaName + ") already exists. Ignore");
        }
        finally
        {
            JdbcUtils.close(stmtCreate);
        }
    }

    /**
     * On Derby, creates the function toTimeStampStr that the SQL views call
     * (DerbySqlObjectFactory.getTimestampFunction) in the connection's current schema. An existing
     * function is kept. Other databases need none.
     */
    public static void createDbFunctions(Connection conn, DatabaseType dbType) throws SQLException
    {
        if (!dbType.isDerby()) {
            return;
        }
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            // EXTERNAL NAME binds the SQL function to this class's static toTimeStampStr method,
            // built from the class name. RETURNS NULL ON NULL INPUT makes Derby return null
            // without calling the method when millis is null.
            stmt.executeUpdate("CREATE FUNCTION toTimeStampStr(millis BIGINT) RETURNS VARCHAR(30)"
                    + " LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL RETURNS NULL ON NULL INPUT"
                    + " EXTERNAL NAME '" + DbDdlOperations.class.getName() + ".toTimeStampStr'");
            logger_.info("Created function toTimeStampStr");
        } catch (SQLException e) {
            // X0Y68 is the SQLState this code accepts as the function already existing; any other
            // error propagates.
            if (!"X0Y68".equals(e.getSQLState())) {
                throw e;
            }
            logger_.info("Function toTimeStampStr not created; already exists");
        } finally {
            JdbcUtils.close(stmt);
        }
    }

    /**
     * The Derby function toTimeStampStr: milliseconds since 1970-01-01 00:00:00 UTC as the text
     * "yyyy-MM-dd HH:mm:ss.SSS" that Derby's TIMESTAMP() reads.
     */
    public static String toTimeStampStr(long millis)
    {
        // For example, 0 gives "1970-01-01 00:00:00.000" and 1500 gives "1970-01-01 00:00:01.500".
        // A zone is required because an Instant has no calendar fields, and UTC keeps the text
        // independent of the JVM's default time zone.
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
                .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.ofEpochMilli(millis));
    }
}
