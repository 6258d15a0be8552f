package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityXorException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.importexport.IdentityMatchOptions;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.service.importexport.AbstractAssetImportIdentityComposer;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Matches import objects to existing repository objects. It first tries a load by RID, then falls
 * back to a query built from the object's identity definition. Referenced objects are matched
 * recursively first, because their matches become conditions of the query.
 */
public class IdentityHelperEnhanced extends AbstractIdentityHelper {
    private static Logger logger_ = Logger.getLogger(IdentityHelperEnhanced.class.getName());
    
    public IdentityHelperEnhanced(ISandboxClient sandboxClient) {
        super(sandboxClient);
    }

    @Override
    public AbstractAssetImportIdentityComposer getIdentityComposer()
            throws ServiceException {
        // The composer is created on first use and reused for every later call on this helper.
        if (identityComposer_ == null) {
            IIdentityProvider provider = getIdentityProvider();
            identityComposer_ = new AssetImportIdentityComposerEnhanced(provider);
        }
        return identityComposer_;
    }

    /**
     * Attempts to find a match for the given import object based on its identity,
     * iterating over the entire import object set to resolve nested identities.
     * 
     * Sets the matching object in the import object <code>aio</code> if
     * a match is found.
     * If no match is found then nothing is set and the import object 
     * <code>aio</code> is untouched.
     * @param aio import object to find a match for
     * @param options information about the import session. Not null.
     * @throws ServiceException 
     * @throws InvalidUsageException 
     * @throws DataAccessException 
     */
    public void findMatchObject(
                    AssetImportObjectEnhanced aio,
                    IdentityMatchOptions options)
            throws DataAccessException, InvalidUsageException, ServiceException {
        // Only import object type REAL is accepted here; any other type is rejected before any
        // repository access.
        if (aio.getImportObjectType() != AssetImportObjectEnhanced.REAL) {
            throw new InvalidParameterException ("Only real objects are supported by the common metadata service implementation");
        }
        // The map is seeded with the object itself and filled with the objects it reaches, so
        // references met while building the query can be resolved.
        HashMap<EObject, AssetImportObjectEnhanced> objectsToImport = new HashMap<EObject, AssetImportObjectEnhanced> ();
        EObject findObject = aio.getImportObject();
        objectsToImport.put(findObject, aio);
        populateObjectsToImportMap(objectsToImport, findObject, null);
        findMatchObject(aio, objectsToImport, false, options);
    }

