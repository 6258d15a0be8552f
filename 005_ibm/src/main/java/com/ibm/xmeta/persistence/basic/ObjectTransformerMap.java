/*
 * Maps RIDs and objects to the transformer and persistent class that handle them; in this code
 * every object is handled by the same ConcreteObjectTransformer and counts as stored in the
 * concrete schema. initialize must run before getPersistentClass, because that is where the RID
 * resolver comes from, and initializeTransformers prepares the shared transformer.
 */
package com.ibm.xmeta.persistence.basic;

import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.exception.usage.UnresolvableRIDException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.concrete.ConcreteObjectTransformer;
import com.ibm.xmeta.persistence.util.PersistentClassUtils;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Map of object transformers to RIDs.
 *
 */
public class ObjectTransformerMap {
    
    private static final Logger logger_ = Logger.getLogger( ObjectTransformerMap.class.getName() );
    private ConcreteObjectTransformer concreteObjectTransformer_ = new ConcreteObjectTransformer();
    private IRIDResolver ridResolver_;
    
    public void initialize(OrmModelRegistry registry) throws PersistenceException {
    	// Only stores the registry's resolver; until this runs, getPersistentClass throws.
    	ridResolver_ = registry.getRIDResolver();
    }

    /**
     * Returns the single concrete object transformer, which is used for every object.
     */
    public ConcreteObjectTransformer getObjectTransformerForObject( EObject e ) {
        return concreteObjectTransformer_;
    }
    
    public boolean isStoredInConcreteSchema( EObject e ) {
        return this.isStoredInConcreteSchema( e.eClass() );
    }
    
    /**
     * Returns true for every class, so the EObject overload above is always true as well.
     */
    public boolean isStoredInConcreteSchema( EClass e ) {
        return true;
    }
    
    /**
     * Resolves the RID to an EClass and then to its generated persistent class. An uninitialized
     * resolver, an unknown RID and a lookup failure are all reported as UnresolvableRIDException.
     */
    public Class<?> getPersistentClass( String rid ) throws RIDException {                    
        if( ridResolver_ == null ) {
            throw new UnresolvableRIDException( "RID resolver implementation not initialized" );
        }
        EClass eClass = ridResolver_.getEClassFromRid(rid);
        if (eClass == null) {
            throw new UnresolvableRIDException( "RID not resolved: " + rid );
        } else {
            try {
                Class<?> pClass = PersistentClassUtils.getPersistentClass(eClass);
                return pClass;
            } catch (PersistenceException e) {
                // Only the message of the persistence error is kept.
                throw new UnresolvableRIDException( e.getMessage() );
            }
        }
             
    }
    
    /**
     * The PersistentEObject overload returns the same shared instance as the EObject overload.
     */
    public ConcreteObjectTransformer getObjectTransformerForObject( PersistentEObject po ) {
        return concreteObjectTransformer_;
    }
    
    /**
     * Initializes the single transformer that every getObjectTransformerForObject call returns.
     */
    public void initializeTransformers() {
        logger_.fine( "Initializing object transformers");
        
        concreteObjectTransformer_.initialize();
    }
}
