package com.ibm.iis.xmeta.client.exception.usage;

import com.ibm.iis.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public class ObjectNotTrackedException extends InvalidParameterException {
    
    private final static Logger logger_ = Logger.getLogger(ObjectNotTrackedException.class.getName());
    
    private static final long serialVersionUID = -2522543736966461991L;
    
    /**
     * Used when no source RID is known. Its three placeholders match the three-element argument
     * array.
     */
    private static final String NULL_SOURCE_MESSAGE = "The object of class \"{0}\", nsUri = \"{1}\" and rid = \"{2}\" is not being change tracked."; 
    
    /**
     * Used when the source RID is known. Placeholders {0} to {6} match, in order, the
     * seven-element argument array.
     */
    private static final String SOURCE_DETAILS_MESSAGE = "The object of class \"{0}\", " + 
                                    "nsUri = \"{1}\" and rid = \"{2}\" is not being change tracked.  " + 
                                    " The object is referenced from object of class \"{3}\", " +
                                    "nsUri = \"{4}\" and rid = \"{5}\" through reference " + 
                                    "\"{6}\".";

    
    /**
     * Both EObject fields are transient, so they are null after deserialization. The String fields
     * below keep the details across serialization.
     */
    private final transient EObject objectNotTracked_;
    private final transient EObject sourceObject_;
    private final String referenceName_;
    
    private String objectNotTrackedClassName_;
    private String objectNotTrackedNsUri_;
    private String objectNotTrackedRid_;
    
    private String sourceObjectClassName_;
    private String sourceObjectNsUri_;
    private String sourceObjectRid_;

    /**
     * 
     * The object that was not tracked and the object that
     * contains the reference.
     * 
     * @param objectNotTracked
     * @param sourceObject may be null 
     * @param referenceName may be null
     */
    public ObjectNotTrackedException(EObject objectNotTracked, EObject sourceObject, String referenceName) {
        // objectNotTracked is expected to be non-null; sourceObject and referenceName may be null.
        this.objectNotTracked_ = objectNotTracked;
        this.sourceObject_ = sourceObject;
        this.referenceName_ = referenceName;
        
        // The RID is read first. If getRid throws, the nsUri and class name stay null as well, the
        // failure is logged and construction still completes.
        try {
            this.objectNotTrackedRid_ = XMetaUtils.getRid(objectNotTracked);
            this.objectNotTrackedNsUri_ = objectNotTracked.eClass().getEPackage().getNsURI();
            this.objectNotTrackedClassName_ = objectNotTracked.eClass().getName();
        } catch(InvalidUsageException e) {
            logger_.log(Level.SEVERE, "Could not get Rid of eObject " + objectNotTracked, e);
        }

        // Source details are filled only when a source object is given. Otherwise the source
        // fields stay null and the short message is used.
        if(this.sourceObject_ !=null)
        {
            try {

                this.sourceObjectRid_ = XMetaUtils.getRid(sourceObject);
                this.sourceObjectNsUri_ = sourceObject.eClass().getEPackage().getNsURI();
                this.sourceObjectClassName_ = sourceObject.eClass().getName();
            } catch(InvalidUsageException e) {
                logger_.log(Level.SEVERE, "Could not get Rid of eObject " + sourceObject, e);
            }
        }
    }
    
    /**
     * 
     * The RID of the object that was not tracked.
     * 
     * @return the objectNotTrackedRid
     */
    public String getObjectNotTrackedRid() {
        return objectNotTrackedRid_;
    }

    /**
     * 
     * The NSURI of the object that was not tracked 
     * 
     * @return the objectNotTrackedNsUri
     */
    public String getObjectNotTrackedNsUri() {
        return objectNotTrackedNsUri_;
    }

    /**
     * 
     * The class name of the object that was not tracked.
     * 
     * @return the objectNotTrackedClassName
     */
    public String getObjectNotTrackedClassName() {
        return objectNotTrackedClassName_;
    }

    /**
     * 
     * The EObject that was not tracked.
     * 
     * @return the objectNotTracked
     */
    public EObject getObjectNotTracked() {
        return objectNotTracked_;
    }

    /**
     * 
     * The RID of the EObject referencing the object that was not tracked
     * if the reference details were provided when the ObjectNotTrackedException
     * was created.  Null otherwise.
     * 
     * @return the sourceObjectRid
     */
    public String getSourceObjectRid() {
        return sourceObjectRid_;
    }

    /**
     * 
     * The NSURI of the EObject referencing the object that was not 
     * tracked if the reference details were provided when the 
     * ObjectNotTrackedException was created.  Null otherwise. 
     * 
     * @return the sourceObjectNsUri
     */
    public String getSourceObjectNsUri() {
        return sourceObjectNsUri_;
    }

    /**
     * 
     * The class name of the EObject referencing the object that 
     * was not tracked if the reference details were provided when 
     * the ObjectNotTrackedException was created.  Null otherwise.  
     * 
     * @return the sourceObjectClassName
     */
    public String getSourceObjectClassName() {
        return sourceObjectClassName_;
    }

    /**
     * 
     * The EObject referencing the object that was not 
     * tracked if the reference details were provided when 
     * the ObjectNotTrackedException was created.  Null otherwise.
     * 
     * @return the sourceObject
     */
    public EObject getSourceObject() {
        return sourceObject_;
    }

    /**
     * 
     * The reference that references the object that was not tracked if 
     * the reference details were provided when the 
     * ObjectNotTrackedException was created.  Null otherwise.
     * 
     * @return the referenceName
     */
    public String getReferenceName() {
        return referenceName_;
    }

    /**
     * @return the error message format, with the source object details if they are known.
     */
    @Override
    protected String getMessageFormat() {
        // This is keyed on the source RID, not the source object. If the source's RID lookup
        // failed, the short message is chosen even though a source was passed.
        if(sourceObjectRid_!=null) {
            return SOURCE_DETAILS_MESSAGE;
        }
        return NULL_SOURCE_MESSAGE;
    }

    /**
     * @return the arguments of the error message, with the source object details if they are known.
     */
    @Override
    protected Object[] getMessageArgs() {
        
        Object[] args = null;
        // Must stay in step with getMessageFormat: seven arguments for SOURCE_DETAILS_MESSAGE,
        // three for NULL_SOURCE_MESSAGE.
        if(sourceObjectRid_!=null) {
            args = new Object[] { objectNotTrackedClassName_,
                                  objectNotTrackedNsUri_,
                                  objectNotTrackedRid_,
                                  sourceObjectClassName_,
                                  sourceObjectNsUri_,
                                  sourceObjectRid_,
                                  referenceName_};
        } else {
            args = new Object[] { objectNotTrackedClassName_,
                                  objectNotTrackedNsUri_,
                                  objectNotTrackedRid_ };
        }
        return args;
    }  
}
