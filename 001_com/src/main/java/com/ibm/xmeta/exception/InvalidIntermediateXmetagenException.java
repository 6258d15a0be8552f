package com.ibm.xmeta.exception;

/**
 * The intermediate definitions from xmetagen have identified an object that
 *   is not found in the physical model.
 */
public class InvalidIntermediateXmetagenException extends PhysicalModelCompilerException {
	private static final long serialVersionUID = -4438814468864449318L;
	
	private final String entityName_;
	
	/**
	 * entityName_ fills {0}. It is final and this is the sole constructor, so no cause can be
	 * attached.
	 */
	public InvalidIntermediateXmetagenException(String entityName) {
		entityName_ = entityName;
	}
	
	protected Object[] getMessageArgs() {
		return new Object[] {
			entityName_
		};
	}

	protected String getMessageFormat() {
		return "Entity \"{0}\" from intermediate xmetagen XML file was not found in physical model.";
	}
}
