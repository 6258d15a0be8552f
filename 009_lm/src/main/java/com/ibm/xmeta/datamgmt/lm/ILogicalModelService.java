package com.ibm.xmeta.datamgmt.lm;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.DataMgmtSetImplementedByResult;
import com.ibm.xmeta.datamgmt.IBaseMetadataService;
import com.ibm.xmeta.datamgmt.ImplementedByRids;
import com.ibm.xmeta.datamgmt.QueryPotentialAssetsOptions;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;

/**
 * The Logical Model service interface provides the methods which apply to the Logical Model assets (Logical model, Entity,
 * .. etc)
 * 
 */
public interface ILogicalModelService extends IBaseMetadataService
{

  /**
   * Sets the 'implementedBy' relationship between the Logical Model asset and the DataResource asset(s) on which the
   * Logical Model will be deployed. The Logical Model asset can be of type
   * <li><code>Entity</code>
   * <li><code>EntityDiagram</code>
   * <li><code>LogicalDataModel</code>
   * <li><code>LogicalDataModelDiagram</code>
   * <p>
   * The DataResource asset should be one of
   * <li><code>ColumnSet</code>
   * <li><code>DataFile</code>
   * <li><code>Explorer</code>
   * <p>
   * <p>
   * This method returns only the relationship rids for which the implementedBy
   * relationship has successfully been created.
   * <p>
   * Restriction This method can only be called on the master sandbox.
   * 
   * @param implementedByRelationships A list of
   * com.ibm.xmeta.datamgmt.ImplementedByRids objects encapsulating
   * the relationship rids for which implementedBy relationship is to be set.
   * @return com.ibm.xmeta.datamgmt.DataMgmtSetImplementedByResult The com.ibm.xmeta.datamgmt.DataMgmtSetImplementedByResult
   * object encapsulating the operation status.
   * @throws ServiceException - If any internal server error occurs.
   * @throws DataAccessException - If any Common Metadata data access error occurs.
   * @throws InvalidUsageException - If client has not called this method on master sandbox.
   */
  public DataMgmtSetImplementedByResult setImplementedByRelationship( 
      Collection<ImplementedByRids> implementedByRelationships )
  throws ServiceException,
         DataAccessException,
         InvalidUsageException;
  
  /**
   * Un-sets the 'implementedBy' relationship between the Logical Model asset and the DataResource asset(s). If the
   * provided DataResource asset rid is null, then the identified Logical Model asset will be disassociated from all
   * of the DataResource asset(s) on which it has an implementedBy relationship.
   * <p>
   * This method returns the relationship rids for which the implementedBy relationship was un-set
   * successfully or no longer exists.
   * <p>
   * Restriction This method can only be called on the master sandbox.
   * 
   * @param implementedByRelationships - A list
   * com.ibm.xmeta.datamgmt.ImplementedByRids objects encapsulating
   * the relationship rids for which implementedBy relationship is to be unset.
   * @return A list of com.ibm.xmeta.datamgmt.ImplementedByRids objects
   * encapsulating the un-setted relationship rids
   * @throws ServiceException - If any internal server error occurs.
   * @throws DataAccessException - If any Common Metadata data access error occurs.
   * @throws InvalidUsageException - If client has not called this method on master sandbox.
   */
  public Collection<ImplementedByRids> unSetImplementedByRelationship(
      Collection<ImplementedByRids> implementedByRelationships )
  throws ServiceException,
         DataAccessException,
         InvalidUsageException;
  
  /**
   * This method is to be used to query all the DataResource assets which implement the assets 
   * identified by the input set of rids with eType derived from the type specified in the  
   * dataResourceType input parameter. 
   * <p>
   * Restriction This method can only be called on the master sandbox. 
   * 
   * @param sourceAssetRids - A collection of asset Rid objects
   * @param dataResourceType - An eClass encapsulating the eType. The value can be either of 
   * <li><code>CommonmetadataPackage.eINSTANCE.getColumnSet()</code>
   * <li><code>CommonmetadataPackage.eINSTANCE.getDataFile()</code>
   * <li><code>CommonmetadataPackage.eINSTANCE.getExplorer()</code>.
   * @return A collection of ImplementedByRids objects. In this list 
   * <li>target rid is the rid of the identified asset which implements the identified asset
   * <li>source rid is a rid of one of the assets in the input list sourceAssetRids.
   * @throws ServiceException - If any internal server error occurs.
   * @throws DataAccessException - If any Common Metadata data access error occurs.
   * @throws InvalidUsageException - If client has not called this method on master sandbox, or 
   * if the sourceAssetRids contains assets of class more than one.
   */
  public Collection<ImplementedByRids> queryAssetsImplementedBy( Collection<String> sourceAssetRids,
      EClass dataResourceType)
  throws ServiceException,
         DataAccessException,
         InvalidUsageException;
  
