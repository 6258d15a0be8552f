/*
 * Checks that the database tables and views a set of models map to exist and match what the models
 * expect. validate sorts the models by deploy status and then name, logs how many models have each
 * status, then checks every model's generated table definitions against the database. Depending on
 * a per-database setting, it compares against column metadata preloaded once for all schemas, or
 * verifies each table with its own metadata query. Each mapped view and auxiliary view is then
 * looked up. Missing views and tables that fail per-table verification become messages returned to
 * the caller, while in the preload path a missing or ambiguous table throws ServiceException.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.deploy.DeployModelDdlGenerator;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.orm.impl.constants.DeployStatus;
import com.ibm.xmeta.pm.orm.impl.db.DbDdlOperations;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.ColumnDef;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.orm.impl.db.def.TableDef;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state besides the logger; all checks are reached through validate.
 */
public final class RegistryValidator
{
  private static final Logger logger_ = Logger.getLogger(RegistryValidator.class.getName());

  /** Static utility class; not instantiable */
  private RegistryValidator()
  {
  }

  /**
   * The returned collection holds only view-not-found messages and, when columns are not
   * preloaded, table verification failures; it is empty when none occur, and preload-path table
   * failures surface as exceptions instead.
   */
  public static Collection<String> validate(Map<Integer, PModel> models,
                                            Connection conn,
                                            DatabaseType dbType)
    throws InvalidUsageException, SQLException, ServiceException
  {
    List<PModel> sortedModels = new ArrayList<>(models.values());
    // Sorting fixes the order in which models are checked and messages are added: by status first,
    // then by name ignoring case, so two models with equal status named "beta" and "Alpha" are
    // checked Alpha first.
    Collections.sort(sortedModels, new Comparator<PModel>()
    {
      @Override
      public int compare(PModel m1, PModel m2)
      {
        int ret = m1.getStatus().compareTo(m2.getStatus());
        if (ret == 0)
        {
          ret = m1.getModelName().compareToIgnoreCase(m2.getModelName());
        }
        return ret;
      }
    });

    // Output the description of what we are about to do
    StringBuilder sb = new StringBuilder("Checking models:");
    // Tallies models per status for the summary; HashMap iteration order is not the sort order, so
    // two models of status X and one of status Y print as "Checking models: 2 X 1 Y" with the
    // pairs in any order.
    Map<DeployStatus, Integer> counts = new HashMap<>();
    for (PModel model : sortedModels)
    {
      DeployStatus status = model.getStatus();
      Integer count = counts.get(status);
      if (count == null)
      {
        counts.put(status, 1);
      }
      else
      {
        counts.put(status, count + 1);
      }
    }
    for (Map.Entry<DeployStatus, Integer> entry : counts.entrySet())
    {
      sb.append(' ').append(entry.getValue()).append(' ').append(entry.getKey());
    }

    final String msg = sb.toString();
    // The summary goes both to standard output and to the log.
    System.out.println(msg);

    logger_.info(msg);

    final SqlVariant sv = DefUtils.getVariant(dbType);
    Collection<String> msgs = new ArrayList<>();
    // A per-database-type setting picks between one bulk metadata load and one metadata check per
    // table.
    boolean preloadColMetadata = RepositoryConfiguration.getInstance().isValidateRegistryPreloadColumns(dbType);
    if (preloadColMetadata)
    {
      // The column map is built once for every schema the models use and shared by every
      // checkTables call.
      Map<DbTableName, Map<String, Collection<ColumnInfo>>> allColInfo = getAllColumnInfo(conn, sv, sortedModels);
      for (PModel model : sortedModels)
      {
        checkTables(conn, dbType, sv, msgs, model, allColInfo);
      }
    }
    else
    {
      for (PModel model : sortedModels)
      {
        checkTables(conn, dbType, sv, msgs, model);
      }
    }
    
    // Views are checked after all tables, for every model, on either path.
    System.out.println("Checking model views...");
    for (PModel model : sortedModels)
    {
      checkViews(conn, sv, msgs, model);
    }

    return msgs;
  }

  /**
   * Snapshot of one row from DatabaseMetaData.getColumns, kept so preloaded columns can be
   * compared with expected definitions without further queries.
   */
  public static class ColumnInfo
  {
    private String catalog_;
    private String schema_;
    private String tableName_;
    private String colName_;
    private int    colType_;
    private String colTypeName_;
    private int    colSize_;
    private int    colDecDigits_;
    private int    colRadix_;
    private int    colNullable_;
    private int    colCharBytesLen_;

