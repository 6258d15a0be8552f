/*
 * A read-only client bound to one repository name. Model-registry calls and query metadata
 * delegate to the repository's V2 bridge, which is looked up on every call. Value queries and
 * settings reads open a JDBC connection from the repository's registered connection properties and
 * close it in a finally block. defaultSchema_ is filled by the first getConnection call; the
 * settings methods depend on this because they call getConnection before reading the schema.
 * release does nothing, since no connection is held between calls.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.IValueReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.client.result.RepositoryMetadata;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.pm.orm.RepositoryRegistry;
import com.ibm.xmeta.pm.orm.impl.ClassLoaderV2Bridge;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * XMeta 2-based value read-only sandbox client.
 * 
 */
public class PojoValueReadOnlySandboxClient implements IValueReadOnlySandboxClient {

	private static final Logger logger_ = Logger.getLogger(PojoValueReadOnlySandboxClient.class.getName());
	
	/**
	 * Key for every bridge and connection-properties lookup.
	 */
	private String repositoryName_;
	
	/**
	 * Null until the first getConnection, then kept for the life of this instance even if the
	 * registered properties change.
	 */
	private String defaultSchema_;
			
	public PojoValueReadOnlySandboxClient(String repositoryName) {
		repositoryName_ = repositoryName;
	}
	
	/*
	 * Get the set of registered model NS URIs
	 */
	public Collection<String> getRegisteredModelNsURIs()
	throws ServiceException, InvalidUsageException, DataAccessException {
		
		// The bridge is not cached; each method fetches it again from the registry.
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);
		
