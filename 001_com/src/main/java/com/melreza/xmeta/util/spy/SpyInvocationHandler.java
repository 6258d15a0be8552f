package com.melreza.xmeta.util.spy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The InvocationHandler that is used to monitor Java proxy traffic.  
 * It does not really perform any logging. It forwards all logging 
 * requests to an ISpyLogger implementation that must be provided.
 * 
 */
class SpyInvocationHandler implements InvocationHandler
{
	/**
	 * Implementor is the snooped on object.
	 */
	private Object implementor_;
	/**
	 * Logger will write the messages from the spy to a log
	 */
	private ISpyLogger spyLogger_;
    /**
     * Configuration for determining what to wrap with a spy.
     * This initially comes from the global configuration.
     */
    private SpyConfiguration spyConfig_ = SpyConfiguration.getGlobalSpyConfiguration();

    /**
     * Create a new instance of SpyInvocationHandler that uses 
     * the DefaultSpyLogger for logging.
     * 
     * @param implementor The actual object suppose to be implementing the interfaces.
     */
	public SpyInvocationHandler( final Object implementor )
	{
		// By default we should use the DefaultSpyLogger class to perform any logging.
		this( implementor, new DefaultSpyLogger() );
	}

	/**
     * Create a new specific instance of SpyInvocationHandler that uses 
     * the given logger for logging.
     * 
     * @param implementor The actual object suppose to be implementing the interfaces.
     * 
	 * @param spyLogger the logger used to write messages from the spy.
	 */
	public SpyInvocationHandler( final Object implementor, final ISpyLogger spyLogger )
	{
		implementor_ = implementor;
		spyLogger_ = spyLogger;
	}
	
    /**
     * Invokes a method on this SpyInvocationHandler, dispatching it to
     * the proxy's implementor.
     * 
     * @param method the callingMethod through the proxy
     * @param args the provided invocation arguments
     * 
     * @return the result of the invocation
     * 
     * @throws Throwable 
     */
	public Object invoke( Object proxy, Method method, Object[] args )
		throws Throwable
	{
	    long startTime_ = 0L;
	    long endTime_   = 0L;
	    // The start time is taken before begin(), so elapsed times include the logger's own begin
	    // call.
	    startTime_      = System.currentTimeMillis();
	    
		// Log that we are about to start
		spyLogger_.begin( method, args );

		Object result = null;
		try
		{
			// Invoke a method on the object we are snooping; equals with another spy compares
			// against that spy's target
			Object[] callArgs = args;
			if ( method.getName().equals( "equals" ) && args != null && args.length == 1
				&& method.getParameterTypes()[0] == Object.class && args[0] != null
				&& Proxy.isProxyClass( args[0].getClass() )
				&& Proxy.getInvocationHandler( args[0] ) instanceof SpyInvocationHandler )
			{
				callArgs = new Object[] { ( (SpyInvocationHandler) Proxy.getInvocationHandler( args[0] ) ).implementor_ };
			}
			result = method.invoke( implementor_, callArgs );
			
			// A non-null result whose class implements an interface in a spied package is itself
			// wrapped when the method's declared return type is an interface or Object. Spying
			// therefore spreads to objects returned from spied calls, and they share the same logger.
			final Class[] interfacesToWrap = getInterfacesToWrap( result );
			final Class returnType = method.getReturnType();
			if ( interfacesToWrap.length > 0
				&& ( returnType.isInterface() || returnType == Object.class ) )
			{
				// The new handler uses the global spy configuration, not this handler's
				// spyConfig_.
				result = SpyFactory.createSpy( interfacesToWrap, result, spyLogger_ );
			}
		}
		catch ( InvocationTargetException e )
		{
			// The reflection wrapper is unwrapped, so the caller and the logger both see the
			// target's own exception.
			Throwable t = e.getCause();
			
			endTime_ = System.currentTimeMillis();
			// Log that an exception was thrown
			spyLogger_.caught( method, t, (endTime_ - startTime_) );
			
			throw t;
		}
		// Failures of the reflective call itself or of wrapping the result
		catch ( Throwable t )
		{
		    // returns() is never called on a failure path, only caught().
		    endTime_ = System.currentTimeMillis();
		    
			// Log that an exception was thrown
			spyLogger_.caught( method, t, (endTime_ - startTime_) );
			
			throw t;
		}

		// This line is reached only on success. The elapsed time includes wrapping the result.
		endTime_ = System.currentTimeMillis();
		// Log that we are done
		spyLogger_.returns( method, result, (endTime_ - startTime_) );

		// Return the result, a spy proxy if it had interfaces to wrap.
		return result;
	}
	
