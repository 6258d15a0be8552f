package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityComposerException;
import com.ibm.iis.xmeta.client.identity.IdentityXorException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.importexport.IdentityMatchOptions;
import com.ibm.iis.xmeta.importexport.PreprocessData;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AbstractAssetImportIdentityComposer;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetImportIdentityComposer;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 This class is used during an import operation to match imported objects
 to objects in the target repository. This match is done first by checking
 for a match using the preserved-identity technique. Then it is done
 using the normal identity rules defined for the object type.
 For information on normal identity rules, see
 {@link IIdentityProvider}.
 */
public class IdentityHelperHybrid extends AbstractIdentityHelper
{
	private static Logger logger_ = Logger.getLogger(IdentityHelperHybrid.class.getName());

	/**
	 * Selects the link points recorded for one object rid, bound to parameter "r".
	 */
	private static final
	String LINKPOINT_BY_OBJECT_RID_XMQL =
    "select distinct x from x in XMetaLinkPoint where x.objectRid = :r";

	/**
	 Creates a new identity helper.
	 */
	public IdentityHelperHybrid(ISandboxClient sandboxClient)
	{
		super(sandboxClient);
	}
	
	/**
	 Returns an identity composer that can build identity strings
	 for existing repository objects.
	 */
	@Override
	public AbstractAssetImportIdentityComposer getIdentityComposer() throws ServiceException
	{
		// Created on first use and reused for the life of this helper.
		if( identityComposer_ == null) {
			IIdentityProvider provider = getIdentityProvider();
			identityComposer_ = new AssetImportIdentityComposer(provider, sandboxClient_);
		}
		return identityComposer_;
	}
	
    /**
     Searches the target repository for an object that can be matched to
     the imported object. The first search is based on the original rid
     (see {@link AssetImportObjectEnhanced#getSearchRid()})
     unless the options parameter specifies that the original rids should
     be ignored. If that search fails, the search is based on the
     normal identity rules for the object type.
    
     @param aio an imported object that needs to be matched
     @param options settings affecting the behavior of this method
     @throws DataAccessException if an error occurs while accessing the indicated repository
     @throws InvalidUsageException if a problem occurs during query processing
     @throws ServiceException if a non-database error occurs
     */
	public void findMatchObject(AssetImportObjectEnhanced aio, IdentityMatchOptions options)
        throws DataAccessException, InvalidUsageException, ServiceException
    {
		// Import object type REAL is a real object
		if( aio.getImportObjectType() != AssetImportObjectEnhanced.REAL)
            throw new InvalidParameterException
                ("Only real objects are supported by the common metadata service implementation");
        
        // The map is validated before any matching, so a non-String attribute fails the call up
        // front.
        if (options.getAttributeValueMap() != null)
        	validateAttributeValueMap(options.getAttributeValueMap());
        
        // The map is keyed by EObject, which is the form of lookup used when client CMS is set,
        // and it starts out holding the imported object itself.
        HashMap<EObject, AssetImportObjectEnhanced> objectsToImport =
            new HashMap<EObject, AssetImportObjectEnhanced>();
        EObject findObject = aio.getImportObject();
        objectsToImport.put(findObject, aio);
        
        Map<EClass, IdentityDefinition> overriddenIdDefs = options.getOverriddenIdentityDefinitions();
        populateObjectsToImportMap(objectsToImport, findObject, overriddenIdDefs);
        // No link-point reference cache is passed and no locks are taken in this entry point.
        this.findMatchObject(aio, null, objectsToImport, false, options);
    }
    
    /**
     Searches the target repository for an object that can replace
     the imported object. The first search is based on the original rid
     (see {@link AssetImportObjectEnhanced#getSearchRid()})
     unless the options parameter specifies that the original rids should
     be ignored. If that search fails, the search is based on the
     normal identity rules for the object type.
    
     @param aio an imported object that needs to be resolved
     @param refsToLinkPoints map to hold references to newly matched link points; may be null
     @param objectsToImport collection of objects being imported
     @param options settings affecting the behavior of this method
     @throws DataAccessException if an error occurs while accessing the indicated repository
     @throws InvalidUsageException if a problem occurs during query processing
     @throws ServiceException if a non-database error occurs
     */
    public void findMatchObject(AssetImportObjectEnhanced aio,
    		Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints,
            Map<?, AssetImportObjectEnhanced> objectsToImport,
            boolean acquireLocksOnQueryByRid,
            IdentityMatchOptions options)
        throws DataAccessException, InvalidUsageException, ServiceException
    {
    	// A null identity value means the search key is composed from aio.
    	findMatchObject(aio, null, refsToLinkPoints, objectsToImport,
    			acquireLocksOnQueryByRid, options);
    }
    	