    /**
     * Attempts to find a match for the given import object based on its identity,
     * iterating over the entire import object set to resolve nested identities.
     * 
     * Sets the matching object in the import object <code>aio</code> if
     * a match is found.
     * If no match is found then nothing is set and the import object 
     * <code>aio</code> is untouched.
     * If a referenced object has no match, no candidate query is performed.
     * @param aio import object to find a match for
     * @param objectsToImport a map to the corresponding 
     * AssetImportObjectEnhanced, which will be used to resolve identity matches
     * of referenced objects. Not null.
     * @param acquireLocksOnQueryByRid whether to acquire session locks when load by RID
     * @param options information about the import session. Not null
     * @throws ServiceException 
     * @throws InvalidUsageException 
     * @throws DataAccessException 
     */
    public void findMatchObject(
            AssetImportObjectEnhanced aio,
            Map<?, AssetImportObjectEnhanced> objectsToImport,
            boolean acquireLocksOnQueryByRid,
            IdentityMatchOptions options)
    throws DataAccessException, InvalidUsageException, ServiceException {
        // An object that already has a match is never queried again; this also stops repeat work
        // after a successful RID match.
        if (aio.getMatchingObject() != null) {
            return;
        }
        // return if identity match already attempted or no identity matching possible
        if (aio.isIdentityMatchAttempted()) {
            if (IdentityHelperEnhanced.logger_.isLoggable(Level.FINE)) {
                String className = aio.getImportObject().eClass().getName();
                IdentityHelperEnhanced.logger_.fine("Identity match already attempted or not possible for " 
                        + className + " : " + aio.getImportRid());
            }
            return;
        }

        // if the import rid equals the export rid, try to match by rid first
        if ( !aio.isRidMatchAttempted() ) {
            if ( aio.getImportRid().equals(aio.getExportRid()) ) {
                if ( findMatchObjectByRid(aio, acquireLocksOnQueryByRid) ) {
                    return;
                }
            } 
        }
        
        // mark that identity match has been attempted, prevent recursion
        aio.setIdentityMatchAttempted(true);

        // get identity definition, return if none
        EObject eObject = aio.getImportObject();
        EClass eClass = eObject.eClass();
        String className = eClass.getName();
        String pkgNsUri = eClass.getEPackage().getNsURI();
        IdentityDefinition identityDef = getIdentityDefinition(eObject);
        if (identityDef == null) {
            return;
        }
        if (IdentityHelperEnhanced.logger_.isLoggable(Level.FINE)) {
            IdentityHelperEnhanced.logger_.fine("Searching for identity matches for " 
                    + className + " : " + aio.getImportRid());
        }
        try {
            IdentityValue identityValue = getIdentityValue((XMetaRepositoryObject)eObject, identityDef, null, null, null, null);
            // query for candidates of these identity values
            Collection<EObject> candidateObjects = new ArrayList<EObject> ();
            // Import object type STUB sets the isStub flag passed to the candidate query.
            boolean isStub = (aio.getImportObjectType() == AssetImportObjectEnhanced.STUB) ?  true :  false;
            getCandidateObjects(candidateObjects, pkgNsUri, identityValue, isStub,
                    objectsToImport, acquireLocksOnQueryByRid, options);
            // No candidates leaves the import object untouched, but it is still marked as
            // attempted.
            if (candidateObjects.size() == 0) {
                return;  // no match possible
            }
            String identityToMatch = composeIdentity(eObject, identityDef);
            IdentityHelperEnhanced.logger_.fine("Checking match candidates for <" + identityToMatch + ">");

            // set the match object in the import object and build the list of matching objects            
            List<EObject> matches = new ArrayList<EObject> (candidateObjects.size());
            // Each candidate is set in turn. With exactly one candidate that one remains the
            // match.
            for (EObject candidate: candidateObjects) {
                aio.setMatchingObject(candidate, AssetImportObjectEnhanced.REAL);
                matches.add(candidate);
                if (IdentityHelperEnhanced.logger_.isLoggable(Level.FINE)) {
                    String importRid = aio.getImportRid();
                    String matchRid = AssetUtils.getEObjectId(candidate);
                    IdentityHelperEnhanced.logger_.fine("Object rid " + importRid + " matched to " + matchRid);
                }
            }
            if (IdentityHelperEnhanced.logger_.isLoggable(Level.FINE)) {
                IdentityHelperEnhanced.logger_.fine("Found " + matches.size() + " matches for "
                    + className + " : " + aio.getImportRid());
            }
            // An ambiguous identity yields no match. For example, two candidates leave the
            // matching object cleared and both objects in the duplicate list.
            if (matches.size() > 1) {
                aio.clearMatchingObject();
                aio.getDuplicateRepositoryObjects().addAll(matches);
            }
            return;

        } catch (UndefinedIdentityException e) {
        } catch (InvalidIdentityDefinitionException e) {
            String msg = "InvalidIdentityDefinitionException while searching for matching object.";
            IdentityHelperEnhanced.logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        } catch (IdentityXorException e) {
            String msg = "IdentityXorException while searching for matching object.";
            IdentityHelperEnhanced.logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }
    }

