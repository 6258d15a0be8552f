/*
 * Reports a proxy that could not be resolved in an EClass, optionally while a package is processed
 * for identity definitions. The EClass name is kept here, and the template is chosen by which of
 * it and the inherited package name are present.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class NotRegisteredEMFException extends IdentityException {

	private static final long serialVersionUID = -6329343458708293991L;
	private final String eClass_;	

	public NotRegisteredEMFException() {
		super();
		eClass_= null;
	}

	/**
	 * Passes no package name to IdentityException.
	 */
	public NotRegisteredEMFException(String eClass) {
		super();
		eClass_=eClass;
	}

	public NotRegisteredEMFException(String eClass,String ePackageName) {
		super(ePackageName);
		eClass_ = eClass;
	}

	/**
	 * The EClass name is tested first, so a package name without an EClass name gets the bare
	 * sentence.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
			message = "Failed to resolve the proxy in EClass \"{0}\" while processing package \"{1}\" for identity definitions.";
		} else if(this.getMessageArgs()[0] != null) {
		    message = "Failed to resolve the proxy in EClass \"{0}\".";
		} else {
		    message = "Failed to resolve the proxy in an EClass.";
		}
		return message;
	}

	@Override
	protected Object[] getMessageArgs() {
		// Order fixes the placeholders: {0} is the EClass, and {1} is the package name from
		// IdentityException.
		Object[] args = { eClass_, this.getPackageName() };
		return args;
	}
}
