package com.ibm.xmeta.datamgmt.cm;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.DataMgmtDeleteOptions;
import com.ibm.xmeta.datamgmt.DataMgmtExportOptions;
import com.ibm.xmeta.datamgmt.DataMgmtExportResult;
import com.ibm.xmeta.datamgmt.DataMgmtImportOptions;
import com.ibm.xmeta.datamgmt.DataMgmtImportResult;
import com.ibm.xmeta.datamgmt.DataMgmtQueryOptions;
import com.ibm.xmeta.datamgmt.DataMgmtSetImplementedByResult;
import com.ibm.xmeta.datamgmt.DataMgmtUpdateImplementedByResult;
import com.ibm.xmeta.datamgmt.ImplementedByRids;
import com.ibm.xmeta.datamgmt.OrphanDetails;
import com.ibm.xmeta.datamgmt.QueryByIdentityResult;
import com.ibm.xmeta.datamgmt.QueryPotentialAssetsOptions;
import com.ibm.xmeta.datamgmt.UpdateImplementedByRidsDetails;
import com.ibm.xmeta.datamgmt.exception.CommonBaseException;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * This interface represents a Common Metadata Service. API of all operations supported by the Common
 * Metadata service are listed in this interface.
 * 
 */
public interface ICommonMetadataService {


	// *********************************************************************************
	// EXPORT METADATA API
	// *********************************************************************************
	/**
	 * Exports the contract library model asset identified by the specified identity object.
	 *
	 * @param identityObject - <code>EObject</code> contract library identity object.
	 * @param options - <code>DataMgmtExportOptions</code> options specified for the Export operation.
	 * @return <code>DataMgmtExportResult</code>.
	 * @throws CommonBaseException . 
	 */
	public DataMgmtExportResult exportByIdentityEObject(EObject identityObject, DataMgmtExportOptions options) 
																			throws CommonBaseException;

	/**
	 * Exports the contract library model asset identified by the specified identity string.
	 * 
	 * @param clId - String contract library identity.
	 * @param options - <code>DataMgmtExportOptions</code> options specified for the Export operation.
	 * @return <code>DataMgmtExportResult</code>.
	 * @throws CommonBaseException . 
	 */
	public DataMgmtExportResult exportByIdentityString(String clId, DataMgmtExportOptions options)
																			throws CommonBaseException;

	/**
	 * Exports the contract library model assets with the specified repository RIDs.
	 *
	 * @param rids - String[] repository RIDs.
	 * @param options - <code>DataMgmtExportOptions</code> options specified for the Export operation.
	 * @return <code>DataMgmtExportResult</code>.
	 * @throws CommonBaseException . 
	 */
	public DataMgmtExportResult exportByRids(String rids[], DataMgmtExportOptions options) 
																			throws CommonBaseException;

	// *********************************************************************************
	// IMPORT METADATA API
	// *********************************************************************************
	/**
	 * Imports the specified contract library model objects into the repository.
	 *
	 * @param clModelObjects - Collection of EObject Contract Library Metadata objects.
	 * @param options - operation options.
	 * @return <code>DataMgmtImportResult</code>.
	 * @throws CommonBaseException . 
	 */	
	public DataMgmtImportResult importEObjects(Collection clModelObjects, DataMgmtImportOptions options) 
																			throws CommonBaseException;
	
	// *********************************************************************************
	// DELETE METADATA API
	// *********************************************************************************
	/**
	 * Deletes the contract library model assets with the specified repository RIDs.
	 * 
	 * @param rids - String repository RIDs.
	 * @param options - operation options.
	 * @return String[] . 
	 * @throws CommonBaseException . 
	 */
	public String[] deleteByRids(String[] rids, DataMgmtDeleteOptions options) 
																			throws CommonBaseException;

	/**
	 * Deletes the contract library model asset identified by the specified identity object.
	 *
	 * @param identityObject - EObject contract library identity object.
	 * @param options - operation options.
	 * @return String[] . 
	 * @throws CommonBaseException . 
	 */
	public String[] deleteByIdentityEObject(EObject identityObject, DataMgmtDeleteOptions options) 
																			throws CommonBaseException;

	/**
	 * Deletes the contract library model asset identified by the specified identity string.
	 *
	 * @param clIdString - String contract library identity.
	 * @param options - operation options.
	 * @return String[] . 
	 * @throws CommonBaseException . 
	 */
	public String[] deleteByIdentityString(String clIdString, DataMgmtDeleteOptions options) 
																			throws CommonBaseException;


	// *********************************************************************************
	// QUERY METADATA API
	// *********************************************************************************
	/**
	 * Queries the contract library model asset identified by the specified identity object.
	 *
	 * @param identityObject - contract library identity object.
	 * @param options - query options.
	 * @return Collection of objects. 
	 * @throws CommonBaseException . 
	 */
	public Collection queryByIdentityEObject(EObject identityObject, DataMgmtQueryOptions options) 
																			throws CommonBaseException;
	
