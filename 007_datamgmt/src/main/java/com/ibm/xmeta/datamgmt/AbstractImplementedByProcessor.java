/*
 * Creates, removes and queries implementedBy references between source-side assets and target-side
 * assets, and lists the targets a source could be given. The public methods resolve each side's
 * EClass and check the pairing against getValidSourceTargetAssetTypes. They read existing
 * references with value queries through the sandbox client, gather changes into one
 * EReferenceUpdateRequest and apply it with a single updateByRid call. When the source class is a
 * container, its children are handled recursively: the set path pairs children by identity
 * attribute values, and the unset path follows children's existing references. Most child and
 * container reads use ForUpdate.ALL, so those objects are locked before the update. Subclasses
 * supply the class combinations, containment relations, root containers, restriction classes and
 * indirect-reference from clauses, and the constructor supplies the namespace used for source-side
 * reads.
 */
package com.ibm.xmeta.datamgmt;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import com.ibm.iis.xmeta.client.exception.data.ObjectNotFoundException;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import ASCLModel.ASCLModelPackage;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.client.option.EReferenceUpdateRequest;
import com.ibm.iis.xmeta.client.option.EReferenceUpdateRequestEntry;
import com.ibm.iis.xmeta.client.option.UpdateAction;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EClassImpl;
import org.eclipse.osgi.util.NLS;

/**
 * Base class implementing code that is common to setting/unsetting implementedBy relationship,
 * and querying assets that implement or are implemented by in either forward/reverse direction.
 * 
 */
public abstract class AbstractImplementedByProcessor implements IImplementedByProcessor {

  
  /**
   * Namespace URI for source-side reads that go through getNsUri: source locks, source containers,
   * source children and the status and potential-target queries. Target-side reads pass CM_NS_URI
   * instead.
   */
  private String nsUri_ = null ;

  /**
   * Namespace passed with reads of target-side objects: target containers, target children and
   * target locks. getPotentialTargetRidsForRootContainers repeats the same literal in a local
   * variable.
   */
  private static final String CM_NS_URI = "http:///4.0/ASCLModel.ecore";

  private static QueryOptions queryOptions_ = QueryOptions.ROOT_ONLY;

  /**
   * Built on first use by getValidTargetRootTypesByAssetModel and shared by all instances. Because
   * it is volatile and is assigned only after both entries are put, another thread reading it sees
   * a filled map.
   */
  private static volatile Map<AssetModelType, EClass> validTargetRootTypeByAssetModel_ = null;

  /**
   * MessageFormat pattern. {0} is the from clause returned by getIndirectRefQuery and {1} is the
   * formatted source rid list. A from clause F and a list L therefore give "select rid(s), rid(t)
   * from F where rid(s) in (L)", whose rows are (source rid, indirectly reached target rid).
   */
  private static final String INDIRECT_REF_XMQL_TEMPLATE = "select rid(s), rid(t) from {0} "
                                                             + "where rid(s) in ({1})";

  /**
   * The uri is kept as the source-side namespace and is returned by getNsUri.
   */
  public AbstractImplementedByProcessor(String uri)
  {
    nsUri_ = uri;
  }  
    
  /**
   * {@inheritDoc}
   */
  public DataMgmtSetImplementedByResult setImplementedByRelationship(
                                                                     MetadataManagementSupport support,
                                                                     Collection<ImplementedByRids> implementedByRidsColl)
                                                                                                                         throws ServiceException,
                                                                                                                         DataAccessException,
                                                                                                                         InvalidUsageException {
    // Validation runs before any relation is read. getClassInfoAndValidateCombinations throws for
    // a null pair, a class that is not accepted as source or target, or a pairing missing from
    // getValidSourceTargetAssetTypes; otherwise it returns a single source-to-target class entry.
    MetadataManagementSupport.checkNull(new String[] { "MetadataManagementSupport",
        "implementedByRids" }, new Object[] { support, implementedByRidsColl });
    // Assets need to be valid types & combinations.
    Map<EClass, EClass> sourceTargetClass = getClassInfoAndValidateCombinations(support,
                                                                             implementedByRidsColl);

    Collection<String> unmatchedSourceRids = Collections.emptyList();
    Collection<String> unmatchedTargetRids = Collections.emptyList();

    // The map is null only for an empty input. In that case the empty input is returned as the set
    // pairs, with empty unmatched lists, and no query or update is made.
    if (sourceTargetClass == null || sourceTargetClass.size() == 0) {
      return new DataMgmtSetImplementedByResult(implementedByRidsColl, unmatchedSourceRids,
          unmatchedTargetRids);
    }

    DataMgmtSetImplementedByResult result = null;
    // checkExistingRelations fills this with the input pairs that are not yet related. These pairs
    // form the top-level SET entry. For containers, the child pairs newly linked by
    // addMatchingContainedObjects are appended, and the list is returned as the set pairs of the
    // result.
    Collection<ImplementedByRids> implByRelSetRids = new ArrayList<ImplementedByRids>();

    EClass sourceClass = null;
    EClass targetClass = null;

    // set source & target classes
    for (EClass eClass : sourceTargetClass.keySet()) {
      sourceClass = eClass;
      targetClass = sourceTargetClass.get(sourceClass);
    }

    // check if relation already exists
    checkExistingRelations(support, implementedByRidsColl, sourceClass, targetClass,
        implByRelSetRids, true);

    // if it is a container, all objects contained inside source & target are related
    // based on container-container relationship.
    // if it is a contained object, its container relationship has to be checked.
    if (isRootContainerType(sourceClass) == false) {
      // Runs on the pairs still to be set, so pairs that are already related skip this check. It
      // throws unless, for each pair, the source's container is already joined to the target's
      // container by an implementedBy reference. Its container reads also lock the given objects.
      checkRelationshipOfContainers(support, implByRelSetRids, sourceClass, targetClass);
    }

    // Get IMPLEMENTED_BY relation
    EReference implementedByRelation = getImplementedByRelation(sourceClass, targetClass);
    // Convert to map form
    Map<String, List<String>> sourceTargetMap = getMapOfSourceTargetRids(implByRelSetRids);
    
    // One request carries the top-level SET entry plus any child entries added by
    // addMatchingContainedObjects. Everything is applied by the single updateByRid call further
    // down, and nothing is sent before it.
    EReferenceUpdateRequest updateRequest = new EReferenceUpdateRequest();
    updateRequest.setUpdateAction(UpdateAction.SET);
    EReferenceUpdateRequestEntry requestEntry = new EReferenceUpdateRequestEntry(sourceTargetMap,
        implementedByRelation, sourceClass);
    updateRequest.addRequestEntry(requestEntry);

    // Container sources also have their children matched and linked. For other sources only the
    // given pairs are updated.
    boolean checkContainedObjects = isContainerType(sourceClass); 
    if ( checkContainedObjects) {
      // check that there is no potential indirect reference
      checkIndirectReferenceExists(support, implementedByRidsColl, sourceClass, targetClass, false) ;

      // Fresh mutable lists replace the immutable empty ones, because addMatchingContainedObjects
      // appends unmatched rids to them.
      unmatchedSourceRids = new ArrayList<String>();
      unmatchedTargetRids = new ArrayList<String>();

      // Iterates the whole input rather than only the pairs still to be set. Children of a pair
      // that was already related are therefore still matched and linked.
      for (ImplementedByRids implRid : implementedByRidsColl) {
        // add contained relationships (matching identity)
        addMatchingContainedObjects(support, implRid.getSourceRid(), sourceClass, implRid.getTargetRid(),
            targetClass, implByRelSetRids, unmatchedSourceRids, unmatchedTargetRids, updateRequest);
      }
    }

    // The first write of the method. If a check above throws, no update has been sent, although
    // rows read with ForUpdate.ALL were locked by then.
    support.updateByRid(updateRequest); 
    result = new DataMgmtSetImplementedByResult(implByRelSetRids, unmatchedSourceRids,
        unmatchedTargetRids);

    return result;
  }

  /**
   * {@inheritDoc}
   */
  public Collection<ImplementedByRids> unSetImplementedByRelationship(
                                                                      MetadataManagementSupport support,
                                                                      Collection<ImplementedByRids> implementedByRids)
                                                                                                                      throws ServiceException,
                                                                                                                      DataAccessException,
                                                                                                                      InvalidUsageException {

    // Same validation as the set path. For an empty input the next check returns the input
    // unchanged, without any query.
    MetadataManagementSupport.checkNull(new String[] { "MetadataManagementSupport",
        "implementedByRids" }, new Object[] { support, implementedByRids });
    // Find out source class & target class in combination
    Map<EClass, EClass> sourceTargetClass = getClassInfoAndValidateCombinations(support,
                                                                             implementedByRids);

    if (sourceTargetClass == null || sourceTargetClass.size() == 0) {
      return implementedByRids;
    }

    // return rids
    Collection<ImplementedByRids> implByUnSetRids = new ArrayList<ImplementedByRids>();

    EClass sourceClass = null;
    EClass targetClass = null;

    // set source & target classes
    for (EClass eClass : sourceTargetClass.keySet()) {
      // The map has a single entry, so these assignments run once.
      sourceClass = eClass;
      targetClass = sourceTargetClass.get(sourceClass);
    }

    // check if the implemented by relation exists
    checkExistingRelations(support, implementedByRids, sourceClass, targetClass, implByUnSetRids,
        false);

    // Get IMPLEMENTED_BY relation
    EReference implementedByRelation = getImplementedByRelation(sourceClass, targetClass);
    // Convert to map form
    Map<String, List<String>> sourceTargetMap = getMapOfSourceTargetRids(implByUnSetRids);
    
    EReferenceUpdateRequest updateRequest = new EReferenceUpdateRequest();
    // UNSET removes the listed targets from each source's implementedBy reference.
    // checkExistingRelations was called with set false, so only pairs that currently exist reach
    // the request. Pairs that were not related are left out of both the request and the returned
    // collection.
    updateRequest.setUpdateAction(UpdateAction.UNSET);
    EReferenceUpdateRequestEntry requestEntry = new EReferenceUpdateRequestEntry(sourceTargetMap,
        implementedByRelation, sourceClass);
    updateRequest.addRequestEntry(requestEntry);

    // if it is a container, all contained objects are related
    boolean unsetContainedElements = isContainerType(sourceClass); 
    // For container sources, the children's relations are unset too, and reading those children
    // with lock set also locks them. Non-container sources instead lock their top-level objects
    // through lockRids.
    if (unsetContainedElements) {
      // remove all contained objects relations
      for (ImplementedByRids implRid : implementedByRids) {
        // Only pairs that were found related descend into their children.
        // addRelatedContainedObjects appends the child pairs it unsets to implByUnSetRids, and
        // that collection is what the method returns.
        if (implByUnSetRids.contains(implRid)) {
          // Go down the ownership hierarchy.
          addRelatedContainedObjects(support, implRid.getSourceRid(), sourceClass, implRid.getTargetRid(),
              targetClass, implByUnSetRids, updateRequest);
        }
      }
    }
    else
    {
      // lock the top-level objects; this also validates that they exist
      lockRids(support, implByUnSetRids, sourceClass, targetClass);
    }
    
    // Sends the top-level UNSET entry and any child entries together.
    support.updateByRid(updateRequest); 

    return implByUnSetRids;
  }
  
