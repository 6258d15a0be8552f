/*
 * Reports an object of the wrong type by pairing the expected type with the type actually found.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

public class InvalidObjectException extends InvalidUsageException {
	
	/**
	 * serial version.
	 */
	private static final long serialVersionUID = -5032375042214531179L;
	
	/**
	 * Both type names stay null when the exception is built from a cause only.
	 */
	private String expectedObjectType_;
	private String currentObjectType_;
	
	public InvalidObjectException(String expectedObjectType, String currentObjectType) {
		expectedObjectType_ = expectedObjectType;
		currentObjectType_ = currentObjectType;
	}
	
	public InvalidObjectException(Throwable t) {
		super(t);
	}

	/**
	 * Order matters: the expected type fills {0} and the found type fills {1}, so "Table" and
	 * "Column" give: Expected object type: "Table", but found: "Column".
	 */
	protected Object[] getMessageArgs() {
		return new Object[] {
				expectedObjectType_,
				currentObjectType_
		};
	}

	protected String getMessageFormat() {
		return "Expected object type: \"{0}\", but found: \"{1}\"";
	}

}
