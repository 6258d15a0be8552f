/*
 * Signals a circular reference dependency between packages. It adds no state and reuses
 * PackageException's argument array of package name and URI; only the template wording belongs to
 * this class.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class PackageCircularDependencyException extends PackageException {
	private static final long serialVersionUID = -6099909642579867863L;

	public PackageCircularDependencyException() {
		super();
	}

	public PackageCircularDependencyException(String PackageName) {
		super(PackageName);
	}
    
	public PackageCircularDependencyException(String PackageName,String nsURI) {
		super(PackageName,nsURI);
	}
	
	public PackageCircularDependencyException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Keeps the name and URI while chaining the underlying failure, so the detailed templates stay
	 * available.
	 */
	public PackageCircularDependencyException(String PackageName,String nsURI,Throwable cause) {
		super(PackageName, nsURI, cause);
	}

	/**
	 * The name is tested first, so a URI with no name falls through to the plain sentence.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
		    message = "Circular package reference dependency exists in"
		    	+ " the package \"{0}\" with URI \"{1}\".";
		 } else if(this.getMessageArgs()[0] != null) {
		    message = "Circular package reference dependency exists in"
			    	+ " the package \"{0}\".";
		 } else {
		    message = "Circular package reference dependency exists in"
					    + " the package.";
		}
		return message;
	}	
}
