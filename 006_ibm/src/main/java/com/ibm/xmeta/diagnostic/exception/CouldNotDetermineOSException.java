package com.ibm.xmeta.diagnostic.exception;

/**
 * Could not determine the Operating System.
 */
public class CouldNotDetermineOSException extends DiagnosticException {

	/** Serialization Version UID. */
	private static final long serialVersionUID = -8612961870691949704L;

	/**
	 * Constructor.
	 */
	public CouldNotDetermineOSException() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param message The message.
	 */
	public CouldNotDetermineOSException(String message) {
		super(message);
	}

	/**
	 * Constructor.
	 * 
	 * @param message The message.
	 * @param cause The cause.
	 */
	public CouldNotDetermineOSException(String message, Throwable cause) {
		// Keeps the original failure as the cause, so callers catching DiagnosticException can
		// still reach the underlying error.
		super(message, cause);
	}

	/**
	 * Constructor.
	 * 
	 * @param cause The cause.
	 */
	public CouldNotDetermineOSException(Throwable cause) {
		super(cause);
	}

}
