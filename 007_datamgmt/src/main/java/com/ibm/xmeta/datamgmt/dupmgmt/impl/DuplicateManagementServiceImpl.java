package com.ibm.xmeta.datamgmt.dupmgmt.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLModelPackage;
import ASCLModel.MainObject;

import com.ibm.iis.xmeta.client.IReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.option.EAttributeValueMap;
import com.ibm.iis.xmeta.client.option.UpdateByRidOptions;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.util.config.LoggingConfiguration;
import com.ibm.iis.xmeta.importexport.AssetExportOptions;
import com.ibm.iis.xmeta.importexport.AssetImportOptions;
import com.ibm.iis.xmeta.importexport.IAssetExportEObjectsResult;
import com.ibm.iis.xmeta.importexport.IAssetImportResult;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.RuleDrivenClosureStrategy;
import com.ibm.xmeta.datamgmt.ca.impl.CustomAttributeServiceImpl;
import com.ibm.xmeta.datamgmt.dupmgmt.AssetMergeOptions;
import com.ibm.xmeta.datamgmt.dupmgmt.IAssetMergeResults;
import com.ibm.xmeta.datamgmt.dupmgmt.IDuplicateManagementService;
import com.ibm.xmeta.datamgmt.dupmgmt.MatchedRids;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;
import com.ibm.xmeta.sdk.common.ModelArtifactNameGenerator;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;
import com.ibm.xmeta.shared.model.XMetaImportExport.impl.ReferenceMergeRuleImpl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.osgi.util.NLS;

/**
 * Default implementation of IDuplicateManagementService.
 * 
 */
public class DuplicateManagementServiceImpl implements IDuplicateManagementService
{
  // ---------------------------------------------------------------------------- //
  // Class Data 
  // ---------------------------------------------------------------------------- //
  
  protected MetadataManagementSupport support_ = null;
  protected ISandboxClient            sandboxClient_ = null;
  protected IExtensionPointProvider   extensionPointProvider_ = null;
  /**
   * These three fields hold state for the current merge. getAssetImportOptions writes them and
   * mergeAssets reads them back. Each call on the instance overwrites them, so an instance carries
   * one merge at a time.
   */
  private boolean                     identitySame_ = false;
  private EAttribute                  nameAttribute_ = null;
  private String                      originalName_ = null;
  
  private static final Logger LOGGER =  Logger.getLogger(CustomAttributeServiceImpl.class.getName());
  /**
   * This is the name of MainObject's Name attribute. Identity attributes are matched to it by name
   * to find the attribute that updateName writes.
   */
  private static final String                 NAME                     = ASCLModelPackage.eINSTANCE.getMainObject_Name().getName();
  
  /**
   * When searching for the source, exported objects outside these packages are skipped.
   */
  private static final Collection<EPackage> COMMON_MODEL_PACKAGES = Arrays.asList(
                                               ASCLModelPackage.eINSTANCE,
                                               ASCLBIPackage.eINSTANCE,
                                               ASCLLogicalModelPackage.eINSTANCE);
  
  private static final Map<EClass, ArrayList<EReference>> ECLASS_2_CHILD_ASSET_REF_MAP = new HashMap<EClass, ArrayList<EReference>>();
  
  //
  // Static initialization
  //
  static {
      EClass sourceClass = ASCLModelPackage.eINSTANCE.getHostSystem();
      ArrayList<EReference> targetRefList = new ArrayList<EReference>();
      targetRefList.add( ASCLModelPackage.eINSTANCE.getHostSystem_Hosts_DataStore() );
      ECLASS_2_CHILD_ASSET_REF_MAP.put(sourceClass, targetRefList);
      
      sourceClass = ASCLModelPackage.eINSTANCE.getDatabase();
      targetRefList = new ArrayList<EReference>();
      targetRefList.add( ASCLModelPackage.eINSTANCE.getDatabase_Has_DataSchema() );
      ECLASS_2_CHILD_ASSET_REF_MAP.put(sourceClass, targetRefList);
      
      sourceClass = ASCLModelPackage.eINSTANCE.getDataSchema();
      targetRefList = new ArrayList<EReference>();
      targetRefList.add( ASCLModelPackage.eINSTANCE.getDataSchema_Contains_DataGroup() );
      targetRefList.add( ASCLModelPackage.eINSTANCE.getDataSchema_Contains_DataItemDef() );
      ECLASS_2_CHILD_ASSET_REF_MAP.put(sourceClass, targetRefList);
      
      sourceClass = ASCLModelPackage.eINSTANCE.getDataFile();
      targetRefList = new ArrayList<EReference>();
      targetRefList.add( ASCLModelPackage.eINSTANCE.getDataFile_Contains_DataCollection() );
      ECLASS_2_CHILD_ASSET_REF_MAP.put(sourceClass, targetRefList);
  }
  
