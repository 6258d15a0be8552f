/*
 * Forwards each call made on a dynamic proxy to the wrapped client by reflection, and brackets it
 * with two hooks that subclasses implement. A call named getProxyResolver returns the proxy
 * itself, and methods declared by Object go straight to the client without hooks. Any other call
 * runs doPreInvoke first. It then either sends an inflate call to the local resolver or invokes
 * the client, and finally runs doPostInvoke with the error flag and result. Reflection wrappers
 * are removed so that callers see the client's own exception.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Common handler base class - forwards operations to client, however catches exceptions.
 */
public abstract class WrapperHandler implements InvocationHandler {
	private static final Logger logger_ = Logger.getLogger(WrapperHandler.class.getName());
    
	/**
	 * Target of every forwarded call, and the object subclasses read through getClient.
	 */
	private SandboxClientInternal client_;
    /**
     * Handles inflate calls locally instead of sending them to the client.
     */
    private IProxyResolver resolver_;
    
    protected WrapperHandler(SandboxClientInternal client, IProxyResolver resolver) {
    	client_ = client;
    	resolver_ = resolver;
    }
    
    /**
     * Do pre-processing.
     * 
     * @param method
     * @param args
     * @throws ServiceException
     */
    protected abstract void doPreInvoke(Method method, Object[] args) throws ServiceException;
    
    /**
     * Do post-processing.
     * 
     * @param method
     * @param errorCaught
     * @param result
     * @throws ServiceException
     */
    protected abstract void doPostInvoke(Method method, boolean errorCaught, Object result) throws ServiceException;
    
    /**
     * Get client.
     * 
     * @return client
     */
    protected final SandboxClientInternal getClient() {
    	return client_;
    }
    
    /**
     * Invocation handler method - forwards operations to client, however catches exceptions.
     * 
     * @param javaProxy
     * @param method
     * @param args
     * @throws Throwable
     */
    @Override
    public final Object invoke(Object javaProxy, Method method, Object[] args) throws Throwable {
      	// Matched by name only, so this skips both hooks and the client and hands back the proxy
      	// itself.
      	if ("getProxyResolver".equals(method.getName())) {
    		return javaProxy;
    	}
    	
      	// Calls to equals, hashCode and toString reach the client without doPreInvoke or
      	// doPostInvoke, so subclasses never count or time them.
      	if (method.getDeclaringClass().equals(Object.class)) {
			try {
				return method.invoke(client_, args);
			} catch (InvocationTargetException e) {
				logger_.log(Level.FINE, "Error executing on client: " + method, e);
				// Rethrows the client's own exception rather than the reflection wrapper; if no
				// cause is recorded, the wrapper itself is thrown.
				Throwable cause = e.getCause();
				if (cause == null) {
					cause = e;
				}
				throw cause;
				
			} catch (Throwable t) {
				logger_.log(Level.FINE, "Error executing on client: " + method, t);
				throw t;
			}
			
		}
    	
    	// Runs before the try, so if it throws, doPostInvoke is not called for this call.
    	doPreInvoke(method, args);
    	
    	Object result = null;
    	
    	boolean errorCaught = false;
    	try {
			// An inflate call expects an EObject at args[0] and an IProxyStrategy at args[1], and
			// always yields a null result.
			if ("inflate".equals(method.getName())) {
				EObject eObject = (EObject)args[0];
				IProxyStrategy eobjProxyStrategy = (IProxyStrategy)args[1];
		    	
		    	// call client local resolver
				resolver_.inflate(eObject, eobjProxyStrategy);
				result = null;
			} else {
				try {
					result = method.invoke(client_, args);
				} catch (InvocationTargetException e) {
					logger_.log(Level.FINE, "Error executing on client: " + method, e);
					// Set before rethrowing so the finally block reports the failure to
					// doPostInvoke.
					errorCaught = true;
					Throwable cause = e.getCause();
					if (cause == null) {
						cause = e;
					}
					throw cause;
					
				} catch (Throwable t) {
					logger_.log(Level.FINE, "Error executing on client: " + method, t);
					errorCaught = true;
					throw t;
				}
			}
    	} finally {
    		// Runs on success and on failure, and on failure result is still null; an exception
    		// thrown here replaces any exception already in flight.
    		doPostInvoke(method, errorCaught, result);
    	}
	    
		return result;
	}
}
