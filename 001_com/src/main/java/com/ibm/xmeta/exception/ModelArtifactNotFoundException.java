/*
 * Reports a required model artifact that was not found, identified by its model nsUri and its
 * artifact name.
 */
package com.ibm.xmeta.exception;

public class ModelArtifactNotFoundException extends ModelDeployerInvalidUsageException {
	
	private static final long serialVersionUID = -7028658129596020967L;
	
	private String nsUri_;
	private String name_;
	
	public ModelArtifactNotFoundException(String nsUri, String name) {
		nsUri_ = nsUri;
		name_ = name;
	}
	
	/**
	 * Leaves both identifiers null, so the message shows null for both nsUri and name.
	 */
	public ModelArtifactNotFoundException(Throwable t) {
		super(t);
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
				nsUri_,
				name_
		};
	}

	protected String getMessageFormat() {
		return "Required model artifact was not found (nsUri: \"{0}\", name:\"{1}\"";
	}

}