  /**
   * {@inheritDoc}
   */
  public Collection<ImplementedByRids> queryAssetsImplementedBy(MetadataManagementSupport support,
                                                                Collection<String> targetRids,
                                                                EClass limitClass)
                                                                                  throws ServiceException,
                                                                                  DataAccessException,
                                                                                  InvalidUsageException {
    // Works in the reverse direction: given target rids, it finds source objects whose
    // implementedBy reference points at them.
    MetadataManagementSupport.checkNull(new String[] { "MetadataManagementSupport", "targetRids" },
        new Object[] { support, targetRids });

    // An empty input returns an immutable empty list before the sandbox client is used.
    if (targetRids.size() == 0) {
      return Collections.emptyList();
    }
    
    ISandboxClient sandboxClient = support.getSandboxClient();
    // The whole collection resolves to one class through validateImplementedByRids, which throws
    // if that class is not a target of any valid combination.
    EClass targetClass = validateImplementedByRids(support, targetRids, false);

    // not a valid type. Will return empty collection.
    if (targetClass == null) {
      // The validation logic is defined in call to validateImplementedByRid
      // if invalid combination, an exception will be thrown.
      return Collections.emptyList();
    }

    // Built from getAllValidSourceTargetAssetTypes, the subclass map of all combinations. The
    // forward query and the set and unset paths use getValidSourceTargetAssetTypes instead. For
    // each source class that lists the target class, the map holds the reference to navigate
    // inversely.
    Map<EClass, EReference> sourceClassRelationMap = getValidSourceClassRelationMap(targetClass);
    String targetRidsString = MetadataManagementSupport.formatRidsForWhereClause(targetRids);
    // if source class specified
    if (limitClass != null) {
      // limitClass must be one of the source classes that reference targetClass in that map;
      // otherwise an InvalidParameterException is thrown before any query.
      if (sourceClassRelationMap.containsKey(limitClass) == false) {
        // not a valid type for restricting/limiting query
        throw new InvalidParameterException(Messages.exception_invalidClassForRestrictingSearch);
      }
      return getRidsImplementBy(sandboxClient, targetRidsString, targetClass, limitClass,
          sourceClassRelationMap.get(limitClass));
    }

    Collection<ImplementedByRids> implementedByRidsColl = new ArrayList<ImplementedByRids>();
    // One inverse query per candidate source class, each using that class's own reference. The
    // results are concatenated in the map's iteration order.
    for (EClass sourceClass : sourceClassRelationMap.keySet()) {
      Collection<ImplementedByRids> implRids = getRidsImplementBy(sandboxClient, targetRidsString,
          targetClass, sourceClass, sourceClassRelationMap.get(sourceClass));
      implementedByRidsColl.addAll(implRids);
    }

    return implementedByRidsColl;
  }

  /**
   * {@inheritDoc}
   */
  public Collection<ImplementedByRids> queryAssetsThatImplement(MetadataManagementSupport support,
                                                                Collection<String> sourceRids,
                                                                EClass limitClass)
                                                                                  throws ServiceException,
                                                                                  DataAccessException,
                                                                                  InvalidUsageException {
    MetadataManagementSupport.checkNull(new String[] { "MetadataManagementSupport", "sourceRids" },
        new Object[] { support, sourceRids });
    if (sourceRids.size() == 0) {
      return Collections.emptyList();
    }

    ISandboxClient sandboxClient = support.getSandboxClient();
    // Resolves the single class of the source rids and throws if it is not a key of
    // getValidSourceTargetAssetTypes.
    EClass sourceClass = validateImplementedByRids(support, sourceRids, true);

    // not a valid type. Will return empty collection.
    if (sourceClass == null) {
      // The validation logic is defined in call to validateImplementedByRid
      // if invalid combination, an exception will be thrown.
      return Collections.emptyList();
    }

    // The target classes are the keys of the source's entry. getValidTargetClasses would give an
    // empty set for an unknown class, but validation above has already thrown for such a class.
    Set<EClass> targetClasses = getValidTargetClasses(sourceClass);
    String sourceRidsString = MetadataManagementSupport.formatRidsForWhereClause(sourceRids);
    // if target class specified
    if (limitClass != null) {
      // A limitClass that is not a valid target of this source class is rejected before any query.
      if (targetClasses.contains(limitClass) == false) {
        // not a valid type for restricting/limiting query
        throw new InvalidParameterException(Messages.exception_invalidClassForRestrictingSearch);
      }
      return getRidsThatImplement(sandboxClient, sourceRidsString, sourceClass, limitClass);
    }

    Collection<ImplementedByRids> implementedByRidsColl = new ArrayList<ImplementedByRids>();
    // One forward query per valid target class. Each uses the reference registered for that source
    // and target pair, and the rows are appended as pairs.
    for (EClass targetClass : targetClasses) {
      Collection<ImplementedByRids> implRids = getRidsThatImplement(sandboxClient, sourceRidsString,
          sourceClass, targetClass);
      implementedByRidsColl.addAll(implRids);
    }

    return implementedByRidsColl;
  }

  /**
   * {@inheritDoc}
   */
  public Collection<String> queryPotentialTargets(MetadataManagementSupport support,
                                                  String sourceRid,
                                                  QueryPotentialAssetsOptions options)
                                                                                      throws ServiceException,
                                                                                      InvalidUsageException,
                                                                                      DataAccessException {
    MetadataManagementSupport.checkNull(new String[] { "MetadataManagementSupport", "sourceRid",
        "QueryPotentialAssetsOptions" }, new Object[] { support, sourceRid, options });
    // The single rid goes through the same format check as batch input before its class is looked
    // up.
    support.validateInputRidsFormat(Arrays.asList(sourceRid), true);
    ISandboxClient sandboxClient = support.getSandboxClient();
    // getClassInfoByRid maps each rid to its EClassImpl. The raw Map cast lets the value be read
    // as an EClass below.
    Map<String, EClassImpl> ridTypes = (Map) sandboxClient.getClassInfoByRid(Arrays.asList(sourceRid));

    EClass sourceClass = ridTypes.get(sourceRid);
    Collection<String> targetRids = null;

    // A root container source is offered whole target objects of each valid target class. Other
    // sources are offered children of the targets that their own container implements.
    if (isRootContainerType(sourceClass)) {
      targetRids = getPotentialTargetRidsForRootContainers(support, sourceRid, sourceClass, options);
    } else {
      targetRids = getPotentialTargetRidsForNonRoots(sandboxClient, sourceClass, sourceRid, options);
    }

    // With filtering on, the targets sourceRid already references are removed from the candidates.
    if (options.isFilterRids()) {
      return filterRidsByImplementedByRelation(support.getSandboxClient(), sourceRid, targetRids,
          sourceClass);
    } else {
      return targetRids;
    }
  }

  public DataMgmtSetImplementedByResult queryImplementedByStatus(MetadataManagementSupport support,
                                                                 ImplementedByRids sourceTargetRids)
                                                                                                    throws ServiceException,
                                                                                                    InvalidUsageException,
                                                                                                    DataAccessException {
    // Takes one pair and reports which of its direct children are linked, without changing
    // anything.
    MetadataManagementSupport.checkNull(new String[] { "support", "sourceTargetRids" },
        new Object[] { support, sourceTargetRids });

    // Assets need to be valid types & combinations.
    Map<EClass, EClass> sourceTargetClass = getClassInfoAndValidateCombinations(support,
        Arrays.asList(sourceTargetRids));

    EClass sourceClass = null;
    EClass targetClass = null;

    // set source & target classes
    for (EClass eClass : sourceTargetClass.keySet()) {
      // Single-entry map, as in the set path.
      sourceClass = eClass;
      targetClass = sourceTargetClass.get(sourceClass);
    }

    // If not root asset type, will throw an exception
    if (isRootContainerType(sourceClass) == false) {
      // Status is reported only for root container sources. Other source classes are rejected
      // before any child is read.
      throw new InvalidParameterException(Messages.exception_limitationOfStatusQuery); 
    }

    // populate source & target rids
    DataMgmtSetImplementedByResult result = populateContainedObjectsStatus(sourceTargetRids,
        sourceClass, targetClass, support);

    return result;
  }

  /**
   * 
   * @return  a map of the valid combination of asset types.
   */
  public abstract Map<EClass, Map<EClass, EReference>> getValidSourceTargetAssetTypes();

  protected String getNsUri() {
    return nsUri_ ;
  }
  
  /**
   * Determine whether need to restrict to particular class types.
   * 
   * @return  true if restrictTo clause is necessary. When false, can perform more general queries for containment checks and related functions. 
   */
  protected abstract boolean needRestrict(EClass sourceClass, EClass targetClass) ; 
  /**
   * For implementation specific asset types. Not all combinations will have a implementedBy relationship.
   * 
   *  @return {@code Map<EClass, Map<EClass, EReference>>} of source class to target class and the implementedBy relation
   *  
   */
  protected abstract Map<EClass, Map<EClass, EReference>> getAllValidSourceTargetAssetTypes();

  /**
   * This list should have (super) container types, related with sub-containers, related with contained objects
   * 
   * @return {@code Map<EClass, Map<String, List<EClass>>>} of container class to containment relation and contained classes
   *  
   */
  protected abstract Map<EClass, Map<String, List<EClass>>> getContainerToContainedRelations();

  /**
   * The list of root container asset types
   *  @return {@code List<EClass>}
   *  
   */
  protected abstract List<EClass> getRootContainers();

  /**
   * Method that will return classes from containment relationship
   * which are sub types of specified classes
   * 
   * @param relation
   * @param restrict
   * @return List<EClass>
   */
  protected abstract List<EClass> getRestrictClasses(String relation, boolean restrict);

  /**
   * Query for indirect relationship queries, for use with checkIndirectReferenceExists method
   * There can be multiple queries for different source/target asset combinations.
   * 
   * @param sourceClass
   * @param targetClass
   * @return the from clause of the query, or null if no indirect reference check is needed
   */
  abstract protected String getIndirectRefQuery(EClass sourceClass, EClass targetClass);

  /**
   * Reads the direct children of both top-level objects, locking them, and then checks the
   * top-level pair. If the pair is unrelated, every child is reported unmatched; otherwise child
   * relations are compared one level deep.
   */
  private DataMgmtSetImplementedByResult populateContainedObjectsStatus(
                                                                         ImplementedByRids sourceTargetRids,
                                                                         EClass sourceClass,
                                                                         EClass targetClass,
                                                                         MetadataManagementSupport support)
                                                                                                           throws ServiceException,
                                                                                                           InvalidUsageException,
                                                                                                           DataAccessException {
    
    // needRestrict decides whether getRestrictClasses narrows the child classes read for this
    // class pair.
    boolean restrictClass = needRestrict(sourceClass, targetClass) ;
    
    ISandboxClient sandboxClient = support.getSandboxClient();
    String sourceRid = sourceTargetRids.getSourceRid();
    String targetRid = sourceTargetRids.getTargetRid();

    // Get contained objects
    Map<EClass, List<String>> sourceContainedObjects = getContainedObjectsClassRidsMap(
        sandboxClient, sourceRid, sourceClass, getNsUri(), restrictClass); 
    // Target children are read in CM_NS_URI, while source children use getNsUri.
    Map<EClass, List<String>> targetContainedObjects = getContainedObjectsClassRidsMap(
        sandboxClient, targetRid, targetClass, CM_NS_URI, restrictClass);

    boolean related = areRelated(sandboxClient, sourceRid, sourceClass, targetRid, targetClass);

    // With the top-level pair unrelated, the result has no pairs, and each unmatched list holds
    // all children plus the top-level rid. Example: a source with children s1 and s2 and a target
    // with child t1 give unmatched sources [s1, s2, sourceRid] and unmatched targets [t1,
    // targetRid], with children in map order.
    if (related == false) {
      // Everything is unmatched
      Collection<String> unmatchedSourceRids = getCombinedList(sourceContainedObjects.values());
      Collection<String> unmatchedTargetRids = getCombinedList(targetContainedObjects.values());
      // Add the top level source/target rids to un-matched too.
      unmatchedSourceRids.add(sourceRid);
      unmatchedTargetRids.add(targetRid);

      Collection<ImplementedByRids> implByRids = Collections.emptyList();
      DataMgmtSetImplementedByResult result = new DataMgmtSetImplementedByResult(implByRids,
          unmatchedSourceRids, unmatchedTargetRids);
      return result;
    }

    return populateRelatedContainedObjects(sourceTargetRids, support, sourceContainedObjects,
        targetContainedObjects);
  }

