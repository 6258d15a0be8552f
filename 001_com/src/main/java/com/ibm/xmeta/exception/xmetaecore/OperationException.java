/*
 * Base error for problems with an operation inside a class. It stores the operation name and
 * relies on ClassException for the class, package and URI. getMessageFormat picks a template by
 * how many leading argument entries are non-null, and getMessageArgs supplies them in the order
 * operation, class, package, URI.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class OperationException extends ClassException {
	private static final long serialVersionUID = -8798680316474155950L;
	private final String operationName_;

	public OperationException() {
		super();
		operationName_ = null;
	}

	/**
	 * Calls the no-argument parent, so no class details are passed on.
	 */
	public OperationException(String operationName) {
		super();
		operationName_ = operationName;
	}

	public OperationException(String operationName, String className) {
		super(className);
		operationName_ = operationName;
	}

	public OperationException(String operationName, String className, String PackageName) {
		super(className, PackageName);
		operationName_ = operationName;
	}

	public OperationException(String operationName, String className, String PackageName, String nsURI) {
		super(className, PackageName, nsURI);
		operationName_ = operationName;
	}

	public OperationException(Throwable cause) {
		super(cause);
		operationName_ = null;
	}
	
	/**
	 * Tests only cumulative prefixes, so a missing class with a present package still drops to the
	 * operation-only sentence. Example: {"op", null, "pkg", null} yields the {0}-only template.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null && this.getMessageArgs()[3] != null ) {
			message = "An error occurred while processing the operation \"{0}\" found in the class \"{1}\" in package \"{2}\" with URI \"{3}\".";
		} else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null) {
			message = "An error occurred while processing the operation \"{0}\" found in the class \"{1}\" in package \"{2}\".";
		} else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null ) {
			message = "An error occurred while processing the operation \"{0}\" found in the class \"{1}\".";
		} else if(this.getMessageArgs()[0] != null ) {
			message = "An error occurred while processing the operation \"{0}\"";
		} else {
			message = "An error occurred while processing an operation.";
		}
		return message;
	}

	/**
	 * OperationDataTypeException replaces this array, so these index meanings hold only for this
	 * class's own templates.
	 */
	@Override
	protected Object[] getMessageArgs() {
		Object[] args = {operationName_, this.getClassName(),this.getPackageName(),this.getPackageNsURI()};
		return args;
	}

	public String getOperationName() {
		return operationName_;
	}
				
}
