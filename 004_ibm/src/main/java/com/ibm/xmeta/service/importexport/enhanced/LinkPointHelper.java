package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelElementSpecificationException;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.PreprocessData;
import com.ibm.iis.xmeta.importexport.exception.InvalidLinkPointReferencedIdentityException;
import com.ibm.iis.xmeta.importexport.exception.InvalidReferenceFromLinkPointException;
import com.ibm.iis.xmeta.importexport.exception.InvalidReferenceToLinkPointException;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;
import com.ibm.xmeta.service.importexport.AbstractAssetImportIdentityComposer;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetUtils;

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

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Utility methods that handle creating, retrieving and populating linkpoint or
 * real objects, as appropriate. Also, generation and utilization of linkpoint
 * elements, i.e., XMetaLinkPoint, XMetaAttributeValue, XMetaReferencedIdentity,
 * XMetaReferenceToLinkPoint and XMetaReferenceFromLinkPoint.
 */
public class LinkPointHelper {
    private final static Logger logger_ =
        Logger.getLogger(AssetImportServiceImpl.class.getName());

    private final static XMetaLinkPointElementsPackage LINKPOINT_PACKAGE =
        XMetaLinkPointElementsPackage.eINSTANCE;

    /**
     * Batch size used for "in" operators in XMeta queries.
     */
    private final static int INLIST_BATCH_SIZE = 100;

    private final static String LINKPOINT_BY_RIDLIST_XMQL =
        "select distinct x from x in XMetaLinkPoint where x.objectRid in (";

    private final static String LINKPOINT_BY_REFTOLP_XMQL =
        "select distinct y from x in XMetaReferenceToLinkPoint, y in x->referenceValueLinkPoints where x.ownerRid in (";

    /**
     * List of objects being imported, indexed by rid.
     */
    private Map<String, AssetImportObjectEnhanced> importObjects_ = null;

    /**
     * Map of objects from the repository that may be relevant to the import
     * operation, indexed by RID. These objects may be real or linkpoint.
     */
    private Map<String, AssetImportObjectEnhanced> repositoryObjects_ = null;

    /**
     * More objects from the repository that the import operation
     * depends on, but are not among the repository objects.
     */
    private Map<String, EObject> otherRetrievedObjects_ =
        new HashMap<String, EObject>();

    /**
     * Linkpoint objects from the repository that are associated with the objects
     * being imported but were not matched, indexed by RID.
     */
    private Map<String, AssetImportObjectEnhanced> associatedLinkPoints_ = null;

    /**
     * Map of rids to set of reordered feature names to keep track of reordered
     * features so that we don't record the same feature as reordered more than
     * once.
     */
    private Map<String, Set<String>> reorderedFeatures_ = null;

    /**
     * Cache of XMetaReferenceToLinkPoint instances, keyed by reference name
     * and owner rid.
     */
    private Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints_
        = new HashMap<String, XMetaReferenceToLinkPoint>();

    /**
     * Temporary cache for reference-to-linkpoint instances of the link points
     * built in updateLinkPoint for comparison with existing link points.
     */
    private Map<String, XMetaReferenceToLinkPoint> tempRefsToLinkPoints_
        = new HashMap<String, XMetaReferenceToLinkPoint>();

    private ISandboxClient sandboxClient_ = null;

    private XMetaChangeTracker changeTracker_ = null;

    private AbstractIdentityHelper identityHelper_ = null;

    /**
     * Flag indicating whether MDLs exported from the repository will contain
     * link point objects in the XMetaLinkPoint format.
     */
    private boolean useExportedLinkPointFormat_ = true;

    /**
     * Flag set when link point objects should be formatted for an external
     * data source, or extracted from such a format. When true, link points
     * should be in XMetaLinkPoint format and other link point type objects
     * should be in their native form. When false, link points should be in
     * their native form and other link point type objects should be in
     * XMetaLinkPoint format. Note that this flag is applicable only when not
     * exported in XMetaLinkPoint format.
     */
    private boolean useExternalLinkPointFormat_ = false;

    /**
     * Classes of objects that should be handled in a manner that conflicts with
     * what the import provider is designated as using. If the import provider is
     * using external link point format, classes in this set should be in their
     * native format rather than XMetaLinkPoint format. If the import provider
     * is not using external link point format, classes in this set should be in
     * XMetaLinkPoint format rather than their native format.
     */
    private Set<EClass> exceptionalLinkPointClasses_ = null;

    /**
     * Objects that may no longer be used, searched for matching link points
     * when a referenced object can't be loaded from the repository.
     */
    private Collection<AssetImportObjectEnhanced> cleanupObjects_ = null;

    /**
     * Map used to retrieve references to linkpoints by owner rid to either
     * set them on their owner or delete them entirely.
     */
    private Map<String, Set<XMetaReferenceToLinkPoint>> refToLinkPointOwnerMap_;

    /**
     * Map of inverse references, used to resolve inverse references from
     * linkpoints that refer to real objects.
     */
    private Map<EClass, Set<EReference>> inverseRefRulesMap_;

    public LinkPointHelper(Map<String, AssetImportObjectEnhanced> importObjects,
        ISandboxClient sandboxClient, AbstractIdentityHelper identityHelper,
        Map<EClass, Set<EReference>> inverseRefRulesMap)
        throws ServiceException, InvalidUsageException {
        importObjects_ = importObjects;
        sandboxClient_ = sandboxClient;
        changeTracker_ = AssetUtils.getChangeTracker(sandboxClient_);
        identityHelper_ = identityHelper;
        inverseRefRulesMap_ = inverseRefRulesMap;
    }

    /**
     * Constructor with the full set of import state.
     *
     * @param importObjects map of import objects
     * @param repositoryObjects map of repository objects
     * @param reorderedFeatures map of rids to names of reordered features
     * @param sandboxClient SandboxClient object
     * @param identityHelper AbstractIdentityHelper object
     * @param inverseRefRulesMap map of rules for inverse references
     * @param useExportedLinkPointFormat flag indicating whether MDLs exported
     *        from the repository will contain link point objects in XMetaLinkPoint
     *        format
     * @param useExternalLinkPointFormat flag set when link point objects should
     *        be formatted for an external data source, or extracted from such
     *        a format
     * @param exceptionalLinkPointClasses classes that objects that should be
     *        handled in a manner that conflicts with what the import provider
     *        is designated as using
     * @param cleanupObjects objects that may no longer be used; may be null
     * @param associatedLinkPoints linkpoint objects that are associated with
     *        real objects being imported; may be null
     * @param refToLinkPointOwnerMap used to resolve references
     */
    public LinkPointHelper(Map<String, AssetImportObjectEnhanced> importObjects,
        Map<String, AssetImportObjectEnhanced> repositoryObjects,
        Map<String, Set<String>> reorderedFeatures,
        ISandboxClient sandboxClient,
        AbstractIdentityHelper identityHelper,
        Map<EClass, Set<EReference>> inverseRefRulesMap,
        boolean useExportedLinkPointFormat, boolean useExternalLinkPointFormat,
        Set<EClass> exceptionalLinkPointClasses,
        Collection<AssetImportObjectEnhanced> cleanupObjects,
        Map<String, AssetImportObjectEnhanced> associatedLinkPoints,
        Map<String, Set<XMetaReferenceToLinkPoint>> refToLinkPointOwnerMap)
        throws ServiceException, InvalidUsageException {
        this(importObjects, sandboxClient, identityHelper, inverseRefRulesMap);

        repositoryObjects_ = repositoryObjects;
        reorderedFeatures_ = reorderedFeatures;
        useExportedLinkPointFormat_ = useExportedLinkPointFormat;
        useExternalLinkPointFormat_ = useExternalLinkPointFormat;
        exceptionalLinkPointClasses_ = exceptionalLinkPointClasses;
        if (cleanupObjects == null) {
            cleanupObjects_ = new ArrayList<AssetImportObjectEnhanced>(0);
        } else {
            cleanupObjects_ = cleanupObjects;
        }
        if (associatedLinkPoints == null) {
            associatedLinkPoints_ =
                new HashMap<String, AssetImportObjectEnhanced>(0);
        } else {
            associatedLinkPoints_ = associatedLinkPoints;
        }
        refToLinkPointOwnerMap_ = refToLinkPointOwnerMap;
    }

    /**
     * Get the map of references to linkpoints, indexed by reference name and
     * owner rid.
     *
     * @return map of references to linkpoints.
     */
    public Map<String, XMetaReferenceToLinkPoint> getRefsToLinkPoints()  {
        return refsToLinkPoints_;
    }

    /**
     * Get the map of objects that aren't among the repository objects, but
     * whose real object has already been retrieved for other processing
     * operations.
     *
     * @return the map of other retrieved objects, indexed by RID
     */
    public Map<String, EObject> getOtherRetrievedObjects() {
        return otherRetrievedObjects_;
    }

    /**
     * Generate an XMetaLinkPoint instance for the provided object.
     *
     * @param eObj EObject to be represented as a link point
     * @param oneWayReferenceMap map of one-way references from real objects
     *        that should be represented as references to link points
     * @param factory used to create link point elements
     * @param refsToLinkPointsCache cache of XMetaReferenceToLinkPoint instances
     *        created so far, indexed by referenceName and owner rid
     * @param newObjects collection receiving the link point elements created;
     *        may be null; modified by this method if non-null
     *
     * @return the link point representation of eObj
     * @throws InvalidUsageException the unexpected happened
     * @throws DataAccessException an error occurred while building the link point
     * @throws ServiceException an error occurred while building the link point
     */
    public XMetaLinkPoint makeLinkPoint(EObject eObj,
        Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap,
        XMetaLinkPointElementsFactory factory,
        Map<String, XMetaReferenceToLinkPoint> refsToLinkPointsCache,
        Collection<EObject> newObjects)
        throws InvalidUsageException, DataAccessException, ServiceException {
        EClass eClass = eObj.eClass();
        String rid = AssetUtils.getEObjectId(eObj);

        IdentityDefinition identityDef = identityHelper_.getIdentityDefinition(
            eObj);

        XMetaLinkPoint lp = factory.createXMetaLinkPoint();
        lp.setObjectRid(rid);
        lp.setClassName(eClass.getName());
        lp.setPackageNsUri(eClass.getEPackage().getNsURI());
        if (newObjects != null) {
            newObjects.add(lp);
        }

        makeAttributeValues(lp, eObj, identityDef, factory, newObjects);
        makeReferencedIdentities(lp, eObj, identityDef, factory, newObjects);
        makeReferencesToAndFromLinkPoint(lp, eObj, factory, refsToLinkPointsCache,
            newObjects);
        makeOneWayReferencesToLinkPoint(lp, eObj, oneWayReferenceMap, factory,
            refsToLinkPointsCache, newObjects);

        return lp;
    }