  /**
   * Only these classes may be merged when neither asset has a container. HostSystem is listed but
   * is rejected earlier in mergeAssets.
   */
  private static final List<String> TOP_LEVEL_ASSETS = Arrays.asList(new String []{"HostSystem", "DataItemDef", "OLAPModel", "ReportDef", "LogicalModel"});
  private static final List<String> CM_ASSET_NAMES   = Arrays.asList(
                                   new String [] {"HostSystem", "Database", "DataSchema", "DataFile", "StoredProcedure", 
                                                  "DataCollection", "DataConnection", "DataItemDef", 
                                                  "PhysicalModel" });
  
  private static final List<String> BI_ASSET_NAMES   = Arrays.asList(
                                   new String [] {"OLAPModel", "OLAPCollection", "OLAPCube", "ReportDef", "ReportDataSet"});
  
  private static final List<String> LM_ASSET_NAMES   = Arrays.asList(
                                   new String [] {"LogicalModel", "Entity", "Relationship", "Generalization", "Domain",
                                                  "SubjectArea", "Diagram"});
  // ---------------------------------------------------------------------------- //
  // Constructors 
  // ---------------------------------------------------------------------------- //

  /** Creates a new default implementation of IDuplicateManagementService. */
  public DuplicateManagementServiceImpl(ISandboxClient sandboxClient)
  {
      // initialize the import/merge engine
      this.initialize(sandboxClient, null);
      LoggingConfiguration.initialize();
  }

  /** Creates a new default implementation of IDuplicateManagementService. */
  public DuplicateManagementServiceImpl(ISandboxClient          sandboxClient,
                                        IExtensionPointProvider extensionPointProvider)
  {
      // initialize the import/merge engine
      this.initialize(sandboxClient, extensionPointProvider);
      LoggingConfiguration.initialize();
  }

  /**
   * Merges the source asset into the pre-existing target asset in the repository.
   * If the source has the same identity as the target, its name is changed temporarily
   * during the merge and restored afterwards.
   * 
   * @param targetRid - repository identity string for an asset pre-existing in the repository.
   *        Non-null.
   * @param sourceRid - repository identity string for the asset to merge into the target.
   *        Non-null.
   * @param mergeOptions - Advanced options to control the behavior of the merge. 
   *
   * @return IAssetMergeResults describing the merge results, for use in logging or problem resolution.
   *
   * @throws ServiceException Internal error
   * @throws InvalidUsageException Invalid parameter, bad state, etc.
   * @throws DataAccessException Repository access error
   * @throws EmfUtilityException Error in EMF meta-model access
   */
  public IAssetMergeResults mergeAssets(String             sourceRid,
                                        String             targetRid,
                                        AssetMergeOptions  mergeOptions)
    throws ServiceException, InvalidUsageException, DataAccessException, EmfUtilityException
  {
      LOGGER.fine("ENTER mergeAssets()");
      
      //
      // STEP 1: validate input parameters
      //
      if (   (targetRid == null)
          || (sourceRid == null)
         )
      {
          throw new InvalidParameterException(NLS.bind(Messages.exception_nullObject, "targetRid or sourceRid"));
      }

      Collection<String> ridParams = new ArrayList<String>();
      ridParams.add(targetRid);
      ridParams.add(sourceRid);
      // The returned EClass drives every later step: support checks, role lookup, export closure,
      // identity attributes and merge rules.
      EClass eClass = support_.validateInputRidsFormat(ridParams, true);
      
      //
      // STEP 2: Check that the eclass is supported for asset merge and user is authorized to perform operations 
      //
      checkEClassSupportedForMerge (eClass);
      // This runs after checkEClassSupportedForMerge. HostSystem is listed in CM_ASSET_NAMES, so
      // it is rejected with the specific not-supported message before any role lookup.
      securityCheck (eClass);  
      
      //
      // STEP 3: check container rids of source and target, if they are not equal an exception is thrown
      //
      checkContainerRids (ridParams, eClass);
      
      //
      // STEP 4: export the source asset.
      //          
      AssetExportOptions  exportOptions = getAssetExportOptions(eClass);
      IAssetExportEObjectsResult exportResult = support_.exportAssets(Collections.singleton(sourceRid),
                                                                      exportOptions);
      Collection<EObject> exportedEObjects = exportResult.getEObjects();
            
      // The exported objects are serialized only when FINE is enabled, so normal runs do not pay
      // for building the XMI.
      if ( LOGGER.isLoggable(Level.FINE) ) {
          byte[] data = XMetaUtils.convertEObjectsToXmi((List<EObject>) exportedEObjects, true, "utf-8", null, null);
          LOGGER.fine(new String(data, StandardCharsets.UTF_8));
      }
      
      //
      // STEP 5: Import the source assets and its descendants into the target.
      //          
      IAssetImportResult result = null;
      // This must run before the try. It sets identitySame_, originalName_ and nameAttribute_,
      // which updateName and the finally block read, and it may already rename the exported source
      // in memory. If it throws, the finally block is never reached, and nothing in the repository
      // has been renamed yet.
      AssetImportOptions assetImportOptions = getAssetImportOptions(exportedEObjects, eClass, targetRid, sourceRid, mergeOptions);
      try {
          if( identitySame_ ) {
              // temporarily change the imported asset's name, so it can be imported without a duplicate identity  
              updateName( eClass, sourceRid, getModifiedName());
          }
          result = support_.importAssets(exportedEObjects, assetImportOptions);
          // The return value is computed before the finally block restores the source name.
          return createMergeResults (result); 
      } finally {
          // restore the original name 
          if( identitySame_ ) {
              // The finally block runs whether the import succeeds or throws, including when the
              // rename above fails partway. The stored source always gets originalName_ back.
              updateName( eClass, sourceRid, originalName_);
          }
      }      
      
  } // mergeAssets


