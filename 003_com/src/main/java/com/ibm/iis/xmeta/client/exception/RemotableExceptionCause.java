package com.ibm.iis.xmeta.client.exception;

import java.io.Serializable;

/**
 * The generic serializable cause for a non serializable exception.  This stores the
 * getMessage(), StackTrace and #toString() of the original cause.
 * 
 *
 */
public class RemotableExceptionCause extends RemotableException implements Serializable {
    
    private static final long serialVersionUID = 844766333298207127L;
    /** this is text for the original exception, other than the message and stack*/
    private String origExceptionDescr_;
   
    RemotableExceptionCause(Throwable t) {
        super(t.getMessage(), t.getCause());
        this.origExceptionDescr_ = t.toString();
        this.setStackTrace(t.getStackTrace());
    }
    
    /**
     * Covers the case when the message and stack aren't
     * all that is needed and re-implements toString.
     * @return the String representation of the original Throwable.
     */
    @Override
    public String toString() {
        return origExceptionDescr_;
    }

}