    private void makeAttributeValues(XMetaLinkPoint lp, EObject eObj,
        IdentityDefinition identityDef, XMetaLinkPointElementsFactory factory,
        Collection<EObject> newObjects)
        throws ServiceException {

        Collection<EStructuralFeature> identityFeatures =
            identityHelper_.getIdentityFeatures(identityDef);
        AbstractAssetImportIdentityComposer composer = identityHelper_.getIdentityComposer();
        List<XMetaAttributeValue> attributeValues = lp.getIdentityAttributeValues();

        for (EStructuralFeature feature : identityFeatures) {
            if (EAttribute.class.isInstance(feature)) {
                EAttribute attr = (EAttribute)feature;
                Object attrValue = eObj.eGet(attr);
                XMetaAttributeValue attValue = makeAttributeValue(attrValue,
                    attr, factory, composer);

                if (newObjects != null) {
                    newObjects.add(attValue);
                }
                attributeValues.add(attValue);
            }
        }
    }

    private XMetaAttributeValue makeAttributeValue(Object value, EAttribute attr,
        XMetaLinkPointElementsFactory factory,
        AbstractAssetImportIdentityComposer composer) {

        XMetaAttributeValue attrValue = factory.createXMetaAttributeValue();
        attrValue.setAttributeName(attr.getName());

        String stringValue = composer.encodeAttributeValue(value, attr);
        attrValue.setStringValue(stringValue);

        return attrValue;
    }

    private void makeReferencedIdentities(XMetaLinkPoint lp, EObject eObj,
        IdentityDefinition identityDef, XMetaLinkPointElementsFactory factory,
        Collection<EObject> newObjects)
        throws ServiceException {

        Collection<EReference> identityRefs =
            identityHelper_.getIdentityReferences(identityDef);
        List<XMetaReferencedIdentity> referencedIdentities = lp.getReferencedIdentities();

        for (EReference ref : identityRefs) {
            EObject refValue = (EObject) eObj.eGet(ref);
            if (refValue == null) {
                continue;
            }
            String refRid = AssetUtils.getEObjectId(refValue);

            XMetaReferencedIdentity refIdent = makeReferencedIdentity(refRid,
                ref, factory);
            referencedIdentities.add(refIdent);
            if (newObjects != null) {
                newObjects.add(refIdent);
            }
        }
    }

    private XMetaReferencedIdentity makeReferencedIdentity(String refRid,
        EReference ref, XMetaLinkPointElementsFactory factory)
        throws ServiceException {

        XMetaReferencedIdentity refIdent = factory.createXMetaReferencedIdentity();
        refIdent.setReferencedRid(refRid);
        refIdent.setReferenceName(ref.getName());
        return refIdent;
    }

    private void makeReferencesToAndFromLinkPoint(XMetaLinkPoint lp, EObject eObj,
        XMetaLinkPointElementsFactory factory,
        Map<String, XMetaReferenceToLinkPoint> refsToLinkPointsCache,
        Collection<EObject> newObjects)
        throws InvalidUsageException, DataAccessException, ServiceException {

        List<XMetaReferenceToLinkPoint> referencesToLinkPoint = lp.getReferencesToLinkPoint();
        List<XMetaReferenceFromLinkPoint> referencesFromLinkPoint = lp.getReferencesFromLinkPoint();

        EClass eClass = eObj.eClass();
        Set<EReference> inverseEntry = inverseRefRulesMap_.get(eClass);

        for (EReference ref : eClass.getEAllReferences()) {
            EReference oppositeRef = ref.getEOpposite();

            boolean isInverseRef = inverseEntry != null && inverseEntry.contains(
                ref);
            List<String> inverseRefTargetRids = null;
            if (isInverseRef) {
                inverseRefTargetRids = new ArrayList<String>();
            }

            List<EObject> refValues =
                new ArrayList<EObject>(AssetUtils.getValues(eObj, ref));
            for (EObject refValue : refValues) {
                String refRid = AssetUtils.getEObjectId(refValue);
                // First make sure they refer to a real object or stored link
                // point object (only real objects and link point objects
                // stored as link points will be represented by link points
                // in other link points).

                boolean isStoredAsStubOrReal = false;
                AssetImportObjectEnhanced aio = repositoryObjects_.get(refRid);
                if (aio != null) {
                    isStoredAsStubOrReal = isStoredAsStubOrReal(aio);
                } else if (otherRetrievedObjects_.get(refRid) != null) {
                    isStoredAsStubOrReal = true;
                }

                if (isStoredAsStubOrReal) {
                    // Stored as real or as linkpoint references
                    if (oppositeRef != null) {
                        XMetaReferenceToLinkPoint refToLp =
                            getReferenceToLinkPoint(refValue, oppositeRef, factory,
                                refsToLinkPointsCache, newObjects);
                        // Note that refToLp might already belong to lp.
                        referencesToLinkPoint.add(refToLp);
                    } else if (isInverseRef) {
                        inverseRefTargetRids.add(refRid);
                    }
                }
            }
            if (isInverseRef && inverseRefTargetRids.size() > 0) {
                XMetaReferenceFromLinkPoint refFromLp =
                    makeReferenceFromLinkPoint(ref, inverseRefTargetRids,
                        factory);
                if (newObjects != null) {
                    newObjects.add(refFromLp);
                }
                referencesFromLinkPoint.add(refFromLp);
            }
        }
    }

    private void makeOneWayReferencesToLinkPoint(XMetaLinkPoint lp, EObject eObj,
        Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap,
        XMetaLinkPointElementsFactory factory,
        Map<String, XMetaReferenceToLinkPoint> refsToLinkPointsCache,
        Collection<EObject> newObjects)
        throws InvalidUsageException, DataAccessException, ServiceException {

        List<XMetaReferenceToLinkPoint> referencesToLinkPoint =
            lp.getReferencesToLinkPoint();

        Map<EReference, List<EObject>> refsToStub =
                oneWayReferenceMap.get(eObj);
        if (refsToStub != null) {
            for (Map.Entry<EReference, List<EObject>> entry :
                refsToStub.entrySet()) {

                EReference ref = entry.getKey();
                List<EObject> sources = entry.getValue();
                for (EObject source : sources) {
                    String sourceRid = AssetUtils.getEObjectId(source);
                    // Only sources stored as real or link point objects get
                    // a reference to link point.

                    boolean isStoredAsStubOrReal = false;
                    AssetImportObjectEnhanced aio = repositoryObjects_.get(sourceRid);
                    if (aio != null) {
                        isStoredAsStubOrReal = isStoredAsStubOrReal(aio);
                    } else if (otherRetrievedObjects_.get(sourceRid) != null) {
                        isStoredAsStubOrReal = true;
                    }

                    if (isStoredAsStubOrReal) {
                        // source is real or a link point

                        XMetaReferenceToLinkPoint refToLp =
                            getReferenceToLinkPoint(source, ref, factory,
                                refsToLinkPointsCache, newObjects);
                        // Note that refToLp might already belong to lp.
                        referencesToLinkPoint.add(refToLp);
                    }
                }
            }
        }
    }

    private XMetaReferenceToLinkPoint getReferenceToLinkPoint(EObject owner,
        EReference ref, XMetaLinkPointElementsFactory factory,
        Map<String, XMetaReferenceToLinkPoint> refsToLinkPointsCache,
        Collection<EObject> newObjects)
        throws InvalidUsageException, DataAccessException, ServiceException {

        String ownerRid = AssetUtils.getEObjectId(owner);
        XMetaReferenceToLinkPoint refToLp =
            getCachedReferenceToLinkPoint(ownerRid, ref,
                refsToLinkPointsCache);
        if (refToLp == null) {
            refToLp = makeReferenceToLinkPoint(ref, owner, ownerRid, factory);
            if (newObjects != null) {
                newObjects.add(refToLp);
            }
        }

        cacheReferenceToLinkPoint(refToLp, refsToLinkPointsCache);

        return refToLp;
    }

    private XMetaReferenceToLinkPoint makeReferenceToLinkPoint(
        EReference ref, EObject owner, String ownerRid,
        XMetaLinkPointElementsFactory factory)
        throws ServiceException {

        XMetaReferenceToLinkPoint refToLp =
            factory.createXMetaReferenceToLinkPoint();
        EClass ownerClass = owner.eClass();
        List<EObject> refValues = AssetUtils.getValues(owner, ref);

        refToLp.setReferenceName(ref.getName());
        refToLp.setOwnerRid(ownerRid);
        refToLp.setOwnerClassName(ownerClass.getName());
        refToLp.setOwnerPackageNsUri(ownerClass.getEPackage().getNsURI());

        if (ref.isOrdered()) {
            List<String> rids = AssetUtils.getEObjectIds(refValues);
            refToLp.getReferenceValueRids().addAll(rids);
        }
        return refToLp;
    }

    private XMetaReferenceFromLinkPoint makeReferenceFromLinkPoint(
        EReference ref, List<String> refValueRids,
        XMetaLinkPointElementsFactory factory) {

        XMetaReferenceFromLinkPoint refFromLp =
            factory.createXMetaReferenceFromLinkPoint();
        refFromLp.setReferenceName(ref.getName());
        refFromLp.getReferenceValueRids().addAll(refValueRids);

        return refFromLp;
    }

