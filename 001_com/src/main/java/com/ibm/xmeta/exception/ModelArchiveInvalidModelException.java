/*
 * Reports an ecore model file given to an archive that lacks a required attribute, naming the
 * missing attribute in the message.
 */
package com.ibm.xmeta.exception;

public class ModelArchiveInvalidModelException extends ModelArchiveException {
	
	private static final long serialVersionUID = 6833909602855550533L;
	private final String name_;
	
	public ModelArchiveInvalidModelException(String name) {
		name_ = name;
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
			name_
		};
	}

	protected String getMessageFormat() {
		return "Invalid model ecore file passed to archive.  Required attribute \"{0}\" was not found.";
	}

}
