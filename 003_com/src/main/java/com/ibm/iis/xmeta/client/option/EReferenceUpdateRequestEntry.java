package com.ibm.iis.xmeta.client.option;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Describes one reference to update on one class, with each source RID mapped to the target RIDs
 * it should point at.
 */
public class EReferenceUpdateRequestEntry {

    /**
     * Map containing source, target RID pairs of reference updates.
     *  If the source of a reference has multiple targets, there will
     *  be multiple target RIDs stored in the map under the entry for the given
     *  source RID.
     */
    private Map<String, List<String>> sourceTargetRids_ = new HashMap<String, List<String>>();

    /**
     * Reference entry for updating.  May be either a single-valued or multi-valued
     *  reference.
     */
    private EReference eReference_ = null;

    /**
     * Class that contains the reference to be updated.
     */
    private EClass eClass_ = null;

    public EReferenceUpdateRequestEntry() {
        // do nothing
    }

    /**
     * The given map is stored as is, not copied, so the caller's later changes to it show through.
     */
    public EReferenceUpdateRequestEntry(
            Map<String, List<String>> sourceTargetRids,
            EReference eReference,
            EClass eClass) {
        this.sourceTargetRids_ = sourceTargetRids;
        this.eReference_ = eReference;
        this.eClass_ = eClass;
    }

    public Map<String, List<String>> getSourceTargetRids() {
        return sourceTargetRids_;
    }

    public void setSourceTargetRids(Map<String, List<String>> sourceTargetRids) {
        this.sourceTargetRids_ = sourceTargetRids;
    }

    public EReference getEReference() {
        return eReference_;
    }

    public void setEReference(EReference eReference) {
        this.eReference_ = eReference;
    }

    public EClass getEClass() {
        return eClass_;
    }

    public void setEClass(EClass eClass) {
        this.eClass_ = eClass;
    }

    /**
     * The source RID must already have a list in the map, otherwise get returns null and this
     * throws NullPointerException. That list must also accept additions.
     */
    public void addSourceTargetRids(String sourceRid, String targetRid) {
        this.sourceTargetRids_.get(sourceRid).add(targetRid);
    }
}
