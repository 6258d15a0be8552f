package com.ibm.xmeta.datamgmt.exception;

import com.ibm.iis.xmeta.client.exception.XMetaException;

/**
 * Base of the checked exceptions of the data management services.
 * Subclasses may supply a message format and its arguments; without them
 * the detail message given to the constructor is used.
 */
public class CommonBaseException extends XMetaException
{
	private static final long serialVersionUID = 1L;

	public CommonBaseException()
	{
		super();
	}

	public CommonBaseException(String message)
	{
		super(message);
	}

	public CommonBaseException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public CommonBaseException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @return the arguments of the message format, or null
	 */
	@Override
	protected Object[] getMessageArgs()
	{
		return null;
	}

	/**
	 * @return the message format, or null to use the detail message
	 */
	@Override
	protected String getMessageFormat()
	{
		return null;
	}
}
