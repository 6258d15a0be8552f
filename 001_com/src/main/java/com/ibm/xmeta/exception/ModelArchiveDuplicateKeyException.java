/*
 * Reports a model archive holding two artifacts under the same key, naming the artifact and its
 * file path.
 */
package com.ibm.xmeta.exception;

public class ModelArchiveDuplicateKeyException extends ModelArchiveException {
	
	private static final long serialVersionUID = 1161294643615629180L;
	
	private final String name;
	private final String fileRef;
	
	public ModelArchiveDuplicateKeyException(String name, String fileRef) {
		this.name = name;
		this.fileRef = fileRef;
	}

	protected String getMessageFormat() {
		return "Duplicate artifact with name \"{0}\" and path \"{1}\" found in the archive.";
	}

	/**
	 * The name fills {0} and the file path fills {1}, which matches their order in the format.
	 */
	protected Object[] getMessageArgs() {
		return new Object[] {
			name,
			fileRef
		};
	}

}
