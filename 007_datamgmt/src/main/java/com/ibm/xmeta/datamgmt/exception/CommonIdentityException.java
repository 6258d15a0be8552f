package com.ibm.xmeta.datamgmt.exception;

/**
 * Common identity exception, occurs when an identity to locate 
 * a metadata asset is not valid. 
 */
public class CommonIdentityException extends CommonBaseException
{

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = -5835425047533714317L;

	/**
	 * Default constructor.
	 */
	public CommonIdentityException()
	{
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param message Detail message
	 */
	public CommonIdentityException(String message)
	{
		super(message);
	}
	
	/**
	 * Constructor
	 * 
	 * @param message Detail message
	 * @param cause The cause of this identity exception
	 */
	public CommonIdentityException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	/**
	 * Constructor
	 * 
	 * @param cause The cause of this identity exception
	 */
	public CommonIdentityException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @see com.ibm.xmeta.datamgmt.exception.CommonBaseException#getMessageArgs()
	 */
	@Override
	protected Object[] getMessageArgs()
	{
		// This exception supplies no message arguments.
		return null;
	}

	/**
	 * @see com.ibm.xmeta.datamgmt.exception.CommonBaseException#getMessageFormat()
	 */
	@Override
	protected String getMessageFormat()
	{
		// Returns null, as getMessageArgs() does; this class defines no message format of its own.
		return null;
	}
}
