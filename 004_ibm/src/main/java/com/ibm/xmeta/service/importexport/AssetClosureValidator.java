package com.ibm.xmeta.service.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.importexport.exception.AssetExternalReferenceException;
import com.ibm.iis.xmeta.importexport.exception.AssetObjectsNotReachableException;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportObjectEnhanced;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Validates an asset import closure: checks that every import object is reachable from the
 * seed objects via the closure rules and records identity dependencies.
 */
public class AssetClosureValidator {
  
  /**
   * Shared by all instances; every unreachable object and external reference is logged at severe
   * level before the exception is thrown.
   */
  private static final Logger logger_ = Logger.getLogger(AssetClosureValidator.class.getName());
  
  protected Map<String, AssetImportObjectEnhanced> importObjects_ = null;
  protected Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap_ = null;
  private IAssetClosureHelper closureHelper_ = null;
  private IAssetClosureHelper secondPassClosureHelper_ = null;
  private AbstractIdentityHelper identityHelper_ = null;
  private Map<EObject, Collection<EObject>> identityDependencyMap_ = null;

  public AssetClosureValidator(Map<String, AssetImportObjectEnhanced> importObjects,
      Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap, IAssetClosureHelper closureHelper,
      IAssetClosureHelper secondPassClosureHelper, AbstractIdentityHelper identityHelper,
      Map<EObject, Collection<EObject>> identityDependencyMap)
      throws InvalidParameterException {
    // A null map of import objects is treated as empty, so validation then expects zero reachable
    // objects.
    importObjects_ = importObjects == null ? new HashMap<String, AssetImportObjectEnhanced>() : importObjects;
    inverseRefsMap_ = inverseRefsMap == null ? new HashMap<EObject, Map<EReference, List<EObject>>>()
        : inverseRefsMap;
    // Both closure helpers are required because every reached object asks both of them for forward
    // reference rules.
    if (closureHelper == null) {
      throw new InvalidParameterException(
          "The closureHelper parameter cannot be null when constructing AssetClosureValidator");
    }
    closureHelper_ = closureHelper;
    if (secondPassClosureHelper == null) {
      throw new InvalidParameterException(
          "The secondPassClosureHelper parameter cannot be null when constructing AssetClosureValidator");
    }
    secondPassClosureHelper_ = secondPassClosureHelper;
    // The identity helper may be null only if the identity dependency map is also null, since the
    // helper is called only when the map is present.
    identityHelper_ = identityHelper;
    identityDependencyMap_ = identityDependencyMap;
  }
  
  /**
   * Validates the import closure using the information from the compacted map, plus the map of 
   * inverse references.
   * The seedRids set just contains the RID for each object in the seedObjects set.
   * 
   * @param seedObjects the collection of seed objects
   * @param seedRids the collection of rids for the seed objects
   * @param importObjectsMetadata map of ImportObjectMetadata instances by object RID provided by the client
   * 
   * @throws InvalidUsageException invalid usage of the API
   * @throws DataAccessException data access problem
   * @throws ServiceException other service problem
   */
  public void validateImportClosure(Set<AssetImportObjectEnhanced> seedObjects, Set<String> seedRids,
      Map<String, ? extends Object> importObjectsMetadata) 
          throws InvalidUsageException, DataAccessException, ServiceException {
    
    // Make sure the seed objects are all part of the import data
    if (seedObjects.size() < seedRids.size()) {
      // Each rid is looked up only when there are fewer seed objects than seed rids; the first rid
      // missing from the import data stops validation.
      for (String rid : seedRids) {
        AssetImportObjectEnhanced aio = importObjects_.get(rid);
        if (aio == null) {
          String msg = "Seed object with rid " +rid + " was not in import data.";
          logger_.severe(msg);
          throw new InvalidParameterException(msg);
        }
      }
    }
    int totalReached = 0;
    // Copy of the metadata keys, so that removing reached rids leaves the caller's map unchanged.
    Set<String> mapKeys = new HashSet<String>(importObjectsMetadata.keySet());
    for (Iterator<AssetImportObjectEnhanced> seedIter = seedObjects.iterator(); seedIter.hasNext();) {
      AssetImportObjectEnhanced aio = seedIter.next();
      // The running count and the subTreeMatched flags carry across seeds, so an object reached
      // from an earlier seed is not counted again.
      totalReached = followForwardAndInverseReferences(aio, totalReached, mapKeys);
    }
    
    // Each reached object is counted exactly once, so a shortfall equals the number of objects
    // whose flag is still false.
    if (totalReached != importObjects_.size()) {
      // There exist objects in the compacted map which aren't reachable by following the 
      // references in the import data or by following the inverse references.
      String unreachableRids[] = new String[(importObjects_.size() - totalReached)];
      int index = 0;
      // The objects still unmatched are exactly the unreached ones, so they fill the array without
      // overflow.
      for (AssetImportObjectEnhanced aio : importObjects_.values()) {
        if (!aio.isSubTreeMatched()) {
          String rid = aio.getImportRid();
          EClass eClass = aio.getImportObject().eClass();
          int type = aio.getImportObjectType();
          unreachableRids[index++] = rid;
          String beginning = null;
          // Type REAL gets the "Imported object" wording; every other type is reported as a link
          // point.
          if (type == AssetImportObjectEnhanced.REAL) {
            beginning = "Imported object ";
          } else {
            beginning = "Imported link point for ";
          }
          String msg = beginning + eClass.getName()
          + " with rid " + rid + " is not reachable via the asset closure rules.";
          logger_.severe(msg);
        }        
      }
      AssetObjectsNotReachableException e = new AssetObjectsNotReachableException(unreachableRids);
      logger_.severe(e.getMessage());
      throw e;            
    }
    
    // Any objects remaining in the mapKeys set aren't part of the import data.
    // This is not an error condition, but a warning message is logged.
    for (Iterator<String> iter = mapKeys.iterator(); iter.hasNext();) {
      // Metadata for a rid outside the import data is only warned about, not rejected.
      logger_.warning("The provided map of ImportObjectMetadata instances has "
          + "an entry for the object with RID: " + iter.next()
          + ", which is not part of the import data.");
    }
    
    // Clear the AssetImportObjectEnhanced::subTreeMatched_ flags prior to exiting
    clearRecursionPreventionFlags();
  }
  