  /**
   * Reports, one level deep, which children of a related pair are already joined by implementedBy.
   * Example: valid class pair with source children s1, s2 and target children t1, t2, where s1
   * references t1 and t9 and t9 lies elsewhere. retainAll cuts s1's list to [t1]. The result holds
   * the top-level pair and (s1, t1), unmatched sources [s2] and unmatched targets [t2].
   */
  private DataMgmtSetImplementedByResult populateRelatedContainedObjects(
                                                                          ImplementedByRids sourceTargetRids,
                                                                          MetadataManagementSupport support,
                                                                          Map<EClass, List<String>> sourceContainedObjects,
                                                                          Map<EClass, List<String>> targetContainedObjects)
                                                                                                                           throws ServiceException,
                                                                                                                           InvalidUsageException,
                                                                                                                           DataAccessException {
    Collection<ImplementedByRids> implByRids = new ArrayList<ImplementedByRids>();
    Collection<String> unmatchedSourceRids = new ArrayList<String>();
    Collection<String> unmatchedTargetRids = new ArrayList<String>();

    // Add top level relation implemented by ids
    implByRids.add(sourceTargetRids);

    // this holds all unmatched classes.
    Collection<EClass> unmatchedTargetClasses = new ArrayList<EClass>(
        targetContainedObjects.keySet());
    // unmatchedTargetClasses starts with every target child class; a class is removed once it
    // pairs validly with some source class.
    ISandboxClient sandboxClient = support.getSandboxClient();

    for (EClass sourceContainedClass : sourceContainedObjects.keySet()) {
      // get list of source rids per class from mapping
      List<String> sourceContainedRids = sourceContainedObjects.get(sourceContainedClass);

      // Stays false when no target child class forms a valid combination with this source class.
      boolean matched = false;

      for (EClass targetContainedClass : targetContainedObjects.keySet()) {
        // If the asset combination is not valid, the children are unmatched & will be added in the end.
        if (isValidAssetCombination(sourceContainedClass, targetContainedClass) == false) {
          continue;
        }

        // Get target rids from mapping & remove classes from class list
        matched = true;
        // A target class paired with a valid source class leaves the leftover list. Classes never
        // paired have their rids added as unmatched after the outer loop.
        unmatchedTargetClasses.remove(targetContainedClass);
        List<String> targetContainedRids = targetContainedObjects.get(targetContainedClass);

        // With no source rids of this class there is nothing to query, so every rid of the target
        // class is unmatched.
        if (sourceContainedRids == null || sourceContainedRids.size() == 0) {
          unmatchedTargetRids.addAll(targetContainedRids);
          continue;
        }

        // Likewise, with no target rids every source rid of this class is unmatched.
        if (targetContainedRids == null || targetContainedRids.size() == 0) {
          unmatchedSourceRids.addAll(sourceContainedRids);
          continue;
        }

        // get map of source rid with implemented by rids (target rids)
        Map<String, List<String>> relatedRidsMap = getImplementedByRids(sandboxClient,
            MetadataManagementSupport.formatRidsForWhereClause(sourceContainedRids),
            sourceContainedClass, targetContainedClass, true);

        // When we remove list of related rids, the remaining will be unmatched
        List<String> unMatchedSourceInClass = new ArrayList<String>(sourceContainedRids);
        // Make a copy as this will be modified in loop.
        List<String> unMatchedTargetsInClass = new ArrayList<String>(targetContainedRids);

        // relatedRidsMap was read with lock true, so those reference rows are locked. A source's
        // list can name targets outside this target object, and retainAll strips them in place.
        for (String sourceContainedRid : relatedRidsMap.keySet()) {
          List<String> ridsImplementingSource = relatedRidsMap.get(sourceContainedRid);

          // Retain target rids only from the target contained list. ridsImplementingSource will be
          // modified in place.
          ridsImplementingSource.retainAll(targetContainedRids);

          // A source child is matched once any of its targets is a child here. Its matched targets
          // then leave the unmatched copy of this class's targets.
          if (ridsImplementingSource.size() != 0) {
            unMatchedSourceInClass.remove(sourceContainedRid);
            unMatchedTargetsInClass.removeAll(ridsImplementingSource);
          }

          for (String targetContainedRid : ridsImplementingSource) {
            ImplementedByRids implRid = new ImplementedByRids(sourceContainedRid, targetContainedRid);
            implByRids.add(implRid);
          }
        }

        // Whatever is left in the per-class copies after the relation loop is unmatched.
        unmatchedSourceRids.addAll(unMatchedSourceInClass);
        unmatchedTargetRids.addAll(unMatchedTargetsInClass);

      }

      // No target class forms a valid combination with this source class, so all of its rids are
      // unmatched.
      if (matched == false) {
        // no valid target class for this source class
        unmatchedSourceRids.addAll(sourceContainedRids);
      }

    }

    // Move target rids from remaining classes to unmatched rids
    for (EClass targetContainedClass : unmatchedTargetClasses) {
      // Rids of target classes that never paired with a valid source class.
      unmatchedTargetRids.addAll(targetContainedObjects.get(targetContainedClass));
    }

    DataMgmtSetImplementedByResult result = new DataMgmtSetImplementedByResult(implByRids,
        unmatchedSourceRids, unmatchedTargetRids);
    return result;
  }

  /**
   * Tests one specific pair. The rids are concatenated into quoted literals, and the pair counts
   * as related only when the query returns exactly one row.
   */
  private boolean areRelated(ISandboxClient sandboxClient, String sourceRid, EClass sourceClass,
                             String targetRid, EClass targetClass) throws ServiceException,
                                                                  InvalidUsageException,
                                                                  DataAccessException {
    boolean related = false;
    // The reference must be registered for the class pair; its name forms the s->name navigation.
    EReference relation = getImplementedByRelation(sourceClass, targetClass);

    String query = "select rid(s), rid(t) from s in " + sourceClass.getName() + ", t in s->"
                   + relation.getName() + " where rid(s) = '" + sourceRid + "' and rid(t) = '"
                   + targetRid + "'";

    List<Object[]> queryResult = sandboxClient.executeValueQuery(query, getNsUri(), null, null);
    List<Object[]> result = queryResult;
    if (result != null && result.size() == 1) {
      related = true;
    }

    return related;
  }

  /**
   * Get asset model types and the associated root target asset class.
   */
  private Map<AssetModelType, EClass> getValidTargetRootTypesByAssetModel() {
    // Built once with two entries. Two threads arriving together may each build a map, but both
    // hold the same entries, so whichever write lands last is equivalent.
    if (validTargetRootTypeByAssetModel_ == null) {
      Map<AssetModelType, EClass> map = new HashMap<AssetModelType, EClass>(2);
      // AssetModelType.ALL has no entry here. getPotentialTargetRidsForNonRoots fetches and
      // consults this map only when the model type is not ALL.
      map.put(AssetModelType.IMPLEMENTATION_MODEL, ASCLModelPackage.eINSTANCE.getDataSchema());
      map.put(AssetModelType.PHYSICAL_MODEL, ASCLModelPackage.eINSTANCE.getPhysicalModel());
      validTargetRootTypeByAssetModel_ = map;
    }

    return validTargetRootTypeByAssetModel_;
  }

  /**
   * Throws with both class names when the pairing is missing from getValidSourceTargetAssetTypes.
   */
  private void validateAssetCombination(EClass sourceClass, EClass targetClass)
                                                                               throws InvalidParameterException {
    if (isValidAssetCombination(sourceClass, targetClass) == false) {

      throw new InvalidParameterException(NLS.bind(Messages.exception_invalidImplementedByCombination,
          sourceClass.getName(), targetClass.getName()));
    }
  }

  /**
   * True only when sourceClass is a key and targetClass is a key of its inner map. Order matters,
   * so swapping the two classes is a different test.
   */
  private boolean isValidAssetCombination(EClass sourceClass, EClass targetClass) {
    Map<EClass, Map<EClass, EReference>> validSourceTargetMap = getValidSourceTargetAssetTypes();
    if (validSourceTargetMap.containsKey(sourceClass)) {
      if (validSourceTargetMap.get(sourceClass).containsKey(targetClass)) {
        return true;
      }
    }

    return false;
  }

  private void checkRelationshipOfContainers(MetadataManagementSupport support,
                                             Collection<ImplementedByRids> containedRidList,
                                             EClass sourceClass, EClass targetClass)
                                                                                    throws ServiceException,
                                                                                    InvalidUsageException,
                                                                                    DataAccessException {
    // Checks the arguments before any rid is read from containedRidList.
    MetadataManagementSupport.checkNull(new String[] { "MetadataManagementSupport",
        "containedRidList", "sourceClass", "targetClass" }, new Object[] { support,
        containedRidList, sourceClass, targetClass });

    ISandboxClient sandboxClient = support.getSandboxClient();

    List<String> sourceRids = new ArrayList<String>(containedRidList.size());

    List<String> targetRids = new ArrayList<String>(containedRidList.size());
    for (ImplementedByRids implRid : containedRidList) {
      sourceRids.add(implRid.getSourceRid());
      targetRids.add(implRid.getTargetRid());
    }

    // Both reads go through getContainer, which locks the given objects with ForUpdate.ALL and
    // groups their containers by container class.
    Map<EClass, Map<String, String>> sourceContainerMap = getContainer(support, sourceRids,
        sourceClass, getNsUri());
    Map<EClass, Map<String, String>> targetContainerMap = getContainer(support, targetRids,
        targetClass, CM_NS_URI);

    Map<String, List<String>> ridsImplementingSourceContainer = new HashMap<String, List<String>>(
        sourceRids.size());

    // Every valid pairing of a source container class with a target container class is queried,
    // because the map order gives no pairing between the classes.
    for (EClass sourceContainerClass : sourceContainerMap.keySet()) {
      Collection<String> sourceContainerRids = sourceContainerMap.get(sourceContainerClass).values();
      for (EClass targetContainerClass : targetContainerMap.keySet()) {
        // Do not use order as sequence of classes are unknown in list.
        if (isValidAssetCombination(sourceContainerClass, targetContainerClass) == false) {
          continue;
        }
        // Unlocked read of the existing references from these source containers to containers of
        // this target class.
        Map<String, List<String>> ridMap = getImplementedByRids(sandboxClient,
            MetadataManagementSupport.formatRidsForWhereClause(sourceContainerRids),
            sourceContainerClass, targetContainerClass, false);
        addRidsToMap(ridsImplementingSourceContainer, ridMap);
      }
    }

    // Per-class maps flattened into child-to-container lookups for the pairs below.
    Map<String, String> sourceContainerRidMap = getCombinedMap(sourceContainerMap.values());
    Map<String, String> targetContainerRidMap = getCombinedMap(targetContainerMap.values());

    Collection<ImplementedByRids> unRelatedContainers = new ArrayList<ImplementedByRids>();
    // Example: pair (s1, t1), with s1 inside container S and t1 inside T, passes only if S's
    // referenced list contains T. If S has no references at all, the list is null and the pair
    // also fails.
    for (ImplementedByRids implRid : containedRidList) {
      String sourceContainerRid = sourceContainerRidMap.get(implRid.getSourceRid());
      String targetContainerRid = targetContainerRidMap.get(implRid.getTargetRid());

      List<String> sourceContainerImplementedByList = ridsImplementingSourceContainer.get(sourceContainerRid);
      if (sourceContainerImplementedByList == null
          || sourceContainerImplementedByList.contains(targetContainerRid) == false) {
        unRelatedContainers.add(implRid);
      }
    }

    // Any failing pair aborts the whole set. The message concatenates each pair's toString with no
    // separator.
    if (unRelatedContainers.size() != 0) {
      // throw an error
      StringBuffer messageBuffer = new StringBuffer();
      for (ImplementedByRids implRid : unRelatedContainers) {
        messageBuffer.append(implRid.toString());
      }

      throw new InvalidParameterException(NLS.bind(Messages.exception_containersNotRelated,
          messageBuffer.toString()));
    }
  }

  /**
   * Merges ridMap into finalRidMap, appending targets for keys already present. Example: {S1:[T1]}
   * merged with {S1:[T2], S2:[T3]} gives {S1:[T1, T2], S2:[T3]}. putAll and put store ridMap's own
   * lists, so later appends change those same lists.
   */
  private void addRidsToMap(Map<String, List<String>> finalRidMap, Map<String, List<String>> ridMap) {
    if (finalRidMap.isEmpty()) {
      finalRidMap.putAll(ridMap);
    } else {
      for (String rid : ridMap.keySet()) {
        if (finalRidMap.containsKey(rid)) {
          finalRidMap.get(rid).addAll(ridMap.get(rid));
        } else {
          finalRidMap.put(rid, ridMap.get(rid));
        }
      }
    }
  }

  // check for a combination containing this class as source
  private boolean isValidSourceType(EClass eClass) {
    Map<EClass, Map<EClass, EReference>> validSourceTargetMap = getValidSourceTargetAssetTypes();
    // A class is a valid source when it is a key of the valid-combination map, whatever its
    // targets.
    return validSourceTargetMap.containsKey(eClass) ;
  }