    /**
     * Initializes reference to sandbox client and extension point provider.
     * 
     * @param sandboxClient - the repository client to use to access the repository.  
     * @param extensionPointProvider extension point provider
     */
    protected void initialize(ISandboxClient sandboxClient, IExtensionPointProvider extensionPointProvider)
    {
        sandboxClient_ = sandboxClient;
        extensionPointProvider_ = extensionPointProvider;
        support_ = new MetadataManagementSupport(sandboxClient, extensionPointProvider);
    }
    
   /**
    * Check if eClass is supported for asset merge
    * 
    * @param eClass 
    * @throws InvalidParameterException if eClass of HostSystem is specified. Merging HostSystem is not supported
    */
   private void checkEClassSupportedForMerge (EClass eClass)
           throws InvalidParameterException
   {
       if( eClass.getName().equals("HostSystem") ) {
           // raise an exception if merging host system assets
           throw new InvalidParameterException( NLS.bind (Messages.exception_MergingAssetsNotSupported ,"HostSystem") );
       }
   }
   
   /*
    * Verify that the user has the import role required for the given eclass 
    * @throws InvalidParameterException if the eclass is not supported for merge
    */
   private void securityCheck (EClass eClass)
            throws InvalidUsageException, ServiceException
   {
       String roleString = null;

       // The lists are checked in order, and the first match picks the role. Logical model assets
       // use the common metadata import role. A class in none of the lists is rejected.
       if ( CM_ASSET_NAMES.contains(eClass.getName()) ) {
           roleString = "CommonMetadata.commonMetadataImportRoles";
       } else if ( BI_ASSET_NAMES.contains(eClass.getName())) {
           roleString = "BusinessIntelligence.businessIntelligenceImportRoles";
       } else if ( LM_ASSET_NAMES.contains(eClass.getName())) {
           roleString = "CommonMetadata.commonMetadataImportRoles";
       } else {
           throw new InvalidParameterException( NLS.bind (Messages.exception_MergeSameAsNotSupported ,eClass.getName()) );
       }
       MetadataManagementSupport.securityCheck (roleString);
   }
  
   /**
    * Creates an AssetMergeResultsImpl instance from the import result 
    * @param result
    * @return the merge results
    */
   private AssetMergeResultsImpl createMergeResults (IAssetImportResult result)
   {
       AssetMergeResultsImpl mergeResults = new AssetMergeResultsImpl();
       
       mergeResults.setChangedTargetObjectRids(result.getChangedObjectRids());
       mergeResults.setDeletedObjectRids(result.getDeletedObjectRids());
       mergeResults.setDuplicateSourceIdentityRids(result.getDuplicateImportIdentityRids());
       
       Collection<MatchedRids> matchedRids = createMatchedRids ( result.getDuplicateIdentityRids() );
       mergeResults.setDuplicateTargetIdentityRids(matchedRids);
   
       // the merged rids hold imported rids paired with a comma separated string of the
       // target rids they were merged to; the string has to be split to obtain the target rids
       Collection<MatchedRids> mergedRids = createMatchedRids( result.getMergedRids());
       mergeResults.setMergedRids(mergedRids);
       
       // populate Collection<MatchedRids> to obtain imported rids and rids that were 'created' as a result
       // of this import. 
       Collection<MatchedRids> createdRids = createMatchedRids( result.getCreatedObjectRids());
       mergeResults.setObjectRidsAddedToTarget(createdRids);
       
       mergeResults.setUnresolvedLinkPointRids((Collection) result.getUnresolvedLinkPointRids());

       return( mergeResults );
   }
   
