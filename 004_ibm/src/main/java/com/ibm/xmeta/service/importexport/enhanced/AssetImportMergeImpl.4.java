package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.importexport.LostContext;
import com.ibm.iis.xmeta.importexport.UnsetReference;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Merges an imported object graph into repository data. It prunes objects that cannot be imported
 * or that fail minimum-cardinality auto-delete rules. It applies auto-delete to existing
 * repository objects and collects the rids of changed, displaced and unimported objects.
 */
public class AssetImportMergeImpl 
{
	private static final Logger logger_ = Logger.getLogger(AssetImportMergeImpl.class.getName());

	private static final XMetaAssetInterchangePackage ASSET_PACKAGE = 
		XMetaAssetInterchangePackage.eINSTANCE;
	private static final XMetaLinkPointElementsPackage LINKPOINT_PACKAGE = 
		XMetaLinkPointElementsPackage.eINSTANCE;

	private ISandboxClient sandboxClient_ = null;
	private boolean deleteDisplacedObjects_ = false;
	private ImportErrorStatus errorStatus_;
	@SuppressWarnings("unused")
	private int errorStatusInitialSize_ = 0;
	private Set<String> changedObjectRids_ = null;
	private List<String> displacedObjectRids_ = null;
	private List<String> notImportedRids_ = null;
	private Map<String, Set<String>> reorderedFeatures_ = null;
	private boolean someObjectsMatched_ = false;
	private boolean someValuesMayNotBeUsed_ = false;
	private Map<String, AssetImportObjectEnhanced> importObjects_ = null;

	private Map<String, AssetImportObjectEnhanced> repositoryObjects_ = null;
	private Set<AssetImportObjectEnhanced> matchedLinkPoints_ = null;
	private List<AssetImportObjectEnhanced> objectsToMerge_ = null;
	private Set<String> notImportedMatchingRids_ = null;
	private Set<EObject> placeholdersToDelete_ = null;
	private Map<EClass, Set<EReference>> inverseRefRulesMap_ = null;
	private Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap_ = null;
	private HashMap<String, EObject> orphanObjects_ = null;
	private HashMap<String, LostContext> lostContextMap_ = null;
	private Set<AssetImportObjectEnhanced> candidatesForNoImport_ = null;
	private Map<EObject, Set<EReference>> autoDeleteExistingObjects_ = null;
	private Map<EClass, Set<EReference>> autoDeleteClasses_ = null;

	private static String DATA_FIELD = "DataField"; //$NON-NLS-1$
	private static String INDEX = "Index"; //$NON-NLS-1$
	private static String KEY = "Key"; //$NON-NLS-1$
	private static String CANDIDATE_KEY = "CandidateKey"; //$NON-NLS-1$
	private static String FOREIGN_KEY = "ForeignKey"; //$NON-NLS-1$
	private static String INDEX_MEMBER = "IndexMember"; //$NON-NLS-1$
	private static String KEY_COMPONENT = "KeyComponent"; //$NON-NLS-1$


	/**
	 * Map the one-way references held by imported or matching objects, organized by the referenced object.
	 * 
	 * @param supplementaryObjectsMap further objects whose one-way references are also mapped
	 */
	private Map<EObject, Map<EReference, List<EObject>>> mapOneWayRepositoryReferences(
			Map<String, EObject> supplementaryObjectsMap)
	{
		Map<EObject, Map<EReference, List<EObject>>> oneWayRefsMap = new HashMap<EObject, Map<EReference, List<EObject>>>();
		for(AssetImportObjectEnhanced aio: importObjects_.values())
		{
			EObject eObj = null;
			// Once objects have been matched, the one-way references held by the repository-side
			// matching objects are mapped instead of those in the import graph.
			if(someObjectsMatched_)
			{
				eObj = aio.getMatchingObject();
			}
			else
				eObj = aio.getImportObject();
			addToOneWayReferencesMap(oneWayRefsMap, eObj);
		}
		for(EObject eObj: supplementaryObjectsMap.values())
		{
			addToOneWayReferencesMap(oneWayRefsMap, eObj);
		}
		return oneWayRefsMap;
	}
	private void addToOneWayReferencesMap(Map<EObject, Map<EReference, List<EObject>>> oneWayRefsMap,
			EObject potentialSourceObj)
	{
		if(potentialSourceObj == null)
			return;
		for(EReference ref: potentialSourceObj.eClass().getEAllReferences())
		{
			// Only references without an EOpposite are collected. EMF updates the other side of a
			// bidirectional reference by itself when one side is unset, but one-way references to
			// a pruned object have to be removed by hand.
			if(ref.getEOpposite() == null)
			{
				List<EObject> values = AssetUtils.getValues(potentialSourceObj, ref);
				for(EObject value: values)
				{
					addToReferencedByMap(oneWayRefsMap, ref, potentialSourceObj, value);
				}
			}
		}
	}

