/*
 * Wraps a lazily created xmeta sandbox client to delete, export, import and match repository
 * EObjects by rid. It also checks caller roles against the current session, validates and groups
 * rids by EClass or EPackage, and builds XMQL query text. The import path adds closure rules for
 * older export files, drops duplicate CreationTools and custom attribute objects, and can rebuild
 * export data before import. The sandbox client, identity provider and identity helper are cached
 * per instance and shared by these methods; release() frees the helper first, then the client.
 * Role configuration is one static object shared by all instances and created on first use.
 */
package com.ibm.xmeta.datamgmt.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import ASCLCustomAttribute.ClassDescriptor;
import ASCLCustomAttribute.CustomAttribute;
import ASCLCustomAttribute.CustomAttributeVal;
import ASCLCustomAttribute.CustomAttributeValSet;

import ASCLModel.MainObject;

import com.melreza.acs.security.auth.SessionService;
import com.melreza.acs.security.auth.SessionServiceFactory;
import com.melreza.asb.util.security.SessionObject;
import com.melreza.asb.util.security.SessionUser;
import com.ibm.iis.xmeta.client.IReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import com.ibm.iis.xmeta.client.option.UpdateByRidOptions;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.iis.xmeta.client.option.EReferenceUpdateRequest;
import com.ibm.iis.xmeta.client.option.EReferenceUpdateRequestEntry;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.runtime.AuthenticationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.XMetaUtils;
import java.io.ByteArrayOutputStream;
import com.ibm.iis.xmeta.importexport.AssetExportOptions;
import com.ibm.iis.xmeta.importexport.AssetImportExportClientFactory;
import com.ibm.iis.xmeta.importexport.AssetImportOptions;
import com.ibm.iis.xmeta.importexport.IAssetExportClient;
import com.ibm.iis.xmeta.importexport.IAssetExportEObjectsResult;
import com.ibm.iis.xmeta.importexport.IAssetImportClient;
import com.ibm.iis.xmeta.importexport.IAssetImportResult;
import com.ibm.iis.xmeta.importexport.IdentityMatchOptions;
import com.ibm.iis.xmeta.importexport.RuleDrivenClosureStrategy;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.xmeta.datamgmt.DataMgmtDeleteOptions;
import com.ibm.xmeta.datamgmt.DataMgmtExportOptions;
import com.ibm.xmeta.datamgmt.DataMgmtExportResult;
import com.ibm.xmeta.datamgmt.DataMgmtImportOptions;
import com.ibm.xmeta.datamgmt.DataMgmtImportResult;
import com.ibm.xmeta.datamgmt.DataMgmtQueryOptions;
import com.ibm.xmeta.datamgmt.ModelSecurityRoles;
import com.ibm.xmeta.datamgmt.cm.CommonMetadataServiceConfiguration;
import com.ibm.xmeta.datamgmt.cm.impl.CommonMetadataClosureRulesUtil;
import com.ibm.xmeta.datamgmt.exception.CommonBaseException;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;
import com.ibm.xmeta.model.ASCLCT.CreationTool;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.sdk.common.util.ModelDependencyParser;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportObjectEnhanced;
import com.ibm.xmeta.service.importexport.enhanced.IdentityHelperHybrid;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EClassImpl;
import org.eclipse.osgi.util.NLS;

/**
 * This class contains all functions of the metadata manage service.
 */
public class MetadataManagementSupport {

    /**
     * Repository client used by nearly every instance method. A constructor sets it, or
     * getSandboxClient creates it on first need; release() clears it so the next getSandboxClient
     * call builds a new one. updateByRid reads it directly and never creates it.
     */
    private ISandboxClient sandboxClient_ = null;
    private static final Logger LOGGER = Logger.getLogger(MetadataManagementSupport.class.getName());
    /**
     * Used only when getSandboxClient has to create a client; a non-null provider is wrapped in
     * SandboxClientOptions.
     */
    private IExtensionPointProvider extensionPointProvider_ = null;
    /**
     * Filled lazily by getIdentityProvider from the sandbox client and cleared by release2;
     * getIdEAttributes depends on it being set first.
     */
    private IIdentityProvider identityProvider_ = null;
    /**
     * Created by getIdentityHelperHybrid around whichever sandbox client existed at that moment,
     * and released and cleared by release2.
     */
    private IdentityHelperHybrid identityHelper_ = null;

    /**
     * One configuration shared by all instances and static role checks, created by
     * getConfiguration on first use; getAuthorizedRoles(String) and isSecurityDisabled go through
     * it.
     */
    private static CommonMetadataServiceConfiguration config = null;

    private QueryOptions queryOptions_ = new QueryOptions();

    /**
     * Only root objects are loaded, which is all deleteEObjects needs to learn which rids exist.
     */
    private static final LoadObjectsByRidOptions loadObjectsByRidOptions_ = LoadObjectsByRidOptions.ROOT_ONLY;

    /**
     * Fallback role names returned by getDefaultRoles when the configuration gives no roles for an
     * operation.
     */
    private static final String DEFAULT_SUITE_USER = "SuiteUser";
    private static final String DEFAULT_SUITE_ADMIN = "SuiteAdmin";

    /**
     * Simple EClass names that getAssetClosureRulesFor8_1_2 looks for among reachable import
     * objects; they are compared with EClass.getName(), not with a qualified class name.
     */
    public static final String CLASS_NAME_ANNOTATION = "Annotation";
    public static final String CLASS_NAME_CONTACT_ASSIGNMENT = "ContactAssignment";
    public static final String CLASS_NAME_DATA_CONNECTION = "DataConnection";

    /**
     * With no client or provider, the first getSandboxClient call creates a client with null
     * options.
     */
    public MetadataManagementSupport() {

    }

    /**
     * A client given here is owned like a created one: release() releases it and drops the
     * reference.
     */
    public MetadataManagementSupport(ISandboxClient sandboxClient) {
        this.sandboxClient_ = sandboxClient;
    }

    /**
     * The provider is kept until getSandboxClient builds a client with it.
     */
    public MetadataManagementSupport(IExtensionPointProvider extensionPointProvider) {
        this.extensionPointProvider_ = extensionPointProvider;
    }

    public MetadataManagementSupport(ISandboxClient sandboxClient,
            IExtensionPointProvider extensionPointProvider) {
        this.sandboxClient_ = sandboxClient;
        this.extensionPointProvider_ = extensionPointProvider;
    }

    public IExtensionPointProvider getExtensionPointProvider() {
        return this.extensionPointProvider_;
    }

    /**
     * Delete EObjects
     * 
     * @param assetRids
     * @param deleteOptions
     * @return deleted objects rids
     */
    public Collection<String> deleteEObjects(Collection<String> assetRids, DataMgmtDeleteOptions deleteOptions,
            String nsUri) throws ServiceException, InvalidUsageException, DataAccessException {
        // A null or empty rid collection returns an empty list at once, before any client is
        // created or any options are read.
        if (assetRids == null || assetRids.size() == 0) {
            LOGGER.info("MetadataManagementSupport.deleteEObjects() : input list of rids is empty");
            return Collections.emptyList();
        }
        Collection<String> ridsExistInRepo = new ArrayList<String>();
        List<EObject> queryResults;
        boolean previewOnly = deleteOptions.isPreviewOnly();
        // Ensures a client exists; the assignment keeps the field equal to what getSandboxClient
        // returns.
        sandboxClient_ = getSandboxClient();
        queryResults = sandboxClient_.loadEObjectsByRid(new ArrayList<String>(assetRids),
                nsUri, loadObjectsByRidOptions_);

        // Collects the rids of the objects that were found, in the order the load returned them.
        for (EObject queryObj : queryResults) {
            XMetaRepositoryObject eobject = (XMetaRepositoryObject) queryObj;
            // eobject is null if the rid is not found
            if (eobject == null) {
                continue;
            }
            ridsExistInRepo.add(XMetaUtils.getRid(eobject));
        }
        // If none of the requested rids is in the repository the call fails, also in preview mode.
        if (ridsExistInRepo.size() == 0) {
            throw new ServiceException(Messages.exception_noAssetsFound);
        }
        /*
         * If preview only is true, do not delete , just return
         */
        if (!previewOnly) {

            // deleteByRid receives the caller's full rid collection, not only ridsExistInRepo; in
            // preview mode nothing is deleted.
            this.sandboxClient_.deleteByRid(assetRids, nsUri, DeleteByRidOptions.DEFAULT);
        }

        // The caller gets only the rids that were found. For example, with input r1, r2 where only
        // r1 exists, the result is [r1].
        return ridsExistInRepo;
    }

