/*
 * Builds database views from query-language queries for a deployed model, drops them, or writes
 * the default queries out as a properties artifact. createSqlViews checks the options and opens a
 * connection. It then gathers view queries into a map keyed by view name, from a stored artifact,
 * a properties file, or queries generated from the model's class mappings. getSqlsFromXmql asks a
 * read-only sandbox client to translate each query into SQL and wraps the result in CREATE VIEW.
 * The drop and create statements are either written to an output file or run on the connection,
 * drops first.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.IReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.ColumnMetadata;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.admin.option.SqlViewsOptions;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.deploy.db.ModelXmqlGenerator;
import com.ibm.xmeta.dto.ViewQueryArtifact;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.ModelUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.SqlScriptExecutor;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.platform.DBNameGenerator;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers only; all state passes through parameters and the shared logger.
 */
public class OpsSqlViews
{
    private static final Logger logger_ = Logger.getLogger(OpsSqlViews.class.getName());

    /**
     * Entry point for the views command. Query source precedence is a named repository artifact,
     * then a properties file path, then generation from the deployed model. The generate-artifact
     * action is only acted on in the last branch. With the other two sources it falls through to
     * view creation like -createViews.
     */
    protected static void createSqlViews(SqlViewsOptions options)
            throws InvalidUsageException, SQLException, RegistryException, IOException, ServiceException
    {
        // At least one action flag must be set, otherwise nothing would be done.
        if ( !(options.isCreateViews() || options.isDropViews() || options.isGenerateArtifact()) ) {
            throw new InvalidParameterException("Specify -createViews, -dropViews or -generateArtifact action");
        }
        // A source for the queries is required: either an artifact name, a file path, or a
        // namespace URI to generate from.
        if ( options.getModelNsURI() == null && options.getArtifactFilePath() == null &&
            options.getArtifact() == null
        ){
            throw new InvalidParameterException("Specify property file name or the NS URI of the model");
        }
        ConnectionProperties connProps = AdminUtils.getConnectionProperties(options);
        ConnectionRegistry.setDefaultConnectionProperties(connProps);

        Connection conn = connProps.getConnection();
        try {
            String registrySchema = AdminUtils.getRegistrySchema(options, connProps);
            String targetSchema = options.getTargetSchema();
            SqlVariant sv = DefUtils.getVariant(connProps.getDatabaseType());
            // Views may not be placed in a schema the database variant treats as a system schema.
            if (sv.isSystemSchema(targetSchema))
                throw new InvalidParameterException("Invalid views schema: " + targetSchema);

            //Get existing models
            Map<Integer, PModel> existingModels = DbOperations.loadModels(conn, registrySchema, null, null, false, true);
            // The context supplies the database type used later for SQL generation and column name
            // shortening.
            OperationContext context = new OperationContext(connProps);

            Map<String, ViewQueryArtifact> xmqls = new HashMap<String, ViewQueryArtifact>();
            if ( options.getArtifact() != null ) {
            	String artifact = options.getArtifact();
            	// The artifact is looked up by model namespace URI and name in the registry
            	// schema; a null result means no such artifact.
            	ModelArtifact mArtifact = DbOperations.loadModelArtifact(conn, registrySchema, options.getModelNsURI(), artifact);
            	if(mArtifact == null) {
            		throw new InvalidParameterException("Artifact with name '" +
                            artifact +"' not found in repository");
            	}
            	
            	// The artifact bytes are decoded with the platform default charset and parsed as
            	// Java properties text.
            	String content = new String(mArtifact.getContent());
            	StringReader sr = new StringReader(content);
            	Properties p = new Properties();
            	p.load(sr);
            	loadXmqlfromPropertiesFile(p, xmqls); //load xmqls from the given property artifact
            }
            else if (options.getArtifactFilePath() != null) {
                //load xmqls from the given properties file
                logger_.info("Load XMQL queries from the properties file  " + options.getArtifactFilePath());
                loadXmqlfromPropertiesFile(options.getArtifactFilePath(), xmqls);
            } else {
                //since, no properties file is given, generate sql queries
                logger_.info("Generate default XMQL queries for the model with nsUri " + options.getModelNsURI());
                // Reindexes loaded models by namespace URI; if two share a URI, the later one in
                // iteration order wins.
                Map<String, PModel> existingModelsByNsUri = new HashMap<String, PModel>();
                for (PModel m : existingModels.values())
                    existingModelsByNsUri.put(m.getModelNsUri(), m);

                //Check if model is deployed and get class mappings for the model
                PModel pModel = existingModelsByNsUri.get(options.getModelNsURI());
                if (pModel == null) {
                    throw new InvalidParameterException("Model is not deployed");
                }
                List<PClass> classMappings = ModelUtils.loadClassMappings(conn, registrySchema, pModel.getModelNsUri(), pModel.getModelName(), true, true);
                ModelXmqlGenerator generator = new ModelXmqlGenerator(classMappings);
                xmqls = generator.generateXmql(context);
                
                // In this mode the generated queries are written as a reloadable properties file
                // instead of being turned into views.
                if ( options.isGenerateArtifact() ) {
                	logger_.info("Generating default artifact file");
    		        String outputFile = options.getOutputFile();
                	if (outputFile == null) {
                		throw new InvalidParameterException("Output file missing for generating artifacts");
                	}
       	       		// The writer is closed in the finally below, even if a write fails; close
       	       		// errors are only logged at FINE.
       	       		FileWriter writer = new FileWriter(outputFile);
           	        try {
	               		//Generated default artifact 
	               		Iterator<Entry<String, ViewQueryArtifact>> qiter = xmqls.entrySet().iterator();
	               		while (qiter.hasNext()) {
	               			Entry<String, ViewQueryArtifact> entry = qiter.next();
	               			ViewQueryArtifact artifact = entry.getValue();
	               			//write the entry in property file along with columns if present
	               			writer.write(entry.getKey() + ".query=" + artifact.getQuery() + "\n");
	               			String cols = artifact.getColumns();
	               			// A null column list is written as empty. On reload, an empty value
	               			// makes getSqlsFromXmql fall back to the aliases it derives from query
	               			// metadata.
	               			if(cols == null) {
	               				cols = "";
	               			}
	               			writer.write(entry.getKey() + ".columns=" + cols + "\n\n");
	               		}
                    }
                    finally {
                        try {
                            writer.close();
                        }catch(IOException e) {
                            logger_.log(Level.FINE, "Error closing: " + outputFile, e);
                        }
                    }
                    logger_.info("Successfully generated default artifact file");
                    // Ends the whole process here, so no DDL is produced or executed in
                    // generate-artifact mode and the success message below is never printed.
                    System.exit(0);
                }
            }
            
            logger_.info("Generate create view DDL statements from XMQL queries ");
            // SQL is translated even for drop-only runs, so every query must still translate
            // successfully for a drop to proceed.
            List<String> sqls = getSqlsFromXmql(xmqls, options.getModelNsURI(),  context.getDbType(), targetSchema); 
            FileWriter writer = null;
            String outputFile = options.getOutputFile();
            // With an output file, statements are only written, not executed: all DROP VIEW lines
            // first, then the CREATE VIEW lines unless this is a drop-only run.
            if(outputFile != null) {
            	writer = new FileWriter(outputFile);
            	dumpDropViewSqlStatements(writer, xmqls, targetSchema);
	            if(!options.isDropViews()) {
	                dumpCreateSqlViewStatements(writer, sqls);
	            }
	            writer.close();
	        } else {
	            // Without an output file, the drops are executed first so that the later CREATE
	            // VIEW statements do not collide with existing views of the same name.
	            SqlScriptExecutor executor = new SqlScriptExecutor(connProps.getDatabaseType());
	            try {
	                //Generate drop view statements
	                logger_.info("Executing DROP VIEW statements");
                    Iterator<Entry<String, ViewQueryArtifact>> qiter = xmqls.entrySet().iterator();
                    while (qiter.hasNext()) {
                        Entry<String, ViewQueryArtifact> entry = qiter.next();
                        // The view name is qualified with the target schema when one is given,
                        // matching the names used in CREATE VIEW.
                        String dropScript = "DROP VIEW " + (targetSchema != null ? (targetSchema + "." + entry.getKey()) : entry.getKey());
                        logger_.fine("Exec DDL: " + dropScript);
                        executor.executeScript(conn, dropScript, true);
                    }
                    if(!options.isDropViews()) {
                        logger_.info("Executing CREATE view statements");
                        // Generate create view statements and execute them
                        for(String viewDdl : sqls) {
                            logger_.fine("Exec DDL: " + viewDdl);
                            executor.executeScript(conn, viewDdl, false);
                        }
                    }
                } catch (SQLException e) {
                    logger_.severe("Error executing DLL:" + e.getMessage());
                    JdbcUtils.logSqlErrorCode(e);
                    throw e;
                }
            }
        }
        finally {
            JdbcUtils.close(conn);
        }
        // Reached only when no exception escaped, so the message reflects a completed run.
        if(options.isDropViews())   
            System.out.println("Views dropped successfully");
        else
            System.out.println("Views created successfully");
    }

