/*
 * Checked exception InternalLockRequestFactory uses to wrap LockingRootInconsistentException and
 * IdAttributeNotFoundException.
 */
package com.melreza.xmeta.crud;

public class InternalLockRequestFactoryException extends Exception
{
    private static final long serialVersionUID = -4064831895757889316L;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Constructors -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    public InternalLockRequestFactoryException(Throwable cause)
    {
        // With no message given, getMessage returns the cause's toString.
        super(cause);
    }
    

}
