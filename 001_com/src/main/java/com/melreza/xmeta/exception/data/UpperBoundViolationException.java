/*
 * Signals that a feature held more values than its upper bound allows. It records the feature name
 * plus the object's RID, nsURI and EClass name, taken either from a live EObject or from plain
 * values. These fields feed the argument array in the numbered order that the message format
 * expects.
 */
package com.melreza.xmeta.exception.data;

import com.ibm.iis.xmeta.client.exception.data.ConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Thrown when an upper bound violation is encountered.
 *
 */
public class UpperBoundViolationException extends ConstraintViolationException {
    private static final long serialVersionUID = -1661207933211464888L;
    private static final Logger logger_ = Logger.getLogger(UpperBoundViolationException.class.getName()); //$NON-NLS-1$
	/**
	 * As a transient field, it is not serialized, so after deserialization getEObject returns
	 * null. The string fields still carry the object's identity.
	 */
	private final transient EObject eObject_;
	private final String featureName_;
	private String rid_;
	private String nsUri_;
	private String className_;

    public UpperBoundViolationException(EObject eObject, String featureName) {
    	eObject_ = eObject;
    	featureName_ = featureName;
    	
    	// getRid runs first, so if it throws, nsUri_ and className_ are never set. All three stay
    	// null and only a log entry records the failure.
    	try {
    		rid_ = XMetaUtils.getRid(eObject);
    		nsUri_ = eObject.eClass().getEPackage().getNsURI();
    		className_ = eObject.eClass().getName();
    	} catch(InvalidUsageException e) {
    		logger_.log(Level.SEVERE, "Could not get Rid of eObject " + eObject, e );
    	}    
    }
    
    public UpperBoundViolationException(String featureName, String rid, String nsUri, String className) {
    	super();
    	// Only the EObject-free identity is available here, so getEObject returns null for
    	// exceptions built this way.
    	this.eObject_ = null;
    	this.featureName_ = featureName;
    	this.rid_ = rid;
    	this.nsUri_ = nsUri;
    	this.className_ = className;
    }
    
    /**
	 * @return the name of the feature who's upper bound was violated
	 */
	public String getFeatureName() 
	{
		return featureName_;
	}

	/**
	 * 
	 * @return the EObject of the class, who's upper bound was violated
	 */
	public EObject getEObject() {
		return eObject_;
	}
	
	/**
	 * 
	 * @return the RID holding the EReference value that was violated
	 */
	public String getRid() {
		return rid_;
	}

	public String getNsUri() {
		return nsUri_;
	}

	public String getClassName() {
		return className_;
	}

	@Override
	protected String getMessageFormat() {
		String message =  "An upper bound was violated for the feature \"{1}\" on EObject with class name \"{0}\", nsUri = \"{2}\" and rid = \"{3}\"";
		return message;	
	}
	
	@Override
	protected Object[] getMessageArgs() {
    	// For example, class "Table", feature "columns", nsUri "urn:m" and rid "R9" render as:
    	// upper bound violated for "columns" on class "Table", nsUri "urn:m", rid "R9".
    	Object[] args = {className_, featureName_ , nsUri_, rid_};
    	return args;
	}	
	


}
