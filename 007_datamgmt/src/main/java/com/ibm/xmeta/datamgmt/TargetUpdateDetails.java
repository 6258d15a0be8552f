/*
 * Holds three Rids that describe a change to a target's Implements link: the new Implements Rid,
 * the old one it replaces, and the ImplementedBy Rid. It is a plain holder with no checks, and
 * each field stays null until a constructor or setter sets it.
 */
package com.ibm.xmeta.datamgmt;

/**
 * TargetUpdateDetails
 * 
 */
public class TargetUpdateDetails {

    /**
     * Null until set; no member here validates any of the three Rids.
     */
    private String newImplementsRid_ = null;
    private String oldImplementsRid_ = null;
    private String implementedByRid_ = null;

    /**
     * Default Constructor
     */
    public TargetUpdateDetails() {
    }

    /**
     * General Constructor with params provided
     */
    public TargetUpdateDetails(String newImplementsRid, String oldImplementsRid,
            String implementedByRid) {
        // Values are stored as passed, nulls included, with no check that old and new differ.
        this.newImplementsRid_ = newImplementsRid;
        this.oldImplementsRid_ = oldImplementsRid;
        this.implementedByRid_ = implementedByRid;
    }

    /**
     * @return The New Implements Rid
     */
    public String getNewImplementsRid() {
        return newImplementsRid_;
    }

    public void setNewImplementsRid(String newImplementsRid) {
        this.newImplementsRid_ = newImplementsRid;
    }

    /**
     * @return The Old Implements Rid
     */
    public String getOldImplementsRid() {
        return oldImplementsRid_;
    }

    public void setOldImplementsRid(String oldImplementsRid) {
        this.oldImplementsRid_ = oldImplementsRid;
    }

    /**
     * @return The ImplementedBy Rid
     */
    public String getImplementedByRid() {
        return implementedByRid_;
    }

    public void setImplementedByRid(String implementedByRid) {
        this.implementedByRid_ = implementedByRid;
    }

}
