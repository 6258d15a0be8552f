/*
 * Reports a package whose XMetaEcore compliance version falls outside the supported 1.4 to 2.0
 * range. The stored cause chooses one of three template groups: too old, too new, or a general
 * range violation. Inside the chosen group, whichever of package name, namespace URI and version
 * are non-null pick the most specific template. getMessageArgs supplies those three values, in
 * that order, to fill the {0}, {1} and {2} placeholders.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class XMetaEcoreVersionException extends PackageException {
    
    /**
     * The serial version
     */
    private static final long serialVersionUID = -3221576872477041798L;
    
    /**
     * The XMetaEcore version
     */
    private final String xMetaEcoreVersion_;
    
    /**
     * The cause: 'minimum', 'maximum' or anything else for a general range violation
     */
    private final String cause_;
    
    /**
     * The maximum constant
     */
    private static final String MAXIMUM = "maximum";
    
    /**
     * The minimum constant
     */
    private static final String MINIMUM = "minimum";

    public XMetaEcoreVersionException() {
    	super();
    	xMetaEcoreVersion_ = null;
    	cause_ = null;
    }

	public XMetaEcoreVersionException(String PackageName) {
		super(PackageName);
    	xMetaEcoreVersion_ = null;
    	cause_ = null;
	}

	public XMetaEcoreVersionException(String PackageName, String nsURI) {
		super (PackageName, nsURI);
    	xMetaEcoreVersion_ = null;
    	cause_ = null;
	}
    
	/**
	 * Takes a cause but no version, so version-bearing templates are only reached through the
	 * four-argument constructor.
	 */
	public XMetaEcoreVersionException(String PackageName, String nsURI, String cause) {
		super (PackageName, nsURI);
    	xMetaEcoreVersion_ = null;
    	cause_ = cause;
	}

	public XMetaEcoreVersionException(String PackageName, String nsURI, String cause, String xMetaEcoreVersion) {
		super (PackageName, nsURI);
    	xMetaEcoreVersion_ = xMetaEcoreVersion;
    	cause_ = cause;
	}

	 /**
	  * The cause here is a Throwable, not the minimum/maximum selector, so cause_ stays null and
	  * the general range templates apply.
	  */
	 public XMetaEcoreVersionException(Throwable cause) {
		 super(cause);
	    	xMetaEcoreVersion_ = null;
	    	cause_ = null;
	 }
	
    /**
     * The cause test ignores case, and a null cause_ fails both equalsIgnoreCase checks and lands
     * in the general range group. For example, cause "MAXIMUM" with name "p", a null URI and
     * version "1.7" skips the first two branches and takes "complies with newer XMetaEcore version
     * {2}".
     */
    @Override
    protected String getMessageFormat() {
    	String message = "";
    	if (MINIMUM.equalsIgnoreCase(cause_)) {
    		// getMessageArgs builds a fresh array on each call, so each test reads the current
    		// getter values. A null package name drops straight to the generic template even when
    		// the URI or version is set.
    		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null) {
    			message = "The package \"{0}\" with URI \"{1}\" complies with XMetaEcore version {2}. But the minimum compliance version is 1.4 .";
    		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
    			message = "The package \"{0}\" with URI \"{1}\" complies with older XMetaEcore. But the minimum compliance version is 1.4 .";
    		} else if (getMessageArgs()[0] != null && getMessageArgs()[2] != null) {
    			message = "The package \"{0}\" complies with older XMetaEcore version {2}. But the minimum compliance version is 1.4 .";
    		} else if (getMessageArgs()[0] != null) {
        		message = "The package \"{0}\" complies with older XMetaEcore. But the minimum compliance version is 1.4 .";
        	} else {
        		message = "The package complies with older XMetaEcore. But the minimum compliance version is 1.4 .";
        	}
    	} else if (MAXIMUM.equalsIgnoreCase(cause_)) {
    		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null) {
    			message = "The package \"{0}\" with URI \"{1}\" complies with XMetaEcore version {2}. But the maximum compliance version is 2.0 .";
    		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
    			message = "The package \"{0}\" with URI \"{1}\" complies with newer XMetaEcore. But the maximum compliance version is 2.0 .";
    		} else if (getMessageArgs()[0] != null && getMessageArgs()[2] != null) {
    			message = "The package \"{0}\" complies with newer XMetaEcore version {2}. But the maximum compliance version is 2.0 .";
    		} else if (getMessageArgs()[0] != null) {
        		message = "The package \"{0}\" complies with newer XMetaEcore. But the maximum compliance version is 2.0 .";
        	} else {
        		message = "The package complies with newer XMetaEcore. But the maximum compliance version is 2.0 .";
        	}    		
    	} else {
    		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null) {
    			message = "The package \"{0}\" with URI \"{1}\" complies with XMetaEcore version {2}. But the supported compliance version range is 1.4 - 2.0 .";
    		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
    			message = "The package \"{0}\" with URI \"{1}\" complies with XMetaEcore. But the supported compliance version range is 1.4 - 2.0 .";
    		} else if (getMessageArgs()[0] != null && getMessageArgs()[2] != null) {
    			message = "The package \"{0}\" complies with XMetaEcore version {2}. But the supported compliance version range is 1.4 - 2.0 .";
    		} else if (getMessageArgs()[0] != null) {
        		message = "The package \"{0}\" complies with XMetaEcore. But the supported compliance version range is 1.4 - 2.0 .";
        	} else {
        		message = "The package complies with XMetaEcore. But the supported compliance version range is 1.4 - 2.0 .";
        	}
    	}
        return message;
    }

    @Override
    protected Object[] getMessageArgs() {
        // Slot order must match the template placeholders: name is {0}, URI is {1}, version is
        // {2}; reordering would put values in the wrong places.
        Object[] args = new Object[] {getPackageName(), getPackageNsURI(), xMetaEcoreVersion_};
        return args;
    }
    
    /**
     * Returns the XMetaEcore version that the package complies with. 
     * 
     * @return the XMetaEcore version. 
     */
    public String getXMetaEcoreVersion() {
    	return xMetaEcoreVersion_;
    }
}
