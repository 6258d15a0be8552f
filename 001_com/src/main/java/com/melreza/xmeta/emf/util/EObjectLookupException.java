/*
 * Exception type with no state of its own: its four constructors forward message and cause to
 * XMetaException, and both message-format hooks return null, so any formatted text depends on how
 * the superclass handles those nulls.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.XMetaException;

public class EObjectLookupException extends XMetaException
{

	private static final long serialVersionUID = -7417928728159695466L;

	/** 
	 * {@link XMetaException#XMetaException()}
	 */
	public EObjectLookupException()
	{
		super();
	}

	/** 
	 * {@link XMetaException#XMetaException(String)}
	 */
	public EObjectLookupException(String message)
	{
		super(message);
	}

	/** 
	 * {@link XMetaException#XMetaException(String, Throwable)}
	 */
	public EObjectLookupException(String message,
			Throwable cause)
	{
		super(message, cause);
	}

	/** 
	 * {@link XMetaException#XMetaException(Throwable)}
	 */
	public EObjectLookupException(Throwable cause)
	{
		super(cause);
	}

	//override
	protected String getMessageFormat()
	{
		//TODO Internationalize message
		return null;
	}

	//override
	protected Object[] getMessageArgs()
	{
		//TODO Internationalize message
		return null;
	}

}
