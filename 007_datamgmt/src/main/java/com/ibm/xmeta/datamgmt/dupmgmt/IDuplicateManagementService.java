package com.ibm.xmeta.datamgmt.dupmgmt;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

/**
 * The duplicate management service provides methods to manage duplicate metadata 
 * assets in the repository. The metadata assets or objects that are duplicates 
 * have the same type and same identity. Identity can mean different things for 
 * different metadata objects. The two main types of identity are identity by name 
 * (e.g. data class) and identity by link point (e.g. column). The service is the 
 * same for both import and export and can be used by all models.
 */
public interface IDuplicateManagementService
{
	/**
	 * Merges the source asset with the target asset. Merge will not delete any asset 
	 * from the original input.
	 * 
	 * @param sourceRIDString The source objects
	 * @param targetRIDString The target objects
	 * @param options Asset merge options
	 * @return Asset merge results
	 * @throws ServiceException
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws EmfUtilityException
	 */
	public IAssetMergeResults mergeAssets(String sourceRIDString,
			                              String targetRIDString,
			                              AssetMergeOptions options) 
	throws ServiceException, InvalidUsageException, DataAccessException, EmfUtilityException;
}