    /**
     * Using the <code>IdentityValue</code>, query the repository to match
     * for candidates that may already exist in the repository.
     * @param candidates The collection of candidate (existing) matches.
     * @param packageNsUri The package namespace URI of the object type.
     * @param identityValue The composed identity value object.
     * @param isStub tells if the repository object from which the identity value was composed is a stub
     * @param objectsToImport A map to the import objects, used to resolve
     * matches of referenced objects.
     * @param acquireLocksOnQueryByRid whether to acquire session locks when load by RID
     * @param options The settings for the current session
     * @return true if a candidate query was performed, false otherwise.
     * @throws ServiceException There was a problem retrieving candidates 
     *   or objects.
     * @throws InvalidUsageException 
     * @throws DataAccessException 
     */
    public boolean getCandidateObjects(
                Collection<EObject> candidates,
                String packageNsUri,
                IdentityValue identityValue,
                boolean isStub,
                Map<?, AssetImportObjectEnhanced> objectsToImport,
                boolean acquireLocksOnQueryByRid,
                IdentityMatchOptions options)
            throws DataAccessException, InvalidUsageException, ServiceException {

        // No identity attributes and no referenced identity values
        if ((identityValue == null) 
          || (identityValue.getAttributeIdentities().isEmpty()
          && identityValue.getReferencedIdentityValues().isEmpty())) {
            // Without attribute or reference values the query would select every instance of the
            // class, so no query is run and nothing is added.
            return false;
        }
        Map<String, Object> parameterValues = new HashMap<String, Object> ();
        String queryString = buildSelectStatement(packageNsUri, identityValue, parameterValues, 
                objectsToImport, acquireLocksOnQueryByRid, options);
        // If there are sub-values to identify this object that could not
        // be identified, then no candidates could exist.
        if (queryString == null) {
            // A null query means some referenced object has no match, so no candidate can exist.
            if (IdentityHelperEnhanced.logger_.isLoggable(Level.FINE)) {
                IdentityHelperEnhanced.logger_.fine("No candidate query required for "
                    + identityValue.getQualifiedClassName());
            }
            return false;
        }
        try {
            if (IdentityHelperEnhanced.logger_.isLoggable(Level.FINE)) {
                StringBuilder paramsReport = new StringBuilder("Parameter values: ");
                for (Map.Entry<String, Object> entry : parameterValues.entrySet()) {
                    paramsReport.append(entry.getKey());
                    paramsReport.append(" <");
                    paramsReport.append(entry.getValue());
                    paramsReport.append("> ");
                }
                IdentityHelperEnhanced.logger_.fine(paramsReport.toString());
                IdentityHelperEnhanced.logger_.fine("Executing query: " + queryString);
            }
            // Candidates are appended to the caller's collection, which is not cleared first.
            ObjectQueryOptions oQOptions = new ObjectQueryOptions();
            List<EObject> queryResult = getSandboxClient().executeObjectQuery(
                    queryString, packageNsUri, oQOptions, parameterValues);
            // The query may include matches for those that share the sub-class.
            // These candidates need to be filtered out.
            String expectedClassName = identityValue.getClassName();
            String expectedPkgNsUri = identityValue.getPackageNsUri();
            // Only exact class and namespace matches are kept. For example, a query on a class
            // also returns instances of its subclasses, and those are dropped here.
            for (EObject candidate: queryResult) {
                EClass candidateClass = candidate.eClass();
                String candidatePkgNsUri = candidateClass.getEPackage().getNsURI();
                if (candidatePkgNsUri.equals(expectedPkgNsUri) &&
                    candidateClass.getName().equals(expectedClassName)) {
                    candidates.add(candidate);
                }
            }
        }
        catch (InvalidUsageException e) {
            // Wrap the exception into a ServiceException
            // and include a message as to where the problem came from.
            throw new ServiceException("Error retrieving candidate EObjects", e);
        }
        if (IdentityHelperEnhanced.logger_.isLoggable(Level.FINE)) {
            IdentityHelperEnhanced.logger_.fine("Found " + candidates.size() + " candidate(s).");
        }
        // True means a query ran, even if it found no candidates.
        return true;
    }