	/**
	 * Queries the contract library model asset identified by the specified identity string.
	 *
	 * @param clIdString - String contract library identity.
	 * @return Collection of objects. 
	 * @throws CommonBaseException .  
	 */
	public Collection queryByIdentityString(String clIdString) 
																			throws CommonBaseException;

	/**
	 * Queries the contract library model asset identified by the specified identity string with the specified options.
	 *
	 * @param clIdString - String contract library identity.
	 * @param options - query options.
	 * @return Collection of <code>QueryByIdentityResult</code>.
	 * @throws CommonBaseException .
	 */
	public Collection<QueryByIdentityResult> queryByIdentityString(String clIdString, DataMgmtQueryOptions options) 
																			throws CommonBaseException;

	/**
	 * This API allows removal of orphan contract library model objects from the repository.
	 * 
	 * @return OrphanDetails[] . 
	 * @throws CommonBaseException . 
	 */
	public OrphanDetails[] deleteOrphans()
																			throws CommonBaseException;
       
// ************************************************************************************************
// ***											SET Methods									     ***
// ************************************************************************************************
    /**
	 * Creates implemented by relationships as specified in the given ImplementedByRids objects and
	 * returns the implemented by relationship status. 
	 * 
	 * @param implementedByRids - Collection of ImplementedByRids objects.
	 * @return DataMgmtSetImplementedByResult result object.
	 * @exception	ServiceException, DataAccessException, InvalidUsageException 
	 */
	public DataMgmtSetImplementedByResult	setImplementedByRelationship(
			Collection<ImplementedByRids> implementedByRids) 
			throws ServiceException,InvalidUsageException,DataAccessException;
	
// ************************************************************************************************
// ***											UNSET Methods									 ***
// ************************************************************************************************
    /**
	 * Unsets implemented by relationships as specified in the given ImplementedByRids objects.  
	 * 
	 * @param implementedByRids - Collection of ImplementedByRids objects.
	 * @return Collection of ImplementedByRids results.
	 * @exception	InvalidUsageException, ServiceException, DataAccessException 
	 */
	public Collection<ImplementedByRids>	unSetImplementedByRelationship(
			Collection<ImplementedByRids>	implementedByRids)
			throws ServiceException,InvalidUsageException,DataAccessException;

	// ****************************************************************************************
	// ** 						Combined SET and UNSET Method                                	***
	// ****************************************************************************************
	 /**
	  	 * Updates implemented by relationships as defined by the specified UpdateImplementedByRidsDetails object.
	 * 
	 * @param implementedByRids - UpdateImplementedByRidsDetails object describing the request.
	 * @return <code>DataMgmtUpdateImplementedByResult</code> result object.  
	 * @throws	InvalidUsageException, ServiceException, DataAccessException 
	 */
	public DataMgmtUpdateImplementedByResult updateImplementedByRelationship(UpdateImplementedByRidsDetails implementedByRids)
			throws ServiceException, DataAccessException, InvalidUsageException;

    // ************************************************************************************************
   	// ***									QUERY Methods									    ***
   	// ************************************************************************************************
	/**
	 * Returns the implemented by relationship information for the specified rids.
	 * 
	 * @param	rids - a list of asset rids to query for Implemented By relationships
	 * @return	a collection of <code>ImplementedByRids</code> objects.  
	 * @throws	ServiceException, DataAccessException, InvalidUsageException
	 *  
	 */
    public Collection<ImplementedByRids>	queryAssetsImplementedBy(Collection<String>	rids)
			throws ServiceException, DataAccessException, InvalidUsageException;

    /**
	 * Returns the "implements" relationship information for the specified rids.
	 * 
	 * @param	rids - a list of asset rids to query for "implements" relationships
	 * @return	a collection of <code>ImplementedByRids</code> objects.
	 * @throws	ServiceException, DataAccessException, InvalidUsageException
	 *  
	 */
    public Collection<ImplementedByRids>	queryAssetsThatImplement(Collection<String>	rids)
			throws ServiceException, DataAccessException, InvalidUsageException;
	
	
	// ****************************************************************************************
	// **							     QUERY POTENTIAL TARGET MODEL ASSETS 						    		  **
	// ****************************************************************************************
	/**
	 * Returns the rids of assets to which the specified asset can be linked.  
	 * 
	 * @param Rid - String Rid of the input asset.
	 * 
	 * @param options - QueryPotentialAssetsOptions expresses query parameters.
	 * 
	 * @return collection of asset rids.
	 * @throws	InvalidUsageException, ServiceException, DataAccessException 
	 */
	public Collection<String> queryPotentialTargetAssets(String Rid, QueryPotentialAssetsOptions options)
			throws ServiceException, DataAccessException, InvalidUsageException;

	/**
	 * Returns the implemented by relationship status for the specified rids.
	 *  
	 * @param	implementedByRids - Rids stored in an ImplementedByRids object.
	 * @return	DataMgmtSetImplementedByResult object containing the results of the query.
	 * @exception	InvalidUsageException
	 * @exception	DataAccessException
	 */
	public DataMgmtSetImplementedByResult	queryImplementedByStatus(
			ImplementedByRids implementedByRids)
			throws ServiceException,InvalidUsageException,DataAccessException;
}
