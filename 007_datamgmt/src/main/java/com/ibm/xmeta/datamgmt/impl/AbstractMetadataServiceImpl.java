package com.ibm.xmeta.datamgmt.impl;

import com.ibm.iis.xmeta.client.IReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.importexport.MatchByCaseEnum;
import com.ibm.xmeta.datamgmt.AbstractAssetIdentity;
import com.ibm.xmeta.datamgmt.DataMgmtDeleteOptions;
import com.ibm.xmeta.datamgmt.DataMgmtExportOptions;
import com.ibm.xmeta.datamgmt.DataMgmtExportResult;
import com.ibm.xmeta.datamgmt.DataMgmtImportOptions;
import com.ibm.xmeta.datamgmt.DataMgmtImportResult;
import com.ibm.xmeta.datamgmt.DataMgmtQueryOptions;
import com.ibm.xmeta.datamgmt.IAssetIdentity;
import com.ibm.xmeta.datamgmt.IBaseMetadataService;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EClassImpl;
import org.eclipse.osgi.util.NLS;

/**
 * Abstract class for model specific service implementations to populate.
 */
public abstract class AbstractMetadataServiceImpl implements IBaseMetadataService
{
    /**
     * Metadata management support delegate
     */
    protected MetadataManagementSupport support_ = null;
    
    /**
     * Sandbox client
     */
    protected ISandboxClient sandboxClient_ = null;
    
    /**
     * The extension provider, may be null
     */
    protected IExtensionPointProvider extensionPointProvider_ = null;
    
    /**
     * Log a message
     * 
     * @param level the log level
     * @param message the message
     */
    protected abstract void logMessage(Level level, String message);
    
    /**
     * Returns the namespace URI. Implemented by the subclass. 
     * @return The namespace URI
     */
    protected abstract String getNsUri();
    
    /**
     * Security check on the given operation
     */
    protected abstract void securityCheck(Operation operation)
		throws InvalidUsageException, ServiceException;
    
    /**
     * Filters list of rids provided in mapping format of their respective EClass, based on
	 * the mandatory properties before performing export operation. The logic of filtering would
	 * be different for different models.
     * @throws InvalidUsageException, DataAccessException, ServiceException
     */
    protected abstract Collection<String> filterRidsBasedOnMandatoryProperties(Map<EClass, List<String>> ridsByEClass)
    throws ServiceException, InvalidUsageException, DataAccessException;
    
    /**
     * Model-specific query option logic. The identity to create the query 
     * options for
     * 
     * @param assetIdentity The identity
     * @param matchByCase The case matching to use
     * 
     * @return A DataMgmtQueryOptions object with model specific query options specified
     */
    protected abstract DataMgmtQueryOptions createQueryOptions(IAssetIdentity assetIdentity, MatchByCaseEnum matchByCase)
    throws InvalidUsageException;
    
    /**
     * Default implementation which just returns the input rids 
     * Certain models need to take rid objects and find their so-called "non-modeled" 
     * deletion objects before the actual model-specific delete closure calculation and
     * deletion occurs.
     */
    protected Collection<String> determineNonModeledDeleteClosure(Collection<String> rids)
    throws ServiceException, InvalidUsageException, DataAccessException
    {
        // Returns the same collection it receives, so the delete runs on exactly the validated
        // rids unless a model overrides this to add its non-modeled objects.
        return rids;
    }
    
    /**
     * Constructor
     */
    public AbstractMetadataServiceImpl (ISandboxClient sandboxClient)
    { 
        // Passes a null provider, so createModelRegistryClient() later uses the factory's
        // no-argument form.
        initialize(sandboxClient, null);
    }
    
    /**
     * Constructor
     */
    public AbstractMetadataServiceImpl (ISandboxClient sandboxClient, IExtensionPointProvider extensionPointProvider)
    { 
        initialize(sandboxClient, extensionPointProvider);
    }

