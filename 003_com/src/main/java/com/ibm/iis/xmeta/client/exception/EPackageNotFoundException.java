package com.ibm.iis.xmeta.client.exception;

/**
 * Missing model exception
 */
public class EPackageNotFoundException extends EmfUtilityException {
    
    /** SVUID */ 
    private static final long serialVersionUID = -1099355680257915000L;

    /** The missing EPackage NS URI */
    private String nsUri_;

    /**
     * Constructor
     * @param nsUri missing model
     */
    public  EPackageNotFoundException(String nsUri) {
    	super("Package not found: " + nsUri);
        nsUri_ = nsUri;
    }

    /**
     * Get the EPackage NS URI that was missing
     * @return missing package's NS URI
     */
    public String getEPackageNsUri() {
        return nsUri_;
    }
}
