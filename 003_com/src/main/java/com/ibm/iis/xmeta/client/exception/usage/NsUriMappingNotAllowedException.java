package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This exception may be thrown when trying to set the namespace URI mapping table for the session but the mmset reference
 * has already been established by then.
 *
 */
public class NsUriMappingNotAllowedException extends InvalidUsageException {

	private static final long serialVersionUID = 48381676442239082L;

	public NsUriMappingNotAllowedException(String message) {
		super(message);
	}
	

	public NsUriMappingNotAllowedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Both format and arguments are null here. The text passed to the constructor is the only
	 * message given to the superclass.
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