  // check for a combination containing this class as target
  private boolean isValidTargetType(EClass eClass) {
    Map<EClass, Map<EClass, EReference>> validSourceTargetMap = getValidSourceTargetAssetTypes();
    // Scans every source entry; a class is a valid target if any source lists it.
    for (Map<EClass, EReference> targetMap : validSourceTargetMap.values()) {
      if (targetMap.containsKey(eClass)) {
        return true;
      }
    }
    return false;
  }

  // if invalid source class, return empty set.
  private Set<EClass> getValidTargetClasses(EClass sourceClass) {
    // Unknown source classes give an empty set instead of null, so callers can iterate without a
    // check.
    Map<EClass, Map<EClass, EReference>> validSourceTargetMap = getValidSourceTargetAssetTypes();
    if (validSourceTargetMap.containsKey(sourceClass)) {
      return validSourceTargetMap.get(sourceClass).keySet();
    } else {
      return Collections.emptySet();
    }
  }

  // if invalid target class, returns empty map
  private Map<EClass, EReference> getValidSourceClassRelationMap(EClass targetClass) {
    // Inverts the all-combinations map for one target. Example: {A:{T:r1}, B:{T:r2, U:r3}} with
    // target T gives {A:r1, B:r2}, and a target nobody lists gives an empty map.
    Map<EClass, Map<EClass, EReference>> validSourceTargetMap = getAllValidSourceTargetAssetTypes();

    Map<EClass, EReference> sourceClassRelationMap = new HashMap<EClass, EReference>();
    for (EClass sourceClass : validSourceTargetMap.keySet()) {
      if (validSourceTargetMap.get(sourceClass).containsKey(targetClass)) {
        sourceClassRelationMap.put(sourceClass, validSourceTargetMap.get(sourceClass).get(
            targetClass));
      }
    }
    return  sourceClassRelationMap;
  }

  /*
   * This method assumes the eClass input is proper and the method will be called after doing this
   * validation npe is not caught as it will be indicative of an exception in validation of asset
   * types
   */
  private boolean isContainerType(EClass eClass) {
    // Container means having an entry in getContainerToContainedRelations. Root status is a
    // separate test against getRootContainers, and the set path uses the two tests independently.
    return getContainerToContainedRelations().containsKey(eClass);
  }

  private boolean isRootContainerType(EClass eClass) {
    // Root containers skip the container-relationship check on set and are the only sources
    // allowed for status queries.
    return getRootContainers().contains(eClass);
  }

  // getValidSourceTargetAssetTypes().get(sourceClass) should not be null at this point
  private EReference getImplementedByRelation(EClass sourceClass, EClass targetClass) {
    Map<EClass, Map<EClass, EReference>> validSourceTargetMap = getValidSourceTargetAssetTypes();

    // Returns null when targetClass is not listed under sourceClass. If sourceClass has no entry
    // at all, the chained get throws NullPointerException.
    return validSourceTargetMap.get(sourceClass).get(targetClass);
  }

  /**
   * Validates rids for correctness of types and gets the class info of source and target rids.
   * Returns the classes for valid implementedByRids specified. If a rid is null or the pair is not
   * a valid combination, it will throw an exception.
   * 
   * @param support
   * @param implementedByRids
   * @return source class-> target class if no invalid combinations found, null for empty input.
   * @throws ServiceException
   * @throws InvalidUsageException
   * @throws DataAccessException
   */
  private Map<EClass, EClass> getClassInfoAndValidateCombinations(MetadataManagementSupport support,
                                                             Collection<ImplementedByRids> implementedByRids)
                                                                                                             throws ServiceException,
                                                                                                             InvalidUsageException,
                                                                                                             DataAccessException {
    // null is the empty-input signal that the set and unset paths test for.
    if (implementedByRids.size() == 0) {
      return null;
    }

    // A null pair is rejected before any rid is extracted from it.
    if (implementedByRids.contains(null)) {
      throw new InvalidParameterException(Messages.exception_nullRid);
    }

    List<String> sourceRids = new ArrayList<String>();
    List<String> targetRids = new ArrayList<String>();
    for (ImplementedByRids ridObj : implementedByRids) {
      sourceRids.add(ridObj.getSourceRid());
      targetRids.add(ridObj.getTargetRid());
    }

    // Validate Implemented by rids destination and source types
    // Validate for combinations
    // Source class and target classes obtained in these methods
    EClass sourceClass = validateImplementedByRids(support, sourceRids, true);
    // Each side yields one EClass from validateImplementedByRids, and that class is treated as the
    // class of the whole side, so the batch has a single pairing.
    EClass targetClass = validateImplementedByRids(support, targetRids, false);

    // Throws here for an invalid pairing, so the map below is built only for a valid one.
    validateAssetCombination(sourceClass, targetClass);

    // if invalid combination, an exception will be thrown.
    Map<EClass, EClass> assetTypes = new HashMap<EClass, EClass>(1);
    assetTypes.put(sourceClass, targetClass);
    return assetTypes;
  }

  /**
   * Queues unset entries for the existing relations between children of sourceRid and children of
   * targetRid, and descends into container children. Children and relations are read with
   * ForUpdate.ALL or lock set, so they stay locked until the update.
   */
  private void addRelatedContainedObjects(MetadataManagementSupport support, String sourceRid,
                                          EClass sourceClass, String targetRid,
                                          EClass targetClass,
                                          Collection<ImplementedByRids> unsetImplementedByRids,
                                          EReferenceUpdateRequest updateRequest)                    
                                                                    throws ServiceException,
                                                                    InvalidUsageException,
                                                                    DataAccessException {
    MetadataManagementSupport.checkNull(new String[] { "MetadataManagementSupport", "sourceRid",
        "sourceClass", "targetRid", "targetClass" }, new Object[] { support, sourceRid,
        sourceClass, targetRid, targetClass });

    ISandboxClient sandboxClient = support.getSandboxClient();

    // Validated again at each recursion level, before any child is read.
    validateAssetCombination(sourceClass, targetClass);
    // Decides whether getRestrictClasses narrows the child classes read on both sides.
    boolean restrictClass = needRestrict(sourceClass, targetClass) ;

    Map<EClass, List<String>> sourceContainedObjects = getContainedObjectsClassRidsMap(
        sandboxClient, sourceRid, sourceClass, getNsUri(), restrictClass);
    Map<EClass, List<String>> targetContainedObjects = getContainedObjectsClassRidsMap(
        sandboxClient, targetRid, targetClass, CM_NS_URI, restrictClass);

    if (sourceContainedObjects == null || targetContainedObjects == null) {
      return;
    }

    for (EClass sourceContainedClass : sourceContainedObjects.keySet()) {

      // get list of source rids per class from mapping
      List<String> sourceContainedRids = sourceContainedObjects.get(sourceContainedClass);

      // Source classes with no children are skipped, so no query runs with an empty rid list.
      if (sourceContainedRids == null || sourceContainedRids.size() == 0) {
        continue;
      }

      // Every valid pairing of a source child class with a target child class is processed. An
      // invalid pairing is skipped without marking anything.
      for (EClass targetContainedClass : targetContainedObjects.keySet()) {

        // Do not use order of classes in query while using list, as they could be different
        // from source objects.
        if (isValidAssetCombination(sourceContainedClass, targetContainedClass) == false) {
          // if invalid asset combination, move on
          continue;
        }

        // get map of source rid with implemented by rids (target rids)
        Map<String, List<String>> relatedRidsMap = getImplementedByRids(sandboxClient,
            MetadataManagementSupport.formatRidsForWhereClause(sourceContainedRids),
            sourceContainedClass, targetContainedClass, true);

        // get list of target rids per class from mapping
        List<String> targetContainedRids = targetContainedObjects.get(targetContainedClass);

        // Keys are source children with existing references of this class pair. Their lists can
        // include targets that are not children of targetRid.
        for (String sourceContainedRid : relatedRidsMap.keySet()) {
          List<String> ridsImplementingSource = relatedRidsMap.get(sourceContainedRid);

          // Retain target rids only from the target contained list. ridsImplementingSource will be
          // modified in place.
          ridsImplementingSource.retainAll(targetContainedRids);

          // Recursion happens before this level's entry is queued, so deeper child entries are
          // added to the request first. Each matched child pair is descended into separately.
          if (isContainerType(sourceContainedClass)) {
            for (String targetContainedRid : ridsImplementingSource) {
              addRelatedContainedObjects(support, sourceContainedRid, sourceContainedClass,
                  targetContainedRid, targetContainedClass, unsetImplementedByRids, updateRequest);
            }
          }
        }

        EReference implementedByRelation = getImplementedByRelation(sourceContainedClass,
            targetContainedClass);
        // relatedRidsMap has been narrowed by retainAll, so only references whose target is a
        // child of targetRid are unset. Example: s1 referencing t1 and t7 with only t1 under
        // targetRid unsets just s1→t1 and records (s1, t1).
        unsetImplementedByRids.addAll(getImplementedByRidsCollection(relatedRidsMap));
        
        MetadataManagementSupport.addToEReferenceUpdateRequest(
                                                               updateRequest,
                                                               sourceContainedClass,
                                                               implementedByRelation,
                                                               relatedRidsMap);
      }
    }

  }

  /**
   * Convert from Collection<ImplementedByRids> format to map format.
   * 
   * @param implementedByRids
   * @return map with key as source rid mapping to target rids. 
   * @throws InvalidParameterException
   */
  private Map<String, List<String>> getMapOfSourceTargetRids(
                                            Collection<ImplementedByRids> implementedByRids)
                                            throws InvalidParameterException {
    MetadataManagementSupport.checkNull(new String[] { "implementedByRids" },
        new Object[] { implementedByRids });
    // Groups pairs by source rid. Example: [(s1,t1), (s1,t2), (s2,t1)] gives {s1:[t1, t2],
    // s2:[t1]}, and a repeated pair repeats its target in the list.
    Map<String, List<String>> sourceTargetRids = new HashMap<String, List<String>>(implementedByRids.size());
    for (ImplementedByRids implementedByRid : implementedByRids) {
      List<String> targetRids = sourceTargetRids.get(implementedByRid.getSourceRid());
      if (targetRids == null) {
        targetRids = new ArrayList<String>();
        targetRids.add(implementedByRid.getTargetRid());
        sourceTargetRids.put(implementedByRid.getSourceRid(), targetRids);
      } else {
        targetRids.add(implementedByRid.getTargetRid());
      }
    }
    return sourceTargetRids;
  }