	/**
	 * Get the interfaces that must be wrapped by a spy proxy given 
	 * the interfaces implemented by <code>result</code>'s class. 
	 * 
	 * @param result the object we'll check for interface implementations
	 * 
	 * @return the list of interfaces that must be wrapped.
	 */
	private Class[] getInterfacesToWrap( final Object result )
	{
		final Class[] EMPTY_ARRAY = new Class[0];

		if ( result == null )
			return EMPTY_ARRAY;
		
		boolean wrapInterfaces = false;
		// A Set keeps an interface that appears at several levels of the hierarchy from being
		// listed twice.
		final Set allInterfaces = new HashSet();
		getAllInterfaces( result.getClass(), allInterfaces );
		
        final Iterator it = allInterfaces.iterator();
		while ( it.hasNext() )
		{
			final Class clazz = (Class)it.next();
			
			// One matching interface is enough. Then all of the class's interfaces are proxied,
			// including those outside the spied packages.
			if ( wrapClassWithProxy( clazz ))
				wrapInterfaces = true;
		}

		// HashSet order is unspecified, so the proxy's interface order can vary between runs.
		if ( wrapInterfaces )
			return (Class[]) allInterfaces.toArray( EMPTY_ARRAY );
		
		// Don't have anything that requires wrapping
		return EMPTY_ARRAY;
	}

	/**
	 * Determine if the interface should be wrapped with a proxy.
	 * 
	 * @param anInterface The interface that should be tested to 
	 *                    see if it should be wrapped with a proxy.         
	 * 
	 * @return true if the interface should be wrapped, false otherwise.
	 */
	private boolean wrapClassWithProxy( Class anInterface )
	{
	    final Collection packageNames = spyConfig_.getPackageNames();
	    
		final Iterator it = packageNames.iterator();
		while ( it.hasNext() )
		{
			final String packageName = (String)it.next( );
			// The package name only has to contain the entry somewhere. "com.melreza.xmeta"
			// matches "com.melreza.xmeta.util" and also any longer name with that text inside
			// it.
			if ( anInterface.getPackage().getName().indexOf( packageName ) != -1 )
				return true;
		}
		
		return false;
	}

	/**
	 * Get all the interfaces (including superclass interfaces) for the passed in class
	 * 
	 * @param clazz The class from which we want all it's interfaces, inlcuding it's superclass's interfaces.
	 * 
	 * @param allInterfaces A set that is to contain all interfaces on return.
	 */
	private void getAllInterfaces( final Class clazz, final Set allInterfaces )
	{
		// The recursion ends after Object, whose superclass is null.
		if ( clazz == null )
			return;
		
		// Only interfaces declared directly on each class are collected. Superinterfaces of those
		// interfaces are not tested against the package names.
		Class[] interfaces = clazz.getInterfaces();
		
		for ( int i = 0; i < interfaces.length; i++ )
		{
			final Class iface = interfaces[ i ];
		    
			allInterfaces.add( iface );
		}
		
		final Class superClass = clazz.getSuperclass();
		
		// Get recursive
		getAllInterfaces( superClass, allInterfaces );
	}
}
