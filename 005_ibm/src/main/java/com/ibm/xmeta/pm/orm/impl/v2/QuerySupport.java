/*
 * Static helpers that expose the ORM model registry and the basic model registry. They look up
 * registered EMF packages by namespace URI or name, fetch stored model artifacts, report
 * repository metadata, and run or describe value queries. Package lookups go through
 * OrmModelRegistry.getInstance() on each call, while artifact lookups build a fresh
 * BasicModelRegistry each time. Query execution and query metadata both pass the registry's
 * package resolver and a new BasicQueryFactory to QueryHelper. The two name/URI converters report
 * an unknown model as InvalidParameterException.
 */
package com.ibm.xmeta.pm.orm.impl.v2;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.persistence.IQueryFactory;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.repository.BasicModelRegistry;
import com.ibm.xmeta.repository.QueryHelper;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.DispatcherInitializer;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * Query utilities
 *
 */
public class QuerySupport {
	private static final Logger logger_ = Logger.getLogger(QuerySupport.class
			.getName());

    public QuerySupport() throws RepositoryException {
	}

    /**
     * The registry result is returned without a null check; unlike getModelNameByNsUri, this
     * method raises no InvalidParameterException for an unknown URI.
     */
    public static EPackage getRegisteredModel(String nsURI)
            throws ServiceException, InvalidUsageException, DataAccessException {
        EPackage pkg = OrmModelRegistry.getInstance().getEPackage(nsURI);
        return pkg;
    }

    public static Collection<String> getRegisteredModelNsURIs()
            throws ServiceException, InvalidUsageException, DataAccessException {
        Collection<String> models = OrmModelRegistry.getInstance().getModelNsUris();
        return models;
    }

	public static Collection<String> getRegisteredModelNames()
			throws ServiceException, InvalidUsageException, DataAccessException {
		Collection<String> models = OrmModelRegistry.getInstance().getModelNames();
		return models;
	}

	/**
	 * Returns the model nsURI given its name, or error if model not found
	 * @param modelName model name
	 */
	public static String[] getModelNsUriByName(String modelName) throws ServiceException, InvalidUsageException, DataAccessException{
		String nsUri = OrmModelRegistry.getInstance().getModelByName(modelName);
		if(nsUri == null)
			throw new InvalidParameterException("Model not found: "+modelName);
		// The result is always a one-element array holding the URI found above.
		return new String[]{nsUri};
	}
	
	public static String getModelNameByNsUri(String nsUri)
			throws ServiceException, InvalidUsageException, DataAccessException {
		EPackage pkg = OrmModelRegistry.getInstance().getEPackage(nsUri);
		if (pkg!=null) {
			return pkg.getName();
		}
		else {
			throw new InvalidParameterException("Model not found: "+nsUri);
		}
	}

    public static boolean isModelRegistered(String nsURI)
            throws ServiceException, InvalidUsageException, DataAccessException {
        return OrmModelRegistry.getInstance().hasModelNsUri(nsURI);
    }

    
	/**
	 * A new BasicModelRegistry is created for each lookup; this class caches no registry instance.
	 */
	public static ModelArtifact getModelArtifact(String nsURI, String artifactName) throws ServiceException, InvalidUsageException, DataAccessException {
		BasicModelRegistry reg = new BasicModelRegistry();
		ModelArtifact ma = reg.getModelArtifact(nsURI, artifactName);
		return ma;
	}
	
	public static Collection<String> getModelArtifactNames(String nsURI) throws ServiceException,
			InvalidUsageException, DataAccessException {
		BasicModelRegistry reg = new BasicModelRegistry();
		Collection<String> artifactNames = reg.getModelArtifactNames(nsURI);
		return artifactNames;
	}
	
    public static Map<String, ModelArtifact> getModelArtifacts(String nsURI, String artifactName)
            throws ServiceException, InvalidUsageException, DataAccessException {
    	// Collects the model's dependencies plus the model itself, then keeps only those URIs that
    	// carry the named artifact.
    	Collection<String> deps = OrmModelRegistry.getInstance().getPackagesDependedOnBy(nsURI);
    	// The registry's collection is copied before nsURI is added, so the collection the
    	// registry returned is never modified here.
    	deps = new ArrayList<String>(deps);
    	// Without this check the same URI would be queried twice when the registry already lists
    	// the model among its own dependencies.
    	if (!deps.contains(nsURI)) {
    		deps.add(nsURI);
    	}
		BasicModelRegistry reg = new BasicModelRegistry();
		Map<String, ModelArtifact> result = new HashMap<String, ModelArtifact>(deps.size());
		for(String d:deps){
			ModelArtifact ma = reg.getModelArtifact(d, artifactName);
			// URIs without the artifact are left out, so the map may be empty. For example, with
			// dependencies A and B plus model M, where only M and A hold the artifact, the map has
			// keys M and A.
			if (ma!=null) {
				result.put(d, ma);
			}
		}		
        return result;
    }
    
    /**
     * Returns metadata about the running repository.  
     * @return a 3-element String array: DB type, repository version 
     * (server version/registry version) and DB schema
     * @throws ServiceException
     */
    public String[] getRepositoryMetadata() throws ServiceException {
    	OrmModelRegistry registry = 
    		OrmModelRegistry.getInstance();
    	String dbType = registry.getDbType().toString();
    	// The version is built as server version, a slash, then the registry version; if the
    	// registry lookup fails, the string ends at the slash.
    	String ver = DispatcherInitializer.SERVER_VERSION.toString()+"/";
    	try {
        	BasicModelRegistry reg = new BasicModelRegistry();
        	ver +=reg.getVersion();
    	}
		catch (ServiceException e) {
			// version generation is a non-critical case
			logger_.log(Level.FINE, "Error obtaining repository registry version",e);
		}
		// The schema stays null when no database context is set, so the third array element may be
		// null.
		String schema = null;
		if (registry.getDbContext()!=null) {
			schema = registry.getDbContext().getCurrentSchema();
		}
    	return new String[] {dbType, ver, schema}; 
    }

    /**
     * The caller's connection is passed through unchanged; this method neither opens nor closes
     * it.
     */
    public static List<Object[]> executeValueQuery(Connection conn,
			String query, String modelNsURI, Map<String, Object> parameters,
			InternalQueryOptions queryOptions,
			InternalQueryCompileOptions queryCompileOptions)
			throws ServiceException, InvalidUsageException, QueryException, RepositoryException, DataAccessException {
    	
		IEPackageFetcher packageRegistry = OrmModelRegistry.getInstance()
				.getPackageResolver();
		IQueryFactory factory = new BasicQueryFactory();
		return QueryHelper.executeValueQuery(conn, query,
				modelNsURI, parameters, queryOptions, queryCompileOptions,
				packageRegistry, factory);
	}
	
	public static QueryMetadata getValueQueryMetadata(String query, String modelNsURI, QueryMetadataOptions options)
			throws ServiceException, InvalidUsageException, QueryException, RepositoryException, DataAccessException {
		IEPackageFetcher packageRegistry = OrmModelRegistry.getInstance()
		.getPackageResolver();
		IQueryFactory factory = new BasicQueryFactory();
		QueryMetadata qm = QueryHelper.getValueQueryMetadata(query, modelNsURI, packageRegistry, factory, options);
        return qm;
	}
}
