package com.ibm.iis.xmeta.client.exception.data;

/** 
 * Exception used when an optimistic lock fails
 */
public class OptimisticLockException extends LockException {

	/** Serialization version identifier */
	private static final long serialVersionUID = 8899627718569063259L;
	/**
	 * Protected so subclasses can read them, while modifiedBy_ stays private.
	 */
	protected final String rid_;
	protected final String nsURI_;
	private final String modifiedBy_;
	
	public OptimisticLockException(String rid, String nsURI, String modifiedBy)
	{
		rid_ = rid;
		nsURI_ = nsURI;
		modifiedBy_ = modifiedBy;
	}

	/**
	 * Same as the constructor above, but also records the underlying cause.
	 */
	public OptimisticLockException(String rid, String nsURI, String modifiedBy, Throwable cause)
	{
		super(cause);
		rid_ = rid;
		nsURI_ = nsURI;
		modifiedBy_ = modifiedBy;
	}
	
	/**
	 * Gets the repository's user name of the user who modified the object that invalidated the optimistic lock.
	 */
	public String getModifiedBy() 
	{
		return modifiedBy_;
	}
	
	/**
	 * Gets the RID of the object for which we could not acquire the lock.
	 */
	public String getRid() 
	{
		return rid_;
	}
	
	/**
	 * Gets the NSURI identifying the package of the object for which we could not acquire the lock.
	 */
	public String getNsUri() 
	{
		return nsURI_;
	}

	@Override
	protected String getMessageFormat() 
	{
		return "Object (RID \"{0}\" and nsURI \"{1}\") to update has been modified by another user ({2}).";
	}

	@Override
	protected Object[] getMessageArgs() 
	{
		// {2} is the modifying user. For example, RID "r1" changed by "u1" reads "...has been
		// modified by another user (u1)."
		Object[] args = new Object[] {rid_, nsURI_, modifiedBy_};
		return args;
	}
	
}