    private static XMetaReferenceToLinkPoint getCachedReferenceToLinkPoint(
        String ownerRid, EReference ref,
        Map<String, XMetaReferenceToLinkPoint> refsToLinkPointsCache) {

        String key = ref.getName() + ownerRid;
        XMetaReferenceToLinkPoint refToLp = refsToLinkPointsCache.get(key);
        return refToLp;
    }

    protected static void cacheReferencesToLinkPoint(XMetaLinkPoint lp,
        Map<String, XMetaReferenceToLinkPoint> refsToLinkPointsCache) {

        Iterator<XMetaReferenceToLinkPoint> refIter =
            lp.getReferencesToLinkPoint().iterator();
        while (refIter.hasNext()) {
            XMetaReferenceToLinkPoint ref = refIter.next();

            cacheReferenceToLinkPoint(ref, refsToLinkPointsCache);
        }
    }

    private static void cacheReferenceToLinkPoint(
        XMetaReferenceToLinkPoint refToLp,
        Map<String, XMetaReferenceToLinkPoint> refsToLinkPointsCache) {

        String ownerRid = refToLp.getOwnerRid();
        String refName = refToLp.getReferenceName();
        String key = refName + ownerRid;

        refsToLinkPointsCache.put(key, refToLp);
    }

    private static void uncacheReferenceToLinkPoint(
        XMetaReferenceToLinkPoint refToLp,
        Map<String, XMetaReferenceToLinkPoint> refsToLinkPointsCache) {

        String ownerRid = refToLp.getOwnerRid();
        String refName = refToLp.getReferenceName();
        String key = refName + ownerRid;
        refsToLinkPointsCache.remove(key);
    }

    /**
     * Update the provided link point instance based on the provided object.
     * New link point elements are marked for save or added to newObjects,
     * and elements no longer needed are marked for delete.
     *
     * @param lp the link point object to update
     * @param eObj the object used to update the link point
     * @param oneWayReferenceMap map of one-way references from real objects
     *        that should be represented as references to link points
     * @param factory used to create link point elements
     * @param newObjects collection receiving the references to link point
     *        created; may be null; modified by this method if non-null
     *
     * @throws InvalidUsageException an unexpected exception occurred
     * @throws DataAccessException an exception occurred while querying the
     *         repository
     * @throws ServiceException an exception occurred while querying the
     *         repository
     */
    public void updateLinkPoint(XMetaLinkPoint lp, EObject eObj,
        Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap,
        XMetaLinkPointElementsFactory factory,
        Collection<EObject> newObjects)
        throws InvalidUsageException, DataAccessException, ServiceException {

        // create linkpoint object that we can compare to the existing link
        // point.
        XMetaLinkPoint tempLp = makeLinkPoint(eObj, oneWayReferenceMap,
            XMetaLinkPointElementsFactory.eINSTANCE, tempRefsToLinkPoints_, null);

        updateAttributeValues(lp, tempLp);
        updateReferencedIdentities(lp, tempLp);
        updateReferencesToLinkPoint(lp, tempLp, factory, newObjects);
        updateReferencesFromLinkPoint(lp, tempLp);
    }

    private void updateAttributeValues(XMetaLinkPoint lpExisting,
        XMetaLinkPoint lpNew)
        throws InvalidUsageException, ServiceException {

        List<XMetaAttributeValue> existingAvs = lpExisting.getIdentityAttributeValues();
        List<XMetaAttributeValue> newAvs = lpNew.getIdentityAttributeValues();

        List<XMetaAttributeValue> toAdd = new ArrayList<XMetaAttributeValue>();
        Collection<XMetaAttributeValue> unmatched =
            new ArrayList<XMetaAttributeValue>(existingAvs);

        for (XMetaAttributeValue newAv : newAvs) {
            String attrName = newAv.getAttributeName();
            XMetaAttributeValue match = null;

            for (XMetaAttributeValue existingAv : existingAvs) {
                if (existingAv.getAttributeName().equals(attrName)) {
                    match = existingAv;
                    break;
                }
            }

            if (match == null) {
                toAdd.add(newAv);
            } else {
                match.setStringValue(newAv.getStringValue());
                unmatched.remove(match);
            }
        }

        if (unmatched.size() > 0) {
            sandboxClient_.markForDelete(unmatched);
        }
        sandboxClient_.markForSave(toAdd, null);

        existingAvs.addAll(toAdd);
    }

    private void updateReferencedIdentities(XMetaLinkPoint lpExisting,
        XMetaLinkPoint lpNew)
        throws InvalidUsageException, ServiceException {

        List<XMetaReferencedIdentity> existingRis =
            lpExisting.getReferencedIdentities();
        List<XMetaReferencedIdentity> newRis =
            lpNew.getReferencedIdentities();

        List<XMetaReferencedIdentity> toAdd =
            new ArrayList<XMetaReferencedIdentity>();
        Collection<XMetaReferencedIdentity> unmatched =
            new ArrayList<XMetaReferencedIdentity>(existingRis);

        for (XMetaReferencedIdentity newRi : newRis) {
            String refName = newRi.getReferenceName();
            XMetaReferencedIdentity match = null;

            for (XMetaReferencedIdentity existingRi : existingRis) {
                if (existingRi.getReferenceName().equals(refName)) {
                    match = existingRi;
                    break;
                }
            }

            if (match == null) {
                toAdd.add(newRi);
            } else {
                match.setReferencedRid(newRi.getReferencedRid());
                unmatched.remove(match);
            }
        }

        if (unmatched.size() > 0) {
            sandboxClient_.markForDelete(unmatched);
        }
        sandboxClient_.markForSave(toAdd, null);

        existingRis.addAll(toAdd);
    }

    private void updateReferencesToLinkPoint(XMetaLinkPoint lpExisting,
        XMetaLinkPoint lpNew, XMetaLinkPointElementsFactory factory,
        Collection<EObject> newObjects)
        throws InvalidUsageException, DataAccessException, ServiceException {

        List<XMetaReferenceToLinkPoint> existingList =
            lpExisting.getReferencesToLinkPoint();
        List<XMetaReferenceToLinkPoint> newList =
            lpNew.getReferencesToLinkPoint();

        List<XMetaReferenceToLinkPoint> toAdd =
            new ArrayList<XMetaReferenceToLinkPoint>();
        Collection<XMetaReferenceToLinkPoint> unmatched =
            new ArrayList<XMetaReferenceToLinkPoint>(existingList);

        for (XMetaReferenceToLinkPoint newRtlp : newList) {
            String refName = newRtlp.getReferenceName();
            String ownerRid = newRtlp.getOwnerRid();
            XMetaReferenceToLinkPoint match = null;

            for (XMetaReferenceToLinkPoint existingRtlp : existingList) {
                if (existingRtlp.getReferenceName().equals(refName) &&
                    existingRtlp.getOwnerRid().equals(ownerRid)) {
                    match = existingRtlp;
                    break;
                }
            }

            if (match == null) {
                // Get the owner, which should be an existing object, and get
                // or make a cached reference to link point for it
                AssetImportObjectEnhanced aio =
                    repositoryObjects_.get(ownerRid);
                EObject owner;
                if (aio == null) {
                    owner = null;
                    // One last chance, maybe the owner has already been
                    // retrieved for processing another linkpoint
                    if (otherRetrievedObjects_.containsKey(ownerRid)) {
                        owner = otherRetrievedObjects_.get(ownerRid);
                    } else {
                        throw new ServiceException(
                                "Error processing update references to linkpoint "
                                + refName + " with RID '"
                                + newRtlp.get_xmeta_repos_object_id() + "' ownerRid '" + ownerRid +"'");
                    }
                } else {
                    owner = aio.getMatchingObject();
                }

                EReference ref = (EReference) AssetUtils.getEStructuralFeature(
                    owner.eClass(), refName, true);

                match =
                    getReferenceToLinkPoint(owner, ref, factory,
                        refsToLinkPoints_, newObjects);
                toAdd.add(match);
            } else {
                unmatched.remove(match);
            }

            // Update ordering guidance based on newly imported order

            match.getReferenceValueRids().clear();
            match.getReferenceValueRids().addAll(
                newRtlp.getReferenceValueRids());
        }

        existingList.addAll(toAdd);  // new link point references
        Iterator<XMetaReferenceToLinkPoint> unmatchItr = unmatched.iterator();

        while (unmatchItr.hasNext()) {
            existingList.remove(unmatchItr.next());
        }

        // Delete the unmatched references to link point that no longer
        // have any link point values

        Collection<XMetaReferenceToLinkPoint> aList =
            new ArrayList<XMetaReferenceToLinkPoint>();

        for (XMetaReferenceToLinkPoint rtlp : unmatched) {

            if (rtlp.getReferenceValueLinkPoints().size() == 0) {
                aList.add(rtlp);
                sandboxClient_.markForDelete(aList);
                aList.clear();
            }

        }
    }

    private void updateReferencesFromLinkPoint(XMetaLinkPoint lpExisting,
        XMetaLinkPoint lpNew)
        throws InvalidUsageException, ServiceException {

        List<XMetaReferenceFromLinkPoint> existingList =
            lpExisting.getReferencesFromLinkPoint();
        List<XMetaReferenceFromLinkPoint> newList =
            lpNew.getReferencesFromLinkPoint();

        List<XMetaReferenceFromLinkPoint> toAdd =
            new ArrayList<XMetaReferenceFromLinkPoint>();
        Collection<XMetaReferenceFromLinkPoint> unmatched =
            new ArrayList<XMetaReferenceFromLinkPoint>(existingList);

        for (XMetaReferenceFromLinkPoint newRflp : newList) {
            String refName = newRflp.getReferenceName();
            XMetaReferenceFromLinkPoint match = null;

            for (XMetaReferenceFromLinkPoint existingRflp : existingList) {
                if (existingRflp.getReferenceName().equals(refName)) {
                    match = existingRflp;
                    break;
                }
            }

            if (match == null) {
                toAdd.add(newRflp);
            } else {
                // Replace the referenced rids with those of the new link point

                match.getReferenceValueRids().clear();
                match.getReferenceValueRids().addAll(
                    newRflp.getReferenceValueRids());
                unmatched.remove(match);
            }
        }

        if (unmatched.size() > 0) {
            sandboxClient_.markForDelete(unmatched);
        }
        sandboxClient_.markForSave(toAdd, null);

        existingList.addAll(toAdd);
    }