    /**
     * @see IBaseMetadataService#queryByIdentity(IAssetIdentity) queryByIdentity(IAssetIdentity)
     */
	public Collection<String> queryByIdentity(IAssetIdentity assetIdentity)
		throws ServiceException, InvalidUsageException, DataAccessException
    {
        // Uses DataMgmtQueryOptions.DEFAULT; only its match-by-case setting reaches
        // createQueryOptions().
        return queryByIdentity(assetIdentity, DataMgmtQueryOptions.DEFAULT);
    }
    
    /**
     * @see IBaseMetadataService#queryByIdentity(IAssetIdentity, DataMgmtQueryOptions) queryByIdentity(IAssetIdentity, DataMgmtQueryOptions)
     */
	public Collection<String> queryByIdentity(IAssetIdentity assetIdentity, DataMgmtQueryOptions queryOptions)
		throws ServiceException, InvalidUsageException, DataAccessException
    {
        logMessage(Level.FINE, "Entered queryByIdentity()"); //$NON-NLS-1$

        // A null identity is rejected here, before the security check and before the cast below.
        // A null queryOptions is replaced by DataMgmtQueryOptions.DEFAULT.
        MetadataManagementSupport.checkNull(new String[]{"AssetIdentity"}, //$NON-NLS-1$
                                            new Object[]{assetIdentity});
        
        // Make sure we have the right security to perform query operations
        this.securityCheck(Operation.QUERY_OPERATION);
        
        // Only AbstractAssetIdentity implementations are accepted; any other IAssetIdentity fails
        // this cast with ClassCastException.
        AbstractAssetIdentity identity = (AbstractAssetIdentity)assetIdentity;
        EObject identityEObject = identity.getIdentityEObject();
        
        // Create the query options
        DataMgmtQueryOptions internalOptions = createQueryOptions(assetIdentity,
                (queryOptions == null ? DataMgmtQueryOptions.DEFAULT : queryOptions).getMatchByCase());
        
        Collection<EObject> resultObjects = support_.queryEObjects(identityEObject, internalOptions);
        return support_.getRidsOfEObjects(resultObjects);
    }
    
    /**
     * @see IBaseMetadataService#deleteByIdentity(IAssetIdentity, DataMgmtDeleteOptions) deleteByIdentity(IAssetIdentity, DataMgmtDeleteOptions)
     */
    public Collection<String> deleteByIdentity(IAssetIdentity assetIdentity, DataMgmtDeleteOptions deleteOptions)
    throws ServiceException, InvalidUsageException, DataAccessException
    {
        logMessage(Level.FINE, "Entered deleteByIdentity()"); //$NON-NLS-1$
        
        // queryByIdentity() below runs its own QUERY security check, so deleting by identity
        // requires both the delete and the query checks to pass.
        DataMgmtDeleteOptions options = deleteOptions == null ? DataMgmtDeleteOptions.DEFAULT : deleteOptions;
        
        // Make sure we have the right security to perform operations
        this.securityCheck(Operation.DELETE_OPERATION);
        
        // Using the identity obtain the corresponding rids
        Collection<String> resultsRids = queryByIdentity(assetIdentity);
        
        // Error cases
        String assetIdentityString = assetIdentity.getIdentityString();
        // More than one match is an error unless duplicates are tolerated or the identity string
        // contains '*' or '!'. For example, with tolerateDuplicates false, two matches for an
        // identity without those characters throw, while the same two matches for an identity
        // containing '*' go on to deletion. Zero matches are not rejected here; the empty
        // collection flows on to the delete.
        if (resultsRids.size() > 1 
        		&& !options.isTolerateDuplicates() 
        		&& assetIdentityString.indexOf('*') == -1 
        		&& assetIdentityString.indexOf('!') == -1)
        {	
        	throw new ServiceException(NLS.bind(Messages.exception_moreMatchesFound, "string")); //$NON-NLS-1$
        }
        
        // Validate each rid
        validateRids(resultsRids, Operation.DELETE_OPERATION);
        
        // Expand the rids if we have to
        Collection<String> ridsToDelete = determineNonModeledDeleteClosure(resultsRids);
        
        // Apply the delete
        return support_.deleteEObjects(ridsToDelete, options, getNsUri());
    }
    