  /**
   * Links the children of one source/target pair by identity attribute values, then recurses into
   * matched container children. New pairs are queued in updateRequest and appended to implByRids.
   * Rids that find no partner go to the unmatched lists. Children already linked to a partner
   * inside this target count as matched but are not queued again.
   */
  private void addMatchingContainedObjects(MetadataManagementSupport support, String sourceRid,
                                           EClass sourceClass, String targetRid,
                                           EClass targetClass,
                                           Collection<ImplementedByRids> implByRids,
                                           Collection<String> unmatchedSourceRids,
                                           Collection<String> unmatchedTargetRids,
                                           EReferenceUpdateRequest updateRequest)
                                                                                         throws ServiceException,
                                                                                         InvalidUsageException,
                                                                                         DataAccessException {

    // Decides whether only the subclass's restriction classes are read as children on both sides.
    boolean restrictClass = needRestrict(sourceClass, targetClass) ;

    Map<EClass, List<IdentityObject>> sourceContainedObjects = getContainedObjectsWithIdentity(
        support, sourceRid, sourceClass, getNsUri(), restrictClass);

    Map<EClass, List<IdentityObject>> targetContainedObjects = getContainedObjectsWithIdentity(
        support, targetRid, targetClass, CM_NS_URI, restrictClass);

    // all un-matched if only one is not null
    if (sourceContainedObjects == null) {
      if (targetContainedObjects != null) {
        unmatchedTargetRids.addAll(getRidsFromIdentityObjectsCollection(targetContainedObjects.values()));
      }
      return;
    }

    if (targetContainedObjects == null) {
      unmatchedSourceRids.addAll(getRidsFromIdentityObjectsCollection(sourceContainedObjects.values()));
      return;
    }

    // Starts with every target child class. Classes that pair validly with some source class are
    // removed, and rids of the rest are reported unmatched at the end.
    List<EClass> unMatchedTargetClass = new ArrayList<EClass>(targetContainedObjects.keySet());

    for (EClass sourceChildClass : sourceContainedObjects.keySet()) {

      boolean sourceMatched = false;
      List<IdentityObject> sourceIdentityObjs = sourceContainedObjects.get(sourceChildClass);

      for (EClass targetChildClass : targetContainedObjects.keySet()) {

        // skip invalid asset combinations
        if (isValidAssetCombination(sourceChildClass, targetChildClass) == false) {
          continue;
        }

        List<IdentityObject> targetIdentityObjs = targetContainedObjects.get(targetChildClass);

        // Set once a valid target class exists for this source class, even if no single child ends
        // up matched.
        sourceMatched = true;

        if (unMatchedTargetClass.contains(targetChildClass)) {
          unMatchedTargetClass.remove(targetChildClass);
        }

        EReference relation = getImplementedByRelation(sourceChildClass, targetChildClass);

        Map<String, List<String>> sourceTargetMap = new HashMap<String, List<String>>();

        List<String> containedSourceRids = getRidsFromIdentityList(sourceIdentityObjs);
        List<String> containedTgtRids = getRidsFromIdentityList(targetIdentityObjs);

        // Existing references from this class's source children, read without a lock. They are
        // used both to skip pairs that need no new entry and to recognise targets already linked.
        Map<String, List<String>> existingTargetMap = getImplementedByRids(
            support.getSandboxClient(), MetadataManagementSupport.formatRidsForWhereClause(containedSourceRids),
            sourceChildClass,    targetChildClass, false);

        // Each source identity is matched on its own, and matchContainedObjects writes the new
        // pairs into sourceTargetMap.
        for (IdentityObject sourceIdentity : sourceIdentityObjs) {
          List<String> matchedTargets = matchContainedObjects( unmatchedSourceRids,
                                                               unmatchedTargetRids,
                                                               sourceIdentity,
                                                               targetIdentityObjs,
                                                               containedTgtRids,
                                                               existingTargetMap,
                                                               sourceTargetMap) ;
          boolean related = false ; 
          if (matchedTargets != null && matchedTargets.size() != 0) {
            related = true;
          }

          // Matched targets include ones already linked, so recursion also reaches the children of
          // pairs that existed before.
          if (related && isContainerType(sourceChildClass)) {          
            // Recursion is reached only when the source identity holds one rid, because identities
            // with several rids are left unmatched by matchContainedObjects.
            String containedSrcRid = sourceIdentity.getRids().get(0) ;
            for( String tgtRid: matchedTargets)
              // goto next level of contained objects
              addMatchingContainedObjects(support, containedSrcRid, sourceChildClass, tgtRid, targetChildClass, implByRids,
                                                   unmatchedSourceRids,
                                                   unmatchedTargetRids, updateRequest);
          }

        }
        // sourceTargetMap holds only pairs that are not already related, so existing references
        // are not set again.
        MetadataManagementSupport.addToEReferenceUpdateRequest(updateRequest, sourceChildClass, relation,
            sourceTargetMap);

        implByRids.addAll(getImplementedByRidsCollection(sourceTargetMap));

        // target objects without a matching source identity
        List<String> existingTargets = getCombinedList(existingTargetMap.values());
        // Target identities with no source child of equal values are reported unmatched, after the
        // exception checked just below.
        for (IdentityObject targetIdentity : targetIdentityObjs) {
          if (sourceIdentityObjs.contains(targetIdentity) == false) {

            List<String> targetRids = targetIdentity.getRids();
            // a single target rid that is already related is not unmatched
            if (targetRids.size() == 1) {
              String containedTgtRid = targetRids.get(0);
              // A lone target rid that some source child of this class already references is
              // treated as linked, not unmatched.
              if (existingTargets.contains(containedTgtRid)) {
                continue;
              }
            }
            unmatchedTargetRids.addAll(targetIdentity.getRids());
          }
        }
      }

      // No target child class forms a valid combination with this source class, so every rid of
      // the class is unmatched.
      if (sourceMatched == false) {
        unmatchedSourceRids.addAll(getRidsFromIdentityObjectsCollection(sourceContainedObjects.get(sourceChildClass)));
      }
    }

    // Target child classes that no source class paired with.
    for (EClass targetChildClass : unMatchedTargetClass) {
      List<IdentityObject> targetRids = targetContainedObjects.get(targetChildClass);
      unmatchedTargetRids.addAll(getRidsFromIdentityObjectsCollection(targetRids));
    }
  }

  /**
   * Decides the partners of one source identity and returns them, or null if there are none. Case
   * one: a target identity with equal values is matched when both sides hold a single rid, and
   * ambiguous ones with repeated values leave both sides unmatched. Case two: with no equal target
   * and several source rids, the source rids are unmatched. Case three: a single source rid may
   * still match through existing references to this target's children.
   */
  private List<String> matchContainedObjects( Collection<String> unmatchedSourceRids,
                                   Collection<String> unmatchedTargetRids, 
                                   IdentityObject sourceIdentity,
                                   List<IdentityObject> targetIdentityObjs,
                                   List<String> containedTgtRids,
                                   Map<String,List<String>> existingTargetMap,
                                   Map<String, List<String>> sourceTargetMap) {
    
    List<String> matchedTargets = null ;

    List<String> sourceRids = sourceIdentity.getRids() ;
    // The first rid stands for the source. It is the only rid whenever a match is possible.
    String containedSrcRid = sourceRids.get(0) ;
    // exact match
    boolean related = false ;
    // indexOf uses IdentityObject.equals, so it finds the target child with the same attribute
    // values regardless of rids.
    int indx = targetIdentityObjs.indexOf(sourceIdentity); 
    if (indx != -1) {
      List<String> targetRids = targetIdentityObjs.get(indx).getRids() ;
      // Example: source identity holding [s1] and target identity holding [t1] match. If the
      // target held [t1, t2] because two children share the values, s1, t1 and t2 would all be
      // unmatched.
      if (targetRids.size()<=1 && sourceRids.size()<=1) {
      // only one single single source objects and target
        String containedTgtRid = targetRids.get(0) ;
      matchedTargets = Arrays.asList(containedTgtRid) ;
      related = true ;
      // Existing s1→t1 means the pair is matched but needs no new entry. Otherwise the target
      // identity's own rid list is stored as s1's new targets.
      List<String> existingTargets = existingTargetMap.get(containedSrcRid);
      if (existingTargets == null || existingTargets.contains(containedTgtRid) == false) { 
        sourceTargetMap.put(containedSrcRid, targetRids) ;
      }
      } else { 
      // does not match since duplicate identity objects
        unmatchedSourceRids.addAll(sourceRids);
        // Both sides' rids are unmatched when either side repeats the same identity values.
        unmatchedTargetRids.addAll(targetRids);
      }
    } else if (sourceRids.size()>1) {
    // duplicate identity objects of source cannot match if there is no target match.
    unmatchedSourceRids.addAll(sourceRids);
    } else {
    // try to match from existing target relations
    List<String> existingTargets = existingTargetMap.get(containedSrcRid);
    // Example: s1 with no equal target identity but an existing reference to t5, which is a child
    // of this target, matches t5. A reference to a rid outside containedTgtRids does not count.
    if( existingTargets != null && existingTargets.size() != 0) {
    // lists could be bigger than one here with the new target containing multiple objects of same identity
    for( String existingTgt: existingTargets) {
    // Several existing targets can match here when the target holds more than one child with the
    // same identity.
    if (containedTgtRids.contains(existingTgt)) {
    //Match
    if (matchedTargets == null) {
    matchedTargets = new ArrayList<String>() ;
    }
    related = true ;
    matchedTargets.add(existingTgt);
  }
    }
  }

    // No exact match and no usable existing reference, so the source rids are unmatched.
    if (related == false) {
    // Unmatched
    unmatchedSourceRids.addAll(sourceIdentity.getRids()) ;
    }
  }
    return matchedTargets ;
  }    

  private List<String> getRidsFromIdentityList(List<IdentityObject> sourceIdentityObjs) {
    // Flattens identity objects into all their rids, so children sharing an identity appear once
    // each.
    List<String> rids = new ArrayList<String>() ;
    for( IdentityObject io: sourceIdentityObjs) {
      rids.addAll(io.getRids()) ;
    }
    return rids ;
  }

  /**
   * Locks both sides of the pairs: source rids in getNsUri and target rids in CM_NS_URI. Missing
   * objects raise ObjectNotFoundException from the single-side overload.
   */
  private void lockRids(MetadataManagementSupport support, Collection<ImplementedByRids> implementedByRids,
                        EClass sourceClass, EClass targetClass)
                                                                            throws ServiceException,
                                                                            InvalidUsageException,
                                                                            DataAccessException {
    MetadataManagementSupport.checkNull(new String[] { "implementedByRids" },
        new Object[] { implementedByRids });

    List<String> sourceRids = new ArrayList<String>(implementedByRids.size());

    List<String> targetRids = new ArrayList<String>(implementedByRids.size());
    for (ImplementedByRids implRid : implementedByRids) {
      sourceRids.add(implRid.getSourceRid());
      targetRids.add(implRid.getTargetRid());
    }
    // Sources are locked before targets.
    lockRids(support, sourceRids, sourceClass, getNsUri());
    lockRids(support, targetRids, targetClass, CM_NS_URI);
  }
  
  /**
   * Reads the rids with ForUpdate.ALL, which locks them and shows which ones exist. The list
   * passed in is shrunk in place when counts differ. Duplicates in the input make the counts
   * differ without any rid missing: [a, a, b] against rows [a, b] empties the list and raises
   * nothing.
   */
  private void lockRids(MetadataManagementSupport support, List<String> rids, EClass eClass, String uri)
                                                                                               throws ServiceException,
                                                                                               InvalidUsageException,
                                                                                               DataAccessException {
    ISandboxClient sandboxClient = support.getSandboxClient();
    ValueQueryOptions options = new ValueQueryOptions();
    options.setForUpdate(ForUpdate.ALL);
    // Locks the objects and validates that they exist
    String xmql = "select rid(c) from c in " + eClass.getName()
                      + " where rid(c) in ("
                      + MetadataManagementSupport.formatRidsForWhereClause(rids) + ")";
    // ForUpdate.ALL on this read is what takes the locks.
    List<Object[]> queryResult = sandboxClient.executeValueQuery(xmql, uri, options, null);
    List<Object[]> result = queryResult;

    // When the row count equals the input size, nothing further is checked.
    if( result != null && result.size() != rids.size() ) {
      // Find out the rids that were locked
      List<String> obtainedObjects = new ArrayList<String>(result.size()) ;
      for (Object[] obj : result) {
        String sourceRid = (String) obj[0];
        obtainedObjects.add(sourceRid) ;
      }
      rids.removeAll(obtainedObjects) ;
      if (rids.isEmpty() == false) {
        throw new ObjectNotFoundException(MetadataManagementSupport.formatRidsForWhereClause(rids),
                                                       uri) ;
      }
    }
  }

  /**
   * Return source/target rid tuples of the implementedBy relation for the given source rids
   */
  private List<Object[]> getTargetRids(ISandboxClient sandboxClient, String sourceRids, EClass sourceClass,
                                       EClass targetClass, boolean lock)
                                                                        throws ServiceException,
                                                                        InvalidUsageException,
                                                                        DataAccessException {
    // Returns (source rid, target rid) rows of the implementedBy reference for this class pair.
    // sourceRids must already be formatted for the IN clause. The namespace comes from the source
    // class's package. With lock set, rows are read with ForUpdate.ALL.
    List<Object[]> queryResult = null;
    // The class pair must be registered in getValidSourceTargetAssetTypes, since the reference
    // name is read from it.
    String implementedByRelation = getImplementedByRelation(sourceClass, targetClass).getName();
    String xmql = "select rid(s), rid(t) from s in " + sourceClass.getName()
    + ", t in s->" + implementedByRelation  
    + " where rid(s) in (" + sourceRids + ")";
    String uri = (sourceClass.getEPackage()).getNsURI();

    if (lock) {
      ValueQueryOptions options = new ValueQueryOptions();
      options.setForUpdate(ForUpdate.ALL);
      queryResult = sandboxClient.executeValueQuery(xmql, uri, options, null);
    } else {
      queryResult = sandboxClient.executeValueQuery(xmql, uri, null, null);
    }

    return queryResult;
  }