    /**
     * Unset or remove references to linkpoint objects that have been imported as
     * real objects. Some reference could have already been set, but that is
     * fine because they will just be unset again.
     *
     * @throws ServiceException an exception occurred while getting a EClass
     *         for an object
     * @throws ModelElementSpecificationException an exception occurred while
     *         getting a EReference
     */
    public void unsetLinkPointReferences()
        throws ServiceException, ModelElementSpecificationException {
        for (XMetaReferenceToLinkPoint rtlp : refsToLinkPoints_.values()) {
            String ownerRid = rtlp.getOwnerRid();
            String refName = rtlp.getReferenceName();
            List<XMetaLinkPoint> linkPoints = rtlp.getReferenceValueLinkPoints();

            Set<String> reorderedFeatures = reorderedFeatures_.get(ownerRid);
            boolean featureReportedAsReordered = reorderedFeatures != null &&
                reorderedFeatures.contains(refName);
            if (featureReportedAsReordered) {
                rtlp.setReordered(true);
            }

            Collection<String> linkPointRids =
                new ArrayList<String>(linkPoints.size());
            for (XMetaLinkPoint lp : linkPoints) {
                linkPointRids.add(lp.getObjectRid());
            }

            EObject ownerObj = null;
            AssetImportObjectEnhanced aio = repositoryObjects_.get(ownerRid);
            if (aio != null) {
                // Owner is among the repository objects; fall back to the
                // import object when there is no matching object
                ownerObj = aio.getMatchingObject();
                if (ownerObj == null) {
                    ownerObj = aio.getImportObject();
                }
            } else {
                // Owner may have been retrieved for other processing
                ownerObj = otherRetrievedObjects_.get(ownerRid);
            }
            if (ownerObj == null) {
                continue;
            }

            EReference ref = (EReference) AssetUtils.getEStructuralFeature(
                ownerObj.eClass(), refName, true);
            List<EObject> toRemove = new ArrayList<EObject>();
            List<EObject> values = AssetUtils.getValues(ownerObj, ref);

            for (EObject value : values) {
                String valueRid = AssetUtils.getEObjectId(value);
                if (linkPointRids.contains(valueRid)) {
                    toRemove.add(value);
                }
            }
            values.removeAll(toRemove);
            if (!ref.isMany() && values.size() == 0) {
                ownerObj.eUnset(ref);
            }

            // Once no values are left, the feature no longer counts as
            // reordered
            if (featureReportedAsReordered && values.size() == 0) {
                reorderedFeatures.remove(refName);
                if (reorderedFeatures.size() == 0) {
                    reorderedFeatures_.remove(ownerRid);
                }
            }
        }
    }

    /**
     * Create a stub for the provided linkpoint object and connect it to the
     * objects it references and is referenced by. This may be an unsaved stub
     * of an imported object, or a stub for a linkpoint retrieved from the
     * repository.
     *
     * @param linkPoint the linkpoint object to make a stub of
     * @param isImportObject indicates the stub should represent an
     *        object within the import data
     *
     * @return the stub object
     *
     * @throws InvalidUsageException an unexpected exception occurred
     * @throws DataAccessException an exception occurred while querying the
     *         repository
     * @throws ServiceException an exception occurred while querying the
     *         repository
     */
    public EObject makeStubObject(XMetaLinkPoint linkPoint,
        boolean isImportObject)
        throws InvalidUsageException, DataAccessException, ServiceException {

        String rid = linkPoint.getObjectRid();
        String packageNsUri = linkPoint.getPackageNsUri();
        String className = linkPoint.getClassName();
        EClass eClass = AssetUtils.getEClass(packageNsUri, className, sandboxClient_);
        EPackage ePackage = eClass.getEPackage();
        EFactory eFactory = ePackage.getEFactoryInstance();
        EObject stub = eFactory.create(eClass);
        RIDUtils.assignRidToEObject(rid, stub);

        if (!isImportObject) {
            // Hook up the change tracker so changes to this object are tracked
            stub.eAdapters().add(changeTracker_);
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("Stub created for XMetaLinkPoint instance " +
                    className + " : " + rid);
            }
        }

        setStubObjectFeatures(stub, linkPoint, isImportObject);

