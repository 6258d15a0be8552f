/*
 * Reports an invalid parameter passed to a model archive; unlike most of its siblings, this
 * message does not wrap the placeholder in quotes.
 */
package com.ibm.xmeta.exception;

public class ModelArchiveInvalidParameterException extends ModelArchiveException {

	private static final long serialVersionUID = 7957894161136850655L;
	
	private String param_;

	public ModelArchiveInvalidParameterException(String param) {
		super();
		param_ = param;
	}

	protected Object[] getMessageArgs() {
		return new Object[] {
				param_
		};
	}

	protected String getMessageFormat() {
		return "Invalid parameter passed to model archive: {0}";
	}

}
