/*
 * Stores, deletes and queries persistent objects through OJB brokers, borrowing a broker from the
 * factory for each operation and returning it in a finally block. Bulk inserts and deletes group
 * objects by runtime class, switch the connection into batch mode if it is off, flush the batch
 * every ojbBatchSize_ operations and once more for the remainder, and then restore the original
 * mode. Attribute queries turn a name-to-value map into Criteria through a pluggable comparison
 * operator. Optional row locking marks a query in XmetaSqlGeneratorDefaultImpl, and the mark is
 * released in a finally block after the query runs. Broker failures are logged and rethrown as
 * ObjectStorageException or as client usage exceptions.
 */
package com.ibm.xmeta.persistence.orm.ojb;

import com.ibm.iis.xmeta.client.exception.usage.AlreadyInTransactionException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;
import com.ibm.iis.xmeta.client.exception.usage.NotInTransactionException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.persistence.PersistenceConfiguration;
import com.ibm.xmeta.persistence.orm.IObjectPersistence;
import com.ibm.xmeta.persistence.orm.ObjectStorageException;
import com.ibm.xmeta.persistence.query.XmetaSqlGeneratorDefaultImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.OptimisticLockException;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.apache.ojb.broker.TransactionAbortedException;
import org.apache.ojb.broker.TransactionInProgressException;
import org.apache.ojb.broker.TransactionNotInProgressException;
import org.apache.ojb.broker.accesslayer.OJBIterator;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.apache.ojb.broker.query.ReportQueryByCriteria;
import org.apache.ojb.broker.util.ObjectModification;

