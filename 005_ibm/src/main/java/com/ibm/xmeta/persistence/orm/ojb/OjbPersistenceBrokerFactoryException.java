package com.ibm.xmeta.persistence.orm.ojb;

/**
 * Checked exception with a message and cause; getBroker catches it and wraps it in
 * ObjectStorageException.
 */
public class OjbPersistenceBrokerFactoryException
	extends Exception
{
    private static final long serialVersionUID = 377997574347401577L;

    public OjbPersistenceBrokerFactoryException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
