package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * This interface is the programming interface that
 * exports and deletes asset(s) to, or import asset(s)
 from, a data management document.
 <ul>
   <li>exportByIdentity(): Export by identity.</li>
   <li>exportByRids(): Export by Rids.</li>
   <li>deleteByIdentity(): Delete by identity.</li>
   <li>deleteByRids(): Delete by RIDs.</li>
   <li>queryByIdentity(): Look up by identity.</li>
   <li>queryByIdentity(options): Look up by identity.</li>
 </ul>
 */
public interface IBaseMetadataService
{

  /**
   * Exports the closure of all assets to which the asset identified by that assetIdentity corresponds. If there is no asset to which it corresponds or multiple assets to which it corresponds,
   * an exception is thrown, indicating the problem.
   * <p>
   * The set of assets exported is the import/export closure of the asset specified. Any other asset to which any exported asset refers is also exported, along with the objects to which those
   * assets refer, until the entire closure is exported, which is limited by the set of asset closure rules and any custom assets closure rules registered with the service using the
   * registerAssetClosureRules() function. Those objects without assets, that might ordinarily be considered part of an asset, are not exported, but are reconstructed at import time as part of the
   * import and export closure.
   * </p>
   * <p>
   * The relative order in which assets are specified in the asset data model is maintained in the export document.
   * </p>
   * <p>
   * For example, given assets A, B and C, and their corresponding objects OA1, OA2, OA3, OA4, OB1, OB2 and OC1 those objects are related as follows:
   * <pre>
   * OA3 -association90-> OA1 -containment-> OA2 -containment-> OA4
   * OB2 -graphref-> OB1 -containment-> OA3
   * OC1 -association10-> OA1 -association-> OC1
   * </pre>
   * </p>
   * Only the base asset rules are applied. Those include containment but exclude link style features on their own. (That's important, because if they were applied, A would be included in the exported data, but not B since it is not
   * OB1's container. and once A was pulled in, everything under A would be pulled in as well, since that's contained by
   * each and every object that's contained by A.) Only 'owned' items are brought in by the basic asset style rules.
   * </p>
   * <p>
   * So, if you export asset A, you get OA1, OA2, OA3, and OA4.
   * </p>
   * <p>
   * If you export B, you get OB1 and OB2 from the basic rules, plus because B includes A, OA1-4 exported as well. The export/import closure causes the assets' objects to OA1T1-4
   * to be reconstructed/re-connected on the import side. Think of the export and import/closure as moving things back together as if they were never separated. This is an important point because the
   * Automated Model Access service uses the export and import/closure logic to push changes dynamically between the sandbox and the repository. When
   * the automated model access service is available (using the service is the recommended way to build applications on top of MMDB's metadata API),
   * the notion of 'copy' and 'move' has been replaced in the API by just 'update'. The service properly handles re-parenting (or 'moving to, connecting with, or disconnecting
   * from a new parent', things that in some persistent storage technologies would be
   * copies or moves).
   * </p>
   * <p>
   * Lastly, if you exported C, you would get OC1 but not OA1T1-4, because the combination of basic, link, and closure rules on C do not
   * force an pull-in of B as neither the connection between A and C or the connection between of A and B appear in any of the closure rules. So, in this case
   * just object OC1 is exported from the sandbox.
   * </p>
   * <p>The format that is used to include a RID in the exported stream
   * is determined by the assetIdFormatStrategy option.The static member variables in AssetIdFormatStrategy 
   * define the available strategies: mapped, pass-through, and temporary RID. 
   * When importing content where RIDs of assets are specified in human readable form, such as /Repository/...,
   * the import behavior is to create temporary RIDs for each of the objects identified in the human readable form of the asset ID.
   * The static member variable AssetIdFormatStrategy.useIdentity static member can be specified
   * to effect this behavior. </p>
   * @param assetId The identity of the asset to be closed.
   * @param options Options to control import closure and other behaviors of the export.
   * @return The result.
   * @exception ServiceException if any failure occurs.
   * @exception DataAccessException if any data read failure occurs.
   * @exception InvalidUsageException if a failure occurs due to invalid usage.
   * @see DataMgmtExportOptions
   */
  public DataMgmtExportResult exportByIdentity(IAssetIdentity assetId, DataMgmtExportOptions options) throws ServiceException, InvalidUsageException, DataAccessException;
  
