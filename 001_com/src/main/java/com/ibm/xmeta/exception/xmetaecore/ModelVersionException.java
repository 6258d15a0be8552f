package com.ibm.xmeta.exception.xmetaecore;

/**
 * This validation exception checks if the package 
 * does not have an nsURI or major version defined, or the major or minor version is invalid. 
 * Either an nsURI or major version is required or the major or minor versions should be 
 * alphanumeric with allowed decimal points.
 * 
 * 
 */
public class ModelVersionException extends PackageException {

	private static final long serialVersionUID = 2970597176331492528L;
	
	/**
	 * Empty constructor providing default values.
	 *
	 */
	public ModelVersionException(){
	}
	
	/**
	 * Constructor used when the package name is known.
	 * 
	 * @param packageName with which the property that fails the validation is associated with.
	 */
	public ModelVersionException(String packageName) {
		super(packageName);
	}
	
	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public ModelVersionException(Throwable cause) {
		super(cause);
	}
	
	

	/**
	 * Only the package name varies. Both templates repeat the same rule text, so a change to the
	 * version rule needs both strings edited.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		if (getMessageArgs()[0] != null){
			message = "The package \"{0}\" does not have an nsURI or major version defined,"
					+ " or the major or minor version is invalid." 
					+ "  Either an nsURI or major version is required or the major or minor versions"
					+ " should be alphanumeric with allowed decimal points.";
		}else{
			message = "The package does not have an nsURI or major version defined,"
					+ " or the major or minor version is invalid." 
					+ " Either an nsURI or major version is required or the major or minor versions"
					+ " should be alphanumeric with allowed decimal points.";
		}
		return message;
	}

	@Override
	protected Object[] getMessageArgs() {
		// One element, so the index 0 test above is always in bounds.
		Object[] args = {getPackageName()};
		return args;
	}
}
