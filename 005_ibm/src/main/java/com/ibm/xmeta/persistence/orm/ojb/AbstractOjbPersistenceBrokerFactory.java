package com.ibm.xmeta.persistence.orm.ojb;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.PBKey;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.metadata.ConnectionRepository;
import org.apache.ojb.broker.metadata.MetadataManager;

/**
 * AbstractOjBPersistenceBrokerFactory is class
 * that is used to create and release persistence brokers. The persistence
 * broker is the object through which JDBC connections are retrieved. The
 * method is <b>createBroker</b> and that must be paired with a call to 
 * <b>releaseBroker</b>.  The <b>createBroker</b> method
 * will create the broker and configure it properly with a call to
 * <b>createPersistenceBroker</b>. The <b>releaseBroker</b> method should be
 * called to release any resources that need to be paired with the creation. 
 * <b>releaseFactory</b> can be called to release any other factory resources 
 * that need to be released
 * 
 */
public abstract class AbstractOjbPersistenceBrokerFactory implements Serializable {
    
// instance variables--------------------------------------------------------
    
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = -6497136171364884011L;
    
    /**
     * The logger.
     */
    private static final Logger logger_ = 
        Logger.getLogger(AbstractOjbPersistenceBrokerFactory.class.getName());
    
    /**
     * All of our PersistenceBrokers will be configured to use the
     * same JDBC connection descriptor.
     */
    public static final String DEFAULT_JDBC_CONNECTION_DESCRIPTOR =
        "default";
    
    /**
     * Since the PB Key is the same in every instance, it is safe
     * to cache it for faster performance.
     */
    private PBKey cachedPbKey_ = null;
    
    

    
// public API ----------------------------------------------------------------

    /**
     * create a broker for internal use or when controlling access for a pre-existing 
     * connection is not relevant
     * @return PersistenceBroker the created persistence broker
     * @throws OjbPersistenceBrokerFactoryException when the broker cannot be created
     */
    public PersistenceBroker createBroker() throws OjbPersistenceBrokerFactoryException
    {
    	// The key is looked up once and then reused from the cache. Every broker is therefore
    	// created for the default connection descriptor alias.
    	final PBKey pbkey = getPBKey();
    	
        final PersistenceBroker pb = createPersistenceBroker(pbkey);
        // The level check avoids building the message string when FINER is off.
        if (logger_.isLoggable(Level.FINER)){
            logger_.finer("" + this + " create " + pb + " key=" + pbkey);            
        }
    	return pb;
    }

    /**
     * create and configure a persistence broker
     * @param pbkey
     * @return PersistenceBroker
     * @throws OjbPersistenceBrokerFactoryException
     */
    protected abstract PersistenceBroker createPersistenceBroker(PBKey pbkey) throws OjbPersistenceBrokerFactoryException;

    /**
     * Get the PB key. The persistence broker factory will create a persistence broker based on
     * a persistance broker key. We can cache the key since it always remains the same.
     * @return PBKey the key for the persistence broker factory
     */
    private PBKey getPBKey() throws OjbPersistenceBrokerFactoryException
    {
    	// The field is read once into a local, and a null field triggers a fresh lookup that is
    	// then cached. Because the alias is fixed, a repeated lookup yields an equivalent key.
    	PBKey pbkey = cachedPbKey_;
        if (pbkey!=null)
        {
        	return pbkey;
        }
        pbkey = getPBKey(DEFAULT_JDBC_CONNECTION_DESCRIPTOR);
        cachedPbKey_ = pbkey;
    	return pbkey;
    }
    
    
    /**
     * Get the PB key for a specific jdbcConnectionDescriptor.
     * @param jdbcConnectionDescriptor
     * @return PBKey connection info with a connection pool created based on that configuration
     */
    private static PBKey getPBKey(String jdbcConnectionDescriptor) 
    {
        //we should always have a persistence key for our default Jdbc configuration name
        final MetadataManager metadataManager = MetadataManager.getInstance();
        final ConnectionRepository connectionRepository = metadataManager.connectionRepository();
        // The key comes from OJB's global MetadataManager. The descriptor named by the alias must
        // already be configured there before the first broker is created.
        return connectionRepository.getStandardPBKeyForJcdAlias(jdbcConnectionDescriptor);
    }
    
    /**
     * release broker when done with processing
     * @param broker
     */
    public abstract void releaseBroker(PersistenceBroker broker);
    
    /**
     * release broker factory (OJB will cache connection descriptor information for optimization)
     * as well as static resources like a java.sql.Connection
     */
    public abstract void releaseFactory();

}
