package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.ReorderedFeature;

import java.util.Collection;

/**
 * Represents the result of an importEObjects() operation on an IBaseMetadataService instance.
 */
public class DataMgmtImportResult
{
    /**
     * This is a raw Collection, unlike most RID fields, so its element type is not checked. The
     * documentation says the elements are RID strings, and callers cast them themselves.
     */
    private Collection createdObjectRids_;
    /**
     * Every field starts null and stays null until its setter is called. Getters return exactly
     * what was set, so the non-null promises in the getter documentation hold only if whoever
     * fills this result sets each collection.
     */
    private Collection<String> changedObjectRids_;
    private Collection<String> lockedObjectRids_;
    /**
     * Holds MatchedPair entries, not strings. Each entry pairs the matchpoint RID with the source
     * RID.
     */
    private Collection<MatchedPair> mergedRids_;
    private Collection<String> deletedObjectRids_;
    private Collection<String> displacedObjectRids_;
    private Collection<String> notImportedRids_;
    /**
     * This is a raw Collection, like createdObjectRids_. Per the documentation, null here means no
     * unresolvable link points, so callers test for null before iterating.
     */
    private Collection unresolvedLinkPointRids_;
    private Collection<MatchedPair> duplicateIdentityRids_;
    private Collection<ReorderedFeature> reorderedFeatures_;

    /**
    * Specifies the RIDs of the objects that were changed as part of the import operation.  Changed objects are objects in the original sandbox which were
    * modified using the imported data.  The objects are present in both the import file as well as the sandbox.
    * @return A non-null Collection of changed RIDs; The number of changed RIDs can be empty.
    */
    public Collection<String> getChangedObjectRids()
    {
        // Returns the stored collection itself, not a copy, so changes made by the caller alter
        // this result.
        return changedObjectRids_;
     }
   
    /**
     * Sets the RIDs of the objects that were changed as part of the import.
     * @param changedObjectRids Collection of RIDs of the objects changed as part of the import operation.
     */
     public void setChangedObjectRids(Collection<String> changedObjectRids)
     {
         changedObjectRids_ = changedObjectRids;   
     }

     /**
      * Returns the RIDs of the objects created as part of the import.
      * @return Collection of strings that represent RIDs of the objects created as part of the importEObjects() operation.
      */
     public Collection getCreatedObjectRids()
     {
         return createdObjectRids_;
     }
    
     /**
      * Sets the RIDs of the objects created as part of the import.
      * @param createdObjectRids Collection of objects that represent the RIDs of the objects created as part of the import.
      */
     public void setCreatedObjectRids(Collection createdObjectRids)
     {
         createdObjectRids_ = createdObjectRids;
     }

     /**
      * Specifies the RIDs of the objects that were deleted as part of the import operation;
      * The objects were present in the Sandbox, but are missing in the import file.
      * If the import is completed without any serious issue, the displaced objects are deleted from the Sandbox.
      *
      * @return A non-null Collection of displaced asset rids. The number of displaced rids can be empty. If the objects were deleted from the Sandbox, their
      * rids are returned by this method. If the import is preview, the objects are no longer present in the Sandbox. However, their rids are still reported by this method.
      */
     public Collection<String> getDeletedObjectRids()
     {
         return deletedObjectRids_;
     }

     /**
      * Specify RIDs of objects that were deleted as part of the import.  They no longer exist in the sandbox.
      * @param deletedObjectRids RIDs of objects deleted by the import operation.  There may be no RIDs deleted.  Specify null if no objects are deleted.
      */
     public void setDeletedObjectRids(Collection<String> deletedObjectRids)
     {
         // null is documented as the value for no deletions, so this may be null even after a
         // successful import.
         deletedObjectRids_ = deletedObjectRids;
     }

