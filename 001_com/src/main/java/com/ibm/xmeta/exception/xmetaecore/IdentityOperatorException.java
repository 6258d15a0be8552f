package com.ibm.xmeta.exception.xmetaecore;

/**
 * IdentityOperatorException is thrown when there is an invalid operator specified 
 * for a complex identity value.
 * 
 * 
 */
public class IdentityOperatorException extends IdentityException {

	private static final long serialVersionUID = 3460308466530124462L;
	private final String className_;
	
	/**
	 * Empty constructor providing default values.
	 *
	 */
	public IdentityOperatorException(){
		super();
		className_=null;
	}

	/**
	 * Constructor that specify the package.
	 *  
	 * @param packageName
	 */
	public IdentityOperatorException(String packageName) {
		super(packageName);
		className_ = null;
	}
	
	/**
	 * Constructor that specifies the package and class
	 * 
	 * @param packageName in which the identity operator is not valid for a class
	 * @param className in which the identity operator is invalid
	 */
	public IdentityOperatorException(String packageName, String className) {
		super(packageName);
		className_=className;
	}

	/**
	 * Constructor building exception with detail message and reference to the nested cause.
	 * 
	 * @param message Human readable exception details
	 * @param cause   Reference to the exception that occured resulting in this exception.
	 */
	public IdentityOperatorException(String message, Throwable cause) {
		super(message, cause);
		className_ = null;
	}

	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public IdentityOperatorException(Throwable cause) {
		super(cause);
		className_ = null;
	}

	/**
	 * {0} is the package and {1} the class. The templates below depend on this order.
	 */
	@Override
	protected Object[] getMessageArgs() {
		Object[] args = {getPackageName(), className_};
		return args;
	}

	/**
	 * The class name decides the wording, and a package name given without a class is dropped.
	 * Every variant lists OR, XOR, ALL, NONE and FIRST as the accepted operators, so changing that
	 * list means editing all three strings.
	 */
	@Override
	protected String getMessageFormat() {
		String message="";
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null){
			message = "Invalid operetor is specified for complex identity values in class \"{1}\" in package \"{0}\"."
					+ " Only OR,XOR,ALL,NONE and FIRST are valid operetors";
		}
		else if (getMessageArgs()[1] != null){
			message = "Invalid operetor is specified for complex identity values in class \"{1}\"."
					+ " Only OR,XOR,ALL,NONE and FIRST are valid operetors";
		}
		else{
			message = "Invalid operetor is specified for complex identity values in a class."
					+ " Only OR,XOR,ALL,NONE and FIRST are valid operetors";
		}
		return message;
	}
}
