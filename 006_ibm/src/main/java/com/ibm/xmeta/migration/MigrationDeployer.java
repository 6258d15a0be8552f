/*
 * Runs a migration deployment against an existing database. It loads connection settings from a
 * properties file, recreates the system tables, and builds PModels both from the configuration
 * jars and from the database. The database-derived models then take their table, column and view
 * names from the file-derived ones, and the results are written as deploy records, class and field
 * mappings, artifacts, view mappings, model status and namespace settings. deploy is the only
 * public entry point, and it runs this path only for ORIGINALPREMONETDB. The single connection in
 * conn_ is shared by every step and closed in deploy's finally block.
 */
package com.ibm.xmeta.migration;

import com.ibm.iis.xmeta.client.exception.MigrationException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.xmeta.admin.AdminUtils;
import com.ibm.xmeta.deploy.DeployContext;
import com.ibm.xmeta.deploy.DeployerUtils;
import com.ibm.xmeta.deploy.db.SystemTablesDef;
import com.ibm.xmeta.deploy.db.ViewSqlGenerator;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.impl.constants.DeployStatus;
import com.ibm.xmeta.pm.orm.impl.db.DbDdlOperations;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.DdlOptions;
import com.ibm.xmeta.pm.orm.impl.db.def.TableDef;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Build the PModels and deploy them into the database to complete the migration
 *
 */
public class MigrationDeployer {

    private final static Logger logger_ = Logger.getLogger(MigrationDeployer.class.getName());
    /**
     * Path of the OJB configuration jar; it is passed to the model builder and named in the
     * failure log message.
     */
    private String ojbConf_= null;
    private String xmetaConf_= null;
    private String dbPropertiesFile_ = null;
    /**
     * Opened in deployOnPreMonetDB and closed by deploy. Both private steps read it, so
     * initSystemTables must run after the connection is opened.
     */
    private Connection conn_ = null;
    private ConnectionProperties connectionProperties_;

    public MigrationDeployer(String ojbConf, String xmetaConf, String dbPropertiesFile) {
        this.ojbConf_ = ojbConf;
        this.xmetaConf_ = xmetaConf;
        this.dbPropertiesFile_ = dbPropertiesFile;
    }

    /**
     * Deploy the PModels by a specified type of migration
     * @param deployType type of migration deployment
     * @throws InvalidUsageException
     * @throws ServiceException
     */
    public void deploy(MigrationDeployTypes deployType) throws InvalidUsageException, ServiceException {
        // deployType must not be null, since equals is called on it. RESTOREDPREMONETDB falls
        // through to the else branch and is rejected.
        if (deployType.equals(MigrationDeployTypes.ORIGINALPREMONETDB)) {
            // Built before the try so that both catch blocks log the same text naming all three
            // input files.
            String errMsg = "Failed to build Monet model registry using " + ojbConf_ + ", " + xmetaConf_ + ", " + dbPropertiesFile_;
            try {
                deployOnPreMonetDB();
            } catch (SQLException e) {
                logger_.severe(errMsg);
                throw new ServiceException(e); 
            } catch (RegistryException e) {
                logger_.severe(errMsg);
                throw new ServiceException(e);
            } finally {
                // Runs after success and after any failure, including exceptions the catch blocks
                // do not handle.
                JdbcUtils.close(conn_);
            }
        } else {
            throw new MigrationException("Migration for " + deployType.name() + " is not supported yet.");
        }
    }

