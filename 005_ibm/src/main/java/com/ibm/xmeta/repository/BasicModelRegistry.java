/*
 * Answers model-registry queries. Deployment checks and EPackage lookups go to the
 * OrmModelRegistry singleton, while artifact content and names are read through DbOperations on a
 * connection borrowed from its DatabaseContext and released in a finally block. getModelArtifact
 * looks in three places in order: runtime overrides set by setRuntimeModelArtifact, a cache of
 * earlier database results, then the database, whose answer is cached, misses included. Both maps
 * are static, so every instance shares them, and each access locks the map itself.
 */
package com.ibm.xmeta.repository;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.exception.ModelRegistrySqlException;
import com.ibm.xmeta.pm.orm.DatabaseContext;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.ModelArtifactInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * The BasicModelRegistry class implements the IModelRegistry interface by querying database
 * for the requested information.
 */
public class BasicModelRegistry implements IModelRegistry {
    private static final Logger logger_ = Logger.getLogger(BasicModelRegistry.class.getName());

    /**
     * Composite map key; two keys are equal only when both the namespace URI and the artifact name
     * are equal, and a null part makes hashCode throw NullPointerException.
     */
    static class ModelAndArtifactName {
        private String modelNsUri_;
        private String artifactName_;
        private int hash_ = 0;
        
        public ModelAndArtifactName(String nsUri, String artifact) {
            modelNsUri_ = nsUri;
            artifactName_ = artifact;
        }
        
        public String getModelNsUri() {
            return modelNsUri_;
        }
        
        public String getArtifactName() {
            return artifactName_;
        }
        
        public String toString() {
            return modelNsUri_ + ":" + artifactName_;
        }
        
        public int hashCode() {
            // Zero marks the hash as not yet computed; a key whose real hash is zero simply
            // recomputes it on each call. For example, part hashes 2 and 5 give 2*107+5 = 219.
            if (hash_ == 0) {
                hash_ = modelNsUri_.hashCode()*107 + artifactName_.hashCode();
            }
            return hash_;
        }
        
        public boolean equals(Object o) {
            if (o instanceof ModelAndArtifactName) {
                ModelAndArtifactName maan = (ModelAndArtifactName)o;
                if (modelNsUri_.equals(maan.modelNsUri_) && artifactName_.equals(maan.artifactName_)) {
                    return true;
                }
            }
            return false;
        }
    }
    
    //
    // Cached content of deployed model artifacts
    //
    private static Map<ModelAndArtifactName, ModelArtifact> cachedArtifacts_ = new HashMap<ModelAndArtifactName,ModelArtifact>();
    /**
     * Stored in the cache for an artifact the database does not have, so a repeat lookup can tell
     * a known miss from an uncached key; it is matched by identity, never by equals.
     */
    private static final ModelArtifact EMPTY_ARTIFACT = new ModelArtifact(null, null, null);
    
    //
    // Artifacts that have been overridden for this session
    //
    private static Map<ModelAndArtifactName,ModelArtifact> runtimeArtifacts_ = new HashMap<ModelAndArtifactName,ModelArtifact>();

    public BasicModelRegistry() {
        
    }
    
    /**
     * @see com.ibm.xmeta.repository.IModelRegistry#getModelArtifact(String, String)
     */
    public ModelArtifact getModelArtifact(String modelNsUri, String artifactName) throws DataAccessException, InvalidUsageException, ServiceException {
        ModelArtifact artifact = null;
        
        // First check to see if the model is actually deployed
        if (! isModelDeployed(modelNsUri)) {
            // Checked before any map or database access, so an undeployed URI fails without
            // touching either.
            throw new NotRegisteredException(modelNsUri);
        }
        ModelAndArtifactName maan = new ModelAndArtifactName(modelNsUri, artifactName);
        
        //
        // If artifact has been "overridden" for this current session, then return that one
        //
        synchronized (runtimeArtifacts_) {
            // Overrides win over both the cache and the database; only non-null overrides are ever
            // stored.
            artifact = runtimeArtifacts_.get(maan);
        }
        if (artifact != null) {
            return artifact;
        }
        //
        // Next check cached artifacts
        //
        synchronized (cachedArtifacts_) {
            artifact = cachedArtifacts_.get(maan);
        }
        if (artifact != null) {
            // A cached EMPTY_ARTIFACT means an earlier query found nothing, so null is returned
            // without a new query.
            return artifact == EMPTY_ARTIFACT ? null : artifact;
        }
        
        // The two lookups above and the store below take the lock separately, so two threads
        // missing the same key may both query and both store; the later store wins.
        DatabaseContext context = OrmModelRegistry.getInstance().getDbContext();
        Connection conn = null;
        try {
            conn = context.getConnection();
            artifact = DbOperations.loadModelArtifact(conn, null, modelNsUri, artifactName);
            synchronized(cachedArtifacts_) {
                // Caching a miss as EMPTY_ARTIFACT keeps later lookups of an absent artifact off
                // the database; nothing in this class removes a cache entry.
                cachedArtifacts_.put(maan, (artifact == null ? EMPTY_ARTIFACT : artifact));
            }
        } catch (SQLException e) {
            // A failed query caches nothing, so the next call for the same key queries again.
            JdbcUtils.logSqlErrorCode(e);
            String msg = "Error retrieving "+artifactName+" for "+modelNsUri;
            logger_.log(Level.WARNING, msg, e);
            throw new ModelRegistrySqlException(msg, e);
        } finally {
            // Runs even when getConnection threw, in which case conn is still null.
            context.releaseConnection(conn);
        }
        
        // Null here means the database has no such artifact.
        return artifact;
    }
    