    /**
     * @see IBaseMetadataService#deleteByRids(Collection, DataMgmtDeleteOptions) deleteByRids(Collection, DataMgmtDeleteOptions)
     */
    public Collection<String> deleteByRids(Collection<String> assetRids, DataMgmtDeleteOptions deleteOptions)
    throws ServiceException, InvalidUsageException, DataAccessException
    {
        logMessage(Level.FINE, "Entered deleteByRids()"); //$NON-NLS-1$
        
        // There is no duplicate check on this path. validateRids() sees only the caller's rids, so
        // any objects that determineNonModeledDeleteClosure() adds are not validated.
        DataMgmtDeleteOptions options = deleteOptions == null ? DataMgmtDeleteOptions.DEFAULT : deleteOptions;
        
        // Make sure we have the right security to perform operations
        this.securityCheck(Operation.DELETE_OPERATION);
        
        // Validate each rid
        validateRids(assetRids, Operation.DELETE_OPERATION);
        
        // Expand the rids if we have to
        Collection<String> ridsToDelete = determineNonModeledDeleteClosure(assetRids);
        
        // Apply the delete
        return support_.deleteEObjects(ridsToDelete, options, getNsUri());
    }
    
    /**
     * @see IBaseMetadataService#exportByIdentity(IAssetIdentity, DataMgmtExportOptions) exportByIdentity(IAssetIdentity, DataMgmtExportOptions)
     */
    public DataMgmtExportResult exportByIdentity(IAssetIdentity assetIdentity, DataMgmtExportOptions exportOptions)
    throws ServiceException, InvalidUsageException, DataAccessException
    {
        logMessage(Level.FINE, "Entered exportByIdentity()"); //$NON-NLS-1$
        
        // An EmfUtilityException from any step inside is rethrown as a ServiceException, with the
        // original kept as its cause.
        try
        {
            // Options are defaulted and validated before the security check, so an unsupported
            // option fails even for a caller without export rights.
            DataMgmtExportOptions options = exportOptions == null ? DataMgmtExportOptions.DEFAULT : exportOptions;
            // Some model specific export options can not be supported, they should
            // be rejected
            validateExportOptions(options);
        
            // Make sure we have the right security to perform operations
            this.securityCheck(Operation.EXPORT_OPERATION);

            // This also runs the QUERY security check. It rejects a null identity before
            // getIdentityString() is called below.
            Collection<String> resultRids = queryByIdentity(assetIdentity);
            
            // Error cases
            String assetIdentityString = assetIdentity.getIdentityString();
            // Same duplicate rule as deleteByIdentity().
            if (resultRids.size() > 1 
            		&& !options.isTolerateDuplicates() 
            		&& assetIdentityString.indexOf('*') == -1
            		&& assetIdentityString.indexOf('!') == -1)
            {	
            	throw new ServiceException(NLS.bind(Messages.exception_moreMatchesFound, "string")); //$NON-NLS-1$
            }
            
            // Validate each rid
            validateRids(resultRids, Operation.EXPORT_OPERATION);
            // Invoke filter based on mandatory properties
            Collection<String> filteredRids = filterRidsByMandatoryProperties(resultRids);			
            // Only rids that passed validation reach the model filter, and only the filtered rids
            // are exported.
            return support_.exportEObjects(filteredRids, options, getNsUri());
        }
        catch (EmfUtilityException eue)
        {
            throw new ServiceException(eue.getMessage(), eue);
        }	
    }
    
