/*
 * Reports a model class that extends no other class, carrying the class name into the message's
 * single placeholder.
 */
package com.ibm.xmeta.exception;

public class ClassExtensionRequiredException extends ModelDeployerInvalidUsageException {
	
	private static final long serialVersionUID = 5865485713741492048L;
	/**
	 * Stays null when the exception is built from a cause only, so {0} then receives null.
	 */
	private String className_;
	
	public ClassExtensionRequiredException(Throwable e) {
		super(e);
	}
	
	public ClassExtensionRequiredException(String className) {
		className_ = className;
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
				className_
		};
	}

	protected String getMessageFormat() {
		return "Class must extend at least one class (all model classes should always implicitly extend XMetaRepositoryObject): \"{0}\"";
	}

}