    /**
     Searches the target repository for an object that can be matched to
     the imported object. The first search is based on the original rid
     (unless the options parameter specifies that the original rids should
     be ignored). If that search fails, the search is based on the
     normal identity rules for the object type.
     <p>
     When identityValue is provided, composition of a match key
     stored on the imported object is skipped. But composition of
     identity strings for internal objects is not skipped.

	 @param aio an imported object that needs to be resolved
	 @param identityValue the identity value that can be used for a search key
	 (if not provided, it is computed based on the values in aio)
	 @param refsToLinkPoints map to hold references to newly matched link points; may be null
	 @param objectsToImport collection of objects being imported
	 @param options settings affecting the behavior of this method
     @throws DataAccessException if an error occurs while accessing the indicated repository
     @throws InvalidUsageException if a problem occurs during query processing
     @throws ServiceException if a non-database error occurs
	 */
	public void findMatchObject(AssetImportObjectEnhanced aio, 
	    IdentityValue identityValue,
	    Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints,
	    Map<?, AssetImportObjectEnhanced> objectsToImport,
	    boolean acquireLocksOnQueryByRid,
	    IdentityMatchOptions options)
	        throws DataAccessException, InvalidUsageException, ServiceException
	{
	    // An object that already has a match is left as it is, so repeated calls never overwrite a
	    // match made by rid or by an earlier search.
	    if ( aio.getMatchingObject() != null) return;
	    
	    // It is currently possible to have multiple identity-matching
	    // attempts for the same imported object. This method will
	    // catch repeated attempts for real objects. This road is
	    // currently not taken for link points.
        if ( aio.isIdentityMatchAttempted())
        {
        	if (logger_.isLoggable(Level.FINE))
        	{
        		String className = aio.getImportObject().eClass().getName();
		        logger_.fine("Identity match already attempted or not possible for " +
		        		className + " : " + aio.getImportRid());
        	}
        	return;
        }
        
        // If there is a non-null AttributeValueMap, process it
        // so that it can later be used for finding the value of each attribute
        AttributeValueMap map = options.getAttributeValueMap();
        Map<EAttribute, List<AttributeValuePair>> 
        			attrValPairMap = null ;

        // Pairs are grouped by attribute. If the same attribute appears twice, both pairs are kept
        // in their original order in one list.
        if ( map != null )
        {
        	attrValPairMap = new HashMap<EAttribute, List<AttributeValuePair>>();
        	List<AttributeValuePair> pairs = map.getValuePairs();
	    	for ( AttributeValuePair attributeValuePair : pairs )
			{
	    		EAttribute attr = attributeValuePair.getEAttribute();
	    		List<AttributeValuePair> pairsList = attrValPairMap.get(attr);
	    		if ( pairsList == null )
	    			pairsList = new ArrayList<AttributeValuePair>();
	    		pairsList.add(attributeValuePair);
	    		attrValPairMap.put(attr, pairsList);
			}
        }

        // See if ridMatchAttempted is false and treatRidsAsNew is false
        if (!aio.isRidMatchAttempted() && !options.isTreatRidsAsNew())
        {
            // Get the rid to which this object will be matched. This rid could come
            // from the source repository (if this import operation is restoring data)
            // or from the rid map in the user's ImportObjectMetadata (though this
            // case is checked for elsewhere).
            String searchRid = aio.getSearchRid();
            if ( searchRid != null)
            {
            	// Search for a match object by rid
            	aio.setRidMatchAttempted(true);
            	// Real objects are tried before link points. Either search returns true only on an
            	// exact EClass match, and a class mismatch throws instead of falling through to
            	// identity matching.
            	if ( findMatchObjectByRid(searchRid, aio, acquireLocksOnQueryByRid, options)) return;

            	// Search for a match link point by rid
            	if ( findMatchLinkPointByRid(searchRid, aio, refsToLinkPoints, options)) return;
            } // end if there is some search rid
        } // end if ridMatchAttempted is false and treatRidsAsNew is false

        // The attempt is recorded before the identity definition is looked up. An object with no
        // identity definition, or one whose identity is undefined, is still marked as attempted
        // and is never searched again. That is why the log message above says "or not possible".
        aio.setIdentityMatchAttempted(true);
        EObject eObject = aio.getImportObject();
        EClass eClass = eObject.eClass();
        String className = eClass.getName();
        String pkgNsUri = eClass.getEPackage().getNsURI();

        Map<EClass, IdentityDefinition> overriddenIdDefs = options.getOverriddenIdentityDefinitions();
        // With no identity definition, only the rid search above can produce a match.
        IdentityDefinition matchCriteria = getIdentityDefinition(eObject, overriddenIdDefs);
        if ( matchCriteria == null)
        	return;
        
        if (logger_.isLoggable(Level.FINE))
		    logger_.fine("Searching for identity matches for " +
		    		className + " : " + aio.getImportRid());
        try
        {
        	if ( identityValue == null )
        	{	
	            identityValue = getIdentityValue(
	            	(XMetaRepositoryObject) eObject, matchCriteria, null, null,
	                overriddenIdDefs, attrValPairMap);
        	}

    		// Find candidate repository objects
            Collection<EObject> candidates = new ArrayList<EObject>();
            
            // Import object type STUB is a stub object
            boolean isStub = (aio.getImportObjectType() == AssetImportObjectEnhanced.STUB);
            
            // A false return covers two cases: there are no identity terms at all, or some
            // referenced object has no match. In both cases link points are skipped as well.
            boolean candidateQueryWasNeeded = getCandidateObjects(candidates, pkgNsUri, identityValue,
                    isStub, objectsToImport, refsToLinkPoints, acquireLocksOnQueryByRid, options);

            // If there were attribute values and/or referenced objects for the primary
            // identity, and there was no value override, also search for candidate
            // link points.
            // When there is a value override, we do not try to match with link points.
            if (candidateQueryWasNeeded && (attrValPairMap == null || attrValPairMap.size()==0))
            {
                // Need to remap the attribute names to the normalized values BEFORE computing
                // the identity values used for query candidate link points
                Map<String, Object> attributeIdentities = identityValue.getAttributeIdentities();
                // This clears and refills the map inside identityValue, which may be the instance
                // the caller passed in. It must run after getCandidateObjects, because the
                // real-object query was built from the original keys, while the link-point query
                // below needs the normalized attribute names.
                attributeIdentities.clear();
                attributeIdentities.putAll(mapAttributeIdentityStrings(eObject, matchCriteria));
                
	            Collection<EObject> linkPointCandidates = getCandidateLinkPoints(pkgNsUri, className,
	                    identityValue, objectsToImport, refsToLinkPoints, acquireLocksOnQueryByRid,
	                    options);
	            candidates.addAll(linkPointCandidates);
            }
            
            if ( candidates.size() == 0 )
            	return;
            
            // The candidates' composed identities are compared against this string.
            String identityToMatch = composeIdentity(eObject, matchCriteria);
            logger_.fine("Checking match candidates for <" + identityToMatch + ">");
            
            // Now filter through the candidates to find the best match
            // numMatchingLinkPoints tracks how many link point matches we find
            // numMatchingObjects tracks how many real object matches we find
            int numMatchingLinkPoints = 0;
            int numMatchingObjects = 0;

            List<EObject> matches = new ArrayList<EObject>(candidates.size());
            for ( EObject candidate : candidates )
            {
                if( candidate instanceof XMetaLinkPoint)
                {
                	XMetaLinkPoint lp = (XMetaLinkPoint) candidate;
                	// Candidates from the query are checked again by composing their full identity
                	// and requiring string equality with identityToMatch. A candidate that merely
                	// satisfies the query terms is dropped and logged.
                	if (!options.isUse_like())
                	{
	                	EClass candidateClass = AssetUtils.getEClass(
	                		lp.getPackageNsUri(), lp.getClassName(), sandboxClient_);
	                    IdentityDefinition candidateIdDef = getIdentityDefinition(
	                    	candidateClass, overriddenIdDefs);
	                	String linkPointIdentity = composeLinkPointIdentity(lp, candidateIdDef);
	                	if ( !linkPointIdentity.equals(identityToMatch))
	                	{
	                        logger_.severe("Linkpoint candidate <" + linkPointIdentity +
	                        		"> does not match <" + identityToMatch + ">.");
	                		continue;
	                	}
                	}
                	
                    numMatchingLinkPoints++;
                    // Each accepted link point replaces the previously set match on aio. Multiple
                    // matches are handled after the loop using the matches list, not this setter.
                    aio.setMatchingLinkPoint(lp, AssetImportObjectEnhanced.STUB);
                    matches.add(lp);
                    if (logger_.isLoggable(Level.FINE))
                    {
                    	String importRid = aio.getImportRid();
                    	String matchRid = lp.getObjectRid();
                        logger_.fine("Object rid " + importRid + " matched to link point for " +
                        		matchRid);
                    }
                    if ( refsToLinkPoints != null )
                    	LinkPointHelper.cacheReferencesToLinkPoint(lp, refsToLinkPoints);
                }
                else
                {
                	// Exact re-verification is skipped under LIKE matching, since pattern results
                	// will not compose to an identical string. It is also skipped when an
                	// attribute value map is in use, because the query then used override values
                	// rather than the object's own values.
                	if ( !options.isUse_like() &&
                		(attrValPairMap == null || attrValPairMap.size()==0))
                	{
	                	IdentityDefinition candidateIdDef = getIdentityDefinition(
	                	    candidate.eClass(), overriddenIdDefs);
	                	String candidateIdentity = composeIdentity(candidate, candidateIdDef);
	                	if ( !candidateIdentity.equals(identityToMatch))
	                	{
	                        logger_.severe("Candidate <" + candidateIdentity +
	                        		"> does not match <" + identityToMatch + ">.");
	                		continue;
	                	}
                	}
                    numMatchingObjects++;
                    aio.setMatchingObject(candidate, AssetImportObjectEnhanced.REAL);
                    matches.add(candidate);
                    if (logger_.isLoggable(Level.FINE))
                    {
                    	String importRid = aio.getImportRid();
                    	String matchRid = AssetUtils.getEObjectId(candidate);
                        logger_.fine("Object rid " + importRid + " matched to " + matchRid);
                    }
                }               
            } // end for each candidate
            
            if (logger_.isLoggable(Level.FINE))
            {
            	logger_.fine("Found " + matches.size() + " matches for " +
            			 className + " : " + aio.getImportRid());
            }

            // If java client and there is exactly one matching object and link point
            // then we use the match to the *real object* instead of the link point
            if ( !options.isClientCMS() && numMatchingObjects==1 && numMatchingLinkPoints==1)
            {
            	EObject realObj = aio.getMatchingObject();
            	XMetaLinkPoint lp = aio.getMatchingXMetaLinkPoint();
            	aio.setMatchingObject(realObj, AssetImportObjectEnhanced.REAL);
            	matches.remove(lp);
            }
            
            // If there were multiple matches, then we cannot safely assume
            // that any of them are the right one. (If there is a right one,
            // we could not determine which it is. It is better to not pick
            // a match so as not to corrupt the original repository.)
            if ( matches.size()>1)
        	{
            	aio.clearMatchingObject();
                aio.getDuplicateRepositoryObjects().addAll(matches);
            }
        }
        catch ( UndefinedIdentityException e)
        {
            // Intentionally ignored here. When no identity is defined, this
            // method will just return with no match object.
        }
        catch (InvalidIdentityDefinitionException e)
        {
            String msg = "InvalidIdentityDefinitionException while searching for matching object.";
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }
        catch( IdentityXorException e)
        {
            String msg = "IdentityXorException while searching for matching object.";
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }
    }
    
