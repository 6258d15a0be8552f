package com.melreza.xmeta.exception.data;

import com.ibm.iis.xmeta.client.exception.data.ConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Thrown when a lower bound is violated.
 *
 */
public class LowerBoundViolationException extends ConstraintViolationException {
    private static final long serialVersionUID = 5938734525535410694L;
    private static final Logger logger_ = Logger.getLogger(LowerBoundViolationException.class.getName()); //$NON-NLS-1$
    /**
     * Transient, so after deserialization getEObject returns null. The RID, class and nsURI
     * strings still carry the object's identity.
     */
    private transient EObject eObject_ ;
    private final String featureName_;
    private String objectRid_ = null;
    private String objectEClass_ = null;
    private String objectNsuri_ = null;

    /**
     * 
     * @param eObject The model object on which the bound was violated.
     * @param featureName The feature for which the lower bound was violated.
     */
    public LowerBoundViolationException(EObject eObject, String featureName) {
    	eObject_ = eObject;
    	featureName_ = featureName;
    	// The RID is read first. If it fails, the class and nsURI stay null as well, and the
    	// exception is still built with "null" in its message.
    	try {
    		objectRid_ = XMetaUtils.getRid(eObject );
    		objectEClass_ = eObject.eClass().getName();
    		objectNsuri_ = eObject.eClass().getEPackage().getNsURI();
    	} catch(InvalidUsageException e) {
    		logger_.log(Level.SEVERE, "Could not get Rid of eObject " + eObject, e );
    	}    	
    }
    
    /**
     * 
     * @param featureName The feature for which the lower bound was violated.
     * @param rid Rid of the object for which the lower bound was violated
     * @param nsUri nsUri of the feature's containing EClass
     * @param eClassName the containing EClass name
     */
    public LowerBoundViolationException(String featureName, String rid, String nsUri, String eClassName) {
    	// No EObject is given, so getEObject returns null for exceptions built this way.
    	objectRid_ = rid;
    	featureName_ = featureName;    
    	objectEClass_ = eClassName;
    	objectNsuri_ = nsUri;
    }
    
    /**
	 * @return the name of the feature who's lower bound was violated
	 */
	public String getFeatureName() {
		return featureName_;
	}

	/**
	 * 
	 * @return the EObject of the containing class, who's lower bound was violated
	 */
	public EObject getEObject() {
		return eObject_;
	}
	
	@Override
	protected String getMessageFormat()
	{
		String message =  "A lower bound was violated for feature \"{0}\" on {1}:{2} - nsUri={3}";
		return message;
	}
	
	@Override
	protected Object[] getMessageArgs() {
		// The order must match the format: feature, class, RID, nsURI.
		Object[] args = {featureName_, objectEClass_, objectRid_, objectNsuri_};
		return args;
	}

	/**
	 * @return the RID of the object on which the lower bound was violated.
	 */
	public String getObjectRid() {
		return objectRid_;
	}

	/**
	 * 
	 * @return the EClass name of the class holding the restricted EReference
	 */
	public String getObjectEClass() {
		return objectEClass_;
	}

	public String getObjectNsuri() {
		return objectNsuri_;
	}
	
	
}
