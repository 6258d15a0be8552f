package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception may be thrown when trying to update in a transaction when the client is not allowed to 
 * write to the MMDB.
 *
 */
public class UpdateNotAllowedException extends InvalidUsageException {

	private static final long serialVersionUID = -8938493762662205388L;

	public UpdateNotAllowedException(String message) {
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
