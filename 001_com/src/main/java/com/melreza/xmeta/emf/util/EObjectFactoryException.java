package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.XMetaException;

/**
 * Thrown when an EObject could not be instantiated
 */
public class EObjectFactoryException extends XMetaException
{
	/**
	 * Fixed serialization id; changing it stops instances serialized under this value from
	 * deserializing.
	 */
	private static final long	serialVersionUID	= 7021605099793627711L;

	/** 
	 * {@link XMetaException#XMetaException()}
	 */
	public EObjectFactoryException()
	{
		// Each constructor forwards to the matching XMetaException constructor.
		super();
	}

	/** 
	 * {@link XMetaException#XMetaException(String)}
	 */
	public EObjectFactoryException(String message)
	{
		super(message);
	}

	/** 
	 * {@link XMetaException#XMetaException(Throwable)}
	 */
	public EObjectFactoryException(Throwable cause)
	{
		super(cause);
	}

	/** 
	 * {@link XMetaException#XMetaException(String, Throwable)}
	 */
	public EObjectFactoryException(String message,
			Throwable cause)
	{
		super(message, cause);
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
