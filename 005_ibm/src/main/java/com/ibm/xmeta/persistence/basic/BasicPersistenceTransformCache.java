/*
 * Provides a per-connection lookup layer for EObjects during transformation: a local map from RID
 * to EObject that sits in front of the BasicPersistence cache and the database. Lookups try the
 * local map first, then the persistence cache or a load by RID, and store what they find locally.
 * putEObject and removeEObject keep the local map and the persistence cache in step.
 * ensureReferencedInDatabase groups objects by EClass and checks in batches that each one exists
 * in the repository.
 */
package com.ibm.xmeta.persistence.basic;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.ReferencedObjectNotFoundException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.transformer.ObjectTransformationContext;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Keeps a transformation cache and a list of EObjects transformed.
 */
public class BasicPersistenceTransformCache {
    
    private static final Logger logger_ = Logger.getLogger( BasicPersistenceTransformCache.class.getName() );
    private BasicPersistence persistence_;
    private Connection conn_;
    
    /**
     * Holds only the objects seen through this instance; its own monitor serializes all reads and
     * writes except size and getCachedObjects.
     */
    private Map<String,EObject> theCache_ = new HashMap<String,EObject>();
    
    public BasicPersistenceTransformCache( BasicPersistence persistence, Connection conn ) {
        this.persistence_ = persistence;
        this.conn_ = conn;
    }
    
    /**
     * Writes to both caches while holding the lock, so no other thread using this instance sees
     * the local map updated while the persistence cache is not.
     */
    public void putEObject( String id, EObject object, ObjectTransformationContext transformationContext  ) {
        synchronized ( theCache_ ) {
            
            theCache_.put( id, object);
            persistence_.putObjectInCache( id, object, transformationContext );
            
        }
    }
    
    /**
     * Empties only the local map; objects already pushed to the persistence cache stay there.
     */
    public void clear() {
        synchronized( theCache_ ) {
            theCache_.clear();
        }
    }
    
    public EObject getEObject( String id, ObjectTransformationContext transformationContext ) throws InvalidUsageException, DataAccessException, PersistenceException {
        EObject ret = null;
        // The lock is held across the database load, so concurrent misses on this instance wait
        // for each other instead of loading the same object twice.
        synchronized( theCache_ ) {
            
            Object o = theCache_.get( id );
            if( o != null ) {
                ret = (EObject) o;
            } else {
                ret = loadObject( id, transformationContext );
                if( ret != null ) {
                    // Calling putEObject re-enters the same monitor, which Java allows, and also
                    // publishes the loaded object to the persistence cache.
                    putEObject( id, ret, transformationContext ); 
                }
            }                
        }        
        return ret;
    }
    
    /**
     * Unlike getEObject, this consults only the persistence cache and never the database, and it
     * releases the lock during that lookup, so two threads may fetch the same RID and the later
     * put simply overwrites the earlier one.
     */
    public EObject getObjectFromCache( String rid, ObjectTransformationContext transformationContext ) throws DataAccessException, PersistenceException {
        EObject o = null;
        synchronized( theCache_ ) {
            o = theCache_.get( rid );
            
        }
        if( o == null ) {
            o = persistence_.loadObjectFromCache( rid, transformationContext );
            if( o != null ) {
                synchronized( theCache_ ) {
                    // Stored locally only, since the object came from the persistence cache
                    // already.
                    theCache_.put( rid, o );
                }
            }
        }
        return o;
    }
    
    public void removeEObject( String id ) {
        synchronized ( theCache_ ) {
            
            theCache_.remove( id );
            // Removes from both caches under the lock, mirroring putEObject.
            persistence_.removeObjectFromCache( id );
            
        }    
    }
    
    private EObject loadObject( String id, ObjectTransformationContext transformationContext ) throws InvalidUsageException, DataAccessException, PersistenceException {
        // Requests a one-element list and returns its first entry.
        List<EObject> eobjs = persistence_.getByRid(Collections.singletonList(id), transformationContext );
        EObject eobj = eobjs.get( 0 );
        return eobj;
    }
    
