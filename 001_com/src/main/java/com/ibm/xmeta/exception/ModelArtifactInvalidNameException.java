/*
 * Reports a model artifact whose name was rejected, quoting that name as the message's only
 * argument.
 */
package com.ibm.xmeta.exception;

public class ModelArtifactInvalidNameException extends ModelArchiveException {
	
	private static final long serialVersionUID = -2137852552578496284L;
	
	private final String name_;
	
	public ModelArtifactInvalidNameException(String name) {
		name_ = name;
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
			name_
		};
	}

	protected String getMessageFormat() {
		return "Model artifact has an invalid name \"{0}\".";
	}

}
