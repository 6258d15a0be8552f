package com.ibm.iis.xmeta.client.exception.usage;

import com.ibm.iis.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * 
 * The ObjectTrackedException is thrown if an operation is performed on a domain object
 * that is not allowable when the domain object is being change tracked.   
 * 
 *
 */
public class ObjectTrackedException extends InvalidParameterException {
    
    private final static Logger logger_ = Logger.getLogger(ObjectTrackedException.class.getName());

    private static final long serialVersionUID = 2999061262564904737L;
    
    /**
     * Transient, so this is null after deserialization, while the three String fields still hold
     * the object's details.
     */
    private final transient EObject objectTracked_; 
    
    private String objectTrackedClassName_;
    private String objectTrackedNsUri_;
    private String objectTrackedRid_;

    /**
     * Returns an ObjectTrackedException given the object that was being tracked
     * and an error message to display. 
     * 
     * @param objectTracked
     * @param msg
     */
    public ObjectTrackedException(EObject objectTracked, String msg) {
        // objectTracked is expected to be non-null. The message goes to the superclass, and this
        // class overrides no message format.
        super(msg);
        this.objectTracked_ = objectTracked;
        
        // If getRid throws, the RID, nsUri and class name all stay null. The failure is logged and
        // the exception is still built.
        try {
            this.objectTrackedRid_ = XMetaUtils.getRid(objectTracked);
            this.objectTrackedNsUri_ = objectTracked.eClass().getEPackage().getNsURI();
            this.objectTrackedClassName_ = objectTracked.eClass().getName();
        } catch(InvalidUsageException e) {
            logger_.log(Level.SEVERE, "Could not get Rid of eObject " + objectTracked, e);
        }
    }
            
    /**
     * Returns the rid of the object that was tracked.
     * 
     * @return
     */
    public String getObjectTrackedRid() {
        return objectTrackedRid_;
    }

    /**
     * Returns the nsUri of the object that was tracked.
     * 
     * @return
     */
    public String getObjectTrackedNsUri() {
        return objectTrackedNsUri_;
    }

    /**
     * Returns the classname of the object that was tracked.
     * 
     * @return
     */
    public String getObjectTrackedClassName() {
        return objectTrackedClassName_;
    }

    /**
     * Returns the object that was tracked
     * 
     * @return
     */
    public EObject getObjectTracked() {
        return objectTracked_;
    }
}