    /**
     * A plain String becomes a pair with no targets. A MatchedPair's repository rid is split on
     * commas. For example, "r1,r2" gives targets [r1, r2], and a value without commas gives a
     * one-element list. Elements of any other type are dropped. Empty input gives an empty list.
     */
    private Collection <MatchedRids> createMatchedRids ( Collection <?> objectRids )
    {
        Collection<MatchedRids> createdRids = new ArrayList<MatchedRids>();
        for (Object object : objectRids)
        {
            if (object instanceof String)
            {
                String sourceRid = (String) object;
                createdRids.add( new MatchedRids( sourceRid, null ));
            } else if (object instanceof MatchedPair)
            {
                MatchedPair matchedPair = (MatchedPair) object;
                String sourceRid = matchedPair.getImportedRid();
                String commaSeparatedTargetRids = matchedPair.getRepositoryRid();
                String[] targetRidsArray = commaSeparatedTargetRids.split(",");
                MatchedRids matchedRids = new MatchedRids( sourceRid,
                                                           Arrays.asList( targetRidsArray));
                createdRids.add( matchedRids );
            }
        }
       return createdRids;
    }
    
    /**
     * The query returns the distinct containers of target and source, and exactly one row must
     * come back. If both assets have no container, the single row is null, which is accepted only
     * for TOP_LEVEL_ASSETS classes. Different containers give two rows and are rejected. So does
     * one contained and one uncontainerd asset. Rids that match nothing give zero rows and are
     * also rejected.
     */
    private void checkContainerRids (Collection<String> ridParams, EClass eClass)
             throws ServiceException, InvalidUsageException, DataAccessException
    {
        List <Object> rids = getContainerRids (ridParams );
        if ( rids.size() == 1 && rids.get(0) == null) {
            if (TOP_LEVEL_ASSETS.contains(eClass.getName()) == false){
                throw new InvalidParameterException (Messages.exception_orphans);
            }
        }
        
        if ( rids.size() != 1 ) {
            throw new InvalidParameterException (Messages.exception_containersNotSame);
        }
    }
    
    /**
     * For Database and DataFile, the closure also includes the data connections reached through
     * DataStore_AccessedBy_DataConnection, so they are exported and merged with the source. The ==
     * comparison relies on the EClass instances coming from the package singleton.
     */
    private AssetExportOptions getAssetExportOptions(EClass eClass)
    {
        if ( (eClass == ASCLModelPackage.eINSTANCE.getDatabase()) ||
             (eClass == ASCLModelPackage.eINSTANCE.getDataFile() ) ){
            EReference eRef = ASCLModelPackage.eINSTANCE.getDataStore_AccessedBy_DataConnection();
            ForwardReferenceRule forwardRefRule = XMetaImportExportFactory.eINSTANCE.createForwardReferenceRule ();
            forwardRefRule.setEReference (eRef);
            forwardRefRule.setTargetObjectAction (ClosureAction.INCLUDE);
         
            XMetaImportExportFactory factory = XMetaImportExportFactory.eINSTANCE;
            AssetClosureRules rules = factory.createAssetClosureRules();
            @SuppressWarnings ("unchecked")
            EList <ForwardReferenceRule> frr = rules.getForwardReferenceRules();
            frr.add( forwardRefRule );
         
            AssetExportOptions options = new AssetExportOptions();
            options.setAssetClosureStrategy( new RuleDrivenClosureStrategy(rules, "default"));
            return options;
         } else {
            return AssetExportOptions.DEFAULT;
         }
    }
    
    /**
     * This builds the value map that gives imported objects the target's identity values, so they
     * land on the target. For example, a source named "Sales2" and a target named "Sales" give the
     * pair "Sales2" -> "Sales" for the name attribute. This call also sets the rename state used
     * by mergeAssets.
     */
    private AssetImportOptions getAssetImportOptions(Collection<EObject> exportedEObjects, EClass eClass, 
                                                     String targetRid, String sourceRid,
                                                     AssetMergeOptions mergeOptions)
            throws DataAccessException, InvalidUsageException, ServiceException, EmfUtilityException
    {
        //
        // obtain identity attribute values of the import source and target        
        //
        List<EAttribute> idEAttribs = support_.getIdEAttributes( eClass );
        // get the identity attribute values from the target
        Map<EAttribute, String> targetIdAttribs = getIdentityAttributeValues (idEAttribs, targetRid, eClass);
        // get the identity attribute values from the exported source
        Map<EAttribute, String> sourceIdAttribs = getSourceIdentityAttributeValues ( exportedEObjects, sourceRid, idEAttribs, targetIdAttribs);
        // Null means sourceRid was not among the exported objects from the common model packages.
        if( sourceIdAttribs == null)
            throw new ServiceException(Messages.exception_SourceRidNotInExportedEObjects);
        
        //
        // create/populate an AttributeValueMap instance with the obtained identity attribute names and values  
        //
        AssetImportOptions assetImportOptions = new AssetImportOptions();
        AttributeValueMap avMap = XMetaImportExportFactory.eINSTANCE.createAttributeValueMap();
        
        // iterate over the cached target identity attribute values and create a new AttributeValueMap
        // with the imported object attribute values and the corresponding target attribute values
        for (EAttribute attrib : targetIdAttribs.keySet()) {
            String newAttributeValue = targetIdAttribs.get(attrib);
            String oldAttributeValue = sourceIdAttribs.get(attrib);
            avMap.addAttributeValuePair(oldAttributeValue, newAttributeValue, attrib, false);
            if( attrib.getName().equals(NAME) )
                nameAttribute_ = attrib;
        }
        
        //
        // create the import options
        //

        assetImportOptions.setAttributeValueMap(avMap);
        assetImportOptions.setTreatRidsAsNew(true);
        assetImportOptions.setUseCopySemantics(true);
        assetImportOptions.setDeleteDisplacedObjects(true);
        assetImportOptions.setPreviewOnly (mergeOptions.isPreviewOnly());

        // 
        // the merge rules in the models are defined for imports, so they are
        // inverted before being used for the merge
        //  
        AssetMergeRules assetMergeRules = getInverseMergeRules( eClass );       
        // The source-wins rules are added after inversion, so they are not inverted. IMPORTED_DATA
        // here keeps the source's descriptions and view expression.
        if ( mergeOptions.isUseSourceAttributes()){
            assetMergeRules = modifyMergeRulesToUseSourceAttributes( assetMergeRules );
        }
        assetImportOptions.setAssetMergeRule( assetMergeRules );
        assetImportOptions.setTolerateUnresolvedLinkPoints (mergeOptions.isTolerateUnresolvedLinkPoints_);
        assetImportOptions.setTolerateDuplicateIdentity (mergeOptions.isTolerateDuplicateIdentity_);
        assetImportOptions.setMaxProblemsToReport (mergeOptions.getMaxProblemsToReport_);
        
        return assetImportOptions;
    }
        
