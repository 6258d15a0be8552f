package com.ibm.xmeta.datamgmt.lm;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.AbstractMetadataServiceFactory;
import com.ibm.xmeta.datamgmt.IAssetIdentity;
import com.ibm.xmeta.datamgmt.lm.impl.LogicalModelServiceImpl;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.osgi.util.NLS;

/**
 * Class used to create Logical Model service instances and the identity objects for 
 * the Logical Model models. This class is a singleton. 
 * <p>
 * To obtain an instance, use
 * LogicalModelServiceFactory.getInstance() and call the desired methods. 
 * 
 */
public class LogicalModelServiceFactory extends AbstractMetadataServiceFactory {
	
	/** A static variable to hold the object of this class */
	private static LogicalModelServiceFactory instance_ = null;
	
	/** Configuration of Logical Model services */
	private static LogicalModelServiceConfiguration config_ = null;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private LogicalModelServiceFactory() {
	}
	
	/**
	* @throws ServiceException If a service related error occurs 
	* @throws InvalidUsageException If the sandboxClient is in an invalid state
	* @see com.ibm.xmeta.datamgmt.IMetadataServiceFactory#createService(ISandboxClient)
	*/	
  @Override
  public ILogicalModelService createService (ISandboxClient sandboxClient)
    throws ServiceException, InvalidUsageException
	{
	  // With no class configured, the built-in implementation is returned. A configured class must
	  // implement ILogicalModelService and offer a public constructor taking ISandboxClient.
	  Class implClass = getConfiguration().getLogicalModelServiceImpl();
		if (implClass == null) {
			return new LogicalModelServiceImpl(sandboxClient);
		}
		ILogicalModelService lmService = null;
		try {
			lmService = (ILogicalModelService)implClass.getConstructor(ISandboxClient.class).newInstance(sandboxClient);
			return lmService;
		} catch (InstantiationException exc) {
			// Every reflection failure becomes a ServiceException that carries only the failure's
			// message. The original exception is not attached as the cause.
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (IllegalAccessException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (IllegalArgumentException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (SecurityException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (InvocationTargetException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (NoSuchMethodException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		}
	}
	
	/**
	 * This method creates a Logical Model service for the given sandbox client
	 * and extension point provider.
	 * @see com.ibm.xmeta.datamgmt.IMetadataServiceFactory#createService(ISandboxClient, IExtensionPointProvider)
	*/
	@Override
	public ILogicalModelService createService(ISandboxClient sandboxClient, IExtensionPointProvider extensionPointProvider) 
      throws ServiceException, InvalidUsageException
	{
	  // Same lookup as the single-argument variant, but the configured class needs a public
	  // constructor taking ISandboxClient and IExtensionPointProvider. A class with only the
	  // one-argument constructor ends in NoSuchMethodException.
	  Class implClass = getConfiguration().getLogicalModelServiceImpl();
		if (implClass == null) {
			return new LogicalModelServiceImpl(sandboxClient, extensionPointProvider);
		}
		ILogicalModelService lmService = null;
		try {
			lmService = (ILogicalModelService)implClass.getConstructor(ISandboxClient.class, IExtensionPointProvider.class).newInstance(sandboxClient, extensionPointProvider);
			return lmService;
		} catch (InstantiationException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (IllegalAccessException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (IllegalArgumentException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (SecurityException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (InvocationTargetException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		} catch (NoSuchMethodException exc) {
			throw new ServiceException(NLS.bind(Messages.exception_LMFactory_creation_error, exc.getMessage()));
		}
	}
	
	/**
	 * This method returns an instance of asset identity.
	 * @see com.ibm.xmeta.datamgmt.IMetadataServiceFactory#createAssetIdentity()
	 */
	public IAssetIdentity createAssetIdentity()
	{
		// A new identity object is returned on every call.
		return new LogicalModelIdentity();
	}
	
	/**
	 * This method returns an instance of the factory
	 * @return LogicalModelServiceFactory singular instance 
	 */
	public static LogicalModelServiceFactory getInstance() {
		// Created on first use and reused afterwards.
		if (instance_ == null) {
			instance_ = new LogicalModelServiceFactory();
		}
		return instance_;
	}
	
	/**
	 * This method returns an instance of the LogicalModelServiceConfiguration
	 * which is lazilly instantiated.
	 * 
	 * @return The configuration instance  
	 */
	private static LogicalModelServiceConfiguration getConfiguration(){		
		// This factory builds the configuration once, on the first service creation, and reuses it
		// for every later call.
		if (config_ == null) {
			config_ = new LogicalModelServiceConfiguration();
		}
		return config_;
	}
	
}