  /**
   * Exports the closure of all assets, objects, properties
   * and values to an abstract data model-based document, and assigns the
   * document a unique handle.
   * The document is held in the
   * repository until it is released using the release() API.
   * The document may then be moved out of the repository and included
   * in another repository on either the current or a different server. 
   * <p>The set of assets exported is the import/export closure of the assets identified by rids.
   * Assets of these objects are exported along with the objects to which those assets
   * refer, until the entire closure is exported, which is limited by the set of asset
   * closure rules and any custom assets closure rules registered with
   * the service using the registerAssetClosureRules() function.</p>
   * Objects without assets, whether as part of a closure or not, are not exported. 
   * These objects are handled as described below.
   * <p>
   * Given the following example in which assets A, B and C, and their
   * corresponding objects OA1, OA2, OA3, OA4, OB1, OB2 and C1 are as follows:
   * </p>
   * <pre>
   * OA3 -association90-> OA1 -containment-> OA2 -containment-> OA4
   * OB2 -graphref-> OB1 -containment-> OA3
   * OC1 -association10-> OA1 -association-> OC1.
   * </pre>
   * <p>
   * <ul>
   * <li>If you export asset A, you get OA1, OA2, OA3, and OA4.</li>
   * <li>If you export B, you get OB1 and OB2 from the basic rules, 
   * plus because B includes A, OA1, OA2, OA3 and OA4 get exported as well. 
   * The export/import closure causes the assets' objects to
   * OA1, OA2, OA3, and OA4 to be reconstructed/re-connected on
   * the import side. Think of the export and import/closure as moving things 
   * back together as if they were never separated. This is an important point
   * because the Automated Model Access service uses the export and
   * import/closure logic to push changes dynamically between the
   * sandbox and the repository.
   * When the Automated Model Access service is available (which is the
   * recommended way to build applications on top of IBM's metadata API),
   * the notion of 'copy' and 'move' has been replaced in the API by just
   * 'update'. The service properly handles re-parenting (or 'moving to, 
   * connecting with, or disconnecting from a new parent', things that
   * in some persistent storage technologies would be copies or moves).</li></ul>
   * Lastly, if you exported C, you would get OC1 but not OA1, OA2, OA3, and OA4,
   * because the combination of basic, link, and closure rules on C do not
   * force an pull-in of B as neither the connection between A and C or the
   * connection between of A and B appear in any of the closure rules. So, 
   * in this case just object OC1 is exported from the sandbox.
   * </p>
   * 
   * <p>The relative order in which assets are specified in the asset data model is maintained in the export document.</p>
   * 
   * <p>The format that is used to include a RID in the exported stream
   * is determined by the assetIdFormatStrategy option.The static member variables in AssetIdFormatStrategy 
   * define the available strategies: mapped, pass-through, and temporary RID. 
   * When importing content where RIDs of assets are specified in human readable form, such as /Repository/...,
   * the import behavior is to create temporary RIDs for each of the objects identified in the human readable form of the asset ID.
   * The static member variable AssetIdFormatStrategy.useIdentity static member can be specified
   * to effect this behavior. </p>
   * @see DataMgmtExportOptions
   * @param rids The rids to be closed.  The rids must be in the current sandbox.
   * @param options The options.  See DataMgmtExportOptions.
   * @return The result.
   * @exception ServiceException if any failure occurs.
   * @exception DataAccessException if any data read failure occurs.
   * @exception InvalidUsageException if a failure occurs due to invalid usage.
   */
  public DataMgmtExportResult exportByRids(Collection<String> rids, DataMgmtExportOptions options) throws ServiceException, InvalidUsageException, DataAccessException;

  
  /**
   * Imports an object graph into a sandbox.
   * The object graph can then be committed, or
   * discarded based on whether it is preview or real import.
   * <p>If the import file contains at least one problem,
   * then the import is unsuccessful. A partial import is not provided.</p>
   * <p>The document match metadata controls how matching of assets inside the import document to those in the sandbox is performed.
   * Existing link points inside the document that cannot be resolved in the document or in the sandbox are classified as unresolvable link points.</p>
   * @param eObjects Objects to import.
   * @param options The import options.
   * @return The result of the import.
   * @throws ServiceException if any failure occurs.
   * @throws InvalidUsageException if a failure occurs due to invalid usage.
   * @throws DataAccessException if any data read failure occurs.
   */
  public DataMgmtImportResult importEObjects
        (Collection<EObject> eObjects, DataMgmtImportOptions options)
        throws ServiceException,
        DataAccessException, InvalidUsageException;

