package com.ibm.xmeta.exception.xmetaecore;

/**
 * This validation exception checks that at least one association end of itself 
 * and its opposite are not both annotated with intermediate_table stereotypes.
 * 
 *
 */
public class IntermediateTableException extends ReferenceException{

	private static final long serialVersionUID = -5728226464449505710L;

	/**
	 * Empty constructor providing default values.
	 *
	 */
	public IntermediateTableException(){
	}
	
	/**
	 * Constructor that specifies the reference.
	 * 
	 * @param referenceName The name of the reference that caused the exception
	 */
	public IntermediateTableException(String referenceName) {
		super(referenceName);
	}

	/**
	 * Constructor that specifies the reference and package.
	 * 
	 * @param referenceName The name of the reference that caused the exception
	 * @param packageName   The name of the package that contains the reference.
	 */
	public IntermediateTableException(String referenceName, String packageName) {
		// Passes the reference first and the package second, matching how the templates read {0}
		// and {1}.
		super(referenceName, packageName);
	}

	/**
	 * Constructor that specifies the reference, package and nsURI.
	 * 
	 * @param referenceName The name of the reference that caused the exception
	 * @param packageName   The name of the package that contains the reference.
	 * @param nsURI         The nsURI of the package that contains the reference.
	 */
	public IntermediateTableException(String referenceName, String packageName, String nsURI) {
		super(referenceName, packageName, nsURI);
	}

	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public IntermediateTableException(Throwable cause) {
		super(cause);
	}

	/**
	 * Construct the Exception Message based on the message arguments.
	 * 
	 * @return Simple textual description of the exception.
	 */
	@Override
	protected String getMessageFormat() {
		// This class does not override getMessageArgs, so the indexes follow the inherited
		// argument order. The templates read {0} as the association end, {1} as the package and
		// {2} as the URI.
		String message;
		// Each branch requires all earlier arguments. A URI without a package, or a package
		// without a reference name, therefore drops to a shorter template.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null){ 
			message = "The association end \"{0}\" in package \"{1}\" with URI \"{2}\" and its opposite both have the intermediate_table stereotypes. Only one end may use this stereotype.";
		}
		else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null){
			message = "The association end \"{0}\" in package \"{1}\" and its opposite both have the intermediate_table stereotypes. Only one end may use this stereotype.";
		}
		else if(getMessageArgs()[0] != null){
			message = "The association end \"{0}\" and its opposite both have the intermediate_table stereotypes. Only one end may use this stereotype.";
		}
		else {
			message = "An association end and its opposite both have the intermediate_table stereotypes. Only one end may use this stereotype.";
		}
		return message;
	}
}