    /**
     * Fills the map with one artifact per view name found in the properties. The columns value may
     * be null when no ".columns" key exists for that view.
     */
    private static void loadXmqlfromPropertiesFile(Properties prop, Map<String, ViewQueryArtifact> artifactInfo)
            throws InvalidParameterException
    {
        //Load xmql from the given properties file
        List<String> viewNames = getViewNames(prop);
        for(String viewName : viewNames) {
            ViewQueryArtifact artifact = new ViewQueryArtifact();
            artifact.setViewName(viewName);
            artifact.setQuery(prop.getProperty(viewName + ".query"));
            String columns = prop.getProperty(viewName + ".columns");
            artifact.setColumns(columns);
            artifactInfo.put(viewName, artifact);
        }
    }
    
    /**
     * Returns one CREATE VIEW statement per map entry, in the map's iteration order. Any failure,
     * including a checked one from the client, is rethrown as a ServiceException, and the client
     * is released whether or not translation succeeds.
     */
    private static List<String> getSqlsFromXmql(Map<String, ViewQueryArtifact> xmqls, String nsUri, DatabaseType dbType, String targetSchema)
    throws ServiceException
    {
        IReadOnlySandboxClient client = null;
        Map<String, List<String>> columnAliasMap = new HashMap<String, List<String>>();
        List<String> sqls = new ArrayList<String>();

        try
        {
            SandboxClientOptions clientOptions = new SandboxClientOptions();
            client = SandboxClientFactory.createReadOnlySandboxClient(clientOptions);
            
            Set<Entry<String, ViewQueryArtifact>> queries = xmqls.entrySet();
            Iterator<Entry<String, ViewQueryArtifact>> iterator = queries.iterator();

            while ( iterator.hasNext() )
            {
                Entry<String, ViewQueryArtifact> entry = iterator.next();
                ViewQueryArtifact artifact = entry.getValue();
                QueryMetadataOptions queryOptions = new QueryMetadataOptions();
                // Both option flags are set on a fresh options object for every query, so each
                // translation uses the same settings.
                queryOptions.setRetrieveBigIntAsTimestamp(true);
                queryOptions.setLiteralOnly(true);
                // The sandbox client translates the query for the given model namespace and
                // returns the SQL text together with per-column metadata.
                QueryMetadata qMetadata = client.getValueQueryMetadata(artifact.getQuery(), nsUri, queryOptions);
                List<String> aliasColumns = new ArrayList<String>();
                List<ColumnMetadata> colMetadata = qMetadata.getColumns();
                DBNameGenerator nameGenerator = new DBNameGenerator(dbType);
                for(int i=0; i<colMetadata.size(); i++) {
                    String colName = null;
                    ColumnMetadata cm = colMetadata.get(i);
                    //Make "rowCount" column names unique by appending the column index
                    if ( cm.getName().equalsIgnoreCase("rowCount") )
                        colName = cm.getName()+i;
                    else
                        colName = cm.getName();
                    int length = colName.length();
                    // Names longer than 30 characters are passed to the name generator for the
                    // database type to be shortened; shorter names are used unchanged.
                    if ( length > 30 )
                        colName = nameGenerator.shortenJdbcColumnName(colName);
                    aliasColumns.add(colName);
                }
                columnAliasMap.put(entry.getKey(), aliasColumns);

                // List.toString gives "[a, b, c]"; the substring below strips the brackets to give
                // "a, b, c" for the column list.
                String columnAliases = aliasColumns.toString();
                String viewName =  (targetSchema != null ? (targetSchema + "." + entry.getKey()) : entry.getKey());
                // An explicit, non-empty columns value from the artifact takes precedence over the
                // aliases derived from metadata; the derived list is still computed either way.
                if(artifact.getColumns() != null && !artifact.getColumns().isEmpty()) {
                    //Generate create view statement
                    sqls.add("CREATE VIEW " + viewName + " (" + artifact.getColumns() + ") AS " + qMetadata.getSql());
                }
                else
                    sqls.add("CREATE VIEW " + viewName + " (" + columnAliases.substring(1, columnAliases.length()-1) + ") AS " + qMetadata.getSql());
            }
        }
        catch(Exception e){
            throw new ServiceException("Error executing query", e);
        }finally
        {
            if ( client != null )
               try
               {
                  client.release();
               }
               catch(Exception ignore) {
               }
        }
        return sqls;
    }

