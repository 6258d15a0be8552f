/*
 * Holds three Rids that describe a change to a source's ImplementedBy link: the new ImplementedBy
 * Rid, the old one it replaces, and the Implements Rid. It is a plain holder with no checks, and
 * every field stays null until a constructor or setter fills it.
 */
package com.ibm.xmeta.datamgmt;

/**
 * SourceUpdateDetails
 * 
 */
public class SourceUpdateDetails {

    /**
     * Null until set; no member here rejects a null or empty Rid.
     */
    private String newImplementedByRid_ = null;
    private String oldImplementedByRid_ = null;
    private String implementsRid_ = null;

    /**
     * Default Constructor
     */
    public SourceUpdateDetails() {

    }

    /**
     * General Constructor with params provided
     */
    public SourceUpdateDetails(String newImplementedByRid, String oldImplementedByRid,
            String implementsRid) {
        // Arguments are stored as given, nulls included, with no check that old and new differ.
        this.newImplementedByRid_ = newImplementedByRid;
        this.oldImplementedByRid_ = oldImplementedByRid;
        this.implementsRid_ = implementsRid;
    }

    /**
     * @return The New ImplementedBy Rid
     */
    public String getnewImplementedByRid() {
        return newImplementedByRid_;
    }

    public void setnewImplementedByRid(String newImplementedByRid) {
        this.newImplementedByRid_ = newImplementedByRid;
    }

    /**
     * @return The Old ImplementedBy Rid
     */
    public String getOldImplementedByRid() {
        return oldImplementedByRid_;
    }

    public void setOldImplementedByRid(String oldImplementedByRid) {
        this.oldImplementedByRid_ = oldImplementedByRid;
    }

    /**
     * @return The Implements Rid
     */
    public String getImplementsRid() {
        return implementsRid_;
    }

    public void setImplementsRid(String implementsRid) {
        this.implementsRid_ = implementsRid;
    }

}
