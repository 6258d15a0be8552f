/*
 * Deletes, exports, imports and queries repository assets of the common model, its
 * business-intelligence subpackage and the contract library, removes non-seed orphans, and hands
 * implemented-by relationship calls to CmImplementedByProcessor. Every public operation opens its
 * own MetadataManagementSupport from the stored extension point provider, works through it and
 * releases it in a finally block. The private Impl variants take an already open support, so one
 * call can resolve an identity and then delete or export with the same instance. Identity strings
 * and identity EObjects are resolved to matching repository objects and turned into RIDs. Those
 * RIDs are grouped or checked by model package against the class-name lists below, then handed to
 * the support together with that model's namespace URI. Role checks for read, delete or import
 * guard the work, and checked repository exceptions are wrapped in CommonBaseException, usually
 * after being logged at SEVERE.
 */
package com.ibm.xmeta.datamgmt.cm.impl;

import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLModelPackage;
import ASCLModel.DataConnection;
import ASCLModel.DataFile;
import ASCLModel.DataItemDef;
import ASCLModel.DataSchema;
import ASCLModel.DataStore;
import ASCLModel.Database;
import ASCLModel.PhysicalModel;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.importexport.exception.AssetImportDataException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IdentityXorException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.util.config.LoggingConfiguration;
import com.ibm.iis.xmeta.importexport.IdentityMatchOptions;
import com.ibm.xmeta.datamgmt.DataMgmtDeleteOptions;
import com.ibm.xmeta.datamgmt.DataMgmtExportOptions;
import com.ibm.xmeta.datamgmt.DataMgmtExportResult;
import com.ibm.xmeta.datamgmt.DataMgmtImportOptions;
import com.ibm.xmeta.datamgmt.DataMgmtImportResult;
import com.ibm.xmeta.datamgmt.DataMgmtQueryOptions;
import com.ibm.xmeta.datamgmt.DataMgmtSetImplementedByResult;
import com.ibm.xmeta.datamgmt.DataMgmtUpdateImplementedByResult;
import com.ibm.xmeta.datamgmt.GetIdentityStringsResult;
import com.ibm.xmeta.datamgmt.IImplementedByProcessor;
import com.ibm.xmeta.datamgmt.ImplementedByRids;
import com.ibm.xmeta.datamgmt.OrphanDetails;
import com.ibm.xmeta.datamgmt.QueryByIdentityResult;
import com.ibm.xmeta.datamgmt.QueryPotentialAssetsOptions;
import com.ibm.xmeta.datamgmt.UpdateImplementedByRidsDetails;
import com.ibm.xmeta.datamgmt.cm.BusinessIntelligenceIdentity;
import com.ibm.xmeta.datamgmt.cm.CommonMetadataIdentity;
import com.ibm.xmeta.datamgmt.cm.CommonMetadataType;
import com.ibm.xmeta.datamgmt.cm.ContractLibraryIdentity;
import com.ibm.xmeta.datamgmt.cm.ICommonMetadataService;
import com.ibm.xmeta.datamgmt.exception.CommonBaseException;
import com.ibm.xmeta.datamgmt.exception.CommonIdentityException;
import com.ibm.xmeta.datamgmt.exception.CommonNoMatchFoundException;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.impl.NonSeedOrphanFinder;
import com.ibm.xmeta.datamgmt.impl.Operation;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportObjectEnhanced;
import com.ibm.xmeta.service.importexport.enhanced.IdentityHelperHybrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EClassImpl;
import org.eclipse.osgi.util.NLS;

/**
 * This class contains the implementation of the
 * CommonMetadataService interface.
 * 
 */
public class CommonMetadataServiceImpl implements ICommonMetadataService 
{
    //Logger
    private static final Logger LOGGER = Logger.getLogger( CommonMetadataServiceImpl.class.getName() );

    //CM namespace URI.
    private final static String CM_NS_URI = "http:///4.0/ASCLModel.ecore";      //$NON-NLS-1$

    //CT namespace URI..
    private final static String CT_NS_URI = "http:///com/ibm/xmeta/model/1.0/ASCLCT.ecore";      //$NON-NLS-1$
    
    //BI namespace URI.
    private final static String BI_NS_URI = "http:///ASCLModel/3.0/ASCLBI.ecore";    //$NON-NLS-1$
    
    //CL namespace URI.
    private final static String CL_NS_URI = "http:///ContractLibraryModel.ecore";    //$NON-NLS-1$
    
    /* query options used for the OLAP hierarchy queries */
    private QueryOptions queryOptions_ = new QueryOptions(); 
    
    /**
     * Identity-EObject queries and common-model deletes pass these nine instance class names to
     * isValidClassName or validateRids as the permitted classes. Export merges them with
     * CM_ADDL_EXPORT_CLASS_NAMES before validating.
     */
    private static final String [] CM_CLASS_NAMES = new String []
    {
        "ASCLModel.HostSystem",                     //$NON-NLS-1$
        "ASCLModel.Database",                       //$NON-NLS-1$
        "ASCLModel.DataSchema",                     //$NON-NLS-1$
        "ASCLModel.DataFile",                       //$NON-NLS-1$
        "ASCLModel.StoredProcedure",                //$NON-NLS-1$
        "ASCLModel.DataCollection",                 //$NON-NLS-1$
        "ASCLModel.DataConnection",                 //$NON-NLS-1$
        "ASCLModel.DataItemDef",                    //$NON-NLS-1$
        "ASCLModel.PhysicalModel"                   //$NON-NLS-1$
    };
    
    /**
     * These five business-intelligence names are the permitted classes when deleted or exported
     * RIDs belong to the ASCLBI package. isBiType also compares an identity EObject's instance
     * class name against them, and the comparison is exact string equality.
     */
    private static final String [] BI_CLASS_NAMES = new String []
    {
        "ASCLModel.ASCLBI.OLAPModel",                    //$NON-NLS-1$
        "ASCLModel.ASCLBI.OLAPCollection",               //$NON-NLS-1$
        "ASCLModel.ASCLBI.OLAPCube",                     //$NON-NLS-1$
        "ASCLModel.ASCLBI.ReportDef",                    //$NON-NLS-1$
        "ASCLModel.ASCLBI.ReportDataSet"                 //$NON-NLS-1$
    };
   
    /**
     * The single contract-library class name, used by isClType and as the permitted list for
     * contract-library exports and queries. deleteByRidsImpl has no contract-library branch, so
     * such RIDs reach its invalid-RID exception.
     */
    private static final String [] CL_CLASS_NAMES = new String []
    {
        "ContractLibraryModel.ContractLibrary"                    //$NON-NLS-1$
    };

    /**
     * Only exportByRidsImpl appends this class to CM_CLASS_NAMES, so delete and query validation
     * never see it in their permitted lists.
     */
    private static final String [] CM_ADDL_EXPORT_CLASS_NAMES = new String []
    {
        "ASCLModel.ContactAssignment"                    //$NON-NLS-1$
    };
         
    /**
     * Stays null after the no-argument constructor. Whatever it holds is passed to every
     * MetadataManagementSupport this service creates, so the choice of constructor only changes
     * that one argument.
     */
    private IExtensionPointProvider  extensionPointProvider_ = null; 
    
    /**
     * Default constructor    
     */
    public CommonMetadataServiceImpl() throws ServiceException {
        // Logging configuration is initialized on each construction, before this instance writes
        // its first log record.
        LoggingConfiguration.initialize();
        LOGGER.fine("ENTER CommonMetadataServiceImpl constructor");
    }

    /**
     * Constructor with the extension point
     * @param extentionPointProvider the extension point provider
     */
    public CommonMetadataServiceImpl(IExtensionPointProvider extentionPointProvider) throws ServiceException {
        LoggingConfiguration.initialize();
        LOGGER.fine("ENTER CommonMetadataServiceImpl constructor");
        // Kept for the lifetime of the instance and never reassigned, so every operation's support
        // object is built from the same provider.
        extensionPointProvider_ = extentionPointProvider;
    }
    
    /**
     * Delete one or more objects with the specified RIDs from the repository.
     * See the interface for a details on method usage and exceptions.
     */
    public java.lang.String[] deleteByRids(java.lang.String[] rids, com.ibm.xmeta.datamgmt.DataMgmtDeleteOptions deleteOptions)
        throws  CommonBaseException {

    	LOGGER.fine("ENTER CommonMetadataServiceImpl.deleteByRids");
    	
    	MetadataManagementSupport support = null;
        try {                
            // One support instance serves the whole call, including every per-package helper call
            // made from deleteByRidsImpl. It is released in the finally block whether the delete
            // succeeds or throws.
            support = new MetadataManagementSupport(extensionPointProvider_);                        
            String [] deletedObjRids = deleteByRidsImpl(rids, deleteOptions, support);
            return deletedObjRids;
        }
        finally
        {
        	// support is still null if its constructor threw, so release is attempted only on an
        	// instance that was actually created.
        	if (support != null)
        		support.release();
        }
    }
    
