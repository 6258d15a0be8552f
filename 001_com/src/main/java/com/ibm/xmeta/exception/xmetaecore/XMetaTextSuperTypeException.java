/*
 * Rejects a class declared as a subtype of XMetaText in the XMetaBase package. It picks its
 * message from the inherited getMessageArgs, with slots 0 to 2 read as class name, package and
 * URI.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class XMetaTextSuperTypeException extends ClassException {

	private static final long serialVersionUID = -6244691357521633844L;

	public XMetaTextSuperTypeException() {
		super();
	}

	public XMetaTextSuperTypeException(String className) {
		super(className);
	}

    public XMetaTextSuperTypeException(String className, String PackageName) {
    	super (className, PackageName);
    }

    public XMetaTextSuperTypeException(String className, String PackageName, String nsURI) {
    	super (className, PackageName, nsURI);
    }

	public XMetaTextSuperTypeException(Throwable cause) {
		super(cause);
	}

    @Override
    protected String getMessageFormat() {
    	String message;
        // The most detailed template needs all three values. A missing package hides the URI too,
        // so class "C" with a null package but URI "u" gives the class-only wording, and a null
        // class name always gives the anonymous "A class" wording.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null) {
        	message = "The class \"{0}\" in package \"{1}\" with URI \"{2}\" is a sub type of " +
        		"XMetaText in XMetaBase package. Not allowed to subtype XMetaText.";
        } else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
        	message = "The class \"{0}\" in package \"{1}\" is a sub type of " +
        		"XMetaText in XMetaBase package. Not allowed to subtype XMetaText.";
        } else if (getMessageArgs()[0] != null) {
        	message = "The class \"{0}\" is a sub type of " +
        		"XMetaText in XMetaBase package. Not allowed to subtype XMetaText.";
        } else {
        	message = "A class is a sub type of " +
        		"XMetaText in XMetaBase package. Not allowed to subtype XMetaText.";
        }
        return message;
    }
}
