/*
 * Holds one source and target Rid pair and gives it value equality, so two pairs with the same
 * Rids are treated as one in hash-based collections.
 */
package com.ibm.xmeta.datamgmt;

import java.util.Objects;

/**
 * ImplementedByRids
 * 
 */
public class ImplementedByRids {

    private String sourceRid_ = null;
    private String targetRid_ = null;

    /**
     * Default Constructor
     */
    public ImplementedByRids() {}

    /**
     * Convenient Constructor
     */
    public ImplementedByRids(String sourceRid, String targetRid) {
        sourceRid_ = sourceRid;
        targetRid_ = targetRid;
    }

    /**
     * @return The Source Rid
     */
    public String getSourceRid() {
        return sourceRid_;
    }

    /**
     * @param sourceRid The Source Rid
     */
    public void setSourceRid(String sourceRid) {
        this.sourceRid_ = sourceRid;
    }

    /**
     * @return The Target Rid
     */
    public String getTargetRid() {
        return targetRid_;
    }

    /**
     * @param targetRid The Target Rid
     */
    public void setTargetRid(String targetRid) {
        this.targetRid_ = targetRid;
    }

    @Override
    public String toString() {
        // Renders as "(source, target)", for example "(r1, r2)"; a null Rid prints as "null".
        String stringRepresentation = "(" + sourceRid_ + ", " + targetRid_ + ")";
        return stringRepresentation;
    }

    @Override
    public boolean equals(Object obj) {
        // Pairs match only when both Rids match; Objects.equals lets null equal null, so (r1,
        // null) equals (r1, null).
        if (obj instanceof ImplementedByRids) {
            ImplementedByRids implRid = (ImplementedByRids) obj;
            if (Objects.equals(sourceRid_, implRid.getSourceRid())
                    && Objects.equals(targetRid_, implRid.getTargetRid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal pairs hash alike; changing a Rid
        // after storing a pair in a hash set leaves it under its old hash.
        return Objects.hash(sourceRid_, targetRid_);
    }

}
