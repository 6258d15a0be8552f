package com.ibm.xmeta.diagnostic.exception;

/**
 * Thrown when there are no probes to run in the DiagnosticUtility.
 * <p>
 * This may occur for a number of reasons, for example if no probes had 
 * levels less than or equal to the levels specified in the 
 * configuration, or probes could not be resolved.
 */
public class NoProbesToRunException extends DiagnosticException {

	/** Serialization Version UID. */
	private static final long serialVersionUID = 2900688259798633091L;

	/**
	 * Constructor.
	 */
	public NoProbesToRunException() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param message The message
	 */
	public NoProbesToRunException(String message) {
		// Thrown when filtering by level or resolving the group leaves nothing to run.
		super(message);
	}

	/**
	 * Constructor.
	 * 
	 * @param message The message
	 * @param cause The cause.
	 */
	public NoProbesToRunException(String message, Throwable cause) {
		// Attach the cause when resolution failures left the group empty.
		super(message, cause);
	}

	/**
	 * Constructor.
	 * 
	 * @param cause The cause.
	 */
	public NoProbesToRunException(Throwable cause) {
		super(cause);
	}

}
