package com.ibm.xmeta.crud.delete;

import com.ibm.xmeta.util.collection.CollectionFilter;
import com.ibm.xmeta.util.collection.FilterException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Utility to work with delete rules:
 * <ul>
 * <li>Get the delete closure of an object or collection of objects
 * <li>Provide utility filter methods
 * </ul>
 * Delete rules determine which rule to apply when deleting an object and the
 * EReference through which it may be reachable.  There two types of delete rules:
 * <ul>
 * <li>Delete rules (e.g., {@link IDeleteRuleProvider#getDeleteRule(EReference)}).
 * This rule type determines how to process the delete of the reference's target
 * object when an delete on the source object is encountered.
 * <li>Delete on inverse rules (e.g.,
 * {@link IDeleteRuleProvider#getDeleteOnInverseRule(EReference)}).  This rule type
 * determines how to process the delete of the reference's source object when a
 * delete on the target object is encountered.
 * </ul>
 * Object deletion requests automatically cascade the delete operation along the
 * paths defined by the delete rules through the following algorithm:
 * <ul>
 * <li>Delete closure set = {}
 * <li>Add the target objects to the set
 * <li>For each reference to another object from a target object
 * <ul>
 * <li>If the reference is marked delete cascade, include its target in the
 * delete closure set
 * </ul>
 * <li>For each reference from another object to the new objects
 * <ul>
 * <li>If the reference is marked delete on inverse cascade, use its source
 * as a new target object
 * </ul>
 * <li>Repeat this with the new target objects until no new objects are found
 * </ul>
 */
public class DeleteRuleUtil {
  
  
  /** Map of cascade EReferences by EClass */
  private static Map<EClass, Collection<EReference>> cascadeRefMap_ = new HashMap<EClass, Collection<EReference>>();
  
  /** Logger instance */
  private static Logger logger_ = Logger.getLogger(DeleteRuleUtil.class.getName());
  
  
  /**
   * Get the delete closure of another object, including cascade references to
   * other objects and objects referencing passed object. 
   *  
   * @param provider the provider of delete rules
   * @param finder the object used to find objects with relationships to the target
   *        object.
   * @param eObject the target object whose delete closure is requested 
   * @param includeProxyObjects not used
   * @return delete closure object set
   * @throws DeleteRuleProviderException if an error occurs retrieving delete rules
   */
  public static Set<EObject> getDeleteClosure(
      IDeleteRuleProvider provider, IInverseCascadeObjectFinder finder, EObject eObject,
      boolean includeProxyObjects)
  throws
  DeleteRuleProviderException {
    // includeProxyObjects is ignored; the single object becomes a one-element candidate
    // collection.
    return getDeleteClosure(provider, finder, Collections.singletonList(eObject));
  }

  /**
   * Get the delete closure of a collection of objects, including cascade
   * references to other objects and objects referencing those objects
   *  
   * @param provider the provider of delete rules
   * @param finder the object used to find objects with relationships to the target
   *        object.
   * @param deletionCandidates the collection of top-level deletion candidate objects
   * @return delete closure object set
   * @throws DeleteRuleProviderException if an error occurs retrieving delete rules
   */
  public static Set<EObject> getDeleteClosure(
      IDeleteRuleProvider provider, IInverseCascadeObjectFinder finder,
      Collection<EObject> deletionCandidates)
  throws
  DeleteRuleProviderException {
    
    // result only grows and holds every object found so far; newDeletionCandidates is the frontier
    // for the next round.
    HashSet<EObject> result = new HashSet<EObject>();
    HashSet<EObject> newDeletionCandidates = new HashSet<EObject>();
    
    newDeletionCandidates.addAll(deletionCandidates);
    
    // Stops once a round's inverse cascade lookup yields nothing outside result. For example, A
    // cascades to B and C holds an inverse cascade reference to B: round one gives result {A, B}
    // and frontier {C}; round two adds C and whatever C cascades to.
    while (!newDeletionCandidates.isEmpty()) {
      // The forward closure is rebuilt from an empty set each round, so objects already in result
      // may be walked again; the set difference below drops them.
      Set<EObject> objectsFound =
        getDeleteClosureWithoutDeleteOnInverseRules_(
          provider, newDeletionCandidates);
      Set<EObject> newObjectsFound = determineNewObjects(result, objectsFound);
      result.addAll(newObjectsFound);
      
      // Only objects added this round are passed, so inverse lookups are never repeated for the
      // same object.
      Set<EObject> newInverseCascadeCandidates =
        finder.findObjectsWithInverseCascadeReferencesTo(newObjectsFound);
      
      // Sources found here are not added to result directly; they enter it next round through the
      // forward closure, which always contains its starting objects.
      newDeletionCandidates.clear();
      newObjectsFound = determineNewObjects(result, newInverseCascadeCandidates);
      newDeletionCandidates.addAll(newObjectsFound);
    }
    
    return result;
  }

  /**
   * Create set of new objects using difference of sets:</br>
   *   result = incomingObjects - originalObjects</br>
   * This supports duplicate detection in the object delete closure calculation.
   * @param originalObjects objects with no duplicates
   * @param incomingObjects incoming objects collection possibly containing duplicates
   * @return new object set
   */
  private static Set<EObject> determineNewObjects(
      Set<EObject> originalObjects, Set<EObject> incomingObjects
      ) {
    
    // A fresh set is built so neither argument is modified.
    Set<EObject> result = new HashSet<EObject>();
    
    result.addAll(incomingObjects);
    result.removeAll(originalObjects);
    
    return result;
  }

  /**
   * Get the delete closure of a collection of objects, including cascade
   * references to other objects - delete on inverse rules are not applied.
   *  
   * @param provider the provider of delete rules
   * @param deletionCandidates the collection of top-level deletion candidate objects
   * @return delete closure object set
   * @throws DeleteRuleProviderException if an error occurs retrieving delete rules
   */
  private static Set<EObject> getDeleteClosureWithoutDeleteOnInverseRules_(
      IDeleteRuleProvider provider,
      Collection<EObject> deletionCandidates)
  throws
  DeleteRuleProviderException {
    
    Set<EObject> deleteClosure = new HashSet<EObject>();
    getDeleteClosureWithoutDeleteOnInverseRules_(provider, deleteClosure, deletionCandidates);
    return deleteClosure;
  }

  
  /**
   * Get the delete closure of object collection, including cascade references to
   * other objects
   *  
   * @param provider the provider of delete rules
   * @param deleteClosure the delete closure to which object should be added
   * @param deletionCandidates the deletionCandidates objects being added to delete closure
   * @throws DeleteRuleProviderException if an error occurs retrieving delete rules
   */
  private static void getDeleteClosureWithoutDeleteOnInverseRules_(
      IDeleteRuleProvider provider,
      Set<EObject> deleteClosure, Collection<EObject> deletionCandidates)
  throws
  DeleteRuleProviderException {
    for (EObject eObject : deletionCandidates) {
      getDeleteClosureWithoutDeleteOnInverseRules_(provider, deleteClosure, eObject);
    }
  }
    

  /**
   * Get the delete closure of object, including cascade references to
   * other objects
   *  
   * @param provider the provider of delete rules
   * @param deleteClosure the delete closure to which object should be added
   * @param deletionCandidate the deletionCandidate object being added to delete closure
   * @throws DeleteRuleProviderException if an error occurs retrieving delete rules
   */
  private static void getDeleteClosureWithoutDeleteOnInverseRules_(
      IDeleteRuleProvider provider,
      Set<EObject> deleteClosure, EObject deletionCandidate)
  throws
  DeleteRuleProviderException {
  
    // Ends recursion on cyclic cascade references and on objects reached through more than one
    // path.
    if (deleteClosure.contains(deletionCandidate)) {
      return;
    }
    
    // Added before its references are followed, so a cycle leading back here stops at the check
    // above.
    deleteClosure.add(deletionCandidate);
    
    Collection<EReference> cascadeRefs =
      getCascadeReferences(provider, deletionCandidate.eClass()); 
    
    for (EReference eRef : cascadeRefs) {
      getDeleteClosureWithoutDeleteOnInverseRules_(
        provider, deleteClosure, deletionCandidate, eRef);
    }
  }
    
  
  /**
   * Get the delete closure of object related to provided object through
   * the given EReference, including objects related to those objects through
   * cascade references.
   *  
   * @param provider the provider of delete rules
   * @param deleteClosure the delete closure to which object should be added
   * @param contextObject the containing object being checked for the EReference
   * @param eRef the reference to follow
   * @throws DeleteRuleProviderException if an error occurs retrieving delete rules
   */
  private static void getDeleteClosureWithoutDeleteOnInverseRules_(
      IDeleteRuleProvider provider,
      Set<EObject> deleteClosure, EObject contextObject, EReference eRef)
  throws
  DeleteRuleProviderException {
    
    // A many-valued reference yields a List, a single-valued one an EObject or null; null means
    // there is nothing to follow.
    Object refVal = contextObject.eGet(eRef);
    
    if (refVal instanceof EObject) {
      getDeleteClosureWithoutDeleteOnInverseRules_(
        provider, deleteClosure, (EObject) refVal);
    } else if (refVal instanceof List<?>) {
      @SuppressWarnings("unchecked")
      List<EObject> eObjectList = (List<EObject>) refVal;
      getDeleteClosureWithoutDeleteOnInverseRules_(
        provider, deleteClosure, eObjectList);
    } else if (refVal != null) {
      // An unexpected value is only logged; the closure is still returned without it.
      logger_.warning(
          "EReference value " + refVal.getClass() + " found when computing " +
          "delete closure - expected EObject or List");
    }
  }
    
  
  
  /**
   * Get collection of EReferences with a cascade delete rule defined on
   * passed EClass or its supertypes.  Results are cached per EClass.
   * 
   * @param provider the provider of delete rules
   * @param eClass the EClass for which cascade references should be
   *        found
   * @return cascade EReference collection
   * @throws DeleteRuleProviderException if an error occurs retrieving delete rules
   */
  private static Collection<EReference> getCascadeReferences(
      IDeleteRuleProvider provider, EClass eClass)
  throws DeleteRuleProviderException {
    
    Collection<EReference> cascadeRefs = null;
    // Lookup, filtering and put happen under one lock, so each EClass is filtered at most once.
    // The cache is keyed by EClass alone, so the references chosen with the first provider asked
    // about a class are reused for every later provider.
    synchronized(cascadeRefMap_) {
      cascadeRefs = cascadeRefMap_.get(eClass);
      if (cascadeRefs == null) {
        try {
          // getEAllReferences includes inherited references, so cascade rules declared on
          // supertypes apply to subclasses.
          Collection<EReference> allRefs = eClass.getEAllReferences();
          cascadeRefs = CollectionFilter.filter(
            allRefs, new DeleteRuleFilter(provider, DeleteRule.CASCADE, DeleteRuleType.DELETE));
        } catch (FilterException e) {
          // Nothing is cached on failure, so the next call for this EClass tries again.
          throw new DeleteRuleProviderException(e);
        }
        cascadeRefMap_.put(eClass, cascadeRefs);
      }
    }
    return cascadeRefs;
  }
  
  
  /**
   * Determine if the delete rule for this containment reference is non-cascade.
   * 
   * @param provider the provider of delete rules
   * @param eRef the reference
   * @return true if the reference is a containment reference and the delete rule
   *         assigned to this reference is non-cascade
   * @throws DeleteRuleProviderException if an error occurs retrieving delete rule
   */
  public static boolean isContainmentNonCascadeReference(
      IDeleteRuleProvider provider, EReference eRef)
  throws
  DeleteRuleProviderException {
    
    // Short-circuits: the provider is not consulted for non-containment references.
    return eRef.isContainment() &&
           provider.getDeleteRule(eRef) != DeleteRule.CASCADE;
  }
  
  
  /**
   * Determine if the delete rule of the given type for the reference
   * is CASCADE
   * 
   * @param ref the reference to check
   * @param provider the provider of delete rules
   * @param type the type of delete rule requested
   * @return true if cascade, false otherwise
   * @throws DeleteRuleProviderException if an error occurs retrieving delete rule
   *         or the delete rule type is unknown
   */
  public static boolean isCascade(
      EReference ref, IDeleteRuleProvider provider, DeleteRuleType type)
  throws
  DeleteRuleProviderException {
    
    if (type == DeleteRuleType.DELETE_ON_INVERSE) {
      return provider.getDeleteOnInverseRule(ref) == DeleteRule.CASCADE;
    } else if (type == DeleteRuleType.DELETE) {
      return provider.getDeleteRule(ref) == DeleteRule.CASCADE;
    } else {
      // Any other type, including null, is rejected rather than treated as non-cascade.
      throw new DeleteRuleProviderException(
        "Unknown delete rule type: " + type);
    }
  }
  
}
