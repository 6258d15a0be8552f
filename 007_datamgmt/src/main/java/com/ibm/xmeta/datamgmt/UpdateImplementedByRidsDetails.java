package com.ibm.xmeta.datamgmt;

import java.util.Collection;

/**
 * UpdateImplementedByRidsDetails
 * 
 */
public class UpdateImplementedByRidsDetails {

    /**
     * Both collections are null until set, so readers must allow for null as well as empty.
     */
    private Collection<TargetUpdateDetails> targetUpdateDetails_ = null;
    private Collection<SourceUpdateDetails> sourceUpdateDetails_ = null;

    /**
     * Default Constructor
     */
    public UpdateImplementedByRidsDetails() {
    }

    /**
     * General Constructor with params provided
     */
    public UpdateImplementedByRidsDetails(Collection<TargetUpdateDetails> targetUpdateDetails,
            Collection<SourceUpdateDetails> sourceUpdateDetails) {
        // The target collection comes first here, before the source one; both are kept by
        // reference, not copied.
        this.targetUpdateDetails_ = targetUpdateDetails;
        this.sourceUpdateDetails_ = sourceUpdateDetails;
    }

    /**
     * Get the Collection of target update details
     * 
     * @return The Collection of TargetUpdateDetails instances
     */
    public Collection<TargetUpdateDetails> getTargetUpdateDetails() {
        // Returns the held collection itself; adding to it changes this object's contents.
        return targetUpdateDetails_;
    }

    /**
     * Set a collection with target details which contains the old implements rid and new
     * implements rid
     * 
     * @param targetRidsDetails A Collection of TargetUpdateDetails instances
     */
    public void setTargetUpdateDetails(Collection<TargetUpdateDetails> targetRidsDetails) {
        this.targetUpdateDetails_ = targetRidsDetails;
    }

    /**
     * Get the collection with source update details
     * 
     * @return The Collection of SourceUpdateDetails instances
     */
    public Collection<SourceUpdateDetails> getSourceUpdateDetails() {
        return this.sourceUpdateDetails_;
    }

    /**
     * Set a collection with source details which contains the old implemented by rid and new
     * implemented by rid
     * 
     * @param sourceRidsDetails A Collection of SourceUpdateDetails instances
     */
    public void setSourceUpdateDetails(Collection<SourceUpdateDetails> sourceRidsDetails) {
        this.sourceUpdateDetails_ = sourceRidsDetails;
    }

}