    /**
     * Export Eobjects
     * 
     * @param assetRids
     * @param exportOptions
     * @return DataMgmtExportResult
     */
    public DataMgmtExportResult exportEObjects(Collection<String> assetRids,
            DataMgmtExportOptions exportOptions, String nsURI) throws ServiceException, EmfUtilityException,
            DataAccessException, InvalidUsageException {
        RuleDrivenClosureStrategy rule;
        AssetExportOptions assetExportOptions = new AssetExportOptions();
        // A rule-driven closure is built only when at least one of the three flags asks for a
        // non-default closure; otherwise AssetExportOptions keeps its own closure strategy.
        if (exportOptions.isExcludeAnnotations() || exportOptions.isIncludeContactAssignment() ||
                exportOptions.isIncludeDataConnection()) {
            // create rule
            AssetClosureRules assetClosureRules = CommonMetadataClosureRulesUtil.getAssetClosureRules(this,
                    exportOptions.isExcludeAnnotations(), exportOptions
                            .isIncludeContactAssignment(),
                    exportOptions.isIncludeDataConnection(), nsURI);
            // Set closure
            rule = new RuleDrivenClosureStrategy(assetClosureRules);
            assetExportOptions.setAssetClosureStrategy(rule);
        }
        // Required context is always exported as stubs, whatever the caller's options say.
        assetExportOptions.setXmiEncoding(exportOptions.getXmiEncoding());
        assetExportOptions.setExportRequiredContextAsStubs(true);
        IAssetExportEObjectsResult result = exportAssets(assetRids, assetExportOptions);
        DataMgmtExportResult exportResult = new DataMgmtExportResult();
        // The export client's lists are copied into typed arrays; each array is sized from the
        // list so toArray fills it in place.
        EObject[] objectArray = new EObject[result.getEObjects().size()];
        exportResult.setEObjects(result.getEObjects().toArray(objectArray));
        String[] stringArray = new String[result.getRidsOfExportedObjects().size()];
        exportResult.setRidsOfExportedObjects(result.getRidsOfExportedObjects()
                .toArray(stringArray));
        stringArray = new String[result.getRidsOfLinkPoints().size()];
        exportResult.setRidsOfLinkPoints(result.getRidsOfLinkPoints().toArray(stringArray));
        return exportResult;
    }

    public IAssetExportEObjectsResult exportAssets(Collection<String> ridsColl,
            AssetExportOptions assetExportOptions) throws ServiceException, DataAccessException,
            InvalidUsageException {
        // A new export client is created around the shared sandbox client for every call.
        IAssetExportClient exportClient = null;
        try {

            exportClient = AssetImportExportClientFactory.createAssetExportClient(getSandboxClient());
            IAssetExportEObjectsResult result = exportClient.exportEObjects(ridsColl,
                    assetExportOptions);
            return result;
        } finally {
            // The export client holds no resources of its own: nothing to release.
            exportClient = null;
        }
    }

    /**
     * Query Eobjects
     * 
     * @param queryRuleEobject
     * @param queryOptions
     * @return the collection of query results
     */
    public Collection<EObject> queryEObjects(EObject queryRuleEobject, DataMgmtQueryOptions queryOptions)
            throws ServiceException, InvalidUsageException, DataAccessException {
        Collection<EObject> result = new ArrayList<EObject>();
        // Matching is by identity with LIKE matching and root-only proxies, so wildcards in
        // identity values act as patterns.
        ProxyStrategy strategy = ProxyStrategy.ROOT_ONLY;
        IdentityMatchOptions options = new IdentityMatchOptions();
        options.setUse_like(true);
        options.setProxyStrategy(strategy);
        options.setClientCMS(true);
        // The null-reference and case options come from the caller; the other match options are
        // fixed.
        options.setTreatNullReferenceAsAsterisk(queryOptions.isTreatNullReferenceAsAsterisk());
        options.setMatchByCase(queryOptions.getMatchByCase());
        // The query object is wrapped as a REAL import object so the identity helper can match it
        // as if it were being imported.
        AssetImportObjectEnhanced assetImportObject = new AssetImportObjectEnhanced(queryRuleEobject, AssetImportObjectEnhanced.REAL);
        IdentityHelperHybrid helper = getIdentityHelperHybrid();
        helper.findMatchObject(assetImportObject, options);
        // At most one kind of result is returned: the single matching object, else a matching link
        // point, else every duplicate. With no match of any kind the list is empty.
        if (assetImportObject.getMatchingObject() != null) {
            result.add(assetImportObject.getMatchingObject());
        } else if (assetImportObject.getMatchingXMetaLinkPoint() != null) {
            result.add(assetImportObject.getMatchingXMetaLinkPoint());
        } else if (assetImportObject.getDuplicateRepositoryObjects().size() > 0) {
            result.addAll(assetImportObject.getDuplicateRepositoryObjects());
        }
        return result;
    }

