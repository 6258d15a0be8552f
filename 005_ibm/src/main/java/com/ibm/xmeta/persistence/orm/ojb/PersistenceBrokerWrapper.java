/*
 * Holds one lazily created OJB persistence broker and hands out JDBC connections from its
 * connection manager. getBroker creates the broker from the factory on first use and caches it
 * until releaseBroker returns it and clears the field. getConnection asks the manager for a
 * connection up to MAX_ATTEMPTS times, releasing each one that is not alive. releaseConnection
 * releases the connection only outside a local transaction, and then releases the broker in every
 * case.
 */
package com.ibm.xmeta.persistence.orm.ojb;

import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.accesslayer.ConnectionManagerIF;
import org.apache.ojb.broker.accesslayer.LookupException;

public final class PersistenceBrokerWrapper implements IPersistentEObjectPersistence.IBrokerWrapper {
    /** Logger */
    private static final Logger logger_ = Logger.getLogger(PersistenceBrokerWrapper.class.getName());
    
    /**
     * With 20 attempts, at most 20 connections are fetched and the 19 or 20 dead ones released
     * before giving up.
     */
    private static final int MAX_ATTEMPTS = 20;  // maximum number of attemps to re-obtain alive connection.

    /** The broker factory. */
    private AbstractOjbPersistenceBrokerFactory factory_ = null;
    
    /** The broker itself */
    private transient PersistenceBroker broker_ = null;  
    
    
    /**
     * Creates a wrapper using the given broker factory.
     * @param factory
     */
    public PersistenceBrokerWrapper(AbstractOjbPersistenceBrokerFactory factory) {
        this.factory_ = factory;
    }   
    
    public PersistenceBroker getBroker() throws PersistenceException 
    {
        if(this.broker_ != null)
        {
            // A cached broker is reused as is; nothing checks whether it is still usable.
            return this.broker_;
        }

        try 
        {
            this.broker_ = this.factory_.createBroker();
        } catch (Throwable e) {
            String msg = "OJB PB factory error";
            logger_.log(Level.SEVERE, msg, e);
            throw new PersistenceException(msg, e);
        } 
      
        return this.broker_;
    }

    public void releaseBroker()
    {
        if(this.broker_ != null)
        {
            this.factory_.releaseBroker(this.broker_);
            // Clearing the field makes the next getBroker create a new broker instead of reusing
            // the released one.
            this.broker_ = null;
        }
    }
    
    /**
     * Obtains underlying JDBC connection. This method re-try obtain alive DB connection 
     * of {@link #MAX_ATTEMPTS} times.
     */
    public Connection getConnection() throws PersistenceException {
        
        try {
            // May create the broker, so a factory failure surfaces here as a PersistenceException.
            PersistenceBroker broker = this.getBroker();
            ConnectionManagerIF connectionManager = broker.serviceConnectionManager();
            Connection conn = getConnection(connectionManager);

            if (logger_.isLoggable(Level.FINE)) 
                logger_.fine("returning " + conn);
            
            return conn;
        } catch (LookupException e) {
            throw new PersistenceException("Could not obtain a JDBC connection", e);
        }
    }
    
    /**
     * Tries to obtain alive connection.
     * 
     * @param mgr
     * @return
     * @throws PersistenceException
     * @throws LookupException   same as {@link ConnectionManagerIF#getConnection()}
     */
    private static Connection getConnection(ConnectionManagerIF mgr) throws PersistenceException, LookupException {    
        
        for (int i=0 ; i < MAX_ATTEMPTS; i++) {
            Connection conn = mgr.getConnection();
            if (mgr.isAlive(conn)) {                
                return conn; // returns alive connection
            } else {
                if (logger_.isLoggable(Level.FINE))
                    logger_.fine("Re-try open connection, releasing: " + conn);
                // Each dead connection is released before the next request, so the manager opens a
                // fresh one instead of handing back the same dead one.
                mgr.releaseConnection();
            }
        }
        
        String msg = "Error obtaining alive connection";
        if (logger_.isLoggable(Level.FINE)) {
            // The connection descriptor is added only when FINE logging is on, although the
            // message is always logged at SEVERE.
            logger_.severe(msg + " for: " + mgr.getConnectionDescriptor());
        } else {
            logger_.severe(msg);
        }
        
        throw new PersistenceException(msg);
    }

    /**
     * Releases the connection unless a local transaction is active, then releases the broker.
     * 
     * @param conn
     */
    public void releaseConnection(Connection conn) {
        try {
            PersistenceBroker broker = this.getBroker();
            ConnectionManagerIF connectionManager = broker.serviceConnectionManager();
            // Inside a local transaction the connection stays with the manager, so later
            // statements in that transaction keep using it.
            if (!connectionManager.isInLocalTransaction()) {
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("releasing " + conn);
                }
                connectionManager.releaseConnection();
            }
        } catch (PersistenceException e) {
            // Just log exception because of API.
            logger_.log(Level.WARNING, "Error releasing connection " + conn, e);
        }
        // Runs even when the connection was kept or getBroker failed, so the wrapper holds no
        // broker after this call.
        this.releaseBroker();
    }
    
  
    
}
