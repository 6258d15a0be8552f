/*
 * Reports an M:N reference that is not an intermediate table, naming the class that owns it and
 * the reference itself.
 */
package com.ibm.xmeta.exception;

public class ModelCompilerInvalidReferenceException extends ModelCompilerUsageException {
	
	private static final long serialVersionUID = 169417113403317164L;
	private final String className_;
	private final String referenceName_;
	
	public ModelCompilerInvalidReferenceException(String className, String referenceName) {
		className_ = className;
		referenceName_ = referenceName;
	}

	/**
	 * The class name fills {0} and the reference name fills {1}.
	 */
	protected Object[] getMessageArgs() {
		return new Object[] {
				className_,
				referenceName_
		};
	}

	protected String getMessageFormat() {
		return "Found M:N reference that is not an intermediate table (class=\"{0}\" reference=\"{1}\")";
	}

}
