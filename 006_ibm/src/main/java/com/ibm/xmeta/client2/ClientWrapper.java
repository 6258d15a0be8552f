/*
 * Wraps a sandbox client in a dynamic proxy that implements the three interfaces in
 * IMPLEMENTED_INTERFACES and sends every call to an invocation handler. The three factories differ
 * only in the handler class they use. Each factory hands the handler the client and its current
 * proxy resolver, then installs the proxy as the client's resolver, so resolver calls the client
 * makes also pass through the handler.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.ITransactionalSandboxClient;
import com.ibm.xmeta.emf.estore.IProxyResolver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ClientWrapper {

	/**
	 * The proxy implements all three interfaces, which is what lets the factories cast it to both
	 * IProxyResolver and SandboxClientInternal.
	 */
	private static final Class<?>[] IMPLEMENTED_INTERFACES = new Class[] {
		ITransactionalSandboxClient.class, IProxyResolver.class, SandboxClientInternal.class
	};

	public static SandboxClientInternal createThreadCheckWrapper(SandboxClientInternal client) { 

		// Read before the client's resolver is replaced below, so the handler keeps the earlier
		// resolver rather than the proxy itself.
		IProxyResolver resolver = client.getProxyResolver();
		
		InvocationHandler handler = new WrapperThreadHandler(client, resolver);
		
		ClassLoader classLoader = client.getClass().getClassLoader();
		Object proxyObj = Proxy.newProxyInstance(classLoader, IMPLEMENTED_INTERFACES, handler);
		
		client.setProxyResolver((IProxyResolver)proxyObj);
		
		return (SandboxClientInternal)proxyObj;
	}
	
	public static SandboxClientInternal createSpyWrapper(SandboxClientInternal client) { 

		IProxyResolver resolver = client.getProxyResolver();
		
		InvocationHandler handler = new WrapperSpyHandler(client, resolver);
		
		ClassLoader classLoader = client.getClass().getClassLoader();
		Object proxyObj = Proxy.newProxyInstance(classLoader, IMPLEMENTED_INTERFACES, handler);
		
		client.setProxyResolver((IProxyResolver)proxyObj);
		
		return (SandboxClientInternal)proxyObj;
	}
	
	public static SandboxClientInternal createTransactionWrapper(SandboxClientInternal client) { 

		IProxyResolver resolver = client.getProxyResolver();
		
		InvocationHandler handler = new WrapperTXHandler(client, resolver);
		
		ClassLoader classLoader = client.getClass().getClassLoader();
		Object proxyObj = Proxy.newProxyInstance(classLoader, IMPLEMENTED_INTERFACES, handler);
		
		client.setProxyResolver((IProxyResolver)proxyObj);
		
		return (SandboxClientInternal)proxyObj;
	}
}
