/*
 * Reports a missing file or directory by name, with the name filling the message's single quoted
 * placeholder.
 */
package com.ibm.xmeta.exception;

public class ModelDeployerFileNotFoundException extends ModelDeployerInvalidUsageException {

	/**
	 * serialization UID
	 */
	private static final long serialVersionUID = 276028848406678266L;
	
	private String fileName_;
	
	/**
	 * Leaves fileName_ null, so {0} prints as null.
	 */
	public ModelDeployerFileNotFoundException(Throwable t) {
		super(t);
	}
	
	public ModelDeployerFileNotFoundException(String fileName) {
		super();
		this.fileName_ = fileName;
	}

	protected Object[] getMessageArgs() {		
		return new Object[] {
				fileName_
				};
	}

	protected String getMessageFormat() {
		return "No such file or directory: \"{0}\"";
	}

}