    /**
     * updates the name of the given rid to newName
     * @param eClass
     * @param rid
     * @param newName
     * 
     * @throws InvalidUsageException
     * @throws ServiceException
     * @throws DataAccessException
     */
    private void updateName (EClass eClass, String rid, String newName)
           throws InvalidUsageException,   ServiceException, DataAccessException
    {
        // Only the name attribute is written. nameAttribute_ must already be set by
        // getAssetImportOptions.
        EAttributeValueMap avMap = new EAttributeValueMap(eClass);
        avMap.setValue(nameAttribute_,  newName);
        
        // update Name attribute of the asset matching the rid
        sandboxClient_.updateByRid( Collections.singletonList(rid), avMap, UpdateByRidOptions.DEFAULT );
    }

    /**
     * Finds the source asset among the exported EObjects and returns its identity attribute values.
     * If they are the same as those of the target, a modified name is set on the source asset.
     * 
     * @param sourceEObjects - Collection<EObject> of EObjects from source asset. 
     * @param sourceRid - RID of the source asset to merge
     * @param idEAttribs - identity attributes of interest
     * @param targetIdAttribValues - map of eAttributes and target values
     * 
     * @return identity attribute values of the source, or null if the source asset is not found
     * @throws ServiceException 
     * @throws InvalidUsageException 
     */
    private Map<EAttribute,String> getSourceIdentityAttributeValues (Collection<EObject> sourceEObjects,
                                                                     String sourceRid, 
                                                                     List <EAttribute> idEAttribs,
                                                                     Map<EAttribute,String> targetIdAttribValues)
            throws InvalidUsageException, ServiceException
    {
        // The first exported object from a common model package whose rid equals sourceRid is
        // used. Objects from other packages are never considered.
        Iterator<EObject> itr = sourceEObjects.iterator();
        
        while (itr.hasNext() ) {
            EObject eObject = itr.next();
            // make sure the EObject is from one of models we support
            if( COMMON_MODEL_PACKAGES.contains( eObject.eClass().getEPackage())){ 
                if( XMetaUtils.getRid(eObject).equals(sourceRid) ) {
                    return  getSourceIdentityAttributeValues( eObject, idEAttribs, targetIdAttribValues);
                }
            }
        }
        return( null );
    }
    /**
     * @param mergeRules
     * 
     * @return merge rules extended so that the short description, long description and
     * data collection view expression are taken from the imported data.
     */
    private AssetMergeRules modifyMergeRulesToUseSourceAttributes( AssetMergeRules mergeRules )
    {
        AttributeMergeRule OVERRIDE_SHORT_DESCRIPTION_MERGE_RULE = createAttributeMergeRule(ASCLModelPackage.eINSTANCE.getMainObject(),
                                                                                            ASCLModelPackage.eINSTANCE.getMainObject_ShortDescription(),
                                                                                            MergeAction.IMPORTED_DATA);
        AttributeMergeRule OVERRIDE_LONG_DESCRIPTION_MERGE_RULE = createAttributeMergeRule(ASCLModelPackage.eINSTANCE.getMainObject(),
                                                                                           ASCLModelPackage.eINSTANCE.getMainObject_LongDescription(),
                                                                                           MergeAction.IMPORTED_DATA);
        AttributeMergeRule OVERRIDE_DATACOLLECTION_VIEWEXPRESSION_MERGE_RULE = createAttributeMergeRule(ASCLModelPackage.eINSTANCE.getDataCollection(),
                                                                                           ASCLModelPackage.eINSTANCE.getDataCollection_ViewExpression(),
                                                                                           MergeAction.IMPORTED_DATA);
        @SuppressWarnings("unchecked")
        EList<AttributeMergeRule> telist = mergeRules.getAttributeRules();
        telist.add( OVERRIDE_SHORT_DESCRIPTION_MERGE_RULE );
        telist.add( OVERRIDE_LONG_DESCRIPTION_MERGE_RULE );
        telist.add( OVERRIDE_DATACOLLECTION_VIEWEXPRESSION_MERGE_RULE );
        
        return( mergeRules );
    }
    