public class OjbObjectPersistence
    implements IObjectPersistence
{
    private static final Logger logger_ = Logger.getLogger( OjbObjectPersistence.class.getName() );

    /**
     * Source of every broker used here; each getBroker call must be matched by a releaseBroker
     * call on the same factory.
     */
    private AbstractOjbPersistenceBrokerFactory brokerFactory_ = null;
    /**
     * Optional handler for optimistic lock failures in store; while it is null those failures
     * propagate and end the store.
     */
    private IOjbOptimisticLockExceptionHandler optimisticLockExceptionHandler_;
    
    /**
     * Number of queued statements between batch flushes; the constructor replaces this default.
     * Because the counter is incremented before it is compared, a value of zero or less never
     * triggers the intermediate flush, and only the final flush runs.
     */
    private int ojbBatchSize_ = 1000;
    /**
     * Static, so the batch size is logged at FINE only by the first instance that sees FINE
     * enabled; the flag is set before the message is written.
     */
    private static boolean loggedOjbBatchSize_ = false;
    
    /**
     * Reads the batch size from brokerConfig, which therefore must not be null.
     */
    public OjbObjectPersistence( PersistenceConfiguration brokerConfig, 
    							 AbstractOjbPersistenceBrokerFactory brokerFactory)
    {
    	ojbBatchSize_ = brokerConfig.getOjbBatchSize();
    	if( logger_.isLoggable( Level.FINE ) && ! loggedOjbBatchSize_ ){
    		loggedOjbBatchSize_ = true;
    		String msg = "OjbBatchSize=" + ojbBatchSize_;
    		logger_.fine( msg );
    	}
    	brokerFactory_ = brokerFactory;
    }
	/**
	 * Both catch blocks log the failure and wrap it the same way, so callers only ever see
	 * ObjectStorageException. Every broker obtained here must be passed back to releaseBroker.
	 */
	public PersistenceBroker getBroker()
        throws ObjectStorageException
    {
        try
        {
        	PersistenceBroker broker = brokerFactory_.createBroker();
        	return broker;
        }
        catch( OjbPersistenceBrokerFactoryException e )
        {
            logger_.log( Level.SEVERE, "Error obtaining broker instance", e );
            throw new ObjectStorageException( e );
        }
        catch( Exception e )
        {
            logger_.log( Level.SEVERE, "Error obtaining broker instance", e );
            throw new ObjectStorageException( e );
        }
    }

	public void releaseBroker( PersistenceBroker broker )
	{
		brokerFactory_.releaseBroker( broker );
	}

	/**
	 * Releases the whole factory, not a single broker.
	 */
	public void release()
		throws ObjectStorageException
	{
		brokerFactory_.releaseFactory();
	}
    
    public void flushCache()
        throws ObjectStorageException
    {
        // Clears the cache of whichever broker the factory hands out for this call.
        PersistenceBroker broker = getBroker();
        try
        {
            broker.clearCache();
        }
        finally
        {
        	releaseBroker( broker );
        }
    }
    
	public void add( Collection objects )
		throws ObjectStorageException
    {
        // All inserts go through store, which turns batch mode on when it is off.
        store(objects, ObjectModification.INSERT );
    }

	public void update( Collection objects )
		throws ObjectStorageException
    {
        // Goes through store, which leaves batch mode as it finds it for updates, so statements
        // are batched only if the connection is already in batch mode.
        store(objects, ObjectModification.UPDATE );
    }


	/**
	 * Deletes one object. The executeBatch call flushes only if the connection is already in batch
	 * mode; this method never turns batch mode on.
	 */
	public void delete( Object object )
		throws ObjectStorageException
	{
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "deleting object " + object );
        }

        PersistenceBroker broker = getBroker();

        try
        {
        	broker.delete( object );
        	executeBatch( broker );
        }
        catch( PersistenceBrokerException e )
        {
            logger_.log( Level.FINE, "PersistenceBrokerException during delete", e );
            throw new ObjectStorageException( object, "Error deleting object " + object, e );
        }
        finally
        {
        	releaseBroker( broker );
        }
	}
	
	/**
	 * Loads every instance of clazz through a query with empty Criteria, then deletes them one by
	 * one on the same broker. Any Throwable, Errors included, is wrapped; the exception carries
	 * the last object fetched, or null if the failure came before the first.
	 */
	public void deleteAll( Class clazz )
		throws ObjectStorageException
	{
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "deleting ALL objects of class " + clazz.getName() );
        }

        PersistenceBroker broker = getBroker();
        Object object = null;

        try
        {
            Query q = QueryFactory.newQuery( clazz, new Criteria() );
            Collection c = broker.getCollectionByQuery( q );
            Iterator it = c.iterator();
            while (it.hasNext())
            {
            	object = it.next();
                broker.delete( object );
            }
        	executeBatch( broker );
        }
        catch( Throwable e )
        {
            logger_.log( Level.FINE, "PersistenceBrokerException during delete", e );
            throw new ObjectStorageException( object, "Error deleting " + clazz + " object " + object, e );
        }
        finally
        {
        	releaseBroker( broker );
        }
	}

    public void deleteByExample( Collection templates )
        throws ObjectStorageException
    {
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "deleting objects by example " + templates );
        }
        // Each template becomes a query-by-example that deletes all matching rows.
        delete( templates, true );
    }

    public void delete( Collection objects )
        throws ObjectStorageException
    {
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "deleting objects " + objects );
        }
        delete( objects, false );
    }

    /**
     * Shared by delete and deleteByExample. A single counter runs across all class groups and is
     * not reset between classes. With ojbBatchSize_ 1000 and 2500 objects, flushes happen after
     * the 1000th and 2000th operation and once more for the final 500. In example mode one
     * template counts as one operation, however many rows it removes.
     */
    private void delete( Collection objects, boolean deleteByExample )
        throws ObjectStorageException
    {
        int batchSize = 0;
        HashMap objectsByClass = mapObjectsByClass( objects );
        PersistenceBroker broker = null;
        boolean origBatchMode = false;
        try
        {
            // The broker is obtained inside the try, so the finally block checks for null before
            // restoring batch mode and releasing it.
            broker = getBroker();
            origBatchMode = getBatchMode( broker );
            
        	// Deletes always run batched; the original mode is restored in the finally block.
        	if( !origBatchMode ){
        		broker.serviceConnectionManager().setBatchMode( true );
        	}
        	
            Iterator it = objectsByClass.values().iterator();
            while( it.hasNext() )
            {
                List objectList = (List) it.next();
                Iterator it2 = objectList.iterator();
                while( it2.hasNext() )
                {
                    if( deleteByExample )
                    {
                        Query q = QueryFactory.newQueryByExample( it2.next() );
                        broker.deleteByQuery( q );
                    }
                    else
                        broker.delete( it2.next() );
                    
                    batchSize++;
                    if( batchSize == ojbBatchSize_ ){
                    	executeBatch( broker );
                    	batchSize = 0;
                    }
                }
            }
         	// Flushes the statements left over after the last full batch.
         	if( batchSize > 0 ){
            	executeBatch( broker );
            }
        }
        catch( PersistenceBrokerException e )
        {
            String message1 = "PersistenceBrokerException during delete: ";
            String message2 = "Error deleting objects.";

            if( deleteByExample )
            {
                message1 = "PersistenceBrokerException during deleteByExample: ";
                message2 = "Error deleting objects by example.";
            }

            logger_.log( Level.FINE, message1 + objects, e );
            throw new ObjectStorageException( message2, e );
        }
        finally
        {
        	// Restores the original batch mode before the broker goes back to the factory.
        	if( broker != null ){
        		broker.serviceConnectionManager().setBatchMode( origBatchMode );
        		releaseBroker( broker );
        	}
        }
    }

    /**
     * Groups objects by exact runtime class, so a subclass gets its own list; order within each
     * list follows the input, while the order of classes follows the HashMap and is unspecified. A
     * null element throws NullPointerException at getClass.
     */
    private HashMap mapObjectsByClass( Collection objects )
    {
        HashMap templatesByClass = new HashMap();
        Iterator it = objects.iterator();
        while( it.hasNext() )
        {
            Object object = it.next();
            List objectList = (List) templatesByClass.get( object.getClass() );
            if( objectList == null )
            {
                objectList = new ArrayList();
                templatesByClass.put( object.getClass(), objectList );
            }
            objectList.add( object );
        }
        return templatesByClass;
    }

    /**
     * Deletes every row matching the template on one broker, then flushes if the connection is
     * already in batch mode.
     */
    public void deleteByExample( Object template )
		throws ObjectStorageException
	{
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "deleting objects by example " + template );
        }

        PersistenceBroker broker = getBroker();

        try
        {
            Query q = QueryFactory.newQueryByExample( template );
            broker.deleteByQuery( q );
        	executeBatch( broker );
        }
        catch( PersistenceBrokerException e )
        {
            logger_.log( Level.FINE, "PersistenceBrokerException during deleteByExample", e );
            throw new ObjectStorageException( "Error deleting objects by example " + template, e );
        }
        finally
        {
        	releaseBroker( broker );
        }
	}
    
	/**
	 * Query-by-example over the template's set fields. The executeBatch call flushes any
	 * statements still queued on this connection when batch mode is on.
	 */
	public Collection getObjects( Object template )
		throws ObjectStorageException
	{
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "getObjects by template: " + template );
        }

        PersistenceBroker broker = getBroker();
        Collection results;

        try
        {
            Query q = QueryFactory.newQueryByExample( template );
            results = broker.getCollectionByQuery( q );
        	executeBatch( broker );
        }
        catch( ObjectStorageException e )
        {
            logger_.log( Level.SEVERE, "Error retrieving object by template: " + template, e );
            throw e;
        }
        catch( Throwable e )
        {
            logger_.log( Level.SEVERE, "Error retrieving object by template: " + template, e );
            throw new ObjectStorageException( "Can't get objects by template.", e );
        }
        finally
        {
        	releaseBroker( broker );
        }

        return results;
	}

	public Collection getObjectsByAttribute( Class clazz, Map nameValueMap )
		throws ObjectStorageException
	{
    	// Reads without row locks.
    	return getObjectsByAttribute( clazz, nameValueMap, false );
    }

    /**
     * Strategy that adds one attribute condition to a Criteria; getQueryCriteria applies it to
     * each map entry.
     */
    private interface IComparisonOperator
    {
        public void addToQueryCriteria( Criteria criteria, String attributeName, Object value );
    }

    private static final class EqualsComparisonOperator
        implements IComparisonOperator
    {
        public static final EqualsComparisonOperator INSTANCE = new EqualsComparisonOperator();
        /**
         * A Collection value becomes an IN condition and any other value an equality condition;
         * for example, name mapped to a list of "a" and "b" yields name IN ("a","b").
         */
        public void addToQueryCriteria( Criteria criteria, String attributeName, Object value )
        {
            if( value instanceof Collection )
            {
                criteria.addIn( attributeName, (Collection)value );
            }
            else
            {
                criteria.addEqualTo( attributeName, value );
            }
        }
    }

    private static final class LikeComparisonOperator
        implements IComparisonOperator
    {
        public static final LikeComparisonOperator INSTANCE = new LikeComparisonOperator();
        /**
         * Always adds LIKE with the value passed unchanged; a Collection gets no special treatment
         * here.
         */
        public void addToQueryCriteria( Criteria criteria, String attributeName, Object value )
        {
            criteria.addLike( attributeName, value );
        }
    }

    /**
     * When lockRows is set, the query is marked for locking before it runs, and the mark is
     * released in the finally block even if the query fails.
     */
    public Collection getObjectsByAttribute( Class clazz, Map nameValueMap, boolean lockRows )
        throws ObjectStorageException
    {
        Query q = getQueryByAttribute( clazz, nameValueMap, EqualsComparisonOperator.INSTANCE );
        if( lockRows )
        {
            XmetaSqlGeneratorDefaultImpl.lockRowsForQuery( q );
        }
        try
        {
            return getCollectionByQuery( q );
        }
        finally
        {
            if( lockRows )
            {
                XmetaSqlGeneratorDefaultImpl.releaseQuery( q );
            }
        }
	}

	/**
	 * Runs on its own broker and does not call executeBatch afterwards, unlike the example-based
	 * deletes.
	 */
	public void deleteObjectsByAttribute( Class clazz, Map nameValueMap )
		throws ObjectStorageException
	{
        Query q = getQueryByAttribute( clazz, nameValueMap, EqualsComparisonOperator.INSTANCE );
        deleteByQuery( q );
	}

    /**
     * Same as deleteObjectsByAttribute but with LIKE matching for every attribute.
     */
    public void deleteObjectsLikeAttribute( Class clazz, Map nameValueMap )
        throws ObjectStorageException
    {
        Query q = getQueryByAttribute( clazz, nameValueMap, LikeComparisonOperator.INSTANCE );
        deleteByQuery( q );
    }

	public Collection getAttributesByAttribute( Class clazz,
			                        			List attributesToFetch,
			                        			Map nameValueMap,
			                        			ForUpdate forUpdate)
		throws ObjectStorageException
	{
		  // Only ForUpdate.ALL locks rows; any other value, null included, reads without locks.
		  return getAttributesByAttribute(clazz, attributesToFetch, 
				  nameValueMap, ForUpdate.ALL.equals(forUpdate));
	}
	
	/**
	 * Returns the selected attribute values rather than whole objects. attributesToFetch must hold
	 * only Strings, or toArray throws ArrayStoreException.
	 */
	public Collection getAttributesByAttribute( Class clazz 
			                                  , List attributesToFetch 
			                                  , Map nameValueMap
			                                  , boolean lockRows )
		throws ObjectStorageException
	{
        Criteria crit = getQueryCriteria( nameValueMap, EqualsComparisonOperator.INSTANCE );

        ReportQueryByCriteria q = QueryFactory.newReportQuery( clazz, crit );
        String[] attributes = (String[])attributesToFetch.toArray( new String[attributesToFetch.size()] );
        
        q.setAttributes( attributes );
        
        if( lockRows )
        {
            XmetaSqlGeneratorDefaultImpl.lockRowsForQuery( q );
        }
        try
        {
            return executeReportQuery( q );
        }
        finally
        {
            if( lockRows )
            {
                XmetaSqlGeneratorDefaultImpl.releaseQuery( q );
            }
        }
	}


	/**
	 * Copies every row into a new list while the broker is still held, so the result stays usable
	 * after the broker is released.
	 */
	private Collection executeReportQuery( ReportQueryByCriteria q )
		throws ObjectStorageException
	{
		PersistenceBroker broker = getBroker();
		try
		{
			Iterator it = getReportQueryIterator( broker, q );
			Collection ret = new LinkedList();
			while( it.hasNext() )
				ret.add( it.next() );
			return ret;
		}
		catch( PersistenceBrokerException e )
		{
			logger_.log( Level.FINE, "PersistenceBrokerException during getObjectsByAttribute", e );
			throw new ObjectStorageException( "Error querying objects", e );
		}
		finally
		{
			releaseBroker( broker );
		}
	}
	
    public int countObjectsByAttribute( Class clazz, Map nameValueMap )
        throws ObjectStorageException
    {
    	return countObjectsByAttribute( clazz, nameValueMap, false );
	}
    
    /**
     * Borrows the broker here and passes it down, so the query and its cursor run on one broker,
     * which is released only after the helper has closed the cursor.
     */
    public int countObjectsByAttribute( Class clazz, Map nameValueMap, boolean doForUpdate )
		throws ObjectStorageException
	{
    	int result = 0;
		PersistenceBroker broker = getBroker();
	    try
	    {
	        result = getObjectsCountByAttribute( broker, clazz, nameValueMap, doForUpdate );
	    }
	    catch( PersistenceBrokerException e )
	    {
	        logger_.log( Level.FINE, "PersistenceBrokerException during countObjectsByAttribute", e );
	        throw new ObjectStorageException( "Error querying objects", e );
	    }
	    finally
	    {
	        releaseBroker( broker );
	    }
	    return result;
    }

    /** uses a cursor, so it doesn't have to retrieve all the matching records from the DB;
      * it only tells whether a match exists (1) or not (0).
      * this implementation can optionally lock the retrieved rows.
      */
    private int getObjectsCountByAttribute( PersistenceBroker broker, Class clazz, Map nameValueMap, boolean doForUpdate)
         throws ObjectStorageException
    {                       
        // Selects only the object id column, since only whether a row exists matters.
        Query q = getRidQueryByAttribute( clazz, nameValueMap );     
		if( doForUpdate )
		{
		    //HACK to support select for update clause in ReportQueryStatement
			XmetaSqlGeneratorDefaultImpl.lockRowsForQuery( q ); 
		}
        // Starts as null so the finally block can tell whether a cursor was opened.
        Iterator iter = null;
		try
		{
		    iter = getReportQueryIterator( broker, q );
			return iter.hasNext()?1:0;
		}
        finally
        {
    		if( doForUpdate )
    			XmetaSqlGeneratorDefaultImpl.releaseQuery( q );
    		
		    //close the cursor
        	if( iter != null && iter instanceof OJBIterator ){
        		((OJBIterator) iter).releaseDbResources();
        	}
        }	
    }

    /**
     * Builds a plain object query from the map using the given operator.
     */
    private Query getQueryByAttribute( Class clazz, Map nameValueMap, IComparisonOperator comparisonOperator )
    {
        Criteria crit = getQueryCriteria( nameValueMap, comparisonOperator );
        Query q = QueryFactory.newQuery( clazz, crit );
        return q;
    }

    /**
     * Report query that always uses equality and selects only _xmeta_repos_object_id.
     */
    private Query getRidQueryByAttribute( Class clazz, Map nameValueMap )
    {
    	Criteria crit = getQueryCriteria( nameValueMap, EqualsComparisonOperator.INSTANCE );
        ReportQueryByCriteria q = QueryFactory.newReportQuery( clazz, crit );
        q.setAttributes( new String[]{ "_xmeta_repos_object_id" } );
        return q;
    }

    /**
     * Adds one condition per map entry to a single Criteria. Keys must be Strings or the cast
     * throws ClassCastException. An empty map gives empty Criteria, which matches every row of the
     * class, so deleteObjectsByAttribute with an empty map deletes them all.
     */
    private Criteria getQueryCriteria( Map nameValueMap, IComparisonOperator comparisonOperator )
    {
        Criteria crit = new Criteria();
        Iterator nameValuesIt = nameValueMap.entrySet().iterator();
        while( nameValuesIt.hasNext() )
        {
            Map.Entry entry = (Map.Entry) nameValuesIt.next();
            String attributeName = (String) entry.getKey();
            Object value = entry.getValue();
            comparisonOperator.addToQueryCriteria( crit, attributeName, value );
        }
        return crit;
    }

	/**
	 * Starts a transaction on the borrowed broker and releases the broker in the finally block. An
	 * OJB "already in progress" error becomes AlreadyInTransactionException, and an abort becomes
	 * the client TransactionAbortedException.
	 */
	public void beginTransaction()
	    throws ObjectStorageException,
	           InvalidStateException
	{
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "beginTransaction" );
        }

        PersistenceBroker broker = getBroker();

        try
        {
            broker.beginTransaction();
        }
        catch( TransactionInProgressException e )
        {
            logger_.log( Level.SEVERE, "Failed to begin Transaction", e );
            throw new AlreadyInTransactionException();
        }
        catch( TransactionAbortedException e )
        {
            logger_.log( Level.SEVERE, "Failed to begin Transaction", e );
            throw new com.ibm.iis.xmeta.client.exception.usage.TransactionAbortedException();
        }
        finally
        {
        	releaseBroker( broker );
        }
	}

	/**
	 * Commits on the borrowed broker. "Not in progress" becomes NotInTransactionException, and an
	 * abort becomes the client TransactionAbortedException.
	 */
	public void commitTransaction()
	    throws ObjectStorageException,
	           InvalidStateException
	{
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "commitTransaction ..." );
        }

        PersistenceBroker broker = getBroker();

        try
        {
            broker.commitTransaction();
        }
        catch( TransactionNotInProgressException e )
        {
            logger_.log( Level.SEVERE, "Failed to commit Transaction", e );
            throw new NotInTransactionException();
        }
        catch( TransactionAbortedException e )
        {
            logger_.log( Level.SEVERE, "Failed to commit Transaction", e );
            throw new com.ibm.iis.xmeta.client.exception.usage.TransactionAbortedException();
        }
        finally
        {
        	releaseBroker( broker );
        }
	}

	/**
	 * Only the "not in progress" case is translated; other broker exceptions propagate unwrapped.
	 */
	public void abortTransaction()
	    throws ObjectStorageException,
	           InvalidStateException
	{
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "abortTransaction" );
        }

        PersistenceBroker broker = getBroker();

        try
        {
            broker.abortTransaction();
        }
        catch( TransactionNotInProgressException e )
        {
            logger_.log( Level.SEVERE, "Failed to abort Transaction", e );
            throw new NotInTransactionException();
        }
        finally
        {
        	releaseBroker( broker );
        }
	}

    /**
     * Reports the transaction state of the broker the factory hands out for this call. The "not in
     * progress" case becomes ObjectStorageException without the cause attached.
     */
    public boolean isInTransaction()
        throws ObjectStorageException
    {
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "isInTransaction" );
        }

        PersistenceBroker broker = getBroker();

        try
        {
        	return broker.isInTransaction();
        }
        catch( TransactionNotInProgressException e )
        {
            logger_.log( Level.SEVERE, "", e );
            throw new ObjectStorageException( "Failed to acces Transaction" );
        }
        finally
        {
        	releaseBroker( broker );
        }
    }

    /**
     * Does nothing unless the connection is in batch mode; any Throwable from the flush is
     * wrapped. It is public so code that holds a broker can flush it.
     */
    public void executeBatch( PersistenceBroker broker )
    	throws ObjectStorageException
    {
    	if( getBatchMode( broker ) ){
    		try{
    			broker.serviceConnectionManager().executeBatch();
    		}
    		catch( Throwable e ){
    			throw new ObjectStorageException( "Can't executeBatch.", e );
    		}
    	}
    }
    
    /**
     * Wraps any failure to read the mode, so callers only see ObjectStorageException.
     */
    private boolean getBatchMode( PersistenceBroker broker )
		throws ObjectStorageException
    {
    	boolean mode = false;
    	try{
    		mode = broker.serviceConnectionManager().isBatchMode();
    		return mode;
    	}
    	catch( Throwable e ){
    		throw new ObjectStorageException( "Can't get batchMode value.", e );
    	}
    }

	public AbstractOjbPersistenceBrokerFactory getBrokerFactory()
	{
		return brokerFactory_;
	}

	/**
	 * Later operations borrow brokers from the new factory.
	 */
	public void setBrokerFactory( AbstractOjbPersistenceBrokerFactory brokerFactory )
	{
		brokerFactory_ = brokerFactory;
	}

    /**
     * Turns batch mode on only for modifications that need an insert. Unlike delete, the counter
     * and the remainder flush are per class. With ojbBatchSize_ 1000 and classes of 1500 and 300
     * objects, flushes happen at 1000, then 500 at the end of the first class, then 300 after the
     * second.
     */
    private void store( Collection objects, ObjectModification objectModification )
    	throws ObjectStorageException
    {
        if( logger_.isLoggable( Level.FINE ) )
        {
            logger_.fine( "adding collection of PersistentEObjects, size=" + objects.size() );
        }

        HashMap objectsByClass = mapObjectsByClass( objects );
        // The broker and its batch mode are obtained before the try, so failures there propagate
        // without the store error log.
        PersistenceBroker broker = getBroker();
        boolean origBatchMode = getBatchMode( broker );
        if( ! origBatchMode && objectModification.needsInsert() )
        {
        	broker.serviceConnectionManager().setBatchMode( true );
        }
        // Holds the object most recently attempted, so error messages and exceptions name the
        // instance being stored when the failure happened.
        Object pObject = null;
        int batchSize = 0;
        Iterator it = objectsByClass.values().iterator();
        try
        {
            while( it.hasNext() )
            {
                List objectList = (List) it.next();
                Iterator it2 = objectList.iterator();
                while( it2.hasNext() )
                {
                    pObject = it2.next();
                    try
                    {
                        broker.store( pObject, objectModification );
                        batchSize++;
                        if( batchSize == ojbBatchSize_ ){
                        	executeBatch( broker );
                        	batchSize = 0;
                        }
                    }
                    catch( OptimisticLockException e )
                    {
                        if( optimisticLockExceptionHandler_ != null )
                        {
                            optimisticLockExceptionHandler_.handleOptimisticLockException( e,
                            																broker,
                            																pObject,
                            																objectModification );
                        }
                        else
                        {
                            // With no handler the lock failure is rethrown and ends the loop.
                            throw e;
                        }
                    }
                }
            	if( batchSize > 0 ){
                	executeBatch( broker );
                	batchSize = 0;
                }
            }
        }
        catch( PersistenceBrokerException e )
        {
            logger_.log( Level.SEVERE, "Error storing object(s); last instance: " + pObject, e );
            throw new ObjectStorageException( pObject, e );
        }
        catch( ObjectStorageException e )
        {
            logger_.log( Level.SEVERE, "Error storing object(s); last instance: " + pObject, e );
            throw e;
        }
        catch( Throwable e )
        {
            logger_.log( Level.SEVERE, "Error storing object(s); last instance: " + pObject, e );
            throw new ObjectStorageException( pObject, e );
        }
        finally
        {
        	// Restores the batch mode found at the start, then releases the broker.
        	broker.serviceConnectionManager().setBatchMode( origBatchMode );
        	releaseBroker( broker );
        }
    }

    /**
     * Once set, store passes optimistic lock failures to this handler instead of rethrowing them.
     */
    public void setOptimisticLockExceptionHandler( IOjbOptimisticLockExceptionHandler handler )
    {
        optimisticLockExceptionHandler_ = handler;
    }
	
    /**
     * Loads the full result while the broker is held; unlike getObjects it does not call
     * executeBatch.
     */
    private Collection getCollectionByQuery( Query q )
    	throws ObjectStorageException
    {
     	PersistenceBroker broker = getBroker();

     	try
     	{
         	return broker.getCollectionByQuery( q );
     	}
     	catch( PersistenceBrokerException e )
     	{
     		logger_.log( Level.FINE, "PersistenceBrokerException during getObjectsByAttribute", e );
     		throw new ObjectStorageException( "Error querying objects", e );
     	}
     	finally
     	{
     		releaseBroker( broker );
     	}
     }

	/**
	 * Does not flush any batch after the delete.
	 */
	private void deleteByQuery( Query q )
		throws ObjectStorageException
	{
		PersistenceBroker broker = getBroker();
		try
		{
			broker.deleteByQuery( q );
		}
		catch( PersistenceBrokerException e )
		{
			logger_.log( Level.FINE, "PersistenceBrokerException during getObjectsByAttribute", e );
			throw new ObjectStorageException( "Error querying objects", e );
		}
		finally
		{
			releaseBroker( broker );
		}
	}
    
	/**
	 * Returns a live cursor tied to the broker, so the caller must consume or close it before
	 * releasing that broker.
	 */
	private Iterator getReportQueryIterator( PersistenceBroker broker, Query q )
		throws ObjectStorageException
	{
		try
		{
			return broker.getReportQueryIteratorByQuery( q );
		}
		catch( PersistenceBrokerException e )
		{
			logger_.log( Level.FINE, "PersistenceBrokerException during getObjectsByAttribute", e );
			throw new ObjectStorageException( "Error querying objects", e );
		}
	}
	
}