  /**
   * Deletes the entire asset that is rooted by the specified identity of the asset,
   * and which is identity-matched by the asset
   * rooted by the generated identity of the asset. For example, consider this
   * example. There is a project /MyRepository/Projects/LabProject1 that
   * contains three regular tables t1 t2 and t3. There also exists a log folder underneath in which
   * assets tl1, tl2, and tl3 are stored. If you pass to delete
   * the IAssetIdentity object that represents the sql project
   * /MyRepository/Projects/LabProject1, the entire project really
   * gets deleted. However, if you pass delete a non- project
   * asset, such as an SQL table /MyRepository/Projects/LabProject1/t3, 
   * just that one table asset is deleted.   The
   * rules by which an asset is deleted results from the the deletion closure
   * rules associated with the system.</p>
   * <p>Project level assets do not correspond to an actual class in the asset data model, but any identity whose
   * asset type resolves to the asset types in the table below correspond to a project.
   * See the 'Assets and Objects'
   * concept for information on Projects.</p>
   * <div class="note"><span class="notetitle">Note:</span> When deleting a project from within a Scanner Repository
   * location, the project must be deleted using the IBaseMetadataService.deleteByIdentity.</div>
   * <ul>
   * <li>SQLProject</li>
   * <li>XMLProject</li>
   * <li>ReportProject</li>
   * <li>Data Stage Project</li>
   * <li>TSO Project</li>
   * <li>Schema Project</li>
   * <li>Design Project</li>
   * <li>Stored Procedure Project</li>
   * </ul>
   * <p>When one object of a project was deleted, we needed to add the restriction of the deletions to the minimum number by the relationships among all the objects by the IBaseMetadataService.deleteByRids API.
   * Some objects will not be deleted, while other objects may be deleted only for the objects selected to be deleted with the specified delete options. So this API
   * throws out a ServiceException if there are objects will not be deleted.</p>
   * @param identity the asset identity.
   * @param options the option controls different delete behaviors.
   * @return The list of rids representing objects that the user wanted deleted, but aren't, in the case it is not preview.
   * @throws InvalidUsageException An InvalidUsageException is thrown: a) if the semantics of the IAssetIdentity instance are not enough to uniquely identify the asset being deleted, or not 
   * identity string is specified, or the identity string is not found. b) If the identity specified represents a nested asset, such as a column that exists under a table.</p><div class="note"><span class="notetitle">Note:</span> If you would like 
   *               this good behavior to extend across the entire repository, an AnyName can be used to both catch the objects or their owners.</div>
   * @throws ServiceException <ul><li>a ServiceException is thrown</li><li>c) if the identity is that of a nested asset and the nested asset in the identity and the rid are not matched and at the same time the mc asset of the asset with the precise rid is not a project</li><li>d) if any failure occurs.</li></ul>
   * 
   * @throws DataAccessException if any data read failure occurs.
   */
  public Collection<String> deleteByIdentity(IAssetIdentity identity, DataMgmtDeleteOptions options) throws ServiceException, InvalidUsageException, DataAccessException;

  /**
   * Delete an entire object graph rooted at the specified rids, which is identity-matched by the object graph
   * rooted by the generated identity of the rids.  The rules by which an asset is deleted
   * results from the the deletion closure rules associated with the system.
   * @param rids The list of rids of objects to delete.
   * @param options The deletion options.
   * @return The list of rids deleted.
   * @throws ServiceException if any failure occurs.
   * @throws InvalidUsageException if a failure occurs due to invalid usage.
   * @throws DataAccessException if any data read failure occurs.
   */
  public Collection<String> deleteByRids(Collection<String> rids, DataMgmtDeleteOptions options) throws ServiceException, InvalidUsageException, DataAccessException;

  /**
   * <p>Returns by default an unordered Collection of the rids of the objects
   * in the asset whose identity matches the specified asset identity.  </p>
   * <div class="note"><span class="notetitle">Note:</span> Depending on the configured model repository, the objects may or may not be ordered. </div>
   * <p>Checking for an object's existence uses identity-based and incremental matching with scanner-based
   * match hashes when a scanner-generated document is used to create the matchpoint.
   * incremental matching is enabled/configured</p>
   * @param identity An instance of an IAssetIdentity.
   * @return collection of objects found having the specified identity.
   * @throws ServiceException if any failure occurs.
   * @throws InvalidUsageException if a failure occurs due to invalid usage.
   * @throws DataAccessException if any data read failure occurs.
   */
  public Collection<String> queryByIdentity(IAssetIdentity identity) throws ServiceException, InvalidUsageException, DataAccessException;
  /**
   * <p>Returns by default an unordered Collection of the rids of the objects
   * in the asset whose identity matches the specified asset identity.  </p>
   * <div class="note"><span class="notetitle">Note:</span> Depending on the configured model
   * repository, the objects may or may not be ordered.  </div>
   * <p>Checking for an object's existence uses identity-based and incremental matching with scanner-based
   * match hashes when a scanner-generated document is used to create the matchpoint.
   * incremental matching is enabled/configured.</p>
   * @param identity An instance of an IAssetIdentity.
   * @param options An instance of DataMgmtQueryOptions 
   * @return a collection of objects found having the specified identity.
   * @throws ServiceException if any failure occurs.
   * @throws InvalidUsageException if a failure occurs due to invalid usage.
   * @throws DataAccessException if any data read failure occurs.
   */
  public Collection<String> queryByIdentity(IAssetIdentity identity, DataMgmtQueryOptions options)  throws ServiceException, InvalidUsageException, DataAccessException;

}