        return stub;
    }

    private void setStubObjectFeatures(EObject stub, XMetaLinkPoint lp,
        boolean isImportObject)
        throws InvalidUsageException, DataAccessException, ServiceException {

        setAttributesOfStub(stub, lp);
        setIdentitiesReferencedFromStub(stub, lp, isImportObject);
        setReferencesFromStub(stub, lp, isImportObject);
        setReferencesToStub(stub, lp, isImportObject);
    }

    private void setAttributesOfStub(EObject stub, XMetaLinkPoint lp)
        throws ServiceException, ModelElementSpecificationException {

        AbstractAssetImportIdentityComposer composer = identityHelper_.getIdentityComposer();

        EClass eClass = stub.eClass();
        List<XMetaAttributeValue> attributeValues = lp.getIdentityAttributeValues();

        for (XMetaAttributeValue av : attributeValues) {
            EAttribute attr = (EAttribute)AssetUtils.getEStructuralFeature(
                eClass, av.getAttributeName(), false);
            String stringValue = av.getStringValue();

            Object value;
            try {
                value = composer.decodeAttributeValue(stringValue, attr);
            } catch (Exception e) {
                throw new ServiceException(
                    "Error processing identity attribute for " +
                    eClass.getName() + " with RID '" + lp.getObjectRid() +
                    "': " + e.getMessage(), e);
            }
            stub.eSet(attr, value);
        }
    }

    private void setIdentitiesReferencedFromStub(EObject stub, XMetaLinkPoint lp,
        boolean isImportObject)
        throws InvalidUsageException, DataAccessException, ServiceException {

        EClass eClass = stub.eClass();
        List<XMetaReferencedIdentity> referencedIdents =
            new ArrayList<XMetaReferencedIdentity>(lp.getReferencedIdentities());

        for (XMetaReferencedIdentity ri : referencedIdents) {
            EReference ref = (EReference) AssetUtils.getEStructuralFeature(eClass,
                    ri.getReferenceName(), true);

            String refRid = ri.getReferencedRid();
            String refName = ri.getReferenceName();
            EObject refObj = null;

            if (isImportObject) {
                AssetImportObjectEnhanced aio = importObjects_.get(refRid);
                if (aio == null) {
                    throw new InvalidLinkPointReferencedIdentityException(
                        lp.getObjectRid(), refRid, refName);
                }
                refObj = aio.getImportObject();
                if (refObj == null) {
                    refObj = makeStubObject(aio.getImportXMetaLinkPoint(),
                        isImportObject);
                    aio.setImportObject(refObj, AssetImportObjectEnhanced.STUB);
                }
            } else {
                AssetImportObjectEnhanced aio = repositoryObjects_.get(refRid);
                if (aio == null) {
                    aio = associatedLinkPoints_.get(refRid);
                }
                if (aio != null) {
                    refObj = aio.getMatchingObject();
                    if (refObj == null && aio.getMatchingXMetaLinkPoint() != null) {
                        refObj = makeStubObject(aio.getMatchingXMetaLinkPoint(),
                            isImportObject);
                        aio.setMatchingObject(refObj, AssetImportObjectEnhanced.STUB);
                    }
                } else {
                    List<String> ridList = Arrays.asList(new String[] {refRid});
                    refObj = sandboxClient_.loadEObjectsByRid(
                        ridList, "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore",
                        LoadObjectsByRidOptions.ROOT_ONLY).get(0);
                    if (refObj == null) {
                        for (AssetImportObjectEnhanced cleanupAio : cleanupObjects_) {
                            XMetaLinkPoint cleanupLp = cleanupAio.getMatchingXMetaLinkPoint();
                            if (cleanupLp != null && cleanupLp.getObjectRid() != null &&
                                cleanupLp.getObjectRid().equals(refRid)) {
                                refObj = cleanupAio.getMatchingObject();
                                break;
                            }
                        }
                        if (refObj == null) {
                            XMetaLinkPoint refLinkPoint = queryForLinkPoint(refRid);
                            if (refLinkPoint != null) {
                                refObj = makeStubObject(refLinkPoint, isImportObject);
                                aio = new AssetImportObjectEnhanced();
                                aio.setMatchingLinkPoint(refLinkPoint, AssetImportObjectEnhanced.STUB);
                                aio.setMatchingObject(refObj, AssetImportObjectEnhanced.STUB);
                                associatedLinkPoints_.put(refRid, aio);
                            }
                        }
                    } else {
                        otherRetrievedObjects_.put(refRid, refObj);
                    }
                }
                if (refObj == null) {
                    // Referenced object no longer exists, so delete the
                    // referenced identity
                    Collection<EObject> aList = new ArrayList<EObject>();
                    aList.add(ri);
                    sandboxClient_.markForDelete(aList);
                    logger_.warning("Deleting existing instance of " +
                        "XMetaReferencedIdentity with referencedRid " +
                        refRid + ", for which no object or link point exists.");
                }
            }

            if (refObj != null) {
                if (ref.isMany()) {
                    List<EObject> refValues = (List<EObject>)stub.eGet(ref);
                    refValues.add(refObj);
                } else {
                    stub.eSet(ref, refObj);
                }
            }
        }
    }

    private void setReferencesFromStub(EObject stub, XMetaLinkPoint lp,
        boolean isImportObject)
        throws InvalidUsageException, DataAccessException, ServiceException {

        EClass eClass = stub.eClass();
        List<XMetaReferenceFromLinkPoint> rflps = lp.getReferencesFromLinkPoint();

        for (XMetaReferenceFromLinkPoint rflp : rflps) {
            String refName = rflp.getReferenceName();
            EReference ref = (EReference) AssetUtils.getEStructuralFeature(eClass,
                refName, true);

            List<String> refRids = rflp.getReferenceValueRids();
            for (String refRid: refRids) {
                EObject refObj = null;

                if (isImportObject) {
                    AssetImportObjectEnhanced aio = importObjects_.get(refRid);
                    if (aio != null &&
                        !aio.isExportedAsXmetaLinkPoint()) {
                        refObj = aio.getImportObject();
                    }
                    if (refObj == null) {
                        throw new InvalidReferenceFromLinkPointException(
                            lp.getObjectRid(), refRid, refName);
                    }
                } else {
                    AssetImportObjectEnhanced aio = repositoryObjects_.get(refRid);
                    if (aio != null) {
                        // Only use the matching object when the match is not
                        // a link point
                        if (aio.getMatchingXMetaLinkPoint() == null) {
                            refObj = aio.getMatchingObject();
                        }
                    } else {
                        List<String> ridList = Arrays.asList(new String[] {refRid});
                        refObj = sandboxClient_.loadEObjectsByRid(
                            ridList, "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore",
                            LoadObjectsByRidOptions.ROOT_ONLY).get(0);
                        if (refObj != null) {
                            otherRetrievedObjects_.put(refRid, refObj);
                        }
                    }

                    if (refObj == null) {
                        logger_.warning("An existing instance of " +
                            "XMetaReferenceFromLinkPoint has " + refRid +
                            " as a referenceValueRid, but no object with " +
                            "that rid exists.");
                        continue;
                    }
                }
                if (ref.isMany()) {
                    List<EObject> refValues = (List<EObject>)stub.eGet(ref);
                    refValues.add(refObj);
                } else {
                    stub.eSet(ref, refObj);
                }
            }
        }
    }

    private void setReferencesToStub(EObject stub, XMetaLinkPoint lp,
        boolean isImportObject)
        throws InvalidUsageException, DataAccessException, ServiceException {

        String stubRid = lp.getObjectRid();
        List<XMetaReferenceToLinkPoint> rtlps =
            new ArrayList<XMetaReferenceToLinkPoint>(lp.getReferencesToLinkPoint());
        for (XMetaReferenceToLinkPoint rtlp : rtlps) {
            String refName = rtlp.getReferenceName();
            String ownerRid = rtlp.getOwnerRid();
            EObject ownerObj = null;
            if (isImportObject) {
                AssetImportObjectEnhanced aio = importObjects_.get(ownerRid);
                if (aio != null &&
                    !aio.isExportedAsXmetaLinkPoint()) {
                    ownerObj = aio.getImportObject();
                }
                if (ownerObj == null) {
                    throw new InvalidReferenceToLinkPointException(stubRid,
                        ownerRid, refName);
                }
                // referenced entity is within the import data
                setReferenceToStub(rtlp, ownerObj, stub, isImportObject);
            } else {
                AssetImportObjectEnhanced aio = repositoryObjects_.get(ownerRid);
                if (aio == null) {
                    // Owner is not among the repository objects; remember the
                    // reference so the owner can be loaded later by
                    // queryForRefToLinkPointOwners
                    Set<XMetaReferenceToLinkPoint> ownedRefs =
                        refToLinkPointOwnerMap_.get(ownerRid);
                    if (ownedRefs == null) {
                        ownedRefs = new HashSet<XMetaReferenceToLinkPoint>();
                        refToLinkPointOwnerMap_.put(ownerRid, ownedRefs);
                    }
                    ownedRefs.add(rtlp);
                    continue;
                }

                if (aio.getMatchingXMetaLinkPoint() == null) {
                    ownerObj = aio.getMatchingObject();
                }
                if (ownerObj == null) {
                    // There is no real owner object for this reference, so
                    // there is no point in keeping this reference around.
                    cleanupReferenceToLinkPoint(rtlp);
                    if (logger_.isLoggable(Level.FINE)) {
                        String ownerClassName = rtlp.getOwnerClassName();
                        logger_.fine("Deleting XMetaReferenceToLinkPoint " +
                                "for " + ownerClassName + " : " + ownerRid +
                                " reference '" + refName + "'. " +
                                ownerClassName + " is no longer in the repository.");
                    }
                    continue;
                }
                setReferenceToStub(rtlp, ownerObj, stub, isImportObject);
            }
        }
    }

    private void cleanupReferenceToLinkPoint(XMetaReferenceToLinkPoint rtlp)
        throws InvalidUsageException, DataAccessException, ServiceException {
        Collection<XMetaReferenceToLinkPoint> aList =
            new ArrayList<XMetaReferenceToLinkPoint>();
        aList.add(rtlp);
        sandboxClient_.markForDelete(aList);
        uncacheReferenceToLinkPoint(rtlp, refsToLinkPoints_);
        if (logger_.isLoggable(Level.FINE)) {
            String refName = rtlp.getReferenceName();
            String ownerRid = rtlp.getOwnerRid();
            String ownerClassName = rtlp.getOwnerClassName();
            logger_.fine("Deleting XMetaReferenceToLinkPoint for " + ownerClassName + " : " + ownerRid +
                " reference '" + refName + "'. " + ownerClassName + " is no longer in the repository.");
        }
    }

    private void cleanupReferencesToLinkPoints(List<XMetaReferenceToLinkPoint> rtlps)
        throws InvalidUsageException, DataAccessException, ServiceException {
        sandboxClient_.markForDelete(rtlps);
        for (XMetaReferenceToLinkPoint rtlp : rtlps) {
            uncacheReferenceToLinkPoint(rtlp, refsToLinkPoints_);
            if (logger_.isLoggable(Level.FINE)) {
                String refName = rtlp.getReferenceName();
                String ownerRid = rtlp.getOwnerRid();
                String ownerClassName = rtlp.getOwnerClassName();
                logger_.fine("Deleting XMetaReferenceToLinkPoint for " + ownerClassName + " : " + ownerRid +
                    " reference '" + refName + "'. " + ownerClassName + " is no longer in the repository.");
            }
        }
    }

    private void setReferenceToStub(XMetaReferenceToLinkPoint rtlp,
        EObject ownerObj, EObject stubObj, boolean isImportObject)
        throws InvalidUsageException, DataAccessException, ServiceException {
        String refName = rtlp.getReferenceName();
        String ownerRid = rtlp.getOwnerRid();
        String ownerClassName = rtlp.getOwnerClassName();
        String ownerNsUri = rtlp.getOwnerPackageNsUri();
        EClass ownerClass = AssetUtils.getEClass(ownerNsUri, ownerClassName,
            sandboxClient_);
        EReference eReference = (EReference) AssetUtils.getEStructuralFeature(
            ownerClass, refName, true);
        if (!eReference.isMany()) {
            if (!isImportObject && ownerObj.eGet(eReference) != null) {
                // The repository object already has another value for this
                // reference.  There is no point in keeping this reference
                // around.
                cleanupReferenceToLinkPoint(rtlp);
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Deleting XMetaReferenceToLinkPoint for " +
                            ownerClassName + " : " + ownerRid +
                            " reference '" + refName + "'. The reference now" +
                            " has a real object as its value.");
                }
            } else {
                // set a single value feature
                ownerObj.eSet(eReference, stubObj);
            }
        } else {
            // set a list feature
            List<EObject> refValues = (List<EObject>) ownerObj.eGet(eReference);
            if (!eReference.isOrdered()) {
                // feature not ordered, just add the new stub
                refValues.add(stubObj);
            } else {
                // insert the stub guided by the ordering in the
                // XMetaReferenceToLinkPoint instance and record the feature
                // as reordered when the order can't be kept
                String stubRid = AssetUtils.getEObjectId(stubObj);
                boolean reordered = insertOrderedStub(stubObj, stubRid, rtlp,
                    refValues);
                if (reordered || rtlp.isReordered()) {
                    addReorderedFeature(ownerRid, refName);
                }
            }
        }
    }

    /**
     * Disconnect the stubs created for import objects that are link points
     * from the objects they reference and are referenced by.
     */
    public void disconnectStubObjects()
        throws InvalidUsageException, DataAccessException, ServiceException {
        for (AssetImportObjectEnhanced aio : importObjects_.values()) {
            XMetaLinkPoint lp = aio.getImportXMetaLinkPoint();
            if (lp != null) {
                disconnectStubObject(aio.getImportObject(), lp);
            }
        }
    }

    /**
     * Disconnect the provided stub object from its references.
     *
     * @param stub the stub object
     * @param lp the linkpoint instance describing the stub
     * @throws InvalidUsageException the unexpected happened
     * @throws DataAccessException an error occurred
     * @throws ServiceException an error occurred
     */
    public void disconnectStubObject(EObject stub, XMetaLinkPoint lp)
        throws InvalidUsageException, DataAccessException, ServiceException {
        disconnectReferencesToStub(stub, lp);
        disconnectIdentitiesReferencedFromStub(stub, lp);
    }

    private void disconnectReferencesToStub(EObject stub, XMetaLinkPoint lp)
        throws InvalidUsageException, DataAccessException, ServiceException {

        Iterator<XMetaReferenceToLinkPoint> iter = lp.getReferencesToLinkPoint().iterator();
        while (iter.hasNext()) {
            XMetaReferenceToLinkPoint rtlp = iter.next();
            String refName = rtlp.getReferenceName();
            String ownerClassName = rtlp.getOwnerClassName();
            String ownerNsUri = rtlp.getOwnerPackageNsUri();
            EClass ownerClass = AssetUtils.getEClass(ownerNsUri, ownerClassName,
                sandboxClient_);
            EReference eReference = (EReference) AssetUtils.getEStructuralFeature(
                ownerClass, refName, true);

            // incoming reverse reference must be unset
            EReference eOpposite = eReference.getEOpposite();
            if (eOpposite != null) {
                stub.eUnset(eOpposite);
            } else {
                String ownerRid = rtlp.getOwnerRid();
                AssetImportObjectEnhanced aio = importObjects_.get(ownerRid);
                EObject ownerObject = aio.getImportObject();
                ownerObject.eUnset(eReference);
            }
        }
    }

    private void disconnectIdentitiesReferencedFromStub(EObject stub,
        XMetaLinkPoint lp) throws InvalidUsageException, DataAccessException, ServiceException {

        Iterator<XMetaReferencedIdentity> iter = lp.getReferencedIdentities().iterator();
        while (iter.hasNext()) {
            XMetaReferencedIdentity refIdent = iter.next();
            String refName = refIdent.getReferenceName();

            EClass eClass = stub.eClass();
            EReference eReference = (EReference) AssetUtils.getEStructuralFeature(
                eClass, refName, true);

            // unset the outgoing reference from stub to represent it
            stub.eUnset(eReference);
        }
    }

    /**
     * Returns a collection of the already retrieved real objects that have
     * changes caused by setting fields on the stub.
     *
     * @param stub the stub for which the changes were caused
     * @param lp the linkpoint used to create the stub
     * @return collection of objects that should be tracked for changes
     * @throws ModelElementSpecificationException an exception occurred while
     *         getting an EReference
     */
    public Collection<EObject> changeTrackObjsRelatedToStub(EObject stub,
        XMetaLinkPoint lp) throws ModelElementSpecificationException {
        Collection<EObject> changeSet = new HashSet<EObject>();

        // use referencesToLinkPoint to get owners that we've already got as
        // a non-stub object
        Iterator<XMetaReferenceToLinkPoint> iter = lp.getReferencesToLinkPoint().iterator();
        while (iter.hasNext()) {
            XMetaReferenceToLinkPoint rtlp = iter.next();
            String ownerRid = rtlp.getOwnerRid();
            EObject ownerObj = otherRetrievedObjects_.get(ownerRid);
            if (ownerObj != null) {
                changeSet.add(ownerObj);
            }
        }

        // Use the containment referencesFromLinkPoint to get the objects the
        // stub contains and, if we've already got a non-stubbed version of
        // that object, add it to the change set
        EClass eClass = stub.eClass();
        Iterator<XMetaReferenceFromLinkPoint> iter2 = lp.getReferencesFromLinkPoint().iterator();
        while (iter2.hasNext()) {
            XMetaReferenceFromLinkPoint rflp = iter2.next();
            String refName = rflp.getReferenceName();
            EReference ref = (EReference) AssetUtils.getEStructuralFeature(eClass,
                refName, true);
            if (!ref.isContainment()) {
                continue;
            }
            List<String> refRids = rflp.getReferenceValueRids();
            for (String refRid : refRids) {
                EObject refObj = otherRetrievedObjects_.get(refRid);
                if (refObj != null) {
                    changeSet.add(refObj);
                }
            }
        }

        // See if this object has a containment or opposite identity reference
        // and, if so, whether we've already got the referenced object
        Iterator<XMetaReferencedIdentity> iter3 = lp.getReferencedIdentities().iterator();
        while (iter3.hasNext()) {
            XMetaReferencedIdentity ri = iter3.next();
            EReference ref = (EReference) AssetUtils.getEStructuralFeature(eClass,
                    ri.getReferenceName(), true);

            if (ref.getEOpposite() != null || ref.isContainment()) {
                String refRid = ri.getReferencedRid();
                EObject refObj = otherRetrievedObjects_.get(refRid);
                if (refObj != null) {
                    changeSet.add(refObj);
                }
            }
        }

        return changeSet;
    }

    private boolean insertOrderedStub(EObject stub, String stubRid,
        XMetaReferenceToLinkPoint refToLinkPoint,
        List<EObject> existingValues)
        throws ServiceException {

        // attempt to validate the existing order with the ordering in the
        // xmetareftolinkpoint instance and insert the stub at its guided
        // position

        List<String> guidingRids = refToLinkPoint.getReferenceValueRids();
        int [] indices = new int[existingValues.size()];
        boolean orderingConflict = AssetUtils.correlate(existingValues,
            guidingRids, true, false, indices);
        boolean reordered = false;

        int insertAt = -1;
        if (orderingConflict) {
            reordered = true;
        } else {
            // check whether the stub appears in the guiding Rids at all
            int placeholderPos = guidingRids.indexOf(stubRid);
            if (placeholderPos == -1) {
                reordered = true;
            } else {
                // Find gaps in the guiding Rids.  These indicate there are
                // values in the existing values that aren't in the guiding Rids
                for (int i=0; i<existingValues.size(); i++) {
                    int existingIx = indices[i];
                    if (existingIx == -1) {
                        reordered = true;
                    } else {
                        if (insertAt == -1 && placeholderPos < existingIx) {
                            insertAt = i;
                        }
                    }
                }
            }
        }

        if (insertAt == -1) {
            existingValues.add(stub);
        } else {
            existingValues.add(insertAt, stub);
        }
        return reordered;
    }

    private XMetaLinkPoint queryForLinkPoint(String objectRid)
        throws InvalidUsageException, DataAccessException, ServiceException {
        XMetaLinkPoint linkPoint = null;
        String queryString = "select lp from lp in XMetaLinkPoint where lp.objectRid = '" +
            objectRid + "'";
        ObjectQueryOptions vQOptions = new ObjectQueryOptions();

        List<EObject> resultq =
            sandboxClient_.executeObjectQuery(queryString, LINKPOINT_PACKAGE.getNsURI(),
                vQOptions, null);
        for (EObject entry : resultq) {
            linkPoint = (XMetaLinkPoint)entry;
            cacheReferencesToLinkPoint(linkPoint, refsToLinkPoints_);
        }

        return linkPoint;
    }

    /**
     * Match the provided collection of RIDs for objects being imported with
     * XMetaLinkPoint instances describing objects in the repository. Any
     * matches are correctly assigned to the import objects.
     *
     * @param notMatchedRids collection of imported objects for which matches
     *        were not yet found
     * @param searchRidToImportRid map from the rids searched for to the rids
     *        of the imported objects, can be null
     * @param matchByRIDOnly indicate whether the matching should be by rid only
     *
     * @throws InvalidUsageException an exception occurred querying for
     *         link points
     * @throws ServiceException an error occurred
     */
    public void matchObjectsToLinkPointsByRid(
        Collection<String> notMatchedRids,
        Map<String, String> searchRidToImportRid,
        boolean matchByRIDOnly)
        throws InvalidUsageException,ServiceException, DataAccessException {
        List<String> matchedRids = new ArrayList<String>();
        StringBuilder ridBuffer = new StringBuilder();
        Iterator<String> iter = notMatchedRids.iterator();
        int batchCount = 0;
        while (iter.hasNext()) {
            String importRid = iter.next();

            ridBuffer.append(", '");
            ridBuffer.append(importRid);
            ridBuffer.append('\'');

            if (++batchCount % INLIST_BATCH_SIZE != 0 && iter.hasNext() ||
                ridBuffer.length() <= 0) {
                continue;
            }
            queryLinkPointsByRidList(ridBuffer, matchedRids, searchRidToImportRid, matchByRIDOnly);
            batchCount = 0;
            ridBuffer.setLength(0);
        }

        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Found " + matchedRids.size() +
                " XMetaLinkPoint matches for import objects.");
        }
    }


    private void queryLinkPointsByRidList(StringBuilder searchRids,
        List<String> matchedRids,
        Map<String, String> searchRidToImportRid,
        boolean matchByRIDOnly)
        throws InvalidUsageException, ServiceException, DataAccessException {

        StringBuilder queryBuffer =
            new StringBuilder(LINKPOINT_BY_RIDLIST_XMQL);
        queryBuffer.append(searchRids.substring(2));  // skip the first ', '
        queryBuffer.append(')');
        String queryString = queryBuffer.toString();
        String pkgNsUri = XMetaLinkPointElementsPackage.eINSTANCE.getNsURI();

        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Executing query: " + queryString);
        }

        ObjectQueryOptions oQOptions = new ObjectQueryOptions();
        List<EObject> queryResult =
            sandboxClient_.executeObjectQuery(queryString, pkgNsUri, oQOptions, null);
        for (EObject entry : queryResult) {
            XMetaLinkPoint match = (XMetaLinkPoint) entry;
            String matchRid = match.getObjectRid();
            String importRid = null;
            if (searchRidToImportRid != null) {
                importRid = searchRidToImportRid.get(matchRid);
            }
            if (importRid == null) {
                importRid = matchRid;
            }

            AssetImportObjectEnhanced aio = importObjects_.get(importRid);
            if (aio.getMatchingXMetaLinkPoint() != null) {
                String message = "Link point query found multiple matches for " + match.getClassName() +
                    " " + match.getObjectRid();
                logger_.severe(message);
                throw new ServiceException(message);
            }

            EClass importClass = aio.getImportObject().eClass();
            EClass matchClass = AssetUtils.getEClass(
                match.getPackageNsUri(), match.getClassName(), sandboxClient_);
            if (matchClass.equals(importClass)) {
                cacheReferencesToLinkPoint(match, refsToLinkPoints_);
                matchedRids.add(matchRid);
                aio.setMatchingLinkPoint(match, AssetImportObjectEnhanced.STUB);
                if (matchByRIDOnly) {
                    aio.getObjectMetadata().getMatches().add(new MatchData(
                            match.getObjectRid(), match.get_xmeta_repos_object_id()));
                }
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Link point query found match for " +
                        match.getClassName() + " " + match.getObjectRid());
                }
            } else {
                handleEClassMismatch(matchRid, matchClass, aio);
            }
        }
    }

    private void handleEClassMismatch(String matchRid, EClass matchClass,
        AssetImportObjectEnhanced aio)
        throws ServiceException, InvalidParameterException {
        String importRid = aio.getImportRid();
        EClass importClass = aio.getImportObject().eClass();
        String message = null;

        String infix = "";
        if (aio.getImportXMetaLinkPoint() != null) {
            infix = "link point for ";
        }

        if (matchRid.equals(importRid)) {
            message = "Imported " + infix + importClass.getName() +
                " with RID " + importRid + " was matched by RID to a " +
                "link point for " + matchClass.getName();
            logger_.severe(message);
            throw new ServiceException(message);
        }

        message = "ImportObjectMetadata for imported " + infix + importClass.getName() +
            " with RID " + importRid + " specified matching RID " + matchRid +
            ", which belongs to a link point for " + matchClass.getName();
        logger_.severe(message);
        throw new InvalidParameterException(message);
    }

    /**
     * Find the link points referenced by XMetaReferenceToLinkPoint instances
     * owned by the provided objects. Link points not among the repository
     * objects are recorded as associated link points.
     *
     * @param rids collection of rids for objects for which associated
     *        link points are being searched
     * @param notImportedRids set of rids of link points which should be
     *        ignored
     *
     * @throws ServiceException an error occurred
     */
    public void checkForAssociatedLinkPoints(Collection<String> rids,
        Set<String> notImportedRids) throws ServiceException, DataAccessException {
        StringBuilder ridBuffer = new StringBuilder(64 *
            (rids.size() < INLIST_BATCH_SIZE ? rids.size() : INLIST_BATCH_SIZE));
        Iterator<String> iter = rids.iterator();
        int batchCount = 0;
        while (iter.hasNext()) {
            String rid = iter.next();

            ridBuffer.append(", '");
            ridBuffer.append(rid);
            ridBuffer.append('\'');

            if (++batchCount % INLIST_BATCH_SIZE != 0 && iter.hasNext() ||
                ridBuffer.length() <= 0) {
                continue;
            }
            queryLinkPointsByRefToLps(ridBuffer, notImportedRids);
            batchCount = 0;
            ridBuffer.setLength(0);
        }
    }

    private void queryLinkPointsByRefToLps(StringBuilder ridBuffer,
        Set<String> notImportedRids)
        throws ServiceException, DataAccessException {
        try {
            StringBuilder queryBuffer =
                new StringBuilder(LINKPOINT_BY_REFTOLP_XMQL);
            queryBuffer.append(ridBuffer.substring(2));  // skip first comma
            queryBuffer.append(')');
            String queryString = queryBuffer.toString();

            // Execute the query via the client
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("Executing query: " + queryString);
            }
            String pkgNsUri = XMetaLinkPointElementsPackage.eINSTANCE.getNsURI();

            ObjectQueryOptions oQOptions = new ObjectQueryOptions();
            List<EObject> queryResult =
                sandboxClient_.executeObjectQuery(queryString, pkgNsUri, oQOptions, null);
            for (EObject entry : queryResult) {
                XMetaLinkPoint lp = (XMetaLinkPoint)entry;
                String rid = lp.getObjectRid();
                if (notImportedRids.contains(rid)) {
                    continue;
                }
                cacheReferencesToLinkPoint(lp, refsToLinkPoints_);
                AssetImportObjectEnhanced aio =
                    repositoryObjects_.get(rid);
                if (aio == null) {
                    aio = new AssetImportObjectEnhanced();
                    aio.setMatchingLinkPoint(lp, AssetImportObjectEnhanced.STUB);
                    associatedLinkPoints_.put(rid, aio);
                }
            }
        } catch (InvalidUsageException e) {
            throw new ServiceException("InvalidUsageException finding " +
                "XMetaLinkPoints associated with real object.", e);
        }
    }

    /**
     * Load the owners of the XMetaReferenceToLinkPoint instances collected
     * by owner rid during the import. For owners that exist, the references
     * are set from the owner to the matching objects of their link points;
     * references whose owner no longer exists are deleted.
     *
     * @throws ServiceException an exception occurred during
     *         the query against the repository
     * @throws DataAccessException an exception occurred during some
     *         data access operation
     */
    public void queryForRefToLinkPointOwners() throws ServiceException, DataAccessException {
        if (refToLinkPointOwnerMap_.size() == 0) {
            return;
        }

        try {
            logger_.fine("Executing query by RID for owners of XMetaReferenceToLinkPoint instances.");
            ArrayList<String> ownerRidList =
                new ArrayList<String>(refToLinkPointOwnerMap_.keySet());
            ArrayList<XMetaReferenceToLinkPoint> rtlpsToDelete =
                new ArrayList<XMetaReferenceToLinkPoint>();
            String pkgNsUri = XMetaLinkPointElementsPackage.eINSTANCE.getNsURI();
            ProxyStrategyOptions strategyOptions = new ProxyStrategyOptions();
            strategyOptions.setControlledDepth(1);
            LoadObjectsByRidOptions options = new LoadObjectsByRidOptions();
            options.setProxyRetrievalStrategy(ProxyStrategy.CONTROLLED_DEPTH);
            options.setProxyRetrievalOptions(strategyOptions);
            List<EObject> queryResultObjs =
                sandboxClient_.loadEObjectsByRid(ownerRidList, pkgNsUri, options);
            int i = 0;
            for (EObject entry : queryResultObjs) {
                String ownerRid = ownerRidList.get(i);
                Set<XMetaReferenceToLinkPoint> refToLinkPointSet =
                    refToLinkPointOwnerMap_.get(ownerRid);
                if (entry == null) {
                    rtlpsToDelete.addAll(refToLinkPointSet);
                } else {
                    EObject owner = entry;
                    otherRetrievedObjects_.put(ownerRid, owner);
                    for (XMetaReferenceToLinkPoint rtlp : refToLinkPointSet) {
                        List<XMetaLinkPoint> refValLps =
                            new ArrayList<XMetaLinkPoint>(
                                rtlp.getReferenceValueLinkPoints());
                        for (XMetaLinkPoint refValueLp : refValLps) {
                            AssetImportObjectEnhanced valueAio =
                                repositoryObjects_.get(refValueLp.getObjectRid());
                            if (valueAio == null) {
                                // value is not among the repository objects
                                continue;
                            }
                            setReferenceToStub(rtlp, owner,
                                valueAio.getMatchingObject(), false);
                        }
                    }
                }
                i++;
            }
            if (rtlpsToDelete.size() > 0) {
                cleanupReferencesToLinkPoints(rtlpsToDelete);
            }
        } catch (InvalidRIDException e) {
            throw new ServiceException("Invalid RID encountered.", e);
        } catch (InvalidUsageException e) {
            throw new ServiceException("InvalidUsageException querying for owner of XMetaReferenceToLinkPoint instance.", e);
        }
    }

    private void updateReferencedIdentities(String oldRid, String newRid)
        throws InvalidUsageException, DataAccessException, ServiceException {

        String queryString = "select ri from ri in XMetaReferencedIdentity where ri.referencedRid = '" +
            oldRid + "'";
        boolean wasDisabled = changeTracker_.isDisabled();
        if (wasDisabled) {
            changeTracker_.enable();
        }

        ObjectQueryOptions oqOptions = new ObjectQueryOptions();

        List<EObject> resultq =
            sandboxClient_.executeObjectQuery(
                queryString, LINKPOINT_PACKAGE.getNsURI(), oqOptions, null);
        for (EObject entry : resultq) {
            if (entry == null) {
                continue;
            }
            XMetaReferencedIdentity refIdent = (XMetaReferencedIdentity)entry;
            refIdent.setReferencedRid(newRid);
        }

        if (wasDisabled) {
            changeTracker_.disable();
        }
    }

    /**
     * Mark for deletion XMetaReferenceToLinkPoint instances with no reference
     * value linkpoints in them.
     *
     * @throws InvalidUsageException the unexpected happened
     * @throws ServiceException an exception occurred marking objects for deletion
     */
    public void markRefToLinkPointsForDelete()
        throws InvalidUsageException, ServiceException {
        Collection<XMetaReferenceToLinkPoint> toBeDeleted =
            new ArrayList<XMetaReferenceToLinkPoint>();

        for (XMetaReferenceToLinkPoint rtlp : refsToLinkPoints_.values()) {
            if (rtlp.getReferenceValueLinkPoints().size() == 0) {
                toBeDeleted.add(rtlp);
            }
        }

        if (toBeDeleted.size() > 0) {
            for (XMetaReferenceToLinkPoint rtlp : toBeDeleted) {
                uncacheReferenceToLinkPoint(rtlp, refsToLinkPoints_);
            }
            sandboxClient_.markForDelete(toBeDeleted);
        }
    }

    /**
     * Helper method to determine whether an object is stored in the
     * repository either as a real object or as a linkpoint.
     *
     * @param aio import object that is an imported linkpoint object or an
     *        object retrieved from the repository that is the match or the
     *        rid override for the import object
     * @return true if the object is stored as a real object or as a
     *         linkpoint, false otherwise
     */
    public boolean isStoredAsStubOrReal(AssetImportObjectEnhanced aio) {
        boolean isStoredAsReal = false;
        boolean isStoredAsStub = false;

        if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL ||
            aio.getMatchingObjectType() == AssetImportObjectEnhanced.REAL) {
            isStoredAsReal = true;
        } else {
            if (useExportedLinkPointFormat_) {
                // XMetaLinkPoint objects that aren't in XMetaLinkPointFormat are
                // real objects
                isStoredAsStub = !aio.isExportedAsXmetaLinkPoint();
            } else {
                EClass eClass = aio.getImportObject().eClass();
                boolean isLpClassExceptional = exceptionalLinkPointClasses_.contains(eClass);
                isStoredAsStub = useExternalLinkPointFormat_ && !isLpClassExceptional ||
                    !useExternalLinkPointFormat_ && isLpClassExceptional;
            }
        }

        return isStoredAsReal || isStoredAsStub;
    }

    /**
     * Resolve and delete the linkpoint representation of a real object.
     * This method is intended to be called when the real object is being
     * reused and a linkpoint object represents the same object.
     *
     * @param aio linkpoint import object that is now a duplicate
     *
     * @throws ServiceException an exception occurred while adding references
     * @throws DataAccessException an exception occurred
     * @throws InvalidUsageException an exception occurred
     */
    public void cleanupLinkPointDuplicate(AssetImportObjectEnhanced aio)
        throws ServiceException, InvalidUsageException, DataAccessException {
        EObject realObject = aio.getMatchingObject();
        XMetaLinkPoint linkPoint = aio.getMatchingXMetaLinkPoint();
        if (linkPoint == null) {
            logger_.warning("There is some problem with the logic that determines linkpoint. " +
                    "LinkPointHelper.cleanupLinkPointDuplicate() is called with null in linkpoint. " +
                    "EClass: " + aio.getImportObject().eClass().getName() +
                    "; Imported object RID : " + aio.getImportRid() +
                    "; Matching Object ID: " + aio.getMatchingRid());
            return;
        }
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Resolving existing linkpoint with rid '" + aio.getImportRid() +
                "' to existing " + linkPoint.getClassName() + " with rid '" +
                    aio.getMatchingRid());
        }

        // Set the references described by XMetaReferenceFromLinkPoint
        // instances on the real object.

        resolveExistingReferencesFromLinkPoint(linkPoint, realObject);

        // Set the references described by XMetaReferenceToLinkPoint
        // instances from their owners to the real object.

        resolveExistingReferencesToLinkPoint(linkPoint, realObject);

        // Finally, point referenced identities at the real object's RID
        // and delete the linkpoint

        updateReferencedIdentities(linkPoint.getObjectRid(), aio.getMatchingRid());
        Collection<XMetaLinkPoint> aList = new ArrayList<XMetaLinkPoint>();
        aList.add(linkPoint);
        sandboxClient_.markForDelete(aList);
        aList.clear();
    }

    private void resolveExistingReferencesFromLinkPoint(XMetaLinkPoint linkPoint,
        EObject realObject)
        throws InvalidReferenceFromLinkPointException, InvalidUsageException,
        DataAccessException, ServiceException {
        EClass eClass = realObject.eClass();
        List<XMetaReferenceFromLinkPoint> referencedLPs =
            new ArrayList<XMetaReferenceFromLinkPoint>(linkPoint.getReferencesFromLinkPoint());
        for (XMetaReferenceFromLinkPoint ref : referencedLPs) {
            String refName = ref.getReferenceName();
            List<String> refRids = ref.getReferenceValueRids();

            EReference eReference = (EReference) AssetUtils.getEStructuralFeature(
                eClass, refName, true);
            List<EObject> existingValues = AssetUtils.getValues(realObject, eReference);
            for (String refRid : refRids) {
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Using XMetaReferenceFromLinkPoint to set reference " + "'" + refName + "' to: " + refRid);
                }
                EObject refObj = null;
                AssetImportObjectEnhanced aio = repositoryObjects_.get(refRid);
                if (aio == null) {
                    List<String> ridList = Arrays.asList(new String[] {refRid});
                    refObj = sandboxClient_.loadEObjectsByRid(
                            ridList, "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore",
                            LoadObjectsByRidOptions.ROOT_ONLY).get(0);
                } else {
                    refObj = aio.getMatchingObject();
                }
                if (refObj == null) {
                    logger_.warning("An existing instance of " + "XMetaReferenceFromLinkPoint has " + refRid +
                            " as a referenceValueRid, but no object with " +
                            "that rid exists.");
                    continue;
                } else {
                    if (eReference.isMany()) {
                        existingValues.add(refObj);
                    } else if (existingValues.size() == 0) {
                            realObject.eSet(eReference, refObj);
                    }

                }
            }
        }
    }

    private void resolveExistingReferencesToLinkPoint(XMetaLinkPoint linkPoint,
        EObject realObject)
        throws ServiceException, InvalidUsageException, DataAccessException,
        InvalidReferenceToLinkPointException {

        List<XMetaReferenceToLinkPoint> referencedLPs =
            new ArrayList<XMetaReferenceToLinkPoint>(linkPoint.getReferencesToLinkPoint());
        for (XMetaReferenceToLinkPoint ref : referencedLPs) {
            String refName = ref.getReferenceName();
            String ownerRid = ref.getOwnerRid();
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("Using XMetaReferenceToLinkPoint to set reference " +
                        "'" + refName + "' from: " + ownerRid);
            }
            List<String> ridList = Arrays.asList(new String[] {ownerRid});
            EObject ownerObj = null;
            AssetImportObjectEnhanced aio = repositoryObjects_.get(ownerRid);
            if (aio == null) {
                ownerObj = sandboxClient_.loadEObjectsByRid(
                    ridList, "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore",
                    LoadObjectsByRidOptions.ROOT_ONLY).get(0);
            } else {
                ownerObj = aio.getMatchingObject();
            }
            if (ownerObj == null) {
                if (logger_.isLoggable(Level.FINE)) {
                    String ownerClass = ref.getOwnerClassName();
                    logger_.fine("Deleting XMetaReferenceToLinkPoint for " + ownerClass + " : " + ownerRid +
                        " reference '" + refName + "'. " + ownerClass + " is no longer in the repository.");
                }
                Collection<XMetaReferenceToLinkPoint> aList =
                    new ArrayList<XMetaReferenceToLinkPoint>();
                aList.add(ref);
                sandboxClient_.markForDelete(aList);
                aList.clear();
                continue;
            }
            EClass ownerClass = ownerObj.eClass();
            EReference eReference = (EReference) AssetUtils.getEStructuralFeature(
                ownerClass, refName, true);

            // don't break a single-valued opposite relationship that is
            // already set
            EReference eOpposite = eReference.getEOpposite();
            if (eOpposite != null && !eOpposite.isMany()) {
                if (realObject.eGet(eOpposite) != null) {
                    continue;
                }
            }

            List<EObject> existingValues = AssetUtils.getValues(ownerObj, eReference);
            if (eReference.isMany()) {
                existingValues.add(realObject);
                if (eReference.isOrdered()) {
                    addReorderedFeature(ownerRid, refName);
                }
            } else {
                if (existingValues.size() == 0) {
                        ownerObj.eSet(eReference, realObject);
                }
            }
        }
    }

    private void addReorderedFeature(String ownerRid, String featureName) {
        Set<String> featuresOfOwner = reorderedFeatures_.get(ownerRid);
        if (featuresOfOwner == null) {
            featuresOfOwner = new HashSet<String>();
            reorderedFeatures_.put(ownerRid, featuresOfOwner);
        }
        featuresOfOwner.add(featureName);
    }

    /**
     * Update the rid and values of identity attributes in an existing link
     * point from preprocessing data.
     *
     * @param lp the linkpoint object being updated
     * @param objectChanges PreprocessData object containing the updates
     */
    public static void propagateAttributeChanges(XMetaLinkPoint lp,
            PreprocessData objectChanges) {
        lp.setObjectRid(objectChanges.getEndingRid());
        Map<String, PreprocessData.ChangedAttribute> changes =
                new HashMap<String, PreprocessData.ChangedAttribute>();
        for (PreprocessData.ChangedAttribute change:
                objectChanges.getChangedAttributes()) {
            changes.put(change.getAttributeName(), change);
        }
        List<XMetaAttributeValue> values = lp.getIdentityAttributeValues();
        for (XMetaAttributeValue av : values) {
            PreprocessData.ChangedAttribute change =
                    changes.get(av.getAttributeName());
            if (change != null) {
                av.setStringValue(change.getNewValue());
            }
        }
    }

    /**
     * Update RIDs of referenced objects in an existing link point.
     *
     * @param lp the linkpoint object being updated
     * @param startRidToEndRidMap map of RIDs proposed by the provider for the
     *        object being imported to the final RIDs used for the object after
     *        import preprocessing
     */
    public static void propagateRidChanges(XMetaLinkPoint lp,
        Map<String, String> startRidToEndRidMap) {
        Iterator<XMetaReferencedIdentity> iter =
            lp.getReferencedIdentities().iterator();
        while (iter.hasNext()) {
            XMetaReferencedIdentity ri = iter.next();
            String newRid = startRidToEndRidMap.get(ri.getReferencedRid());
            if (newRid != null) {
                ri.setReferencedRid(newRid);
            }
        }

        Iterator<XMetaReferenceToLinkPoint> rtlpIter =
            lp.getReferencesToLinkPoint().iterator();
        while (rtlpIter.hasNext()) {
            XMetaReferenceToLinkPoint rtlp = rtlpIter.next();

            String newOwnerRid = startRidToEndRidMap.get(rtlp.getOwnerRid());
            if (newOwnerRid != null) {
                rtlp.setOwnerRid(newOwnerRid);
            }
            replaceRidsInList(rtlp.getReferenceValueRids(),
                startRidToEndRidMap);
        }

        Iterator<XMetaReferenceFromLinkPoint> rflpIter =
            lp.getReferencesFromLinkPoint().iterator();
        while (rflpIter.hasNext()) {
            XMetaReferenceFromLinkPoint rflp = rflpIter.next();

            replaceRidsInList(rflp.getReferenceValueRids(),
                startRidToEndRidMap);
        }
    }

    public static void replaceRidsInList(List<String> ridList,
            Map<String, String> startRidToEndRidMap) {
        boolean listChanged = false;
        List<String> newRidList = new ArrayList<String>();
        for (String rid : ridList) {
            String newRid = startRidToEndRidMap.get(rid);
            if (newRid == null) {
                newRidList.add(rid);
            } else {
                listChanged = true;
                newRidList.add(newRid);
            }
        }
        if (listChanged) {
            ridList.clear();
            ridList.addAll(newRidList);
        }
    }
}
