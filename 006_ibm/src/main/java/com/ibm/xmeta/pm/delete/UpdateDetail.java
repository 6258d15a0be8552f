/*
 * Records, for the object identified by one RID, which target RIDs each EReference should no
 * longer refer to. The constructor seeds one reference/target pair, and addReferenceToRids merges
 * further pairs into the same map through getRids. The persistent object is attached separately
 * with setPObject and stays null until then.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.persistence.PersistentEObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EReference;

/**
 * Tracks the EReference's and RID's that need to be updated for a given object.
 */
final public class UpdateDetail
{
    private static final Logger logger_ = Logger.getLogger(UpdateDetail.class.getName());
    private final String ridToUpdate_;
    /**
     * Each reference maps to a HashSet of target RIDs, so a repeated RID for the same reference is
     * stored once.
     */
    private final Map<EReference, Collection<String>> referenceToRids_ = new HashMap<EReference, Collection<String>>();
    private PersistentEObject pObject_;

    public static UpdateDetail create(String ridToUpdate, EReference reference, String targetRid)
    {
        return new UpdateDetail(ridToUpdate, reference, targetRid);
    }

    private UpdateDetail(String ridToUpdate, EReference reference, String targetRid)
    {
        ridToUpdate_ = ridToUpdate;
        // getRids creates the set on first use, so the first target is filed under the given
        // reference.
        getRids(reference).add(targetRid);

        if (logger_.isLoggable(Level.FINE))
        {
            logger_.fine("Creating update details for " + ridToUpdate + " - reference " + reference + " should no longer refer to " + targetRid);
        }
    }

    public String getRidToUpdate()
    {
        return ridToUpdate_;
    }

    public void setPObject(PersistentEObject pObject)
    {
        pObject_ = pObject;
    }

    public PersistentEObject getPObject()
    {
        return pObject_;
    }

    public Map<EReference, Collection<String>> getReferenceToRidsMap()
    {
        // The wrapper blocks changes to the map itself, but the sets inside stay modifiable and
        // later merges show through.
        return Collections.unmodifiableMap(referenceToRids_);
    }

    public void addReferenceToRids(Map<EReference, Collection<String>> referenceToRids)
    {
        for (Map.Entry<EReference, Collection<String>> entry : referenceToRids.entrySet())
        {
            EReference eReference = entry.getKey();
            Collection<String> ridsToAdd = entry.getValue();

            Collection<String> existingRids = getRids(eReference);

            // Merging is a union: an existing {A} plus {A, B} becomes {A, B}.
            existingRids.addAll(ridsToAdd);
        }
    }

    private Collection<String> getRids(EReference eReference)
    {
        Collection<String> rids = referenceToRids_.get(eReference);
        // The set is created and stored on first request, so callers always add to the collection
        // held in the map.
        if (rids == null)
        {
            rids = new HashSet<String>();
            referenceToRids_.put(eReference, rids);
        }
        return rids;
    }
}
