package com.ibm.xmeta.datamgmt;

/**
 * Defines fields for a single orphan
 * 
 */
public class OrphanDetails {

    /**
     * All three fields are null until their setters are called; there is no constructor taking
     * values, and nothing checks for null or empty.
     */
    private String rid_;
    private String name_;
    private String className_;

    /**
     * @return The Orphan Rid
     */
    public String getRid() {
        return rid_;
    }

    /**
     * @param rid The Orphan Rid
     */
    public void setRid(String rid) {
        this.rid_ = rid;
    }

    /**
     * @return The Orphan Name
     */
    public String getName() {
        return name_;
    }

    /**
     * @param name The Orphan Name
     */
    public void setName(String name) {
        this.name_ = name;
    }

    /**
     * @return The Orphan ClassName
     */
    public String getClassName() {
        return className_;
    }

    /**
     * @param className The Orphan ClassName
     */
    public void setClassName(String className) {
        this.className_ = className;
    }

}
