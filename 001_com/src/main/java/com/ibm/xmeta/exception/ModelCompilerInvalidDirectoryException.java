/*
 * Reports a directory the model compiler cannot use, quoting the rejected directory path in the
 * message.
 */
package com.ibm.xmeta.exception;

public class ModelCompilerInvalidDirectoryException extends
		ModelCompilerUsageException {

	private static final long serialVersionUID = 3429811476186152214L;
	private final String badDirectory_;
	
	public ModelCompilerInvalidDirectoryException(String badDir) {
		badDirectory_ = badDir;
	}
	
	protected Object[] getMessageArgs() {
		return new Object[] {
				badDirectory_
		};
	}

	protected String getMessageFormat() {
		return "Directory \"{0}\" is invalid.";
	}

}
