package com.ibm.iis.xmeta.client.exception.data;

/**
 * Thrown when an object with a given RID and NSURI does not exist in the database. 
 */
public class ObjectNotFoundException extends DataAccessException 
{
	private static final long serialVersionUID = 965891198137998457L;
	
	private final String rid_;
	/**
	 * Protected so subclasses can read it. The RID is reachable only through getRid.
	 */
	protected final String nsURI_;
	
	public ObjectNotFoundException(String rid, String nsURI)
	{
		rid_ = rid;
		nsURI_ = nsURI;
	}

	@Override
	protected String getMessageFormat() 
	{
		String message = "The object with RID \"{0}\" and nsURI \"{1}\" does not exist in the database.";
		return message;
	}
	
	@Override
	protected Object[] getMessageArgs() 
	{
		// For RID "r1", the text starts "The object with RID "r1" and nsURI", followed by the
		// nsURI.
		Object[] args = new Object[] {rid_, nsURI_};
		return args;
	}
	
	/**
	 * Gets the RID of the object on which an operation was attempted.
	 */
	public String getRid() 
	{
		return rid_;
	}
	
	
	/**
	 * Gets the NSURI identifying the package of the object on which an operation was attempted.
	 */
	public String getNsUri() 
	{
		return nsURI_;
	}
}