    /**
     * Check if the given class name exists in the list of EObjects.
     * 
     * @param objects
     * @param className
     * @return
     */
    private boolean containsClassInstance(Collection<EObject> objects,
            String className) {
        // Compares simple EClass names, so "XMetaClosure" matches any class of that name whatever
        // its package. A null collection yields false.
        if (objects != null) {
            for (EObject eObj : objects) {
                if (eObj.eClass().getName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Check if the provided class instances exists in the list of EObjects.
     * Return the boolean values in the input class names map.
     * 
     * @param objects
     * @param classNameMap
     */
    private void checkClassInstanceExists(Collection<EObject> objects,
            Map<String, Boolean> classNameMap) {
        // Entries are only ever switched to true, so the caller sets every key to false first; a
        // null collection or empty map leaves the map as it was.
        if (objects != null && !classNameMap.isEmpty()) {
            for (EObject object : objects) {
                String objectClassName = object.eClass().getName();
                for (String classNameToCheck : classNameMap.keySet()) {
                    if (objectClassName.equals(classNameToCheck)) {
                        classNameMap.put(classNameToCheck, true);
                    }
                }
            }
        }
    }

    /**
     * Import Eobjects
     * 
     * @param importData
     * @param importOptions
     * @return the import result
     */
    public DataMgmtImportResult importEObjects(Collection<EObject> importData,
            DataMgmtImportOptions importOptions, String nsUri) throws ServiceException, DataAccessException,
            InvalidUsageException, EmfUtilityException {
        IAssetExportClient exportClient = null;
        Collection<EObject> dataToBeImported = new ArrayList<EObject>();
        // dataToBeImported now refers to the caller's own collection, so the add below changes the
        // caller's collection.
        dataToBeImported = importData;
        try {
            /*
             * Handling of imports for exports of Common model 8.1.2.  We need to modify
             * the import of CMS objects if the input was generated with CMS 8.1.2 pattern 
             */
            boolean importFromOlderExport = containsClassInstance(dataToBeImported,
                    "XMetaClosure");
            if (importFromOlderExport) {
                // determine which closure rules should be used
                AssetClosureRules assetClosureRules = getAssetClosureRulesFor8_1_2(dataToBeImported,
                        nsUri);
                // need to add to the collection
                dataToBeImported.add(assetClosureRules);
            }

            /*
             * Filter out duplicate CreationTool objects
             */
            dataToBeImported = filterDuplicateCreationTools(dataToBeImported);

            // Closure rules were added before the CreationTool filter runs, so both steps see the
            // same collection; the options are then mapped from the caller's options.
            AssetImportOptions assetImportOptions = createAssetImportOptions(importOptions);
            // When requested, the data is first passed through the export client so the import
            // runs on its export data instead of the raw objects; stubs for required context are
            // always asked for.
            if (importOptions.isCreateExportData()) {
                exportClient = AssetImportExportClientFactory.createAssetExportClient(getSandboxClient());
                AssetExportOptions assetExportOptions = new AssetExportOptions();
                assetExportOptions.setExportRequiredContextAsStubs(true);
                IAssetExportEObjectsResult exportResult = exportClient.createEObjectExportData(
                        dataToBeImported, assetExportOptions);
                dataToBeImported = exportResult.getEObjects();
            }
            // The rid lists of the import result are copied field by field into the data
            // management result below.
            IAssetImportResult result = importAssets(dataToBeImported, assetImportOptions);

            DataMgmtImportResult importResult = new DataMgmtImportResult();
            importResult.setChangedObjectRids(result.getChangedObjectRids());
            importResult.setCreatedObjectRids(result.getCreatedObjectRids());
            importResult.setDeletedObjectRids(result.getDeletedObjectRids());
            importResult.setDisplacedObjectRids(result.getDisplacedObjectRids());
            importResult.setNotImportedRids(result.getNotImportedRids());
            importResult.setDuplicateIdentityRids(result.getDuplicateIdentityRids());
            importResult.setLockedObjectRids(result.getLockedObjectRids());
            importResult.setMergedRids(result.getMergedRids());
            importResult.setReorderedFeatures(result.getReorderedFeatures());
            importResult.setUnresolvedLinkPointRids(result.getUnresolvedLinkPointRids());
            return importResult;

        } finally {
            // The export client holds no resources of its own: nothing to release.
            exportClient = null;
        }
    }

    public IAssetImportResult importAssets(Collection<EObject> dataToBeImported,
            AssetImportOptions assetImportOptions) throws ServiceException, DataAccessException,
            InvalidUsageException {
        IAssetImportClient importClient = null;
        try {

            // A fresh import client is used per call and is released in the finally block, even
            // when the import throws.
            importClient = AssetImportExportClientFactory.createAssetImportClient(getSandboxClient());

            IAssetImportResult result = importClient.importEObjects(dataToBeImported,
                    assetImportOptions);

            return result;
        } finally {
            if (importClient != null) {
                try {
                    // A failure to release is logged as a warning and does not hide the import's
                    // own result or exception.
                    importClient.release();
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING,
                            "Failed to release importClient: " + e.getMessage(), e);
                }
                importClient = null;
            }
        }
    }

    /**
     * Get the rules for handling closure from 8.1.2 files
     * 
     * @param importData
     * @param nsUri
     *            - namespace URI of the model
     * @return
     * @throws EmfUtilityException
     * @throws ServiceException
     * @throws InvalidUsageException
     */
    private AssetClosureRules getAssetClosureRulesFor8_1_2(Collection<EObject> importData, String nsUri)
            throws EmfUtilityException, ServiceException, InvalidUsageException {
        // Get all the reachable objects from the imported objects: all the
        // children, link points, etc.
        Collection<EObject> reachableObjects = XMetaUtils.getAllReachableObjects(importData, null, false);

        /*
         * Check if any annotations, contact assignment of DataConnection are in
         * the import objects.
         */
        Map<String, Boolean> classNameMap = new HashMap<String, Boolean>();
        // Every key starts as false, so the get calls below always find a value and unboxing never
        // meets null.
        classNameMap.put(CLASS_NAME_ANNOTATION, false);
        classNameMap.put(CLASS_NAME_CONTACT_ASSIGNMENT, false);
        classNameMap.put(CLASS_NAME_DATA_CONNECTION, false);
        checkClassInstanceExists(reachableObjects, classNameMap);

        boolean annotationExists =
                classNameMap.get(CLASS_NAME_ANNOTATION);
        boolean contactAssignmentExists =
                classNameMap.get(CLASS_NAME_CONTACT_ASSIGNMENT);
        boolean dataConnectionExists =
                classNameMap.get(CLASS_NAME_DATA_CONNECTION);
        
        // Annotations are excluded when none were found. For example, if only a ContactAssignment
        // is reachable, the call gets true, true, false and nsUri.
        return CommonMetadataClosureRulesUtil.getAssetClosureRulesFor8_1_2(!annotationExists,
                contactAssignmentExists, dataConnectionExists, nsUri);

    }

    private AssetImportOptions createAssetImportOptions(DataMgmtImportOptions importOptions) {
        AssetImportOptions assetImportOptions = new AssetImportOptions();
        assetImportOptions.setAcquireLocks(importOptions.isAcquireLocks());
        assetImportOptions.setAssetMergeRule(importOptions.getAssetMergeRules());
        // The registered merge rules key is always "default", whatever merge rules the caller
        // passes.
        assetImportOptions.setRegisteredAssetMergeRulesKey("default");
        assetImportOptions.setAttributeValueMap(importOptions.isAttributeValueMap());
        assetImportOptions.setAutoDeleteReferences(importOptions.getAutoDeleteReferences());
        assetImportOptions.setDeleteDisplacedObjects(importOptions.isDeleteDisplacedObjects());
        assetImportOptions.setExcludeUnresolvedLinkPoints(importOptions.getExcludeUnresolvedLinkPoints());
        assetImportOptions.setFolderInstance(importOptions.getFolderInstance());
        assetImportOptions.setLinkPointFormatStrategy(importOptions.getLinkPointFormatStrategy());
        assetImportOptions.setMaxProblemsToReport(importOptions.getMaxProblemsToReport());
        assetImportOptions.setPreviewOnly(importOptions.isPreviewOnly());
        assetImportOptions.setReplaceSpecChars(importOptions.isReplaceSpecChars());
        assetImportOptions.setSeedRids(importOptions.getSeedRids());
        assetImportOptions.setTolerateDuplicateIdentity(importOptions.isTolerateDuplicateIdentity());
        assetImportOptions
                .setTolerateUnresolvedLinkPoints(importOptions.isTolerateUnresolvedLinkPoints());
        assetImportOptions.setTrimWhitespace(importOptions.isTrimWhitespace());
        assetImportOptions.setTruncateStrings(importOptions.isTruncateStrings());
        assetImportOptions.setUseCopySemantics(importOptions.isUseCopySemantics());
        assetImportOptions.setUseExportedLinkPointFormat(importOptions.isUseExportedLinkPointFormat());
        // Matching by rid only is logged as a warning each time it is turned on.
        assetImportOptions.setMatchByRIDOnly(importOptions.isMatchByRidOnly());
        if (assetImportOptions.getMatchByRIDOnly()) {
            String logMessage =
                    "Common model metadata is imported with MatchByRidOnly option";
            LOGGER.warning(logMessage);
        }
        return assetImportOptions;
    }

    /**
     * Get SandboxClient
     * 
     * @return sandboxClient
     */
    public ISandboxClient getSandboxClient() throws ServiceException, InvalidUsageException {
        // The client is created once and reused; later calls return the same object until
        // release() clears it.
        if (sandboxClient_ == null) {
            try {

                // With an extension point provider the client is built from options around it;
                // otherwise createSandboxClient gets null options.
                if (this.extensionPointProvider_ != null) {
                    SandboxClientOptions sandboxClientOptions = new SandboxClientOptions(
                            this.extensionPointProvider_);
                    this.sandboxClient_ = SandboxClientFactory.createSandboxClient(
                            sandboxClientOptions);
                } else {
                    this.sandboxClient_ = SandboxClientFactory.createSandboxClient(null);
                }

            } catch (ServiceException e) {
                // Creation failures are logged at SEVERE and the same ServiceException is
                // rethrown.
                String msg = "Error creating Sandbox Client";
                msg = msg + e.getMessage();
                LOGGER.log(Level.SEVERE, msg, e);
                throw e;
            }
        }
        return this.sandboxClient_;
    }

    /**
     * Release
     */
    public void release() {
        // Identity objects are released before the client they were built on; a ServiceException
        // from either release is logged at FINE and the field is still cleared.
        if (this.sandboxClient_ != null) {
            try {
                this.release2();
                this.sandboxClient_.release();
            } catch (ServiceException e) {
                LOGGER.log(Level.FINE, "", e);
            }
            this.sandboxClient_ = null;
        }
    }

    /**
     * Release
     */
    public void release2() {
        // Only the helper has a release call; the identity provider reference is just dropped, and
        // getIdentityProvider will fetch a new one later.
        if (this.identityProvider_ != null) {
            this.identityProvider_ = null;
        }
        if (this.identityHelper_ != null) {
            try {
                this.identityHelper_.release();
            } catch (ServiceException e) {
                LOGGER.log(Level.FINE, "", e);
            }
            this.identityHelper_ = null;
        }
    }

    /**
     * Execute Query
     * 
     * @param queryStr
     *            the query string
     * @param nsURI
     *            nsURI of model that package is required for
     * @return List<Object[]>
     */
    public List<Object[]> executeQuery(String queryStr, String nsURI) throws DataAccessException,
            InvalidUsageException, ServiceException {
        // The client's cache is flushed before every query, then the value query runs with the
        // given namespace URI and null for the two remaining arguments.
        this.sandboxClient_ = getSandboxClient();
        this.sandboxClient_.flushCache();
        return sandboxClient_.executeValueQuery(queryStr, nsURI, null, null);
    }

    public static List<Object> extractFirstColumnOfQueryResults(
            List<Object[]> queryResults) {
        // Rows that are null are skipped; only the first cell of each other row is kept. For
        // example, [r1, x] and [r2, y] give [r1, r2].
        List<Object> resultsList = new ArrayList<Object>();
        for (Object[] objArr : queryResults) {
            if (objArr != null) {
                resultsList.add(objArr[0]);
            }
        }
        return resultsList;
    }

    /**
     * get ContactAssignments Query
     * 
     * @param commonObjectRid
     * @return the query string
     */
    public static String getContactAssignmentsQuery(String commonObjectRid) {
        // For rid r1 the query reads: select rid(CA) from CA in ContactAssignment,  CO in
        // CA->assignedFor_CommonObject where rid(CO) = 'r1' order by rid(CA).
        StringBuffer sql = new StringBuffer("select rid(CA) from CA in ContactAssignment, ");
        sql.append(" CO in CA->assignedFor_CommonObject");
        sql.append(" where rid(CO) " + formatValueForQuery(commonObjectRid));
        sql.append(" order by rid(CA)");
        // This variant prints the query to standard output, while getCreationToolsQuery writes it
        // to the logger at FINE.
        System.out.println("XMQL: " + sql.toString());
        return sql.toString();
    }

    /**
     * get CreationTools Query
     * 
     * @param mainObjectRid
     * @return the query string
     */
    public static String getCreationToolsQuery(String mainObjectRid) {
        // Same pattern as getContactAssignmentsQuery, but it selects the CreationTools whose
        // of_MainObject has the given rid.
        StringBuffer sql = new StringBuffer("select rid(CT) from CT in CreationTool, ");
        sql.append(" MO in CT->of_MainObject");
        sql.append(" where rid(MO) " + formatValueForQuery(mainObjectRid));
        sql.append(" order by rid(CT)");
        LOGGER.fine("XMQL: " + sql.toString());
        return sql.toString();
    }

    /**
     * format the value for the query
     * 
     * @param value
     * @return formatted value
     */
    public static String formatValueForQuery(String value) {
        // Returns a comparison clause: "= '...'" when the value has no '*' or '!', else "like
        // '...'". For example, ab* gives like 'ab%', and O'Brien gives = 'O\'Brien'. The value
        // must not be null.
        String returnValue = value;
        // Prepare the value for escaped charaters filtering
        returnValue = returnValue.replaceAll("\\\\", "\\\\\\\\");

        // The value contains wild card chars
        if (returnValue.indexOf('*') > -1 || returnValue.indexOf('!') > -1) {
            returnValue = returnValue.replaceAll("\\\\", "\\\\\\\\");
            // Literal '%' and '_' in the value are escaped before '*' and '!' are turned into
            // them, so only the user's wildcards act as wildcards.
            returnValue = returnValue.replaceAll("%", "\\\\\\\\%");
            returnValue = returnValue.replaceAll("_", "\\\\\\\\_");

            /*
             * Single quote needs to be escaped in order to allow it in the user
             * search string.
             */
            returnValue = returnValue.replaceAll("'", "\\\\'");
            returnValue = returnValue.replaceAll("\"", "\\\\\"");
            // '*' becomes the LIKE wildcard '%' and '!' becomes '_'; the two replacements after it
            // turn sequences of four backslashes before those wildcards back into '*' and '!'.
            returnValue = returnValue.replace('*', '%').replace('!', '_');
            returnValue = returnValue.replaceAll("\\\\\\\\\\\\\\\\%", "*");
            returnValue = returnValue.replaceAll("\\\\\\\\\\\\\\\\_", "!");
            return "like '" + returnValue + "'";
        } else {
            // Without wildcards only quotes are escaped, and the value is compared for equality.
            returnValue = returnValue.replaceAll("'", "\\\\'");
            returnValue = returnValue.replaceAll("\"", "\\\\\"");
            return "= '" + returnValue + "'";
        }
    }

    /**
     * If any of the calling methods input parameter is null, it throws
     * InvalidParameterException
     * 
     * @param paramNames
     *            The parameter names of the calling function parameters
     * @param params
     *            The parameter objects of the calling function parameters
     * @throws InvalidParameterException
     */
    public static void checkNull(String[] paramNames, Object[] params)
            throws InvalidParameterException {
        // Checks as many params as there are names, so params must be at least as long as
        // paramNames. The first null fails, with its name: names {a, b} and values {x, null} fail
        // naming b.
        for (int i = 0; i < paramNames.length; i++) {
            if (params[i] == null) {
                throw new InvalidParameterException(NLS.bind(Messages.exception_nullObject,
                        paramNames[i]));
            }
        }

    }

    /**
     * Validates the list of rids passed in is of the proper type of object for
     * the operation, i.e. one of the valid class names.
     * 
     * @param rids
     *            - a list of rids
     * @param validClassNames
     *            - the class names allowed for the operation
     * @param operation
     *            - the operation
     * @throws InvalidUsageException thrown
     * @throws ServiceException thrown
     * @throws DataAccessException thrown
     */
    public void validateRids(Collection<String> rids, String[] validClassNames,
            Operation operation) throws InvalidUsageException, ServiceException,
            DataAccessException {
        String invalidRidsString = null;
        // The cache is flushed before the class lookup so the type check reads current repository
        // state.
        this.sandboxClient_ = getSandboxClient();
        // first flush the cache
        this.sandboxClient_.flushCache();

        // find the asset type
        String type = findAssetType(validClassNames);

        // Maps each rid to its EClass; a rid that does not exist maps to null.
        Map<String, Object> ridsTypes = (Map) this.sandboxClient_.getClassInfoByRid(rids);

        for (String rid : rids) {
            // check if the rid exists in the system
            if (ridsTypes.get(rid) == null) {
                throw new ServiceException(NLS.bind(Messages.exception_invalidRid, rid));
            }

            EClassImpl eClassImpl = (EClassImpl) ridsTypes.get(rid);
            // The instance class name is the fully qualified Java class name, and that is what
            // validClassNames holds.
            String ridClass = eClassImpl.getInstanceClassName();
            // validate the type of object
            if (!isValidClassName(ridClass, validClassNames, operation)) {
                // Rids of the wrong class are collected rather than failing at the first one. For
                // example, r2 and r5 give "r2, r5" in the message.
                if (invalidRidsString == null) {
                    invalidRidsString = rid;
                } else {
                    invalidRidsString = invalidRidsString + ", " + rid;
                }

            }
        }

        if (invalidRidsString != null && invalidRidsString.length() != 0) {
            throw new ServiceException(NLS.bind(Messages.exception_improperRids,
                    invalidRidsString, type));

        }

    }

    /**
     * Find the asset type: common or BI
     * 
     * @param validClassNames
     * @return the type of the asset: common or BI
     */
    private String findAssetType(String[] validClassNames) {
        // use the hostsystem object to find asset type
        Collection<String> classNames = Arrays.asList(validClassNames);
        // Returns an empty string when the list holds neither marker class, so the error message
        // then names no type.
        String type = new String();
        if (classNames.contains("ASCLModel.HostSystem")) {
            // common metadata
            type = "CommonMetadata";
        } else if (classNames.contains("ASCLModel.ASCLBI.OLAPModel")) {
            // BI
            type = "BusinessIntelligence";
        }

        return type;
    }

    /**
     * Determines if a class of the passed in id is valid for the operation.
     * 
     * @param className
     * @param operation
     * @return true or false
     * @throws ServiceException 
     */
    public boolean isValidClassName(String className, String[] validClassNames,
            Operation operation) throws ServiceException {
        // check the valid class names
        if (Arrays.asList(validClassNames).contains(className)) {
            return true;
        } else if (className.equals("com.ibm.xmeta.model.ASCLCT.CreationTool")
                && operation == Operation.EXPORT_OPERATION) {
            // A CreationTool is accepted even though it is not in validClassNames, but only for
            // export.
            return true;
        }

        return false;
    }

    public void updateByRid(EReferenceUpdateRequest updateRequest)
            throws InvalidUsageException, ServiceException, DataAccessException {
        // Needs sandboxClient_ to be set already, by a constructor or an earlier call through
        // getSandboxClient; this method does not create the client.
        this.sandboxClient_.updateByRid(updateRequest, UpdateByRidOptions.DEFAULT);
    }

    public static String[] getAuthorizedRoles(String operation) {
        // Ensures the shared configuration exists before it is read.
        getConfiguration();

        // get User/Admin roles for the given operation
        String[] cmRoles = config.getCommonMetadataRoles(operation);
        // With no configured roles for the operation the defaults are used instead.
        if (cmRoles == null) {
            // get default roles
            return getDefaultRoles(operation);
        }

        return cmRoles;
    }

    public static Collection<String> getAuthorizedRoles(Operation operation,
            ModelSecurityRoles roles) {
        // With no roles object, null is returned, and a caller that loops over the result will
        // fail.
        if (roles == null) {
            return null;
        }

        // Create/update and import share the create/update roles, delete has its own, and query
        // and export share the read roles; any other operation gives null.
        if (operation == Operation.CREATE_UPDATE_OPERATION ||
                operation == Operation.IMPORT_OPERATION) {
            return roles.getCreateUpdateRoles();
        } else if (operation == Operation.DELETE_OPERATION) {
            return roles.getDeleteRoles();
        } else if (operation == Operation.QUERY_OPERATION ||
                operation == Operation.EXPORT_OPERATION) {
            return roles.getReadRoles();
        }
        return null;
    }

    private static String[] getDefaultRoles(String operation) {
        // Read and import keys map to SuiteUser and delete keys to SuiteAdmin, ignoring case. Any
        // other key leaves the single slot null.
        String[] defaultRoles = new String[1];
        if (operation.equalsIgnoreCase("CommonMetadata.commonMetadataReadRoles") ||
                operation.equalsIgnoreCase("CommonMetadata.commonMetadataImportRoles") ||
                operation.equalsIgnoreCase("BusinessIntelligence.businessIntelligenceReadRoles") ||
                operation.equalsIgnoreCase("BusinessIntelligence.businessIntelligenceImportRoles")) {
            defaultRoles[0] = DEFAULT_SUITE_USER;
        } else if (operation.equalsIgnoreCase("CommonMetadata.commonMetadataDeleteRoles") ||
                operation.equalsIgnoreCase("BusinessIntelligence.businessIntelligenceDeleteRoles")) {
            defaultRoles[0] = DEFAULT_SUITE_ADMIN;
        }
        return defaultRoles;
    }

    public static void securityCheck(String operation) throws InvalidUsageException {
        // When security is disabled in the configuration, every operation is allowed and nothing
        // is looked up.
        boolean securityDisabled = isSecurityDisabled();
        if (securityDisabled) {
            LOGGER.info("MetadataManagementSupport.securityCheck() Security disabled");
            return;
        }

        try {
            // The roles are looked up by the configuration key of the operation, with defaults as
            // the fallback.
            String[] authorizedRoles = getAuthorizedRoles(operation);

            SessionServiceFactory factory = new SessionServiceFactory();
            SessionService service = factory.getImplementation();
            SessionObject session = service.getSession();
            SessionUser user = session.getUser();
            String[] userRoles = user.getRoles();

            // Holding any one authorized role is enough; the first match found returns at once.
            for (int i = 0; i < authorizedRoles.length; i++) {
                String authorizedRole = authorizedRoles[i];
                if (Arrays.asList(userRoles).contains(authorizedRole)) {
                    LOGGER.info("MetadataManagementSupport.securityCheck() Found the required role: "
                            + authorizedRole);
                    return;
                }
            }

            LOGGER.info("MetadataManagementSupport.securityCheck() User, " + user.getUserId() +
                    ", is not authorized for the operation: " + operation);
            throw new AuthenticationException(NLS.bind(Messages.exception_unauthorizedAccess,
                    user.getUniqueUserId(), operation));

        } catch (Exception e) {
            // Failures during the role or session lookup are logged and rethrown as an
            // AuthenticationException that names the operation and keeps the cause.
            LOGGER.info("MetadataManagementSupport.securityCheck() Exception is thrown during security check" +
                    " for the operation: " + operation);
            throw new AuthenticationException(NLS.bind(Messages.exception_securityCheck, operation),
                    e);
        }
    }

    public static void securityCheck(Operation operation, ModelSecurityRoles roles)
            throws InvalidUsageException {
        // Same flow as the string-keyed check, but the roles come from the model's
        // ModelSecurityRoles for the given Operation.
        boolean securityDisabled = isSecurityDisabled();
        if (securityDisabled) {
            LOGGER.info("MetadataManagementSupport.securityCheck() Security is disabled");
            return;
        }

        try {
            Collection<String> authorizedRoles = getAuthorizedRoles(operation, roles);

            SessionServiceFactory factory = new SessionServiceFactory();
            SessionService service = factory.getImplementation();
            SessionObject session = service.getSession();
            SessionUser user = session.getUser();
            String[] userRoles = user.getRoles();

            // As above, one shared role between the user and the authorized roles grants access.
            for (String authorizedRole : authorizedRoles) {
                if (Arrays.asList(userRoles).contains(authorizedRole)) {
                    LOGGER.info("MetadataManagementSupport.securityCheck() Found the required role: "
                            + authorizedRole);
                    return;
                }
            }

            LOGGER.info("MetadataManagementSupport.securityCheck() User, " + user.getUserId() +
                    ", is not authorized for the operation: " + operation);
            throw new AuthenticationException(NLS.bind(Messages.exception_unauthorizedAccess,
                    user.getUniqueUserId(), operation));

        } catch (Exception e) {
            LOGGER.info("MetadataManagementSupport.securityCheck() Exception is thrown during security check" +
                    " for the operation: " + operation);
            throw new AuthenticationException(NLS.bind(Messages.exception_securityCheck, operation),
                    e);
        }
    }

    public boolean containsCreationTools(Collection<String> rids) throws CommonBaseException {
        try {
            // The three checked client exceptions are each wrapped in a CommonBaseException with
            // the same message.
            ISandboxClient client = getSandboxClient();
            Map<String, EClassImpl> ridsTypes = (Map) client.getClassInfoByRid(rids);
            for (String rid : rids) {
                EClassImpl eClassImpl = ridsTypes.get(rid);
                String ridClass = eClassImpl.getInstanceClassName();
                // Matches on the fully qualified instance class name and returns true at the first
                // CreationTool rid.
                if (ridClass.equals("com.ibm.xmeta.model.ASCLCT.CreationTool")) {
                    return true;
                }
            }
        } catch (ServiceException e) {
            throw new CommonBaseException(e.getMessage(), e);
        } catch (InvalidUsageException e) {
            throw new CommonBaseException(e.getMessage(), e);
        } catch (DataAccessException e) {
            throw new CommonBaseException(e.getMessage(), e);
        }
        return false;
    }

    public static boolean isSecurityDisabled() {
        // Reads the flag from the shared configuration, creating it on first use.
        getConfiguration();
        return config.isSecurityDisabled();
    }

    public Map<EClass, List<String>> groupRidsByEClass(Collection<String> assetRids)
            throws InvalidUsageException, DataAccessException, ServiceException {
        // Groups rids under their EClass in input order. For example, r1 and r3 of class A with r2
        // of class B give A to [r1, r3] and B to [r2]. A rid listed twice appears twice.
        HashMap<EClass, List<String>> map = new HashMap<EClass, List<String>>();
        this.sandboxClient_ = getSandboxClient();

        Map<String, EClassImpl> ridsTypes = (Map) this.sandboxClient_.getClassInfoByRid(assetRids);

        for (String rid : assetRids) {
            // validate the rid class
            validateRidClass(rid, ridsTypes.get(rid));

            // An unknown rid fails in validateRidClass before it reaches this cast.
            EClass eClass = (EClass) ridsTypes.get(rid);

            List<String> ridList = map.get(eClass);
            if (ridList == null) {
                ridList = new ArrayList<String>();
                map.put(eClass, ridList);
            }
            ridList.add(rid);
        }
        return map;
    }

    public Map<EPackage, List<String>> groupRidsByEPackage(Collection<String> assetRids)
            throws InvalidUsageException, DataAccessException, ServiceException {
        HashMap<EPackage, List<String>> map = new HashMap<EPackage, List<String>>();
        this.sandboxClient_ = getSandboxClient();

        Map<String, EClassImpl> ridsTypes = (Map) this.sandboxClient_.getClassInfoByRid(assetRids);

        for (String rid : assetRids) {
            // validate the rid class
            validateRidClass(rid, ridsTypes.get(rid));

            // Same grouping as groupRidsByEClass, keyed by the EPackage of each rid's class.
            EPackage ePackage = ridsTypes.get(rid).getEPackage();

            List<String> ridList = map.get(ePackage);
            if (ridList == null) {
                ridList = new ArrayList<String>();
                map.put(ePackage, ridList);
            }
            ridList.add(rid);
        }
        return map;
    }

    public void validateRidClass(String rid, Object obj) throws ServiceException {
        // A null class means the rid was not found; the message names that rid.
        if (obj == null) {
            throw new ServiceException(NLS.bind(Messages.exception_invalidRid, rid));
        }
    }

    public void validateInputRidFormat(String inputRid)
            throws ServiceException, InvalidUsageException, DataAccessException {
        // Wraps the single rid so the collection check runs with sameType false.
        Collection<String> rids = new ArrayList<String>();
        rids.add(inputRid);
        validateInputRidsFormat(rids, false);
    }

    public EClass validateInputRidsFormat(Collection<String> rids, boolean sameType)
            throws ServiceException, InvalidUsageException, DataAccessException {

        // find invalid rids
        ArrayList<String> invalidRids = null;

        EClass eClass = null;
        // The rids reported come from the map the client returns, not from the input collection.
        Map<String, Object> ridsTypes = (Map) getSandboxClient().getClassInfoByRid(rids);
        for (Map.Entry<String, Object> entry : ridsTypes.entrySet()) {
            Object obj = entry.getValue();
            if (obj == null) {
                if (invalidRids == null) {
                    invalidRids = new ArrayList<String>();
                }
                invalidRids.add(entry.getKey());
            } else if (sameType) {
                // With sameType set, the first class found is the reference, and any other class
                // object fails at once with all input rids in the message.
                if (eClass == null) {
                    eClass = (EClass) obj;
                } else if (eClass != (EClass) obj) {
                    String formattedRids = formatRidsForWhereClause(rids);
                    throw new InvalidParameterException(NLS.bind(
                            Messages.exception_improperRids, formattedRids, "the same"));
                }
            }
        }

        // Unknown rids are reported together, formatted as a quoted, comma-separated list.
        if (invalidRids != null) {
            String formattedInvalidRids = formatRidsForWhereClause(invalidRids);
            String errorMessage = NLS.bind(Messages.exception_invalidRid, formattedInvalidRids);
            throw new InvalidParameterException(errorMessage);
        }

        // Returns the shared EClass only when sameType is true; otherwise, or when no rid was
        // found, it returns null.
        return eClass;
    }

    /**
     * This method is to add the eClass into the EReferenceUpdateRequest
     * 
     * @param updateRequest
     * @param eClass
     * @param eReference
     * @param sourceTargetMap
     */
    public static void addToEReferenceUpdateRequest(EReferenceUpdateRequest updateRequest, EClass eClass,
            EReference eReference,
            Map<String, List<String>> sourceTargetMap) {

        // Merges the source-to-target rid map into the request's entry for the same EClass, or
        // adds a new entry when none exists.
        boolean isEClassExisted = false;

        List<EReferenceUpdateRequestEntry> requestEntries = updateRequest
                .getRequestEntries();

        for (EReferenceUpdateRequestEntry requestEntry : requestEntries) {
            // Only the first entry with an equal EClass is merged; the eReference argument is not
            // compared, so a merge lands in that entry whatever reference it holds.
            if (requestEntry.getEClass().equals(eClass)) {

                Map<String, List<String>> requestMap = requestEntry.getSourceTargetRids();
                List<String> targetRids = null;
                List<String> reqTargetRids;
                Set<String> sourceRids = sourceTargetMap.keySet();
                for (String sourceRid : sourceRids) {
                    targetRids = sourceTargetMap.get(sourceRid);
                    if (requestMap.containsKey(sourceRid)) {
                        reqTargetRids = requestMap.get(sourceRid);
                        // Targets are appended without removing repeats, so the same target can
                        // appear twice for one source.
                        reqTargetRids.addAll(targetRids);
                    } else {
                        // The caller's own target list is stored in the entry, so a later merge
                        // that appends to it also changes the caller's list.
                        requestMap.put(sourceRid, targetRids);
                    }
                }
                isEClassExisted = true;
                break;
            }
        }

        // A new entry takes the caller's map, reference and class as they are.
        if (!isEClassExisted) {
            EReferenceUpdateRequestEntry requestEntry = new EReferenceUpdateRequestEntry(
                    sourceTargetMap, eReference, eClass);
            updateRequest.addRequestEntry(requestEntry);
        }

    }

    private static CommonMetadataServiceConfiguration getConfiguration() {
        // Lazily creates the one shared configuration used by all static role checks.
        if (config == null) {
            config = new CommonMetadataServiceConfiguration();
        }
        return config;
    }

    /**
     * This method returns a collection of RIDs associated with a collection of EObjects
     * 
     * @param queryResults
     * @return
     * @throws InvalidUsageException
     */
    public Collection<String> getRidsOfEObjects(Collection<EObject> queryResults)
            throws InvalidUsageException {
        Collection<String> ridsOfQueryResults = new ArrayList<String>();
        // Rids are returned in the order of the input objects.
        for (EObject eObject : queryResults) {
            String rid = XMetaUtils.getRid(eObject);
            ridsOfQueryResults.add(rid);
        }
        return ridsOfQueryResults;
    }

    /**
     * Adding Single Quota to the rids and concatenated into the query for the RIDs
     * 
     * @param rids
     * @return
     */
    public static String formatRidsForWhereClause(Collection<String> rids) {
        // Each rid is escaped and quoted. For example, r1 and r2 give 'r1', 'r2'.
        StringBuffer returnQuery = new StringBuffer();
        for (String rid : rids) {
            returnQuery.append("'").append(escapeQueryLiteral(rid)).append("', ");
        }

        // Cuts off the trailing ", ". With an empty collection the end index is -2 and substring
        // throws, so callers must pass at least one rid.
        return returnQuery.substring(0, returnQuery.length() - 2);
    }

    private static String escapeQueryLiteral(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again. For example, O'B becomes O\'B.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public static String getExtensionFromIdentityString(String idString) {
        // Returns the text after the last dot. For example, a.b.c gives c, and a string with no
        // dot is returned whole.
        return idString.substring(idString.lastIndexOf(".") + 1);
    }

    public Map<String, ArrayList<String>> retrieveReferenceRidsMap(Collection<String> sourceRids,
            String refName, String nsUri) throws InvalidUsageException, DataAccessException,
            ServiceException {

        // The rids are formatted, and also grouped so the class name for the query can be read
        // from them.
        String formattedRids = MetadataManagementSupport.formatRidsForWhereClause(sourceRids);
        Map<EClass, List<String>> sourceRidsByEClassMap = groupRidsByEClass(sourceRids);
        // The query uses the name of one EClass from the grouping, so all source rids are expected
        // to share one class.
        String sourceClass = sourceRidsByEClassMap.keySet().iterator().next().getName();
        // For class Foo, reference x and rid r1 the text is: select rid(s), rid(t) from s in Foo,
        // t in s->x where rid(s) in ('r1').
        StringBuffer xmql = new StringBuffer("select rid(s), rid(t) from s in ");
        xmql.append(sourceClass).append(", t in s->").append(refName).append(" where rid(s) in (").
                append(formattedRids).append(")");
        List<Object[]> queryResult = executeQuery(xmql.toString(), nsUri);

        // Create a map of associated objects
        Map<String, ArrayList<String>> referenceRidsMap = new HashMap<String, ArrayList<String>>();
        // Each row adds its target to the list of its source. For example, rows (r1, t1) and (r1,
        // t2) give r1 to [t1, t2]; sources with no targets get no key.
        for (Object[] row : queryResult) {
            String sourceRid = (String) row[0];
            String targetRid = (String) row[1];

            ArrayList<String> targetRids = referenceRidsMap.get(sourceRid);
            if (targetRids == null) {
                targetRids = new ArrayList<String>();
                referenceRidsMap.put(sourceRid, targetRids);
            }
            targetRids.add(targetRid);
        }

        return referenceRidsMap;
    }

    /**
     * Get the list of identity EAttributes of an eClass
     * 
     * @param eClass
     * @throws ServiceException
     */
    public List<EAttribute> getIdEAttributes(EClass eClass) throws ServiceException {

        ArrayList<EAttribute> identities = new ArrayList<EAttribute>();
        try {
            // Called for its side effect of setting identityProvider_, which the next line reads.
            getIdentityProvider();

            IdentityDefinition identityDefinition = com.ibm.xmeta.identity.IdentityUtil.getIdentityDefinition(eClass,
                    this.identityProvider_);
            // A class with no identity definition yields an empty list.
            if (identityDefinition != null) {
                for (Object obj : identityDefinition.getIdentityComponents()) {
                    IdentityComponent identityComponent = (IdentityComponent) obj;
                    // Only attribute components are kept; other kinds of identity component are
                    // skipped.
                    if (identityComponent instanceof AttributeValue) {
                        EAttribute attr = ((AttributeValue) identityComponent).getEAttribute();
                        identities.add(attr);
                    }
                }
            }
        } catch (IdentityException e) {
            throw new ServiceException(e.getMessage(), e);
        }
        return identities;
    }

    /**
     * Get the list of identity attributes names of an eClass
     * 
     * @param eClass
     * @throws ServiceException
     */
    public List<String> getIdentityAttributes(EClass eClass)
            throws ServiceException {

        List<String> attribNames = new ArrayList<String>();
        List<EAttribute> identities = new ArrayList<EAttribute>();
        // The attribute names keep the order of the identity components.
        identities = getIdEAttributes(eClass);

        for (EAttribute eAttribute : identities) {
            attribNames.add(eAttribute.getName());
        }
        return attribNames;
    }

    public static byte[] readByteArrayFromResource(String fileName) throws ServiceException {
        // The name is resolved against this class, and a missing resource gives a null stream.
        InputStream inputStream = MetadataManagementSupport.class.getResourceAsStream(fileName);
        ByteArrayOutputStream outputStream = null;
        outputStream = new ByteArrayOutputStream(1024);
        byte[] data = null;
        int readBytes;
        try {
            byte[] bytes = new byte[1024];
            // The stream is copied in 1024-byte chunks until read returns zero or -1.
            while ((readBytes = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, readBytes);
            }
            data = outputStream.toByteArray();
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            // Read failures become a ServiceException that carries only the IO message.
            throw new ServiceException(NLS.bind(Messages.exception_file_read, e.getMessage()));
        }
        return data;
    }

    public void retrieveAllModelRules(IReadOnlySandboxClient registryClient, String artifactName,
            List<EObject> rulesList, String nsUri) throws DataAccessException, InvalidUsageException,
            ServiceException, EmfUtilityException {
        // The model's own rules are added first, then those of each dependency in the order the
        // parser lists them.
        retrieveModelRules(registryClient, artifactName, rulesList, nsUri);
        ModelDependencyParser parser = new ModelDependencyParser();
        // The dependency list is a model artifact named "xmeta_system_dep_list" stored under the
        // same namespace URI.
        ModelArtifact dependencyListArtifact = registryClient.getModelArtifact(nsUri,
                "xmeta_system_dep_list");
        parser.parse(new ByteArrayInputStream(dependencyListArtifact.getContent()));
        List<String> depedencyNsUris = parser.getDependencies();
        for (int i = 0; i < depedencyNsUris.size(); i++) {
            retrieveModelRules(registryClient, artifactName, rulesList, depedencyNsUris.get(i));
        }
    }

    public void retrieveModelRules(IReadOnlySandboxClient registryClient, String artifactName,
            List<EObject> rulesList, String nsUri) throws DataAccessException, InvalidUsageException,
            ServiceException, EmfUtilityException {
        // A model without the named artifact adds nothing to the list.
        ModelArtifact artifact = registryClient.getModelArtifact(nsUri, artifactName);
        if (artifact != null) {
            Collection<EObject> rules = XMetaUtils
                    .convertXmiToEObjects(artifact.getContent());
            rulesList.addAll(rules);
        }
    }

    public IdentityHelperHybrid getIdentityHelperHybrid() throws ServiceException, InvalidUsageException {
        // The client is fetched first, so the helper is built on the current client when it does
        // not exist yet.
        ISandboxClient client = getSandboxClient();
        if (identityHelper_ == null) {
            identityHelper_ = new IdentityHelperHybrid(client);
        }
        return identityHelper_;
    }

    private void getIdentityProvider() throws IdentityException, ServiceException {
        // The provider is fetched once; InvalidUsageException is turned into a ServiceException so
        // callers see one error type.
        if (this.identityProvider_ == null) {
            try {
                // The sandbox client carries the extension provider, if one was given.
                this.identityProvider_ = getSandboxClient().getDefaultIdentityProvider();
            } catch (InvalidUsageException e) {
                throw new ServiceException(e.getMessage(), e);
            }
        }
    }

    public void checkSeedModel(Collection<EObject> importData, List<EPackage> validModels)
            throws InvalidUsageException, DataAccessException, ServiceException {

        // Each model found in the import must be in validModels, or the import is refused.
        Collection<EPackage> importModels = getImportModels(importData);
        for (EPackage seedModel : importModels) {
            if (!validModels.contains(seedModel)) {
                // The message lists every valid model name. For example, models A and B give "A,
                // B".
                StringBuffer validModelNames = new StringBuffer();
                boolean firstModel = true;
                for (EPackage validModel : validModels) {
                    if (!firstModel) {
                        validModelNames.append(", ");
                    }
                    validModelNames.append(validModel.getName());
                    firstModel = false;
                }
                throw new InvalidParameterException(NLS.bind(
                        Messages.exception_invalidModelImported, validModelNames.toString()));
            }
        }
    }

    private Collection<EPackage> getImportModels(Collection<EObject> importData)
            throws InvalidUsageException, DataAccessException, ServiceException {

        // With a descriptor, the models come from looking up its seed rids in the repository
        // rather than from the objects passed in.
        AssetDataDescriptor descriptor = getAssetDataDescriptor(importData);
        if (descriptor != null) {
            List<String> seedRids = descriptor.getSeedObjectRids();
            Map<EPackage, List<String>> seedRidsMap = this.groupRidsByEPackage(seedRids);
            // The key set of the grouping map is returned directly, one EPackage per model.
            return seedRidsMap.keySet();
        }

        Set<EPackage> assetModels = new HashSet<EPackage>();
        for (EObject eObject : importData) {
            EPackage assetModel = eObject.eClass().getEPackage();

            // Identity link points do not need to be checked
            if (assetModel == XMetaLinkPointElementsPackage.eINSTANCE) {
                continue;
            }
            assetModels.add(assetModel);
        }
        return assetModels;
    }
    
    /**
     * This method removes the Custom Attribute Eobjects from the import data
     * and removes their rids, together with those of the ClassDescriptors and
     * their CustomAttributes, from the link point rids of the data descriptor.
     * 
     * @param importData
     */
    public Collection<EObject> removeCustomAttributeObjects(
            Collection<EObject> importData) {
        // Objects outside the custom attribute namespace are kept. Inside it, value sets, values
        // and class descriptors are dropped and their rids recorded; other objects of that
        // namespace are dropped without recording a rid.
        Collection<EObject> nonCaValueObjects = new ArrayList<EObject>();
        AssetDataDescriptor descriptor = null;
        List<String> rids = new ArrayList<String>();
        for (EObject object : importData) {
            if (object instanceof AssetDataDescriptor) {
                descriptor = (AssetDataDescriptor) object;
            }
            // The namespace URI is compared exactly with the custom attribute model's namespace
            // URI.
            if (!object.eClass().getEPackage().getNsURI()
                    .equals("http:///2.0/ASCLCustomAttribute.ecore")) {
                nonCaValueObjects.add(object);
            } else if (object instanceof CustomAttributeValSet
                    || object instanceof CustomAttributeVal) {
                XMetaRepositoryObject obj = (XMetaRepositoryObject) object;
                rids.add(obj.get_xmeta_repos_object_id());
            } else if (object instanceof ClassDescriptor) {
                ClassDescriptor cd = (ClassDescriptor) object;
                rids.add(cd.get_xmeta_repos_object_id());

                // the CustomAttributes of the ClassDescriptor are removed as well
                List<CustomAttribute> caList = cd.getHas_CustomAttribute();
                // Every CustomAttribute of a dropped ClassDescriptor also loses its link point
                // rid.
                for (CustomAttribute ca : caList) {
                    rids.add(ca.get_xmeta_repos_object_id());
                }
            }
        }

        if (descriptor != null) {
            // The descriptor's link point list is changed in place, and the descriptor stays in
            // the returned collection.
            descriptor.getLinkPointRids().removeAll(rids);
        }

        return nonCaValueObjects;
    }

    /**
     * This method checks if the CA definitions for the CA values in the import
     * file already exist in the repository.
     * 
     * @param importData
     * @throws ServiceException
     */
    public void checkCustomAttributeDefExistInRepository(
            Collection<EObject> importData) throws InvalidUsageException,
            DataAccessException, ServiceException {
        // Without a descriptor or link point rids there is nothing to check, and the method
        // returns.
        AssetDataDescriptor descriptor = getAssetDataDescriptor(importData);
        if(descriptor == null) return; 
        List<String> lpRids = descriptor.getLinkPointRids();
        if (lpRids == null || lpRids.size() == 0)
            return;

        // The link point rids are looked up in the repository, and only those of class
        // CustomAttribute are checked.
        Map<EClass, List<String>> lpRidsMap = groupRidsByEClass(lpRids);
        List<String> caRids = lpRidsMap.get(ASCLCustomAttributePackage.eINSTANCE
                .getCustomAttribute());

        if (caRids == null || caRids.size() == 0)
            return;

        String xmql = "select rid(ca) from ca in CustomAttribute where rid(ca) in ("
                + formatRidsForWhereClause(caRids) + ")";
        List<Object[]> queryResults = executeQuery(xmql.toString(),
                "http:///2.0/ASCLCustomAttribute.ecore");
        List<Object> caRidsInRepository = extractFirstColumnOfQueryResults(queryResults);
        // Counts are compared, not rid by rid. For example, three CustomAttribute rids with two
        // found in the repository fail the check.
        if (caRids.size() > caRidsInRepository.size()) {
            StringBuffer errMsg = new StringBuffer();
            errMsg.append(Messages.exception_caDefNotFound);
            throw new InvalidParameterException(errMsg.toString());
        }
    }

    /**
     * Filter out duplicate CreationTool instances based on the CreationTool's name and
     * the parent MainObject
     * 
     * @param importData - CMS metadata
     * @return non-duplicate import metadata
     */
    private Collection<EObject> filterDuplicateCreationTools(Collection<EObject> importData) {
        // The descriptor is found first so that the seed rids of dropped duplicates can be removed
        // from it.
        AssetDataDescriptor descriptor = getAssetDataDescriptor(importData);

        // Map of MainObject to list of CreationTool names
        HashMap<EObject, List<String>> mainObjectToCreationToolMap =
                new HashMap<EObject, List<String>>();
        ArrayList<EObject> filteredImportData = new ArrayList<EObject>();
        for (EObject eObject : importData) {
            // A CreationTool counts as a duplicate when another one with the same name under the
            // same MainObject came earlier; other objects pass through in order.
            if (eObject instanceof CreationTool) {
                CreationTool ct = (CreationTool) eObject;
                String ctName = ct.getName();
                MainObject of_MainObject = ct.getOf_MainObject();
                // A null MainObject is a valid HashMap key, so CreationTools without an owner are
                // grouped together.
                List<String> ctList = mainObjectToCreationToolMap.get(of_MainObject);
                if (ctList == null) {
                    ctList = new ArrayList<String>();
                    mainObjectToCreationToolMap.put(of_MainObject, ctList);
                }
                // The first CreationTool with a given name is kept. For example, two named T under
                // one MainObject keep only the first, while T under two different MainObjects
                // keeps both.
                if (!ctList.contains(ctName)) {
                    ctList.add(ctName);
                    filteredImportData.add(ct);
                    continue;
                }
                if (descriptor != null) {
                    // A dropped duplicate is also removed from the descriptor's seed rids.
                    descriptor.getSeedObjectRids().remove(ct.get_xmeta_repos_object_id());
                }
                LOGGER.info("Duplicate CreationTool is deleted: " + ctName);

            } else {
                filteredImportData.add(eObject);
            }
        }
        return filteredImportData;
    }
    
    /**
     * @param importData
     * @return the AssetDataDescriptor of the import data, or null if there is none
     */
    private AssetDataDescriptor getAssetDataDescriptor(Collection<EObject> importData) {
        // Returns the first AssetDataDescriptor in iteration order, or null when the data has
        // none.
        for (EObject object : importData) {
            if (object instanceof AssetDataDescriptor) {
                return (AssetDataDescriptor) object;
            }
        }
        return null;
    }
    
}
