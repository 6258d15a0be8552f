package com.ibm.xmeta.persistence.orm.ojb;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.PBFactoryException;
import org.apache.ojb.broker.PBKey;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.core.PersistenceBrokerFactoryFactory;
import org.apache.ojb.broker.core.PersistenceBrokerFactoryIF;

/**
 * This class implements the AbstractOjbPersistenceBrokerFactory interface. It creates and manages
 * persistence brokers in a J2EE context through the OJB persistence broker factory.
 * 
 */
public class J2EEPersistenceBrokerFactory extends AbstractOjbPersistenceBrokerFactory
{
    
// instance variables--------------------------------------------------------
    
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 165672653756085L;

    /**
     * The logger.
     */
    private static final Logger logger_ = 
        Logger.getLogger(J2EEPersistenceBrokerFactory.class.getName());
    
    
// extended methods----------------------------------------------------------
    
    /**
     * Create a persistence broker.
     * @param pbkey The persistence broker key.
     * @return PersistenceBroker created persistence broker.
     * @throws OjbPersistenceBrokerFactoryException when there is a problem creating the broker
     */
    protected PersistenceBroker createPersistenceBroker(PBKey pbkey) throws OjbPersistenceBrokerFactoryException
    {
        try
        {
            // Uses OJB's global broker factory, which may hand out pooled brokers.
            final PersistenceBrokerFactoryIF pbf = 
                PersistenceBrokerFactoryFactory.instance();
            final PersistenceBroker broker = pbf.createPersistenceBroker(pbkey);
            return broker;
     
        }
        catch(PBFactoryException e)
        {
            String msg = "Error creating broker for alias " + (pbkey != null ? pbkey.getAlias() : "<NULL>");
            // Logged only at FINE because the failure is rethrown and reported by the caller.
            logger_.log(Level.FINE, msg, e);
            throw new OjbPersistenceBrokerFactoryException(msg, e);
        }
    }
    
    
    /**
     * Release a broker. This method will close the broker.
     */
    public void releaseBroker(PersistenceBroker broker)
    {
        //remove all persistence broker listeners before closing
        //the broker so that they are not kept alive.
        broker.removeAllListeners();
        
        broker.close();
    }
    
    
    /**
     * In a J2EE context, there is nothing to do to release the factory.
     */
    public void releaseFactory()
    {
        //nothing to do here
    }

}