    /**
     * @see IBaseMetadataService#exportByRids(Collection, DataMgmtExportOptions) exportByRids(Collection, DataMgmtExportOptions)
     */
    public DataMgmtExportResult exportByRids(Collection<String> assetRids, DataMgmtExportOptions exportOptions)
    throws ServiceException, InvalidUsageException, DataAccessException
    {
        logMessage(Level.FINE, "Entered exportByRids()"); //$NON-NLS-1$
        
        try
        {
            // Same option handling and order as exportByIdentity(), but without the duplicate
            // check, because the caller names the rids directly.
            DataMgmtExportOptions options = exportOptions == null ? DataMgmtExportOptions.DEFAULT : exportOptions;
            // Some model specific export options can not be supported, they should
            // be rejected
            validateExportOptions(options);
        
            // Make sure we have the right security to perform operations
            this.securityCheck(Operation.EXPORT_OPERATION);
            
            // Validate each rid
            validateRids(assetRids, Operation.EXPORT_OPERATION); 
            // Invoke filter based on mandatory properties
            Collection<String> filteredRids = filterRidsByMandatoryProperties(assetRids);
            return support_.exportEObjects(filteredRids, options, getNsUri());
        }
        catch (EmfUtilityException eue)
        {
            throw new ServiceException(eue.getMessage(), eue);
        }	
    }
    
    /* (non-Javadoc)
     * @see IBaseMetadataService#importEObjects(Collection, DataMgmtImportOptions) importEObjects(Collection, DataMgmtImportOptions)
     */
    public DataMgmtImportResult importEObjects(Collection<EObject> importData, DataMgmtImportOptions importOptions) throws ServiceException, DataAccessException, InvalidUsageException
    {
        logMessage(Level.FINE, "Entered importEObjects()"); //$NON-NLS-1$
        
        DataMgmtImportOptions options = importOptions == null ? DataMgmtImportOptions.DEFAULT : importOptions;
        
    	// importData is checked for null before the security check, so a null argument fails the
    	// same way for every caller.
    	try
        {
            // We have to make sure that importData is not null
            MetadataManagementSupport.checkNull(new String[]{"importData"}, //$NON-NLS-1$
                    new Object[]{importData});
            
        	// Make sure we have the right security to perform operations
        	this.securityCheck(Operation.IMPORT_OPERATION);
        	
        	// if we want to ignore custom attribute values,
        	// remove any custom attribute objects prior to import.
        	if (options.isSkipCustomAttributeValues())
        	{
        		// Custom attribute objects are dropped before import, so the check that their
        		// definitions exist is skipped on this path.
        		Collection<EObject> nonCaValueObjects = support_.removeCustomAttributeObjects(importData);
        		return support_.importEObjects(nonCaValueObjects, options, this.getNsUri());
        	}
        	else
        	{
        	    // When custom attribute values are kept, their definitions must already exist in
        	    // the repository; this check runs before any import.
        	    support_.checkCustomAttributeDefExistInRepository(importData);
        		// we are not ignoring custom attribute values
        		return support_.importEObjects(importData, options, this.getNsUri());
        	}
        }
        catch (EmfUtilityException eue)
        {
            throw new ServiceException(eue.getMessage(), eue);
        }	    
    }

	/**
	 * Model-Specific export operation validate. The export options may have parameters that can not 
	 * be support by model. By default, includeDataConnection is not supported.
	 * A model can override this method to provide specific validation.
	 * 
	 * @param exportOptions export options to be validated 
	 */
	protected void validateExportOptions (DataMgmtExportOptions exportOptions) throws InvalidParameterException
	{
		// Default rule for every model: includeDataConnection is rejected. Models that support it
		// override this method.
		if (exportOptions.isIncludeDataConnection())
		{
			throw new InvalidParameterException(NLS.bind(Messages.exception_invalid_export_option, "includeDataConnection"));
		}
		
	}

	/**
	 * Method invoked by constructors to initialize instances 
	 * 
	 * @param sandboxClient
	 * @param extensionPointProvider
	 */
	protected void initialize(ISandboxClient sandboxClient, IExtensionPointProvider extensionPointProvider) 
	{
		// This runs from both constructors, so an override executes before any subclass field
		// initializers have run.
		sandboxClient_ = sandboxClient;
		extensionPointProvider_ = extensionPointProvider;
		support_ = new MetadataManagementSupport(sandboxClient, extensionPointProvider);
	}

