/*
 * Resolves EMF proxy objects for a BasicPersistence by loading them through a JDBC connection that
 * the caller supplies. A caller must set the connection with setConnection before inflate is
 * called, because inflate refuses to work without one. Any failure during resolution is logged and
 * rethrown as ProxyNotResolvableException, with the object's RID added to the message.
 */
package com.ibm.xmeta.persistence.basic;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyNotResolvableException;
import com.ibm.xmeta.pm.util.PersistenceUtils;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public class BasicPersistenceProxyResolver implements IProxyResolver {
    
    private static final Logger logger_ = Logger.getLogger( BasicPersistenceProxyResolver.class.getName() );
    private BasicPersistence persistence_;
    private Connection conn_;
    
    public BasicPersistenceProxyResolver( BasicPersistence persistence ) {
        this.persistence_ = persistence;
    }
    
    /**
     * The connection is kept until it is replaced and is used by every later inflate call; passing
     * null makes inflate fail.
     */
    public void setConnection(Connection conn) {
        this.conn_ = conn;
    }
    
    public void inflate(EObject eObject, IProxyStrategy strategy )
            throws ProxyNotResolvableException {
        
        // Fails fast without touching the persistence; the RID is included in the message to
        // identify the object.
        if( this.conn_ == null ) {
            String rid =  PersistenceUtils.getRid2(eObject);
            throw new ProxyNotResolvableException("Cannot inflate " + eObject + " (" + rid + ") due to null connection context" );            
        }
        // The guard avoids looking up the RID when FINE logging is off.
        if( logger_.isLoggable(Level.FINE) ) {
             String rid =  PersistenceUtils.getRid2(eObject);
             logger_.fine("inflating " + eObject + " (" + rid + "), " + strategy);
        }
        try {
            persistence_.resolveProxy(eObject, strategy, conn_);
        } catch (Exception e) {
        
            String rid;
            // If the RID cannot be read, "<UNKNOWN>" is used so the original failure is still
            // reported rather than hidden by this secondary error.
            try {
                rid = XMetaUtils.getRid( eObject );
            } catch( InvalidUsageException ignore ) {
                rid = "<UNKNOWN>";
            }
            
            String msg = "Cannot resolve " + eObject.eClass().getName() + " proxy (" + rid + ")";
            logger_.log( Level.SEVERE, msg, e );
            throw new ProxyNotResolvableException( msg, e );
        }
    }
    
}
