package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;

/**
 * Abstract factory to create meta-data services and asset identities.
 *
 */
public abstract class AbstractMetadataServiceFactory
{

  /**
   * Method to create IBaseMetadataService object for the supplied repository.
   *
   * @param sandboxClient The connected ISandBox Client to the repository for which the service is
   *          to be created.
   * @return IBaseMetadataService
   * @throws ServiceException
   * @throws InvalidUsageException
   */
  public abstract IBaseMetadataService createService(ISandboxClient sandboxClient)
      throws ServiceException, InvalidUsageException;

  /**
   * Method to create IBaseMetadataService object with an extension point provider for the supplied repository.
   *
   * @param sandboxClient The connected ISandBox Client to the repository for which the service is
   *          to be created.
   * @param extensionPointProvider The extension point provider to be used by the service.
   * @return IBaseMetadataService
   * @throws ServiceException
   * @throws InvalidUsageException
   */
  public abstract IBaseMetadataService createService(ISandboxClient sandboxClient, IExtensionPointProvider extensionPointProvider)
      throws ServiceException, InvalidUsageException;

  /**
   * Method to create an AssetIdentity object.
   *
   * @return IAssetIdentity The created assetIdentity object.
   * @throws ServiceException
   */

  public abstract IAssetIdentity createAssetIdentity() throws ServiceException;
}
