/*
 * Adapts an OJB-backed object store to the persistent-EObject persistence interface. Nearly every
 * public method forwards to an OjbObjectPersistence and rewraps its ObjectStorageException as
 * PersistentEObjectPersistenceException. That OjbObjectPersistence is created only in
 * setPersistenceBrokerFactory, so that call must come before any data, transaction, batch or
 * release method. Lookups by repository ID are split into groups of at most maxRidsPerQuery_ IDs,
 * and lookups or deletes whose single condition holds a list go through OjbBatchUtils with a
 * callback that gathers results. The class also registers itself as the optimistic-lock handler,
 * so an update conflict on a row that no longer exists surfaces with a not-found cause.
 */
package com.ibm.xmeta.persistence.orm.ojb;

import com.ibm.iis.xmeta.client.exception.data.ObjectNotFoundException;
import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceConfiguration;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.concrete.ConcreteObjectTransformer;
import com.ibm.xmeta.persistence.concrete.IntermediateClassDescription;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.persistence.orm.ObjectStorageException;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.persistence.query.OjbSqlQueryExecuterFactory;
import com.ibm.xmeta.persistence.util.PersistentClassUtils;
import com.ibm.xmeta.pm.orm.DatabaseContext;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.query.ISqlExecuterFactory;
import com.ibm.xmeta.pm.query.sql.SqlQuery;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.util.Batcher;
import com.ibm.xmeta.util.config.ConfigurationException;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.KeyConstraintViolatedException;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.apache.ojb.broker.util.ObjectModification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Serves both as the persistence facade and as the lock-exception callback that objectPersistence_
 * invokes during updates.
 */
