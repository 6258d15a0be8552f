package com.melreza.xmeta.util.spy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * A series of methods to create object proxies using Java's Proxy and InvocationHandler
 * mechanisms.   
 * 
 */
public class SpyFactory
{
	/**
	 * Create a dynamic proxy using DefaultSpyLogger as the logging
	 * mechanism.
	 * 
	 * @param interfaces The interfaces that are going to be implemented 
	 *                   by the proxy.
	 *                       
	 * @param implementor The actual implementor of one or more interfaces 
	 *                    that the returned proxy will implement.
	 *                                
	 * @return The proxy implementing <code>interfaces</code>.
	 */
	public static Object createSpy( final Class interfaces[],
	                                final Object implementor )
	{
		// Create an invocation handler with the implementor and the logger used to log messages
		final InvocationHandler handler = new SpyInvocationHandler( implementor );

		// The proxy class is defined in the implementor's class loader, so every interface in
		// interfaces must be visible from it. A null implementor fails here with
		// NullPointerException.
		final ClassLoader loader = implementor.getClass().getClassLoader();
		
		return createSpy( loader, interfaces, handler );
	}

	/**
	 * Create a dynamic proxy
	 * 
	 * @param interfaces The interfaces that are going to be implemented 
	 *                   by the proxy.
	 *                       
	 * @param implementor The actual implementor of one or more interfaces 
	 *                    that the returned proxy will implement.
	 *                        
	 * @param logger An instance of a custom logger that overrides the the normal logger.
	 *                    
	 * @return The proxy implementing <code>interfaces</code>.
	 */
	public static Object createSpy( final Class interfaces[],
	                                final Object implementor,
	                                final ISpyLogger logger )
	{
		// Create an invocation handler with the implementor and the logger
		final InvocationHandler handler = new SpyInvocationHandler( implementor, logger );
		
		// This uses the same loader rule as the overload above. The given logger also becomes the
		// logger of any proxies created for returned objects.
		final ClassLoader loader = implementor.getClass().getClassLoader();

		return createSpy( loader, interfaces, handler );
	}
	
	/**
	 * Create a dynamic proxy
	 * 
	 * @param loader The loader that is going to load the dynamic proxy class.
	 * 
	 * @param interfaces The interfaces that are going to be implemented 
	 *                   by the proxy.
	 *                       
	 * @param handler The InvocationHandler that will handle wrapping
	 *                the invocation on the proxy.
	 *                    
	 * @return The proxy implementing <code>interfaces</code>.
	 */
	public static Object createSpy( final ClassLoader loader,
	                                final Class interfaces[], 
	                                final InvocationHandler handler )
	{
		// Every call on the returned object goes through handler.invoke. The object can be cast
		// only to the listed interfaces, never to the implementor's class.
		return Proxy.newProxyInstance( loader, interfaces, handler );
	}
}