    /**
     * @see com.ibm.xmeta.repository.IModelRegistry#isModelDeployed(String)
     */
    public boolean isModelDeployed(String nsUri) throws DataAccessException {
        return OrmModelRegistry.getInstance().hasModelNsUri(nsUri);
    }
    
    /**
     * @see com.ibm.xmeta.repository.IModelRegistry#getModel(java.lang.String)
     */
    public EPackage getModel(String nsUri) throws DataAccessException {
        return OrmModelRegistry.getInstance().getEPackage(nsUri);
    }
    
    /**
     * @throws NotRegisteredException 
     * @see com.ibm.xmeta.repository.IModelRegistry#setRuntimeModelArtifact(java.lang.String, java.lang.String, ModelArtifact)
     */
    public void setRuntimeModelArtifact(String nsUri, String name, ModelArtifact artifact) throws DataAccessException, InvalidUsageException {
        if (! isModelDeployed(nsUri)) {
            throw new NotRegisteredException(nsUri);
        }
        ModelAndArtifactName maan = new ModelAndArtifactName(nsUri, name);
        synchronized (runtimeArtifacts_) {
            // A null artifact removes the override, so later lookups fall back to the cache and
            // the database.
            if (artifact == null) {
                runtimeArtifacts_.remove(maan);
            } else {
                runtimeArtifacts_.put(maan, artifact);
            }
        }
    }
    
    /**
     * @see com.ibm.xmeta.repository.IModelRegistry#getModelArtifactNames(String)
     */
    public Collection<String> getModelArtifactNames(String modelNsUri) throws DataAccessException, InvalidUsageException, ServiceException {
        Collection<String> result = null;
        Map<String,Collection<ModelArtifactInfo>> info;
        if (! isModelDeployed(modelNsUri)) {
            throw new NotRegisteredException(modelNsUri);
        } 
        DatabaseContext context = OrmModelRegistry.getInstance().getDbContext();
        Connection conn = null;
        try {
            conn = context.getConnection();
            // Only this one namespace URI is queried; every collection in the returned map is
            // still scanned below.
            info = DbOperations.queryModelArtifactInfo(conn, null, Collections.singletonList(modelNsUri), null);
        } catch (SQLException e) {
            JdbcUtils.logSqlErrorCode(e);
            String msg = "Error querying artifacts for " + modelNsUri;
            logger_.log(Level.WARNING, msg, e);
            throw new ModelRegistrySqlException(msg, e);
        } finally {
            context.releaseConnection(conn);
        }
        // The set drops names that appear more than once; the returned list follows the set's
        // iteration order, which is not sorted.
        Collection<String> artifactNames = new HashSet<String>();
        for (Collection<ModelArtifactInfo> artifacts : info.values()) {
            for (ModelArtifactInfo i : artifacts) {
                artifactNames.add(i.getName());
            }
        }
        result = new ArrayList<String>(artifactNames.size());
        result.addAll(artifactNames);
        return result;        
    }

    /**
     * @see com.ibm.xmeta.repository.IModelRegistry#getVersion()
     */
    public String getVersion() throws ServiceException {
        // A fixed string, independent of the database and the deployed models.
        return "3.0";
    }

}