  /**
   * Helper method that iterates through the import objects following forward references.  After all
   * of the source's object's forward references are processed, if the current AssetImportObjectEnhanced
   * object is an import object (type REAL), this routine will also follow all of the inverse references.
   * 
   * To prevent infinite looping, as each AssetImportObjectEnhanced object is processed, its 
   * isSubTreeMatched() value is set.  If it was set already, it's an object we've
   * seen before and it is ignored.
   * 
   * Also, for each AssetImportObjectEnhanced object that is processed for the first time, method
   * AbstractIdentityHelper::recordIdentityDependency() is called to record the identity
   * dependencies of the object, if an identity dependency map was provided.
   * 
   * @param aio the AssetImportObjectEnhanced to process
   * @param totalReached current count of the number of AssetImportObjectEnhanced instances reached
   * @param mapKeys the set of rid strings that have associated instances of ImportObjectMetadata,
   *                provided by the user of the AssetImportExportService; as each import object 
   *                is reached, its rid is removed from this set. (if any keys are left after all
   *                objects have been reached, they are keys for a non-existent import object).
   * 
   * @return the new total reached count
   * 
   * @throws InvalidUsageException
   * @throws DataAccessException
   * @throws ServiceException
   */
  private int followForwardAndInverseReferences(AssetImportObjectEnhanced aio, 
      int totalReached, Set<String> mapKeys) 
  throws InvalidUsageException, DataAccessException, ServiceException {
    // Instead of using recursion to traverse the references, we'll use a list as a stack
    ArrayList<AssetImportObjectEnhanced> listofAIOs = new ArrayList<AssetImportObjectEnhanced>();
    // An explicit stack avoids deep recursion on long reference chains; taking from the end makes
    // the traversal depth-first.
    listofAIOs.add(aio);
    while (listofAIOs.size() > 0) {
      aio = listofAIOs.remove(listofAIOs.size()-1);
      // The same object can be pushed several times through different references; duplicates are
      // dropped here rather than when pushed.
      if (aio.isSubTreeMatched()) {
        // We've already been here, stop processing
        continue;
      }
      // The flag is set before references are followed, so reference cycles end when they come
      // back to this object.
      aio.setSubTreeMatched(true);
      totalReached++;
      String rid = aio.getImportRid();
      // The provided map of ImportObjectMetadata instances is keyed by the rid of the object
      mapKeys.remove(rid);
      
      // Runs once per object, because of the flag check above.
      if (identityDependencyMap_ != null) {
        // Record the identity dependencies of this object
        identityHelper_.recordIdentityDependency(aio.getImportObject(), identityDependencyMap_);
      }
      
      EObject importObject = aio.getImportObject();
      // Get the forward references that we can take in the first pass
      Map<EReference, ClosureAction> fwdRefRules =
          closureHelper_.getForwardReferenceRules(importObject, false);
      // Also get the forward references that can be taken in the second pass
      Map<EReference, ClosureAction> secondRefRules = 
          secondPassClosureHelper_.getForwardReferenceRules(importObject, false);
      // For the same reference, a second-pass rule replaces the first-pass rule.
      Map<EReference, ClosureAction> rulesMap = null;
      // For objects of type STUB only the second pass forward references apply
      if (aio.getImportObjectType() == AssetImportObjectEnhanced.STUB) {
        rulesMap = secondRefRules;
      } else {
        rulesMap = fwdRefRules;
        rulesMap.putAll(secondRefRules);
      }
      for (Map.Entry<EReference, ClosureAction> entry : rulesMap.entrySet()) {
        EReference ref = entry.getKey();
        ClosureAction closureAction = entry.getValue();
        // Every action other than EXCLUDE causes the reference to be traversed.
        if (closureAction.equals(ClosureAction.EXCLUDE)) {
          // Don't traverse this reference
          continue;
        }
        List<EObject> values = AssetUtils.getValues(importObject, ref);
        for (EObject valueEObj : values) {
          String valueRid = AssetUtils.getEObjectId(valueEObj);
          AssetImportObjectEnhanced valueAio = importObjects_.get(valueRid);
          // A forward reference to an object outside the import data is fatal, even if other
          // objects remain to be checked.
          if (valueAio == null) {
            // The valueEobj isn't in the import source data
            EClass importClass = importObject.eClass();
            EClass valueClass = valueEObj.eClass();
            AssetExternalReferenceException e =
                new AssetExternalReferenceException(ref.getName(),      
                    importClass.getName(), aio.getImportRid(),  
                    valueClass.getName(), valueRid);
            logger_.severe(e.getMessage());
            throw e;
          } else {
            listofAIOs.add(valueAio);
          }
        }
      }
      // Only type REAL objects pull in the objects that refer to them; other types follow forward
      // references only.
      if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
        // For reached import objects, also follow the inverse references so that objects
        // referring to the reached import object become part of the closure.
        followInverseReferences(aio, listofAIOs);
      }
    }
    return totalReached;
  }
  
  /**
   * Helper routine called when processing an AssetImportObjectEnhanced object of type REAL
   * 
   * @param aio
   * @param listofAIOs
   * @throws InvalidUsageException
   * @throws DataAccessException
   * @throws ServiceException
   */
  private void followInverseReferences(AssetImportObjectEnhanced aio,
      List<AssetImportObjectEnhanced> listofAIOs) throws InvalidUsageException, 
      DataAccessException, ServiceException {
    EObject targetImportObj = aio.getImportObject();
    
    // Keyed by the import EObject itself, not by its rid; having no inverse references is normal.
    Map<?, List<EObject>> inverseRefs = inverseRefsMap_.get(targetImportObj);
    if (inverseRefs == null) {
      return;
    }
    for (List<EObject> sourceObjects : inverseRefs.values()) {
      for (EObject sourceImportObj : sourceObjects) {
        String sourceImportRid = AssetUtils.getEObjectId(sourceImportObj);
        AssetImportObjectEnhanced sourceAio = importObjects_.get(sourceImportRid);
        listofAIOs.add(sourceAio);
      }
    }
  }
  
  /**
   * Clears the subTreeMatched recursion prevention flag
   */
  private void clearRecursionPreventionFlags() {
    // Resets every flag so a later validation over the same objects starts from an unvisited
    // state.
    for (AssetImportObjectEnhanced aio : importObjects_.values()) {
      aio.setSubTreeMatched(false);
    }
  }
  
  /**
   * Validates the RIDs of the objects to delete. Each RID must not be null or the empty
   * string, and no RID may be part of the compacted map of AssetImportObjectEnhanced elements.
   * 
   * @param objectRidsToDelete the RIDs of objects to erase as part of the import
   * 
   * @throws InvalidParameterException
   */
  public void validateObjectsToDelete(Collection<String> objectRidsToDelete)
  throws InvalidParameterException {
    for (String rid : objectRidsToDelete) {
      // Checked before the membership test, so a null rid never reaches the map lookup.
      if (rid == null || rid.length() == 0) {
        String msg = "The objectsToDelete option contains a RID that is null or the empty string.";
        logger_.severe(msg);
        throw new InvalidParameterException(msg);        
      }
      // An object cannot be both imported and deleted in the same import; the first conflicting
      // rid stops validation.
      if (importObjects_.containsKey(rid)) {
        String msg = "The objectsToDelete option contains a RID that is part of the import data: "
          + rid;
        logger_.severe(msg);
        throw new InvalidParameterException(msg);
      }
    }
  }

}
