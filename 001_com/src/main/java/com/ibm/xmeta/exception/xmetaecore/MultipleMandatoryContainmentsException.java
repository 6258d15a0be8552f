package com.ibm.xmeta.exception.xmetaecore;

/**
 * MultipleMandatoryContainmentsException: checks if the class has more than one containment 
 * reference that is required.
 * 
 *
 */

public class MultipleMandatoryContainmentsException extends ClassException {

	private static final long serialVersionUID = 1218148916237971238L;
	/**
	 * Held as a single String and printed as given inside one pair of quotes, so any separation
	 * between references comes from the caller.
	 */
	private final String containmentRefs_;

	/**
	 * Constructor that does not specify the class.
	 */
	public MultipleMandatoryContainmentsException(){
		super();
		containmentRefs_=null;
	}
	
	/**
	 * Constructor that specifies the class name.
	 * 
	 * @param className The name of the class with multiple mandatory containments 
	 */
	public MultipleMandatoryContainmentsException(String className) {
		super(className);
		containmentRefs_=null;
	}
	
	/**
	 * Constructor that specifies the class name and containment references .
	 * 
	 * @param className The name of the class with multiple containment 
	 * @param containmentRefs the mandatory containment references
	 */
	public MultipleMandatoryContainmentsException(String className,String containmentRefs) {
		super(className);
		containmentRefs_=containmentRefs;
	}
	/**
	 * Constructor that specifies the class name, containment references and package name.
	 * 
	 * @param className The name of the class with  multiple containment 
	 * @param containmentRefs the mandatory containment references
	 * @param packageName The name of the package that this class is residing in.
	 */
	public MultipleMandatoryContainmentsException(String className, String containmentRefs,String packageName) {
		// The superclass takes the class first and the package second. The package reaches the
		// message as {2}, not {1}.
		super(className,packageName);
		containmentRefs_=containmentRefs;
	}

	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public MultipleMandatoryContainmentsException(Throwable cause) {
		super(cause);
		containmentRefs_=null;
	}

	/**
	 * Construct the Exception Message based on the message arguments.
	 * 
	 * @return Simple textual description of the exception.
	 */
	@Override
	protected String getMessageFormat() {
		// Containment references are only shown with a class name, and the package only when both
		// are set. Otherwise the text falls back to a shorter form.
		String message;
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			message = "Multiple mandatory containments: "
					+ "\"{1}\" exist in the class \"{0}\" in package \"{2}\".";
		}
		else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null){
			message = "Multiple mandatory containments: "
					+ "\"{1}\" exist in the class \"{0}\".";
		}
		else if(getMessageArgs()[0] != null){
			message = "Multiple mandatory containments exist in the class \"{0}\".";
		}
		else{
			message = "Multiple mandatory containments exist in a class.";	
		}
		return message;
	}

	/**
	 * Construct an Array of message arguments
	 * 
	 * @return the Array of message arguments
	 */
	@Override
	protected Object[] getMessageArgs() {
		// {0} is the class, {1} the containment references and {2} the package. This differs from
		// MultipleSuperTypesException, whose templates read {1} as the package.
		Object[] args = {getClassName(),containmentRefs_,getPackageName()};
		return args;
	}
	
	/**
	 * Method to retrun the list of containment references.
	 * 
	 * @return list of containment references.
	 */
	public String getContainmentRefs () {
		return containmentRefs_;
	}
}
