package com.ibm.xmeta.binding.impl;

import com.ibm.xmeta.emf.graph.EObjectGraphIteratorException;

/**
 * Exception for {@link EObjectCacheManager}
 *
 */
public class EObjectCacheManagerException extends Exception
{

    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * @param msg error message. 
     */
    public EObjectCacheManagerException(final String msg)
    {
        super(msg);
    }
    
    /**
     * Constructor.
     * @param e {@link EObjectGraphIteratorException} 
     */
    public EObjectCacheManagerException(final EObjectGraphIteratorException e)
    {
        // Keeps the iterator exception as cause; the String constructor carries no cause.
        super(e);
    }
}
