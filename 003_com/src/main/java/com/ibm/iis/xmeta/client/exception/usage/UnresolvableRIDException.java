package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception is thrown when a RID cannot be resolved to an object.
 *
 */
public class UnresolvableRIDException extends RIDException {

	
	private static final long serialVersionUID = -2533372122062591373L;

	/**
	 * Constructor of exception with error message. 
	 */
	public UnresolvableRIDException(String message) {
		super(message);
	}

	/**
	 * Format and arguments are null, so only the constructor message describes the error.
	 */
	@Override
	protected String getMessageFormat() {
		return null;
	}

	@Override
	protected Object[] getMessageArgs() {
		return null;
	}

}
