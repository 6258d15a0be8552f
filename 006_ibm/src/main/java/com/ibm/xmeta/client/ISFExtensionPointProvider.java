package com.ibm.xmeta.client;

import com.ibm.iis.xmeta.client.IExtensionPointProvider;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;
import com.ibm.iis.xmeta.client.extension.UserTransactionSupport;
import com.ibm.xmeta.util.CommonConfiguration;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.UserTransaction;

/**
 * ISF-specific implementation of extension point providers.
 */
public class ISFExtensionPointProvider implements IExtensionPointProvider {

    private static final Logger logger_ = Logger.getLogger(ISFExtensionPointProvider.class.getName());

	@Override
	public ISessionInfoProvider getSessionInfoProvider() throws ServiceException {
		// Each call builds a new provider instance; nothing is cached.
		return createSessionInfoProvider();
	}
	
	/**
	 * Creates an instance of the ISF sandbox session provider.
	 */
	public static ISessionInfoProvider createSessionInfoProvider() throws ServiceException {
		// Any failure, such as the class not being found, having no public no-arg constructor, a
		// constructor that throws, or a failed cast, is logged as SEVERE and rethrown as
		// ServiceException.
		try {
			// Get ISF session info provider type via reflection so we don't have an explicit dependancy
			Class<?> providerClass = getIsfSessionInfoProviderClass();
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Session provider type " + providerClass);
			}
			
		    // The provider class must expose a public no-argument constructor.
		    Constructor<?> ctor = providerClass.getConstructor();

		    // Create the session info provider
			ISessionInfoProvider result = (ISessionInfoProvider) ctor.newInstance();
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Session provider instance " + result);
			}

			return result;
		} catch (Exception e) {
			String msg = "Error instantianting session provider support: " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg, e);
		}
	}

	@Override
	public ITransactionSupport getTransactionSupport() throws ServiceException {
		// Each call performs a fresh reflective lookup of the current server's user transaction.
		return createTransactionSupport();
	}
	
	/**
	 * Creates an instance of the ISF transaction service.
	 */
	public static ITransactionSupport createTransactionSupport() throws ServiceException {
		// Every reflective failure below, including a null server from getCurrentServer, is logged
		// as SEVERE and wrapped in ServiceException.
		try {
			// Get ISF J2EE factory via reflection so we don't have an explicit dependency.
			// Get current server then get the user transaction.
			Class<?> j2eeFactoryClass = getIsfJ2eeFactoryClass();
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("J2EEFactory type " + j2eeFactoryClass);
			}
			Method m1 = j2eeFactoryClass.getMethod("getCurrentServer");
			// It is invoked with a null target, so getCurrentServer must be static.
			Object svrObj = m1.invoke(null);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Current server " + svrObj);
			}

			// Now get the server's getUserTransaction() method
			Class<?> j2eeServerClass = svrObj.getClass();
			Method m2 = j2eeServerClass.getMethod("getUserTransaction");
			// The server's result must be a javax.transaction.UserTransaction, or the cast fails
			// and is wrapped like the other errors.
			UserTransaction userTX = (UserTransaction) m2.invoke(svrObj);
			
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("User TX " + userTX);
			}

			// Create the transaction support
			return new UserTransactionSupport(userTX);
		} catch (Exception e) {
			String msg = "Error instantianting transaction support: " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg, e);
		}
	}
	
	/**
	 * Checks whether this code is running in an ISF environment.
	 * @return true if ISF, false otherwise
	 */
	public static boolean isIsfEnvironment() {
		// Only class lookup is checked here. A true result does not mean the provider can be
		// instantiated or that a current server exists.
		try {
			// If the ISF session info & ISF J2EE factory classes can be found
			// we assume they are running in an ISF environment.
			getIsfSessionInfoProviderClass();
			getIsfJ2eeFactoryClass();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Searches for the ISF-specific sandbox session info provider class.
	 */
	private static Class<?> getIsfSessionInfoProviderClass() throws ServiceException {
		Class<?> providerClass = CommonConfiguration.locateClass("com.ibm.iis.isf.sandbox.SandboxSessionInfoProvider", ISessionInfoProvider.class);
		return providerClass;
	}
	
	/**
	 * Searches for an ISF-specific class used to lookup the J2EE server.
	 */
	private static Class<?> getIsfJ2eeFactoryClass() throws ServiceException {
		Class<?> j2eeFactoryClass = CommonConfiguration.locateClass("com.ibm.iis.isf.j2ee.J2EEFactory", null);
		return j2eeFactoryClass;
	}

}