  /**
   * Returns the target rids of associated class types for the list of source rid
   */
  private Map<String, List<String>> getImplementedByRids(ISandboxClient sandboxClient,
                                                                                                    String sourceRids,
                                                                                                    EClass sourceClass,
                                                                                                    EClass targetClass,
                                                                                                    boolean lock)
                                                                                                           throws ServiceException,
                                                                                                           InvalidUsageException,
                                                                                                           DataAccessException {
    List<Object[]> result = getTargetRids(sandboxClient, sourceRids, sourceClass, targetClass, lock);
    Map<String, List<String>> implementedByRids = new HashMap<String, List<String>>();
    // Groups rows by source rid. Example: rows (s1,t1), (s1,t2), (s2,t3) give {s1:[t1, t2],
    // s2:[t3]}. Sources without references have no key, and no rows give an empty map, never null.
    if (result != null && result.size() > 0) {
      for (Object[] obj : result) {
        String sourceRid = (String) obj[0];
        String implementedByRid = (String) obj[1];
        if (implementedByRids.containsKey(sourceRid)) {
          implementedByRids.get(sourceRid).add(implementedByRid);
        } else {
          List<String> implementedByList = new ArrayList<String>();
          implementedByList.add(implementedByRid);
          implementedByRids.put(sourceRid, implementedByList);
        }
      }
    }

    return implementedByRids;
  }

  private Map<String, String> getCombinedMap(Collection<Map<String, String>> values) {
    // Later maps overwrite earlier ones on a shared key.
    Map<String, String> combinedMap = new HashMap<String, String>();
    for (Map<String, String> map : values) {
      combinedMap.putAll(map);
    }
    return combinedMap;
  }

  private List<String> getCombinedList(Collection<List<String>> values) {
    // Concatenates lists in the collection's iteration order, keeping duplicates.
    List<String> combinedList = new ArrayList<String>();
    for (List<String> list : values) {
      combinedList.addAll(list);
    }
    return combinedList;
  }

  /**
   * Maps each child rid to its container rid, grouped by the container's EClass. Rows are read
   * with ForUpdate.ALL, so the children are locked. Example: children a and b in a container
   * x of class C give {C: {a: x, b: x}}.
   */
  private Map<EClass, Map<String, String>> getContainer(MetadataManagementSupport support,
                                                        List<String> ridList, EClass eClass, String uri)
                                                                                                        throws ServiceException,
                                                                                                        InvalidUsageException,
                                                                                                        DataAccessException {

    ISandboxClient sandboxClient = support.getSandboxClient();
    Map<EClass, Map<String, String>> containerInfoMap = new HashMap<EClass, Map<String, String>>();
    String xmql = null;
    // A relationship's container is read through its owner_Entity reference rather than
    // container(c). Other classes use the container function.
    if (eClass.equals(ASCLLogicalModelPackage.eINSTANCE.getRelationship())) {
      // the container of a relationship is its owning entity
      xmql = "select rid(c), rid(p) from c in " + eClass.getName() + ", p in c->owner_Entity"
             + " where rid(c) in ("
             + MetadataManagementSupport.formatRidsForWhereClause(ridList) + ")";
    } else {
      xmql = "select rid(c), container(c) from c in " + eClass.getName() + " where rid(c) in ("
             + MetadataManagementSupport.formatRidsForWhereClause(ridList) + ")";
    }

    List<Object[]> queryResult = null;
    ValueQueryOptions options = new ValueQueryOptions();
    options.setForUpdate(ForUpdate.ALL);
    queryResult = sandboxClient.executeValueQuery(xmql, uri, options, null);
    List<Object[]> result = queryResult;
    if (result != null && result.size() > 0) {
      List<String> containerRids = new ArrayList<String>(result.size());
      List<String> childRids = new ArrayList<String>(result.size());
      for (Object[] obj : result) {
        // Column 1 is the container rid and column 0 the child. A child without a container aborts
        // the whole read with its rid in the message.
        String containerRid = (String) obj[1];
        String childRid = (String) obj[0];
        if (containerRid == null) {
          throw new InvalidParameterException(NLS.bind(Messages.exception_containerNotFound,
              childRid));
        }
        childRids.add(childRid);
        containerRids.add(containerRid);
      }

      // Get type info for container object
      Map<String, EClassImpl> ridsTypes = (Map) sandboxClient.getClassInfoByRid(containerRids);
      // A single getClassInfoByRid call resolves the classes of all container rids together.
      Map<String, String> containerRidMap = null;
      // childRids and containerRids were filled in row order, so index i pairs a child with its
      // own container.
      for (int i = 0; i < result.size(); i++) {
        EClass containerClass = ridsTypes.get(containerRids.get(i));
        if (containerInfoMap.containsKey(containerClass)) {
          containerRidMap = containerInfoMap.get(containerClass);
          containerRidMap.put(childRids.get(i), containerRids.get(i));
        } else {
          containerRidMap = new HashMap<String, String>(1);
          containerRidMap.put(childRids.get(i), containerRids.get(i));
          containerInfoMap.put(containerClass, containerRidMap);
        }
      }
    }

    return containerInfoMap;
  }

  /**
   * Returns the children of rid grouped by class, each class holding IdentityObjects built from
   * the class's identity attributes. The queries use ForUpdate.ALL, so the children are
   * locked while read.
   */
  private Map<EClass, List<IdentityObject>> getContainedObjectsWithIdentity(MetadataManagementSupport support,
                                                                            String rid,
                                                                            EClass eClass,
                                                                            String uri,
                                                                            boolean restrict)
                                                                                                  throws ServiceException,
                                                                                                  InvalidUsageException,
                                                                                                  DataAccessException {
    ISandboxClient sandboxClient = support.getSandboxClient();
    String className = eClass.getName();
    // The class must have an entry in getContainerToContainedRelations; this method is reached for
    // container classes.
    Map<String, List<EClass>> relationClassMap = getContainerToContainedRelations().get(eClass);
    List<Object[]> queryResult = null;
    ValueQueryOptions options = new ValueQueryOptions();
    options.setForUpdate(ForUpdate.ALL);
    Map<EClass, List<IdentityObject>> containedObjects = new HashMap<EClass, List<IdentityObject>>();
    // One query per containment relation and per distinct identity attribute list within it.
    for (String relation : relationClassMap.keySet()) {
      Map<List<String>, List<EClass>> identityClassMap = getContainedClassIdentityMap(support,
          relationClassMap, relation, restrict);

      for (List<String> attributes : identityClassMap.keySet()) {
        List<EClass> classes = identityClassMap.get(attributes);
        // include attributes to query statement.
        String attributeString = formatAttributes(attributes, "c.", "");
        String xmql = null;
        EClass restrictClass = null;
        // A single restricted class uses restrictTo. Several classes use an OR filter on class(c).
        // An empty list, the unrestricted case, gives an empty filter, so the query is not limited
        // by class.
        if (classes.size() == 1) {
          restrictClass = classes.get(0);
          xmql = "select rid(c), class(c), rid(p), " + attributeString + " from p in " + className
                 + ", c in p->" + relation + " restrictTo(" + restrictClass.getName()
                 + ") where rid(p) = '" + rid + "'";

        } else {
          String limitClassString = formatRestrictClassString(classes);
          xmql = "select rid(c), class(c), rid(p), " + attributeString + " from p in " + className
                 + ", c in p->" + relation + " where " + limitClassString + " rid(p) = '" + rid
                 + "'";
        }
        queryResult = sandboxClient.executeValueQuery(xmql, uri, options, null);

        List<Object[]> subResult = queryResult;
        if (subResult != null && subResult.size() > 0) {
          Map<String, EClass> classMap = new HashMap<String, EClass>();
          EClass containedClass = null;
          for (Object[] obj : subResult) {
            String containedRid = (String) obj[0];
            // Without restrictTo, the row's class name is resolved once through getClassInfoByRid
            // and cached in classMap for the other rows of this query.
            if (restrictClass == null) {
              String containedClassName = (String) obj[1];
              containedClass = classMap.get(containedClassName);
              if (containedClass == null) {
                Map<String, EClassImpl> ridTypes = (Map) sandboxClient.getClassInfoByRid(Arrays.asList(containedRid));
                containedClass = ridTypes.get(containedRid);
                classMap.put(containedClassName, containedClass);
              }
            } else {
              containedClass = restrictClass;
            }

            // get identity of each of the objects
            int attrIndx = 3;

            // Identity values start at column 3, after rid(c), class(c) and rid(p), in the same
            // order as attributes in the select list.
            IdentityObject identity = new IdentityObject();
            for (String attribute : attributes) {
              identity.addIdentity(attribute, (String) obj[attrIndx++]);
            }
            // Children with equal identity values of the same class are merged into one
            // IdentityObject holding all their rids.
            addIdentityObjectsToMap(containedObjects, containedClass, containedRid, identity);
          }
        }
      }
    }
    return containedObjects;
  }

  /**
   * Example: children c1 and c2 of class K both with name X give one IdentityObject {name:X} with
   * rids [c1, c2]. A later c3 with name Y adds a second object.
   */
  private void addIdentityObjectsToMap(Map<EClass, List<IdentityObject>> containedObjects,
                                       EClass containedClass, String containedRid,
                                       IdentityObject identity) {
    List<IdentityObject> identityObjs = containedObjects.get(containedClass);
    if (identityObjs == null) {
      identityObjs = new ArrayList<IdentityObject>();
      containedObjects.put(containedClass, identityObjs);
    }
    // A fresh identity is equal to an existing one when its attribute values match, in which case
    // only the rid is added to the existing object.
    int indx = identityObjs.indexOf(identity);

    if (indx == -1) {
      identity.addRid(containedRid);
      identityObjs.add(identity);
    } else {
      identityObjs.get(indx).addRid(containedRid);
    }
  }

  /**
   * Groups contained classes by their identity attribute lists so classes sharing a list can be
   * read in one query. Example with restriction classes A and B both identified by [name]:
   * {[name]: [A, B]}. Without restriction classes, the relation's own classes supply the keys, but
   * every value list is empty.
   */
  private Map<List<String>, List<EClass>> getContainedClassIdentityMap(
                                                                       MetadataManagementSupport support,
                                                                       Map<String, List<EClass>> relationClassMap,
                                                                       String relation, boolean restrict)
                                                                                                         throws ServiceException {
    // group the contained classes by their identity attributes
    List<EClass> containedClasses = getRestrictClasses(relation, restrict);
    boolean isRestrictedClass = true;
    // Falls back to the classes the subclass lists for this relation. isRestrictedClass false
    // leaves the value lists empty, which later yields no class filter in the query.
    if (containedClasses == null || containedClasses.size() == 0) {
      isRestrictedClass = false;
      containedClasses = relationClassMap.get(relation);

    }

    Map<List<String>, List<EClass>> identityMap = new HashMap<List<String>, List<EClass>>();

    for (EClass eClass : containedClasses) {
      List<String> attributes = support.getIdentityAttributes(eClass);

      // A repeated attribute list gets another class only in the restricted case. Otherwise the
      // key is put again with a new empty list.
      if (identityMap.containsKey(attributes) && isRestrictedClass) {
        identityMap.get(attributes).add(eClass);
      } else {
        List<EClass> eClasses = new ArrayList<EClass>();
        if (isRestrictedClass) {
          eClasses.add(eClass);
        }
        identityMap.put(attributes, eClasses);
      }
    }

    return identityMap;
  }

  private String formatRestrictClassString(List<EClass> eClasses) {
    StringBuffer sb = new StringBuffer();
    if (eClasses != null && eClasses.size() != 0) {
      sb.append('(');
      for (EClass eClass : eClasses) {
        sb.append("class(c) = '").append(eClass.getName()).append("' or ");
      }
      int len = sb.length();
      // Deleting from len-4 to len-1 strips " or" but keeps the final space. Example: classes A
      // and B give "(class(c) = 'A' or class(c) = 'B' ) and ". A null or empty list gives an empty
      // string.
      sb = sb.delete(len - 4, len - 1);
      sb.append(") and ");
    }
    return sb.toString();
  }