    /**
     * Use the import rid of the import object to get a match object, if found.
     * @param aio
     * @param acquireLocksOnQueryByRid
     * @return
     * @throws DataAccessException
     * @throws InvalidUsageException 
     * @throws ServiceException
     */
    protected boolean findMatchObjectByRid(AssetImportObjectEnhanced aio, boolean acquireLocksOnQueryByRid) 
        throws DataAccessException, InvalidUsageException, ServiceException {
        boolean matchFound = false;
        String rid =  aio.getImportRid();;
        List<String> ridList = Arrays.asList(new String[]{rid});
        // The RID is loaded under the base package namespace whatever the import object's class
        // is; the class is checked after loading.
        String baseNsUri = "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore";
        EObject match= null;
        // Type REAL objects load containment proxies and may take session locks; all other types load
        // the root object only.
        if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
            LoadObjectsByRidOptions queryOptions = new LoadObjectsByRidOptions();
            queryOptions.setProxyRetrievalStrategy(ProxyStrategy.CONTAINMENT_ONLY);
            queryOptions.setAcquireSessionLocks(acquireLocksOnQueryByRid);  
            // The RID list has one element, so the first result is the only one.
            match =  sandboxClient_.loadEObjectsByRid(
                    ridList, baseNsUri, queryOptions).get(0);
        } else {
            match =  sandboxClient_.loadEObjectsByRid(
                    ridList, baseNsUri, LoadObjectsByRidOptions.ROOT_ONLY).get(0);
        }
        // This is set only after the load returns; if the load throws, the flag stays unset.
        aio.setRidMatchAttempted(true);
        if (match != null) {
            EClass matchClass = match.eClass();
            EClass importClass = aio.getImportObject().eClass();
            // Only an identical EClass counts as a match; a subclass or superclass instance is
            // treated as a mismatch.
            if (matchClass.equals(importClass)) {
                matchFound = true;
                aio.setMatchingObject(match, AssetImportObjectEnhanced.REAL);
                if (IdentityHelperEnhanced.logger_.isLoggable(Level.FINE)) {
                    String reportRid = (aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid());
                    IdentityHelperEnhanced.logger_.fine("Query by RID found match for " + match.eClass().getName() + " " + reportRid);
                }
            } else {
                boolean isMatchLinkPoint = false;
                // A class mismatch does not fall through to identity matching, because the handler
                // always throws.
                handleEClassMismatch(rid, matchClass, aio, isMatchLinkPoint);
            }
        } 
        return matchFound;
    }
        
    /**
     * Always throws. If the RID that matched is the object's own import RID, it raises
     * ServiceException. Otherwise the RID came from import metadata and it raises
     * InvalidParameterException.
     */
    private void handleEClassMismatch(String matchRid, EClass matchClass, 
            AssetImportObjectEnhanced aio, boolean isMatchLinkPoint) 
            throws ServiceException, InvalidParameterException {
        String importRid = aio.getImportRid();
        EClass importClass = aio.getImportObject().eClass();
        String message = null;
        if (matchRid.equals(importRid)) {
            message = "Imported " + importClass.getName() + " with RID " + importRid
                    + " was matched by RID to " + "an instance of "  
                    + matchClass.getName();
            IdentityHelperEnhanced.logger_.severe(message);
            throw new ServiceException(message);
         } else {
             message = "ImportObjectMetadata for imported " + importClass.getName() + " with RID " + importRid
                     + " specified matching RID " + matchRid + ", which belongs to "
                     + "an instance of " + matchClass.getName();
             IdentityHelperEnhanced.logger_.severe(message);
             throw new InvalidParameterException(message);
         }
    }

    /**
     * Builds a condition to query for objects matching the value of a referenced object.
     * If there are objects referenced by this object that have to be imported but
     * have not been yet matched, now is the chance.
     * 
     * @param callNumber unique number of call, used to uniquify parameter names.
     * @param packageNsUri the namespace of the package to search.
     * @param referencedIdentityValue the referenced identity value for the criteria to build.
     * @param parameterValues the map of parameter values to add parameters to.
     * @param objectsToImport the map to the import objects.
     * @param acquireLocksOnQueryByRid whether to acquire session locks when load by RID
     * @param options information about the current session
     * @return the EMF query string to use in the WHERE clause as a condition
     * that can be evaluated for the referred object, an empty string if
     * no such clause is required, or <code>null</code> if a referenced
     * object has no match.
     * @throws ServiceException 
     * @throws InvalidUsageException 
     * @throws DataAccessException 
     */
    protected String buildReferencedIdentityCondition(
            int callNumber,
            String packageNsUri,
            ReferencedIdentityValue referencedIdentityValue,
            Map<String, Object> parameterValues,
            Map<?, AssetImportObjectEnhanced> objectsToImport,
            boolean acquireLocksOnQueryByRid,
            IdentityMatchOptions options)
            throws DataAccessException, InvalidUsageException, ServiceException {
        StringBuilder sbuf = new StringBuilder();
        int uniquifier = 0;
        Iterator<IdentityValue> iter = referencedIdentityValue.getIdentityValues().iterator();
        while (iter.hasNext()) {
            IdentityValue identityValue = iter.next();
            XMetaRepositoryObject obj = identityValue.getRepositoryObject();
            // A reference that is unset in the source either requires the target to be unset too,
            // with no link-point reference of that name, or, when null is treated as asterisk,
            // adds no condition at all.
            if (obj == null) {
                if (!options.isTreatNullReferenceAsAsterisk()) {
                    // No referenced object in source, add condition that the reference is null
                    // and there is no link point reference of that name
                    sbuf.append("(x->");
                    sbuf.append(identityValue.getReferenceName());
                    sbuf.append(" = null and ");
                    sbuf.append("not exists (select r from r in ");
                    sbuf.append("XMetaLinkPointElements::XMetaReferenceToLinkPoint");
                    sbuf.append(" where r.ownerRid = rid(x) and r.referenceName = '");
                    sbuf.append(identityValue.getReferenceName());
                    sbuf.append("'))");
                    if (iter.hasNext()) {
                        sbuf.append(" and ");
                    }
                }
                continue;
            }
            // A referenced object that has not been matched yet is matched now; the recursion is
            // bounded by the attempted flag.
            AssetImportObjectEnhanced aio = objectsToImport.get(obj.get_xmeta_repos_object_id());        
            if (aio == null) {
                aio = objectsToImport.get(obj);
            }
            if (!aio.isIdentityMatchAttempted()) {
                findMatchObject(aio, objectsToImport, acquireLocksOnQueryByRid, options);
            }
            // A null result propagates up and stops the whole candidate query.
            if (aio.numMatches() < 1) {
                // Referenced object has no match, so no candidate can exist
                return null;
            }
            sbuf.append("(");
            // Several matches of one reference are joined with "or". For example, two matches give
            // "(rid(x->ref) = :rid00 or rid(x->ref) = :rid01)".
            for (int i = 0; i < aio.numMatches(); i++) {
                if (i > 0) {
                    sbuf.append(" or ");
                }
                XMetaRepositoryObject matchingObj = aio.getMatch(i);
                sbuf.append("rid(x->");
                sbuf.append(identityValue.getReferenceName());
                // Uniquify the parameter names so that more than one
                // ref using the same class will process correctly.
                String parameterName = "rid" + callNumber + uniquifier++;
                parameterValues.put(parameterName, matchingObj.get_xmeta_repos_object_id());
                sbuf.append(") = :");
                sbuf.append(parameterName);
            }
            sbuf.append(")");
            // Not required to add more than one value if this is an OR selection.
            if (referencedIdentityValue.getRefSelection().equals(SelectionOp.OR)) {
                break;
            }
            if (iter.hasNext()) {
                sbuf.append(" and ");
            }
        }
        // This is an empty string when every referenced value was unset and treated as asterisk.
        // Values after the last term may add nothing (null treated as an asterisk), so a trailing
        // joiner is dropped.
        String condition = sbuf.toString();
        if (condition.endsWith(" and ")) {
            condition = condition.substring(0, condition.length() - " and ".length());
        }
        return condition;
    }

    /**
     * Build the query.  Return null if can't build query because of missing objects.
     * @param packageNsUri
     * @param identityValue
     * @param parameterValues
     * @param options
     * @return
     * @throws ServiceException 
     * @throws InvalidUsageException 
     * @throws DataAccessException 
     */
    protected String buildSelectStatement(
            String packageNsUri,
            IdentityValue identityValue,
            Map<String, Object> parameterValues,
            Map<?, AssetImportObjectEnhanced> objectsToImport,
            boolean acquireLocksOnQueryByRid,
            IdentityMatchOptions options)
    throws DataAccessException, InvalidUsageException, ServiceException {
        StringBuilder sbuf = new StringBuilder();
        // The simple class name is used when the identity's package is the queried package;
        // otherwise the qualified name is used.
        String className = packageNsUri.equals(identityValue.getPackageNsUri()) ?
            identityValue.getClassName() : identityValue.getQualifiedClassName();
        sbuf.append("select distinct x from x in ");
        sbuf.append(className);
        // The where keyword is written once, and every later condition is joined with "and".
        boolean whereAdded = false;
        if (! identityValue.getAttributeIdentities().isEmpty()) {
            sbuf.append(" where ");
            whereAdded = true;
            String attributesCondition = buildAttributesCondition(
                    identityValue,
                    parameterValues,
                    options);
            sbuf.append(attributesCondition);
        }
        if (! identityValue.getReferencedIdentityValues().isEmpty()) {
            int numCalls = 0;
            for (ReferencedIdentityValue referencedIdentityValue : identityValue.getReferencedIdentityValues()) {
                // The call number is used to keep parameter names unique.
                String referencedIdentityCondition = buildReferencedIdentityCondition(
                        numCalls++, packageNsUri, referencedIdentityValue,
                        parameterValues, objectsToImport, acquireLocksOnQueryByRid, options);
                // Any unmatched reference makes the whole statement null, even when attribute
                // conditions exist.
                if (referencedIdentityCondition == null) {
                    return null;
                }
                // An empty reference condition adds nothing to the statement.
                if (! referencedIdentityCondition.equals("")) {
                    if (! whereAdded) {
                        sbuf.append(" where ");
                        whereAdded = true;
                    } else {
                        sbuf.append(" and ");
                    }
                    sbuf.append(referencedIdentityCondition);
                }
            }
        }
        return sbuf.toString();
    }
}
