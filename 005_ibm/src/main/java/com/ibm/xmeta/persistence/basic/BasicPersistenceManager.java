/*
 * Builds and owns one IPersistence for a persistence configuration, creating it lazily on the
 * first getPersistence or initialize call and then reusing it. createIPersistence assembles a
 * BasicPersistence from an OJB-backed EObject persistence, the configured cache, proxy strategy
 * and flags, a delete rule provider, a single-session info provider and lock propagation rules.
 * initialize and release forward to that instance and turn PersistenceException into
 * PersistenceManagerException. During construction, configuration errors surface as
 * ConfigurationException and are rewrapped by getPersistence.
 */
package com.ibm.xmeta.persistence.basic;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.xmeta.cache.ICache;
import com.ibm.xmeta.client2.session.OneSessionInfoProvider;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.locking.BasicPersistenceLockPropagationRules;
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.IPersistenceManager;
import com.ibm.xmeta.persistence.PersistenceConfiguration;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistenceManagerException;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.persistence.orm.ojb.AbstractOjbPersistenceBrokerFactory;
import com.ibm.xmeta.persistence.orm.ojb.OjbPersistentEObjectPersistence;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ModelRegistryDeleteRuleProvider;
import com.ibm.xmeta.repository.RepositoryFactory;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BasicPersistenceManager implements IPersistenceManager {
    
    private static final Logger logger_ = Logger.getLogger(BasicPersistenceManager.class.getName());

    /**
     * Every factory method below reads its settings from this wrapper: cache, proxy strategy,
     * delete rule settings and the OJB broker factory.
     */
    private PersistenceConfiguration pmConfig_;
    
    /**
     * Stays null until getPersistence creates it; after that the same instance is returned,
     * initialized and released.
     */
    private IPersistence persistence_ = null;
    
    public BasicPersistenceManager() throws ConfigurationException {
        // Reads the process-wide global configuration; a ConfigurationException raised while
        // wrapping it reaches the caller.
        this(ConfigurationFactory.getGlobalConfiguration());
    }
    
    public BasicPersistenceManager( IConfiguration config) throws ConfigurationException {
        pmConfig_ = new PersistenceConfiguration( config );
    }
    
    public void initialize() throws PersistenceManagerException {
        
        logger_.fine("Initializing basic persistence manager");        
        // Creating the persistence here lets callers call initialize without calling
        // getPersistence first.
        if( null == persistence_ ) {
            getPersistence();
        }  
        
        try {
            persistence_.initialize();
        } catch (PersistenceException e) {
            logger_.log(Level.SEVERE, "Exception initializing persistence", e);
            throw new PersistenceManagerException(e);
        } 
        logger_.fine("Initialized basic persistence manager");
    }
    
    public void release() throws PersistenceManagerException {
        logger_.fine("Releasing basic persistence manager");
        // Uses persistence_ directly, so it expects initialize or getPersistence to have created
        // it beforehand.
        try {
            persistence_.release();
        } catch (PersistenceException e) {
            logger_.log(Level.SEVERE, "Exception releasing persistence", e);
            throw new PersistenceManagerException(e);
        }
        logger_.fine("Released basic persistence manager");
    }

    public IPersistence getPersistence() throws PersistenceManagerException {
        
        logger_.fine("getPersistence");
        // Lazy creation: only the first call builds the persistence, and later calls return the
        // stored instance.
        if( persistence_ == null ) {
            try {
                persistence_ = createIPersistence( pmConfig_ );
            } catch( ConfigurationException e ) {
                String msg = "Error creating persistence";
                logger_.log(Level.SEVERE, msg, e);
                // Only the message text of the configuration error is carried into the new
                // exception; the original is not attached as its cause.
                throw new PersistenceManagerException(msg + ", caused by: " + e.getMessage() );
            }


        } 
        // The guard skips building the message, which calls toString on the persistence, when FINE
        // logging is off.
        if (logger_.isLoggable(Level.FINE) ) {
            logger_.fine("getPersistence returning " + persistence_ );
        }
        return persistence_;        
    }
    
    /**
     * Wiring order matters: the BasicPersistence must exist before the lock propagation rules,
     * which take it as a constructor argument, and the session info provider and rules are set on
     * it after construction.
     */
    private static IPersistence createIPersistence( PersistenceConfiguration cfg ) throws ConfigurationException {
        
        IPersistentEObjectPersistence pers = 
            createPersistentEObjectPersistence( cfg ); 
        ICache cache = cfg.getCache();
        
        IProxyStrategy defaultProxyStrategy = cfg.getDefaultProxyStrategy();
        boolean resolveReferencesOnCacheHit = cfg.getResolveReferencesOnCacheHit();
        boolean deleteRulesEnabled = cfg.isDeleteRulesEnabled();
        
        // Either the provider named in the configuration or one built from a freshly created model
        // registry.
        IDeleteRuleProvider deleteRuleProvider = createDeleteRuleProvider( cfg );
        
        ISessionInfoProvider sessionInfoProvider = new OneSessionInfoProvider();
        
        BasicPersistence ret = new BasicPersistence( pers, cache, deleteRulesEnabled, deleteRuleProvider, resolveReferencesOnCacheHit, defaultProxyStrategy );
        ret.setSessionInfoProvider(sessionInfoProvider);


        // The rules also need the RID resolver, which comes from the ORM model registry singleton,
        // the same registry that supplies the OR mapping below.
        BasicPersistenceLockPropagationRules rules = new BasicPersistenceLockPropagationRules( ret, OrmModelRegistry.getInstance().getRIDResolver() );
        ret.setLockPropagationRules( rules );
        
        return ret;
        
    }
    
    private static IDeleteRuleProvider createDeleteRuleProvider( PersistenceConfiguration cfg ) throws ConfigurationException {

        // A provider supplied through configuration takes precedence, and no model registry is
        // created in that case.
        IDeleteRuleProvider deleteRuleProvider = cfg.getDeleteRuleProvider();
        if( deleteRuleProvider != null ) {
            return deleteRuleProvider;
        }
        
        IModelRegistry modelRegistry = null;
        try {
            // Both failure types are handled the same way: they are logged as SEVERE and rethrown
            // as ConfigurationException carrying only the message text.
            modelRegistry = RepositoryFactory.createModelRegistry();
        } catch (InvalidUsageException e) {
            String msg = "Error creating model registry for delete rule provider";
            logger_.log(Level.SEVERE, msg, e);
            throw new ConfigurationException(msg + ", caused by: " + e.getMessage() );
        } catch (DataAccessException e) {
            String msg = "Error creating model registry for delete rule provider";
            logger_.log(Level.SEVERE, msg, e);
            throw new ConfigurationException(msg + ", caused by: " + e.getMessage() );
        }
        deleteRuleProvider = new ModelRegistryDeleteRuleProvider(modelRegistry);
        return deleteRuleProvider;

    }
    
    /**
     * Builds the OJB persistence from the OR mapping held by the ORM model registry and then
     * attaches the broker factory taken from the same configuration.
     */
    private static IPersistentEObjectPersistence createPersistentEObjectPersistence( PersistenceConfiguration cfg   ) throws ConfigurationException  {
        
        try {
            
            IORMapping orMapping = OrmModelRegistry.getInstance().getORMapping();
            OjbPersistentEObjectPersistence ret = new OjbPersistentEObjectPersistence( cfg, orMapping );
            AbstractOjbPersistenceBrokerFactory ojbPersistenceBrokerFactory = cfg.getOjbPersistenceBrokerFactory();
            // The broker factory is set after construction, so the object returned here is usable
            // only once this call has succeeded.
            ret.setPersistenceBrokerFactory( ojbPersistenceBrokerFactory, cfg );
            return ret;            
        } catch( PersistentEObjectPersistenceException e ) {
            String msg = "Error creating IPersistentEObjectPersistence";
            // These failures are logged only at FINE level, and unlike the other wrappers in this
            // class they keep the original exception as the cause.
            logger_.log(Level.FINE, msg, e);
            throw new ConfigurationException( msg, e );
        } catch( ConfigurationException e ) {
            String msg = "Error creating IPersistentEObjectPersistence";
            logger_.log(Level.FINE, msg, e);
            throw new ConfigurationException( msg, e );            
        }
        
        
    }
    
    
    
}