    /**
     * Issues one existence query per EClass rather than per object. It stops at the first class
     * that has missing RIDs, and it reports only one of those RIDs together with the class
     * namespace URI and name.
     */
    public void ensureReferencedInDatabase( Collection<EObject> eobjs ) throws DataAccessException, PersistenceException {
        
        Map<EClass, Collection<String>> ridsByClass = getRidsByEClass( eobjs );
        Iterator<Map.Entry<EClass, Collection<String>>> it = ridsByClass.entrySet().iterator();
        while( it.hasNext() ) {
            Map.Entry<EClass, Collection<String>> entry = it.next();
            // Removes the entry from the local grouping map once it has been read; the map is not
            // used after the loop.
            it.remove();
            EClass eclass = entry.getKey();
            List<String> rids = new ArrayList<String>( entry.getValue() );
            Collection<String> nonExistent = persistence_.existsInRepository( rids, eclass, true, conn_ );
            
            if( nonExistent.size() > 0 ) {
                
                throw new ReferencedObjectNotFoundException( nonExistent.iterator().next(), eclass.getEPackage().getNsURI(), eclass.getName() );                
            }
        }        
    }
    
    /**
     * Groups RIDs by EClass. The HashSet drops duplicate RIDs. An object whose RID cannot be read
     * is logged and left out, so it is never checked for existence.
     */
    private static Map<EClass, Collection<String>> getRidsByEClass( Collection<EObject> eobjs ) throws DataAccessException {
        Map<EClass, Collection<String>> objsByClass = new HashMap<EClass, Collection<String>>();
        EObject eobj = null;
 
        Iterator<EObject> it = eobjs.iterator();
        while( it.hasNext() ) {
            eobj = it.next();
            try {
                EClass eclass = eobj.eClass();
                Collection<String> c = objsByClass.get( eclass );
                if( c == null ) {
                    c = new HashSet<String>();
                    objsByClass.put( eclass, c );                   
                }
                String rid = XMetaUtils.getRid( eobj );
                c.add( rid );
            } catch (InvalidUsageException e) {
                String msg = "Error obtaining RID for " + eobj;
                logger_.log( Level.SEVERE, msg, e );
                
            }
        }
        return objsByClass;
    }

    /**
     * Fills ridToEObject and returns objects in the order of rids. For example, given rids [a,b,c]
     * where b is cached as a full object, a is unknown and c is cached only as a proxy, only [a,c]
     * is loaded in one call, and the result is [A,B,C].
     */
    public List<EObject> getEObjects(List<String> rids, Map<String, EObject> ridToEObject, ObjectTransformationContext transformationContext ) throws InvalidUsageException, DataAccessException, PersistenceException {
        List<String> ridsToLoad = new LinkedList<String>();
        for (String rid : rids) {
            EObject e = getObjectFromCache( rid, transformationContext );
            if (e == null) {
                ridsToLoad.add(rid);
            }
            else if (EObjectUtils.isProxy(e)) {
                ridsToLoad.add(rid);               
            }
            else
            {
                ridToEObject.put(rid, e);
            }
        }
        
        //load what is unknown
        List<EObject> loadedObjects = persistence_.getByRid(ridsToLoad, transformationContext );
        // Pairs loaded objects with requested RIDs by position, so this relies on getByRid
        // returning objects in request order; pairing stops at the shorter of the two lists.
        if (loadedObjects != null) {
            Iterator<EObject> it1 = loadedObjects.iterator();
            Iterator<String> it2 = ridsToLoad.iterator();
            while (it1.hasNext()
                    && it2.hasNext()) {
                ridToEObject.put(it2.next(), it1.next());
            }
        }

        // A RID that was neither cached nor loaded, and was not already in the caller's map,
        // yields null at its position.
        List<EObject> ret = new ArrayList<EObject>(rids.size());
        for (String rid : rids) {
            ret.add(ridToEObject.get(rid));
        }
        
        return ret;
    }
    
    public int size() {
        return theCache_.size();
    }
    
    public Collection<EObject> getCachedObjects() {
        // A read-only view backed by the map, so later puts and removes show through it.
        return Collections.unmodifiableCollection( theCache_.values() );
    }
    
    public Connection getConnection() {
        return conn_;
    }
    
}
