/*
 * Reports that a package's dependency list lacks a needed dependency. The missing dependency's URI
 * is stored here and appended as entry 2 after PackageException's name and URI. The template is
 * chosen by which of the three are non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class PackageDependencyMissingException extends PackageException {
	private static final long serialVersionUID = 8647563630244009002L;
	/**
	 * Only the three-string constructor sets this; every other path leaves it null, and the
	 * message then omits the dependency.
	 */
	private final String dependencyPackageNsURI_;

	public PackageDependencyMissingException() {
		super();
		dependencyPackageNsURI_ = null;
	}

	public PackageDependencyMissingException(String PackageName) {
		super(PackageName);
		dependencyPackageNsURI_ = null;
	}

	public PackageDependencyMissingException(String PackageName,String nsURI) {
		super(PackageName,nsURI);
		dependencyPackageNsURI_ = null;
	}
	
	public PackageDependencyMissingException(String PackageName,String nsURI ,String dependencyPackageNsURI) {
		super(PackageName,nsURI);
		dependencyPackageNsURI_ = dependencyPackageNsURI;
	}

	public PackageDependencyMissingException(Throwable cause) {
		super(cause);
		dependencyPackageNsURI_ = null;
	}
	
	/**
	 * Test order matters: full set, then name and URI, name and dependency, URI and dependency,
	 * then name alone. Example: {"p", null, "d"} fails the first two tests and hits the
	 * name-and-dependency template. {null, "u", null} matches nothing until the plain sentence.
	 */
	@Override
	protected String getMessageFormat() {
         String message;
         if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null)  {
            message = "The list of package dependencies for the package \"{0}\" with URI \"{1}\" is" +
            		  " missing the dependency \"{2}\".";
         } else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
             message = "The list of package dependencies for the package \"{0}\" with URI \"{1}\" is" +
      		           " missing the dependency.";
         } else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[2] != null) {
             message = "The list of package dependencies for the package \"{0}\" is" +
     		           " missing the dependency \"{2}\".";
         }	else if(this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null) {
             message = "The list of package dependencies for the package \"{1}\" is" +
    		           " missing the dependency \"{2}\".";
         } else if(this.getMessageArgs()[0] != null) {
        	 message = "The list of package dependencies for the package \"{0}\" is" +
                       " missing the dependency.";
         }else {
        	 message = "The list of package dependencies for the package is" +
                       " missing the dependency.";
        }
        return message;
	}
	
	/**
	 * Same layout as the not-referenced exception: name, URI, dependency URI.
	 */
	@Override
	protected Object[] getMessageArgs() {
		Object[] args = {this.getPackageName(),this.getPackageNsURI(),dependencyPackageNsURI_};
		return args;		
	}
}