		return bridge.getRegisteredModelNsURIs();
	}

	/*
	 * Get the set of registered model names
	 */
	public Collection<String> getRegisteredModelNames()
	throws ServiceException, InvalidUsageException, DataAccessException {
		
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);
		
		return bridge.getRegisteredModelNames();
	}
	
	/*
	 * Get model NS URIs by model name
	 */			
	public String[] getModelNsUriByName (String modelName)
	throws ServiceException, InvalidUsageException, DataAccessException {

		// Unlike isModelRegistered and the artifact methods, a null argument is rejected here
		// instead of being passed to the bridge.
		if (modelName == null) {
			throw new InvalidParameterException("Null model name");
		}
		
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);

		return bridge.getModelNsUriByName(modelName);
	}
	
	/*
	 * Get model name by NS URI
	 */			
	public String getModelNameByNsUri (String nsUri)
	throws ServiceException, InvalidUsageException, DataAccessException {

		if (nsUri == null) {
			throw new InvalidParameterException("Null model NS URI");
		}
		
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);

		return bridge.getModelNameByNsUri (nsUri);
	}
	
	/*
	 * Check to see if a model is registered with the given NS URI.
	 */			
	public boolean isModelRegistered(String nsURI)
	throws ServiceException, InvalidUsageException, DataAccessException {
		
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);
		
		return bridge.isModelRegistered(nsURI);
	}
	
	/*
	 * Get model artifact by model NS URI and name.
	 */				
	public ModelArtifact getModelArtifact(String nsURI, String artifactName)
	throws ServiceException, InvalidUsageException, DataAccessException {
		
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);
		
		return bridge.getModelArtifact(nsURI, artifactName);
	}
	
	/*
	 * Get names of model artifacts by model NS URI.
	 */			
	public Collection<String> getModelArtifactNames(String nsURI)
	throws ServiceException, InvalidUsageException, DataAccessException {
		
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);
		
		return bridge.getModelArtifactNames(nsURI);
	}
	
	/* Get model artifacts by model NS URI.
	 */			
	public Map<String,ModelArtifact> getModelArtifacts(String nsURI, String artifactName)
	throws ServiceException, InvalidUsageException, DataAccessException {
		
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);
		
		return bridge.getModelArtifacts(nsURI, artifactName);
	}
	
	/* Perform a value query.
	 * This will invoke the XMeta query engine
	 * and return a collection of Object arrays, where each element of
	 * each array represents the value of a query select item.
	 * @param query The XMQL query text.
	 * @param modelNsURI The model NS URI of the query.
	 * @param options The query options.
	 * @param parameters optional query parameters
	 * @return
	 *   The rows of the query result as Object arrays.
	 */
	public List<Object[]> executeValueQuery(String query, String modelNsURI,
			ValueQueryOptions options, Map<String, Object> parameters)
	throws ServiceException, InvalidUsageException, DataAccessException {
		
		// With null options, the DEFAULT options supply the row range and the for-update flag.
		if (options == null) {
			options = ValueQueryOptions.DEFAULT;
		}
		
		InternalQueryOptions queryOptions = new InternalQueryOptions();
		queryOptions.setRowStart(options.getFirstResult());
		// The row range is inclusive: first 10 with max 5 gives rows 10 to 14, and a negative max
		// gives -1 for no upper bound.
		queryOptions.setRowEnd(
				options.getMaxResults() < 0 ? -1 : options.getFirstResult() + options.getMaxResults() - 1);
		queryOptions.setXmql(query);
		
		InternalQueryCompileOptions queryCompileOptions = new InternalQueryCompileOptions();
		queryCompileOptions.setForUpdate(options.getForUpdate());
		// Report-query mode is always on, and only the for-update flag comes from the options.
		queryCompileOptions.setReportQuery(true);
		
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);

		// The connection is opened after the bridge lookup, so a failed lookup never leaves an
		// open connection; the finally block closes it even if the query throws.
		Connection conn = getConnection();
		List<Object[]> result;
		try {
			result = bridge.executeValueQuery(conn, query, modelNsURI, parameters, queryOptions, queryCompileOptions);
		} finally {
			JdbcUtils.close(conn);
		}
		
		return result;
	}
	
	/*
	 * Release client resources associated.
	 */				
	@Override
	public void release() throws ServiceException {
		
	}
	
	/**
	 * Metadata is obtained from the bridge alone, without opening a database connection.
	 */
	public QueryMetadata getValueQueryMetadata(String query,
		String modelNsURI, QueryMetadataOptions options)
	throws ServiceException, InvalidUsageException, DataAccessException {
		
		ClassLoaderV2Bridge bridge = RepositoryRegistry.getV2Bridge(repositoryName_);
		
		return bridge.getValueQueryMetadata(
				query, modelNsURI, options);
	}

	
	/*
	 * Get database vendor,
	 * version and registry schema of a repository.
	 */
	public RepositoryMetadata getRepositoryMetadata()
	throws ServiceException {

		ClassLoaderV2Bridge bridge;
		try {
			// The lookup failure is wrapped because this method declares only ServiceException.
			bridge = RepositoryRegistry.getV2Bridge(repositoryName_);
		} catch (InvalidUsageException e) {
			throw new ServiceException(
					"Error obtaining context for repository " + repositoryName_, e);
		}

		String[] info = bridge.getRepositoryMetadata();
		if (info == null) {
			throw new ServiceException("Unexpected null result for repository metadata");
		}
		
		// Three elements are needed: vendor, version and schema in that order; any extra elements
		// are ignored.
		if (info.length < 3) {
			throw new ServiceException("Unexpected length for repository metadata result: " + info.length);
		}
		
		String db = info[0];
		String ver = info[1];
		String schema = info[2];
		
		// The constructor takes the schema before the version, the reverse of their order in the
		// array.
		return new RepositoryMetadata(repositoryName_, db, schema, ver);
	}

	
	public String getSetting(String key)
	throws ServiceException {
		
		String result = null;
		
		// Must come before the lookup, because it is what fills defaultSchema_ on first use.
		Connection conn = getConnection();
		try {
			result = DbOperations.getSetting(conn,
					defaultSchema_, key, null, false);
		} catch (SQLException e) {
			String msg = "Error retrieving " + key + " setting from " + repositoryName_
				+ ", caused by: " + e.getMessage();
			// The SQL error is logged with its stack, while the thrown exception carries only the
			// composed message.
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		} finally {
			JdbcUtils.close(conn);
		}
		
		return result;
	}

	
	public Settings getSettings(String groupKey)
	throws ServiceException {

		Settings result = null;
		
		// As in getSetting, opening the connection first makes sure defaultSchema_ is set before
		// it is passed on.
		Connection conn = getConnection();
		try {
			result = DbOperations.getSettings(conn,
					defaultSchema_, groupKey);
		} catch (SQLException e) {
			String msg = "Error retrieving " + groupKey + " settings from " + repositoryName_
				+ ", caused by: " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		} finally {
			JdbcUtils.close(conn);
		}
		
		return result;
	}
	
	/*
	 * NOTE: clients are responsible for closing connection
	 */
	private Connection getConnection()
	throws ServiceException {
		
		try {
			ConnectionProperties connProps
				= ConnectionRegistry.getConnectionProperties(repositoryName_);
			// The caller owns the returned connection and must close it, as each caller here does
			// in a finally block.
			Connection conn = connProps.getConnection();

			// Only the first successful call records the schema; later calls leave it unchanged.
			if (defaultSchema_ == null) {
				defaultSchema_ = connProps.getDefaultSchemaName();
			}
			
			return conn;
		}
		catch (InvalidUsageException e) {
			// Both failure types are wrapped the same way: logged with the cause, then rethrown as
			// a ServiceException with only the message.
			String msg = "Error obtaining connection to " + repositoryName_
				+ ", caused by: " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		} catch (SQLException e) {
			String msg = "Error obtaining connection to " + repositoryName_
				+ ", caused by: " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		}
	}
}