public class OjbPersistentEObjectPersistence implements
        IPersistentEObjectPersistence, IOjbOptimisticLockExceptionHandler {
    
    /**
     * Logger
     */
    private static final Logger logger_ = Logger.getLogger(OjbPersistentEObjectPersistence.class.getName());
    
    /**
     * Underlying OJB object persistence.
     */
    private OjbObjectPersistence objectPersistence_;
    
    /**
     * Persistence broker factory.
     */
    private AbstractOjbPersistenceBrokerFactory brokerFactory_ = null;
    
    /**
     * Persistence broker.
     */
    private PersistenceBrokerWrapper brokerWrapper_ = null;
    
    /**
     * Broker configuration.
     */
    private PersistenceConfiguration brokerConfig_ = null;
   
    /**
     * The OR mapping given at construction; createQuery compiles queries against it and
     * getORMapping hands it out unchanged.
     */
    private IORMapping orMapping_;
    
    /**
     * Max number of RIDs to query using a single statement.
     */
    private int maxRidsPerQuery_ = 1000;
    
    /**
     * Stores the mapping and reads the RID batch size, but creates neither a broker factory nor
     * objectPersistence_; those come later from setPersistenceBrokerFactory.
     */
    public OjbPersistentEObjectPersistence(PersistenceConfiguration configuration, IORMapping orMapping) throws PersistentEObjectPersistenceException{
        orMapping_ = orMapping;

        try {
            // If the configuration lookup throws, this assignment never happens and the field
            // keeps its initializer value of 1000, which the warning reports.
            this.maxRidsPerQuery_ = configuration.getMaxRidsPerQuery();
        } catch (ConfigurationException e) {
            String msg = "Can't get maxRidsPerQuery property value. Using default value: " + this.maxRidsPerQuery_;
            logger_.log(Level.WARNING, msg, e);
        }
        
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("maxRidsPerQuery=" + this.maxRidsPerQuery_);
        }
    }   
    
    /**
     * Runs the pending batch on the given broker; a storage failure is wrapped with no object
     * because none is tied to the batch as a whole.
     */
    public void executeBatch(PersistenceBroker broker)
            throws PersistentEObjectPersistenceException {
        try {
            objectPersistence_.executeBatch(broker);
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, "Can't executeBatch.", e);
        }
    }
    
    /**
     * Gets persistence broker wrapper, creating it on first use.
     * @return Persistence broker wrapper.
     */
    public synchronized PersistenceBrokerWrapper getBrokerWrapper() {
        // Synchronized, so concurrent first callers share one wrapper; the wrapper captures
        // brokerFactory_ as it is now, and a factory set later does not reach a wrapper that
        // already exists.
        if (brokerWrapper_ == null) {
            brokerWrapper_ = new PersistenceBrokerWrapper(this.brokerFactory_);
        }
        return brokerWrapper_;
    }
    
    /**
     * Each call replaces objectPersistence_ with a new instance built from the given factory and
     * configuration, dropping any state the previous instance held.
     */
    public void setPersistenceBrokerFactory(AbstractOjbPersistenceBrokerFactory factory, PersistenceConfiguration brokerFactoryConfiguration) {
        this.brokerFactory_ = factory;
        this.brokerConfig_ = brokerFactoryConfiguration;
        this.objectPersistence_ = new OjbObjectPersistence(this.brokerConfig_, this.brokerFactory_);
        // Registers this object so that optimistic-lock failures inside objectPersistence_ are
        // routed to handleOptimisticLockException below.
        this.objectPersistence_.setOptimisticLockExceptionHandler(this);
    }
    
    public AbstractOjbPersistenceBrokerFactory getPersistenceBrokerFactory() {
        return this.brokerFactory_;
    }

    /**
     * Initializes persistence service.
     * @throws PersistentEObjectPersistenceException
     */
    public void initialize() throws PersistentEObjectPersistenceException {
        // Initialization only logs; no resources are opened here.
        logger_.fine("Initializing persistence ...");
        
        // Log useful information about OJB version
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("OjbVersion=" + this.getOjbVersion());
        }
    }
    
    /**
     * Releases persistence resources (like connections, etc ...).
     * @throws PersistentEObjectPersistenceException
     */
    public void release() throws PersistentEObjectPersistenceException {
        logger_.fine("Releasing persistence ...");

        // Release the object persistence
        try {
            // A failure here is logged instead of thrown, so the broker factory below is still
            // released.
            objectPersistence_.release();
        } catch (ObjectStorageException e) {
            logger_.log(Level.SEVERE, "Couldn't release object persistence", e);
        }

        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Terminating package registry ...");
        }
        
        // Releases the factory after the object persistence that uses it.
        brokerFactory_.releaseFactory();
    }
    
    /**
     * Looks up one object by repository ID with a single-entry condition map, passing lockRows
     * through, and returns null rather than throwing when nothing matches.
     */
    public PersistentEObject getByRid(Object id, Class<?> persistentClass, boolean lockRows)
        throws PersistentEObjectPersistenceException
    {
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("getByRid RID=" + id + " of " + persistentClass.toString());
        }

        if (null == id) {
            throw new PersistentEObjectPersistenceException(null, this.getClass().getName() + ": Error: Can't get object by ID. Object ID is null.");
        }
        // Rejects IDs whose string form is empty, such as an empty String, before any query is
        // issued.
        if (id.toString().equals("")) {
            throw new PersistentEObjectPersistenceException(null, this.getClass().getName() + ": Error: Can't get object by ID. Object ID is empty-string.");
        }

        // The value is a single ID rather than a List, so this lookup never takes the batched
        // path.
        Map map = Collections.singletonMap(BaseAttributes.REPOSITORY_ID, id);
        Collection c;
        try {
            c = objectPersistence_.getObjectsByAttribute(persistentClass, map, lockRows);
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(e.getObject(), e);
        }
        PersistentEObject ret = null;
        // An empty result is only logged at FINE and the method returns null.
        if (c.isEmpty())
        {
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("Can't find object with ID " + id);
            }
        }
        else
        {
            // If several rows match, only the first one the collection's iterator yields is
            // returned.
            ret = (PersistentEObject)c.iterator().next();
        }
        return ret;
    }

    /**
     * Only ForUpdate.ALL turns on row locking; every other value, including null, gives false
     * because ALL.equals(null) is false.
     */
    public List getObjectsByRid(List<String> rids, Class<?> persistentClass, ForUpdate forUpdate)
            throws PersistentEObjectPersistenceException {
        return this.getObjectsByRid(rids, persistentClass, ForUpdate.ALL.equals(forUpdate));
    }
    
    /**
     * Get collection of persistent-aware objects by ID.
     * @param rids List of IDs.
     * @param persistentClass Class of the searched objects.
     * @param lockRows Lock option.
     * @return List of fetched objects.
     * @throws PersistentEObjectPersistenceException Something went wrong.
     */
    public List getObjectsByRid(List<String> rids, Class<?> persistentClass, boolean lockRows) throws PersistentEObjectPersistenceException 
    { 
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("getCollectionByRid RID=" + rids);
        }

        // Results from every batch are appended in batch order, so the returned list follows the
        // order in which the batches and their queries return objects.
        List results = new LinkedList();
      
        // query the RIDs in batches of at most maxRidsPerQuery_
        Batcher<String> batcher = new Batcher<String>(rids, maxRidsPerQuery_);
        try {
            // With 2500 RIDs and the default 1000 per query, this loop runs three queries of 1000,
            // 1000 and 500 IDs.
            while (batcher.hasNext()) {
                List<String> currentRids = batcher.next();
                // The value is a List, which the lower layer receives as one condition whose list
                // holds every ID of the batch.
                Map<String, List<String>> map = Collections.singletonMap(BaseAttributes.REPOSITORY_ID,currentRids);
                
                Collection c = this.objectPersistence_.getObjectsByAttribute(persistentClass, map, lockRows);
                results.addAll(c);
            }
        }
        catch (Throwable t) {
            // Any Throwable, including runtime errors, is logged and wrapped; results from batches
            // that had already finished are discarded.
            logger_.log(Level.SEVERE, "", t);
            throw new PersistentEObjectPersistenceException(null, "Error: Can't get object by ID.", t);
        }
        
        return results;
    }
    
    /**
     * Adds (insert into DB) all PersistentEObjects from collection.
     * @param pObjects Collection of PersistentEObjects
     * @throws PersistentEObjectPersistenceException Something went wrong.
     */
    public void add(Collection pObjects) throws PersistentEObjectPersistenceException
    {
        try {
            // The whole collection is passed in one call; the failing object, if the storage layer
            // reports one, is carried into the wrapped exception.
            this.objectPersistence_.add(pObjects);
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(e.getObject(), e);
        }
    }
    
    /**
     * Updates all PersistentEObjects in given collection.
     * @param pObjects Collection of objects.
     * @throws PersistentEObjectPersistenceException Something went wrong.
     */
    public void update(Collection pObjects) throws PersistentEObjectPersistenceException 
    {
        try {
            this.objectPersistence_.update(pObjects);
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(e.getObject(), e);
        }
    }
    
    /**
     * <p>Deletes given collection of objects from DB.</p>
     * @param pObjects Collection of PersistentEObjects to delete
     * @throws OptimisticLockException
     * @throws PersistentEObjectPersistenceException Something when wrong
     */
    public void delete(Collection pObjects) throws OptimisticLockException, PersistentEObjectPersistenceException {
        if ( logger_.isLoggable( Level.FINE ) ) {
            logger_.fine( "deleting collection of PersistentEObjects, size=" + pObjects.size() );
        }
        
        try {
            // A storage failure is wrapped with the object the storage layer reports; an
            // OptimisticLockException raised below is not caught here and propagates as declared.
            this.objectPersistence_.delete(pObjects);
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(e.getObject(), e);
        }
    }
    
    /**
     * <p>Deletes the objects matching the given templates from DB.</p>
     * @param templatesToDelete PersistentEObject templates to delete
     * @throws PersistentEObjectPersistenceException Something when wrong
     */
    public void deleteByExample(Collection templatesToDelete) throws PersistentEObjectPersistenceException 
    {   
        Object o = null;
        boolean tempDebug = false;
        
        try {
            if ( !tempDebug ) {
                // The whole template collection is handed to the storage layer in one call.
                this.objectPersistence_.deleteByExample(templatesToDelete);
            } else {
                for ( Iterator<?> it = templatesToDelete.iterator(); it.hasNext(); ) {
                    o = it.next();
                    this.objectPersistence_.deleteByExample(o);
                }
            }
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(e.getObject(), e);
        }
    }
    
    /**
     * <p>Creates new SQL query by given package and 
     * query expression.</p>
     * @param thePackage schema package
     * @param queryExpr query expression
     * @return SQL query.
     * @throws PersistentEObjectPersistenceException Compilation error or something when wrong
     */    
    public SqlQuery createQuery(EPackage thePackage, String queryExpr) throws PersistentEObjectPersistenceException {
        SqlQuery result = null;

        if ( logger_.isLoggable( Level.FINE ) ) {
            logger_.fine( "createQuery " + queryExpr );
        }
        
        // A fresh executer factory is built for every query; the package resolver and database
        // context come from the OrmModelRegistry singleton.
        ISqlExecuterFactory sqlExecuterFactory = new OjbSqlQueryExecuterFactory();
        
        DatabaseContext context = OrmModelRegistry.getInstance().getDbContext();
        
        try {
            SqlQuery query = SqlQuery.createIInternalQuery(OrmModelRegistry.getInstance().getPackageResolver(), 
                                                           thePackage, 
                                                           queryExpr, 
                                                           this.orMapping_, 
                                                           sqlExecuterFactory, 
                                                           context);
            result = query; 
        }        
        catch (QueryException e) {
            String msg = "Error creating query: " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            throw new PersistentEObjectPersistenceException(null, msg, e);            
        }
        catch (PersistenceBrokerException e) {
            String msg = "Error executing query: " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            throw new PersistentEObjectPersistenceException(null, msg, e);            
        }        
        
        return result;
    }

    public void beginTransaction() throws PersistentEObjectPersistenceException, InvalidStateException
    {
        try {
            // The transaction methods only delegate; the InvalidStateException they declare is not
            // caught in them and reaches the caller.
            objectPersistence_.beginTransaction();
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }

    public void commitTransaction() throws PersistentEObjectPersistenceException, InvalidStateException
    {
        try {
            objectPersistence_.commitTransaction();
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }

    public void abortTransaction() throws PersistentEObjectPersistenceException, InvalidStateException
    {
        try {
            objectPersistence_.abortTransaction();
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }

    public boolean isInTransaction() throws PersistentEObjectPersistenceException
    {
        try {
            return objectPersistence_.isInTransaction();
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }
    
    /**
     * Returns the OJB version placeholder.
     */
    private String getOjbVersion()
    {
        return "$VERSION$";
    }
    
    /**
     * Unlike the collection variants, the wrapped exception carries the argument itself rather
     * than the object reported by the storage layer.
     */
    public void delete(Object object) throws PersistentEObjectPersistenceException
    {
        try {
            objectPersistence_.delete(object);
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(object, e);
        }
    }

    public void deleteAll(Class<?> clazz) throws PersistentEObjectPersistenceException
    {
        try {
            // Deletes every stored object of the class with no condition.
            objectPersistence_.deleteAll(clazz);
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }

    public void flushCache() throws PersistentEObjectPersistenceException
    {
        try {
            objectPersistence_.flushCache();
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }

    /**
     * Only an UPDATE of a PersistentEObject gets a row check; for inserts, deletes or other
     * objects the original OJB exception is rethrown unchanged.
     */
    public void handleOptimisticLockException(org.apache.ojb.broker.OptimisticLockException ojbOptimisticLockEx, PersistenceBroker broker, Object object, ObjectModification objectModification) throws KeyConstraintViolatedException, org.apache.ojb.broker.OptimisticLockException, PersistentEObjectPersistenceException {       
        boolean propagateLockException = true;
        if(object instanceof PersistentEObject && objectModification == ObjectModification.UPDATE){
            // check whether the object still exists in the DB
            
            PersistentEObject pObject = (PersistentEObject) object;
            // Counts rows by repository ID so that a row deleted by someone else can be told apart
            // from a version conflict on a row that still exists.
            Map map = Collections.singletonMap(BaseAttributes.REPOSITORY_ID, pObject.getRepositoryID());
            
            try {
                // The count uses the object's runtime class, so the lookup runs against that
                // class's mapping.
                int count = this.objectPersistence_.countObjectsByAttribute(pObject.getClass(), map);
                // A zero count means the row is gone: a new OJB lock exception is thrown with an
                // ObjectNotFoundException cause carrying the ID and package namespace URI, and
                // with the object attached as its source.
                if (count == 0) {
                    // object not found
                    org.apache.ojb.broker.OptimisticLockException oe = new org.apache.ojb.broker.OptimisticLockException(new ObjectNotFoundException(pObject.getRepositoryID(), pObject.getClassPackageNsUri()));
                    oe.setSourceObject(pObject);
                    throw oe;
                }
            } catch (ObjectStorageException e) {
                // A failure of the count query itself replaces the lock exception and carries the
                // object being updated.
                throw new PersistentEObjectPersistenceException(pObject, e);
            }
        }
        
        if(propagateLockException)
        {
            // Reached when the row still exists or the case was not checked; the caller then sees
            // the original conflict.
            throw ojbOptimisticLockEx;
        }
    }

    /**
     * Delegates the deletion
     * 
     * @param clazz
     * @param attrValueMap
     * @throws PersistentEObjectPersistenceException
     */
    public void deleteObjectsByAttribute(Class<?> clazz, Map attrValueMap)
    	throws PersistentEObjectPersistenceException
    {
        try {
            // A single condition whose value is a List is split into batches; any other map, with
            // one scalar condition or with several conditions, is sent as one delete.
            if (!isBatchable(attrValueMap)) {
                this.objectPersistence_.deleteObjectsByAttribute(clazz, attrValueMap);
            }
            else {
                IOjbBatchCallback deleteByAttributeCallback = new DeleteByAttributeOjbCallback(this.objectPersistence_);
                OjbBatchUtils.doBatch(clazz, attrValueMap, deleteByAttributeCallback);
            }
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }
    
    /**
     * Delegates the deletion
     * 
     * @param clazz
     * @param attrValueMap
     * @throws PersistentEObjectPersistenceException
     */
    public void deleteObjectsLikeAttribute(Class<?> clazz, Map attrValueMap)
        throws PersistentEObjectPersistenceException
    {
        try {
            // Unlike the exact-match delete, the pattern delete is never batched and goes out as
            // one call regardless of the map's shape.
            this.objectPersistence_.deleteObjectsLikeAttribute(clazz, attrValueMap);
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }
    
    /**
     * Delegates the call
     * 
     * @param clazz             persistent class to get
     * @param attrValueMap Map of attributes to get
     * @param option lock option (not used)
     * @return Collection of PersistentEObjects.
     * @throws PersistentEObjectPersistenceException
     */
    public Collection getObjectsByAttribute(Class<?> clazz, Map attrValueMap, ForUpdate option) throws PersistentEObjectPersistenceException{
        try {
            // The option argument is not used on either path, so these lookups never lock rows.
            if (!isBatchable(attrValueMap)) {
                return objectPersistence_.getObjectsByAttribute(clazz, attrValueMap);
            }
            else {
                GetObjectsByAttributeOjbCallback getObjectsCallback = new GetObjectsByAttributeOjbCallback(objectPersistence_);
                OjbBatchUtils.doBatch(clazz, attrValueMap, getObjectsCallback);
                // The callback gathers the objects from every batch, and its collection is what
                // the caller receives.
                return getObjectsCallback.getResults();
            }
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }
    
    /**
     * True if there is only one condition and the column value can be a collection (ORed together).
     * 
     * @param attrValueMap
     * @return
     */
    private boolean isBatchable(Map attrValueMap) {
        // For example, a map with the one entry name mapped to a list of two values gives true; a
        // single entry with a String value, two entries, or an empty map give false.
        Set entries = attrValueMap.entrySet();
        if (entries.size() == 1) {
            Map.Entry entry = (Map.Entry) entries.iterator().next();
            // The key must be a String and the value a List; a Set or array value makes the map
            // non-batchable.
            if (((entry.getKey() instanceof String) && entry.getValue() instanceof List)) {
                return true;
            }
        }
        return false;
    }
    
    
    
    
    public Collection getAttributesByAttribute(Class<?> clazz, List attributesToFetch, Map attrValueMap, ForUpdate forUpdate)
    	throws PersistentEObjectPersistenceException
    {
        try {
            if (!isBatchable(attrValueMap)) {
                // Unlike getObjectsByAttribute, this path and the batched one both pass forUpdate
                // on to the storage layer.
                return objectPersistence_.getAttributesByAttribute(clazz, attributesToFetch, attrValueMap, forUpdate);
            }
            else {
                // The callback holds the attribute list and lock option and collects the rows
                // returned for each batch.
                GetAttributesByAttributeOjbCallback getAttributesCallback = new GetAttributesByAttributeOjbCallback(attributesToFetch, forUpdate, objectPersistence_);
                OjbBatchUtils.doBatch(clazz, attrValueMap, getAttributesCallback);
                return getAttributesCallback.getResults();
                
            }
        } catch (ObjectStorageException e) {
            throw new PersistentEObjectPersistenceException(null, e);
        }
    }

    public Collection getAttributesByAttribute(EClass eclass, List attributesToFetch, Map conditionalAttributes, ForUpdate forUpdate) throws PersistentEObjectPersistenceException {
        Class<?> persistentClass;
        try {
            // Resolves the EClass to its generated persistent class and then reuses the
            // class-based overload, including its batching.
            persistentClass = PersistentClassUtils.getPersistentClass(eclass);
        } catch (PersistenceException e) {
            String msg = "Error resolving persistent class for " + eclass;
            logger_.log(Level.SEVERE, msg, e);
            // The resolving exception is logged here but not attached as a cause, so the thrown
            // exception carries only the message.
            throw new PersistentEObjectPersistenceException(null, msg);
        }
        return getAttributesByAttribute(persistentClass, attributesToFetch, conditionalAttributes, forUpdate);
    }

    public IORMapping getORMapping() {
        return orMapping_;
    }

    public IntermediateClassDescription getIntermediateClassDescription(EReference ref) throws PersistentEObjectPersistenceException {
        try {
            // Both failure types are wrapped with the same message naming the reference.
            return ConcreteObjectTransformer.getIntermediateClassDescription(ref);
        } catch (InvalidUsageException e) {            
            throw new PersistentEObjectPersistenceException("Error obtaining intermediate class for " + ref, e);
        } catch (ObjectTransformerException e) {
            throw new PersistentEObjectPersistenceException("Error obtaining intermediate class for " + ref, e);
        }
    }

}
