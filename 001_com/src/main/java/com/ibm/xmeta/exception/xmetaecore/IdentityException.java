package com.ibm.xmeta.exception.xmetaecore;

/**
 * IdentityException is the root exception for all the identity modeling exceptions.
 * 
 * 
 */
public class IdentityException extends PackageException {
	  private static final long serialVersionUID = -4853371277978592356L;

	/**
	 * Empty constructor providing default values.
	 *
	 */
	public IdentityException(){
	}

	/**
	 * Constructor thats specify the Package name
	 * 
	 * @param packageName
	 */
	public IdentityException(String packageName) {
		super(packageName);
	}

	/**
	 * Constructor building exception with detail message and reference to the nested cause.
	 * 
	 * @param message Human readable exception details*
	 * @param cause   Reference to the exception that occured resulting in this exception.
	 */
	public IdentityException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor building exception with a reference to the nested cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public IdentityException(Throwable cause) {
		super(cause);
	}

	/**
	 * Picks the template by whether a package name is set. A subclass that overrides
	 * getMessageArgs but keeps this method is tested on element 0 of its own array.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		if (getMessageArgs()[0] != null){
			message = "An error occurred while processing identities in package \"{0}\"";
		}
		else{
			message = "An error occurred while processing identities.";
		}
		return message;
	}

	/**
	 * Always one element, so the index 0 test above is always in bounds.
	 */
	@Override
	protected Object[] getMessageArgs() {
		Object[] args = {getPackageName()};
		return args;
	}

}