    private void deployOnPreMonetDB() throws InvalidUsageException, ServiceException, SQLException, RegistryException {
        Properties properties = AdminUtils.loadProperties(dbPropertiesFile_);
        // Kept in a field as well as passed into the DeployContext, so the connection, database
        // type and default schema all come from the same settings.
        connectionProperties_ = ConnectionProperties.create(properties);
        conn_ = connectionProperties_.getConnection();
        DdlOptions ddlOptions = new DdlOptions();
        DeployContext context = new DeployContext(connectionProperties_, ddlOptions);
        DatabaseType dbType = connectionProperties_.getDatabaseType();
        String schemaName = connectionProperties_.getDefaultSchemaName();
        logger_.info("Initializing system tables...");
        // Existing system tables are dropped and recreated before any model data is written,
        // because every later DbOperations call writes into them.
        initSystemTables(dbType, ddlOptions);
        logger_.info("Building PModels using ojb-conf.jar, xmeta-conf.jar, and database ...");
        PreMonetPModelBuilder preMonetPModelBuilder = new PreMonetPModelBuilder(ojbConf_, xmetaConf_, conn_, schemaName, context);
        // build must run before any of the getters below, which return what it produced.
        preMonetPModelBuilder.build();
        Settings settings = preMonetPModelBuilder.getNsUriMappings();
        //PModels from the database
        List<PModel> pModelsFromDB = preMonetPModelBuilder.getPModelsFromDB();
        //PModels from files (OJB conf file and XMeta conf file)
        HashMap<String,PModel> pModelsMapFromFiles = preMonetPModelBuilder.getPModelsFromFiles();
        //Adjust the names of the DbTables/DbColumns/View to the names existing in the original system
        logger_.info("Adjusting DB names ...... ");
        // The file-derived map is the source of names and the database-derived list is the target.
        // The adjuster throws MigrationException if either is empty, if their sizes differ, or if
        // a model, class or field has no source match.
        MigrationDBNameAdjuster nameAdjuster = new MigrationDBNameAdjuster(pModelsMapFromFiles, pModelsFromDB);
        // Target models are renamed in place, and the same list is returned. Repeat calls on this
        // adjuster do not adjust again.
        List<PModel> pModels = nameAdjuster.getAdjustedPModels();
        logger_.info("Recording migration deployment start ..... ");
        // Recorded before the mappings are written. The status recorded here is later moved from
        // STARTED to ACTIVE once everything is saved.
        DbOperations.recordDeployStart(conn_, schemaName, context, pModels);
        logger_.info("Saving class mappings ..... ");
        DbOperations.saveClassMappings(conn_, schemaName, pModels, dbType);
        logger_.info("Saving field mappings ..... ");
        DbOperations.saveFieldMappings(conn_, schemaName, pModels, dbType);
        Map<Integer, PModel> models = new HashMap<Integer, PModel>();
        logger_.info("Saving artifacts ..... ");
        for (PModel model : pModels) {
            // Keyed by the model's database primary key, because loadClassMappings resolves each
            // stored class back to its model through this map.
            models.put(model.getDbPkValue(), model);
            DeployerUtils.saveModelArtifacts(context, conn_, schemaName, model, null);
        }
        // Mappings are reloaded from the tables just written, so the view generator works on the
        // persisted classes and fields rather than the in-memory models.
        Map<Integer, PClass> classes = DbOperations.loadClassMappings(conn_, schemaName, models);
        List<Integer> classPKs = new ArrayList<Integer>(classes.keySet());
        DbOperations.loadFieldMappings(conn_, schemaName, classPKs, classes);
        logger_.fine("Generating SQL views");
        ViewSqlGenerator viewGen = new ViewSqlGenerator(context.getDbType(), schemaName);
        //generates the views so that their ordered names become available
        viewGen.getCreateViewsSql(classes.values());
        // These are the generated view names in creation order. They still have to be mapped to
        // the original system's names.
        List<String> viewNames =viewGen.getOrderedViewNames();
        // Each class whose view name differs from the source gets the source name, and the same
        // entry in viewNames is replaced at the same index, so the order is kept.
        nameAdjuster.adjustedOrderedViewNames(classes.values(), viewNames);
        logger_.info("Saving view mappings ..... ");
        DbOperations.saveViewMappings(context, conn_, schemaName, classes.values(), viewNames);
        logger_.info("Updating model status ..... ");
        for(PModel pm : pModels) {
            Integer modelPK = pm.getDbPkValue();
            // Each model is moved from STARTED to ACTIVE separately, using a one-element key list.
            DbOperations.updateDeployStatus(conn_, schemaName, Collections.singletonList(modelPK), DeployStatus.STARTED, DeployStatus.ACTIVE);
        }
        logger_.info("Updating model NS Uri mapping ..... ");
        // Stores the namespace URI mappings collected by the builder during build.
        DbOperations.saveSettings(conn_, schemaName, settings, context);
        logger_.info("Migration deployment finished successfully.");
    }

    /**
     * Create system tables
     * @param dbType database type
     * @param ddlOptions
     * @throws InvalidUsageException
     * @throws SQLException
     * @throws ServiceException
     */
    private void initSystemTables(DatabaseType dbType, DdlOptions ddlOptions) throws InvalidUsageException, SQLException, ServiceException {
        // One definition per system table, for this database type and the schema-table option in
        // ddlOptions.
        TableDef[] tables = SystemTablesDef.getDefs(dbType, ddlOptions.getSchemaTables());
        for(TableDef tbl : tables) {
            DbTableName tbName = tbl.getName();
            // The table is dropped before it is created, so any system tables left in the database
            // are replaced rather than reused.
            DbDdlOperations.dropTable(conn_, dbType, tbName.getSchemaName(), tbName.getTableName(), true);
            boolean created = DbDdlOperations.createTable(conn_, tbl, dbType, ddlOptions, true);
            // On Oracle a sequence is also created for each table, and it is told whether the
            // table was just created.
            if(dbType.isOracle()) {
                DbDdlOperations.createOracleSequence(conn_, tbl, created);
            }
        }
    }
}
