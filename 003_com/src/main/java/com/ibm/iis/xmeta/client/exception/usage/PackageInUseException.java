package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a package is in use, and the requested 
 * operation cannot be completed because of that.
 */
public class PackageInUseException extends InvalidUsageException {

	private static final long serialVersionUID = 3189224745436487390L;

	// The URI of the package that is the context of the exception.
	private final String packageUri_;
	
	// An error message such as "The package is in use", etc.
	private final String message_;
	
	
	public PackageInUseException(String packageUri, String message) {
		// The same message is kept in message_ so it can serve as the format.
		super(message);
		packageUri_ = packageUri;
		this.message_ = message;
	}
	
	/**
	 * Returns the package URI.
	 * @return
	 */
	public String getPackageUri() {
		return packageUri_;
	}
	
	/**
	 * A null constructor message selects the default text. Either way the package URI is supplied
	 * as {0}.
	 */
	protected String getMessageFormat() {
		String message = null;
		if(message_ != null) {
			message = message_;
		} else {
			message = "The package with URI \"{0}\" is in use";
		}
		return message;
	}
	
	protected Object[] getMessageArgs() {
		Object[] args = new Object[]{packageUri_};
		return args;
	}
}