  /**
   * Returns the children of rid grouped by EClass, read with ForUpdate.ALL. A class appears
   * only once it has a child, so every list holds at least one rid.
   */
  private Map<EClass, List<String>> getContainedObjectsClassRidsMap(ISandboxClient sandboxClient,
                                                                    String rid, EClass eClass,
                                                                    String uri, boolean restrict)
                                                                                                 throws ServiceException,
                                                                                                 InvalidUsageException,
                                                                                                 DataAccessException {
    String className = eClass.getName();
    // The class must be a container; its relations name the references queried below.
    Map<String, List<EClass>> relationsMap = getContainerToContainedRelations().get(eClass);
    List<Object[]> queryResult = null;
    ValueQueryOptions options = new ValueQueryOptions();
    options.setForUpdate(ForUpdate.ALL);

    Map<EClass, List<String>> containedObjects = new HashMap<EClass, List<String>>();
    Map<String, EClass> classMap = new HashMap<String, EClass>();

    for (String relation : relationsMap.keySet()) {
      // The restriction classes for this relation decide between restrictTo with one class and the
      // OR filter for several. An empty result from getRestrictClasses leaves the query unfiltered
      // by class.
      List<EClass> restrictToClasses = getRestrictClasses(relation, restrict);
      String xmql = null;
      if (restrictToClasses.size() == 1) {
        String restrictClass = restrictToClasses.iterator().next().getName();
        xmql = "select rid(c), class(c), rid(p) from p in " + className + ", c in p->"
               + relation + " restrictTo(" + restrictClass + ") where rid(p) = '" + rid + "'";
      } else {
        String limitToClass = formatRestrictClassString(restrictToClasses);
        xmql = "select rid(c), class(c), rid(p) from p in " + className + ", c in p->" + relation
               + " where " + limitToClass + " rid(p) = '" + rid + "'";
      }

      queryResult = sandboxClient.executeValueQuery(xmql, uri, options, null);
      List<Object[]> result = queryResult;

      if (result != null && result.size() > 0) {

        for (Object[] obj : result) {
          String classType = (String) obj[1];
          String containedRid = (String) obj[0];

          // Row column 1 holds the class name. Each name is resolved once through
          // getClassInfoByRid and cached for later rows and relations.
          EClass containedClass = classMap.get(classType);
          if (containedClass == null) {
            Map<String, EClassImpl> ridTypes = (Map) sandboxClient.getClassInfoByRid(Arrays.asList(containedRid));
            containedClass = ridTypes.get(containedRid);
            classMap.put(classType, containedClass);
          }

          List<String> containedRids = containedObjects.get(containedClass);
          if (containedRids == null) {
            containedRids = new ArrayList<String>();
            containedObjects.put(containedClass, containedRids);
          }
          // A class key is created only when its first child arrives, so each list holds at least
          // one rid.
          containedRids.add(containedRid);
        }
      }
    }
    return containedObjects;
  }

  private Collection<String> getRidsFromIdentityObjectsCollection(Collection<List<IdentityObject>> identityObjectsColl) {
    // Flattens the per-class identity lists into one rid list.
    List<String> combinedList = new ArrayList<String>();
    for (List<IdentityObject> idObjs : identityObjectsColl) {
      combinedList.addAll(getRidsFromIdentityObjectsCollection(idObjs));
    }
    return combinedList;
  }

  private Collection<String> getRidsFromIdentityObjectsCollection(List<IdentityObject> identityObjects) {
    // Each identity object can add several rids when children share the same identity values.
    List<String> combinedList = new ArrayList<String>();
    for (IdentityObject idObj : identityObjects) {
      combinedList.addAll(idObj.getRids());
    }
    return combinedList;
  }

  private Collection<ImplementedByRids> getImplementedByRidsCollection(
                                                                       Map<String, List<String>> relatedRidsMap) {
    // Example: {s1:[t1, t2], s2:[]} gives (s1,t1) and (s1,t2). A source with an empty list adds
    // nothing.
    Collection<ImplementedByRids> implementedByRids = new ArrayList<ImplementedByRids>();

    for (String sourceRid : relatedRidsMap.keySet()) {
      for (String targetRid : relatedRidsMap.get(sourceRid)) {
        ImplementedByRids implementedByRid = new ImplementedByRids(sourceRid, targetRid);
        implementedByRids.add(implementedByRid);
      }
    }
    return implementedByRids;
  }

  private Collection<ImplementedByRids> checkIndirectReferenceExists( MetadataManagementSupport support
                                             ,Collection<ImplementedByRids> implementedByRidsColl
                                             ,EClass sourceClass,EClass targetClass  
                                             , boolean ignore )
                                             throws ServiceException,InvalidUsageException,                     
    		                                                              DataAccessException {
    // Subclasses return null for class pairs that need no indirect check, and the method then
    // returns null. getPotentialTargetRidsForRootContainers falls back to its unfiltered list in
    // that case.
    String indirectRefQuery = getIndirectRefQuery( sourceClass, targetClass ) ;
    if( indirectRefQuery != null ) {
    	return checkIndirectReferenceExists (support, implementedByRidsColl, indirectRefQuery,ignore ) ;
    }
    return null; 
  }
  /**
   * Finds indirect implementedBy references for the given rids. When ignore is set they are removed
   * from the returned rids, otherwise an exception is thrown.
   * 
   * @param support
   * @param implementedByRidsColl
   * @param fromClause
   * @param ignore
   * @throws ServiceException
   * @throws InvalidUsageException
   * @throws DataAccessException
   */
  private Collection<ImplementedByRids> checkIndirectReferenceExists( MetadataManagementSupport support
                                      ,Collection<ImplementedByRids> implementedByRidsColl
                                      , String fromClause 
                                      , boolean ignore )
                                      throws ServiceException,InvalidUsageException,                     
    		                                                              DataAccessException {
	  StringBuffer invalidRids = null ;	
	  // A copy, so the caller's collection is not changed when ignore removes pairs.
	  Collection<ImplementedByRids> validImplementedByRids = new ArrayList<ImplementedByRids>(implementedByRidsColl) ;
	  
	  // Every input source rid goes into the IN list, repeats included.
	  Collection<String> sourceRids = getSourceRids( implementedByRidsColl) ;
	  String formattedSourceRids = MetadataManagementSupport.formatRidsForWhereClause( sourceRids ) ;
				           
      // get all indirect implemented by combinations for the source rids
	  Object[] templateParams = new String[] { fromClause, formattedSourceRids }  ;
	  String xmql = MessageFormat.format( INDIRECT_REF_XMQL_TEMPLATE, templateParams);
	  // The query runs in a fixed logical-model namespace, not in getNsUri or CM_NS_URI.
	  List<Object[]> queryResult = support.executeQuery(xmql, "http:///ASCLModel/2.0/ASCLLogicalModel.ecore");
	  
	  // Convert implementedByRids to map<source rids, target rids> for rid-source lookup
	  Map<String, List<String>> ImplementedByRidsMap = getMapOfSourceTargetRids( implementedByRidsColl );
	  // Rows are (source rid, target reached indirectly) for the source rids in the input.
	  for( Object[] row: queryResult ) {
	      String sourceRid = (String) row[0] ;  
	      String idirectTargetRid = (String)row[1] ;
	      Collection<String> targetRids = ImplementedByRidsMap.get( sourceRid ) ;
	      // Example: input (s1,t1), (s1,t2) and row (s1,t2). With ignore, [(s1,t1)] is returned.
	      // Without ignore, "s1 to t2, " is collected and thrown below.
	      if (targetRids.contains(idirectTargetRid)) {
	    	  if( ignore ) {
	    		  ImplementedByRids implRid = new ImplementedByRids( sourceRid, idirectTargetRid) ;
	    		  validImplementedByRids.remove(implRid) ;	    		  
	    	  } else {
	    		  if( invalidRids == null ) {
	    			  invalidRids = new StringBuffer() ;
	    		  }
	    		  invalidRids.append(sourceRid).append(" to ").append(idirectTargetRid).append(", ") ;
	    	  }
	      }
	  }
	  
	  // Every offending pair is collected before a single exception is thrown.
	  if( ignore == false && invalidRids != null ) {
		  throw new InvalidParameterException(NLS.bind(Messages.exception_indirectImplementedByRefExists, invalidRids.toString()));
	  }
	  return validImplementedByRids ;
  }
  
  private Collection<String> getSourceRids(Collection<ImplementedByRids> implementedByRidsColl) {
	  // Source rids in input order.
	  ArrayList<String> sourceRids = new ArrayList<String>( implementedByRidsColl.size() )  ;
	  for( ImplementedByRids implementedByRids: implementedByRidsColl ) {
		  sourceRids.add(implementedByRids.getSourceRid()) ;
	  }
	  return sourceRids ;
  }
  private Collection<String> getTargetRids(Collection<ImplementedByRids> implementedByRidsColl) {
	  // Target rids in input order, repeats kept.
	  ArrayList<String> targetRids = new ArrayList<String>( implementedByRidsColl.size() )  ;
	  for( ImplementedByRids implementedByRids: implementedByRidsColl ) {
		  targetRids.add(implementedByRids.getTargetRid()) ;
	  }
	  return targetRids ;
  }
  
  private EClass validateImplementedByRids( MetadataManagementSupport support,  Collection<String> rids, boolean isSourceRid) throws ServiceException, InvalidUsageException, DataAccessException {
		// A null rid is rejected before the format check and the class lookup.
		if (rids.contains(null)) {
			throw new InvalidParameterException(Messages.exception_nullRid);
		}

	    // validateInputRidsFormat returns the EClass that stands for the whole collection.
	    EClass eClass = support.validateInputRidsFormat(rids, true) ;
	    String exMsg = isSourceRid ? "source" : "target" ;
        // Sources must be keys of getValidSourceTargetAssetTypes; targets must appear under some
        // source there.
        boolean isValidAssetType = isSourceRid ? isValidSourceType(eClass) : isValidTargetType( eClass); 
	    if( isValidAssetType == false )	{
		  throw new InvalidParameterException(NLS.bind( Messages.exception_invalidAssetForImplementedBy, exMsg, eClass.getName())) ; 
	    }
	    return eClass ;
  }
      
  private Collection<ImplementedByRids> getRidsThatImplement(ISandboxClient sandboxClient,
                                                            String sourceRids, EClass sourceClass,
                                                            EClass targetClass)
                                                                              throws ServiceException,
                                                                              InvalidUsageException,
                                                                              DataAccessException {
    // Unlocked forward read; this query path does not lock anything.
    List<Object[]> result = getTargetRids(sandboxClient, sourceRids, sourceClass, targetClass, false);
    return getImplementedByRidsFromQueryResult(result);
  }
  
  private Collection<ImplementedByRids> getImplementedByRidsFromQueryResult( List<Object[]> result) {
  	  // Collections.emptyList cannot be added to, so callers that need to append copy the result
  	  // first, as the query methods do.
  	  Collection<ImplementedByRids> implementedByRidsColl = Collections.emptyList();
  	  if (result != null && result.size() > 0) {
  	      implementedByRidsColl = new ArrayList<ImplementedByRids>(result.size());

  		  for (Object[] obj : result) {
  		    String sourceRid = (String) obj[0];
  		    String implementedByRid = (String) obj[1];
  		    ImplementedByRids implRid = new ImplementedByRids(sourceRid, implementedByRid);
  		    implementedByRidsColl.add(implRid);
  		  }
  	  }
  	  return implementedByRidsColl ;
  }
  	/**
   * @param sandboxClient
   * @param targetRids - Expected list of target string rids, formatted already
   * @param targetClass
   * @param sourceClass
   * @param implementedByRelation
   * @return
   * @throws ServiceException
   * @throws InvalidUsageException
   * @throws DataAccessException
   */
  private Collection<ImplementedByRids> getRidsImplementBy(ISandboxClient sandboxClient,
                                                           String targetRids, EClass targetClass,
                                                           EClass sourceClass,
                                                           EReference implementedByRelation)
                                                                                            throws ServiceException,
                                                                                            InvalidUsageException,
                                                                                            DataAccessException {
    List<Object[]> queryResult = null;

    // Navigates from the targets back to the sources through inverse(reference, SourceClass).
    // Columns stay (rid(s), rid(t)), so the same row converter gives source/target pairs.
    String xmql = "select rid(s), rid(t) from t in " + targetClass.getName() + ", s in t->"
                  + "inverse(" + implementedByRelation.getName() + ", "
                  + sourceClass.getName() + ")"
                  + " where rid(t) in (" + targetRids + ")";

    // The namespace is taken from the source class's package, matching the forward query in
    // getTargetRids.
    String uri = (sourceClass.getEPackage()).getNsURI();
    queryResult = sandboxClient.executeValueQuery(xmql, uri, null, null);

    List<Object[]> result = queryResult;
    return getImplementedByRidsFromQueryResult(result);
  }