	/**
	 * Record the rids of the displaced objects and, if displaced objects are to be deleted,
	 * mark them for delete.
	 */
	@SuppressWarnings("unused")
	private void processDisplacedObjects() throws ServiceException, InvalidUsageException
	{
		if(orphanObjects_.size() > 0)
		{
			// Displaced rids are recorded whether or not the displaced objects are deleted.
			displacedObjectRids_.addAll(orphanObjects_.keySet());
			if(deleteDisplacedObjects_)
				sandboxClient_.markForDelete(orphanObjects_.values());
		}
	}

	

	/**
	 * Prune the import graph of any objects which can't be merged with repository data and obey constraints.
	 * @param inverseRefsMap Contains all of the non-containment references in the import graph organized by the referenced object
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	private void pruneImportGraph(Map<EObject, Map<EReference,List<EObject>>> inverseRefsMap) 
	throws InvalidUsageException, DataAccessException, ServiceException
	{
		// Remove the objects that will not be imported, and their references, from the graph
		Collection<AssetImportObjectEnhanced> noImportObjects = checkCandidatesForNoImport();
		boolean someObjectsNotImported = noImportObjects.size() > 0;
		// The one-way reference map is built before any object is pruned, so it still records
		// every holder of a reference to an object about to be pruned.
		Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap = prepareForPruning(someObjectsNotImported);
		if (someObjectsNotImported)
		{
			for(AssetImportObjectEnhanced aio : noImportObjects)
			{
				pruneObject(aio, oneWayReferenceMap);
			}

			// "Disallowed" objects have been removed from the model, they should not be revisited in other candidate checks
			candidatesForNoImport_.removeAll(noImportObjects);  

			// Repeat the auto-delete checks for the remaining candidates
			propagateAutoDelete(noImportObjects, oneWayReferenceMap);
		}

		// Redo the matching of the graph and record the objects that are no longer merged
		if(someObjectsNotImported || someValuesMayNotBeUsed_)
		{
			// Matching results and the problems reported after errorStatusInitialSize_ are cleared
			// first, so that revisiting the pruned graph does not report them a second time.
			clearMatchingResults();
			// Drop the problems reported after the initial size of the error status
			errorStatus_.resetProblems(errorStatusInitialSize_);
			revisitImportedObjectGraph(noImportObjects, inverseRefsMap);

			// Link point matches are cleared after revisiting, so only the objects left in the
			// merge are considered afterwards.
			matchedLinkPoints_.clear();
			for(AssetImportObjectEnhanced aio: importObjects_.values())
			{
				if(!objectsToMerge_.contains(aio))
				{
					// Get the rid to report for the object that is not imported 
					String reportRid = aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid();
					notImportedRids_.add(reportRid);
					if(aio.getMatchingRid() != null)
					{
						notImportedMatchingRids_.add(aio.getMatchingRid());
						// also dismiss any reordered features recorded for the matching object
						reorderedFeatures_.remove(aio.getMatchingRid());
					}
					// With matched objects, an unmerged object only costs its matching
					// placeholder, which is deleted. Without matches, it is cut out of the import
					// graph like an excluded candidate.
					if(someObjectsMatched_)
					{
						// A matching placeholder object of an object that is not merged gets deleted
						if(aio.getMatchingXMetaLinkPoint() != null && aio.getMatchingObject() != null)
						{
							placeholdersToDelete_.add(aio.getMatchingObject());
						}
					}
					else
						pruneObject(aio, oneWayReferenceMap);
				}
			}
		}
	}
	
	private void pruneObject(AssetImportObjectEnhanced aio
			, Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap)
	throws DataAccessException, ServiceException
	{
		EObject eObj = aio.getImportObject();
		// Unset the references from the object and the one-way references to it
		unsetRefsFromObjectToPrune(eObj);
		unsetRefsToObjectToPrune(eObj, oneWayReferenceMap);
	}

	/**
	 * Determine which of the candidates should not be imported: unresolved link
	 * points and objects which fail the auto-delete checks
	 * @return collection of all import objects which are to be pruned
	 */
	private Collection<AssetImportObjectEnhanced> checkCandidatesForNoImport()
	throws DataAccessException, ServiceException
	{
		List<AssetImportObjectEnhanced> noImportObjects = new ArrayList<AssetImportObjectEnhanced>();

		// The result is always a new modifiable list, even when there are no candidates.
		if (candidatesForNoImport_.size() == 0)
			return noImportObjects;

		Iterator<AssetImportObjectEnhanced> iter = candidatesForNoImport_.iterator();
		while(iter.hasNext())
		{
			AssetImportObjectEnhanced aio = iter.next();
			// Objects of import type 3 are excluded outright, without the auto-delete check.
			if (aio.getImportObjectType() == 3)
			{
				noImportObjects.add(aio);
				if (logger_.isLoggable(Level.FINE))
				{
					String rid = aio.getExportRid() == null
							? aio.getImportRid() : aio.getExportRid();
					EClass eClass = aio.getImportObject().eClass();
					logger_.fine("Excluding unresolved link point for " //$NON-NLS-1$ 
						+ eClass.getName() + " with RID: " //$NON-NLS-1$ 
						+ rid + " from the import."); //$NON-NLS-1$ 
				}
			}
			else
			{
				boolean exclude = checkAutoDeleteObject(aio);
				if(exclude)
					noImportObjects.add(aio);
			}
		}

		return noImportObjects;
	}
	private boolean checkAutoDeleteObject(AssetImportObjectEnhanced aio) 
	throws DataAccessException, ServiceException
	{
		EClass eClass = (EClass)aio.getImportObject().eClass();
		boolean exclude = false;
		StringBuilder refNames = new StringBuilder();
		Set<EReference> autoDeleteRefs = autoDeleteClasses_.get(eClass);
		// Classes without auto-delete rules are never excluded.
		if(autoDeleteRefs == null)
			return false;
		// All auto-delete references are checked, with no early exit, so that the log line names
		// every violated reference. substring(2) drops the leading ", ".
		Iterator<EReference> iter = autoDeleteRefs.iterator();
		while(iter.hasNext())
		{
			EReference ref = iter.next();
			boolean violation = checkAutoDeleteReference(aio, ref);
			if(violation)
			{
				exclude = true;
				if(logger_.isLoggable(Level.FINE))
				{
					refNames.append(", "); //$NON-NLS-1$
					refNames.append(ref.getName());
				}
			}
		}
		if(exclude && logger_.isLoggable(Level.FINE))
		{
			String rid = aio.getExportRid() == null
					? aio.getImportRid() : aio.getExportRid();
			logger_.fine("Auto-delete is excluding " + eClass.getName()//$NON-NLS-1$ 
				+ " with RID: " + rid //$NON-NLS-1$ 
				+ " from the import. Minimum values not present for " //$NON-NLS-1$
				+ refNames.toString().substring(2));
		}
		return exclude;
	}
	@SuppressWarnings("unchecked")
	private boolean checkAutoDeleteReference(AssetImportObjectEnhanced ownerAio
			,EReference ref)
	throws DataAccessException, ServiceException
	{
		EObject ownerObj = ownerAio.getImportObject();
		boolean refViolatesRequirements = false;
		List<AssetImportObjectEnhanced> endValues = new ArrayList<AssetImportObjectEnhanced>();
		List<EObject> importValues = AssetUtils.getValues(ownerObj, ref);
		for(EObject importValue: importValues)
		{
			String importRid = AssetUtils.getEObjectId(importValue);
			AssetImportObjectEnhanced valueAio = importObjects_.get(importRid);
			// A value whose import object type is 3 and whose matching object type is not 1 is
			// only logged, never added to endValues, so it does not help meet the minimum.
			if(valueAio.getImportObjectType() == 3
					&& valueAio.getMatchingObjectType() != 1)
			{
				String rid = ownerAio.getExportRid() == null
				? ownerAio.getImportRid() : ownerAio.getExportRid();
				logger_.fine("AutoDelete reference "//$NON-NLS-1$
					+ ref.getName() + " of " //$NON-NLS-1$
					+ ownerObj.eClass().getName() 
					+ " with RID: " + rid  //$NON-NLS-1$ 
					+ " refers to an unresolved link point.");//$NON-NLS-1$		
			}
			else
			{
				// If there is an EOpposite merge rule defined, and it implies that the element
				// should not be set due to the existing repository data, don't count it as an import value
				EReference opposite = ref.getEOpposite();
				// Values whose matching object keeps its existing data under the opposite
				// reference's merge rule are left out of the count. With EXISTING_DATA they are
				// always left out. With EXISTING_DATA_IF_NOT_NULL they are left out only when the
				// matching object already holds values for the opposite.
				if(opposite != null && valueAio.getMatchingObjectType() == 1)
				{
					EObject valueMatchingObj = valueAio.getMatchingObject();
					MergeAction oppositeMergeAction = getReferenceMergeAction(valueMatchingObj.eClass(), opposite,
							false, valueAio.getImportObjectType(), valueAio.getMatchingObjectType());
					if(oppositeMergeAction == MergeAction.EXISTING_DATA)
					{
						String rid = ownerAio.getExportRid() == null
						? ownerAio.getImportRid() : ownerAio.getExportRid();
						logger_.fine("AutoDelete reference "//$NON-NLS-1$
							+ ref.getName() + " of " //$NON-NLS-1$ 
							+ ownerObj.eClass().getName()
							+ " with RID: " + rid  //$NON-NLS-1$ 
							+ " has a value that will not be set due to the EOpposite merge rule.");//$NON-NLS-1$
						continue; // Don't add this to the import values
					}
					else if(oppositeMergeAction == MergeAction.EXISTING_DATA_IF_NOT_NULL)
					{
						List<EObject> values = AssetUtils.getValues(valueMatchingObj, opposite);
						if(values.size() > 0)
						{
							String rid = ownerAio.getExportRid() == null
							? ownerAio.getImportRid() : ownerAio.getExportRid();
							logger_.fine("AutoDelete reference "//$NON-NLS-1$ 
									+ ref.getName() + " of "//$NON-NLS-1$ 
									+ ownerObj.eClass().getName() + " with RID: " //$NON-NLS-1$ 
									+ rid + " has a value that will not be set due to the EOpposite merge rule.");//$NON-NLS-1$
							continue; // Don't add this to the import values
						}
					}
				}
				endValues.add(valueAio);
			}
		}
		// A reference counts as violated when it has no counted values at all or fewer than its
		// lower bound. Even a lower bound of 0 demands one value: with lower bound 2 and one
		// counted value it fails, and with lower bound 0 and no values it also fails.
		if(endValues.size() == 0 || endValues.size() < (int)ref.getLowerBound())
			refViolatesRequirements = true;
		
		return refViolatesRequirements;
	
	}
	/*
	 * Check all auto-delete objects for a new list of candidates to be pruned, based
	 * on the minimum cardinality requirements.
	 */
	private void propagateAutoDelete(Collection<AssetImportObjectEnhanced> noImportObjects
			, Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap)
	throws DataAccessException, ServiceException
	{
		List<AssetImportObjectEnhanced> pruneList = null;
		// Pruning one object unsets its references and can drop other candidates below their
		// minimum. The check repeats until a pass excludes nothing. It ends because each excluded
		// object leaves candidatesForNoImport_.
		do
		{
			pruneList = new ArrayList<AssetImportObjectEnhanced>();
			
			for(AssetImportObjectEnhanced aio: candidatesForNoImport_)
			{
				boolean exclude = checkAutoDeleteObject(aio);
				if(exclude)
				{
					pruneList.add(aio);
					// noImportObjects must be modifiable. The caller passes it on to
					// revisitImportedObjectGraph, which then sees the propagated exclusions too.
					noImportObjects.add(aio);
					pruneObject(aio, oneWayReferenceMap);
				}
			}
			// "Disallowed" objects have been removed from the model, they should not be revisited in other candidate checks
			candidatesForNoImport_.removeAll(pruneList);
		} while(pruneList.size() > 0);

		
	}
	/**
	 * Unset all of the references from this object. For references that use the
	 * inverse reference rules, the object is first removed from the inverse
	 * reference map entries of the referenced objects.
	 */
	@SuppressWarnings("unchecked")
	private void unsetRefsFromObjectToPrune(EObject eObj) 
	throws DataAccessException, ServiceException
	{
		// get references on the object to be pruned that use the inverse references rules (all reference values
		// must be deregistered from the inverse reference map)
		for(EReference ref: eObj.eClass().getEAllReferences())
		{	
			// The values are removed from inverseRefsMap_ before eUnset, because once the
			// reference is unset its values can no longer be read.
			Set<EReference> inverseEntry = inverseRefRulesMap_.get(eObj.eClass());
			if (inverseEntry != null && inverseEntry.contains(ref))
			{
				List<EObject> values = AssetUtils.getValues(eObj, ref);
				for (EObject eObj2 : values)
				{
					Map<EReference, List<EObject>> inverseRefs = inverseRefsMap_.get(eObj2);
					if (inverseRefs != null)
					{
						List<EObject> sourceObjects = inverseRefs.get(ref);
						if (sourceObjects != null)
							sourceObjects.remove(eObj);
					}
				}						
			}
			// unset the reference on the object
			eObj.eUnset(ref); 				
		}
	}
	/**
	 * Unset all of the one-way references to this object held by
	 * other objects.
	 */
	private void unsetRefsToObjectToPrune(EObject eObj
			,Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap)
	{
		// A null map means no one-way references are tracked, and nothing is unset.
		if(oneWayReferenceMap == null)
			return;
		Map<EReference, List<EObject>> oneWayRefs = oneWayReferenceMap.get(eObj);
		if(oneWayRefs != null)
		{
			Iterator<Entry<EReference, List<EObject>>> iter = oneWayRefs.entrySet().iterator();
			while(iter.hasNext())
			{
				Entry<EReference, List<EObject>> entry = iter.next();
				EReference ref = entry.getKey();
				List<EObject> sourceObjs = entry.getValue();
				for(EObject source: sourceObjs)
				{
					// A many-valued holder loses only this one element, while a single-valued
					// holder has its reference unset.
					if (ref.isMany())
					{
						@SuppressWarnings("unchecked")
						List<EObject> values = (List<EObject>) source.eGet(ref);
						values.remove(eObj);
					}
					else
						source.eUnset(ref);
				}
			}
			
		}
	}
	
