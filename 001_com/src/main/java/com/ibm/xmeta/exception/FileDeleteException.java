/*
 * Reports a file that could not be deleted, filling the message's one placeholder with the file
 * name.
 */
package com.ibm.xmeta.exception;

public class FileDeleteException extends ModelDeployerInvalidUsageException {

	private static final long serialVersionUID = 915921406533869130L;
	/**
	 * The cause-only constructor leaves this null.
	 */
	private String fileName_;
	
	public FileDeleteException(Throwable e) {
		super(e);
	}
	
	public FileDeleteException(String fileName) {
		super();
		this.fileName_ = fileName;
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
				fileName_
				};
	}
	
	protected String getMessageFormat() {
		return "Failed to delete file: \"{0}\"";
	}
}