    public ColumnInfo(
        String dbCatalog,
        String dbSchema,
        String dbTableName,
        String colName,
        int colType,
        String colTypeName,
        int colSize,
        int colDecDigits,
        int colRadix,
        int colNullable,
        int colCharBytesLen)
    {
      catalog_ = dbCatalog;
      schema_ = dbSchema;
      tableName_ = dbTableName;
      colName_ = colName;
      colType_ = colType;
      colTypeName_ = colTypeName;
      colSize_ = colSize;
      colDecDigits_ = colDecDigits;
      colRadix_ = colRadix;
      colNullable_ = colNullable;
      colCharBytesLen_ = colCharBytesLen;
    }

    /** Must be compatible with DatabaseMetaData.getColumns() result set */
    public static ColumnInfo createFromMetadataResultSetRow(ResultSet rs)
      throws SQLException
    {
      // JDBC getColumns columns 1 to 11 are TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME,
      // DATA_TYPE, TYPE_NAME, COLUMN_SIZE, BUFFER_LENGTH (skipped), DECIMAL_DIGITS, NUM_PREC_RADIX
      // and NULLABLE, and 16 is CHAR_OCTET_LENGTH; getInt yields 0 for SQL NULL, so for example a
      // character column's decimal digits read as 0.
      String catalog = rs.getString(1);
      String schema = rs.getString(2);
      String tableName = rs.getString(3);
      String colName = rs.getString(4);
      int colType = rs.getInt(5);
      String colTypeName = rs.getString(6);
      int colSize = rs.getInt(7);
      int colDecDigits = rs.getInt(9);
      int colRadix = rs.getInt(10);
      int colNullable = rs.getInt(11);
      // maximum number of bytes for the column
      int colCharBytesLen = rs.getInt(16);

      return new ColumnInfo(catalog, schema, tableName,
        colName, colType, colTypeName, colSize,
        colDecDigits, colRadix, colNullable, colCharBytesLen);
    }

    public String getCatalog()
    {
      return catalog_;
    }

    public String getSchema()
    {
      return schema_;
    }

    public String getTableName()
    {
      return tableName_;
    }

    public DbTableName getDbTableName()
    {
      // Builds a new name from schema and table only, leaving out the catalog; callers upper-case
      // it before using it as a key.
      return new DbTableName(schema_, tableName_);
    }

    public String getColName()
    {
      return colName_;
    }

    public int getColType()
    {
      return colType_;
    }

    public String getColTypeName()
    {
      return colTypeName_;
    }

    public int getColSize()
    {
      return colSize_;
    }

    public int getColDecDigits()
    {
      return colDecDigits_;
    }

    public int getColRadix()
    {
      return colRadix_;
    }

    public int getColNullable()
    {
      return colNullable_;
    }

    public int getColCharBytesLen()
    {
      return colCharBytesLen_;
    }

    /**
     * Passes all captured metadata to the definition's own compatibility test and only logs the
     * details, at FINE, when the column does not match.
     */
    public boolean isCompatible(SqlVariant sv, ColumnDef def)
    {
      boolean compat = def.isCompatible(sv,
        colType_, colTypeName_, colSize_, colDecDigits_, colRadix_, colNullable_, colCharBytesLen_);
      if (!compat)
      {
        logger_.fine("Col " + colName_ + " [" + def.getType() + "] not compatible, "
          + "type=" + colType_ + " typeName=" + colTypeName_ + " size=" + colSize_
          + " decDigits=" + colDecDigits_ + " radix=" + colRadix_
          + " nullable=" + colNullable_ + " charbytes=" + colCharBytesLen_);
      }
      return compat;
    }
  }

