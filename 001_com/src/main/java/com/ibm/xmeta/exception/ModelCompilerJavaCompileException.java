/*
 * Reports a failed Java compilation, placing the given result text on the line after the fixed
 * header.
 */
package com.ibm.xmeta.exception;

public class ModelCompilerJavaCompileException extends ModelCompilerUsageException {

	private static final long serialVersionUID = 5586705830496079968L;
	private final String result_;
	
	public ModelCompilerJavaCompileException(String result) {
		result_ = result;
	}
	
	protected Object[] getMessageArgs() {
		return new Object[] {
			result_
		};
	}

	protected String getMessageFormat() {
		return "Java compilation failed\n{0}";
	}

}
