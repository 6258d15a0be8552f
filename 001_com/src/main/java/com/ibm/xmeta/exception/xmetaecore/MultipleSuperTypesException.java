package com.ibm.xmeta.exception.xmetaecore;

/**
 * MultipleSuperTypesException checks if the class has more than one superTypes.
 * 
 * 
 */
public class MultipleSuperTypesException extends
		ClassException {

	private static final long serialVersionUID = -8309805448275672094L;

	/**
	 * Constructor that does not specify the class.
	 */
	public MultipleSuperTypesException(){
	}
	
	/**
	 * Constructor that specifies the class name.
	 * 
	 * @param className The name of the class with multiple superTypes 
	 */
	public MultipleSuperTypesException(String className) {
		super(className);
	}
	
	/**
	 * Constructor that specifies the class name and package name.
	 * 
	 * @param className The name of the class with  multiple superTypes 
	 * @param packageName The name of the package that this class is residing in.
	 */
	public MultipleSuperTypesException(String className, String packageName) {
		super(className, packageName);
	}
	
	/**
	 * Constructor that specifies the class name, package name and nsURI.
	 * 
	 * @param className The name of the class with multiple superTypes 
	 * @param packageName The name of the package that this class is residing in.
	 * @param nsURI The namespace that this class is associated with.
	 */
	public MultipleSuperTypesException(String className, String packageName,
			String nsURI) {
		super(className, packageName, nsURI);
	}

	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public MultipleSuperTypesException(Throwable cause) {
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
		// argument order. The templates read {0} as the class, {1} as the package and {2} as the
		// nsURI, matching the constructor parameter order.
		String message;
		// Each shorter template drops the last argument. A URI without a package, or a package
		// without a class name, falls back to a less specific message.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			message = "The class \"{0}\" in package \"{1}\" with URI \"{2}\" has multiple super types.";
		}
		else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null){
			message = "The class \"{0}\" in package \"{1}\" has multiple super types.";
		}
		else if(getMessageArgs()[0] != null){
			message = "The class \"{0}\" has multiple super types.";
		}
		else{
			message = "A class has multiple super types.";	
		}
		return message;
	}

}