    /**
     * Static factory method to create and initialize a new AttributeMergeRule.
     * 
     * @param eClass
     * @param eAttribute
     * @param mergeAction
     * 
     * @return AttributeMergeRule attribute merge rule
     */
    private static AttributeMergeRule createAttributeMergeRule(EClass     eClass,
                                                               EAttribute eAttribute,
                                                               MergeAction mergeAction)
    {
        AttributeMergeRule mergeRule = XMetaImportExportFactory.eINSTANCE.createAttributeMergeRule();
        mergeRule.setEClass(eClass);
        mergeRule.setEAttribute(eAttribute);
        mergeRule.setMergeAction(mergeAction);
        return mergeRule;
    }

    /**
     * returns true if all the attribute values in targetIdAttribs are the same
     * as the attribute values in sourceIdAttribs. Attributes values are trimmed 
     * before comparison.
     *  
     * @param targetIdAttribs
     * @param sourceIdAttribs
     * 
     * @return true if all the attribute values in targetIdAttribs are the same
     *              as the attribute values in sourceIdAttribs, false otherwise.
     */
    private boolean isIdentityAttribValuesSame (Map<EAttribute,String> targetIdAttribs,
                                                Map<EAttribute,String> sourceIdAttribs) {
                
        // Only the target map's keys are compared, and attributes found only in the source are
        // ignored. Values are trimmed, so " Sales " equals "Sales". Null on both sides counts as
        // equal, while null against a non-null value differs. An empty target map yields true.
        for (EAttribute attrib : targetIdAttribs.keySet()) {  
            String targetAttribValue = targetIdAttribs.get(attrib);
            String sourceAttribValue = sourceIdAttribs.get(attrib);
            if( targetAttribValue == null && sourceAttribValue == null)
                continue;
            if( targetAttribValue != null )
                targetAttribValue = targetAttribValue.trim();
            if( sourceAttribValue != null )
                sourceAttribValue = sourceAttribValue.trim();
            // The second condition catches a null target value paired with a non-null source
            // value, which the first one lets through.
            if((targetAttribValue != null && !targetAttribValue.equals(sourceAttribValue)) ||
               (sourceAttribValue != null && !sourceAttribValue.equals(targetAttribValue)) ){
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Get the Source Identity attribute values. If these attribute values are same as the target, then
     * the name of the source EObject is modified
     * 
     * @param eObject - the current source object
     * @param eAttributes - IdEAttributes of interest
     * @param targetIdAttribValues - identity attribute values from target 
     * 
     * @return identity attribute values of the source
     * @throws InvalidParameterException if the identity is the same and the source is not a MainObject
     */
    private Map<EAttribute,String> getSourceIdentityAttributeValues (EObject eObject, 
                                                                     List<EAttribute> eAttributes,
                                                                     Map<EAttribute,String> targetIdAttribValues)
            throws InvalidParameterException
    {
        // Every identity attribute value is cast to String. A non-String value would throw
        // ClassCastException.
        Map<EAttribute,String> sourceIdAttribValues = new HashMap<EAttribute, String>();
        for (EAttribute eAttribute : eAttributes) {  
            String attributeValue = (String) eObject.eGet( eAttribute);
            sourceIdAttribValues.put (eAttribute, attributeValue);
            if( eAttribute.getName().equals(NAME) )
                nameAttribute_ = eAttribute;
        }  
        
        // A matching identity means the source would collide with the target on import. The
        // exported source is renamed in memory and the map records the new name. For example,
        // "Sales" becomes "Salesmod", so the value map later pairs "Salesmod" with the target's
        // "Sales". mergeAssets writes the same modified name to the stored source so the two
        // agree.
        identitySame_ = isIdentityAttribValuesSame( targetIdAttribValues, sourceIdAttribValues );
        if( identitySame_ ) {
            // modify name  
            if ( eObject instanceof MainObject ) {
                MainObject mainObject = (MainObject) eObject;
                originalName_ = mainObject.getName();        
                String name = getModifiedName();
                mainObject.setName(name);
                sourceIdAttribValues.put (nameAttribute_, name);
            } else {
                throw new InvalidParameterException (Messages.exception_MergingAssetsNotMainObjects);
            }
        }
        
        return sourceIdAttribValues;
    }

    private String getModifiedName ()
    {
        return originalName_ + "mod";
    }
    /**
     * Queries the repository by the specified xmql query for attribute values of the input attributes.
     * @param attribs attributes
     * @param rid RID of the asset of interest
     * @param eClass of the the asset of interest
     * 
     * @return attributes and their values
     * @throws DataAccessException Repository access error
     * @throws InvalidUsageException Invalid usage
     * @throws ServiceException Internal error
     */
    private Map<EAttribute,String> getIdentityAttributeValues (List<EAttribute> attribs, String rid, EClass eClass)
            throws DataAccessException, InvalidUsageException, ServiceException
    {
        // A query is built over the identity attributes, e.g. "select m.name, m.namespace from m
        // in Database where rid(m) = 'R'". The trailing ", " is cut by length() - 2. At least one
        // attribute is needed, because with none, substring(0, -2) throws.
        StringBuffer returnQuery = new StringBuffer();
        List<String> attribNames = new ArrayList<String>();
        for (EAttribute atb : attribs) {
            String attribName = atb.getName();
            returnQuery.append("m.").append(attribName).append(", ");
            attribNames.add(attribName);
        }
        
        String query = "select " + returnQuery.substring(0, returnQuery.length() - 2) +" from m in "+eClass.getName()+" where rid(m) = '"+rid+"'";
        List<Object[]> queryResults = support_.executeQuery( query, eClass.getEPackage().getNsURI());
        
        Map<EAttribute, String> idAttribValues = new HashMap<EAttribute, String>();
        // Only the first row is used, and an empty result throws, so the rid must exist. Columns
        // map by position onto attribs, so their order must match the select list.
        Object[] objArr = queryResults.get(0);
        for (int i=0; i<objArr.length; i++) {
          idAttribValues.put (attribs.get(i), (String) objArr[i]);
        }
        
        return idAttribValues;
    }

    /**
     * Import-oriented rules are turned into merge rules by swapping imported and existing data.
     * The global defaults start fresh from the factory and are inverted here. Reference rules from
     * the registry are inverted in place. Only reference rules are carried into the result, not
     * the registry's attribute rules.
     */
    private AssetMergeRules getInverseMergeRules(EClass eClass)
            throws ServiceException, InvalidUsageException, DataAccessException, EmfUtilityException
    {
        GlobalDefaultMergeRule globalDefaultMergeRule = XMetaImportExportFactory.eINSTANCE.createGlobalDefaultMergeRule();
        if (globalDefaultMergeRule != null) {
            globalDefaultMergeRule.setSingularAttributeDefault (inverseMergeAction (globalDefaultMergeRule.getSingularAttributeDefault()));
            globalDefaultMergeRule.setSingularContainmentRefDefault ( inverseMergeAction (globalDefaultMergeRule.getSingularContainmentRefDefault()));
            globalDefaultMergeRule.setSingularNonContainmentRefDefault (inverseMergeAction (globalDefaultMergeRule.getSingularNonContainmentRefDefault()));
            globalDefaultMergeRule.setPluralAttributeDefault (inverseMergeAction (globalDefaultMergeRule.getPluralAttributeDefault()));
            globalDefaultMergeRule.setPluralContainmentRefDefault (inverseMergeAction (globalDefaultMergeRule.getPluralContainmentRefDefault()));
            globalDefaultMergeRule.setPluralNonContainmentRefDefault (inverseMergeAction (globalDefaultMergeRule.getPluralNonContainmentRefDefault()));
        }
        
        AssetMergeRules tempAssetMergeRules = retrieveMergeRules (eClass.getEPackage().getNsURI());
        EList referenceRules = null;
        
        if( tempAssetMergeRules != null ) {
            referenceRules = tempAssetMergeRules.getReferenceRules();
            for( Iterator itRules=referenceRules.iterator(); itRules.hasNext(); ) {   
                ReferenceMergeRuleImpl r = (ReferenceMergeRuleImpl)itRules.next();
                //invert the merge actions of the reference rules
                r.setMergeAction(inverseMergeAction( r.getMergeAction()));
            }    
        }
        
        AssetMergeRules assetMergeRules = XMetaImportExportFactory.eINSTANCE.createAssetMergeRules ();
        assetMergeRules.setGlobalDefaultRule (globalDefaultMergeRule);
        if( referenceRules != null ) {
            assetMergeRules.getReferenceRules().addAll (referenceRules);
        }
        
        return assetMergeRules;
    }
 
   
    /**
     * The registry client is released in finally, even when rule retrieval or combining throws.
     */
    private AssetMergeRules retrieveMergeRules(String nsUri)
            throws ServiceException, InvalidUsageException, DataAccessException, EmfUtilityException
    {
        IReadOnlySandboxClient registryClient = null;

        
        try {
            ArrayList<EObject> rulesList = new ArrayList<EObject>();
            
            registryClient = createModelRegistryClient();
                      
            // retrieve the default asset merge rules
            String artifactName = ModelArtifactNameGenerator.getDefaultAssetMergeName();
            
            support_.retrieveAllModelRules(registryClient, artifactName, rulesList, nsUri);
                       
            // combine the rules and return the resulting AssetMergeRules instance.
            // If rulesList is empty after retrieveAllModelRules a null will be returned
            return combineMergeRules (rulesList);
        }
        finally {
            // release the client
            if (registryClient != null)
                registryClient.release();
        }  
    }
    
    private IReadOnlySandboxClient createModelRegistryClient()
            throws ServiceException, InvalidUsageException
    {
        // With an extension point provider, the client targets the ACTIVE repository. Otherwise
        // the factory's default client is used.
        if (extensionPointProvider_ != null)
            return SandboxClientFactory.createReadOnlySandboxClient(new SandboxClientOptions(extensionPointProvider_));
        else
            return SandboxClientFactory.createReadOnlySandboxClient(null);
    }

    /**
     * Multiple EObjects may be returned when retrieving all installed merge rules.
     * They are combined into a single instance of AssetMergeRules by adding the
     * reference and attribute rules of each further instance to the first one.
     *  
     * @param rulesList - list of merge eobjects as imported from registry
     *  
     * @returns combined AssetMergeRules instance, or null if the list is empty
     *  
     * @throws ServiceException if an EObject is not an AssetMergeRules instance
     */
    private AssetMergeRules combineMergeRules (ArrayList<EObject> rulesList)
            throws ServiceException
    {   
        // The first AssetMergeRules instance is mutated to absorb the rules of every later one, in
        // list order. For A, B, C, instance A ends up holding all three sets of rules. Any element
        // of another type aborts with an exception. An empty list gives null.
        AssetMergeRules returnMergeRules = null;
        for ( Iterator <EObject> cursor = rulesList.iterator(); cursor.hasNext();)
        {
            EObject rules = cursor.next();
            if ( rules instanceof AssetMergeRules)
            {
                if ( returnMergeRules == null ) {
                    // the first rules instance becomes the result
                    returnMergeRules = (AssetMergeRules) rules;
                } else {
                    AssetMergeRules mergeRules = (AssetMergeRules) rules;
                    returnMergeRules.getReferenceRules().addAll (mergeRules.getReferenceRules());
                    returnMergeRules.getAttributeRules().addAll (mergeRules.getAttributeRules());
                }
            } else {
                throw new ServiceException (Messages.exception_invalid_merge_rules);
            }
        }
        
        return returnMergeRules;
    }
    
    /**
     * Imported and existing actions swap, and their if-not-null variants swap too. Combined and
     * any other action are returned unchanged. Applying this twice gives back the original action.
     */
    private MergeAction inverseMergeAction(MergeAction mergeAction)
    {
        if(((Object)mergeAction).equals(MergeAction.IMPORTED_DATA)) {
            return MergeAction.EXISTING_DATA;
        } else if(((Object)mergeAction).equals(MergeAction.EXISTING_DATA)) {
            return MergeAction.IMPORTED_DATA;
        } else if(((Object)mergeAction).equals(MergeAction.COMBINED_DATA)) {
            return MergeAction.COMBINED_DATA;
        } else if(((Object)mergeAction).equals(MergeAction.IMPORTED_DATA_IF_NOT_NULL)) {
            return MergeAction.EXISTING_DATA_IF_NOT_NULL;
        } else if(((Object)mergeAction).equals(MergeAction.EXISTING_DATA_IF_NOT_NULL)) {
            return MergeAction.IMPORTED_DATA_IF_NOT_NULL;
        } else {
            return mergeAction; 
        }
    }

    /**
     * get the container rids for the input rids
     * @param memberRids - for retrieving containers
     * @return the distinct container rids
     */
    private List<Object> getContainerRids(Collection<String> memberRids) throws DataAccessException, InvalidUsageException, ServiceException 
    {
        StringBuffer xmql = new StringBuffer();
        String formattedRids = MetadataManagementSupport.formatRidsForWhereClause(memberRids);
    
        // "distinct" collapses a shared container into one row. checkContainerRids depends on that
        // row count. MainObject is queried so any asset class is covered.
        xmql.append("select distinct container(m) from m in MainObject where rid(m) in (")
                   .append(formattedRids)
                   .append(")");
  
        List<Object[]> memberContainers = support_.executeQuery(xmql.toString(), "http:///4.0/ASCLModel.ecore");
        List<Object> rids = MetadataManagementSupport.extractFirstColumnOfQueryResults(memberContainers);
        return rids;
    }
    
} // DuplicateManagementServiceImpl