  private String formatAttributes(Collection<String> attrs, String preChar, String postChar) {
    StringBuffer returnQuery = new StringBuffer();
    for (String attr : attrs) {
      returnQuery.append(preChar).append(attr).append(postChar).append(", ");
    }
    // Drops the trailing ", ". Example: [name] with prefix "c." and empty suffix gives "c.name".
    return returnQuery.substring(0, returnQuery.length() - 2);
  }

  private Collection<String> getPotentialTargetRidsForRootContainers(MetadataManagementSupport support,
                                                            String sourceRid, EClass sourceClass,
                                                            QueryPotentialAssetsOptions options)
                                                                                                throws ServiceException,
                                                                                                InvalidUsageException,
                                                                                                DataAccessException {

    AssetModelType modelType = options.getLimitModel();
    String NS_URI = "http:///4.0/ASCLModel.ecore";
    String xmql = null;
    // The source class must be a key of getValidSourceTargetAssetTypes; its targets decide which
    // classes are listed.
    Map<EClass, EReference> targetClassesMap = getValidSourceTargetAssetTypes().get(sourceClass);
    
    Collection<ImplementedByRids> validImplRids = new ArrayList<ImplementedByRids>() ;
    Collection<ImplementedByRids> implRids = null;
    for (EClass targetClass : targetClassesMap.keySet()) {
      implRids = new ArrayList<ImplementedByRids>(); // for storing implementedBy Rids
      String targetClassName = targetClass.getName();
      // ALL keeps every target class. Otherwise DataSchema is skipped for PHYSICAL_MODEL and
      // PhysicalModel for IMPLEMENTATION_MODEL, and any other class is kept.
      if ( modelType.equals(AssetModelType.ALL)
          || !((targetClassName.equals("DataSchema") && modelType.equals(AssetModelType.PHYSICAL_MODEL)) 
              || (targetClassName.equals("PhysicalModel") && modelType.equals(AssetModelType.IMPLEMENTATION_MODEL)))) {
        // Every object of the target class is a candidate before indirect references are removed.
        xmql = "select rid(x) from x in " + targetClassName + "";
        List<Object[]> result = support.executeQuery(xmql, NS_URI);
        if( result == null || result.size() == 0) {
          continue ;
        }
        
        for( Object[] row : result) {
          String rid = (String)row[0];
          ImplementedByRids implRid = new ImplementedByRids( sourceRid, rid) ;
          implRids.add(implRid) ;
        }
        // remove indirect references
        Collection<ImplementedByRids> checkedRids = checkIndirectReferenceExists( support, implRids, sourceClass, targetClass, true ) ;
        // With no indirect-reference query for the pair, all candidates of the class are kept.
        validImplRids.addAll(checkedRids != null ? checkedRids : implRids) ;
      }
    }

    // Duplicates are kept if the same rid arrives through two target classes.
    Collection<String> potentialTargets = getTargetRids(validImplRids); 

    return potentialTargets;
  }

  private Collection<String> getPotentialTargetRidsForNonRoots(ISandboxClient sandboxClient,
                                                               EClass sourceClass,
                                                               String sourceRid,
                                                               QueryPotentialAssetsOptions options)
                                                                                                   throws ServiceException,
                                                                                                   InvalidUsageException,
                                                                                                   DataAccessException {
    Collection<String> potentialTargets = new ArrayList<String>();
    AssetModelType modelType = options.getLimitModel();
    String NS_URI = getNsUri() ;
    // Takes the first valid target class of the source from the key set. With several classes,
    // which one comes first depends on that map's iteration order.
    EClass targetClass = getValidTargetClasses(sourceClass).iterator().next();

    // Finds the source's containment relation and a container class that is a valid source type.
    Map.Entry<String, EClass> srcContainerInfo = getContainerInformation(sourceClass, true);
    Map<EReference, String> srcTgtContainerRelationsMap = new HashMap<EReference, String>();

    // Target container classes come from the valid combinations of the source's container class.
    Map<EClass, EReference> tgtContainerMap = getValidSourceTargetAssetTypes().get(
        srcContainerInfo.getValue());
    Map<EClass, Map<String, List<EClass>>> containerToContainedRel = getContainerToContainedRelations();
    Map<AssetModelType, EClass> mapByModel = null;
    // The model map is fetched only when a specific model is requested, because ALL has no entry
    // in it.
    if( modelType.equals(AssetModelType.ALL) == false ) 
      mapByModel = getValidTargetRootTypesByAssetModel();
    for (EClass tgtClass : tgtContainerMap.keySet()) {
      // Keeps only the root target class registered for the requested model. With ALL, every
      // target container class is kept.
      if (modelType.equals(AssetModelType.ALL) == false && tgtClass != mapByModel.get(modelType)) {
        continue;
      }

      EReference tgtImplRelation = tgtContainerMap.get(tgtClass);
      // Looks for the containment relation under the target container that can hold targetClass.
      for (String tgtContainedRel : containerToContainedRel.get(tgtClass).keySet()) {
        List<EClass> tgtContainedClasses = containerToContainedRel.get(tgtClass).get(
            tgtContainedRel);

        // Keyed by the container-level implementedBy reference, so a later matching containment
        // relation for the same reference replaces an earlier one.
        if (tgtContainedClasses.contains(targetClass)) // target class is contained
          srcTgtContainerRelationsMap.put(tgtImplRelation, tgtContainedRel);
      }
    }

    List<Object[]> queryResult = null;
    for (EReference srcTgtRelation : srcTgtContainerRelationsMap.keySet()) {
      String tgtParentChildRelation = srcTgtContainerRelationsMap.get(srcTgtRelation);
      // Walks from the source child c1 up to its container p1, across p1's implementedBy reference
      // to containers p2, then down p2's containment to children c2 of targetClass. The rids of c2
      // are the candidates.
      String xmql = "select rid(c2) from c1 in " + sourceClass.getName() + ", p1 in c1->inverse("
          + srcContainerInfo.getKey() + ", " + srcContainerInfo.getValue().getName() + "), p2 in p1->"
          + srcTgtRelation.getName() + ", c2 in p2->" + tgtParentChildRelation + " restrictTo("
          + targetClass.getName() + ") where rid(c1) = '" + sourceRid + "'";
      // Runs in getNsUri. Results from several references are appended without removing repeats.
      queryResult = sandboxClient.executeValueQuery(xmql, NS_URI, null, null);
      List<Object[]> result = queryResult;

      for (Object[] row : result) {
        String rid = (String) row[0];
        potentialTargets.add(rid);
      }

    }

    return potentialTargets;
  }

  /**
   * Finds a containment relation whose contained classes include containedClass and whose
   * container class is a valid source (isSource) or target type. The first hit is returned as a
   * single entry, in HashMap iteration order, and null is returned when none qualifies.
   */
  private Map.Entry<String, EClass> getContainerInformation(EClass containedClass,
                                                            boolean isSource) {
    Map<EClass, Map<String, List<EClass>>> containerRelations = getContainerToContainedRelations();
    // collect relation and container classes
    Map<String, List<EClass>> containerMap = new HashMap<String, List<EClass>>();

    // returns possible relationships and assets that contain specified class type

    for (EClass containerClass : containerRelations.keySet()) {
      // all contained classes within a container
      Map<String, List<EClass>> containedMap = containerRelations.get(containerClass);
      // Collects, for each relation name, the container classes whose relation can hold
      // containedClass.
      for (Map.Entry<String, List<EClass>> entry : containedMap.entrySet()) {
        if (entry.getValue().contains(containedClass) == false) {
          // this class does not contain required object as part of relationship
          continue;
        }

        String containerRelation = entry.getKey();
        List<EClass> containerClasses = containerMap.get(containerRelation);
        if (containerClasses == null) {
          containerClasses = new ArrayList<EClass>();
          containerMap.put(containerRelation, containerClasses);
        }
        containerClasses.add(containerClass);
      }
    }

    // HashMap iteration, so with several qualifying relations or containers the one returned is
    // not fixed.
    for (String relation : containerMap.keySet()) {
      for (EClass eClass : containerMap.get(relation)) {
        if (isSource && isValidSourceType(eClass)) {
          Map<String, EClass> map = new HashMap<String, EClass>(1);
          map.put(relation, eClass);
          return map.entrySet().iterator().next();
        } else if ((isSource == false) && isValidTargetType(eClass)) {
          Map<String, EClass> map = new HashMap<String, EClass>(1);
          map.put(relation, eClass);
          return map.entrySet().iterator().next();
        }
      }
    }

    return null;
  }

  private Collection<String> filterRidsByImplementedByRelation(ISandboxClient sandboxClient,
                                                               String sourceRid,
                                                               Collection<String> targetRids,
                                                               EClass sourceClass)
                                                                                  throws ServiceException,
                                                                                  InvalidUsageException,
                                                                                  DataAccessException {
    // A copy, so the candidate collection passed in is not changed.
    Collection<String> filteredRids = new ArrayList<String>(targetRids);
    Map<EClass, EReference> targetClassesMap = getValidSourceTargetAssetTypes().get(sourceClass);

    for (EClass targetClass : targetClassesMap.keySet()) {
      // The quoted rid is passed as an already formatted IN list holding one element.
      List<Object[]> result = getTargetRids(sandboxClient, "'" + sourceRid + "'", sourceClass,
          targetClass, false);
      for (Object[] row : result) {
        String rid = (String) row[1];
        // Each reference row removes one copy of its target rid from the candidates.
        if (filteredRids.contains(rid))
          filteredRids.remove(rid);
      }
    }
    return filteredRids;
  }

  /**
   * Sorts input pairs by current state. With set true, unrelated pairs are collected; with set
   * false, related ones. Example: with s1→t1 existing, input (s1,t1), (s1,t2) gives [(s1,t2)] for
   * set and [(s1,t1)] for unset.
   */
  private void checkExistingRelations(MetadataManagementSupport support,
                                      Collection<ImplementedByRids> implementedByRidsColl,
                                      EClass sourceClass, EClass targetClass,
                                      Collection<ImplementedByRids> implByRids, boolean set)
                                                                                     throws ServiceException,
                                                                                     InvalidUsageException,
                                                                                     DataAccessException {

    // collects the rids that are not related (set) or related (unset)
    ISandboxClient sandboxClient = support.getSandboxClient();
    Collection<String> sourceRids = getSourceRids(implementedByRidsColl) ;
    // One unlocked read covers every source in the batch.
    Map<String, List<String>> existingRelationsMap = getImplementedByRids(sandboxClient,
        MetadataManagementSupport.formatRidsForWhereClause(sourceRids), sourceClass, targetClass, false);
    for (ImplementedByRids implRid : implementedByRidsColl) {
      List<String> existingTargets = existingRelationsMap.get(implRid.getSourceRid());
      boolean related = false;
      if (existingTargets != null 
            && existingTargets.contains(implRid.getTargetRid())) {
        related = true;
      }

      // XOR picks the unrelated pairs for set and the related ones for unset.
      if (set ^ related) {
        implByRids.add(implRid);
      }
    }
  }

  /**
   * Groups child rids that share the same identity attribute values. equals and hashCode use only
   * the attribute map, so indexOf and contains find an object by its values whatever rids it
   * holds, while rids_ gathers every child with those values.
   */
  class IdentityObject {
    /**
     * Attribute name to value, taken from the query row columns in attribute order.
     */
    private Map<String, String> identityMap_ = new HashMap<String, String>();

    /**
     * More than one rid here means several children share these identity values, which the
     * matching code treats as ambiguous.
     */
    private List<String> rids_ = new ArrayList<String>();

    public IdentityObject() {
    }

    public void addIdentity(String key, String value) {
      identityMap_.put(key, value);
    }

    public Map<String, String> getIdentityMap() {
      return identityMap_;
    }

    public List<String> getRids() {
      return rids_;
    }

    public int hashCode() {
      return identityMap_.hashCode();
    }

    public boolean equals(Object o) {
      if (o instanceof IdentityObject) {
        IdentityObject iObj = (IdentityObject) o;
        if (identityMap_.equals(iObj.getIdentityMap())) {
          return true;
        }
      }
      return false;
    }

    /**
     * Adds a rid without changing equality or the hash code, so the object stays findable in lists
     * and maps after rids are added.
     */
    public void addRid(String rid) {
      rids_.add(rid);
    }
  }
}
