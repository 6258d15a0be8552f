package com.ibm.xmeta.persistence.orm.ojb;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.PBFactoryException;
import org.apache.ojb.broker.PBKey;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerFactory;

/**
 * BasicOjbPersistenceBrokerFactory is class
 * that is used to create and release persistence brokers. The persistence
 * broker is the object through which JDBC connections are retrieved. The
 * method is <b>createBroker</b> and that must be paired with a call to 
 * <b>releaseBroker</b>.  The <b>createBroker</b> method
 * will create the broker from the broker factory once per connection descriptor
 * alias and cache it for later calls. 
 * <b>releaseBroker</b> does nothing; the cached brokers are closed by
 * <b>releaseFactory</b>.
 * 
 *
 */
public class BasicOjbPersistenceBrokerFactory extends
    AbstractOjbPersistenceBrokerFactory {
    
// instance variables--------------------------------------------------------
    
    
    /**
     * The logger.
     */
    private static final Logger logger_ = 
        Logger.getLogger(BasicOjbPersistenceBrokerFactory.class.getName());
    
    /**
     * Cached broker for the default JDBC connection descriptor.
     */
    private PersistenceBroker defaultBroker_ = null;
    
    /**
     * Map of connection descriptor alias to brokers for all aliases other than the default one.
     */
    private Map<String,PersistenceBroker> brokerMap_=null;
    

// public API ----------------------------------------------------------------

    /**
     * create or return a broker for internal use or when controlling access for a pre-existing 
     * connection is not relevant
     * @param pbkey
     * @return PersistenceBroker
     * @throws OjbPersistenceBrokerFactoryException when the broker cannot be retrieved
     */
    protected PersistenceBroker createPersistenceBroker(PBKey pbkey) throws OjbPersistenceBrokerFactoryException
    {
    	// Brokers are cached per alias, so repeated calls with the same key return the same broker
    	// instance.
    	PersistenceBroker broker;
    	final String jdbcKey = pbkey.getAlias();
        try{
            
            // The base createBroker always passes the default alias key. The map branch is
            // therefore filled only by direct calls made with another key.
            if (DEFAULT_JDBC_CONNECTION_DESCRIPTOR.equals(jdbcKey))
            {
                if (defaultBroker_ == null)
                {
                	defaultBroker_ = PersistenceBrokerFactory.createPersistenceBroker(pbkey);
                }
            	broker = defaultBroker_;
            }
            else
            {
            	// we are NOT using the default database schema. We have to find the id among our brokerMap
            	broker = brokerMap_==null? null: brokerMap_.get(jdbcKey);
                if (broker == null)
                {
                	// not there. We have to add it to our brokerMap.
                	broker = PersistenceBrokerFactory.createPersistenceBroker(pbkey);
                	// The map is created lazily with capacity 1, because it stays null unless a
                	// non-default alias is ever used.
                	if (brokerMap_ == null)
                	{
                		// create a hashmap with an initial size of 1
                		brokerMap_ = new HashMap<String,PersistenceBroker>(1);
                	}
                	brokerMap_.put(jdbcKey,broker);
                }
            }
        }   
        catch (PBFactoryException e){
            final String msg = "Error creating broker for " + jdbcKey;
            logger_.log(Level.SEVERE,msg, e);
            // The PBFactoryException is logged as severe and rethrown wrapped. Nothing is cached
            // on failure, so the next call tries again.
            throw new OjbPersistenceBrokerFactoryException(msg,e);
        }
        return broker;
    }
    
    /**
     * Intentionally empty: the returned brokers are shared and cached. Closing one here would
     * break later callers, so closing is left to releaseFactory.
     */
    public void releaseBroker(PersistenceBroker broker)
	{
        
	}
    
    private void writeObject(ObjectOutputStream out)
	    throws IOException
	{
	    // Serialization is refused even though the base class is Serializable, because this
	    // factory holds live cached brokers.
	    throw new NotSerializableException("This broker factory should not be used in an " +
	                                       "application server context and is not serializable.");
	}
    
    private void readObject(ObjectInputStream in)
    	throws IOException
	{
		throw new NotSerializableException("This broker factory should not be used in an " +
										   "application server context and is not serializable.");
	}
    
    /**
     * release broker factory &amp; cached brokers
     * as well as static resources like a java.sql.Connection
     */
    public void releaseFactory()
    {
    	PersistenceBroker defaultBroker = defaultBroker_;
    	Map<String,PersistenceBroker> map=brokerMap_;
		// The fields are cleared before any broker is closed, so later calls create new brokers
		// instead of reusing closed ones.
		defaultBroker_ = null;
		brokerMap_ = null;
		
		if (defaultBroker!=null)
    	{
    		defaultBroker.close();
    	}        
		if (map!=null)
		{
			Iterator<PersistenceBroker> iter = map.values().iterator();
			while (iter.hasNext())
			{
				// Brokers are closed one by one with no catch. If one close throws, the remaining
				// brokers are left open and are no longer referenced.
				iter.next().close();
			}
		}
    }

}
