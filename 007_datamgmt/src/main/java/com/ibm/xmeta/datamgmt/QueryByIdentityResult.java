package com.ibm.xmeta.datamgmt;

/**
 * QueryByIdentityResult
 * 
 */
public class QueryByIdentityResult {

    /**
     * The Rid
     */
    private String rid_;
    /**
     * The identity string
     */
    private String identityString_;

    /**
     * Constructor
     * 
     * @param rid The Rid
     * @param identityString The identity string
     */
    public QueryByIdentityResult(String rid, String identityString) {
        // Both values are fixed once constructed; there are no setters.
        rid_ = rid;
        identityString_ = identityString;
    }

    /**
     * @return The identityString
     */
    public String getIdentityString() {
        return identityString_;
    }

    /**
     * @return The Rid
     */
    public String getRid() {
        return rid_;
    }

    /**
     * @return The Rid and identity string, separated by " : "
     */
    public String getDisplayString() {
        // A null rid or identity string shows as the text "null", e.g. "r1 : null".
        String displayString = rid_ + " : " + identityString_;
        return displayString;
    }

}
