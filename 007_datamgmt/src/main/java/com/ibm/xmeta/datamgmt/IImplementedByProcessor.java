package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;

/**
 * Interface defines implement relationship business operations.
 * 
 */
public interface IImplementedByProcessor {

    /**
     * This method creates an Implements-ImplementedBy relationship between sources and targets.
     * The result is reported in the DataMgmtSetImplementedByResult instance.
     * 
     * @param mms Specifies the MetadataManagementSupport instance
     * @param implRids Specifies a Collection of ImplementedByRids objects
     * @return The DataMgmtSetImplementedByResult instance
     * @throws ServiceException If actual root cause is not a DataAccessException or a
     *             InvalidUsageException
     * @throws DataAccessException If actual root cause is a data access error
     * @throws InvalidUsageException If actual root cause is an invalid usage error
     */
    DataMgmtSetImplementedByResult setImplementedByRelationship(MetadataManagementSupport mms,
            Collection<ImplementedByRids> implRids) throws ServiceException, DataAccessException,
            InvalidUsageException;

    /**
     * This method removes Implements-ImplementedBy relationships.
     * 
     * @param mms Specifies the MetadataManagementSupport instance
     * @param implRids Specifies a Collection of ImplementedByRids objects
     * @return a Collection of ImplementedByRids instances
     * @throws ServiceException If actual root cause is not a DataAccessException or a
     *             InvalidUsageException
     * @throws DataAccessException If actual root cause is a data access error
     * @throws InvalidUsageException If actual root cause is an invalid usage error
     */
    Collection<ImplementedByRids> unSetImplementedByRelationship(MetadataManagementSupport mms,
            Collection<ImplementedByRids> implRids) throws ServiceException, DataAccessException,
            InvalidUsageException;

    /**
     * Queries the assets that are implemented by the given Rids.
     * 
     * @param mms Specifies the MetadataManagementSupport instance
     * @param rids Collection of Rids for lookup
     * @param eClassEvidence an eClass of a Source or Target instance to determine the evidence
     * @return a Collection of ImplementedByRids instances
     * @throws InvalidUsageException Invalid usage error
     * @throws ServiceException Service error
     * @throws DataAccessException Data access error
     */
    Collection<ImplementedByRids> queryAssetsImplementedBy(MetadataManagementSupport mms,
            Collection<String> rids, EClass eClassEvidence) throws ServiceException,
            DataAccessException, InvalidUsageException;

    /**
     * Queries the assets that implement the given Rids.
     * 
     * @param mms Specifies the MetadataManagementSupport instance
     * @param rids Collection of target Rids for lookup
     * @param eClassEvidence an eClass of a Source or Target instance to determine the evidence
     * @return a Collection of ImplementedByRids instances
     * @throws InvalidUsageException Invalid usage error
     * @throws ServiceException Service error
     * @throws DataAccessException Data access error
     */
    Collection<ImplementedByRids> queryAssetsThatImplement(MetadataManagementSupport mms,
            Collection<String> rids, EClass eClassEvidence) throws ServiceException,
            DataAccessException, InvalidUsageException;

    /**
     * Passing a valid Asset Rid as param you get a Collection of Asset Rids back that are
     * considered potential target matches for the Asset Rid being passed as param.
     * 
     * @param mms Specifies the MetadataManagementSupport instance
     * @param assetRid The Rid of the asset
     * @param qpaOptions Specifies the QueryPotentialAssetsOptions
     * @return a Collection of String containing the Rids of potential target assets
     * @throws InvalidUsageException Invalid usage error
     * @throws ServiceException Service error
     * @throws DataAccessException Data access error
     */
    Collection<String> queryPotentialTargets(MetadataManagementSupport mms, String assetRid,
            QueryPotentialAssetsOptions qpaOptions) throws ServiceException,
            InvalidUsageException, DataAccessException;

    /**
     * Returns the Implements-ImplementedBy status for the given pair of Rids.
     * 
     * @param mms Specifies an MetadataManagementSupport instance
     * @param implRid Specifies the ImplementedByRids instance to query
     * @return DataMgmtSetImplementedByResult instance
     * @throws InvalidUsageException Invalid usage error
     * @throws ServiceException Service error
     * @throws DataAccessException Data access error
     */
    DataMgmtSetImplementedByResult queryImplementedByStatus(MetadataManagementSupport mms,
            ImplementedByRids implRid) throws ServiceException, InvalidUsageException,
            DataAccessException;

}