  /**
   * Result is keyed by the upper-cased schema and table name, then by catalog name, which may be
   * null when the driver reports no catalog.
   */
  private static Map<DbTableName, Map<String, Collection<ColumnInfo>>> getAllColumnInfo(Connection conn, SqlVariant sv,
    Collection<PModel> models)
    throws SQLException
  {
    Collection<String> schemaNames = new HashSet<>();
    for (PModel m : models)
    {
      for (PClass c : m.getClassMappings())
      {
        // Classes without a table mapping add no schema to search.
        if (c.getDbTableName() == null)
        {
          continue;
        }

        String schemaName = c.getDbTableSchema();
        schemaNames.add(schemaName);
      }
    }
    // If any mapped table has no schema, the set collapses to just null, so a single getColumns
    // call runs with a null schema pattern, which per JDBC does not narrow the search by schema
    // and so covers all schemas.
    if (schemaNames.contains(null))
    {
      schemaNames = new HashSet<>();
      schemaNames.add(null);
    }
    else if (sv.isUsesUpperCaseNamesCatalogSearches())
    {
      // Databases that store unquoted names in upper case are searched with upper-cased schema
      // names so the patterns match.
      Collection<String> upper = new HashSet<>();
      for (String s : schemaNames)
      {
        upper.add(s == null ? null : s.toUpperCase());
      }
      schemaNames = upper;
    }

    System.out.println("Preloading columns in " + schemaNames);
    logger_.info("Preloading columns in " + schemaNames);
    DatabaseMetaData dmd = conn.getMetaData();
    Map<DbTableName, Map<String, Collection<ColumnInfo>>> result = new HashMap<>();
    for (String schemaName : schemaNames)
    {
      // Catalog, table and column patterns are null, so every column of every table in the schema
      // is read in one query per schema.
      ResultSet rs = dmd.getColumns(null, schemaName, null, null);
      try
      {
        while (rs.next())
        {
          ColumnInfo ci = ColumnInfo.createFromMetadataResultSetRow(rs);

          // Upper-casing the key lets checkTables, which also upper-cases its table names, find
          // the columns whatever case the database reports.
          DbTableName tn = ci.getDbTableName().toUpperCase();
          Map<String, Collection<ColumnInfo>> byCatalog = result.get(tn);
          if (byCatalog == null)
          {
            byCatalog = new HashMap<>(1);
            result.put(tn, byCatalog);
          }

          // The same schema and table may exist in several catalogs; grouping by catalog lets
          // checkTables count compatible instances separately.
          Collection<ColumnInfo> coll = byCatalog.get(ci.catalog_);
          if (coll == null)
          {
            coll = new ArrayList<>();
            byCatalog.put(ci.catalog_, coll);
          }

          coll.add(ci);
        }
      }
      finally
      {
        // Closing in finally releases the result set even when reading a row throws.
        JdbcUtils.close(rs);
      }
    }
    return result;
  }

  private static void checkTables(Connection conn, DatabaseType dbType, SqlVariant sv, Collection<String> msgs,
    PModel model, Map<DbTableName, Map<String, Collection<ColumnInfo>>> allColInfo)
    throws ServiceException, InvalidUsageException, SQLException
  {
    logger_.info("Checking tables for " + model.getStatus() + " model " +  model.getModelNsUri());
    System.out.println("Checking tables for " + model.getModelName() + "...");
    DeployModelDdlGenerator gen = new DeployModelDdlGenerator();
    // Expected table definitions are generated from the model for this database type and compared
    // against the preloaded columns.
    TableDef[] tables = gen.generateTables(dbType, model);
    for (TableDef tbl : tables)
    {
      if (logger_.isLoggable(Level.FINER))
      {
        logger_.finer("Checking table " + tbl.getName());
      }

      DbTableName tblName = tbl.getName().toUpperCase();
      // No entry means no columns for this table were found in any searched schema.
      Map<String, Collection<ColumnInfo>> byCatalog = allColInfo.get(tblName);
      if (byCatalog == null)
      {
        throw new ServiceException("Existing compatible " + tbl.getName() + " not found");
      }
      int numTablesMatched = 0;
      for (Map.Entry<String, Collection<ColumnInfo>> entry : byCatalog.entrySet())
      {
        String catalogName = entry.getKey();
        Collection<ColumnInfo> colsInDb = entry.getValue();

        // Rebuilt for each catalog because matched columns are removed from it; after the inner
        // loop it holds only expected columns the database lacks.
        Map<String, ColumnDef> columnsByName = DbDdlOperations.mapColumnsByName(tbl.getColumns(), true);
        Collection<ColumnDef> notMatched = new ArrayList<>();
        Collection<String> extraColumns = new ArrayList<>();
        for (ColumnInfo colInDb : colsInDb)
        {
          // Looked up by the upper-cased database column name; removing means each expected column
          // is matched at most once, and database columns with no definition are recorded as
          // extra.
          ColumnDef def = columnsByName.remove(colInDb.colName_.toUpperCase());
          if (def == null)
          {
            extraColumns.add(colInDb.colName_);
            continue;
          }

          if (!colInDb.isCompatible(sv, def))
          {
            notMatched.add(def);
          }
        }

        // Missing, incompatible and extra columns for this catalog are handed over, and the
        // returned count is summed across catalogs.
        numTablesMatched += DbDdlOperations.processTableMatch(
          catalogName,
          tbl.getName().getSchemaName(), tbl.getName().getTableName(),
          columnsByName,
          notMatched, extraColumns);
      }

      // Exactly one catalog must hold a compatible instance; if the same table is compatible in
      // two catalogs the count is 2 and validation stops.
      if (numTablesMatched == 0)
      {
        throw new ServiceException("Existing compatible " + tbl.getName() + " not found");
      }
      else if (numTablesMatched > 1)
      {
        throw new ServiceException("Existing " + numTablesMatched + " compatible " + tbl.getName() + " instances found; expecting 1");
      }

      // The row count is only queried and logged once the table has been accepted.
      int numRows = JdbcUtils.getRowCount(conn, tbl.getName());
      logger_.info(tbl.getName() + " rows: " + numRows);
    }
  }
  
