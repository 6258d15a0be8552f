/*
 * Reports a class that does not inherit from the XMetaBase repository-object class named by
 * XMetaBaseUtils. The message template is chosen by which values from the inherited getMessageArgs
 * are non-null, with slots 0 to 2 read as class, package and URI.
 */
package com.ibm.xmeta.exception.xmetaecore;

import com.melreza.xmeta.emf.util.XMetaBaseUtils;

public class XMetaRepositoryObjectException extends ClassException {

	private static final long serialVersionUID = 6225746543104238637L;

	public XMetaRepositoryObjectException() {
		super();
	}

	public XMetaRepositoryObjectException(String className) {
		super(className);
	}

    public XMetaRepositoryObjectException(String className, String PackageName) {
    	super (className, PackageName);
    }

    public XMetaRepositoryObjectException(String className, String PackageName, String nsURI) {
    	super (className, PackageName, nsURI);
    }

	public XMetaRepositoryObjectException(Throwable cause) {
		super(cause);
	}

    @Override
    protected String getMessageFormat() {
    	String message;
        // Checks run from most to least specific, and the class name is required for any named
        // template. For example, class "A" with a null package and URI "u" fails the first two
        // tests and yields "The class "A" does not inherit…", so the URI is dropped.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null) {
        	message = "The class \"{0}\" in package \"{1}\" with URI \"{2}\" does not inherit from " 
        		+ XMetaBaseUtils.CLASS_NAME_XMETA_REPOSITORY_OBJECT + ".";
        } else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
        	message = "The class \"{0}\" in package \"{1}\" does not inherit from " + XMetaBaseUtils.CLASS_NAME_XMETA_REPOSITORY_OBJECT + ".";
        } else if (getMessageArgs()[0] != null) {
        	message = "The class \"{0}\" does not inherit from " + XMetaBaseUtils.CLASS_NAME_XMETA_REPOSITORY_OBJECT + ".";
        } else {
        	message = "A class does not inherit from " + XMetaBaseUtils.CLASS_NAME_XMETA_REPOSITORY_OBJECT + ".";
        }

        return message;
    }
}
