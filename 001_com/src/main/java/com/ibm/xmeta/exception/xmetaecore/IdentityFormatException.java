package com.ibm.xmeta.exception.xmetaecore;

/**
 * IdentityFormatException is thrown when a valid identity stereotype
 * is in invalid format for a class.
 * 
 * 
 */
public class IdentityFormatException extends IdentityException {

	private static final long serialVersionUID = 1096142501043563271L;
	/**
	 * Both fields stay null unless the matching constructor is used. The message picks its wording
	 * from which of them are set.
	 */
	private final String className_;
	private final String stereotypeValue_;
	
	/**
	 * Empty constructor providing default values.
	 *
	 */
	public IdentityFormatException(){
		super();
		className_= null;
		stereotypeValue_=null;
	}

	/**
	 * Constructor that specify the package.
	 *  
	 * @param packageName
	 */
	public IdentityFormatException(String packageName) {
		super(packageName);
		className_ = null;
		stereotypeValue_=null;
	}
	
	/**
	 * Constructor that specifies the package and class
	 * 
	 * @param packageName in which the identity stereotype is in invalid format for a class
	 * @param className in which the identity stereotype is in invalid format
	 */
	public IdentityFormatException(String packageName, String className) {
		super(packageName);
		className_=className;
		stereotypeValue_=null;
	}
	
	/**
	 * Constructor that specifies the package, class and the stereotype
	 * 
	 * @param packageName in which the package identity stereotype is in invalid format for a class
	 * @param className in which the identity stereotype is in invalid format
	 * @param stereotypeValue that is in invalid format
	 */
	public IdentityFormatException(String packageName, String className,
			String stereotypeValue) {
		super(packageName);
		className_=className;
		stereotypeValue_=stereotypeValue;
	}

	/**
	 * Constructor building exception with detail message and reference to the nested cause.
	 * 
	 * @param message Human readable exception details
	 * @param cause   Reference to the exception that occured resulting in this exception.
	 */
	public IdentityFormatException(String message, Throwable cause) {
		super(message, cause);
		className_ = null;
		stereotypeValue_=null;
	}

	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public IdentityFormatException(Throwable cause) {
		super(cause);
		className_ = null;
		stereotypeValue_=null;
	}

	/**
	 * The order matters: {0} is the package, {1} the class and {2} the stereotype value. The
	 * templates below index into this array.
	 */
	@Override
	protected Object[] getMessageArgs() {
		Object[] args = {getPackageName(), className_, stereotypeValue_};
		return args;
	}

	/**
	 * Branches run from most to least specific, and every named template needs the class name. A
	 * package or stereotype value given without a class falls through to the generic text. A
	 * package without a stereotype value reaches the third branch.
	 */
	@Override
	protected String getMessageFormat() {
		String message="";
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			message = "The identity stereotype \"{2}\" is in invalid format for class \"{1}\" in package \"{0}\".";
		}
		else if (getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			message = "The identity stereotype \"{2}\" is in invalid format for class \"{1}\".";
		}
		else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null){
			message = "The identity stereotype is in invalid format for class \"{1}\" in package \"{0}\".";
		}
		else if (getMessageArgs()[1] != null){
			message = "The identity stereotype is in invalid format for class \"{1}\". ";
		}
		else{
			message = "An identity stereotype is in invalid format for a class.";
		}
		return message;
	}
}
