package com.ibm.xmeta.datamgmt.ca;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.ca.impl.CustomAttributeServiceImpl;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;

/**
 * The CustomAttribute service factory to create instances of the {@link ICustomAttributeService}. 
 */
public class CustomAttributeServiceFactory {
	/**
	 * Created on the first getInstance call. The factory holds no other state, so every instance
	 * behaves the same.
	 */
	private static CustomAttributeServiceFactory instance_ = null;
	
	/**
	 * Private constructor for factory
	 */
	private CustomAttributeServiceFactory() {
		//private constructor
	}
	
	/**
	 * @return the instance of this factory
	 */
	public static CustomAttributeServiceFactory getInstance() {
		// Lazy creation: nothing is built until a caller first asks for the factory.
		if (instance_ == null)
			instance_ = new CustomAttributeServiceFactory();
		
		return instance_;
	}
	
	/**
	 * 
	 * Creates an instance of the CustomAttributeService.
	 * Throws a {@link ServiceException} if an {@link IMetadataService} can not be found to create the service,
	 * or an {@link InvalidUsageException} if there is an invalid parameter.
	 * @param client - type {@link ISandboxClient} being typically the IMetadataSession or ISandbox client with the connection to this repository.
	 * @param extensionPointProvider - type {@link IExtensionPointProvider} being typically the model extension point provider used.
	 *                                 A null extension point provider should only be used if a repository only has one model.
	 * @return {@link ICustomAttributeService} , to update CustomAttributes within this repository.
	 * @throws ServiceException
	 * @throws InvalidUsageException
	 */
	public ICustomAttributeService createService(ISandboxClient client, IExtensionPointProvider extensionPointProvider) throws ServiceException, InvalidUsageException {
		// Same as calling the three-argument overload with null security roles.
		return new CustomAttributeServiceImpl(client, extensionPointProvider, null);
	}
	
	/**
	 * Creates an instance of the CustomAttributeService.
	 * This method should be used when a Model extension point is not available or not implemented.
	 * Throws a {@link ServiceException} if an {@link IMetadataService} can not be found to create the service,
	 * or an {@link InvalidUsageException} if there is an invalid parameter.
	 * @param client - type {@link ISandboxClient} being typically the IMetadataSession or ISandbox client with the connection to this repository.
	 * @return {@link ICustomAttributeService} , to update CustomAttributes within this repository.
	 * @throws ServiceException
	 * @throws InvalidUsageException
	 */
	public ICustomAttributeService createService(ISandboxClient client) throws ServiceException, InvalidUsageException {
		// With two nulls, only the overload taking an extension point provider and security roles
		// matches, so both are passed as null.
		return createService(client, null, null);
	}

	/**
	 * Creates an instance of the CustomAttributeService using the given extension point provider and security roles.
	 */
	public ICustomAttributeService createService(ISandboxClient client, IExtensionPointProvider extensionPointProvider, CustomAttributeSecurityRoles authorizedRoles) throws ServiceException, InvalidUsageException {
		// Every call builds a new service; nothing is cached or shared between the services
		// returned.
		return new CustomAttributeServiceImpl(client, extensionPointProvider, authorizedRoles);
	}

	/**
	 * Creates an instance of the CustomAttributeService without a Model extension point provider.
	 * Throws a {@link ServiceException} if an {@link IMetadataService} can not be found to create the service,
	 * or an {@link InvalidUsageException} if there is an invalid parameter.
	 * @param client - type {@link ISandboxClient} being typically the IMetadataSession or ISandbox client with the connection to this repository.
	 * @param authorizedRoles - the security roles to use.
	 * @return {@link ICustomAttributeService} , to update CustomAttributes within this repository.
	 * @throws ServiceException
	 * @throws InvalidUsageException
	 */
	public ICustomAttributeService createService(ISandboxClient client, CustomAttributeSecurityRoles authorizedRoles) throws ServiceException, InvalidUsageException {
		// Both two-argument overloads differ only in the type of the second parameter, so a caller
		// passing a literal null there must cast it.
		return createService(client, null, authorizedRoles);

	}
	
	/**
	 * This constructs a {@link CustomAttributeAssetIdentity} for an identity input parameter.
	 * @return {@link CustomAttributeAssetIdentity}
	 */
	public CustomAttributeAssetIdentity createAssetIdentity() {
		// Returns a new, unpopulated identity on every call; the factory keeps no reference to it.
		return new CustomAttributeAssetIdentity();

	}

}
