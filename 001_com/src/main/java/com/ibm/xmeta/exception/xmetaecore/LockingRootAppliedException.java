package com.ibm.xmeta.exception.xmetaecore;

/**
 * This representation exception checks if the _xmeta_lockingRoot 
 * stereotype or modifier is applied to a class named in a base 
 * classifier for an association end that has the same package.
 * 
 * 
 */
public class LockingRootAppliedException extends ClassException {

	private static final long serialVersionUID = 9080054814233928861L;
	private final String baseClassName_;
	
	/**
	 * Empty constructor providing default values.
	 *
	 */
	public LockingRootAppliedException(){
		super();
		baseClassName_=null;
	}
	
	/**
	 * Constructor that specifies the class.
	 * 
	 * @param baseClassName The name of the base class that specifies the _xmeta_lockingRoot stereotype
	 */
	public LockingRootAppliedException(String baseClassName) {
		// No class or package is recorded here, so only {0} can appear in the message.
		super();
		baseClassName_=baseClassName;
	}
	
	/**
	 * Constructor that specifies the class and package.
	 * 
	 * @param baseClassName The name of the base class that specifies the _xmeta_lockingRoot stereotype.
	 * @param packageName The name of the package that this base class is in
	 */
	public LockingRootAppliedException(String baseClassName, String packageName) {
		// The class name is passed as null, so the three-part template, which needs {2}, is
		// skipped.
		super(null, packageName);
		baseClassName_=baseClassName;
	}
	
	/**
	 * Constructor that specifies the base class, package and the class containing the association end.
	 * 
	 * @param baseClassName The name of the base class that specifies the _xmeta_lockingRoot stereotype
	 * @param packageName The name of the package that this base class is in
	 * @param className The name of the class containing the association end
	 */
	public LockingRootAppliedException(String baseClassName,String packageName, String className) {
		// The superclass takes the class first and the package second, the reverse of this
		// constructor's parameter order after the base class.
		super(className,packageName);
		baseClassName_=baseClassName;
	}
	
	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public LockingRootAppliedException(Throwable cause) {
		super(cause);
		baseClassName_=null;
	}
	
	@Override
	protected String getMessageFormat() {
		String message = null;
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			message = "Can not apply _xmeta_lockingRoot attribute to \"{0}\" in \"{1}\" because \"{2}\" is in different package.";
		}else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null){
			message = "Can not apply _xmeta_lockingRoot attribute to \"{0}\" in \"{1}\" .";
		}else if(getMessageArgs()[0] != null){
			message = "Can not apply _xmeta_lockingRoot attribute to \"{0}\" .";
		}else{
			message = "Can not apply _xmeta_lockingRoot attribute to base class.";
		}
		return message;
	}

	@Override
	protected Object[] getMessageArgs() {
		// {0} is the base class, {1} the package and {2} the class holding the association end.
		// The templates read them in this order.
		Object[] args = {baseClassName_,getPackageName(),getClassName()};
		return args;
	}
}