     /**
      * Specifies the RIDs of the objects that were displaced as part of the import operation.
      * The objects were present in the Sandbox, but are missing in the import file.
      * Depending on the setting of the DeleteDisplacedObjects
      *
      * @return A non-null Collection of displaced asset rids. The number of displaced rids can be empty. If the objects were deleted from the Sandbox, their
      * rids are returned by this method. If the import is preview, the objects are no longer present in the Sandbox. However, their rids are still reported by this method.
      */
     public Collection<String> getDisplacedObjectRids()
     {
         return displacedObjectRids_;
     }

     /**
      * Specify RIDs of objects that were displaced as part of the import.  They still exist in the sandbox, but exist under an reserved identity.
      * Their original identity has been 'lifted' out of the way.
      * @param displacedObjectRids RIDs of objects displaced as part of the import operation.  There may be no RIDs displaced.  Specify null if no objects are displaced.
      */
     public void setDisplacedObjectRids(Collection<String> displacedObjectRids)
     {
         // As with deletions, null is the documented value when nothing was displaced.
         displacedObjectRids_ = displacedObjectRids;
     }

     /**
      * Gets a collection of RIDs of objects that weren't imported into the sandbox.
      * @return Collection that represents the collection of RIDs of objects that weren't imported into the sandbox
      */
     public Collection<String> getNotImportedRids()
     {
         return notImportedRids_;
     }

     /**
      * Specifies a Collection of RIDs of objects that weren't imported into the sandbox.
      * @param notImportedRids non-null Collection of RIDs of objects that weren't imported; specify
      * an empty Collection if all objects are imported.
      */
     public void setNotImportedRids(Collection<String> notImportedRids)
     {
         // Documented as non-null, with an empty collection when everything was imported. This
         // setter still stores null if given null.
         notImportedRids_ = notImportedRids;
     }

     /**
      * Gets the list of duplicate identities that weren't imported into the sandbox because the sandbox
      * has an asset with the same identity but a different RID.
      * Each entry in the collection contains an instance of MatchedPair representing the
      * matchpoint rid, and source rid.
      * This list is only returned if tolerateDuplicateIdentity option was set to true on method call.
      * @see MatchedPair
      * @see DataMgmtImportOptions#isTolerateDuplicateIdentity()
      * @return A Collection of MatchedPair objects.
      */
     public Collection<MatchedPair> getDuplicateIdentityRids()
     {
         // Filled only when tolerateDuplicateIdentity was true for the import, so otherwise this
         // stays null.
         return duplicateIdentityRids_;
     }

     /**
      * Specifies the list of RIDs of objects whose identities aren't imported into the sandbox 
      * because the sandbox has an asset with the same identity but a different RID.
      *
      * Each entry in the collection contains an instance of MatchedPair representing the
      * matchpoint rid, and source rid.
      * This list is only returned if tolerateDuplicateIdentity option was set to true on method call.
      *
      * @param duplicateIdentityRids The matched pairs of duplicate identities.
      * @see MatchedPair
      * @see DataMgmtImportOptions#isTolerateDuplicateIdentity()
      */
     public void setDuplicateIdentityRids(Collection<MatchedPair> duplicateIdentityRids)
     {
         duplicateIdentityRids_ = duplicateIdentityRids;
     }

     /**
      * Gets a list of RIDs of objects that the user elected
      * to acquire locks on during the import operation but were unable to do so.  If the number of objects for
      * which locks could not be acquired exceeds the maxProblemsToReport options value, only
      * the maxProblemsToReport value objects are returned. Requires that the acquireLocks
      * options be set to true.
      * @return List of RIDs of objects for which locks could not be acquired.
      */
     public Collection<String> getLockedObjectRids()
     {
        // Meaningful only when acquireLocks was true. Its size may be capped at
        // maxProblemsToReport, where 0 means no cap.
        return lockedObjectRids_;
     }

     /**
      * Specifies the RIDs of objects for which locks could not be acquired if the user elected
      * to acquire locks during a non pre-scan operation.  If the number of objects for
      * which locks could not be acquired exceeds the maxProblemsToReport options value, only
      * the maxProblemsToReport value objects should be returned. Use this API to specifies
      * a non-null Collection for locks were not acquired when such locks were requested.
      * @param lockedObjectRids Pass a non-null Collection to this API when the user requested locks be
      * acquired during the import.  Specify List returned from lockObjects() API if
      * locks were attempted to be acquired.
      *
      * @see DataMgmtImportOptions#setAcquireLocks(boolean)
      */
     public void setLockedObjectRids(Collection<String> lockedObjectRids)
     {
         lockedObjectRids_ = lockedObjectRids;
     }

