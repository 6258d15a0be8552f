package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a package operation causes
 * a dependency issue with another package along its dependency
 * tree.
 */
public class PackageDependencyException extends InvalidUsageException {

	private static final long serialVersionUID = 7184035481099412833L;

	// The URI of the package that is the context of the exception.
	private final String contextPackageUri_;
	
	// The dependent package that caused the error.
	private final String packageDependencyUri_;
	
	// An error message indicating the dependency error, or null.
	private final String message_;
	
	/**
	 * This constructor and the cause constructor both leave message_ null, so getMessageFormat
	 * uses the default text.
	 */
	public PackageDependencyException(String packageUri, String packageDependencyUri) {
		this.contextPackageUri_ = packageUri;
		this.packageDependencyUri_ = packageDependencyUri;
		message_ = null;
	}
	
	public PackageDependencyException(String packageUri, String packageDependencyUri, Throwable cause) {
		super(cause);
		contextPackageUri_ = packageUri;
		packageDependencyUri_ = packageDependencyUri;
		message_ = null;
	}
	
	/**
	 * 
	 * The constructor for a package dependency exception 
	 * with a message indicating the dependency error.
	 * 
	 * @param packageUri the context package URI
	 * @param packageDependencyUri - the URI of the package that caused the error
	 * @param message - a message indicating the dependency error 
	 */
	public PackageDependencyException(String packageUri, String packageDependencyUri, String message) {
		super(message);
		contextPackageUri_ = packageUri;
		packageDependencyUri_ = packageDependencyUri;
		this.message_ = message;
	}
	
	/**
	 * Returns the package context URI.
	 * @return
	 */
	public String getContextPackageUri() {
		return contextPackageUri_;
	}
	
	/**
	 * Returns the URI of the dependent package that caused the error.
	 * @return
	 */
	public String getPackageDependencyUri() {
		return packageDependencyUri_;
	}
	
	/**
	 * A message given to the constructor replaces the default text. It still receives both URIs as
	 * {0} and {1}.
	 */
	protected String getMessageFormat() {
		String message = null;
		if(this.message_ != null) {
			message = message_;
		} else {
			message = "An error occured while processing the package with URI \"{0}\" due to a dependency issue with the package \"{1}\"";
		}
		return message;
	}
	
	/**
	 * Always two elements, in this order, for {0} and {1}, whichever format is returned.
	 */
	protected Object[] getMessageArgs() {
		Object[] args = new Object[]{contextPackageUri_, packageDependencyUri_};
		return args;
	}
}
