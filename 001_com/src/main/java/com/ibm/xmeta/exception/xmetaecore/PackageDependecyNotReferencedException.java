/*
 * Reports a declared package dependency that the package never references. The dependency's URI is
 * kept here as a third argument after the package name and URI from PackageException.
 * getMessageFormat picks one of six templates by which entries are set. Only the three-string
 * constructor sets the dependency URI.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class PackageDependecyNotReferencedException extends PackageException {
	private static final long serialVersionUID = -2071175334680517640L;
	/**
	 * URI of the unused dependency; it becomes entry 2 of the argument array.
	 */
	private final String dependencyPackageNsURI_;
	

	public PackageDependecyNotReferencedException() {
		super();
		dependencyPackageNsURI_= null;
	}

	public PackageDependecyNotReferencedException(String PackageName) {
		super(PackageName);
		dependencyPackageNsURI_ = null;
	}

	public PackageDependecyNotReferencedException(String PackageName,String nsURI) {
		super(PackageName,nsURI);
		dependencyPackageNsURI_ = null;
	}
	
	public PackageDependecyNotReferencedException(String PackageName,String nsURI ,String dependencyPackageNsURI) {
		super(PackageName,nsURI);
		dependencyPackageNsURI_ = dependencyPackageNsURI;
	}

	public PackageDependecyNotReferencedException(Throwable cause) {
		super(cause);
		dependencyPackageNsURI_ = null;
	}
	
	/**
	 * Checks the full set, then each pair, then the name alone. Example: name null, URI "u",
	 * dependency "d" matches the fourth test and names the dependency and the URI. A URI alone or
	 * a dependency alone falls to the plain sentence, because neither has its own branch.
	 */
	@Override
	protected String getMessageFormat() {
         String message;
         if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null)  {
            message = "The package dependency \"{2}\" is included but it is not referenced by" +
            		 " the package \"{0}\" with URI \"{1}\".";
         } else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null ) {
             message = "The package dependency is included but it is not referenced by" +
      		             " the package \"{0}\" with URI \"{1}\".";
         } else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[2] != null) {
             message = "The package dependency \"{2}\" is included but it is not referenced by" +
     		             " the package \"{0}\".";
         }	else if(this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null) {
             message = "The package dependency \"{2}\" is included but it is not referenced by" +
    		             " the package with URI \"{1}\".";
         } else if(this.getMessageArgs()[0] != null) {
        	 message = "The package dependency is included but it is not referenced by" +
                             " the package \"{0}\".";
         }else {
        	 message = "The package dependency is included but it is not referenced by" +
                             " the package.";
       }
        return message;
	}
	
	/**
	 * Widens the parent's two-entry array; the order must stay aligned with the {0} to {2}
	 * placeholders.
	 */
	@Override
	protected Object[] getMessageArgs() {
		Object[] args = {this.getPackageName(),this.getPackageNsURI(),dependencyPackageNsURI_};
		return args;		
	}
}
