package com.ibm.xmeta.deploy.db;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.pm.orm.impl.constants.DeployStatus;
import com.ibm.xmeta.pm.orm.impl.db.DbDdlOperations;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.SqlScriptExecutor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Utility class providing methods to re-create view.
 * 
 */
public final class ViewSqlUtil
{
    private static final Logger logger_ = 
        Logger.getLogger(ViewSqlUtil.class.getName());
    
    /**
     * Private constructor to prevent creation of instances of this final class.
     */
    private ViewSqlUtil()
    {
        // Nothing to do here.
    }
    
    /**
     * Drops all existing views and recreates them, according to active and ready models in registry.
     * 
     * @param conn connection to DB (this is used for dropping ad creating views)
     * @param registrySchema a name of registry database schema name 
     * @param context database context
     * @param viewSchema target view schema name
     * @throws SQLException if something goes wrong with SQLs
     * @throws RegistryException if loading or saving registry data fails
     * @throws InvalidUsageException if loading or saving registry data fails
     */    
    public static void recreateAllSqlViews(Connection conn, String registrySchema, 
        OperationContext context, String viewSchema) 
        throws SQLException, RegistryException, InvalidUsageException
    {
        // Views are dropped before anything is loaded. If no models are found or a later step
        // fails, the database is left without views.
        DbDdlOperations.dropAllExistingViews(conn, registrySchema);
        
        // gather all active models from registry
        logger_.fine("Loading registered active models");
        
        Collection<DeployStatus> searchStatus = new ArrayList<DeployStatus>();
        searchStatus.add(DeployStatus.ACTIVE);
        searchStatus.add(DeployStatus.READY);
        // Both ACTIVE and READY models contribute views.
        Map<Integer, PModel> models = 
            DbOperations.loadModels(conn, registrySchema, searchStatus, null,
                false, false);
    
        if (models.size() == 0)
        {
            logger_.warning("No active models found; skipping view generation");
            return;
        }
        
        Map<Integer, PClass> classes = DbOperations.loadClassMappings(
            conn, registrySchema, models);

        List<Integer> classPKs = new ArrayList<Integer>(classes.keySet());
        // Field mappings must be loaded before generation, since each view's column list comes
        // from the class field columns.
        DbOperations.loadFieldMappings(conn, registrySchema, classPKs, 
            classes);

        // generate SQL views and save view information.
        logger_.fine("Generating SQL views");
        
        ViewSqlGenerator viewGen = new ViewSqlGenerator(context.getDbType(), 
            viewSchema);
        List<String> viewSqls = viewGen.getCreateViewsSql(classes.values());
        // Saved after generation, because view names, schemas and the ordered name list exist only
        // once getCreateViewsSql has run. This happens before the CREATE statements execute.
        DbOperations.saveViewMappings(context, conn, registrySchema, 
            classes.values(), viewGen.getOrderedViewNames());
        
        logger_.fine("Creating SQL views");
        SqlScriptExecutor exec = new SqlScriptExecutor(context.getDbType());
        // Statements run in list order, which creates each view's dependencies before the view
        // itself.
        exec.executeSql(conn, viewSqls, false);
    }
}