     /**
      * Specifies that list of RIDs of objects that were matched but merged during the import
      * operation. Each pair represents a match point in the source document and target sandbox.
      * If the number of RIDs for the merged objects exceeds maxProblemsToReport, only
      * the maxProblemsToReport value objects should be returned.
      *
      * @return List of rids of objects merged during the import operation or null if no objects were merged.
      * @see MatchedPair
      */
     public Collection<MatchedPair> getMergedRids()
     {
         // Documented to return null, not an empty collection, when nothing was merged.
         return mergedRids_;
     }

     /**
      * Specifies the list of RIDs of objects that were matched but merged during the import
      * operation. Each pair represents a match point in the source document and target sandbox.
      * If the number of RIDs for the merged objects exceeds maxProblemsToReport, only
      * the maxProblemsToReport value objects should be returned. Use this API to specify
      * the List of RIDs for objects that were merged.
      * @param mergedRids Collection of objects that represent objects match points that are merged.
      * @see MatchedPair
      */
     public void setMergedRids(Collection<MatchedPair> mergedRids)
     {
        mergedRids_ = mergedRids;
     }

     /**
      * Gets the rids of associations that were reordered during the import.  If an impossible ordering condition
      * is found during the import, a DataMgmtImportProblem report is provided with details on the failure.
      * If provided among the report, the set of imported objects might have violated its assumptions about an ordering matching the ordering
      * in the import data.
      * @return List of ReorderedFeatures
      */
     public Collection<ReorderedFeature> getReorderedFeatures()
     {
        return reorderedFeatures_;
     }

     /**
      * Specifies the RIDs that were imported, but were given reordered positions to satisfy the
      * references in the document.  For content coming from an ordered metamodel, where the reordered property read-only, this property identifies assets 
      * in the document whose assumptions about an ordering cannot be satisfied by the ordered list in the document.
      *
      * @param reorderedFeatures Non-null List of ReorderedFeatures that are non-null when the list contains items.
      */
     public void setReorderedFeatures(Collection<ReorderedFeature> reorderedFeatures)
     {
        reorderedFeatures_ = reorderedFeatures;
     }

    /**
     * Returns the rids referenced by one or more objects pulled into
     * the sandbox as part of the import operation that likewise cannot
     * be resolved in the sandbox during the import processing.
     * <p>
     * The set of objects identified by the rids have
     * not previously been pulled into the sandbox, do not exist in the sandbox, 
     * are not defined in the document.  If defined in the document, you should
     * have excluded those objects from being considered resolved if you wanted
     * them to be returned by this method.
     * </p>
     * @return null if there are no unresolvable link points in the import that
     *      are referenced by objects in the document.  Returns a collection
     *      of strings representing rids of objects.
     * @see DataMgmtImportOptions#getExcludeUnresolvedLinkPoints()
     * @see DataMgmtImportOptions#setTolerateUnresolvedLinkPoints(boolean)
     */
    public Collection getUnresolvedLinkPointRids()
    {
        return unresolvedLinkPointRids_;
    }

    /**
     * Specifies the set of link points that could not be resolved during
     * the import operation.
     * @param unresolvedLinkPointRids Non-null list of unresolved link points or null if file has no unresolved link points.
     * @see DataMgmtImportOptions#getExcludeUnresolvedLinkPoints()
     * @see DataMgmtImportOptions#setTolerateUnresolvedLinkPoints(boolean)
     */
    public void setUnresolvedLinkPointRids(Collection unresolvedLinkPointRids)
    {
        // Stored by reference. null means the import found no unresolvable link points.
        this.unresolvedLinkPointRids_ = unresolvedLinkPointRids;
    }
}
