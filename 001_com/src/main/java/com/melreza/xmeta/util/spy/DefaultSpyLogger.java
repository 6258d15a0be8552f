package com.melreza.xmeta.util.spy;

import java.lang.reflect.Method;
import java.util.logging.Logger;

/**
 *  A spy logger that writes to the standard java logger.
 * 
 */
public class DefaultSpyLogger implements ISpyLogger
{
    /**
     * Java Logger
     */
    private final Logger logger_ = Logger.getLogger( DefaultSpyLogger.class.getName() );
	
    /**
     * Utility to log messages before an invocation.
     *
     * @param method The Method including the actual interface being implemented
     *               to perform an invocation on the underlying implementor.
     *
     * @param args The args passed into the proxy during invocation.
     */
    public void begin( Method method, Object[] args )
	{
		// Calls to methods declared on Object, such as toString, equals and hashCode, are never
		// logged. The same check guards returns and caught.
		if ( ignoreMethod( method )) 
			return;

		logger_.info( "start: " + getQualifiedMethodName( method ));
		
		if ( args != null )
		{
		    for( int i = 0; i < args.length; i++ )
		    {
				// String concatenation calls each argument's toString here. A null argument prints
				// as "null".
				logger_.info( "\targs["+i+"] = "+( args[ i ]));
		    }
		}
	}
    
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
    public void returns( Method method, Object result, long elapsedTime )
	{
		if ( ignoreMethod( method ))
			return;

		// A void method always hands back a null result, so "(void)" is printed in its place.
		if ( method.getReturnType() == void.class )
		{
		    logger_.info( "method: "+getQualifiedMethodName( method )+" returns (void)"
                          +"\n Elapsed time: "+elapsedTime );
		}
		else
		{
		    // A null result from a non-void method prints as "returns: null".
		    logger_.info( "method: "+getQualifiedMethodName( method )+" returns: "+result
                          +"\n Elapsed time: "+elapsedTime );
		}
	}
    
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
    public void caught( Method method, Throwable t, long elapsedTime )
	{
		if ( ignoreMethod( method ) )
			return;

		logger_.severe( "method: "+getQualifiedMethodName( method )+" threw exception: "+t
                        +"\n Elapsed time: "+elapsedTime );
	}
    
    /**
     * Get the fully qualified method name.
     * @param method The method that should have its name qualified.
     * 
     * @return The qualified method name.
     */
	private String getQualifiedMethodName( Method method )
	{
		// This uses the declaring class, so a call through a proxy logs the interface name, not
		// the implementor's class.
		return method.getDeclaringClass().getName()+"."+method.getName();
	}
	
	/**
	 * See if we should ignore this method logging
	 * 
	 * @param method The method to test for ignoring.
	 * 
	 * @return true if this method is ignored, false otherwise.
	 */
	private boolean ignoreMethod( Method method )
	{
		// Don't log methods defined in java.lang.Object
		if ( method.getDeclaringClass().equals( Object.class ))
			return true;
		
		return false;
	}
}