	/*
	 * For each repository object that has been eligible for delete due to the unset
	 * of a minimum cardinality reference as the result of the import, check if the 
	 * reference still lacks its minimum values.
	 */
	private void applyAutoDeleteToExistingObjects()
	throws ServiceException, InvalidUsageException, DataAccessException
	{
		if(autoDeleteExistingObjects_.size() == 0)
			return;
		List<EObject> dontDelete = new ArrayList<EObject>(autoDeleteExistingObjects_.size());
		Iterator<Entry<EObject, Set<EReference>>> iter = autoDeleteExistingObjects_.entrySet().iterator();
		while(iter.hasNext())
		{
			Entry<EObject, Set<EReference>> entry = iter.next();
			EObject candidate = entry.getKey();
			Set<EReference> refs = entry.getValue();
			Iterator<EReference> iter2 = refs.iterator();
			boolean delete = false;
			StringBuilder refNames = new StringBuilder();
			while(iter2.hasNext())
			{
				EReference ref = iter2.next();
				List<EObject> values = AssetUtils.getValues(candidate, ref);
				// A reference that has regained enough values no longer counts against the
				// candidate. Its entry is dropped from the candidate's lost context, matched on
				// reference name, class name and package namespace URI, and only the first match
				// is removed.
				if (values.size() != 0 && values.size() >= ref.getLowerBound())
				{
					// The reference holds enough values, so remove it from the unset references
					// of the candidate's lost context
					String candidateRid = AssetUtils.getEObjectId(candidate);
					LostContext lc = lostContextMap_.get(candidateRid);					
					List<UnsetReference> unsetReferences = lc.getUnsetReferences();
					int refIndex = -1;
					for (int i=0; i<unsetReferences.size(); i++)
					{
						UnsetReference unsetRef = unsetReferences.get(i);
						EClass refClass = (EClass) ref.eContainer();
						String refPkg = refClass.getEPackage().getNsURI();
						if ((unsetRef.getRefToContextName().equals(ref.getName()))
								&&(unsetRef.getRefToContextClass().equals(refClass.getName()))
								&&(unsetRef.getRefToContextPkg().equals(refPkg)))
						{
							refIndex = i;
							break;
						}
					}					
					if (refIndex != -1)
					{
						lc.getUnsetReferences().remove(refIndex);
					}
					continue;
				}
				if(deleteDisplacedObjects_ && orphanObjects_.containsKey(candidate)) // ignoring any violations which are due strictly to the delete
					continue;
				delete = true;
				if(logger_.isLoggable(Level.FINE))
				{
					refNames.append(", ");
					refNames.append(ref.getName());	
				}	
			}
			if(delete)
			{
				if(logger_.isLoggable(Level.FINE))
				{
					String candidateRid = AssetUtils.getEObjectId(candidate);
					logger_.fine("Auto-delete will be performed on " + candidate.eClass().getName()//$NON-NLS-1$ 
						+ " with RID: " + candidateRid //$NON-NLS-1$ 
						+ ". Lacks minimum values for " //$NON-NLS-1$ 
						+ refNames.toString().substring(2));
				}
			}
			else
				dontDelete.add(candidate);
		}
		// Remove any objects for which the delete has been skipped
		for(EObject eobj: dontDelete)
		{
			autoDeleteExistingObjects_.remove(eobj);
		}
		// Mark the remaining objects that have a rid for delete
		List<EObject> toDelete = new ArrayList<EObject>();
		// Only objects that have a rid are marked for delete.
		for(EObject eObj: autoDeleteExistingObjects_.keySet())
		{
			if(AssetUtils.getEObjectId(eObj) != null)
				toDelete.add(eObj);	
		}
		if(toDelete.size() > 0)
			sandboxClient_.markForDelete(toDelete);

	}
	
