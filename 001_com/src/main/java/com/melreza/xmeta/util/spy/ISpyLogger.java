package com.melreza.xmeta.util.spy;

import java.lang.reflect.Method;

/**
 * An interface used by a SpyInvocationHandler to pass messages 
 * from a Proxy to a logger that wants to log what happened during 
 * the Method invocation on the associated Object.  
 * 
 */
public interface ISpyLogger
{
    /**
     * Utility to log messages before an invocation.
     *
     * @param method The Method including the actual interface being implemented
     *               to perform an invocation on the underlying implementor.
     *
     * @param args The args passed into the proxy during invocation.
     */
    public void begin( Method method, Object[] args );
    
    /**
     * Utility to log messages after an expected invocation completes. 
     * Note that a return type of void will be printed to the log and 
     * NOT result (null value) will be printed in this case.
     * 
     * @param method The Method including the actual interface being implemented
     *               to perform an invocation on the underlying implementor. 
     *               
     * @param result The result from the actual invocation.  
     *              
     * @param elapsedTime The invocation elapsed time in milliseconds.       
     */
    public void returns( Method method, Object result, long elapsedTime );
    
    /**
     * Utility to log messages when an unexpected throwable is caught
     * from an invocation.
     * 
     * @param method The Method including the actual interface being implemented
     *               to perform an invocation on the underlying implementor. 
     *              
     * @param t The unexpected throwable that was caught.
     * @param elapsedTime The invocation elapsed time in milliseconds.
     */
    public void caught( Method method, Throwable t, long elapsedTime );
}