    /**
	Executes the XMQL queries to get the base queries which will find
	candidate real objects from the target server
	
	@param candidates an empty collection in which accumulate the candidate objects;
	this collection will be populated by the method
	@param packageNsUri the package of the target type of object to be found
	@param identityValue the primary identity value
	@param isStub true if the search is for a stub object
	@param objectsToImport a collection of imported objects maintained by the client;
	objectsToImport may contain information about potential matches for referenced
	objects, which can be used without having to perform any queries to the target repository.
	@param acquireLocksOnQueryByRid true if session locks are to be acquired for candidate objects
	returned as a result of real object matching
	@param options settings affecting the behavior of this method
	@return true if a candidate query was necessary (and therefore performed)
     @throws DataAccessException if an error occurs while accessing the indicated repository
     @throws InvalidUsageException if a problem occurs during query processing
     @throws ServiceException if a non-database error occurs
	*/
    public boolean getCandidateObjects(Collection<EObject> candidates,
    	    String packageNsUri,
    	    IdentityValue identityValue, boolean isStub,
    	    Map<?, AssetImportObjectEnhanced> objectsToImport,
    	    Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints,
    	    boolean acquireLocksOnQueryByRid,
    	    IdentityMatchOptions options)
            throws DataAccessException, InvalidUsageException, ServiceException
    {
    	if ((identityValue == null) ||
    		(identityValue.getAttributeIdentities().isEmpty() &&
             identityValue.getReferencedIdentityValues().isEmpty()))
    		return false;

    	Map<String, Object> parameterValues = new HashMap<String, Object>();
	    // Building the statement can trigger identity matching of referenced objects. A null
	    // result means a referenced object had no match, so no query is issued.
	    String queryString = buildSelectStatement(packageNsUri, identityValue, parameterValues,
	        objectsToImport, refsToLinkPoints, acquireLocksOnQueryByRid, options);
	    if (queryString == null) 
	    {
	    	if (logger_.isLoggable(Level.FINE))
	        	logger_.fine("No candidate query required for " + identityValue.getQualifiedClassName());
	        return false;
	    }
	    
	    List<EObject> queryResult;
	    try
	    {
	    	if (logger_.isLoggable(Level.FINE))
	    	{
	    		StringBuilder paramsReport = new StringBuilder();
	    		paramsReport.append("Parameter values: ");
	        	for (Map.Entry<String, Object> entry: parameterValues.entrySet())
	        	{
	        		paramsReport.append(entry.getKey());
	        		paramsReport.append(" <");
	        		paramsReport.append(entry.getValue());
	        		paramsReport.append("> ");
	        	}
	        	logger_.fine(paramsReport.toString());
	        	logger_.fine("Executing query: " + queryString);
	    	}
	    	
	        ObjectQueryOptions oQOptions = new ObjectQueryOptions();
	      	queryResult = getSandboxClient().executeObjectQuery(queryString,
	                packageNsUri, oQOptions, parameterValues);

	        // Keep only results of exactly the expected package and class
	        String expectedClassName = identityValue.getClassName();
	        String expectedPkgNsUri = identityValue.getPackageNsUri();
	        						
	        for (EObject candidate: queryResult)
	        {
	            EClass candidateClass = candidate.eClass();
	            String candidatePkgNsUri = candidateClass.getEPackage().getNsURI();
	            if (candidatePkgNsUri.equals(expectedPkgNsUri) && candidateClass.getName().equals(expectedClassName))
	                candidates.add(candidate);
	        } // end for each return value
	    }
	    catch(InvalidUsageException e)
	    {
	    	logger_.log(Level.SEVERE, "Error retrieving candidate objects: " + e.getMessage(), e);
	        throw new ServiceException("Error retrieving candidate objects", e);
	    }
	    
	    if (logger_.isLoggable(Level.FINE))
	        logger_.fine("Found " + candidates.size() + " candidate(s).");
	    
		// True means the query ran, even if it produced no candidates. The caller uses this value
		// to decide whether to search link points.
		return true;
	} // end getCandidateObjects
	
