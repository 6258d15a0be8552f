/*
 * Reports a failure to generate a constraint name, placing the given result text on a new line
 * after the fixed header.
 */
package com.ibm.xmeta.exception;

public class ModelCompilerConstraintKeyOutOfRangeException extends ModelCompilerUsageException {

	private static final long serialVersionUID = 5586705830496079968L;
	private final String result_;
	
	public ModelCompilerConstraintKeyOutOfRangeException(String result) {
		result_ = result;
	}
	
	protected Object[] getMessageArgs() {
		return new Object[] {
			result_
		};
	}

	protected String getMessageFormat() {
		return "Generate constraint name failed\n{0}";
	}

}