    /**
     * Each drop statement is terminated with ";" so the file can be run as a script. Qualification
     * with the schema matches the executed form in createSqlViews.
     */
    private static void dumpDropViewSqlStatements(FileWriter writer, Map<String, ViewQueryArtifact> xmqls, String targetSchema)
    throws IOException
    {
        logger_.info("Dumping Drop view statements to file");
        Iterator<Entry<String, ViewQueryArtifact>> qiter = xmqls.entrySet().iterator();
        while (qiter.hasNext()) {
            Entry<String, ViewQueryArtifact> entry = qiter.next();
            String dropScript = "DROP VIEW " + (targetSchema != null ? (targetSchema + "." + entry.getKey()) : entry.getKey());
            writer.write( dropScript + ";\n");
        }
    }

    private static void  dumpCreateSqlViewStatements(FileWriter writer, List<String> sqls)
    throws IOException
    {
        logger_.info("Dumping CREATE view statements to file");
        //Dump create view statements
        writer.write("\n\n");
        for(String viewDdl : sqls) {
            writer.write( viewDdl + ";\n");
        } 
    }

    /**
     * Any key containing ".query" counts, and the view name is the text before the first dot.
     * "Orders.query" gives "Orders", and ".columns" keys are skipped. "a.b.query" gives "a". Two
     * keys yielding the same name add duplicates; the loader's map keeps one entry per name.
     */
    private static List<String> getViewNames(Properties prop)
    {
        List<String> viewNames = new ArrayList<String>();
        Set<Entry<Object, Object>> entries = prop.entrySet();
        Iterator<Entry<Object, Object>> it = entries.iterator();
        while (it.hasNext()) {
            Entry<Object, Object> entry = it.next();
            String key = entry.getKey().toString();
            //collect names of all view from .query attribute property in file
            if (key.contains(".query"))
                viewNames.add(key.substring(0,key.indexOf(".")));
        }
        return viewNames;
    }
}