    private String[] deleteByRidsImpl(String[] rids, DataMgmtDeleteOptions deleteOptions, MetadataManagementSupport support) 
    throws CommonBaseException{
    	try {
    		// A null RID array fails at once with a CommonBaseException whose message names
    		// "Rids", before any repository call.
    		checkForNullOption(rids, "Rids");
            if (deleteOptions == null)
            {
                // A null options argument is replaced by the default delete options, so callers
                // may pass null.
                deleteOptions = DataMgmtDeleteOptions.DEFAULT;
            }
            
            // Collects the RIDs reported as deleted by each package group, appended group by
            // group.
            List<String> deletedRids = new ArrayList<String>(); 
            //Group the rids by ePackage that they belong to 
            Map<EPackage, List<String>> ridsMap = support.groupRidsByEPackage(Arrays.asList(rids));
            //Loop through the grouped sets and call deleteByRids only if they 
            //are of type ASCL Model objects or ASCLBI model objects. 
            Iterator<Map.Entry<EPackage, List<String>>> iter = ridsMap.entrySet().iterator();
            // Each map entry holds the RIDs of one EPackage, and packages are compared by identity
            // with the generated eINSTANCE singletons. For example, two database RIDs and one
            // report RID form two groups. The database group is validated against CM_CLASS_NAMES
            // and deleted under the CM namespace URI, the report group against BI_CLASS_NAMES
            // under the BI URI, and both results go into deletedRids. A group of any other package
            // aborts the call.
            while(iter.hasNext())
            {
                Map.Entry<EPackage, List<String>> entry = iter.next();
                Collection<String> ridsColl = (Collection<String>) entry.getValue();
                // The helper works on arrays, so each group's collection is copied into a String
                // array sized by toArray.
                String[] ridsArray = ridsColl.toArray(new String[0]);
                //If the rids are of type ASCL Model objects.
                if (entry.getKey() == ASCLModelPackage.eINSTANCE)
                {
                    // The group is validated against the nine common-model classes for the delete
                    // operation before the helper deletes anything from it.
                    support.validateRids(ridsColl, CM_CLASS_NAMES, Operation.DELETE_OPERATION);
                    deletedRids.addAll(Arrays.asList(deleteByRids(ridsArray, deleteOptions, CM_NS_URI, support)));
                }
                //If the rids are of type ASCLBI model objects
                else if (entry.getKey() == ASCLBIPackage.eINSTANCE)
                {
                    // Same sequence for business-intelligence RIDs: validate against the five BI
                    // classes, then delete under the BI namespace URI.
                    support.validateRids(ridsColl, BI_CLASS_NAMES, Operation.DELETE_OPERATION);
                    deletedRids.addAll(Arrays.asList(deleteByRids(ridsArray, deleteOptions, BI_NS_URI, support)));
                }
                else
                {
                    // Reached for RIDs of any package other than the two above. The message lists
                    // that group's RIDs, formatted as they would be for a query where clause.
                    throw new InvalidParameterException(NLS.bind(Messages.exception_invalidRid, 
                            MetadataManagementSupport.formatRidsForWhereClause(ridsColl)));
                }
            }
            // When no group reports deletions, the result is an empty array.
            return deletedRids.toArray(new String[0]);
        }catch(ServiceException e){
        	// Each checked repository exception is logged with its stack trace and wrapped in
        	// CommonBaseException, the only checked exception this method declares.
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }catch(InvalidUsageException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
        }
        catch(DataAccessException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);   
        }
    }
    
    //helperMethod
    private String[] deleteByRids(String[] rids, DataMgmtDeleteOptions deleteOptions, String NS_URI, MetadataManagementSupport support) 
    throws  CommonBaseException
    {
        // Deletes one package's RIDs under the given namespace URI. Every delete path runs the
        // delete-role check here, once per call: deletes by RIDs, by identity EObject, by identity
        // string, and orphan removal.
        try {
            //method level security check
            MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataDeleteRoles");
            
            // There is nothing to delete if the list of rids is empty; return an empty array
            if ( rids.length == 0) {
               // An empty array returns at once with an informational log, skipping the class
               // lookup and the OLAP hierarchy queries.
               LOGGER.info("CommonMetadataServiceImpl.deleteByRids() : input list of rids is empty");
               return new String[0];
            }
                    
            // Deleting an OLAP collection also deletes the OLAP hierarchies reached from its
            // levels. Their RIDs are found by queries in the same namespace and added to the
            // delete list.
            String[] olapHierarchyRidsToBeDeleted = getRidsOfOLAPHierachiesFromOLAPCollection(rids, NS_URI, support);
            // concatenateArrays puts its second argument first. For rids {c1, c2} and hierarchy
            // RIDs {h1}, the list sent to deleteEObjects is {h1, c1, c2}.
            String[] ridsToBeDeleted = concatenateArrays(rids, olapHierarchyRidsToBeDeleted);
            // The returned collection comes from the support and can include hierarchy RIDs the
            // caller never passed in.
            Collection<String> result = support.deleteEObjects(Arrays.asList(ridsToBeDeleted), deleteOptions, NS_URI);
            return result.toArray(new String[result.size()]);
        }
        catch(ServiceException e){
            // These wraps rethrow without logging, unlike the surrounding public and Impl methods.
            throw new CommonBaseException(e.getMessage(), e);
        }catch(InvalidUsageException e){
            throw new CommonBaseException(e.getMessage(), e);
        }
        catch(DataAccessException e){
            throw new CommonBaseException(e.getMessage(), e);   
        }
    }
    
   
    /**
     * Delete one or more common metadata objects from the repository.
     * See the interface for a details on method usage and exceptions.
     */
    public java.lang.String[] deleteByIdentityEObject(EObject identityEObject, DataMgmtDeleteOptions deleteOptions)
        throws CommonBaseException {
        
    	LOGGER.fine("ENTER CommonMetadataServiceImpl.deleteByIdentityEObject");

    	MetadataManagementSupport support = null;
    	// Resolves the identity EObject to repository objects and refuses an ambiguous match
    	// unless allowed. It then deletes the RIDs of the matches through deleteByRidsImpl with
    	// the same support. The query step and each package group run their own role checks in
    	// addition to the delete check below.
    	try { 

    	    //method level security check
    	    MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataDeleteRoles");    	    
    		// A null identity EObject is rejected here, before a support is created, so a failed
    		// check opens nothing.
    		checkForNullOption(identityEObject, "IdentityEObject");
            if (deleteOptions == null)
            {
                deleteOptions = DataMgmtDeleteOptions.DEFAULT;
            }  
            
    		// Created only after the role and null checks pass, and released in the finally block
    		// below.
    		support = new MetadataManagementSupport(extensionPointProvider_);
            // Default query options are used regardless of the delete options. Matches come back
            // as a single object, a link point, or the list of duplicate repository objects.
            Collection<EObject> queryResults = queryByIdentityEObjectImpl(identityEObject, DataMgmtQueryOptions.DEFAULT, support);
            if (queryResults.size() > 1 && !deleteOptions.isTolerateDuplicates()
                    && ((getIdentityString(identityEObject, support)).indexOf('*') == -1)
                    && ((getIdentityString(identityEObject, support)).indexOf('!') == -1))
           {
                throw new CommonBaseException(NLS.bind(Messages.exception_moreMatchesFound ,"eobject"));  //$NON-NLS-1S$
            }
            // getRidsOfObjects skips link points, so a match that is only a link point contributes
            // no RID to the delete.
            String [] ridsOfDeletedObjects = deleteByRidsImpl(getRidsOfObjects(queryResults), deleteOptions, support);
            //If ridsOfDeletedObjects is null, then nothing was deleted.
            if (ridsOfDeletedObjects == null)
            {
                throw new CommonNoMatchFoundException(Messages.exception_noMatchFound);
            }
            
            return ridsOfDeletedObjects;
       }
    	catch (InvalidUsageException e){
    	    LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
		}
        catch (ServiceException e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);  
        }
        catch (DataAccessException e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);   
        }
        catch (UndefinedIdentityException e) {          
            // Of the calls in this block, only getIdentityString declares the three identity
            // exceptions, so they can arise only from the duplicate test.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
        }
        catch (IdentityXorException e) {          
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
        }
        catch (InvalidIdentityDefinitionException e) {          
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
        }
            
        finally
        {
        	// Releases the support shared by the query and the delete, including when either step
        	// threw.
        	if (support != null)
        		support.release();
        }
    }

    /**
     * Delete one or more common metadata objects from the repository.
     * See the interface for a details on method usage and exceptions.
     */
    public java.lang.String[] deleteByIdentityString(String assetIdentityString, DataMgmtDeleteOptions deleteOptions)
    throws  CommonBaseException  {
    	LOGGER.fine("ENTER CommonMetadataServiceImpl.deleteByIdentityString");
    	
		// Unlike the EObject variant, the query and the delete go through public methods. Each of
		// those opens and releases its own supports, so no support spans both steps here.
		try {
		    //method level security check
	        MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataDeleteRoles");        
			
		    checkForNullOption(assetIdentityString, "IdentityString");
	    	if (deleteOptions == null)
			{
				deleteOptions = DataMgmtDeleteOptions.DEFAULT;
			}
	    
			// The results are QueryByIdentityResult objects, and getRidsOfObjects reads their RIDs
			// directly rather than through XMetaUtils.
			Collection queryResults = queryByIdentityString(assetIdentityString);                                                
			if (queryResults.size() > 1 && !deleteOptions.isTolerateDuplicates()
	                    && assetIdentityString.indexOf('*') == -1
	                    && assetIdentityString.indexOf('!') == -1)
		    {
				throw new CommonBaseException(NLS.bind(Messages.exception_moreMatchesFound ,"string"));  //$NON-NLS-1S$
			}
			
			   
	        // Deletion goes through the public deleteByRids, so the RIDs are grouped by package
	        // and validated exactly as in a direct RID delete.
	        String [] ridsOfDeletedObjects = deleteByRids(getRidsOfObjects(queryResults), deleteOptions);                                 
	        //If ridsOfDeletedObjects is null, then nothing was deleted.
	        if (ridsOfDeletedObjects == null)
	        {
	            throw new CommonNoMatchFoundException(Messages.exception_noMatchFound);
	        }
	        
	        return ridsOfDeletedObjects;
	    }
        catch (InvalidUsageException e){
            // getRidsOfObjects declares InvalidUsageException, while the query and delete calls
            // already throw CommonBaseException, so only this type is wrapped here.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);    
        }
    }

    /**
     * Export one or more common metadata objects to EMF Package representation.
     * See the interface for a details on method usage and exceptions.
     */
    public DataMgmtExportResult exportByIdentityEObject(EObject identityEObject, DataMgmtExportOptions exportOptions)
        throws  CommonBaseException {
        
        LOGGER.fine("ENTER CommonMetadataServiceImpl.exportByIdentityEObject");

        MetadataManagementSupport support = null;
       // Mirrors deleteByIdentityEObject under the read role. The identity is resolved, ambiguity
       // is checked, and the matches are exported with the same support that ran the query.
       try
       {
          //method level security check
          MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataReadRoles");
          
          // The null check follows the role check, so an unauthorized caller fails on the role
          // check even with a null argument.
          checkForNullOption(identityEObject, "IdentityEObject");
          if (exportOptions == null)
          {
              exportOptions = DataMgmtExportOptions.DEFAULT;
          }
           
          //Resolve the identity EObject to the matching repository objects.
           support = new MetadataManagementSupport(extensionPointProvider_);            
           // Matches found here become the seed objects whose RIDs are exported.
           Collection<EObject> seedObjects = queryByIdentityEObjectImpl(identityEObject, DataMgmtQueryOptions.DEFAULT, support);
	       
           //If multiple matches were found without tolerateDuplicates flag being set to true, then thrown an error.
           if (seedObjects.size() > 1 && !exportOptions.isTolerateDuplicates()
                    &&  (getIdentityString(identityEObject, support)).indexOf('*') == -1
                    && ((getIdentityString(identityEObject, support)).indexOf('!') == -1))
           {
               throw new CommonBaseException(NLS.bind(Messages.exception_moreMatchesFound ,"eobject"));  //$NON-NLS-1S$
           }
        	
           // Export by RIDs reuses this call's support rather than opening another through the
           // public exportByRids.
           return exportByRidsImpl(getRidsOfObjects(seedObjects), exportOptions, support);
       }
       catch (InvalidUsageException e){
           LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e); 
        }
       catch (ServiceException e){
           LOGGER.log(Level.SEVERE, e.getMessage(), e);
           throw new CommonBaseException(e.getMessage(), e);  
       }
       catch (DataAccessException e){
           LOGGER.log(Level.SEVERE, e.getMessage(), e);
           throw new CommonBaseException(e.getMessage(), e);   
       }
       catch (UndefinedIdentityException e) {          
           LOGGER.log(Level.SEVERE, e.getMessage(), e);
           throw new CommonBaseException(e.getMessage(), e);
       }
       catch (IdentityXorException e) {          
           LOGGER.log(Level.SEVERE, e.getMessage(), e);
           throw new CommonBaseException(e.getMessage(), e);
       }
       catch (InvalidIdentityDefinitionException e) {          
           LOGGER.log(Level.SEVERE, e.getMessage(), e);
           throw new CommonBaseException(e.getMessage(), e);
       }
       
	   finally
	   {
	      if (support != null)
	        support.release();
	   }
   }

    /**
     * Export one or more common metadata objects to EMF Package representation.
     * See the interface for a details on method usage and exceptions.
     *  
     */
    public DataMgmtExportResult exportByIdentityString(String assetIdentityString, DataMgmtExportOptions exportOptions)
    	throws CommonBaseException
    {
        LOGGER.fine("ENTER CommonMetadataServiceImpl.exportByIdentityString");
        try
        {
            //method level security check
            MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataReadRoles");
            
            checkForNullOption(assetIdentityString, "IdentityString");
            
            if (exportOptions == null)
            {
                exportOptions = DataMgmtExportOptions.DEFAULT;
            }
            
            // Resolved through the public string query, which opens and releases its own support
            // before the export starts.
            Collection seedObjects = queryByIdentityString(assetIdentityString);  
                
            //If multiple matches were found without tolerateDuplicates flag being set to true, then thrown an error.
            if (seedObjects.size() > 1 && !exportOptions.isTolerateDuplicates()
                    && (assetIdentityString.indexOf('*') == -1)
                    && (assetIdentityString.indexOf('!') == -1))
            {
                throw new CommonBaseException(NLS.bind(Messages.exception_moreMatchesFound ,"string"));  //$NON-NLS-1$
            }

            // The public exportByRids opens a fresh support, so the query and the export run on
            // separate supports here.
            DataMgmtExportResult result = exportByRids(getRidsOfObjects(seedObjects), exportOptions);
            
            //If result is null, then nothing was exported.
            if (result == null)
            {
                // A null export result is reported as no match found rather than returned to the
                // caller.
                throw new CommonNoMatchFoundException(Messages.exception_noMatchFound);
            }
            
            return result;
        }
        catch (InvalidUsageException e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
        }         

    }


    /**
     * Export one or more common metadata objects to EMF Package representation.
     * See the interface for a details on method usage and exceptions.
     */
    public DataMgmtExportResult exportByRids(String[] assetRids, DataMgmtExportOptions exportOptions)
    	throws  CommonBaseException
    {   
        LOGGER.fine("ENTER CommonMetadataServiceImpl.exportByRids");
        MetadataManagementSupport support = null;
    	try
        {
    	    // The support lives for this one export and is released in the finally block even if
    	    // validation or export throws.
    	    support = new MetadataManagementSupport(extensionPointProvider_);  
    	    return exportByRidsImpl(assetRids, exportOptions, support);
        }
    	finally
    	{
    		if (support != null)
    			support.release();
    	}
    }

	/**
	 * Chooses one model's permitted classes and namespace URI from the package of the RIDs, and
	 * rejects RIDs that span packages. It then validates them, drops objects lacking mandatory
	 * properties and exports the rest. The read-role check runs here, so every export path passes
	 * it.
	 */
	private DataMgmtExportResult exportByRidsImpl(String[] assetRids, DataMgmtExportOptions exportOptions, MetadataManagementSupport support) 
	throws CommonBaseException
	{
		try	{
            //method level security check
            MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataReadRoles");
            
            checkForNullOption(assetRids, "Rids");
            if (exportOptions == null)
            {
                exportOptions = DataMgmtExportOptions.DEFAULT;
            }

            // Placeholders only; both are overwritten in whichever branch below picks the model.
            String[] classNames = new String[0];
            String nsUri = new String();
            // The common-model export list is the nine class names plus ContactAssignment, built
            // fresh on each call.
            String[] validCmClassNames = (String []) ArrayUtils.addAll(CM_CLASS_NAMES, CM_ADDL_EXPORT_CLASS_NAMES);
            
            //Group the rids by ePackage that they belong to 
            Map<EPackage, List<String>> ridsMap = support.groupRidsByEPackage(Arrays.asList(assetRids));
            
            //We only allow rids from one model at a time
            if (ridsMap.size() > 1){
            	// RIDs from two packages, for example a report and a database, form two groups and
            	// are refused here before any validation or export.
            	throw new InvalidParameterException(Messages.exception_exportOfMultipleModelFail);
            }
            //get valid classnames and nsURI depending upon the model
            String packageName = new String();
            // With no group at all, packageName stays empty and the common model is chosen below.
            if (ridsMap.size() == 1)
            	packageName = ridsMap.keySet().iterator().next().getName();
            // The package is matched by its name string here, whereas deleteByRidsImpl compares
            // the EPackage against the eINSTANCE singletons.
            if (packageName.equals("ASCLBI")) {  //$NON-NLS-1$
                classNames = BI_CLASS_NAMES;
                nsUri = BI_NS_URI;
            }
            else if (packageName.equals("ContractLibraryModel")){
                classNames = CL_CLASS_NAMES;
                nsUri = CL_NS_URI; 
            }
            else {
                classNames = validCmClassNames;
                nsUri = CM_NS_URI;  
            }
            
            // If the RIDs include creation tools, the namespace URI switches to the creation-tools
            // one, while the permitted class list chosen above stays unchanged.
            if (support.containsCreationTools(Arrays.asList(assetRids))){
                nsUri = CT_NS_URI;
            }

            // Validation for the export operation sees the original RID list, before the
            // mandatory-property filter removes any RID.
            support.validateRids(Arrays.asList(assetRids), classNames, Operation.EXPORT_OPERATION);
            
            // Objects lacking mandatory identity properties are removed before export. The nsUri
            // chosen above decides which model's rules apply.
            String[] filteredRids = filterBasedOnmandatoryProperties(assetRids,nsUri,support.getSandboxClient());
            // Only the RIDs that survived the filter are exported, in the order the filter returns
            // them.
            return support.exportEObjects(Arrays.asList(filteredRids),exportOptions, nsUri);
        }
        catch (ServiceException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }catch (InvalidUsageException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
		}catch (EmfUtilityException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);   
		}catch (DataAccessException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
		}		
	}
    
	/**
	 * Groups the RIDs by instance class name, using a single class lookup for the whole array. The
	 * identity helper for the namespace then decides which RIDs survive. For RIDs {d1, d2, s1} of
	 * two databases and a schema, the map passed on is {ASCLModel.Database=[d1, d2],
	 * ASCLModel.DataSchema=[s1]}, each list in input order.
	 */
	private String[] filterBasedOnmandatoryProperties(String[] assetRids, String nsUri, ISandboxClient sandboxClient) 
	throws  CommonBaseException {
		try {
			EClassImpl eClassImpl = null;
			String ridClass = null;
			List<String> ridList = null;
			HashMap<String, List<String>> map = new HashMap();
			
			// One repository round trip fetches the class of every RID. The raw Map cast lets the
			// result be read as EClassImpl values.
			Map<String, EClassImpl> ridsTypes = (Map) sandboxClient.getClassInfoByRid(Arrays.asList(assetRids));
		    for (int i = 0; i < assetRids.length; i++) 
		    {
		    	eClassImpl = ridsTypes.get(assetRids[i]);
		        ridClass = eClassImpl.getInstanceClassName();
		    	// Lists are created lazily, one per class name, the first time that class appears
		    	// in the input.
		    	ridList = map.get(ridClass);
		    	if(ridList == null) {
		    		ridList = new ArrayList<String>();
		    		map.put(ridClass, ridList);
		    	}
		    	ridList.add(assetRids[i]);
		    }
			List<String> filteredRids = null;
			String[] rids = new String[0];
			// The CM URI selects the common-model filter and the CL URI the contract-library
			// filter. Any other URI selects the business-intelligence filter, which covers the BI
			// URI and the creation-tools URI set above.
			if (nsUri.equals(CM_NS_URI))
				filteredRids = CommonMetadataIdentity.filterBasedOnMandatoryProperties(sandboxClient, map);
			else if (nsUri.equals(CL_NS_URI))
				filteredRids = ContractLibraryIdentity.filterBasedOnMandatoryProperties(map);
			else
				filteredRids = BusinessIntelligenceIdentity.filterBasedOnMandatoryProperties(sandboxClient, map);
			// Passing a zero-length array makes toArray allocate a result of exactly the filtered
			// size.
			return filteredRids.toArray(rids);
		}
		catch (ServiceException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }catch (InvalidUsageException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
		}catch (DataAccessException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
		}
	}
	/**
     * Import objects (common metadata or non-common metadata) into repository.
     * See the interface for a details on method usage and exceptions.
     */
	public com.ibm.xmeta.datamgmt.DataMgmtImportResult importEObjects(
        Collection importData, DataMgmtImportOptions importOptions)
        throws CommonBaseException {
    	LOGGER.fine("ENTER CommonMetadataServiceImpl.importEObjects");
        MetadataManagementSupport support = null;
        try {
            // The support is created before the role and null checks, so the finally block
            // releases it even when those checks fail.
            support = new MetadataManagementSupport(extensionPointProvider_);            
            //method level security check
    	    MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataImportRoles");    	
    		// Null import data is rejected here. Later steps therefore never see null, including
    		// the null branches in containsConnectorAsset and getNsUri.
    		checkForNullOption(importData, "ImportData");
            if (importOptions == null)
            {
                importOptions = DataMgmtImportOptions.DEFAULT;
            }
            
            //If the import data contains connector asset, then throw an error.
            if (containsConnectorAsset(importData))
            {
                // Connector objects are refused before any namespace or custom-attribute work. The
                // match is on their exact implementation class name, in containsConnectorAsset.
                throw new CommonBaseException(NLS.bind(Messages.exception_connectorNotSupported ,"import"));  //$NON-NLS-1S$
            }
            
    		// The BI namespace URI wins if any object belongs to the ASCLBI package; otherwise the
    		// CM URI is used.
    		String nsUri = getNsUri(importData);
    		// if custom attribute values are to be skipped, remove them before importing;
    		// otherwise check that their definitions exist in the repository
    		if (importOptions.isSkipCustomAttributeValues())
            { 
    		    // Skipping custom attribute values imports only the remaining objects and returns
    		    // early, bypassing the definition check in the else branch.
    		    Collection<EObject> nonCaValueObjects = support.removeCustomAttributeObjects(importData);
                return support.importEObjects(nonCaValueObjects, importOptions, nsUri);
            }
    		else
    		{
    			// Otherwise the repository must already hold the definitions of the custom
    			// attributes in the data. This check runs before the import starts.
    			support.checkCustomAttributeDefExistInRepository(importData);
    		}
    		DataMgmtImportResult result = support.importEObjects(importData, importOptions, nsUri);  
    	    return result;
    	}
 	    catch (AssetImportDataException e) {
	            // The import data problems are folded into one message. A message "Import failed"
	            // with two problems becomes "Import failed\n1. <first problem>\n2. <second
	            // problem>". This branch rethrows without logging.
	            DataAccessException[] exceptions = e.getProblems();
	            String messg = e.getMessage();
	            for (int i = 0; i < exceptions.length; i++) {
	            	messg = messg + "\n" + (i+1) + ". " + exceptions[i].toString();
	            }
	            throw new CommonBaseException(messg, e);
	    }
 	    catch (InvalidUsageException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
        } catch (ServiceException e) {
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
        } catch (DataAccessException e) {
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
        } catch (EmfUtilityException e) {
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);
        }
	    finally
	    {
	        if (support != null)
	            support.release();
	    }
            
    }

    /**
     * Query objects by their identity represented by EObject.
     * See the interface for a details on method usage and exceptions.
     */
    public java.util.Collection<EObject> queryByIdentityEObject(
        EObject identityEObject, DataMgmtQueryOptions queryOptions)
        throws CommonBaseException {
    	LOGGER.fine("ENTER CommonMetadataServiceImpl.queryByIdentityEObject");

    	MetadataManagementSupport support = null;
        
        Collection<EObject> result = new ArrayList<EObject>();
        try {
        	// The support is used only for the duration of this query and released in the finally
        	// block, so the returned objects outlive it.
        	support = new MetadataManagementSupport(extensionPointProvider_);           
		    result = queryByIdentityEObjectImpl(identityEObject, queryOptions, support);
		    return result;
		}
		finally
		{
			if (support != null)
				support.release();
		}
    }

    /**
     * Resolves an identity EObject to repository objects under the read role. The identity's own
     * type picks the permitted classes, and the hybrid identity helper searches with like
     * matching. The result is the single match, else the matching link point, else every
     * duplicate, and it is empty when nothing matches.
     */
    private Collection<EObject> queryByIdentityEObjectImpl(EObject identityEObject, DataMgmtQueryOptions queryOptions, MetadataManagementSupport support) 
    throws CommonBaseException {    	

    	Collection<EObject> result = new ArrayList<EObject>();
    	
		try {
		    //method level security check
		    MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataReadRoles");
	    	// A null identity EObject is rejected before its class is read for the type checks
	    	// below.
	    	checkForNullOption(identityEObject, "IdentityEObject");
	        if (queryOptions == null)
	        {
	            queryOptions = DataMgmtQueryOptions.DEFAULT;
	        }                  
                
	        // The permitted list follows the identity EObject's own type: business intelligence,
	        // contract library, or by default the common model. An unlisted class therefore falls
	        // to the CM list and fails the check below.
	        String[] validCmClassNames = new String[0];
            if (isBiType(identityEObject))
                validCmClassNames = BI_CLASS_NAMES;
            else if (isClType(identityEObject))
                validCmClassNames = CL_CLASS_NAMES;
            else
                validCmClassNames = CM_CLASS_NAMES;
            
            if (!support.isValidClassName(identityEObject.eClass().getInstanceClassName(),
                    validCmClassNames, Operation.QUERY_OPERATION))
            {
                // An unsupported identity type is reported as no match found, not as a usage
                // error.
                throw new CommonNoMatchFoundException(Messages.exception_invalidIdEObject);
            }
            
            // Like matching, root-only proxies and the client CMS flag are fixed. Only
            // treatNullReferenceAsAsterisk and matchByCase come from the caller's options.
            ProxyStrategy strategy = ProxyStrategy.ROOT_ONLY;
            IdentityMatchOptions options = new IdentityMatchOptions();
            options.setUse_like(true);
            options.setProxyStrategy(strategy);
            options.setClientCMS(true);
            // support treatNullReferenceAsAsterisk & matchByCase
            options.setTreatNullReferenceAsAsterisk(queryOptions.isTreatNullReferenceAsAsterisk());
            options.setMatchByCase(queryOptions.getMatchByCase());

            // The identity EObject is wrapped so that the helper can record the matches it finds
            // on the wrapper.
            AssetImportObjectEnhanced aio = new AssetImportObjectEnhanced (identityEObject, 1);

            IdentityHelperHybrid helper = support.getIdentityHelperHybrid();
            // findMatchObject reports through the wrapper rather than a return value, so the three
            // getters below are read after this call.
            helper.findMatchObject(aio, options);

            // The order sets precedence: a single matching object, else a matching link point,
            // else all duplicate repository objects. No match leaves the list empty, never null.
            if (aio.getMatchingObject() != null)
                result.add(aio.getMatchingObject());
            else if (aio.getMatchingXMetaLinkPoint() != null)
                result.add(aio.getMatchingXMetaLinkPoint());
            else if (aio.getDuplicateRepositoryObjects().size() > 0)
                result.addAll(aio.getDuplicateRepositoryObjects());
            
            return result;
		}catch (InvalidUsageException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        } catch (DataAccessException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
		}catch (ServiceException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }
		
    }

    /**
     * Query objects by their identity represented by a String using the default query options.
     * See the interface for a details on method usage and exceptions.
     */
    public Collection<QueryByIdentityResult> queryByIdentityString(String assetIdentityString)
        throws  CommonBaseException {
        // Delegates with the default query options, so matching uses whatever case setting the
        // default carries.
        return queryByIdentityString(assetIdentityString, DataMgmtQueryOptions.DEFAULT);
    }

    /**
     * Query objects by their identity represented by a String.
     * See the interface for a details on method usage and exceptions.
     */
    public Collection<QueryByIdentityResult> queryByIdentityString(String assetIdentityString, DataMgmtQueryOptions queryOptions)
        throws CommonBaseException {            
        LOGGER.fine("ENTER CommonMetadataServiceImpl.queryByIdentityString");
        MetadataManagementSupport support = null;
        try {
        	// This support is used for container filtering and identity-string lookup. The nested
        	// EObject query opens its own support.
        	support = new MetadataManagementSupport(extensionPointProvider_);        
            //method level security check
            MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataReadRoles");
            
            checkForNullOption(assetIdentityString, "IdentityString");
            if (queryOptions == null)
            {
                queryOptions = DataMgmtQueryOptions.DEFAULT;
            }

            // All three identity parsers are created, but only the one matching the string's model
            // is initialized and used.
            CommonMetadataIdentity cmIdentity = new CommonMetadataIdentity ();
            BusinessIntelligenceIdentity biIdentity = new BusinessIntelligenceIdentity ();
            ContractLibraryIdentity clIdentity = new ContractLibraryIdentity ();
            EObject identityEObject = null;
            String cmType = new String ();
            
            // The query options are rebuilt: only matchByCase is copied from the caller, and
            // treatNullReferenceAsAsterisk is decided by the identity string below.
            DataMgmtQueryOptions options = new DataMgmtQueryOptions();
            options.setMatchByCase(queryOptions.getMatchByCase());
            // Business-intelligence strings are tested first, then contract-library strings, and
            // anything else is parsed as common metadata.
            if (biIdentity.isBusinessIntelligenceExt(assetIdentityString)) {
                biIdentity.initialize(assetIdentityString);
                identityEObject = biIdentity.getIdentityEObject();   
                cmType = "BI";    //$NON-NLS-1$
                //Treat null references as asterisk if the first two components of the identity string are "*"
                if (assetIdentityString.charAt(1) == '*' && assetIdentityString.charAt(3) == '*')
                    options.setTreatNullReferenceAsAsterisk(true);
            }else if(clIdentity.isContractLibraryExt(assetIdentityString )){
                clIdentity.initialize(assetIdentityString);
                identityEObject = clIdentity.getIdentityEObject();   
                // Contract-library strings leave treatNullReferenceAsAsterisk at the default of
                // the fresh options object.
                cmType = "CL";    //$NON-NLS-1$
            }
            else {
                cmIdentity.initialize(assetIdentityString);
                identityEObject = cmIdentity.getIdentityEObject();    
                cmType = "CM";      //$NON-NLS-1$
                //Treat null references as asterisk if the first component of the identity string starts with "*"
                if (assetIdentityString.charAt(1) == '*')
                    options.setTreatNullReferenceAsAsterisk(true);
            }

            Collection<QueryByIdentityResult> queryResults = new ArrayList<QueryByIdentityResult>();                
            // The public EObject query runs its own read-role check, class validation and support
            // lifecycle.
            Collection<EObject> partialQueryResults = queryByIdentityEObject(identityEObject, options);
            // Container filtering applies only to common-metadata identities, which can name their
            // parent by wildcard.
            if (cmType.equals("CM")) //$NON-NLS-1$
            	partialQueryResults = filterBasedOnContainer(partialQueryResults, cmIdentity, support);
            
            // Matches are converted to RID and identity-string pairs by the identity helper of the
            // same model type.
            createQueryByIdentityResult(support, partialQueryResults, queryResults, cmType);

            return queryResults;
        }
        catch (InvalidUsageException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }catch (ServiceException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }catch (DataAccessException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }
        finally
        {
        	if (support != null)
        		support.release();
        }
    }
    
    
    /**
     * Collects the RID of every object and fails on a null RID or a blank one; for example "  "
     * trims to length 0. It then asks the identity helper of the given model type for all identity
     * strings in one call and appends them to target. An unrecognized cmType adds nothing.
     */
    private void createQueryByIdentityResult(MetadataManagementSupport support, Collection<EObject> source, Collection<QueryByIdentityResult> target, String cmType)
	throws InvalidUsageException, ServiceException, DataAccessException{
        List<String> rids = new ArrayList<String>();
        for(Iterator<EObject> itr = source.iterator(); itr.hasNext();)
        {
            String rid = XMetaUtils.getRid(itr.next());
            if (rid == null)
            {
                throw new InvalidParameterException(Messages.exception_nullRid);
            }
            if (rid.trim().length() < 1)
            {
                throw new InvalidParameterException(Messages.exception_emptyRid);
            }
            rids.add(rid);
        }
	    ISandboxClient client = support.getSandboxClient();
		if (cmType.equals("CM")){ //$NON-NLS-1$
			target.addAll(convertIdentityStringsResult(CommonMetadataIdentity.getIdentityStrings(client, rids)));
		}
		else if (cmType.equals("BI")){ //$NON-NLS-1$
			target.addAll(convertIdentityStringsResult(BusinessIntelligenceIdentity.getIdentityStrings(client, rids)));
		}
		else if (cmType.equals("CL")){ //$NON-NLS-1$
			target.addAll(convertIdentityStringsResult(ContractLibraryIdentity.getIdentityStrings(client, rids)));
		}
	}

	/**
     * Delete orphaned objects.
     */
    public OrphanDetails[] deleteOrphans()
        throws  CommonBaseException {
    	LOGGER.fine("ENTER CommonMetadataServiceImpl.deleteOrphans");
        MetadataManagementSupport support = null;        
        try {
        	// One support serves the orphan search and every delete group, and is released in the
        	// finally block.
        	support = new MetadataManagementSupport(extensionPointProvider_);        
                    
            NonSeedOrphanFinder nonSeedOrphans = new NonSeedOrphanFinder();
            // The finder returns details for each orphan it found; these details are the method's
            // return value.
            OrphanDetails[] nonSeedOrphanDetails = nonSeedOrphans.retrieveNonSeedOrphans(support);
        
            List<String> cmsNonSeedOrphansRids = new ArrayList<String>();
            List<String> biNonSeedOrphansRids = new ArrayList<String>();
            List<String> ctNonSeedOrphansRids = new ArrayList<String>();

            //Segregate the rids according to the model that they belong to. 
            for (int i=0; i<nonSeedOrphanDetails.length; i++) {
                String orphanClass = nonSeedOrphanDetails[i].getClassName();
                String orphanRid = nonSeedOrphanDetails[i].getRid();
                // The BI test must come first, because BI class names also contain "ASCLModel":
                // "ASCLModel.ASCLBI.OLAPCube" would otherwise land in the common-model list.
                if (orphanClass.contains("ASCLModel.ASCLBI")) {  //$NON-NLS-1$
                    biNonSeedOrphansRids.add(orphanRid);
                }
                else if (orphanClass.contains("ASCLModel")) {  //$NON-NLS-1$
                    cmsNonSeedOrphansRids.add(orphanRid);
                }
                else if (orphanClass.contains("ASCLCT")) {  //$NON-NLS-1$
                    // Creation-tools orphans are deleted under the creation-tools namespace URI.
                    ctNonSeedOrphansRids.add(orphanRid);
                }
            }
            
            // Groups are deleted in the order CM, BI, CT, and each non-empty group passes the
            // delete-role check in the helper. The RIDs the helper returns are discarded.
            if (cmsNonSeedOrphansRids.size() > 0)
                deleteByRids(cmsNonSeedOrphansRids.toArray(new String[cmsNonSeedOrphansRids.size()]), DataMgmtDeleteOptions.DEFAULT, CM_NS_URI, support);

            if (biNonSeedOrphansRids.size() > 0)
                deleteByRids(biNonSeedOrphansRids.toArray(new String[biNonSeedOrphansRids.size()]), DataMgmtDeleteOptions.DEFAULT, BI_NS_URI, support);
            
            if (ctNonSeedOrphansRids.size() > 0) 
                deleteByRids(ctNonSeedOrphansRids.toArray(new String[ctNonSeedOrphansRids.size()]), DataMgmtDeleteOptions.DEFAULT, CT_NS_URI, support);
            
            // The found details are returned rather than the deleted RIDs. They include orphans
            // whose class matched no category and was left in place, and they omit OLAP hierarchy
            // RIDs added during deletion.
            return nonSeedOrphanDetails;
        }
        catch (DataAccessException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }catch (InvalidUsageException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }catch (ServiceException e){
        	LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new CommonBaseException(e.getMessage(), e);	
        }
        finally
        {
        	if (support != null)
        		support.release();
        }
    }
    
    /**
     * checks the param for null.
     */
    private void checkForNullOption(Object rids, String param) throws CommonBaseException {
        // The parameter name is used only to build the error message.
        if (rids == null)
            throw new CommonBaseException(NLS.bind(Messages.exception_nullParam ,param));  //$NON-NLS-1S$
    }

    /**
     * Checks if the eObject is part of the BI namespace objects
     * */
    private boolean isBiType(EObject eObject) {        
        return isType(eObject, BI_CLASS_NAMES);
    }

    private boolean isClType(EObject eObject) {        
        return isType(eObject, CL_CLASS_NAMES);
    }

    // checks if the given onject has a type from the given class names list
    private boolean isType(EObject object, String[] classNames) {
        // The match is exact string equality on the instance class name, so a subclass of a listed
        // class does not count.
        String eClassName = object.eClass().getInstanceClassName();
        for (int i=0; i<classNames.length; i++) {
            if (eClassName.equals(classNames[i]))
                return true;           
        }        
        return false;
    }
    
    /**
     * Computes identity string from identity definition
     */
    private String getIdentityString(EObject eObject, MetadataManagementSupport support) throws ServiceException, 
    DataAccessException, UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, InvalidUsageException {

    	// The identity string is composed from the object's identity definition. The method
    	// returns null when the object has no definition.
    	IdentityHelperHybrid identityHelper = support.getIdentityHelperHybrid();    	
	    IdentityDefinition identityDef = identityHelper.getIdentityDefinition(eObject);
	    if (identityDef != null) {
	        return identityHelper.composeIdentity(eObject, identityDef);
	    }
	    else
	    	return null;
    }
    
    // Extract rids from object list/collection; this method is needed because 
    // objects in queryResults Collection can be of types EObject or QueryByIdentityResult 
    private String[] getRidsOfObjects(Collection queryResults) throws InvalidUsageException
    {
        // Each result contributes at most one RID, in iteration order.
        Collection<String> ridsOfQueryResults = new ArrayList<String>();
        for(Iterator iterator = queryResults.iterator(); iterator.hasNext();) 
        {
            Object resultObject = iterator.next();
            // Query-string results carry their RID directly.
            if (resultObject instanceof QueryByIdentityResult) 
            {
                QueryByIdentityResult eObject = (QueryByIdentityResult) resultObject;
                ridsOfQueryResults.add(eObject.getRid());
            }
            // XMetaLinkPoint extends EObject but it does not have rid
            if ((resultObject instanceof EObject) && !(resultObject instanceof XMetaLinkPoint))
            {
                // EObjects other than link points have their RID read through XMetaUtils.
                EObject eObject = (EObject) resultObject;
                ridsOfQueryResults.add(XMetaUtils.getRid(eObject));
            }            
        }
        return ridsOfQueryResults.toArray(new String[ridsOfQueryResults.size()]);        
    }

    //Check if the collection of eobject contains any connector objects
    //If yes then return true.
    private boolean containsConnectorAsset(Collection<EObject> objects)
    {
        // A null collection counts as containing no connector.
        if (objects != null)
            {            
            for (EObject eObj:objects)
                {
                    // getClass is used rather than eClass, so only this exact implementation class
                    // name counts as a connector.
                    if (eObj.getClass().getName().equals("ASCLModel.impl.ConnectorImpl") ) //$NON-NLS-1$
                        {
                        return true;
                    }
                }
        }
        return false;
    }

    /**
     * Filters the list of eobjects based on the type of the parent obtained from identity string.
     * */
    private Collection<EObject> filterBasedOnContainer(Collection<EObject> resultEObjects, CommonMetadataIdentity cmIdentity, MetadataManagementSupport support) 
    throws CommonIdentityException, ServiceException, InvalidUsageException, DataAccessException {
       
        // When no filtering is needed, the same collection is returned unchanged rather than a
        // copy.
        if (!objectsNeedToBeFiltered(cmIdentity))
            return resultEObjects;
            
        Collection<EObject> returnList = new ArrayList<EObject>();
        // Each object is offered to both filters, but only the one matching the identity's type
        // acts. Each filter adds an object at most once, so returnList keeps input order without
        // repeats; objects neither filter accepts are dropped.
        for(Iterator<EObject> itr = resultEObjects.iterator(); itr.hasNext();)
        {
            EObject eObject = itr.next();
            filterBasedOnContainerForDataConnection(cmIdentity, eObject, returnList, support);            
            filterBasedOnContainerForDataItemDef(cmIdentity, eObject, returnList, support);            
        }                       
        return returnList;        
    }
    
    private boolean objectsNeedToBeFiltered(CommonMetadataIdentity cmIdentity) 
    throws CommonIdentityException {
        if (cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_CONNECTION_FROM_DB
                && cmIdentity.getIdentityString().startsWith("/*/*"))  //$NON-NLS-1$
            return true;
        if (cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_CONNECTION_FROM_FILE
                && cmIdentity.getIdentityString().startsWith("/*/*/*")) //$NON-NLS-1$
            return true;
        // Plain data item definitions are filtered regardless of the identity string.
        if ( cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_ITEM_DEF)
            return true;
        if (cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_ITEM_DEF_IN_PHYSICAL_MODEL
                && cmIdentity.getIdentityString().startsWith("/*/*")) //$NON-NLS-1$
            return true;
        if (cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_ITEM_DEF_FROM_SCHEMA
                && cmIdentity.getIdentityString().startsWith("/*/*/*")) //$NON-NLS-1$
            return true;
        
        return false;                   
    }
    
    /**
     * For database connections, it keeps link points whose first referenced identity is a
     * Database, and DataConnections with no data store or a Database store. For file connections,
     * it keeps the same cases with DataFile in place of Database. Other objects are not added.
     */
    private void filterBasedOnContainerForDataConnection(
            CommonMetadataIdentity cmIdentity, EObject eObject,
            Collection<EObject> returnList, MetadataManagementSupport support) 
    throws ServiceException, InvalidUsageException, DataAccessException {
        if (cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_CONNECTION_FROM_DB)
        {
            if (eObject instanceof XMetaLinkPoint) {
                String ridClass = getReferencedRidClass(eObject, support.getSandboxClient());
                if (ridClass != null && ridClass.equals("Database"))  //$NON-NLS-1$
                    returnList.add(eObject);
            }
            else if (eObject instanceof DataConnection)
            {
                DataConnection dc = (DataConnection)eObject;
                // A connection without a data store is kept for both connection types.
                if (dc.getAccesses_DataStore() == null){
                    returnList.add(dc);
                }else {
                    DataStore ds = dc.getAccesses_DataStore();
                    if ( (ds instanceof Database)) {
                        returnList.add(dc);
                    }
                }
            }
        }
        else if (cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_CONNECTION_FROM_FILE)
        {
            if (eObject instanceof XMetaLinkPoint) {                
                String ridClass = getReferencedRidClass(eObject, support.getSandboxClient());
                if (ridClass != null && ridClass.equals("DataFile"))  //$NON-NLS-1$
                    returnList.add(eObject);
            }
            else if (eObject instanceof DataConnection )
            {
                DataConnection dc = (DataConnection)eObject;
                if (dc.getAccesses_DataStore() == null){
                    returnList.add(dc);
                }else {
                    DataStore ds = dc.getAccesses_DataStore();
                     if (ds instanceof DataFile)
                        returnList.add(dc);
                }
            }
        }        
    }

    /**
     * For plain data item definitions, it keeps link points that reference no identity and
     * definitions with no container. For the physical-model and schema types, it keeps link points
     * whose first referenced identity is a PhysicalModel or a DataSchema, and definitions
     * contained in one.
     */
    private void filterBasedOnContainerForDataItemDef(
            CommonMetadataIdentity cmIdentity, EObject eObject,
            Collection<EObject> returnList, MetadataManagementSupport support) 
    throws ServiceException, InvalidUsageException, DataAccessException {
        if ( cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_ITEM_DEF)
        {
            if (eObject instanceof XMetaLinkPoint){                
                String ridClass = getReferencedRidClass(eObject, support.getSandboxClient());
                // A null class here means the link point references no identity at all.
                if (ridClass == null )
                    returnList.add(eObject);
             }
            else if (eObject instanceof DataItemDef)
            {
                DataItemDef did = (DataItemDef)eObject;
                if ( did.eContainer() == null)
                    returnList.add(did);
            }
        }
        else if (cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_ITEM_DEF_IN_PHYSICAL_MODEL )
        {
            if (eObject instanceof XMetaLinkPoint){                
                String ridClass = getReferencedRidClass(eObject, support.getSandboxClient());
                if (ridClass != null && ridClass.equals("PhysicalModel"))  //$NON-NLS-1$
                    returnList.add(eObject);
            }
            else if (eObject instanceof DataItemDef)
            {
                DataItemDef did = (DataItemDef)eObject;
                if ( did.eContainer() instanceof PhysicalModel )
                    returnList.add(did);
            }
        }
        else if (cmIdentity.getCommonMetadataType() == CommonMetadataType.DATA_ITEM_DEF_FROM_SCHEMA)
        {
            if (eObject instanceof XMetaLinkPoint){
                String ridClass = getReferencedRidClass(eObject, support.getSandboxClient());
                if (ridClass != null && ridClass.equals("DataSchema"))  //$NON-NLS-1$
                    returnList.add(eObject);
            }
            else if (eObject instanceof DataItemDef)
            {
                DataItemDef did = (DataItemDef)eObject;
                if ( did.eContainer() instanceof DataSchema )
                    returnList.add(did);
            }
        }        
    }

    /**
     * Returns the class name of the first identity referenced by the given link point,
     * or null if it references none.
     */
    private String getReferencedRidClass(EObject object, ISandboxClient sandboxClient) 
    throws ServiceException, InvalidUsageException, 
    DataAccessException {
        // The loop returns on its first element, so only the first referenced identity is ever
        // looked up, with one repository call.
        XMetaLinkPoint lpObject = (XMetaLinkPoint)object;
        List<XMetaReferencedIdentity> refIds = lpObject.getReferencedIdentities();
        
        for(Iterator iterator = refIds.iterator(); iterator.hasNext();)
        {
            XMetaReferencedIdentity refIdentity = (XMetaReferencedIdentity) iterator.next();
            Map<String, EClassImpl> ridType = (Map) sandboxClient.getClassInfoByRid(
                    Arrays.asList(new String[] { refIdentity.getReferencedRid() }));
            EClassImpl eClassImpl = ridType.get(refIdentity.getReferencedRid());                
            // getName gives the simple class name, such as "Database", which is what the callers
            // compare against.
            return eClassImpl.getName();
        }
        return null;
    }

    /**
     * @param rids rids array of the graph objects marked for deletion
     * @param NS_URI uri of the metamodel
     * @return It fetches the responsible OLAP Hierarchies RIDs for the OLAP Collection objects
     */
    private String[] getRidsOfOLAPHierachiesFromOLAPCollection(String[] rids, String NS_URI, MetadataManagementSupport support) 
    throws ServiceException, InvalidUsageException, DataAccessException {
        
        ISandboxClient sandboxClient = support.getSandboxClient();
        // Does the given set of RID's "rids" contain any OLAPCollection(s)?
        ArrayList<String> olapCollRids = new ArrayList<String>();  
        // One class lookup covers all the given RIDs.
        Map<String, Object> ridInfo = (Map) sandboxClient.getClassInfoByRid(Arrays.asList(rids));                
        for (int i = 0; i < rids.length; i++) 
        {                        
            // The simple name is compared, so only RIDs of class OLAPCollection are collected.
            String ridClass = ((EClassImpl) ridInfo.get(rids[i])).getName();                  
            if (ridClass.equals("OLAPCollection")) //$NON-NLS-1$
            {                
                olapCollRids.add(rids[i]);                   
            }
        }
        
        // Hierarchies are reached from a collection's levels by three routes: through a hierarchy
        // member directly, through a child association, and through a parent association. Each
        // route is a separate query over the same RID list.
        if (olapCollRids.size() > 0) // Yes the input set contains the OLAP Collection object(s)
        {
            // So get the rids of the OLAPHierarchy to be deleted implicit due to OLAPCollection(s) being deleted            
            String xmql1 = "select rid(h) from c in OLAPCollection, l in c->has_OLAPLevel, m in l->isa_OLAPHierarchyMember, h in m->of_OLAPHierarchy " //$NON-NLS-1$
                + "where rid(c) in ("; //$NON-NLS-1$
            String xmql2 = "select rid(h) from c in OLAPCollection, l in c->has_OLAPLevel, a in l->childOf_OLAPHierarchyAssociation, m in a->of_OLAPHierarchyMember, h in m->of_OLAPHierarchy " //$NON-NLS-1$
            + "where rid(c) in ("; //$NON-NLS-1$
            String xmql3 = "select rid(h) from c in OLAPCollection, l in c->has_OLAPLevel, a in l->parentOf_OLAPHierarchyAssociation, m in a->of_OLAPHierarchyMember, h in m->of_OLAPHierarchy " //$NON-NLS-1$
            + "where rid(c) in ("; //$NON-NLS-1$
            
            // The formatted RID list closes the "in (" clause shared by all three queries.
            String whereClause = MetadataManagementSupport.formatRidsForWhereClause(olapCollRids) +")"; //$NON-NLS-1$
            
            xmql1 += whereClause;          
            xmql2 += whereClause;
            xmql3 += whereClause;
           
            // Each query runs in the namespace of the RIDs being deleted.
            List<Object[]> resultObjects1 = sandboxClient.executeValueQuery(xmql1, NS_URI, null, null);
            List<Object[]> resultObjects2 = sandboxClient.executeValueQuery(xmql2, NS_URI, null, null);
            List<Object[]> resultObjects3 = sandboxClient.executeValueQuery(xmql3, NS_URI, null, null);
            // The set merges hierarchies reached by more than one route, so each hierarchy RID
            // appears once.
            Set<String> olapHierarchyRids = new HashSet<String>();
            addOlapHierarchyRids(resultObjects1, olapHierarchyRids);
            addOlapHierarchyRids(resultObjects2, olapHierarchyRids);
            addOlapHierarchyRids(resultObjects3, olapHierarchyRids);
            
            // Set order is not preserved, so the hierarchy RIDs come back in no fixed order.
            return olapHierarchyRids.toArray(new String[0]);
        }

        return new String[0]; 
    }

    private void addOlapHierarchyRids(List<Object[]> resultObjects, Set<String> olapHierarchyRids) {
        
        Iterator<Object[]> iter = resultObjects.iterator();
        while (iter.hasNext())
        {
            Object row[] = iter.next();
            // Only the first column is read, since each query selects the single value rid(h).
            String olapHrid = row[0].toString();
            olapHierarchyRids.add(olapHrid);
        }        
    }

     /**
     *  Returns a new array holding array2 followed by array1
     */
    private String[] concatenateArrays(String[] array1, String[] array2)
    {
        // The result length is the sum of both lengths; array2 fills the front and array1 follows.
        // For {a, b} and {h}, the result is {h, a, b}.
        String [] returnArray = new String[array1.length + array2.length];
      
        //move the array2 to returnArray
        System.arraycopy(array2, 0, returnArray, 0, array2.length);
      
        //move the array1 to returnArray
        System.arraycopy(array1, 0, returnArray, array2.length , array1.length);
      
        return returnArray;
    }
    
    /**
     *  Get the namespace URI of the model that the objects in the collection belong to
     */ 
    private String getNsUri(Collection<EObject> objects){
    	// The common model is the default when no object belongs to the BI package.
    	String nsUri = CM_NS_URI;
    	// A null collection yields an empty string rather than a namespace URI.
    	if (objects == null)
    		return "";
    	for(EObject eObj : objects)
    	{
    		String ePackName = eObj.eClass().getEPackage().getName();
    		//If the import data contains a BIModel asset, then that takes higher precedence
    		if (ePackName.equals("ASCLBI")){  //$NON-NLS-1$
    			// One ASCLBI object is enough: data of a database plus a report selects the BI
    			// URI, and the loop stops at the first such object.
    			nsUri = BI_NS_URI;
    			break;
    		}
    	}
    	return nsUri;
    }

    /**
     * Converts a GetIdentityStringsResult to equivalent QueryByIdentityResult
     */
    private Collection<QueryByIdentityResult> convertIdentityStringsResult(Collection<GetIdentityStringsResult> inResults)
    {
        // The conversion keeps the input order and copies only the RID and the identity string.
        ArrayList<QueryByIdentityResult> outResults = new ArrayList<QueryByIdentityResult>();
        
        for (GetIdentityStringsResult inResult:inResults){
            outResults.add(new QueryByIdentityResult(inResult.getRid(), inResult.getIdentityString()));
        }
        return outResults;
    }
	/**
	 * Sets the Implements/Implemented By relationship for the given CM or BI objects
	 */
	public DataMgmtSetImplementedByResult setImplementedByRelationship(Collection<ImplementedByRids> implementedByRidsColl) 
	throws ServiceException, DataAccessException,
			InvalidUsageException {

		// The import-role check runs before any support is opened. The processor does all the work
		// with this call's support, which is released afterwards.
		MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataImportRoles");

		DataMgmtSetImplementedByResult result = null;

		MetadataManagementSupport support = null;
		try {
			support = new MetadataManagementSupport(extensionPointProvider_);
			IImplementedByProcessor processor = new CmImplementedByProcessor();
			result = processor.setImplementedByRelationship(support,
					implementedByRidsColl);
		} finally {
			if (support != null)
				support.release();
		}

		return result;
	}

	/**
	 * UnSets the Implements/Implemented By relationship of the given CM or BI
	 * objects
	 */
	public Collection<ImplementedByRids> unSetImplementedByRelationship(
			Collection<ImplementedByRids> implementedByRids) 
        throws ServiceException, DataAccessException, InvalidUsageException {

		// Same pattern as setting the relationship: import-role check, then a fresh processor and
		// support for the removal.
		MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataImportRoles");

		MetadataManagementSupport support = null;			
		Collection<ImplementedByRids> implByRelUnSetRids = null;
		try {
			support = new MetadataManagementSupport(extensionPointProvider_);
			IImplementedByProcessor processor = new CmImplementedByProcessor();
			implByRelUnSetRids = processor.unSetImplementedByRelationship(support, implementedByRids);
		} finally {
			if (support != null)
				support.release();
		}
		return implByRelUnSetRids;        
	}

	/**
	 * Not supported; always returns null.
	 */
	public DataMgmtUpdateImplementedByResult updateImplementedByRelationship(
			UpdateImplementedByRidsDetails updateImplementedByRidsDetails)
			throws ServiceException, DataAccessException, InvalidUsageException {
		return null;
	}


	
	/**
	 * Queries CM ar BI assets implementedBy CM ar BI assets from the targetRids
	 */
	public Collection<ImplementedByRids> queryAssetsImplementedBy(Collection<String> targetRids) 
	throws ServiceException,
            DataAccessException, InvalidUsageException {	
	    // The read-role check comes first, and the third argument to the processor is passed as
	    // null.
	    MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataReadRoles");
	    
        MetadataManagementSupport support = null;
        Collection<ImplementedByRids> implementedByRids = null;
        try {
            support = new MetadataManagementSupport(extensionPointProvider_);
            IImplementedByProcessor processor = new CmImplementedByProcessor();
            implementedByRids = processor.queryAssetsImplementedBy(support, targetRids, null);
        } finally {
            if (support != null)
                support.release();
        }
        return implementedByRids;
	}

	/**
     * Returns ImplementedbBy relationship which contains sourceRids and its corresponding target rids 
	 */
	public Collection<ImplementedByRids> queryAssetsThatImplement(Collection<String> sourceRids) 
	throws ServiceException,
            DataAccessException, InvalidUsageException {
	    // Read-role check, then a fresh processor and support, with null as the third argument,
	    // mirroring queryAssetsImplementedBy.
	    MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataReadRoles");
        MetadataManagementSupport support = null;
        Collection<ImplementedByRids> implementedByRids = null;
        try {
            support = new MetadataManagementSupport(extensionPointProvider_);
            IImplementedByProcessor processor = new CmImplementedByProcessor();
            implementedByRids = processor.queryAssetsThatImplement(support, sourceRids, null);
        } finally {
            if (support != null)
                support.release();
        }
        return implementedByRids;        
	}

	/**
	 * Returns all potential target assets that a source can be implemented by 
	 */
	public Collection<String> queryPotentialTargetAssets(String sourceRid, QueryPotentialAssetsOptions options)
			throws ServiceException, DataAccessException, InvalidUsageException {
	    // The read role is required; the source RID and options go to the processor unchanged.
	    MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataReadRoles");
	    MetadataManagementSupport support = null;
		Collection<String> targetRids = null;		
		try {
			support = new MetadataManagementSupport(extensionPointProvider_);
			IImplementedByProcessor processor = new CmImplementedByProcessor();
			targetRids = processor.queryPotentialTargets(support, sourceRid, options);
		} finally {
			if (support != null)
				support.release();
		}
		return targetRids;		
	}
	/**
	 * Queries if getImplementedBy/Implements relationship exists between sourceRid/targetRid 
	 */
	public DataMgmtSetImplementedByResult queryImplementedByStatus(ImplementedByRids sourceTargetRids)
			throws InvalidUsageException, ServiceException, DataAccessException {		
       // Read-role check first; the processor answers for the given pair using this call's
       // support.
       MetadataManagementSupport.securityCheck("CommonMetadata.commonMetadataReadRoles");
       DataMgmtSetImplementedByResult result = null;
       MetadataManagementSupport support = null;
        try {
            support = new MetadataManagementSupport(extensionPointProvider_);
            IImplementedByProcessor processor = new CmImplementedByProcessor();
            result = processor.queryImplementedByStatus(support, sourceTargetRids);
        } finally {
            if (support != null)
                support.release();
       }
       return result;
    }
    
}
