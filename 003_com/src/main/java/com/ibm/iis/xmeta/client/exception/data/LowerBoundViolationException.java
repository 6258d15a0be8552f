package com.ibm.iis.xmeta.client.exception.data;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * A lower bound violation occurs when committing modifications to an EMF object would cause
 * the total number of instances of an EReference on one object to have less instances
 * then the lower bound specified by the EReference.
 * This exception captures information about the reference and the object.
 */
public class LowerBoundViolationException extends ConstraintViolationException {

	private static final long serialVersionUID = 5938734525535410694L;
	private static final Logger logger_ = Logger.getLogger(LowerBoundViolationException.class.getName());
	
	/**
	 * Transient, so it is null after deserialization. That is why the RID, class name and nsURI
	 * are copied into strings.
	 */
	private transient EObject eObject_;
	private final String featureName_;
	private String objectRid_ = null;
	private String objectEClass_ = null;
	private String objectNsuri_ = null;
	
	/**
	 * Creates a new <code>LowerBoundViolationException</code> instance.
	 *
	 * @param eObject The object
	 * @param featureName The feature that was violated
	 */
	public LowerBoundViolationException(EObject eObject, String featureName)
	{
		eObject_ = eObject;
		featureName_ = featureName;
		// store info that stays available after deserialization.
		try
		{
			// The RID is read first. If that fails, the class name and nsURI are skipped too and
			// stay null, and only a log entry records it.
			objectRid_ =  XMetaUtils.getRid(eObject);
			objectEClass_ = eObject.eClass().getName();
			objectNsuri_ = eObject.eClass().getEPackage().getNsURI();
		} 
		catch (InvalidUsageException e)
		{
			logger_.log( Level.SEVERE, "Could not get Rid of eObject " + eObject, e);
		} 
	}
	
	/**
	 * Creates a new <code>LowerBoundViolationException</code> instance.
	 *
	 * @param featureName The feature that was violated
	 * @param rid The RID of the object
	 * @param nsUri The object's EClass.getEPackage().getNsURI()
	 * @param eClassName The object's EClass.getName()
	 */
	public LowerBoundViolationException(String featureName, String rid, String nsUri, String eClassName)
	{
		// There is no EObject here, so getEObject returns null.
		objectRid_ = rid;
		featureName_ = featureName;
		objectEClass_ = eClassName;
		objectNsuri_ = nsUri;
	}
	
	/**
	 * Gets the name of the feature whose lower bound was violated.
	 */
	public String getFeatureName()
	{
		return featureName_;
	}

	/**
	 * Gets the EObject that was being modified that caused the exception.
	 * null if the exception was created without an object or was deserialized.
	 */
	public EObject getEObject()
	{
		return eObject_;
	}
	
	@Override
	protected String getMessageFormat() 
	{

		String message = "A lower bound was violated for feature \"{0}\" on {1}:{2} - nsUri={3}";
		return message;
	}
	
	@Override
	protected Object[] getMessageArgs()
	{
		// {1}:{2} prints the class, then the RID. For example, feature "owner" on a Table with RID
		// "r1" reads "A lower bound was violated for feature "owner" on Table:r1 - nsUri="
		// followed by the nsURI.
		Object[] args = new Object[] {featureName_, objectEClass_, objectRid_, objectNsuri_};
		return args;
	}
	
	/**
	 * Gets the RID of the object that has the lower bound violation.
	 */
	public String getObjectRid()
	{
		return objectRid_;
	}
	
	/**
	 * Gets the EClassName of the object that has the lower bound violation.
	 */
	public String getObjectEClass()
	{
		return objectEClass_;
	}
	
	/**
	 * Gets the nsUri of the object that has the lower bound violation.
	 */
	public String getObjectNsuri()
	{
		return objectNsuri_;
	}
}
