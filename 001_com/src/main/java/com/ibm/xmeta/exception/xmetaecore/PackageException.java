/*
 * Base error for package processing. It keeps an optional package name, URI and free-form message.
 * A message given to the constructor wins over the built-in templates; otherwise the template is
 * picked by whether name and URI are present. Subclasses override getMessageFormat and may
 * override getMessageArgs, and they reuse the getters for the first two entries.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class PackageException extends XMetaEcoreException {
	private static final long serialVersionUID = 2779840731968155067L;
	private final String packageName_;
	private final String packageNsURI_;
	/**
	 * Set only by the (message, cause) constructor, which also hands the message to
	 * XMetaEcoreException; the other constructors leave it null.
	 */
	private final String message_;
	

	public PackageException() {
		super();
		packageName_= null;
		packageNsURI_= null;
		message_= null;
	}

	public PackageException(String PackageName) {
		super();
		packageName_ = PackageName;
		packageNsURI_= null;
		message_= null;
	}

	public PackageException(String PackageName,String nsURI) {
		super();
		packageName_ = PackageName;
		packageNsURI_= nsURI;
		message_= null;
	}	

	public PackageException(Throwable cause) {
		super(cause);
		packageName_= null;
		packageNsURI_= null;
		message_= null;
	}
	
	
	public PackageException(String message, Throwable cause) {
		super(message,cause);
		packageName_= null;
		packageNsURI_= null;
		message_= message;
	}
	
	public PackageException(String PackageName,String nsURI,Throwable cause) {
		super(cause);
		packageName_ = PackageName;
		packageNsURI_= nsURI;
		message_= null;
			
	}

	/**
	 * A non-null stored message is returned as is, before any argument checks. A URI without a
	 * name yields the plain sentence.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		if(message_ != null){
			message = message_;
		}else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
			message = "An error occured while processing the package \"{0}\" with URI \"{1}\"";
		} else if( this.getMessageArgs()[0] != null) {
			message = "An error occured while processing the package \"{0}\"";
		} else {
			message = "An error occured while processing the package";
		}
		return message;
	}
	
	/**
	 * Two entries: {0} is the name and {1} the URI. Subclasses such as
	 * PackageDependencyMissingException append a third entry after these two.
	 */
	@Override
	protected Object[] getMessageArgs() {
		Object[] args = {packageName_,packageNsURI_};
		return args;
	}
	
	public String getPackageName() {
		return packageName_;
	}
	
	public String getPackageNsURI() {
		return packageNsURI_;
	}
}
