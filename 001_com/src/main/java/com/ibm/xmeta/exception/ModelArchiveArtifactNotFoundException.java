/*
 * Reports an artifact that was looked up by name in a model archive and not found, quoting that
 * name in the message.
 */
package com.ibm.xmeta.exception;

public class ModelArchiveArtifactNotFoundException extends ModelArchiveException {
	
	private static final long serialVersionUID = -6603562624857017679L;
	
	private final String artifactName;
	
	public ModelArchiveArtifactNotFoundException(String artifactName) {
		this.artifactName = artifactName;
	}

	protected Object[] getMessageArgs() {
		return new Object[]{
				artifactName
		};
	}

	protected String getMessageFormat() {
		return "Artifact named \"{0}\" was not found.";
	}


}
