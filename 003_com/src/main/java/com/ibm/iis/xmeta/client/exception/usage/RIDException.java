package com.ibm.iis.xmeta.client.exception.usage;

/**
 * This class is the base class for all exceptions related to RIDs.
 *
 */
public abstract class RIDException extends InvalidUsageException {
	
	private static final long serialVersionUID = -2503375737995483855L;

	/**
	 * Constructor of exception with error message. 
	 */
	public RIDException(String message) {
		// The class is abstract, so this constructor runs only through subclasses such as
		// UnresolvableRIDException.
		super(message);
	}
	
	
}