  /**
   * This method is to be used to query all the Logical Model assets which are implemented by the assets 
   * identified by the input set of rids with eType derived from the type specified in the  
   * lmAssetType input parameter. 
   * <p>
   * Restriction This method can only be called on the master sandbox. 
   *                
   * @param targetAssetRids - A list of asset rids.
   * @param lmAssetType - EClass encapsulating the eType. The value can, optionally, be 
   * null in which case all the Logical Model assets in the implementation set are returned. This 
   * value can be either of 
   * <li><code>CommonmetadataPackage.eINSTANCE.getEntity()</code>
   * <li><code>CommonmetadataPackage.eINSTANCE.getEntityDiagram()</code>
   * <li><code>CommonmetadataPackage.eINSTANCE.getLogicalDataModelDiagram()</code>
   * <li><code>CommonmetadataPackage.eINSTANCE.getLogicalDataModel()</code>
   * @return A collection of ImplementedByRids objects. In this list 
   * <li>source rid is the rid of a input targetAssetRids value
   * <li>target rid is the rid of a Logical Model asset which implements the source asset
   * @throws ServiceException - If any internal server error occurs.
   * @throws DataAccessException - If any Common Metadata data access error occurs.
   * @throws InvalidUsageException - If client has not called this method on master sandbox.
   */
  public Collection<ImplementedByRids> queryAssetsThatImplement( Collection<String> targetAssetRids,
      EClass lmAssetType )
  throws ServiceException,
         DataAccessException,
         InvalidUsageException;
  
  /**
   * This method is used to query the potential target assets of the identified source DataResource asset for a specific implementedBy
   * relationship. It accomplishes this by the following steps: 
   * <li>Validates the input DataResource asset. 
   * <li>Validates the Logical Model asset type. The Logical Model asset type must match a type determined by the
   * valid implementedBy pairs model. 
   * <li>Validates the data folder hint. The folder id provided must represent an existing physical data manager
   * or logical container. If a valid physical data manager is provided, only data implementation folders which
   * contain a DataResource asset with name equivalent to the name of the DataResource asset will be 
   * a part of the valid set -- this implies in order to have a non-empty result set when a valid data folder hint is
   * provided, the DataResouce asset needs to exist under the folder inside some schema (hierarchy container). If a valid
   * logical container is provided, then the logical container will be bypassed (i.e. not returned in the result set).
   * <li>Using this information, query nodes to find nodes which provide additional information. This additional
   * information consists of other availableImplementedBy relationships and object types and will be used to determine the
   * valid set of nodes as well as provide information on reasons for excluding other nodes from the valid set.
   * <li>Create a "candidate set" of nodes based on correct object type.
   * <li>Potentially exclude the set of available implementedBy relationships from the candidate list, if one is
   * found. The exclusion behavior depends on type of available implementedBy relationship identified (i.e. if it
   * exists between the DB source and the excluded candidate node).
   * <li>if the implementedBy relationship is implemented at the column set level and the candidate asset is a Data 
   * file the source asset's parent is excluded
   * @param dataResourceRid - The rid of the source DataResource asset.
   * @param options - An QueryPotentialAssetsOptions which encapsulates the validation rules to be used such as maxAssets,
   * folderInstanceHint and skipDependencyRules.
   * @return Collection<String> - A Collection of EMF asset rids.
   * @throws ServiceException - If any internal server error occurs.
   * @throws DataAccessException - If any Common Metadata data access error occurs.
   * @throws InvalidUsageException
   */
  public Collection<String> queryPotentialTargetAssets(
          String dataResourceRid,
          QueryPotentialAssetsOptions options)
  throws ServiceException,
         DataAccessException,
         InvalidUsageException;
  
  /**
   * This method is to be used to query the 'implementedBy' relationship status between an asset and the identified
   * DataResource asset.
   * <p>
   * Restriction This method can only be called on the master sandbox. 
   *                
   * @param implementedByRelationship - An ImplementedByRids object encapsulating the rid of the DataResource asset and 
   * the EMF asset.
   * @return com.ibm.xmeta.datamgmt.DataMgmtSetImplementedByResult - This object encapsulates the result of the query on success 
   * returns DataMgmtImplementedByStatus.ASSET_IS_IMPLEMENTED_BY_RESOURCE; otherwise 
   * DataMgmtImplementedByStatus.ASSET_IS_NOT_IMPLEMENTED_BY_RESOURCE.
   * @throws ServiceException - If any internal server error occurs.
   * @throws DataAccessException - If any Common Metadata data access error occurs.
   * @throws InvalidUsageException - If client has not called this method on master sandbox.
   */
  public DataMgmtSetImplementedByResult queryImplementedByStatus( ImplementedByRids implementedByRelationship )
  throws ServiceException,
         DataAccessException,
         InvalidUsageException;

}
