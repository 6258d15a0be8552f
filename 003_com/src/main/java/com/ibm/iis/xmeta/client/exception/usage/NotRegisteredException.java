package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a package is not registered, 
 * but the process cannot continue without the package being registered.
 */
public class NotRegisteredException extends InvalidStateException {

	private static final long serialVersionUID = 6022244840195524178L;
	
	// Package URI
	private final String packageUri_;

	public NotRegisteredException(String packageUri) {
		this.packageUri_ = packageUri;
	}
	
	/**
	 * Only this constructor records a cause. Both constructors keep the URI for the {0}
	 * placeholder.
	 */
	public NotRegisteredException(String packageUri, Throwable cause) {
		super(cause);
		packageUri_ = packageUri;
	}
	
	
	/**
	 * Returns the URI of the package that is not registered.
	 * @return  package URI
	 */
	public String getPackageUri() {
		return packageUri_;
	}
	
	protected String getMessageFormat() {
		String message = "The package with URI \"{0}\" is not registered";
		return message;
	}
	
	/**
	 * This holds one element, matching the single {0} placeholder in getMessageFormat.
	 */
	protected Object[] getMessageArgs() {
		Object[] args = new Object[]{packageUri_};
		return args;
	}
}