	/**
	 * Filters the rids for the export operation based on mandatory properties.
	 * Model-specific methods can override this method to provide model-based filters. 
	 * 
	 * @param assetRids
	 * @return Filtered rids list
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	protected Collection<String> filterRidsByMandatoryProperties(Collection<String> assetRids)
		throws InvalidUsageException, DataAccessException, ServiceException 
	{
		// Group the rids by EClass types
		Map<EClass, List<String>> map = support_.groupRidsByEClass(assetRids);		
		// Grouping by EClass first lets each model apply its per-class rules in
		// filterRidsBasedOnMandatoryProperties().
		return filterRidsBasedOnMandatoryProperties(map);
	}

	/**
	 * Check if asset is valid for operation. Model-specific methods can 
	 * override it for model based logic.
	 * 
	 * @param ridClass the instance class name of the asset
	 * @param operation the requested operation
	 * @return true if the asset is valid for the operation
	 */
	protected boolean isAssetValidForOperation(String ridClass, Operation operation) 
	{
		// Accepts every class by default, so the base validateRids() never marks a rid invalid
		// through this check.
		return true;
	}
	
	/**
	 * Check to see if all of the input rids are valid for the requested operation
	 * 
	 * @param rids List of rids to be evaluated
	 * @param operation The operation we are bound for
	 * @throws InvalidUsageException, ServiceException, DataAccessException
	 */
	protected void validateRids(Collection<String> rids, Operation operation)
	throws InvalidUsageException, ServiceException, DataAccessException
	{
	     // Make sure that the ridstrings are not null 
        MetadataManagementSupport.checkNull(new String[]{"Rids"}, //$NON-NLS-1$
                                            new Object[]{rids});
        
        // Rejects the whole collection if any element is null, before the repository lookup runs.
        if (rids.contains(null))
        {
            throw new InvalidParameterException(NLS.bind(Messages.exception_containsNull, "rids")); //$NON-NLS-1$
        }

		// Any error encountered gets added to this collection
		Collection<String> invalidRidsString = null;
		// One batch lookup for all rids instead of a separate call per rid.
		Map<String, Object> ridsTypes = (Map) sandboxClient_.getClassInfoByRid(rids);
		    
		// Check each rid against the info from the Hash Map
		for(String rid : rids)
		{
			// Validate and get the rid class name
			support_.validateRidClass(rid, ridsTypes.get(rid));
			// Relies on validateRidClass() having run first; the cast assumes the looked-up value
			// is an EClassImpl.
			EClassImpl eClassImpl = (EClassImpl)ridsTypes.get(rid);
			String ridClass = eClassImpl.getInstanceClassName();
			if (!this.isAssetValidForOperation(ridClass, operation))
			{
				// The list is created only when the first invalid rid appears, so the all-valid
				// case allocates nothing.
				if (invalidRidsString == null)
				{
					invalidRidsString = new ArrayList<String>(1);
				}
				invalidRidsString.add(rid);	
			}
		}
		    
		// Did we come across any improper rids
		if (invalidRidsString != null && invalidRidsString.size() != 0)
		{
		    // All invalid rids are reported together in one exception instead of stopping at the
		    // first one.
		    throw new ServiceException(NLS.bind(Messages.exception_improperRids, invalidRidsString, "valid"));
		}
	}
    
    /**
     * Creates an IReadOnlySandboxClient using the Extension point provider (if one was provided)
     * 
     * @return the model registry client
     * @throws ServiceException
     * @throws InvalidUsageException
     */
    protected IReadOnlySandboxClient createModelRegistryClient() 
            throws ServiceException, InvalidUsageException
    {
        // With a provider, the client is created with that provider; without one, the
        // factory's default options are used.
        if (extensionPointProvider_ != null)
        {
            return SandboxClientFactory.createReadOnlySandboxClient(new SandboxClientOptions(extensionPointProvider_));
        }
        else
        {
            return SandboxClientFactory.createReadOnlySandboxClient(null);
        }
    }
}
