/*
 * Reports a package that defines no EClass, though at least one is required. It stores nothing
 * itself and picks its wording from the package name and URI held by PackageException.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class PackageClassRequiredException extends PackageException {

	private static final long serialVersionUID = -5151516244351188342L;

	public PackageClassRequiredException() {
		super();
	}

	public PackageClassRequiredException(String PackageName) {
		super(PackageName);
	}
	
	public PackageClassRequiredException(String PackageName,String nsURI) {
		super(PackageName,nsURI);
	}

	public PackageClassRequiredException(Throwable cause) {
		super(cause);
	}	
	
	/**
	 * Covers all four combinations of name and URI, so a package known only by its URI is still
	 * identified. Example: {null, "u"} fails the first two tests and selects the nsURI template.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		  if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
			  message = "The package \"{0}\" with URI \"{1}\" " +
		     		     "has no EClass defined. Minimum of one EClass is required in any package.";
		  }
		  else if(this.getMessageArgs()[0] != null) {
 			    message = "The package \"{0}\" " +
		     		      "has no EClass defined. Minimum of one EClass is required in any package.";
			   } 
		  else if(this.getMessageArgs()[1] != null) {
			    message = "The package with nsURI \"{1}\" " +
		     		      "has no EClass defined. Minimum of one EClass is required in any package.";
		  } else {
			  message = "Package has no EClass defined. " +
	     		      "Minimum of one EClass is required in any package.";
		  }
		return message;
	}
}