  /**
   * Without preloading, each table is verified with its own metadata query, and a ServiceException
   * from verification becomes a message so the remaining tables are still checked.
   */
  private static void checkTables(Connection conn, DatabaseType dbType, SqlVariant sv, Collection<String> msgs,
                                  PModel model)
    throws InvalidUsageException, SQLException
  {
    logger_.info("Checking tables for " + model.getStatus() + " model " +  model.getModelNsUri());
    System.out.println("Checking tables for " + model.getModelName() + "...");
    DatabaseMetaData dmd = conn.getMetaData();
    DeployModelDdlGenerator gen = new DeployModelDdlGenerator();
    TableDef[] tables = gen.generateTables(dbType, model);
    for (TableDef t : tables)
    {
      if (logger_.isLoggable(Level.FINER))
      {
        logger_.finer("Checking table " + t.getName());
      }
      try
      {
        DbDdlOperations.verifyExistingTable(dmd, sv, t);
      }
      catch(ServiceException e)
      {
        String msg = "Error checking " + t.getName();
        logger_.log(Level.FINE, msg, e);
        msgs.add(msg);
      }
      
      // The row count is queried even when verification of this table failed.
      int numRows = JdbcUtils.getRowCount(conn, t.getName());
      logger_.info(t.getName() + " rows: " + numRows);
    }
  }

  private static void checkViews(Connection conn, SqlVariant sv,
    Collection<String> msgs, PModel model)
    throws SQLException, ServiceException
  {
    logger_.info("Checking views for " + model.getModelNsUri());
    // Metadata is fetched lazily, only if the model maps at least one view.
    DatabaseMetaData dmd = null;
    for (PClass pc : model.getClassMappings())
    {
      String viewName = pc.getDbViewName();
      if (viewName == null)
      {
        continue;
      }

      if (dmd == null)
      {
        dmd = conn.getMetaData();
      }

      String viewSchema = pc.getDbViewSchema();
      // Auxiliary views are looked up in the same schema as the class's main view.
      checkView(dmd, sv, viewSchema, viewName, msgs);
      List<String> auxViews = pc.getDbAuxViewsAsList();
      for (String v : auxViews)
      {
        checkView(dmd, sv, viewSchema, v, msgs);
      }
    }
  }

  private static void checkView(DatabaseMetaData dmd, SqlVariant sv,
    String viewSchema, String viewName, Collection<String> msgs)
    throws ServiceException, SQLException
  {
    if (logger_.isLoggable(Level.FINER))
    {
      logger_.finer("Checking view " + new DbTableName(viewSchema, viewName));
    }
    boolean viewFound = false;

    ResultSet rs = null;
    try
    {
      // For variants that search the catalog in upper case, names are upper-cased; a null schema
      // stays null and matches any schema.
      if (sv.isUsesUpperCaseNamesCatalogSearches())
      {
        viewName = viewName.toUpperCase();
        if (viewSchema != null)
        {
          viewSchema = viewSchema.toUpperCase();
        }
      }
      // Only objects of type VIEW are returned, so a table with the same name does not count; the
      // view name is passed as a JDBC pattern.
      rs = dmd.getTables(null, viewSchema, viewName, new String[] { "VIEW" });
      while (rs.next())
      {
        String dbCatalog = rs.getString(1);
        String dbSchema = rs.getString(2);
        String dbTableName = rs.getString(3);
        String dbTableType = rs.getString(4);
        String dbRemarks = rs.getString(5);

        if (logger_.isLoggable(Level.FINE))
        {
          StringBuilder sb = new StringBuilder("Found ");
          sb.append("catalog=").append(dbCatalog);
          sb.append(" schema=").append(dbSchema);
          sb.append(" table=").append(dbTableName);
          sb.append(" type=").append(dbTableType);
          sb.append(" remarks=").append(dbRemarks);
          logger_.fine(sb.toString());
        }

        // Any returned row counts as found; several rows, such as the same view in different
        // schemas when no schema is given, are only logged.
        viewFound = true;
      }
    }
    finally
    {
      JdbcUtils.close(rs);
    }

    if (!viewFound)
    {
      // The message shows the name as searched, upper-cased when the variant requires it.
      String msg = "View not found: " + new DbTableName(viewSchema, viewName);
      logger_.log(Level.INFO, msg);
      msgs.add(msg);
    }
  }
}