	/**
	 Looks for candidate link points to match a given imported object.
	 @param packageNsUri the package uri of the object to be matched
	 @param className the class name of the object to be matched
	 @param identityValue the primary identity value
	 @param objectsToImport collection of objects being imported
	 @param refsToLinkPoints map to hold references to newly matched link points
	 @param acquireLocksOnQueryByRid true if session locks should be acquired on the returned objects
	 (has no effect if no class-specific query was executed for the object)
	 @param options settings affecting the behavior of this method
     @throws DataAccessException if an error occurs while accessing the indicated repository
     @throws InvalidUsageException if a problem occurs during query processing
     @throws ServiceException if a non-database error occurs
	 */
	public Collection<EObject> getCandidateLinkPoints(String packageNsUri,
			String className,
		    IdentityValue identityValue,
            Map<?, AssetImportObjectEnhanced> objectsToImport,
            Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints,
            boolean acquireLocksOnQueryByRid,
            IdentityMatchOptions options)
		throws DataAccessException, InvalidUsageException, ServiceException
	    {
    	String linkPointsNsUri = XMetaLinkPointElementsPackage.eINSTANCE.getNsURI();
    	List<EObject> candidates = new ArrayList<EObject>();
    	
		if ((identityValue == null) ||
			(identityValue.getAttributeIdentities().isEmpty() &&
				identityValue.getReferencedIdentityValues().isEmpty()))
			return candidates;
		    					    
		Map<String, Object> parameterValues = new HashMap<String, Object>();
	    String queryString= buildLinkPointSelectStatement(packageNsUri, className, identityValue,
	            parameterValues, objectsToImport, refsToLinkPoints, acquireLocksOnQueryByRid, options);
	    
	    List<EObject> queryResult;
	    try
	    {
	    	if (logger_.isLoggable(Level.FINE))
	    	{
	    		StringBuilder paramsReport = new StringBuilder();
	    		paramsReport.append("Parameter values: ");
	        	for (Map.Entry<String, Object> entry: parameterValues.entrySet())
	        	{
	        		paramsReport.append(entry.getKey());
	        		paramsReport.append("<");
	        		paramsReport.append(entry.getValue());
	        		paramsReport.append("> ");
	        	}
	        	logger_.fine(paramsReport.toString());
	        	logger_.fine("Executing query: " + queryString);
	    	}
	    	
	        ObjectQueryOptions oQOptions = new ObjectQueryOptions();
	        queryResult = getSandboxClient().executeObjectQuery(queryString,
	                linkPointsNsUri, oQOptions, parameterValues);

	        for (EObject result: queryResult)
	        {
	            // The query selects only from XMetaLinkPoint in the link-point package, so every
	            // result can be cast.
	            XMetaLinkPoint lp = (XMetaLinkPoint) result;                
	            candidates.add(lp);
	        } // end for each query result
	    }
	    catch(InvalidUsageException e)
	    {
	        throw new ServiceException("Error retrieving candidate link points", e);

	    }
	        
	        if (logger_.isLoggable(Level.FINE))
            {
        	    logger_.fine("Found " + 
        		    candidates.size() + " candidate(s).");
            }
	    
		return candidates;
	} // end getCandidateLinkPoints
    
	
	/**
	 This method composes an identity for a given link point
	 @param lp link point for which an identity is needed
	 @param identityDef identity definition that explains
	 which properties on the link point should be used to
	 compose an identity for the object that the link point
	 represents
	 @return the composed identity string
	 @throws ServiceException if an error occurs related to identity
	 composition or retrieval of related properties
	 @throws DataAccessException if identity composition failed because of a data access error
	 */
	public String composeLinkPointIdentity(
		XMetaLinkPoint lp,
		IdentityDefinition identityDef)
		throws UndefinedIdentityException, IdentityXorException,
		InvalidIdentityDefinitionException, ServiceException, DataAccessException
	{
		String identityString = null;
		try
		{
            AssetImportIdentityComposer composer = (AssetImportIdentityComposer)
            getIdentityComposer();
    		identityString = composer.composeLinkPointIdentity(
    			lp, identityDef);
		}
        catch(IdentityComposerException e)
        {
            // The whole cause chain is searched. The first DataAccessException found is rethrown
            // unwrapped so that callers can tell data access failures apart. Any other composer
            // failure becomes a ServiceException.
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause())
                if( DataAccessException.class.isInstance(cause))
                    throw (DataAccessException) cause;
                    
            throw new ServiceException(e.getMessage(), e);
        }
        return identityString;
	}
	
	
    /**
     * Maps the requested proxy strategy to load options. CONTAINMENT_ONLY, ROOT_ONLY and
     * NO_PROXIES return shared constants, so the retrieval options set below apply only to the
     * three traversal strategies. Any other strategy, including null, yields null.
     */
    private LoadObjectsByRidOptions getQueryByRidOptions(IdentityMatchOptions options)
	{
		ProxyStrategy strategy = options.getProxyStrategy();
		LoadObjectsByRidOptions queryoptions = new LoadObjectsByRidOptions();
		
    	queryoptions.setProxyRetrievalOptions(options.getProxyStrategyOptions());    			
    	if (strategy == ProxyStrategy.CONTAINMENT_ONLY) return LoadObjectsByRidOptions.CONTAINMENT_ONLY;
    	if (strategy == ProxyStrategy.ROOT_ONLY) return LoadObjectsByRidOptions.ROOT_ONLY;
    	if (strategy == ProxyStrategy.CONTROLLED_DEPTH)
		{
    		queryoptions.setProxyRetrievalStrategy(ProxyStrategy.CONTROLLED_DEPTH);
    		return queryoptions;
		}
    	if (strategy == ProxyStrategy.NO_PROXIES) return LoadObjectsByRidOptions.NO_PROXIES;
    	if (strategy == ProxyStrategy.RESTRICTED_TRAVERSAL)
		{
    		queryoptions.setProxyRetrievalStrategy(ProxyStrategy.RESTRICTED_TRAVERSAL);
    		return queryoptions;
		}
    	if (strategy == ProxyStrategy.SELECTIVE_TRAVERSAL) 
		{
    		queryoptions.setProxyRetrievalStrategy(ProxyStrategy.SELECTIVE_TRAVERSAL);
    		return queryoptions;
		}
    	return null;
	}
	
    
	/**
	 Looks for a canonical object with a given rid.
	 @param rid the rid of the repository object to find
	 @param aio the imported object that could potentially be matched
	 to the repository object with the given rid
	 @param acquireLocksOnQueryByRid true if session locks should be acquired on the returned object
	 @param options settings affecting the behavior of this method
     @throws DataAccessException if an error occurs while accessing the indicated repository
     @throws InvalidUsageException if a problem occurs during query processing
     @throws ServiceException if a non-database error occurs
	 */
	protected boolean findMatchObjectByRid(String rid, AssetImportObjectEnhanced aio,
	        boolean acquireLocksOnQueryByRid, IdentityMatchOptions options)
	        	throws DataAccessException, InvalidUsageException, ServiceException
	{
		boolean matchFound = false;
        // Loading by rid goes through the base package for every class, so the class of the loaded
        // object is only checked afterwards.
        String baseNsUri = "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore";
        EObject match = null;
        
        // Exactly one rid is requested, so get(0) reads the only result. A null result means no
        // object has that rid.
        List<String> ridList = Arrays.asList(new String[] {rid});
        // The client CMS path takes its proxy settings from options and never requests session
        // locks.
        if ( options.isClientCMS())
        	match = sandboxClient_.loadEObjectsByRid(ridList, baseNsUri,
            	                                 getQueryByRidOptions(options)).get(0);
        else if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL)
    	{
        	// Top-level results may be proxies to be resolved later
    		LoadObjectsByRidOptions queryOptions = new LoadObjectsByRidOptions();
    		queryOptions.setProxyRetrievalStrategy(ProxyStrategy.CONTAINMENT_ONLY);
            queryOptions.setAcquireSessionLocks(acquireLocksOnQueryByRid);
    		match = sandboxClient_.loadEObjectsByRid(ridList, baseNsUri, queryOptions).get(0);
    	}
        else // link point, top-level results must be stored (i.e. not proxies)
            match = sandboxClient_.loadEObjectsByRid(ridList, baseNsUri,
                                LoadObjectsByRidOptions.ROOT_ONLY).get(0);
    	
        if ( match != null )
        {
            EClass matchClass = match.eClass();
            EClass importClass = aio.getImportObject().eClass();
        	// The classes must be equal. An instance of a subclass or superclass counts as a
        	// mismatch and throws.
        	if (matchClass.equals(importClass))
        	{
        		matchFound = true;
                aio.setMatchingObject(match, AssetImportObjectEnhanced.REAL);
                if (logger_.isLoggable(Level.FINE))
                {
                	// The export rid is preferred in the log when present, otherwise the import
                	// rid is used.
                	String reportRid = (aio.getExportRid()==null)?
                			aio.getImportRid() : aio.getExportRid();
        		    logger_.fine("Query by RID found match for " + match.eClass().getName()
        		    	+ " " + reportRid);
                }
        	}
        	else
        		handleEClassMismatch(rid, matchClass, aio, false);
        } // end if there was a match found by rid

        return matchFound;
	} // end findMatchObjectByRid
	
	
    /**
	 Looks for a existing link point with a given rid.
	 @param rid the rid of the repository object to find
	 @param aio the imported object that could potentially have a link point
	 that corresponds to the object with the given rid
	 @param refsToLinkPoints map to hold references to newly matched link points
     @throws DataAccessException if an error occurs while accessing the indicated repository
     @throws InvalidUsageException if a problem occurs during query processing
     @throws ServiceException if a non-database error occurs
	 */
	protected boolean findMatchLinkPointByRid(String rid,
	        AssetImportObjectEnhanced aio,
	        Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints,
	        IdentityMatchOptions options)
    	throws DataAccessException, InvalidUsageException, ServiceException
	{
		boolean matchFound = false;
		// The query runs against the link-point package, with the rid as its only parameter.
		String queryString = LINKPOINT_BY_OBJECT_RID_XMQL;
        String pkgNsUri = XMetaLinkPointElementsPackage.eINSTANCE.getNsURI();
    	Map<String, Object> parameterValues = new HashMap<String, Object>(1);
    	parameterValues.put("r", rid);
        ObjectQueryOptions oQOptions =  new ObjectQueryOptions();
	    List<EObject> queryResult = sandboxClient_.executeObjectQuery(queryString,
	            pkgNsUri, oQOptions, parameterValues);

	    // Every result is checked. If several link points match, the last one stays set on aio. A
	    // result of another class throws even if an earlier result matched.
	    for (Object result: queryResult)
	    {
	        XMetaLinkPoint match = (XMetaLinkPoint) result;
            // The EClass is resolved from the package URI and class name stored on the link point,
            // not from the link point's own EClass.
            EClass matchClass = AssetUtils.getEClass(match.getPackageNsUri(),
            		match.getClassName(), sandboxClient_);
            EClass importClass = aio.getImportObject().eClass();
        	if (matchClass.equals(importClass))
        	{
        		matchFound = true;
                aio.setMatchingLinkPoint(match, AssetImportObjectEnhanced.STUB);
        		if ( refsToLinkPoints != null)
        			LinkPointHelper.cacheReferencesToLinkPoint(match, refsToLinkPoints);
        		
                if (logger_.isLoggable(Level.FINE))
                {
                	String reportRid = (aio.getExportRid()==null)?
                			aio.getImportRid() : aio.getExportRid();
        		    logger_.fine("Query by RID for link point found match for " + match.getClassName()
        		    	+ " " + reportRid);
                }
        	}
        	else
        		handleEClassMismatch(rid, matchClass, aio, true);
	    } // end for each match result
	    
	    return matchFound;
	} // end findMatchLinkPointByRid
	
	
	/**
	 * This always throws. If the rid equals the import rid, it came from the source repository and
	 * a ServiceException is thrown. Otherwise it came from the caller's rid map, so the caller's
	 * input is reported as invalid.
	 */
	private void handleEClassMismatch(String matchRid, EClass matchClass,
			AssetImportObjectEnhanced aio, boolean isMatchLinkPoint)
		throws ServiceException, InvalidParameterException
	{
    	String importRid = aio.getImportRid();
    	EClass importClass = aio.getImportObject().eClass();

    	String infix = "";
    	// The infix is added when the imported object itself is a link point.
    	if ( aio.getImportXMetaLinkPoint() != null )
    		infix = "link point for ";
    	String suffix = null;
    	if ( isMatchLinkPoint )
    		suffix = "a link point for " + matchClass.getName();
    	else
    		suffix = "an instance of " + matchClass.getName();
    	
    	String message = null;
    	if ( matchRid.equals(importRid))
    	{
    		message = "Imported " + infix + importClass.getName()
    			+ " with RID " + importRid +
    			" was matched by RID to " + suffix;
            logger_.severe(message);
    		throw new ServiceException(message);
    	}
    	else
    	{
    		// The rid came from the ImportObjectMetadata's rid map
    		message = "ImportObjectMetadata for imported " + infix +
    			 importClass.getName() +
    			" with RID " + importRid + " specified matching RID " +
    			matchRid + ", which belongs to " + suffix;
            logger_.severe(message);
    		throw new InvalidParameterException(message);
    	}

	} // end handleEClassMismatch
	
	/*
	* creates the where clause condition to find repository objects that are
	* related to a referenced objects that were matched to some existing
	* repository objects.
	* @returns the generated condition or null if either no condition should
	* be generated or if all referenced objects specified for the specified 
	* referenced identity were not found.
	*/
	protected String buildReferencedIdentityCondition (int callNumber, String packageNsUri,
			 ReferencedIdentityValue referencedIdentityValue,
			 Map<String, Object> parameterValues,
			 Map<?, AssetImportObjectEnhanced> objectsToImport,
			 Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints,
			 boolean acquireLocksOnQueryByRid,
			 IdentityMatchOptions options)
	  throws DataAccessException, InvalidUsageException, ServiceException
	{
		StringBuilder sbuf= new StringBuilder();
		// Parameter names combine the call number with a running counter. For example, callNumber
		// 0 with two matches gives "rid00" and "rid01", and callNumber 1 gives "rid10". Every
		// referenced identity in one statement therefore gets its own names in the shared
		// parameterValues map.
		int uniquifier = 0;
		Iterator<IdentityValue> iter =
		  referencedIdentityValue.getIdentityValues().iterator();
		while (iter.hasNext())
		{
			IdentityValue identityValue = iter.next();
			XMetaRepositoryObject obj = identityValue.getRepositoryObject();
			if (obj == null)
			{
				// Null-valued reference was not imported
				if (!options.isTreatNullReferenceAsAsterisk())
				{
					// Reference is not recognized as an asterisk, null is explicitly matched
					sbuf.append("(x->");
					sbuf.append(identityValue.getReferenceName());				
					sbuf.append(" = null and ");
					sbuf.append("not exists (select r from r in XMetaLinkPointElements::XMetaReferenceToLinkPoint");
					sbuf.append(" where r.ownerRid = rid(x) and r.referenceName = '");
					sbuf.append(identityValue.getReferenceName());				
					sbuf.append("'))");
					if (iter.hasNext())
					{
						sbuf.append(" and ");
					}
				}
				// If it is an asterisk, nothing to add to the generated code
				continue;				
			}
			// The map key depends on the mode. With client CMS it is the imported EObject itself,
			// otherwise the object's repository id. The referenced object must be present in
			// objectsToImport under that key.
			AssetImportObjectEnhanced aio = null;
			if ( options.isClientCMS() )
				aio = objectsToImport.get(obj);
		    else
		    	aio = objectsToImport.get(obj.get_xmeta_repos_object_id());

			// The referenced object is matched first, recursively, so that its repository rid can
			// be placed in the condition. This is skipped when the object already has a matching
			// rid or has already been attempted.
			if ( (aio.getMatchingRid()==null) && !aio.isIdentityMatchAttempted())
			{
				if ( options.isClientCMS() )
				{
					// The logic from getCandidateObjects is not needed here because
					// here we are handling a referenced object, not the top level object
					IdentityMatchOptions cmoptions = new IdentityMatchOptions();
					cmoptions.setUse_like(options.isUse_like());
					cmoptions.setClientCMS(true);
					cmoptions.setProxyStrategy(ProxyStrategy.ROOT_ONLY);
					cmoptions.setTreatNullReferenceAsAsterisk(options.isTreatNullReferenceAsAsterisk());
					cmoptions.setMatchByCase(options.getMatchByCase());
					cmoptions.setAttributeValueMap(options.getAttributeValueMap());
					cmoptions.setTreatRidsAsNew(options.isTreatRidsAsNew());
					this.findMatchObject(aio, identityValue, refsToLinkPoints,
						objectsToImport, false, cmoptions);
				}
				else
					this.findMatchObject(aio, identityValue, refsToLinkPoints,
						objectsToImport, acquireLocksOnQueryByRid, options);
			}
			if (aio.numMatches()<1)
			{
				// The referenced object has no match, so no candidate
				// query is needed
				return null;
			}
			
			sbuf.append("(");

			// When the referenced object has several matches, they are OR-ed together, so a
			// candidate qualifies if it refers to any one of them.
			for (int i=0; i<aio.numMatches(); ++i)
			{
				if (i>0)
					sbuf.append(" or ");
				XMetaRepositoryObject matchingObj = aio.getMatch(i);
				// A real-object match is compared directly against the rid of the reference. A
				// link-point match cannot be referenced directly, so the condition instead
				// requires a reference-to-link-point record owned by x with this reference name,
				// pointing at a link point for that object rid.
				if( !(matchingObj instanceof XMetaLinkPoint))
				{
					sbuf.append("rid(x->");
					sbuf.append(identityValue.getReferenceName());				
					String parameterName = "rid" + callNumber + uniquifier++;
					parameterValues.put(parameterName, matchingObj.get_xmeta_repos_object_id());
					sbuf.append(") = :");
					sbuf.append(parameterName);
				}
				else  // Existing link point is a match
				{
					sbuf.append("exists (select lp from lp in XMetaLinkPointElements::XMetaLinkPoint, r in lp->referencesToLinkPoint" +
					" where lp.objectRid = :");
					String parameterName = "rid" + callNumber + uniquifier++;
					parameterValues.put(parameterName, ((XMetaLinkPoint)matchingObj).getObjectRid());
					sbuf.append(parameterName);
					sbuf.append(" and r.ownerRid = rid(x) and r.referenceName = '"); 
	    			sbuf.append(identityValue.getReferenceName());
	    			sbuf.append("')");
				}
			}
			sbuf.append(")");

			// With OR selection, only the first referenced value that reaches this point
			// contributes, and the loop ends. With AND selection, each value adds a parenthesized
			// term joined by " and ".
			if (referencedIdentityValue.getRefSelection().equals(SelectionOp.OR))
			    break;
			else if (iter.hasNext())
				sbuf.append(" and ");
		}
		
		// Values after the last term may add nothing (null treated as an asterisk),
		// so a trailing joiner is dropped.
		String condition = sbuf.toString();
		if (condition.endsWith(" and "))
			condition = condition.substring(0, condition.length() - " and ".length());
		return condition;
	}
	/*
	* Builds the select query to find the objects matching the primary identityvalue
	* based on the referenced imported object(s)
	*/
	protected String buildSelectStatement(String packageNsUri,
	        IdentityValue identityValue,
	        Map<String, Object> parameterValues,
            Map<?, AssetImportObjectEnhanced> objectsToImport,
            Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints,
            boolean acquireLocksOnQueryByRid,
	        IdentityMatchOptions options)
	    throws DataAccessException, InvalidUsageException, ServiceException
	{
	    StringBuilder sbuf = new StringBuilder();
	    String className;
	    // The class name is left unqualified when it belongs to the package the query runs
	    // against, and qualified otherwise.
	    if (packageNsUri.equals(identityValue.getPackageNsUri()))
	    	className = identityValue.getClassName();
	    else
	    	className = identityValue.getQualifiedClassName();
	    
	    sbuf.append("select distinct x from x in ");
	    sbuf.append(className);
        // The first condition gets " where ", and later ones are joined with " and ".
        boolean whereAdded = false;
	    // Build the attribute identities condition if present
	    if( !identityValue.getAttributeIdentities().isEmpty())
	    {
	        sbuf.append(" where "); // add where, not optional
	        whereAdded = true;
	        String attributesCondition = buildAttributesCondition(identityValue, parameterValues, options);
	        sbuf.append(attributesCondition);
	    }
	    // Build the referenced identities condition if present
	    if( !identityValue.getReferencedIdentityValues().isEmpty())
	    {
			Iterator<ReferencedIdentityValue> iter =
			  identityValue.getReferencedIdentityValues().iterator();
			// The running count becomes callNumber, so parameter names from different referenced
			// identities stay distinct.
			int numCalls = 0;
			while (iter.hasNext())
			{
	            ReferencedIdentityValue referencedIdentityValue = iter.next();
	            String referencedIdentityCondition = buildReferencedIdentityCondition
	              (numCalls++, packageNsUri, referencedIdentityValue, parameterValues,
	                      objectsToImport, refsToLinkPoints, acquireLocksOnQueryByRid,
	                      options);
                // A null condition abandons the statement. An empty one, where every reference was
                // a null treated as an asterisk, adds nothing.
                if ( referencedIdentityCondition == null )
                    return null;
                else if (!referencedIdentityCondition.equals(""))
                {
                    if ( !whereAdded )
                    {
                        sbuf.append(" where ");
                        whereAdded = true;
                    }
                    else
                        sbuf.append(" and ");
                        
                    sbuf.append(referencedIdentityCondition);
                }
			}
	    }

	    String queryString = sbuf.toString();
	    return queryString;
	}
    
	    protected String buildLinkPointSelectStatement(String packageNsUri,
	        String className,
	        IdentityValue identityValue,
	        Map<String, Object> parameterValues,
            Map<?, AssetImportObjectEnhanced> objectsToImport,
            Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints,
            boolean acquireLocksOnQueryByRid,
	        IdentityMatchOptions options)
	        throws DataAccessException, InvalidUsageException, ServiceException
	    {               
	        // FROM and WHERE are built separately because each attribute and each reference adds
	        // its own range variable to FROM. They are joined only at the end, into "select
	        // distinct x from x in XMetaLinkPoint, ... where x.packageNsUri = '...' and
	        // x.className = '...' and ...".
	        StringBuilder fromBuffer = new StringBuilder(" from x in XMetaLinkPoint");
	        StringBuilder whereBuffer = new StringBuilder(" where x.packageNsUri = '");
	        whereBuffer.append(packageNsUri);
	        whereBuffer.append("' and x.className = '");
	        whereBuffer.append(className);
	        whereBuffer.append("'");
	            
	        // Build the attribute identities condition if present
	        if( !identityValue.getAttributeIdentities().isEmpty())
	        {
	        	buildLinkPointAttributesCondition(identityValue, parameterValues,
	        	   fromBuffer, whereBuffer, options);
	        }
	            
	        // Handle referenced identities if present
	        if( !identityValue.getReferencedIdentityValues().isEmpty())
	        {
	            for(ReferencedIdentityValue referencedIdentityValue: identityValue.getReferencedIdentityValues())
	            {
	                boolean candidateQueryIsNeeded = buildLinkPointReferencesCondition(referencedIdentityValue,
	                		parameterValues, fromBuffer, whereBuffer, objectsToImport, refsToLinkPoints,
	                		acquireLocksOnQueryByRid, options);
	                // A referenced object without a match aborts the whole statement with null.
	                if (!candidateQueryIsNeeded)
	                	return null;
	            }
	        }
	            
	        StringBuilder queryBuffer = new StringBuilder("select distinct x");
	        queryBuffer.append(fromBuffer);
	        queryBuffer.append(whereBuffer);

	        String queryString = queryBuffer.toString();
	        return queryString;
	    } // end buildLinkPointSelectStatement
    
    /**
	Adds a segment to the FROM and WHERE clauses of the select statement
	that handles the attribute values.
	This method is similar to the buildAttributesCondition method for
	repository objects, but the clauses are for a different XMQL query
	and field names.
	*/
    protected void buildLinkPointAttributesCondition(
    	    IdentityValue identityValue,
    	    Map<String, Object> parameterValues,
    	    StringBuilder fromBuffer,
    	    StringBuilder whereBuffer,
    	    IdentityMatchOptions options)
	{
	    String packageNsUri = identityValue.getPackageNsUri();
	    String className = identityValue.getClassName();
		boolean caseInsensitiveMatch = isCaseInsensitiveMatch(options, packageNsUri, className);
	    Map<String,Object> attributeValues = identityValue.getAttributeIdentities();
	    // Each attribute name is used as a range variable, as a quoted literal and as a parameter
	    // name, so it must be usable as an XMQL identifier.
	    for (Map.Entry<String, Object> entry: attributeValues.entrySet())
	    {
	        String attributeName = entry.getKey();
	        Object attributeValue = entry.getValue();
	        if (attributeValue instanceof String)
	        {
	        	attributeValue = formatValueForQuery((String) attributeValue, options);
	        }
	            
	        // Condition to get the attribute value
	        fromBuffer.append(", ");
	        fromBuffer.append(attributeName);
	        fromBuffer.append(" in x->identityAttributeValues");
	            
	        whereBuffer.append(" and ");
	        
	        // If the value is "empty string," then we need to match
	        // on not present/null as well as "".
	        if ( "".equals(attributeValue))
	        { // special-cased for empty string
	            whereBuffer.append("(");
	            whereBuffer.append(attributeName);
	            whereBuffer.append(".attributeName = '");
	            whereBuffer.append(attributeName);
	            whereBuffer.append("' and (");
	            whereBuffer.append(attributeName);
	            whereBuffer.append(".stringValue = null or ");
	            whereBuffer.append(attributeName);
	            whereBuffer.append(".stringValue = ''))");
	        }
	        else
	        {
	        	String formattedAttributeName = formatAttributeName(attributeName, caseInsensitiveMatch);
		        whereBuffer.append("(");
	            whereBuffer.append(attributeName);
	            whereBuffer.append(".attributeName = '");
	            whereBuffer.append(attributeName);
	            whereBuffer.append("' and (");
	            whereBuffer.append(formattedAttributeName);		            
		        
	            // Under LIKE matching, "%" also matches null, and "_" also matches null and ''.
	            // For attribute a and value "_" the term is "(a.attributeName = 'a' and
	            // (a.stringValue = null or a.stringValue = '' or a.stringValue like :a))".
	            if (options.isUse_like())
	            {
	            	// Special case for '%' or '_' values
					if ( attributeValue.equals("%") || attributeValue.equals("_"))
					{
						whereBuffer.append(" = null or ");
		                whereBuffer.append(formattedAttributeName);		            				
					}
					if ( attributeValue.equals("_") )
					{
						whereBuffer.append(" = '' or ");
		                whereBuffer.append(formattedAttributeName);		            				
					}
	            	whereBuffer.append(" like :");
	            }
	            else
	            {
		            whereBuffer.append(" = :");
	            }
	            whereBuffer.append(attributeName);
	            whereBuffer.append("))");
	            // For case-insensitive matching, change the values into uppercase
		        if ( caseInsensitiveMatch )
		        	parameterValues.put(attributeName, ((String)attributeValue).toUpperCase());
		        else
		        	parameterValues.put(attributeName, attributeValue);
	        } // end if not empty string
	    } // end for each attribute
	}
	
	/**
	 * Adds the field name to use in the where clause that is associated with the attribute 
	 * used for the generated query
	 * @param attributeName the name of the attribute
	 * @param caseIsensitiveMatch true if this match should be case-insensitive, false otherwise
	 * @return the appropriate text to be used for the field name in the query
	 */
    private String formatAttributeName(String attributeName, boolean caseIsensitiveMatch)
    {
    	// For attribute "n" the result is "upper(n.stringValue)" or "n.stringValue".
    	if ( caseIsensitiveMatch)
    		return "upper(" + attributeName + ".stringValue)";
    	else
    		return attributeName + ".stringValue";
    }

	/*
	* Adds FROM table(s) and WHERE clause(s) that match identity term with a referenced object
	* to the linkpoint select statement.
	* This is special-cased for link points because they store identity values in a
	* different format and require a different query structure.
	* <p>
	* A null-valued reference adds a condition that the link point has no
	* referenced identities, unless null references are treated as asterisks.
	* 
	* @return true if the candidate query should be executed, false if the candidate
	* query is not necessary
	*/
	protected boolean buildLinkPointReferencesCondition(
		  ReferencedIdentityValue referencedIdentityValue, 
		  Map<String, Object> parameterValues,
		  StringBuilder fromBuffer, StringBuilder whereBuffer,
          Map<?, AssetImportObjectEnhanced> objectsToImport,
          Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints,
		  boolean acquireLocksOnQueryByRid, IdentityMatchOptions options)
	        throws DataAccessException, InvalidUsageException, ServiceException
	{
		for (IdentityValue identityValue: referencedIdentityValue.getIdentityValues())
	    {
	        XMetaRepositoryObject obj = identityValue.getRepositoryObject();
	        // A null reference ends processing of this referenced identity. As an asterisk it adds
	        // nothing. Otherwise it requires the link point to have no referenced identities at
	        // all, not just none under this name.
	        if (obj == null)
	        {
	        	// Null-valued reference was not imported
	        	if (options.isTreatNullReferenceAsAsterisk())
	        		break;
	        	
				// Reference is not an asterisk, null is explicitly matched
	            whereBuffer.append(" and isEmpty (x->referencedIdentities) ");
	            break;
	        } // end if no referenced object
	        AssetImportObjectEnhanced aio = null;
            if ( options.isClientCMS() )
            	aio = objectsToImport.get(obj);
            else
            	aio = objectsToImport.get(obj.get_xmeta_repos_object_id());

            // Here only the attempt flag is checked before matching the referenced object
            // recursively.
            if (!aio.isIdentityMatchAttempted())
	        {
	        	if ( options.isClientCMS() )
	        	{
	        		IdentityMatchOptions cmoptions = new IdentityMatchOptions();
	        		cmoptions.setUse_like(options.isUse_like());
	        		cmoptions.setClientCMS(true);
	        		cmoptions.setProxyStrategy(ProxyStrategy.ROOT_ONLY);
					cmoptions.setTreatNullReferenceAsAsterisk(options.isTreatNullReferenceAsAsterisk());
	        		this.findMatchObject(aio, identityValue, refsToLinkPoints,
	        				objectsToImport, false, cmoptions);
	        	}
	        	else
	        		this.findMatchObject(aio, identityValue, refsToLinkPoints,
	        			objectsToImport, acquireLocksOnQueryByRid, options);
	        }	        	
	        // False makes buildLinkPointSelectStatement return null, meaning no link-point
	        // candidate query.
	        if (aio.numMatches()<1)
	        {
	        	// The referenced object has no match, so no candidate
	        	// query is needed
	        	return false;
	        }
	        	
	        // The reference name serves both as a new range variable over x->referencedIdentities
	        // and as the base of the parameter names. For example, reference "r" with two matches
	        // adds "(r.referencedRid = :r0 or r.referencedRid = :r1)".
	        String referenceName = identityValue.getReferenceName();
	        fromBuffer.append(", ");
	        fromBuffer.append(referenceName);
	        fromBuffer.append(" in x->referencedIdentities");
	        whereBuffer.append(" and (");
	        for ( int i=0; i<aio.numMatches(); ++i)
	        {
	        	if ( i>0 )
	        		whereBuffer.append(" or ");
	        	
	        	XMetaRepositoryObject matchingObj = aio.getMatch(i);
	        	String rid = null;
	        	// Both kinds of match are compared by the rid of the object they represent; for a
	        	// link point that is its objectRid.
	        	if (matchingObj instanceof XMetaLinkPoint)
	        		rid = ((XMetaLinkPoint)matchingObj).getObjectRid();
	        	else
	        		rid = AssetUtils.getEObjectId(matchingObj);
	        	// Each match gets its own parameter
	        	String parameterName = referenceName + i;
	        	whereBuffer.append(referenceName);
	        	whereBuffer.append(".referencedRid");
	        	whereBuffer.append(" = :");
	        	whereBuffer.append(parameterName);
	        	parameterValues.put(parameterName, rid);
	        }
	        
	        whereBuffer.append(")");
	        // With OR selection only the first referenced value is used.
	        if (referencedIdentityValue.getRefSelection().equals(SelectionOp.OR))
	            break;
	    } // end for each referenced object
	    
	    return true;
	} // end buildLinkPointReferencesCondition
	
	/**
	 * Finds attribute values of type String and validates chars in the value.
	 * Invalid chars are replaced with spaces.
	 * @param lp identity information to be validated
	 * @param eClass the eclass associated with the given identity information
	 * @param trimWhitespace if true, whitespace will be trimmed from each end of identity values
	 * @param replaceSpecChars if true, control characters are replaced with spaces and
	 * modified values are written back
	 * @return a description of the changes that were made
	 * @throws ServiceException if a problem occurs with the underlying metadata helper
	 */
    public Collection<PreprocessData.ChangedAttribute> replaceCharsInIdentity(XMetaLinkPoint lp, EClass eClass,
			boolean trimWhitespace, boolean replaceSpecChars)
        throws ServiceException
	{
        Collection<PreprocessData.ChangedAttribute> changes = new ArrayList<PreprocessData.ChangedAttribute>();
		for(Iterator<XMetaAttributeValue> iter = lp.getIdentityAttributeValues().iterator();
		    iter.hasNext();)
		{
			XMetaAttributeValue av = iter.next();
			// Every attribute name on the link point must be a feature of eClass.
			EAttribute attr = (EAttribute) eClass.getEStructuralFeature(av.getAttributeName());
			// Only attributes of a string type are examined.
			if (!AssetUtils.isStringType(attr.getEAttributeType()))
			    continue;
			String value = av.getStringValue();
			// Null and empty values are left unchanged
			if (value == null || value.length() == 0)
				continue;
			
			// Any char less than 32 is considered invalid
	        boolean modified = false;
	        char[] chars = value.toCharArray();
	        int startIdx = 0;
	        int endIdx = chars.length;
	        // Trimming narrows the range that is kept. For example, "  ab\t" keeps "ab", and an
	        // all-whitespace value leaves an empty range.
	        if (trimWhitespace)
	        {
		        while (startIdx<endIdx && Character.isWhitespace(chars[startIdx]))
		        {
		            startIdx++;
		        }
		        while (startIdx<endIdx && Character.isWhitespace(chars[endIdx-1]))
		        {
		            endIdx--;
		        }
		        if (startIdx != 0 || endIdx != chars.length)
			        modified = true;
	        }
	        // The value is written back and reported only inside this block.
	        if (replaceSpecChars)
	        {
		        for (int j=startIdx; j<endIdx; ++j)
		        {
		            // Characters below 32 inside the kept range become spaces. For example, "a\nb"
		            // becomes "a b".
		            if (chars[j] <32)
		            {
		                chars[j] = ' '; // Replace with space
		                modified = true;
		            }
		        }
		        if (modified)
		        {
		            // Change the bad values in the value
		        	String newValue;
		        	// An empty range, from an all-whitespace value, is written as "".
		        	if (startIdx<endIdx)
		        		newValue = new String(chars, startIdx, endIdx-startIdx);
		        	else
		        		newValue = "";
		            av.setStringValue(newValue);
		            if (logger_.isLoggable(Level.INFO))
		            {
		                String msg = "Modifying " + lp.getClassName() + '.'
		                   + av.getAttributeName()
		                   + " value \"" + value + "\" to \"" + newValue + '"';
		                logger_.info(msg);
		            }
		            PreprocessData.ChangedAttribute change = new PreprocessData.ChangedAttribute(av.getAttributeName(),
		            	value, newValue);
		            changes.add(change);
			    }
	        } // end if replaceSpecChars enabled
		} // end for each existing attribute
		
		return changes;		
	}
    
	private void validateAttributeValueMap(AttributeValueMap map)
			throws InvalidParameterException {
		List<AttributeValuePair> pairs = map.getValuePairs();
    	for ( AttributeValuePair attributeValuePair : pairs )
		{
    		EAttribute attribute = attributeValuePair.getEAttribute();
    		String attrType = attribute.getEAttributeType().getName();
    		// Only the exact type name "EString" is accepted. The first pair with any other type
    		// throws, so no matching starts with a partly invalid map.
    		if ( !attrType.equals("EString") )
   			{			    			
    			if (logger_.isLoggable(Level.FINE))
    				logger_.fine("Attribute " + attribute.getName() + " is of type " + attrType);
    			throw new InvalidParameterException("AttributeValueMap can be used for " +
    					"attributes of type String only.");
   			}
		}
	}
}
