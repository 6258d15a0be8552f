package com.ibm.iis.xmeta.client.exception;

import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Phantom Object Exception - thrown whenever a phantom object is encountered.
 */
public class PhantomObjectException extends ServiceException {

    private static final long serialVersionUID = 3828030835527621445L;
    
    /** Logger instance for phantom object */
    private static final Logger logger_ = Logger.getLogger(PhantomObjectException.class.getName());
    
    /** The rid for the objects */
    private final String rid_;
    
    /** The object from the cache */
    private final transient EObject objectFromCache_;
    
    /** The creation stack for the object from the cache */
    private final Exception objectFromCacheCreated_;
    
    /** The phantom object */
    private final transient EObject phantomObject_;
    
    /** The creation stack for the phantom object */
    private final Exception phantomObjectCreated_;

    /**
     * Constructor
     * 
     * @param objectFromCache the real object from the cache
     * @param phantomObject the phantom object
     */
    public PhantomObjectException(EObject objectFromCache, 
                                  EObject phantomObject) {
        rid_ = getRid(objectFromCache);
        objectFromCache_ = objectFromCache;
        if (objectFromCache instanceof XMetaEStoreEObjectImpl){
           objectFromCacheCreated_ = ((XMetaEStoreEObjectImpl)objectFromCache).getCreatedStack(); 
        }
        else{
            objectFromCacheCreated_ = null;
        }
        phantomObject_ = phantomObject;
        if (phantomObject instanceof XMetaEStoreEObjectImpl){
            phantomObjectCreated_ = ((XMetaEStoreEObjectImpl)phantomObject).getCreatedStack();
        }
        else{
            phantomObjectCreated_ = null;
        }
        // Log the creation stacks right away, where the exception is created.
        logPhantomInformation();
    }
    
    /**
     * Logs the phantom information where relevant.
     */
    private void logPhantomInformation(){
        if (phantomObjectCreated_!=null){
            logger_.severe("Phantom object was created here: "+phantomObjectCreated_);
            phantomObjectCreated_.printStackTrace();
        }
        if (objectFromCacheCreated_!=null){
            logger_.severe("Object in cache was created here: "+objectFromCacheCreated_);
            objectFromCacheCreated_.printStackTrace();
        }
    }
    
    /**
     * Get an object's rid
     * @param object for which to get the rid
     * @return the rid of the object passed in, the string UNKNOWN if it has none
     */
    private String getRid(EObject object){
        try{
            return EObjectUtils.getEObjectId(object);
        }
        catch(IdAttributeNotFoundException iannfe){
            return "UNKNOWN";
        }
    }
    
    /**
     * Getter for the RID
     * @return the rid 
     */
    public String getRid(){
        return rid_;
    }
    
    /**
     * Getter for the object from the cache
     * @return the EObject from the cache (this is a transient member variable
     * so it will be null after re-serialization
     */
    public EObject getObjectFromCache(){
        return objectFromCache_;
    }
    
    /**
     * Getter for the object from the cache's creation stack
     * @return the exception (just created, not thrown) for from the point of creation
     * of the object from the cache
     */
    public Exception getObjectFromCacheCreated(){
        return objectFromCacheCreated_;
    }
    
    /**
     * Getter for the phantom object
     * @return the phantom object (this is a transient member variable
     * so it will be null after re-serialization
     */
    public EObject getPhantomObject(){
        return phantomObject_;
    }
    
    /**
     * Getter for the phantom object's creation stack
     * @return the exception (just created, not thrown) for from the point of creation
     * of the phantom object
     */
    public Exception getPhantomObjectCreated(){
        return phantomObjectCreated_;
    }
}
