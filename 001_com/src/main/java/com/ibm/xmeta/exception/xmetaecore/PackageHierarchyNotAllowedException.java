/*
 * Reports that a package sits in a package hierarchy, which is not allowed. It adds no state; the
 * wording is chosen from the package name and URI that PackageException holds.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class PackageHierarchyNotAllowedException extends PackageException {

	private static final long serialVersionUID = -6700917363552213873L;

	public PackageHierarchyNotAllowedException() {
		super();
	}
   
    public PackageHierarchyNotAllowedException(String PackageName) {
    	super(PackageName);
    }
    
    public PackageHierarchyNotAllowedException(String PackageName,String nsURI) {
    	super(PackageName,nsURI);
    }
      
    public PackageHierarchyNotAllowedException(Throwable cause) {
    	super(cause);
    }
    
    /**
     * The message reaches PackageException, but this class's getMessageFormat never reads it. Name
     * and URI stay null on this path, so the result is the short first sentence.
     */
    public PackageHierarchyNotAllowedException(String message, Throwable cause) {
    	super(message,cause);
    }
    
	public PackageHierarchyNotAllowedException(String PackageName,String nsURI,Throwable cause) {
		super(PackageName, nsURI, cause);				
	}

	/**
	 * The URI is shown only alongside a name; a URI alone gives the short sentence.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		  if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
			  message = "Package hierarchy is not allowed." +
		     		       " The package \"{0}\" with URI \"{1}\" is part of a package hierarchy.";
		 } else if(this.getMessageArgs()[0] != null) { 
			 message = "Package hierarchy is not allowed." +
   		     		   " The package \"{0}\" is part of a package hierarchy.";
		 } else { 
			 message = "Package hierarchy is not allowed.";
		}
		  return message;
	}
}