	/**
	 * Collect the rids of the changed objects in the sandbox change set, trace the
	 * containers of changed data fields, indexes, index members, keys and key components
	 * back by query, and mark these containers for save.
	 */
	private void identifyChangedObjects() 
	throws ServiceException, InvalidUsageException, DataAccessException
	{
		// load all changed objects from the change set
		Collection<EObject> changeSet = sandboxClient_.getChangeSet();
		for(EObject changed: changeSet)
		{
			EPackage pkg = changed.eClass().getEPackage();
			// Asset interchange and link point elements are never reported as changed objects.
			if(pkg.equals(ASSET_PACKAGE) || pkg.equals(LINKPOINT_PACKAGE))
				continue;
			String changedRid = AssetUtils.getEObjectId(changed);
			AssetImportObjectEnhanced aio = repositoryObjects_.get(changedRid);
			if(aio != null)
			{
				int reposObjType = aio.getMatchingObjectType();
				// A changed repository object is recorded only if its matching type is 1, or 3
				// without a link point. Changed objects that are not repository objects are always
				// recorded.
				if(reposObjType == 1 || 
						(reposObjType == 3 && 
								aio.getMatchingXMetaLinkPoint() == null))
				changedObjectRids_.add(changedRid);
			}
			else
				changedObjectRids_.add(changedRid);
		}
		
		// determine if any of the changed objects are of the containment classes
		// whose containers can be traced back by query
		
		List<String> dataFieldRids = new ArrayList<String>();
		List<String> indexRids = new ArrayList<String>();
		List<String> indexMemberRids = new ArrayList<String>();
		List<String> keyRids = new ArrayList<String>();
		List<String> keyComponentRids = new ArrayList<String>();
		
		if(changedObjectRids_ != null && changedObjectRids_.size() > 0)
		{
			Map<String, EClass> classInfoMap = sandboxClient_.getClassInfoByRid(changedObjectRids_);
			Iterator<Entry<String, EClass>> iter2 = classInfoMap.entrySet().iterator();
			while(iter2.hasNext())
			{
				Entry<String, EClass> entry = iter2.next();
				EClass eClass = entry.getValue();
				if(eClass.getName().equals(DATA_FIELD))
				{
					String dataFieldRid = entry.getKey();
					dataFieldRids.add(dataFieldRid);					
				}
				else if(eClass.getName().equals(INDEX))
				{	
					String indexRid = entry.getKey();
					indexRids.add(indexRid);
				}			
				else if(eClass.getName().equals(INDEX_MEMBER))
				{	
					String indexMemberRid = entry.getKey();
					indexMemberRids.add(indexMemberRid);
				}
				else if(eClass.getName().equals(CANDIDATE_KEY) || 
						eClass.getName().equals(FOREIGN_KEY) || 
						eClass.getName().equals(KEY))
				{	
					String keyRid = entry.getKey();
					keyRids.add(keyRid);
				}
				else if(eClass.getName().equals(KEY_COMPONENT))
				{	
					String keyComponentRid = entry.getKey();
					keyComponentRids.add(keyComponentRid);
				}
			}
		}
		
		// Execute queries to trace the containment hierarchy back to the container
		// objects and mark these containers for save.
		List<Object[]> queryResult = null;
		Set<String> ridsToSave = new HashSet<String>();

		if(dataFieldRids.size() > 0)
		{
			queryResult = executeQuery(DATA_FIELD, dataFieldRids);
			ridsToSave.addAll(getContainerRids(queryResult));
		}
		if(indexMemberRids.size() > 0)
		{
			queryResult = executeQuery(INDEX_MEMBER, indexMemberRids);
			// Containers of index members are indexes, so the traceback continues one level up.
			// The intermediate indexes are saved as well.
			List<String> indexMemContainerRids = new ArrayList<String>(getContainerRids(queryResult));
			ridsToSave.addAll(indexMemContainerRids);
			// the containers of index members are indexes, so continue the
			// traceback
			queryResult = executeQuery(INDEX, indexMemContainerRids);
			ridsToSave.addAll(getContainerRids(queryResult));
		}
		if(indexRids.size() > 0)
		{
			queryResult = executeQuery(INDEX, indexRids);
			ridsToSave.addAll(getContainerRids(queryResult));	
		}
		if(keyComponentRids.size() > 0)
		{
			queryResult = executeQuery(KEY_COMPONENT, keyComponentRids);
			// the containers of key components are keys, so continue the
			// traceback
			List<String> keyCompContainerRids = new ArrayList<String>(getContainerRids(queryResult));
			// The keys that contain key components are saved along with the containers found for
			// those keys.
			ridsToSave.addAll(keyCompContainerRids);
			queryResult = executeQuery(KEY, keyCompContainerRids);
			ridsToSave.addAll(getContainerRids(queryResult));
		}
		if(keyRids.size() > 0)
		{
			queryResult = executeQuery(KEY, keyRids);
			ridsToSave.addAll(getContainerRids(queryResult));
		}

		markContainersForSave(new ArrayList<String>(ridsToSave));
	}
	
	private Set<String> getContainerRids(List<Object[]> queryResult)
	throws DataAccessException, InvalidUsageException, ServiceException
	{
		Set<String> rids = new HashSet<String>();
		for(Object[] row: queryResult)
		{
			// The first column of each query row holds the container rid.
			String rid = (String)row[0];
			rids.add(rid);
			// Containers found by the traceback are also reported as changed objects.
			changedObjectRids_.add(rid);
		}
		return rids;
	}
}
